/*
 * Supplies fragments to the notification tab pager: position 0 gets a new
 * NotifRelasiFragmentActivity and position 1 a new NotifSoalFragmentActivity.
 */
package apps.gobel.com.gobel.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import apps.gobel.com.gobel.NotifRelasiFragmentActivity;
import apps.gobel.com.gobel.NotifSoalFragmentActivity;

public class PagerAdapterNotif extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapterNotif(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new NotifRelasiFragmentActivity();
            case 1:
                return new NotifSoalFragmentActivity();
            default:
                return null;
        }
    }

    /**
     * The count is whatever the constructor was given. Only positions 0 and 1 produce a fragment,
     * so values above 2 lead to null pages.
     */
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

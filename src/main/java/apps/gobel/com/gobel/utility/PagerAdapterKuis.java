/*
 * Supplies fragments to the quiz tab pager: position 0 gets a new KuisFragmentActivity and
 * position 1 a new KuisHistoriFragmentActivity.
 */
package apps.gobel.com.gobel.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import apps.gobel.com.gobel.KuisFragmentActivity;
import apps.gobel.com.gobel.KuisHistoriFragmentActivity;

public class PagerAdapterKuis extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapterKuis(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new KuisFragmentActivity();
            case 1:
                return new KuisHistoriFragmentActivity();
            default:
                return null;
        }
    }

    /**
     * Taken from the constructor, not derived from the switch. Passing 3 or more makes getItem
     * return null for positions 2 and up.
     */
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

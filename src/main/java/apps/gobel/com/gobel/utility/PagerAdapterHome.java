/*
 * Supplies fragments to the home tab pager: position 0 gets a new BeritaFragmentActivity and
 * position 1 a new MadingFragmentActivity.
 */
package apps.gobel.com.gobel.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import apps.gobel.com.gobel.BeritaFragmentActivity;
import apps.gobel.com.gobel.MadingFragmentActivity;

public class PagerAdapterHome extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapterHome(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new BeritaFragmentActivity();
            case 1:
                return new MadingFragmentActivity();
            default:
                return null;
        }
    }

    /**
     * The count comes from the constructor, not from the switch, so any value above 2 makes
     * getItem return null for the extra positions.
     */
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

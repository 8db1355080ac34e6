/*
 * Supplies fragments to the point tab pager: position 0 gets a new PointReedemFragmentActivity and
 * position 1 a new PointHistoriTransactionFragmentActivity.
 */
package apps.gobel.com.gobel.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import apps.gobel.com.gobel.PointHistoriTransactionFragmentActivity;
import apps.gobel.com.gobel.PointReedemFragmentActivity;

public class PagerAdapterPoint extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapterPoint(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    /**
     * Builds a new fragment on each call. FragmentStatePagerAdapter calls this again when it
     * recreates a page it dropped.
     */
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new PointReedemFragmentActivity();
            case 1:
                return new PointHistoriTransactionFragmentActivity();
            default:
                return null;
        }
    }

    /**
     * Comes from the constructor. Any value above 2 makes getItem return null for the extra
     * positions.
     */
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

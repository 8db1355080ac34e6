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
                BeritaFragmentActivity beritaFragmentActivity = new BeritaFragmentActivity();
                return beritaFragmentActivity;
            case 1:
                MadingFragmentActivity madingFragmentActivity = new MadingFragmentActivity();
                return madingFragmentActivity;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

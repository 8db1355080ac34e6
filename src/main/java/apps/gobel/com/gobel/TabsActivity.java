package apps.gobel.com.gobel;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * A row of tabs over a ViewPager, wired as on the home screen. NotifikasiActivity, KuisActivity
 * and PointActivity fill it with their own pages.
 */
public class TabsActivity extends AppCompatActivity {

    protected void showTabs(PagerAdapter adapter, String... titles) {
        setContentView(R.layout.activity_tabs);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}

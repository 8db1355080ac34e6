package apps.gobel.com.gobel.Siswa;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import apps.gobel.com.gobel.Guru.GuruActivity;
import apps.gobel.com.gobel.KuisActivity;
import apps.gobel.com.gobel.R;

/**
 * Home of a student: the teacher's home, except that the drawer's Kuis item opens the student's
 * own quizzes instead of the results of broadcast quizzes.
 */
public class SiswaActivity extends GuruActivity {

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.nav_kuis) {
            return super.onNavigationItemSelected(item);
        }
        startActivity(new Intent(this, KuisActivity.class));
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}

/*
 * Opens the shared tab screen with two pages from PagerAdapterNotif, whose count of 2 matches the
 * titles Relasi and Soal.
 */
package apps.gobel.com.gobel;

import android.os.Bundle;

import apps.gobel.com.gobel.utility.PagerAdapterNotif;

/**
 * Notifikasi relasi dan soal.
 */
public class NotifikasiActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabs(new PagerAdapterNotif(getSupportFragmentManager(), 2), "Relasi", "Soal");
    }
}

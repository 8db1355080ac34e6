/*
 * Opens the shared tab screen with two pages from PagerAdapterPoint, titled Reedem and Histori;
 * the reedem page restarts this activity after a successful reedem.
 */
package apps.gobel.com.gobel;

import android.os.Bundle;

import apps.gobel.com.gobel.utility.PagerAdapterPoint;

/**
 * Skor dan point, reedem dan histori reedem.
 */
public class PointActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabs(new PagerAdapterPoint(getSupportFragmentManager(), 2), "Reedem", "Histori");
    }
}

/*
 * Opens the shared tab screen with two pages from PagerAdapterKuis, whose count of 2 matches the
 * two titles Kuis and Histori.
 */
package apps.gobel.com.gobel;

import android.os.Bundle;

import apps.gobel.com.gobel.utility.PagerAdapterKuis;

/**
 * Kuis yang diterima dan yang sudah dijawab.
 */
public class KuisActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabs(new PagerAdapterKuis(getSupportFragmentManager(), 2), "Kuis", "Histori");
    }
}

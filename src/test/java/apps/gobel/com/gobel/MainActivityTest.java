package apps.gobel.com.gobel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: the welcome screen and the first step of each of its four buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonDoesItsFirstStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.imageButtonMasuk).performClick();
        assertPopupHolds(R.id.popUpLoginusername);
        main.findViewById(R.id.imageButtonDaftar).performClick();
        assertPopupHolds(R.id.registerNama);
        main.findViewById(R.id.imageButtonHubungikami).performClick();
        assertPopupHolds(R.id.hubungikamiIsi);

        main.findViewById(R.id.imageButtonPetunjuk).performClick();
        assertEquals(HelpActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertPopupHolds(int field) {
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(popup.findViewById(field));
        popup.dismiss();
    }
}

/*
 * Checks the welcome screen. Three of its buttons each open a popup, and each popup is verified by
 * finding one field from that popup's layout in the latest AlertDialog. The fourth button starts
 * HelpActivity, whose first content child must be a ScrollView holding the help_text string in a
 * TextView.
 */
package apps.gobel.com.gobel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1 and J4: the welcome screen, the first step of each of its four buttons, the help text. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonDoesItsFirstStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Each check reads whichever AlertDialog was shown last, so it must come straight after
        // its own click and before the next one.
        main.findViewById(R.id.imageButtonMasuk).performClick();
        assertPopupHolds(R.id.popUpLoginusername);
        main.findViewById(R.id.imageButtonDaftar).performClick();
        assertPopupHolds(R.id.registerNama);
        main.findViewById(R.id.imageButtonHubungikami).performClick();
        assertPopupHolds(R.id.hubungikamiIsi);

        main.findViewById(R.id.imageButtonPetunjuk).performClick();
        // Under Robolectric, performClick only records the started intent, so that intent is
        // passed to buildActivity to bring the help page up.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity shown = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        ScrollView page = (ScrollView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(shown.getString(R.string.help_text), ((TextView) page.getChildAt(0)).getText().toString());
    }

    /**
     * getLatestAlertDialog returns null when no AlertDialog has been shown, which makes this fail
     * with a NullPointerException rather than an assertion message.
     */
    private static void assertPopupHolds(int field) {
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(popup.findViewById(field));
        popup.dismiss();
    }
}

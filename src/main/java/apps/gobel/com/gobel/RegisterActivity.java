package apps.gobel.com.gobel;

import android.os.Bundle;

/**
 * The register form of the welcome screen, opened from the login screen.
 */
public class RegisterActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPopUp();
    }
}

/*
 * Shows the fixed activity_help layout and has no other behaviour.
 */
package apps.gobel.com.gobel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Petunjuk: shows the help text.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}

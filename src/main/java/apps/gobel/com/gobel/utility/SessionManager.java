package apps.gobel.com.gobel.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import apps.gobel.com.gobel.LoginActivity;
import apps.gobel.com.gobel.MainActivity;

import java.util.HashMap;

@SuppressLint("CommitPrefEdits")
public class SessionManager {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    /**
     * Name of the shared preferences file used whenever session data is
     * loaded or saved.
     */
    private static final String PREF_NAME = "Sesi";

    /**
     * Key under which the boolean login state is stored in the shared
     * preferences.
     */
    private static final String IS_LOGIN = "IsLoggedIn";

    /**
     * Make variable public to access from outside
     */
    public static final String KEY_NAMA = "nama";

    public static final String KEY_TYPE = "type";

    public static final String KEY_UserID = "userID";


    /**
     * Constructor
     */
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     *  Create login session
     */
    public void createLoginSession(String nama, String type, String userID) {

        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAMA, nama);
        editor.putString(KEY_TYPE, type);
        editor.putString(KEY_UserID, userID);
        editor.commit();

        Log.d("Login Activity",
                "Create Login Session succes");
    }

    /**
     * Check login method will check user login status.
     * If false it will redirect user to LoginActivity, else do nothing.
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all the Activities from stack
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }
    }


    /**
     *   Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAMA, pref.getString(KEY_NAMA, null));

        // user type
        user.put(KEY_TYPE, pref.getString(KEY_TYPE, null));

        // user ID
        user.put(KEY_UserID, pref.getString(KEY_UserID, null));

        // return user
        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        // After logout redirect user to Main Activity
        Intent i = new Intent(_context, MainActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting Main Activity
        _context.startActivity(i);
    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}

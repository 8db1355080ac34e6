package apps.gobel.com.gobel.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import apps.gobel.com.gobel.LoginActivity;
import apps.gobel.com.gobel.MainActivity;

import java.util.HashMap;

/**
 * The editor is created in the constructor and committed in later methods, so lint's check that
 * each edit() is committed in the same scope is suppressed.
 */
@SuppressLint("CommitPrefEdits")
public class TemporaryData {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "Temp";

    private String TAG = "TemporaryData";

    // Keys are public to access from outside
    public static final String KEY_Soal = "soal";

    public static final String KEY_IDUserFriend = "id";

    public static final String KEY_namaUserFriend = "namaUserFriend";


    // Constructor
    public TemporaryData(Context context){
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // This one editor is shared by every method, so any values put but not yet committed are
        // written by the next commit or discarded by clear.
        editor = pref.edit();
    }


    public void insertTemporaryData(String idsoal){
        editor.putString(KEY_Soal,idsoal);
        editor.commit();
        Log.e(TAG,"Create Login Session succes");

    }

    public void insertTemporaryDataUserFriend(String IDUserFriend, String NamaUserFriend){
        editor.putString(KEY_IDUserFriend,IDUserFriend);
        editor.putString(KEY_namaUserFriend,NamaUserFriend);
        editor.commit();
        Log.e(TAG,"insert id User Friend "+ IDUserFriend + " nama user friend "+NamaUserFriend);

    }

    /**
     * Check login method will check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     * */
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }

    }



    /**
     * Get stored temporary data
     * */
    public HashMap<String, String> getTemporaryData(){
        // All three keys are always present; a value that was never stored maps to null.
        HashMap<String, String> user = new HashMap<String, String>();
        // soal id
        user.put(KEY_Soal, pref.getString(KEY_Soal, null));

        // user friend id
        user.put(KEY_IDUserFriend, pref.getString(KEY_IDUserFriend, null));

        // user friend name
        user.put(KEY_namaUserFriend, pref.getString(KEY_namaUserFriend, null));



        // return user
        return user;
    }

    /**
     * Clear temporary data
     * */
    public void clearTemporary(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // Clearing removes every key in the "Temp" file. The login state is SessionManager's and
        // stays.
        editor.commit();

        // Afterwards redirect user to Main Activity
        Intent i = new Intent(_context, MainActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting Main Activity
        _context.startActivity(i);
    }



    // Check for login
    public boolean isLoggedIn(){
        // the login state is written by SessionManager, in its own file
        return new SessionManager(_context).isLoggedIn();
    }
}

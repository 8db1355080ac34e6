/*
 * Activity that loads the logged-in user's details from the session when created and can download
 * a list of questions from the server into the local database. onCreate reads name, type and user
 * ID through SessionManager. getData starts the getAllSoal task, whose background thread builds
 * the request URL, fetches JSON and copies each entry of the "soal" array into a Soal passed to
 * DatabaseHandler.addSoal. The task writes the url, success and soal fields it shares with the
 * activity.
 */
package apps.gobel.com.gobel.utility;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import apps.gobel.com.gobel.model.Soal;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetJsonData extends AppCompatActivity {

    private String TAG = "GetJsonData";
    DatabaseHandler db = new DatabaseHandler(this);
    String url;
    String userID;
    String typeLogin;
    String namaLogin;
    String success;
    Soal soal;
    int userId;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        userID = user.get(session.KEY_UserID);
        typeLogin = user.get(session.KEY_TYPE);
        namaLogin = user.get(session.KEY_NAMA);
        // parseInt throws here when no user ID is stored (null) or the stored value isn't numeric,
        // so the session must hold a logged-in user before this activity starts.
        userId = Integer.parseInt(userID);
        Log.e(TAG, " user ID nya"+userId);
        Log.e(TAG, "cek 1");
    }

    /**
     * Returns null at once. Results show up only as rows in the local database once the task
     * finishes.
     */
    public String getData(String user) {
        try {
            Log.e(TAG, "cek 2");
            new getAllSoal().execute(user);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    public final class getAllSoal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The user string is appended as-is, e.g. "7" makes the query end with
            // act=selectAllSoal&userID=7.
            url = ServerRequest.serverUri+ServerRequest.urlSoal+"?act=selectAllSoal&userID="+params[0];
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(url);

            try {
                // A null response or a missing "success" or "soal" key throws and lands in the
                // catch. Only the string "1" lets rows be saved.
                success = json.getString("success");
                JSONArray hasil = json.getJSONArray("soal");
                // One Soal is created before the loop and refilled for each entry, so addSoal is
                // handed the same object every time.
                soal = new Soal();
                if (success.equals("1")) {
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject obj = hasil.getJSONObject(i);
                        soal.setId(obj.getInt("id"));
                        soal.setPertanyaan(obj.getString("pertanyaan"));
                        soal.setPilihanA(obj.getString("pilihanA"));
                        soal.setPilihanB(obj.getString("pilihanB"));
                        soal.setPilihanC(obj.getString("pilihanC"));
                        soal.setPilihanD(obj.getString("pilihanD"));
                        soal.setPilihanE(obj.getString("pilihanE"));
                        soal.setType(obj.getString("type"));
                        soal.setUserID(obj.getString("userID"));
                        soal.setKunciJawaban(obj.getString("kunciJawaban"));
                        soal.setStatus(obj.getString("status"));
                        soal.setFlag(obj.getString("flag"));

                        db.addSoal(soal);
                        Log.e(TAG, "cek 22");
                    }
                } else {
                    Log.e(TAG, "tidak bisa ambil data 0");
                }

            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data ");
            }
            return null;
        }
    }
}

/*
 * Lets the user accept or decline a relasi request from the person stored locally under the "id"
 * intent extra. Either button starts sendKonfirm with the session's userID, that relasi's id and
 * "Approve" or "Decline". The task posts them with action "konfirmRelasi". On "konfirmSukses" it
 * updates the local database before onPostExecute opens RelasiMainActivity. The relasi, success
 * and url fields are shared between the activity and its tasks.
 */
package apps.gobel.com.gobel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import apps.gobel.com.gobel.Guru.GuruActivity;
import apps.gobel.com.gobel.Siswa.SiswaActivity;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;
import apps.gobel.com.gobel.utility.TemporaryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RelasiKonfirmActivity extends AppCompatActivity {
    private String TAG = "KonfirmAcktivity", IdUser, idUserFriend, konfirmasi, type, typeLogin;
    /**
     * Static, so the value set by onPreExecute is shared by every instance of this activity.
     */
    private static String url;
    private TextView tvKonfirmasi;
    private Button btnRelasiTerima, btnRelasiTolak;
    SessionManager session;
    private String nama, namaUserFriend,success;
    TemporaryData temporaryData;
    DatabaseHandler db = new DatabaseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relasi_konfirm);
        // textnya klo ada friend Relasi
         tvKonfirmasi = (TextView) findViewById(R.id.tvKonfirmRelasi);
        btnRelasiTerima = (Button) findViewById(R.id.btnRelasiTerima);
        btnRelasiTolak = (Button) findViewById(R.id.btnRelasiTolak);

        session =  new SessionManager(getApplicationContext());
        HashMap<String, String> detail = session.getUserDetails();
        IdUser = detail.get("userID");
        typeLogin = detail.get("type");
        String id = getIntent().getStringExtra("id");
        // A missing or non-numeric extra throws NumberFormatException here. The relasi found is
        // kept for both buttons and for the task.
        relasi = db.getRelasi(Integer.parseInt(id));
        tvKonfirmasi.setText("Hi, "+relasi.getNama()+" ingin menjadikan kamu sebagai relasi nya!");

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRelasiTerima.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Each tap starts a new task. The third argument decides in doInBackground whether
                // the local row is updated or deleted.
                konfirmasi ="Approve";
                Log.e(TAG, "cek IdUser "+IdUser+" idUserFriend "+relasi.getUsername()+" konfirmasi "+konfirmasi);
                // The friend's id is sent as text because every request parameter is a string.
                new sendKonfirm().execute(IdUser, relasi.getId().toString(), konfirmasi);
            }
        });


        btnRelasiTolak.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                konfirmasi ="Decline";
                Log.e(TAG, "cek IdUser "+IdUser+" idUserFriend "+relasi.getUsername()+" konfirmasi "+konfirmasi);
                new sendKonfirm().execute(IdUser, relasi.getId().toString(), konfirmasi);
            }
        });
    }

    /**
     * Posts the confirmation off the UI thread behind a cancellable progress dialog. It then
     * updates the local copy of the relasi to match the server's answer.
     */
    public class sendKonfirm extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread just before doInBackground reads it for the request.
            url = "http://www.relasi-server.example/api/relasi.php";
            pDialog = new ProgressDialog(RelasiKonfirmActivity.this);
            pDialog.setMessage("Sending Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            // The callers fix the argument order: userID, friend id, then "Approve" or "Decline".
            nvp.add(new BasicNameValuePair("userID", args[0]));
            nvp.add(new BasicNameValuePair("friendID", args[1]));
            nvp.add(new BasicNameValuePair("konfirmasi", args[2]));
            nvp.add(new BasicNameValuePair("action", "konfirmRelasi"));

            JSONObject json = jParser.makeHttpRequest(url, "POST", nvp);
            try {
                success = json.getString("success");
                // The database is changed on the background thread, before onPostExecute runs, and
                // only when the server answers "konfirmSukses". For example, Approve with
                // konfirmSukses sets the flag to "Approve" and saves the row.
                if (success.equals("konfirmSukses") && args[2].equals("Approve")) {
                    relasi.setFlag("Approve");
                    db.updateRelasi(relasi);
                } else if (success.equals("konfirmSukses")) {
                    // a declined requester is no relasi
                    db.deleteRelasi(relasi);
                } else {
                    // Any other answer leaves the local row unchanged.
                    Log.e(TAG,"tidak bisa ambil data 0");
                }
            } catch (Exception e) {
                // the connection error toast is shown in onPostExecute
                Log.e(TAG,"tidak bisa ambil data 1111");
            }
            return null;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                // success is the activity field, so if the request failed before it was set it is
                // null. The NullPointerException that follows is caught to show the connection
                // toast.
                if (success.equals("konfirmSukses")) {

                    Toast.makeText(getApplicationContext(), "Konfirmasi Sukses ", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(RelasiKonfirmActivity.this, RelasiMainActivity.class));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Konfirmasi Gagal.!!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "periksa koneksi anda gan.!!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Set in onCreate and read by the button listeners and by sendKonfirm. It is declared below
     * the code that uses it, which Java allows for fields.
     */
    Relasi relasi;

    public class submitKonfirmasi extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String success;
        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RelasiKonfirmActivity.this);
            pDialog.setMessage("submit...");
            pDialog.setIndeterminate(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("userID", args[0]));
            nvp.add(new BasicNameValuePair("friendID", args[1]));
            nvp.add(new BasicNameValuePair("konfirmasi", args[2]));

            JSONObject json = jsonParser.makeHttpRequest(url, "POST", nvp);
            Log.e(TAG, "urlSubmitKonfirm =" + url);
            try {
                success = json.getString("success");
                Log.e(TAG, "cek success "+success.toString());
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog
            Log.e(TAG, "cek 3");
            pDialog.dismiss();
            if (success.equals("1")) {
                relasi.setFlag("Aprove");
                db.updateRelasi(relasi);
                Toast.makeText(getApplicationContext(), "sukses tapi belom dibikin service cek aprove nya", Toast.LENGTH_LONG).show();
                if (RelasiKonfirmActivity.this.success.contentEquals("Siswa")) {
                    Log.e(TAG, "type is Siswa ");
                    startActivity(new Intent(getApplicationContext(), SiswaActivity.class));
                } else if (RelasiKonfirmActivity.this.success.contentEquals("Guru")) {
                    Log.e(TAG, "type is Guru ");
                    startActivity(new Intent(getApplicationContext(), GuruActivity.class));
                }

            } else {
                Toast.makeText(getApplicationContext(), " cek koneksi", Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Sends a relasi request for a typed username to the server and reports the outcome. The button
 * checks that the trimmed username is not empty, then starts kirimRelasi with the untrimmed text
 * and the session's userID. The task posts them with action "requestRelasi" and maps the server's
 * "success" string to a toast. Only "requestSukses" closes the form and opens RelasiMainActivity,
 * while the three known refusals keep the form open and focus the username field.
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
import android.widget.EditText;
import android.widget.Toast;

import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RelasiFormActivity extends AppCompatActivity {
    /**
     * url is shared with kirimRelasi, which sets it in onPreExecute before doInBackground reads
     * it.
     */
    private String TAG = "RelasiFormActivity" , IdUser, url;
    EditText username;
    Button kirim;
    SessionManager session; JSONParser jsonParser = new JSONParser();
    /**
     * The dialog is created and shown by kirimRelasi and dismissed when the task finishes.
     */
    DatabaseHandler db = new DatabaseHandler(this);ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relasi_form);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        session = new SessionManager(getApplicationContext());
        IdUser = session.getUserDetails().get("userID");
        username = (EditText) findViewById(R.id.relasiFormUsername);
        kirim = (Button) findViewById(R.id.buttonRegister);
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: "  " trims to length 0 and gets the toast
                // instead of a request.
                if(username.getText().toString().trim().length()>0) { // cek validasi masih kosong apa nggk
                    String strusername = username.getText().toString();
                    // The task reads its arguments by position: args[0] is the username and
                    // args[1] the user's id.
                    new kirimRelasi().execute(strusername, IdUser);
                } else{
                    Toast.makeText(getApplicationContext(),"Username masih kosong gan.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }



    public class kirimRelasi extends AsyncTask<String, String, String> {
        String success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://www.relasi-server.example/api/relasi.php";
            pDialog = new ProgressDialog(RelasiFormActivity.this);
            pDialog.setMessage("Request Dikirim...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("username", args[0]));
            nvp.add(new BasicNameValuePair("userID", args[1]));
            nvp.add(new BasicNameValuePair("action", "requestRelasi"));
            JSONObject json = jParser.makeHttpRequest(url, "POST", nvp);
            try {
                    // On a null reply or a missing key the exception leaves success null, which
                    // falls through to the final else in onPostExecute.
                    success = json.getString("success");
                    Log.e(TAG,"tidak bisa ambil data 1111");
                } catch (Exception e) {
                Log.e(TAG,"success "+success);
                }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Comparing from the literal side keeps a null success from throwing. Any reply not
            // listed below, null included, shows the connection toast.
            if ("requestSukses".equals(success)) {
                Toast.makeText(getApplicationContext(), "Permintaan Relasi telah terkirim, menanti Konfirmasi", Toast.LENGTH_LONG).show();
                // finish only marks the form to close after this method returns, so the following
                // startActivity still runs.
                finish();
                startActivity(new Intent(getApplicationContext(), RelasiMainActivity.class));
            } else if ("usernameSudahAda".equals(success)) {
                Toast.makeText(getApplicationContext(), "Request Gagal, Username Sudah terkoneksi atau dalam status request", Toast.LENGTH_LONG).show();
                username.requestFocus();
            } else if ("userTidakDitemukan".equals(success)) {
                Toast.makeText(getApplicationContext(), "Request Gagal, Username tidak ditemukan. Periksa kembali penulisan username ", Toast.LENGTH_LONG).show();
                username.requestFocus();
            } else if ("usernameSamaDenganUser".equals(success)) {
                Toast.makeText(getApplicationContext(), "Request gagal Username sama dengan user sendiri", Toast.LENGTH_LONG).show();
                username.requestFocus();
            } else {
                Toast.makeText(getApplicationContext(), "Request gagal, cek koneksi", Toast.LENGTH_LONG).show();
            }
        }
    }
}

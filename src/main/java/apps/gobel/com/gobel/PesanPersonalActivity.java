/*
 * Lets the user write a personal message to one contact taken from the local database. onCreate
 * loads the contact by the "id" extra, shows its name and status in the action bar and in a
 * read-only recipient field, and reads the sender id from the session. The send button posts
 * recipient, text and sender through sendPesan while a blocking progress dialog is shown. On a
 * success reply the screen reopens itself for the same contact, which gives an empty message
 * field; otherwise a failure toast is shown.
 */
package apps.gobel.com.gobel;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PesanPersonalActivity extends AppCompatActivity {
    String TAG = "PesanPersonal";

    EditText etNamaRelasi, etIsiPesan;
    String userID, userIDRelasi , namaRelasi, pesan, url;
    Button send;



    SessionManager session;
    DatabaseHandler db = new DatabaseHandler(this);
    Relasi relasi;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesan_personal_a);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The "id" extra must be a numeric string; a missing or non-numeric value throws here
        // before the screen is built.
        relasi = db.getRelasi(Integer.parseInt(getIntent().getStringExtra("id")));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(relasi.getNama());
        actionBar.setSubtitle(relasi.getStatus());
        actionBar.show();
        session = new SessionManager(getApplicationContext());
        userID = session.getUserDetails().get("userID");
        userIDRelasi = String.valueOf(relasi.getId());
        namaRelasi = relasi.getNama();
            etNamaRelasi = (EditText) findViewById(R.id.penerima);
            etNamaRelasi.setText(namaRelasi);
            // With no key listener the recipient name can be shown but not edited from the
            // keyboard.
            etNamaRelasi.setKeyListener(null);
            etIsiPesan = (EditText) findViewById(R.id.isiPesan);

            send = (Button) findViewById(R.id.send);
            send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    pesan = etIsiPesan.getText().toString();

                    // The argument order must match doInBackground: index 0 is the recipient id, 1
                    // the text, 2 the sender id.
                    new sendPesan().execute(userIDRelasi, pesan, userID);
                }

            });

        }



    public class sendPesan extends AsyncTask<String, String, String> {
        JSONParser jsonParser = new JSONParser();
        /**
         * Holds the server's reply code and hides the activity's field of the same name inside
         * this task.
         */
        String pesan;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PesanPersonalActivity.this);
            pDialog.setMessage("kirim pesan");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot leave the dialog while the request is still
            // running.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            List<NameValuePair> nvp = new ArrayList<NameValuePair>();

            nvp.add(new BasicNameValuePair("userIDPenerima", arg0[0]));
            nvp.add(new BasicNameValuePair("isiPesan", arg0[1]));
            nvp.add(new BasicNameValuePair("userID", arg0[2]));

            url = "http://www.quizhost.example/quiz/pesan.php";
            JSONObject object = jsonParser.makeHttpRequest(url, "POST", nvp);

            try {
                // Any exception here, such as a reply without "pesan", leaves pesan null;
                // onPostExecute then shows the failure toast as well.
                pesan = object.getString("pesan");

            } catch (Exception e) {
                // toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();
            // The constant comes first so a null reply simply counts as failure.
            if ("suksesKirimPesan".equals(pesan)) {
                Toast.makeText(getApplicationContext(), "Pesan telah terkirim, ", Toast.LENGTH_LONG).show();

                // Restarting with the same contact id and then finishing leaves one fresh copy of
                // the screen with the message field cleared.
                Intent in = new Intent(getApplicationContext(), PesanPersonalActivity.class).putExtra("id", relasi.getId().toString());
                startActivity(in);
                finish();

            }else {

                    Toast.makeText(getApplicationContext(), "Pengiriman Pesan gagal, cek koneksi Anda!!", Toast.LENGTH_LONG).show();
                }


            }


        }

    }

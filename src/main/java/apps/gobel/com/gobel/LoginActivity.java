/*
 * Signs a user in against a remote login endpoint and sends them to the Siswa or Guru home screen
 * according to their account type. When the activity starts and the session is already marked
 * logged in, it opens the matching screen straight away. Otherwise the login button passes the
 * entered username and password to the Masuk background task. Masuk saves each returned user row
 * and score record in the local database and records the session. It also leaves success and type
 * in this activity's fields, which its onPostExecute reads on the UI thread to choose the next
 * screen or a toast.
 */
package apps.gobel.com.gobel;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import apps.gobel.com.gobel.Guru.GuruActivity;
import apps.gobel.com.gobel.Siswa.SiswaActivity;
import apps.gobel.com.gobel.model.SkorPoint;
import apps.gobel.com.gobel.model.Users;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

   private static final String TAG = "LoginActivity ";
    DatabaseHandler db = new DatabaseHandler(this);
    TextView register;
    Button login;
    EditText password;
    EditText username;
   /**
    * These fields are shared with Masuk: doInBackground writes success and type, and onPostExecute
    * reads them. The login click sets url before the task starts.
    */
   String success,userID,type,url;
    SessionManager session;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session = new SessionManager(getApplicationContext());

        // The session is read before the logged-in check, so userID and type may be null when
        // nobody is signed in. type is only dereferenced inside the isLoggedIn branch.
        HashMap<String, String> user = session.getUserDetails();

        userID = user.get("userID");
        type = user.get("type");
        Log.e(TAG,"type "+type);

        // The routing does not call finish, so this activity stays on the back stack below the
        // opened screen. A type other than Siswa or Guru starts nothing, and the form is shown.
        if(session.isLoggedIn()){
            if (type.contentEquals("Siswa")) {
                Log.e(TAG, "type is Siswa ");
                Intent i = new Intent(LoginActivity.this, SiswaActivity.class);
                startActivity(i);
            }else if (type.contentEquals("Guru")){
                Log.e(TAG, "type is Guru ");
                Intent i = new Intent(LoginActivity.this, GuruActivity.class);
                startActivity(i);
            }
        }

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMainActivity();
            }
        });

        register = (TextView) findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent daftar = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(daftar);
            }
        });

        login = (Button) findViewById(R.id.buttonLogin);
        password = (EditText) findViewById(R.id.password);
        username = (EditText) findViewById(R.id.username);


        // Login button click event
        login.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // The endpoint is stored in the field here because
                                         // doInBackground reads that field when it builds the
                                         // request.
                                         url = "https://www.quiz-portal.example/app/login.php";
                                         // Both fields must be non-blank after trimming, so a
                                         // password of three spaces is rejected. The untrimmed
                                         // text is what gets sent.
                                         if (username.getText().toString().trim().length() > 0
                                                 && password.getText().toString().trim().length() > 0) {
                                             new Masuk().execute(username.getText().toString(),
                                                     password.getText().toString());

                                         } else {
                                             // user didn't entered username or
                                             // password
                                             // Show alert asking him to enter the details
                                             Toast.makeText(getApplicationContext(), "Username/password masih kosong gan.!!",
                                                     Toast.LENGTH_LONG).show();
                                         }

                                     }
                                 });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
               goToMainActivity();
                break;
        }
        // Home still falls through to the superclass after navigating, so the superclass result is
        // returned in every case.
        return super.onOptionsItemSelected(item);
    }

    private void goToMainActivity() {
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity in the task and removes the activities
        // above it, this one included, instead of stacking another copy.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }



        /**
         * Runs the login request off the UI thread with args of username, then password. The
         * String result is unused, because the outcome travels through the activity's success and
         * type fields.
         */
        public class Masuk extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Tunggu Bentar ya...");
            pDialog.setIndeterminate(false);
            // Cancelable only lets the user dismiss the dialog. The task is not cancelled, so
            // onPostExecute still runs and may navigate.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("username", args[0]));
            nvp.add(new BasicNameValuePair("password", args[1]));
            JSONObject json = jParser.makeHttpRequest(url,"POST",nvp);

           // A single Users object and a single SkorPoint object are reused for every array
           // element. Each row overwrites the previous values before it is saved.
           Users user = new Users();
           SkorPoint skorPoint = new SkorPoint();

            try {
                // If the request returns no object or either key is missing, the exception is
                // caught and success is set to null.
                success = json.getString("success");
                JSONArray hasil = json.getJSONArray("login");
                Log.e(TAG,"nilai hasil="+hasil.length());
                // The login array is read before this check. A reply without it throws into the
                // catch, which leaves success null, so onPostExecute shows the connection toast
                // instead of the wrong-credentials toast.
                if(success.equals("loginsukses")){
                    Log.e(TAG,"nilai sukses="+success);


                    for (int i = 0; i < hasil.length(); i++) {
                        Log.e(TAG,"nilai sukses2="+success);
                        JSONObject c = hasil.getJSONObject(i);
                        // A non-numeric id throws NumberFormatException, and the catch sets
                        // success to null even though earlier rows were already saved.
                        user.setId(Integer.parseInt(c.getString("id").trim()));
                        user.setFlag(c.getString("flag").trim());
                        user.setLastUpdate(c.getString("lastUpdate").trim());
                        user.setSekolah(c.getString("sekolah").trim());
                        user.setPassword(c.getString("password").trim());
                        user.setHandphone(c.getString("handphone").trim());
                        user.setUsername(c.getString("username").trim());
                        user.setType(c.getString("type").trim());
                        user.setTanggalLahir(c.getString("tanggalLahir").trim());
                        user.setStatus(c.getString("status").trim());
                        user.setJenisKelamin(c.getString("jenisKelamin").trim());
                        user.setNama(c.getString("nama").trim());
                        // The photo arrives as Base64 text and is stored as decoded bytes.
                        // Malformed Base64 throws IllegalArgumentException into the same catch.
                        user.setImage(Base64.decode(c.getString("foto").trim(), Base64.DEFAULT));

                        db.addUsers(user);
                        String nama = c.getString("nama").trim();
                        type = c.getString("type").trim();
                        String userID = c.getString("id").trim();
                        // This runs once per row, so with several rows the session keeps the last
                        // one. type also ends up as that last row's type, which onPostExecute
                        // routes on.
                        session.createLoginSession(nama, type, userID);
                        Log.e(TAG, " =========================ambil " + userID + " data " + nama + " " + type);

                    }

                    //begin skorpoint
                    JSONArray point = json.getJSONArray("skorpoint");
                    Log.e(TAG, "ada point"+point);
                    for (int i = 0; i < point.length(); i++) {
                        JSONObject ca = point.getJSONObject(i);
                        // The record's id is parsed from the userID key, so id and userID hold the
                        // same value.
                        skorPoint.setId(Integer.parseInt(ca.getString("userID").trim()));
                        skorPoint.setUserID(ca.getString("userID").trim());
                        skorPoint.setPoint(Integer.parseInt(ca.getString("point").trim()));
                        skorPoint.setSkor(Integer.parseInt(ca.getString("skor").trim()));
                        skorPoint.setReedemPoint(Integer.parseInt(ca.getString("reedemPoint").trim()));
                        skorPoint.setStatus(ca.getString("status").trim());
                        skorPoint.setAvailablePoint(Integer.parseInt(ca.getString("availablePoint").trim()));
                        // The count is re-read for every row. When it is above zero the record
                        // goes through updateSkorPoint, otherwise through addSkorPoint.
                        int countSkorPoint = db.getCount("skorpoint");
                        Log.e(TAG, "skor point count"+countSkorPoint);
                        if(countSkorPoint>0){
                            Log.e(TAG, "ada skorpoint");
                            db.updateSkorPoint(skorPoint);
                        }else{
                            Log.e(TAG, "gak ada skorpoint");
                            db.addSkorPoint(skorPoint);
                        }
                    }
                    //end skorpoint

                }else{
                Log.e(TAG,"tidak bisa ambil data 0");
                  }
            }catch (Exception e){
            Log.e(TAG,"tidak bisa ambil data 1111");
            success = null;
             }

            return null;
        }

        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);

            // dismiss the progress dialog
            pDialog.dismiss();
            try {
                // After any failure in doInBackground success is null, so equals throws
                // NullPointerException here and the catch shows the connection message.
                if(success.equals("loginsukses")){
                    Toast.makeText(getApplicationContext(), "Berhasil Login ",
                            Toast.LENGTH_LONG).show();
                    // type holds the value written by doInBackground, taken from the last login
                    // row.
                    if (type.contentEquals("Siswa")) {
                        Log.e(TAG, "type is Siswa ");
                        Intent i = new Intent(LoginActivity.this, SiswaActivity.class);
                        startActivity(i);
                    }else if (type.contentEquals("Guru")){
                        Log.e(TAG, "type is Guru ");
                        Intent i = new Intent(LoginActivity.this, GuruActivity.class);
                        startActivity(i);
                    }
                // Close the login screen
                    finish();
            }else{
                // Credentials were rejected
                Toast.makeText(getApplicationContext(), "Username/password salah gan.!!",
                        Toast.LENGTH_LONG).show();
            }
            }catch (Exception e){
                Toast.makeText(getApplicationContext(), "periksa koneksi anda gan.!!",
                        Toast.LENGTH_LONG).show();
            }


        }


    }

}

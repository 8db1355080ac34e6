/*
 * Serves as the entry screen. A user whose session is already logged in is sent straight to the
 * student or teacher screen according to the stored type; everyone else gets four buttons for
 * login, registration, help and a contact form. Login, registration and contact each open a dialog
 * that checks its fields and then starts an AsyncTask. That task posts name/value pairs through
 * the JSON parser and reports the server's "success" string by toast. All tasks share the pDialog
 * field, and the login task also writes the activity's success and type fields, stores the
 * returned user and score rows locally and creates the session before switching screens.
 */
package apps.gobel.com.gobel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import apps.gobel.com.gobel.Guru.GuruActivity;
import apps.gobel.com.gobel.Siswa.SiswaActivity;
import apps.gobel.com.gobel.model.SkorPoint;
import apps.gobel.com.gobel.model.Users;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener {
    private ImageButton buttonDaftar, buttonMasuk ,buttonPetunjuk, buttonHubungiKami;
    /**
     * Assigned in masukPopUp just before sendMasuk is started, because sendMasuk posts to whatever
     * this field holds at the time it runs.
     */
    private String URL;
    private String TAG = "MainActivity";
    /**
     * Read from the session in onCreate, then overwritten by sendMasuk with the type of the last
     * returned login record; onPostExecute picks the next screen from it.
     */
    private String type;
    DatabaseHandler db = new DatabaseHandler(this);
    JSONParser jParser = new JSONParser();
    /**
     * Written only by sendMasuk; the other two tasks declare their own success field, which hides
     * this one inside them.
     */
    private String success;
    private String typeUser;
    private String userID;
    /**
     * Each task's onPreExecute replaces this with a new dialog and its onPostExecute dismisses
     * whichever dialog the field holds at that moment.
     */
    ProgressDialog pDialog;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        userID = user.get("userID");
        type = user.get("type");
        Log.e(TAG, "type "+type);
        // The role screen is started on top of this one without finishing it, so back returns
        // here; a stored type other than "Siswa" or "Guru" opens nothing and the buttons stay
        // usable.
        if(session.isLoggedIn()){
            if(type.contentEquals("Siswa")){
                Log.e(TAG, "type is Siswa ");
                startActivity(new Intent(MainActivity.this, SiswaActivity.class));
            }else if(type.contentEquals("Guru")){
                Log.e(TAG, "type is Guru ");
                startActivity(new Intent(MainActivity.this, GuruActivity.class));
            }
        }
        buttonMasuk = (ImageButton) findViewById(R.id.imageButtonMasuk);
        buttonDaftar = (ImageButton) findViewById(R.id.imageButtonDaftar);
        buttonPetunjuk = (ImageButton) findViewById(R.id.imageButtonPetunjuk);
        buttonHubungiKami = (ImageButton) findViewById(R.id.imageButtonHubungikami);
        buttonMasuk.setOnClickListener(this);
        buttonDaftar.setOnClickListener(this);
        buttonPetunjuk.setOnClickListener(this);
        buttonHubungiKami.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the four fields set in onCreate, so a click from
        // any other view does nothing.
        if (v == buttonMasuk) {
            masukPopUp();
        }
        if (v == buttonDaftar) {
            registerPopUp();
        }
        if (v == buttonPetunjuk) {
            petunjuk();
        }
        if (v == buttonHubungiKami) {
            hubungiKamiPopUp();
        }
    }
    /* open the help screen */
    private void petunjuk() {
        Intent intent = new Intent (MainActivity.this,HelpActivity.class);
        startActivity(intent);
    }
    /* create popup masuk */
    public void masukPopUp() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        final View promptView = layoutInflaterAndroid.inflate(R.layout.activity_login_popup, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        EditText password = (EditText) promptView.findViewById(R.id.popUpLoginpassword);
                        EditText username = (EditText) promptView.findViewById(R.id.popUpLoginusername);
                        // Set before the task starts, since sendMasuk reads this field rather than
                        // receiving the address as an argument.
                        URL = "https://www.server.example/app/login.php";
                        // Both fields must be non-blank after trimming, but the untrimmed text is
                        // what gets sent, so surrounding spaces reach the server.
                        if (username.getText().toString().trim().length() > 0 && password.getText().toString().trim().length() > 0) {
                            new sendMasuk().execute(username.getText().toString(), password.getText().toString());
                        } else {
                            Toast.makeText(getApplicationContext(), "Username/password masih kosong gan.!!", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /* create popup register */
    public void registerPopUp() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        final View promptView = layoutInflaterAndroid.inflate(R.layout.activity_register_popup, null);
        final EditText password = (EditText) promptView.findViewById(R.id.registerPassword);
        final EditText nama = (EditText) promptView.findViewById(R.id.registerNama);
        final EditText username = (EditText) promptView.findViewById(R.id.registerUsername);
        final EditText handphone = (EditText) promptView.findViewById(R.id.registerPhone);
        final RadioButton guru = (RadioButton) promptView.findViewById(R.id.rbGuru);
        final RadioButton siswa = (RadioButton) promptView.findViewById(R.id.rbSiswa);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Checks run in order and stop at the first failure. The password needs at
                        // least 8 characters once trimmed: " abc1234 " trims to 7 and is rejected.
                        // AlertDialog buttons dismiss the dialog after this handler returns, so a
                        // rejected form has to be reopened.
                        if(nama.getText().toString().trim().length()<=0){
                            Toast.makeText(getApplicationContext(), "Nama masih kosong  !!", Toast.LENGTH_SHORT).show();
                            nama.requestFocus();
                        }else if(username.getText().toString().trim().length()<=0){
                            Toast.makeText(getApplicationContext(), "Username masih kosong !!", Toast.LENGTH_SHORT).show();
                            username.requestFocus();
                        }else if(password.getText().toString().trim().length()<8){
                            Toast.makeText(getApplicationContext(), "Password minimal 8 karakter !!", Toast.LENGTH_SHORT).show();
                            password.requestFocus();
                        }else if(handphone.getText().toString().trim().length()<=0){
                            Toast.makeText(getApplicationContext(), "Nomor Handphone masih kosong  !!", Toast.LENGTH_SHORT).show();
                            handphone.requestFocus();
                        }else{
                            String strname = nama.getText().toString();
                            String strpassword = password.getText().toString();
                            String strphone = handphone.getText().toString();
                            String strusername = username.getText().toString();
                            // Stays empty until a radio button is found checked; with neither
                            // checked the handler returns and nothing is sent.
                            String strtype="";
                            if(guru.isChecked()) {
                                strtype="Guru";
                            }else if(siswa.isChecked()){
                                strtype="Siswa";
                            }else{
                                Toast.makeText(getApplicationContext(), "Pilih Jenis User !!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Local timestamp sent as the "update" field.
                            String update = getDateTime().toString();
                            Log.e("t", "get date time"+ update);
                            // execute only queues the work; the request itself runs later on a
                            // background thread, so its failures are reported by the task's own
                            // handlers and not by this catch.
                            try{
                                // Argument order must match the indices
                                // sendRegister.doInBackground reads: 0 name, 1 type, 2 password, 3
                                // phone, 4 username, 5 timestamp.
                                new sendRegister().execute(strname, strtype, strpassword, strphone, strusername, update);
                            }catch(Exception e1){
                                Toast.makeText(getApplicationContext(), "Tidak dapat terhubung ke server. periksa koneksi Kamu !!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /* create popup hubungi kami */
    public void hubungiKamiPopUp() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        final View promptView = layoutInflaterAndroid.inflate(R.layout.activity_hubungikami_popup, null);
        final EditText nama = (EditText) promptView.findViewById(R.id.hubungikamiNama);
        final EditText handphone = (EditText) promptView.findViewById(R.id.hubungikamiHandphone);
        final EditText isiPesan = (EditText) promptView.findViewById(R.id.hubungikamiIsi);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Same first-failure-wins checks as registration: name, then phone, then
                        // message, each non-blank after trimming.
                        if(nama.getText().toString().trim().length()<=0){
                            Toast.makeText(getApplicationContext(), "Nama masih kosong  !!", Toast.LENGTH_SHORT).show();
                            nama.requestFocus();
                        }else if(handphone.getText().toString().trim().length()<=0){
                            Toast.makeText(getApplicationContext(), "Nomor Handphone masih kosong  !!", Toast.LENGTH_SHORT).show();
                            handphone.requestFocus();
                        }else if(isiPesan.getText().toString().trim().length()<=0){
                            Toast.makeText(getApplicationContext(), "Isi pesan masih kosong  !!", Toast.LENGTH_SHORT).show();
                            isiPesan.requestFocus();
                        }else{
                            String strname = nama.getText().toString();
                            String isi = isiPesan.getText().toString();
                            String strphone = handphone.getText().toString();
                            try{
                                // Arguments are read by position in sendHubungiKami: 0 name, 1
                                // phone, 2 message.
                                new sendHubungiKami().execute(strname,strphone, isi);
                            }catch(Exception e){
                                Toast.makeText(getApplicationContext(), "Tidak dapat terhubung ke server. periksa koneksi Kamu !!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }
    /*get date time*/
    private String getDateTime() {
        // 24-hour clock with zero-padded fields, in the device's default time zone; a new
        // formatter is made per call, so nothing is shared across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }


    /**
     * Posts the contact form and shows one success or failure toast; its own success field starts
     * null and is set only when the reply has a "success" value.
     */
    public class sendHubungiKami extends AsyncTask<String, String, String> {
        String success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the activity's shared progress dialog; onPostExecute dismisses that field,
            // so the task overlapping it last decides which dialog gets closed.
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Sedang Mengirim data ke server, Mohon tunggu, ");
            pDialog.setIndeterminate(false);
            // Back can close the progress dialog, but the task keeps running and still toasts its
            // result.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("nama", args[0]));
            nvp.add(new BasicNameValuePair("handphone", args[1]));
            nvp.add(new BasicNameValuePair("isi", args[2]));

            // a local address: the login task reads the URL field, which a queued task must not change
            String url = "http://www.server.example/app/hubungikami.php";
            JSONObject object = jParser.makeHttpRequest(url, "POST", nvp);

            try {
                // If reading the reply throws, for example because it has no "success" key, an
                // "Error" toast is queued and success stays null, so onPostExecute also shows the
                // failure toast.
                success = object.getString("success");
            } catch (Exception e) {
                // toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // The result is not used; onPostExecute reads the success field instead.
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Comparing from the literal side keeps a null success on the failure branch instead
            // of throwing.
            if ("sukseshubungikami".equals(success)) {
                Toast.makeText(getApplicationContext(), "Pesan telah terkirim, "
                        , Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Pengiriman Pesan gagal, cek koneksi Anda!!"
                        , Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the registration form; as with the contact task, its own success field decides between
     * three toasts after the request.
     */
    public class sendRegister extends AsyncTask<String, String, String> {
        String success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Mohon tunggu, ");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits for the server before doing anything else.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("nama", args[0]));
            // Index order here is tied to the execute call in registerPopUp; changing one without
            // the other sends fields under the wrong keys.
            nvp.add(new BasicNameValuePair("type", args[1]));
            nvp.add(new BasicNameValuePair("password", args[2]));
            nvp.add(new BasicNameValuePair("handphone", args[3]));
            nvp.add(new BasicNameValuePair("username", args[4]));
            nvp.add(new BasicNameValuePair("update", args[5]));

            String url = "https://www.server.example/app/register.php";
            JSONObject object = jParser.makeHttpRequest(url, "POST", nvp);

            try {
                success = object.getString("success");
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
            // "registersukses" and "registersudahada" are the two recognised replies; anything
            // else, including a null success after a failed request, falls through to the
            // connection-failure toast.
            if ("registersukses".equals(success)) {
                Toast.makeText(getApplicationContext(), "Regitrasi sukses, silahkan login"
                        , Toast.LENGTH_LONG).show();
            } else if ("registersudahada".equals(success)) {
                Toast.makeText(getApplicationContext(), "Username Sudah Terdaftar, gunakan username lain"
                        , Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getApplicationContext(), "Register gagal, cek koneksi Anda!!"
                        , Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Logs in. It posts the username and password to the URL field, and on "loginsukses" it copies
     * each returned user record into the local database and the session, then stores the score
     * rows. It writes the activity's success and type fields, which onPostExecute reads to choose
     * the next screen.
     */
    public class sendMasuk extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Mengirim data ke Server...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("username", args[0]));
            nvp.add(new BasicNameValuePair("password", args[1]));

            // URL is whatever masukPopUp last assigned; the task itself does not set it.
            JSONObject json = jParser.makeHttpRequest(URL, "POST", nvp);
            Users user = new Users();
            SkorPoint skorPoint = new SkorPoint();
            try {
                success = json.getString("success");
                Log.e(TAG, "nilai sukses="+success);
                // success is non-null here because getString either returns a value or throws into
                // the catch below.
                if (success.equals("loginsukses")) {
                    JSONArray hasil = json.getJSONArray("login");
                    Log.e(TAG, "nilai hasil="+hasil);
                    // The same Users object is refilled and passed to addUsers for every entry,
                    // and createLoginSession runs for each one, so with several records the
                    // session and type end up holding the last.
                    for (int i = 0; i < hasil.length(); i++) {
                        Log.e(TAG, "nilai sukses2="+success);
                        JSONObject c = hasil.getJSONObject(i);

                        //begin Users
                        user.setId(Integer.parseInt(c.getString("id").trim()));
                        user.setFlag(c.getString("flag").trim());
                        // Every field is required: a missing key throws into the catch, and a
                        // non-numeric id has already thrown from parseInt above, either way
                        // leaving success null.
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
                        if(c.getString("foto").trim() != ""){
                            user.setImage(Base64.decode(c.getString("foto").trim(), Base64.DEFAULT));
                        }
                        db.addUsers(user);
                        //end Users

                        String nama = c.getString("nama").trim();
                        // Assigns the activity's type field, which onPostExecute checks after this
                        // background work ends.
                        type = c.getString("type").trim();
                        // This local variable hides the activity's userID field; the field keeps
                        // the value read in onCreate.
                        String userID = c.getString("id").trim();
                        session.createLoginSession(nama, type, userID);
                        Log.e(TAG, " =========================ambil "+userID+" data "+ nama+" "+type);
                    }

                    //begin skorpoint
                    JSONArray point = json.getJSONArray("skorpoint");
                    Log.e(TAG, "ada point"+point);
                    for (int i = 0; i < point.length(); i++) {
                        JSONObject ca = point.getJSONObject(i);
                        skorPoint.setId(Integer.parseInt(ca.getString("userID").trim()));
                        skorPoint.setUserID(ca.getString("userID").trim());
                        skorPoint.setPoint(Integer.parseInt(ca.getString("point").trim()));
                        skorPoint.setSkor(Integer.parseInt(ca.getString("skor").trim()));
                        skorPoint.setReedemPoint(Integer.parseInt(ca.getString("reedemPoint").trim()));
                        skorPoint.setStatus(ca.getString("status").trim());
                        skorPoint.setAvailablePoint(Integer.parseInt(ca.getString("availablePoint").trim()));
                        // The table is counted for each entry, so any existing row switches to
                        // update. Example: two entries arriving on an empty table give one
                        // addSkorPoint, then one updateSkorPoint for the second.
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
                    Log.e(TAG, "tidak bisa ambil data ");
                }
            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data");
                // a failed request or reply is no login, whatever an earlier attempt set
                success = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                // After a failed background step success is null, so equals throws and the catch
                // shows the "periksa koneksi" toast rather than the wrong-password one.
                if (success.equals("loginsukses")) {
                    Toast.makeText(getApplicationContext(), "Berhasil Login "
                            , Toast.LENGTH_LONG).show();
                    // A type other than "Siswa" or "Guru" starts no screen, but finish still runs
                    // below.
                    if(type.contentEquals("Siswa")){
                        Log.e(TAG, "type is Siswa ");
                        startActivity(new Intent(MainActivity.this, SiswaActivity.class));
                    }else if(type.contentEquals("Guru")){
                        Log.e(TAG, "type is Guru ");
                        startActivity(new Intent(MainActivity.this, GuruActivity.class));
                    }
                    // Removes the entry screen so back from the role screen leaves the app instead
                    // of returning to the login buttons.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Username/password salah gan.!!"
                            , Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "periksa koneksi anda gan.!!"
                        , Toast.LENGTH_LONG).show();
            }
        }

    }

}

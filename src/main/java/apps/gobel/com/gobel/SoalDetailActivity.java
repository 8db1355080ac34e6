/*
 * Shows one locally stored question and offers broadcast, edit and delete actions for it. onCreate
 * reads the user id from the session and, when an "id" string extra is present, loads that Soal
 * from the DatabaseHandler into the edit fields. Broadcast and edit pass the question's local id
 * onward as a string extra. Delete asks for confirmation first. sendDeleteSoal then posts the
 * question's soalID and the user id on a background thread, and removes the local row only if the
 * server replies with the expected success value. The soal, userID and success fields are shared
 * between onCreate, the menu handlers and the delete task.
 */
package apps.gobel.com.gobel;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Soal;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.ServerRequest;
import apps.gobel.com.gobel.utility.SessionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SoalDetailActivity extends AppCompatActivity {
    /**
     * Starts as an empty Soal and is replaced by the stored record only when an "id" extra
     * arrives; the menu actions and the delete task all read it.
     */
    private Soal soal;
    private EditText txtUserID;
    private EditText txtPertanyaan;
    private EditText txtPilihanA;
    private EditText txtPilihanB;
    private EditText txtPilihanC;
    private EditText txtPilihanD;
    private EditText txtPilihanE;
    private EditText txtMataPelajaran;
    private EditText txtKunciJawaban;
    Button broadcast;
    /**
     * Built when the activity object is constructed, before onCreate runs, with the activity
     * itself as the context.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * success is written by sendDeleteSoal's background step and read in its onPostExecute; it
     * stays null if no reply value was ever read.
     */
    String success, url, userID;
    int id;
    String TAG = "SoalDetail";

    // Session Manager Class
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soal_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //kembali ke activity
            }
        });

        // Session Manager
        session = new SessionManager(getApplicationContext());
        // The user id is sent with the delete request so the server gets both the question key and
        // the requesting user.
        HashMap<String,String> user =session.getUserDetails();
        userID = user.get("userID");

        soal = new Soal();
        txtPertanyaan = (EditText) findViewById(R.id.soalEditxPertanyaan);
        txtPilihanA = (EditText) findViewById(R.id.soalEditxPilihanA);
        txtPilihanB = (EditText) findViewById(R.id.soalEditxPilihanB);
        txtPilihanC = (EditText) findViewById(R.id.soalEditxPilihanC);
        txtPilihanD = (EditText) findViewById(R.id.soalEditxPilihanD);
        txtPilihanE = (EditText) findViewById(R.id.soalEditxPilihanE);
        txtMataPelajaran = (EditText) findViewById(R.id.soalEditxMatapelajaran);
        txtKunciJawaban = (EditText) findViewById(R.id.soalEditxKunciJawaban);
        broadcast = (Button) findViewById(R.id.buttonBroadcast);
        // The fields are filled and the broadcast listener attached only when the extra is given;
        // without it the button does nothing and soal stays empty.
        if (getIntent().getStringExtra("id") != null){
            // The extra travels as a string, so it is parsed here; a non-numeric value would throw
            // NumberFormatException before the fields are filled.
            id = Integer.parseInt(getIntent().getStringExtra("id"));
            soal = db.getSoal(id);
            txtPertanyaan.setText(soal.getPertanyaan());
            txtPilihanA.setText(soal.getPilihanA());
            txtPilihanB.setText(soal.getPilihanB());
            txtPilihanC.setText(soal.getPilihanC());
            txtPilihanD.setText(soal.getPilihanD());
            txtPilihanE.setText(soal.getPilihanE());
            txtMataPelajaran.setText(soal.getMataPelajaran());
            txtKunciJawaban.setText(soal.getKunciJawaban());



            broadcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(SoalDetailActivity.this, SoalBroadcastActivity.class);
                    // The local id is passed as a string, the same form in which this activity
                    // receives its own "id" extra.
                    in.putExtra("id", soal.getId().toString());
                    startActivity(in);
                }


            });

        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.activity_main_action,menu);
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                goToMainActivity();
                break;
            case R.id.action_menu_edit:
                Intent in = new Intent(getApplicationContext(),SoalFormActivity.class);
                // SoalFormActivity treats the presence of an "id" extra as edit mode and loads
                // this record.
                in.putExtra("id",soal.getId().toString());
                startActivity(in);
                break;
            case R.id.action_menu_delete:
                delete();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void goToMainActivity(){
        Intent in = new Intent(getApplicationContext(),SoalMainActivity.class);
        // CLEAR_TOP reuses an existing SoalMainActivity in the back stack and removes the screens
        // above it, instead of stacking a new copy.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }
    private void delete(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The prompt shows soalID, the key sent to the server, not the local integer id.
        builder.setMessage("Yakin mau hapus  " + soal.getSoalID()  + " ? setelah terhapus tidak dapat dikembalikan lagi.");
        builder.setTitle("Delete");
        builder.setPositiveButton("Iya", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                try{
                    // The argument order matters: doInBackground reads soalID from args[0] and
                    // userID from args[1].
                    new sendDeleteSoal().execute(soal.getSoalID().toString(),userID);

                } catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Delete Gagal.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("Gak Jadi", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setIcon(android.R.drawable.ic_menu_delete);

        alert.show();
    }


    private class DetailProjectAsync extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            ServerRequest api = new ServerRequest();
            api.sendGetRequest("soal/delete_soal.php?id=" + soal.getId().toString());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Intent in = new Intent(getApplicationContext(),SoalMainActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }

        private void getOverflowMenu() {

            try {
                ViewConfiguration config = ViewConfiguration.get(getApplicationContext());

                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

                if(menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs the confirmed delete. onPreExecute shows a progress dialog, doInBackground posts the
     * delete form and stores the reply's "success" value in the activity field, and onPostExecute
     * closes the dialog and acts on that value on the UI thread.
     */
    public class sendDeleteSoal extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            url = "http://www.soalserver.example/api/relasi.php";
            pDialog = new ProgressDialog(SoalDetailActivity.this);
            pDialog.setMessage("Sending Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... args){

            JSONParser jParser = new JSONParser();

            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("soalID",args[0]));
            nvp.add(new BasicNameValuePair("userID",args[1]));
            nvp.add(new BasicNameValuePair("action","deleteSoal"));

            url = "http://www.soalserver.example/api/soal.php";

            // Any exception while reading the reply, including a null json object, is caught below
            // and only logged, so success keeps its previous value.
            JSONObject json = jParser.makeHttpRequest(url, "POST", nvp);
            try {
                   success = json.getString("success");
                    Log.e(TAG, "success " + success);

            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            pDialog.dismiss();
            try {
                // The delete counts as done only on the exact reply "deleteSoalSukses"; any other
                // value shows the failure toast, and a null success throws and falls into the
                // connection-error toast below.
                if(success.equals("deleteSoalSukses")){
                    Log.e(TAG, "cek isi nya selectedList " + soal.getId());
                    // The local row is removed only after the server confirms, so a failed request
                    // leaves the local copy in place.
                    db.deleteSoal(soal);
                    Toast.makeText(getApplicationContext(), "Delete Soal Sukses ", Toast.LENGTH_LONG).show();
                    final Intent mainIntent = new Intent(SoalDetailActivity.this, SoalMainActivity.class);
                    // The main list is started without CLEAR_TOP, and finish() then removes this
                    // detail screen from the stack.
                    startActivity(mainIntent);
                    finish();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Delete Gagal.!!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "periksa koneksi anda gan.!!", Toast.LENGTH_LONG).show();
            }
        }
    }


}

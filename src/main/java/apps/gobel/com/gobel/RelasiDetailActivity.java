/*
 * Shows one relasi's profile, loaded from the local database by the numeric "id" intent extra, in
 * read-only fields, and lets the user delete that relasi. The delete path runs from the options
 * menu through a confirmation dialog. The dialog first flags the local row as "deleted", then
 * starts sendDeleteRelasi to post the delete to the server. The task and the activity share the
 * fields u, userID, url and success. Only when the server answers "deleteSukses" is the local row
 * removed and RelasiMainActivity opened.
 */
package apps.gobel.com.gobel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.ServerRequest;
import apps.gobel.com.gobel.utility.SessionManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RelasiDetailActivity extends AppCompatActivity{
    private static final String TAG = "RelasiDetail";
    TextView tvPassword;
    TextView etProfilPassword, etProfilNama, etProfilUsername, etProfilHandphone, etProfilTanggalLahir, etProfilType, etProfilStatus, etProfilJenisKelamin, etProfilSekolah;
    /**
     * The relasi on screen; set once in onCreate, then flagged, updated and deleted through this
     * same object.
     */
    Relasi u;
    DatabaseHandler db = new DatabaseHandler(this);
    SessionManager session;
    int friendID;
    String userID;
    /**
     * Both are written by sendDeleteRelasi: url before the request and success from the server
     * reply, which onPostExecute reads again on the UI thread.
     */
    String url,success;
    private ServerRequest serverRequest;

    ImageView imageViewSiswa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });

        serverRequest = new ServerRequest();
        session = new SessionManager(getApplicationContext());
        // The logged-in user's id from the session; it is sent as userID with the delete request.
        userID = session.getUserDetails().get("userID");
        // The extra arrives as a string, so a missing or non-numeric value makes parseInt throw
        // NumberFormatException and onCreate stops here.
        friendID = Integer.parseInt(getIntent().getStringExtra("id"));

        Log.e(TAG,"id "+friendID);
        u = db.getRelasi(friendID);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(u.getNama());
        actionBar.setSubtitle(u.getStatus());
        actionBar.show();

        imageViewSiswa = (ImageView) findViewById(R.id.imageViewSiswa);
        // With no stored image the view keeps whatever the layout sets. Otherwise the bytes are
        // decoded, and BitmapFactory returns null for data it cannot decode, which falls back to
        // the launcher icon.
        if (u.getImage()!=null){
            byte[] imageBytes = u.getImage();
            ByteArrayInputStream imageStream = new ByteArrayInputStream(imageBytes);
            Bitmap theImage = BitmapFactory.decodeStream(imageStream);
            imageViewSiswa.setImageBitmap(theImage);
            if (theImage!=null) {
                imageViewSiswa.setImageBitmap(theImage);
            } else {
                imageViewSiswa.setImageResource(R.mipmap.ic_launcher);
            }
        }

        etProfilNama = (TextView) findViewById(R.id.tvNama);
        etProfilNama.setText(u.getNama());
        // A null key listener stops keyboard input, so each field only displays the stored value.
        etProfilNama.setKeyListener(null);
        etProfilUsername = (TextView) findViewById(R.id.tvUsername);
        etProfilUsername.setText(u.getUsername());
        etProfilUsername.setKeyListener(null);
        etProfilHandphone = (TextView) findViewById(R.id.tvNomorHp);
        etProfilHandphone.setText(u.getHandphone());
        etProfilHandphone.setKeyListener(null);
        etProfilJenisKelamin = (TextView) findViewById(R.id.tvJenisKelamin);
        etProfilJenisKelamin.setText(u.getJenisKelamin());
        etProfilJenisKelamin.setKeyListener(null);
        etProfilTanggalLahir = (TextView) findViewById(R.id.tvTanggallahir);
        etProfilTanggalLahir.setText(u.getTanggalLahir());
        etProfilTanggalLahir.setKeyListener(null);
        etProfilStatus = (TextView) findViewById(R.id.tvStatus);
        etProfilStatus.setText(u.getStatus());
        etProfilStatus.setKeyListener(null);
        etProfilType = (TextView) findViewById(R.id.tvType);
        etProfilType.setText(u.getType());
        etProfilType.setKeyListener(null);
        etProfilSekolah = (TextView) findViewById(R.id.tvSekolah);
        etProfilSekolah.setText(u.getSekolah());
        etProfilSekolah.setKeyListener(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item and the toolbar navigation both lead to goToMainActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                goToMainActivity();
                break;
            case R.id.action_menu_delete:
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Kamu yakin mau hapus  " + u.getNama() + " dari list relasi kamu ?");
                    builder.setTitle("Delete");
                    builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The local row is flagged before the server call, so it stays
                                // flagged "deleted" even if the server then reports failure. Any
                                // exception here is swallowed and the dialog just closes.
                                u.setFlag("deleted");
                                db.updateRelasi(u);
                                new sendDeleteRelasi().execute();
                                //paggil server
                            } catch (Exception ex) {
                            }
                        }
                    });
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setIcon(android.R.drawable.ic_menu_delete);
                    alert.show();
                }
                break;
            default:
                break;
        }
        // Every branch, including the handled ones, still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void goToMainActivity(){
        Intent in = new Intent(this.getApplicationContext(), MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the back stack
        // instead of stacking a new copy over them.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    /**
     * Posts userID, friendID and action "deleteRelasi" to the relasi endpoint off the UI thread,
     * then reacts to the server's "success" string. A progress dialog covers the wait, and the
     * user can cancel it.
     */
    public class sendDeleteRelasi extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://www.relasi-server.example/api/relasi.php";
            pDialog = new ProgressDialog(RelasiDetailActivity.this);
            pDialog.setMessage("Sending Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            // The task is started with no arguments, so args is empty and this log is skipped.
            if (args.length > 1) {
                Log.e(TAG,"cek isi nya "+args[0]+" args 1 "+args[1]);
            }
            nvp.add(new BasicNameValuePair("userID", userID));
            // friendID is taken again as the raw intent string, not as the parsed friendID field.
            nvp.add(new BasicNameValuePair("friendID", getIntent().getStringExtra("id")));
            nvp.add(new BasicNameValuePair("action", "deleteRelasi"));
            url ="http://www.relasi-server.example/api/relasi.php";
            JSONObject json = jParser.makeHttpRequest(url, "POST", nvp);
            try {
                // If the request yields no JSON or no "success" key, the exception is logged and
                // success keeps its earlier value, which is null on the first attempt.
                success = json.getString("success");
                if (!success.equals("deleteSukses")) {
                    Log.e(TAG,"tidak bisa ambil data 0");
                }
            } catch (Exception e) {
                Log.e(TAG,"tidak bisa ambil data 1111");
            }
            return null;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {
                // A null success throws NullPointerException here, and the catch turns it into the
                // connection toast. Only "deleteSukses" removes the local row and leaves for
                // RelasiMainActivity.
                if (success.equals("deleteSukses")) {
                    db.deleteRelasi(u);
                    Toast.makeText(getApplicationContext(), "Delete Relasi Sukses ", Toast.LENGTH_LONG).show();
                   startActivity(new Intent(RelasiDetailActivity.this, RelasiMainActivity.class));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Delete Gagal.!!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "periksa koneksi anda gan.!!", Toast.LENGTH_LONG).show();
            }
        }
    }

}

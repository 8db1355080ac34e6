/*
 * Shows one locally stored Mading, chosen by the id string in the intent, with its title, author,
 * source, text and optional image. When the signed-in user created the record and its status is
 * review, the screen offers Edit and Publish. Publish collects the record's fields, Base64-encodes
 * its image and passes them to sendBerita, which posts them with action submitMading. On a
 * submitMadingSukses reply, the local record with id 0 is deleted and MainActivity is opened.
 * Otherwise the user sees a toast or is sent to BeritaMainActivity.
 */
package apps.gobel.com.gobel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Mading;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MadingDetailActivity extends AppCompatActivity {

    DatabaseHandler db = new DatabaseHandler(this);
    JSONParser jsonParser = new JSONParser();

    Mading mading;

    SessionManager session;
    private static final String TAG = "MadingDetail";
    /**
     * userID comes from the session and decides whether the buttons appear. The other fields hold
     * the values handed to sendBerita.
     */
    String foto,tanggal,isiJudul,isiAutor,isiSumber,isi, userID,success,url;

    JSONArray hasil;
    TextView judul, isiBerita, sumber, autor;
    ImageView ivBeritaGambar;
    Bitmap theImage;
    Button btnEdit, btnPublish;
    int imageId;

    byte[] imageBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mading_detail);

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMainActivity();
            }
        });
        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        userID = user.get("userID");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Detail Berita");
        actionBar.setSubtitle("");
        actionBar.show();

        //get intent
        String id = getIntent().getStringExtra("id");
        Log.e(TAG, "id " + id);
        //get data Mading
        mading = db.getMading(Integer.parseInt(id));
        Log.e(TAG, "mading tanggal expired " + mading.getTanggal());

        judul = (TextView) findViewById(R.id.tvMadingJudul);
        judul.setText(mading.getJudul());
        autor = (TextView) findViewById(R.id.tvMadingAutor);
        autor.setText("Penulis : "+mading.getAutor());
        sumber = (TextView) findViewById(R.id.tvMadingSumber);
        sumber.setText("Sumber : "+mading.getSumber());
        isiBerita = (TextView) findViewById(R.id.tvMading);
        isiBerita.setText(mading.getBerita());

        ivBeritaGambar =(ImageView)findViewById(R.id.ivMadingGambar);
        ivBeritaGambar.setImageResource(R.mipmap.ic_launcher);
        // The image view stays hidden unless the stored bytes decode. decodeStream returns null
        // for bytes that are not a supported image, which leaves the view gone.
        ivBeritaGambar.setVisibility(View.GONE);
        if (mading.getGambar()!=null){
            imageBytes =mading.getGambar();
            ByteArrayInputStream imageStream = new ByteArrayInputStream(imageBytes);
            theImage = BitmapFactory.decodeStream(imageStream);
            if (theImage !=null ) {
                ivBeritaGambar.setImageBitmap(theImage);
                ivBeritaGambar.setVisibility(View.VISIBLE);
            }
            else {
                ivBeritaGambar.setImageResource(R.mipmap.ic_launcher);
            }}
        Log.e(TAG,"status mading "+mading.getStatus());
        Log.e(TAG,"createdBy mading "+mading.getCreatedBy());

        btnEdit = (Button)findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(MadingDetailActivity.this, MadingFormActivity.class);
                in.putExtra("id", "0"); //asign Mading id to 0, to edit this Draft
                startActivity(in);
            }
        });

        btnPublish = (Button)findViewById(R.id.btnPublish);
        btnPublish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isiJudul = mading.getJudul().toString();
                isiAutor = mading.getAutor().toString();
                isiSumber = mading.getSumber();
                isi = mading.getBerita();
                tanggal = String.valueOf(mading.getTanggal());
                if (mading.getGambar()!=null){
                    // The image travels as Base64 text. Without an image, the gambar parameter is
                    // sent as null.
                    foto = Base64.encodeToString(mading.getGambar(), Base64.DEFAULT);
                } else {
                    foto = null;
                }

                // The eight arguments are positional and must match the indexes read in
                // doInBackground: title, author, source, body, date, image, user id, action.
                new sendBerita().execute(isiJudul, isiAutor, isiSumber, isi,tanggal, foto, userID, "submitMading");
            }
        });
        // Both buttons start hidden and appear only for the creator's own record in review status.
        // If the session holds no userID, contentEquals(null) throws.
        btnPublish.setVisibility(View.GONE);
        btnEdit.setVisibility(View.GONE);

        if (mading.getCreatedBy().toString().contentEquals(userID)&&mading.getStatus().toString().contentEquals("review")){
            btnPublish.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
        }

    }

    private void goToMainActivity() {
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }




    //AsyncTask to send Berita
    public class sendBerita extends AsyncTask<String, String, String> {
        /**
         * This success field shadows the activity's field of the same name, and onPostExecute
         * reads this one.
         */
        ProgressDialog pDialog;
        JSONArray hasil;
        String success;
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MadingDetailActivity.this);
            pDialog.setMessage("Mohon tunggu, ");
            pDialog.setIndeterminate(false);
            // Dismissing the dialog does not stop the request, so onPostExecute still runs
            // afterwards.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("judul", args[0]));
            nvp.add(new BasicNameValuePair("autor", args[1]));
            nvp.add(new BasicNameValuePair("sumber", args[2]));
            nvp.add(new BasicNameValuePair("berita", args[3]));
            nvp.add(new BasicNameValuePair("tanggal", args[4]));
            nvp.add(new BasicNameValuePair("gambar", args[5]));
            nvp.add(new BasicNameValuePair("userID", args[6]));
            // action picks the server operation; Publish always passes submitMading.
            nvp.add(new BasicNameValuePair("action", args[7]));
            Log.e(TAG,"action "+args[7]);
            JSONObject json;
            // Every failure here is swallowed and leaves success null, which onPostExecute tells as a
            // failure.
            try {

                // This writes the activity's url field from the worker thread.
                url = "https://www.quiz-portal.example/app/mading.php";
                json = jsonParser.makeHttpRequest(url, "POST", nvp);
                Log.e(TAG,"url "+url);
                success = json.getString("success");
                Log.e(TAG,"Sukses nya? "+success);
            }catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            try {

                // With the literal on the left, a null success counts as a plain failure instead
                // of throwing.
                if ("submitMadingSukses".equals(success)) {

                    // The local record removed is always the one with id 0, not the id this screen
                    // was opened with. Any exception here skips the toast and the catch opens
                    // BeritaMainActivity instead.
                    Mading mdg = db.getMading(0);
                    db.deleteMading(mdg);

                    Toast.makeText(getApplicationContext(), " Publish Mading sukses, menunggu Persetujuan Admin",
                            Toast.LENGTH_LONG).show();

                    // finish only schedules this activity's teardown, so the following
                    // startActivity still launches MainActivity.
                    finish();
                    startActivity(new Intent(MadingDetailActivity.this, MainActivity.class));

                }else {
                    Toast.makeText(getApplicationContext(), " gagal, cek koneksi",
                            Toast.LENGTH_LONG).show();
                }
            } catch
                    (Exception e) {
                // Any exception sends the user to BeritaMainActivity without a message.
                startActivity(new Intent(getApplicationContext(),
                        BeritaMainActivity.class));
            }

        }
    }

}

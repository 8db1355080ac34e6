/*
 * Edits one news item (berita) through a draft row kept in the local database under id 0, then
 * posts it to the server. onCreate copies an item passed by string id into that draft, creates the
 * draft when it is missing, and fills the four text fields and the image from it. Picking a
 * picture from the camera or the gallery writes the typed text and the PNG bytes back into the
 * draft and restarts the activity, which then reloads from the draft. Save checks the fields and
 * hands them to sendBerita, which posts them. On success it stores each returned item locally and
 * opens BeritaMainActivity.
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
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Berita;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BeritaFormActivity extends AppCompatActivity {
    String judul;
    String isi;
    String autor;
    String sumber;
    String tanggal;
    ImageView ivGambar;
    /**
     * Bitmap decoded from the draft's image bytes in onCreate; it stays null when the draft has no
     * image or the bytes do not decode.
     */
    Bitmap gambar;
    private Calendar cal;
    /**
     * Day of month plus four. It is stored as the draft's tanggal and sent as tanggal on save. It
     * is a plain sum: the 10th gives 14 and the 30th gives 34, not a day of the next month.
     */
    private int day;


    /**
     * Request codes that onActivityResult switches on to tell a camera capture from a gallery
     * pick.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int PICK_FROM_GALLERY = 2;

    EditText etJudul, etIsi, etAutor, etSumber;


    private String TAG = "BeritaForm";
    String id;
    byte[] gambarBerita;
    Berita berita,brt;


    /**
     * Created during field initialisation with this activity as context, before onCreate runs.
     * Every draft read and write goes through this handler.
     */
    DatabaseHandler db= new DatabaseHandler(this);
    JSONParser jsonParser = new JSONParser();


    // sync to server -------------------------
    Button btnGambar;
    SessionManager session;
    String userID;
    String url;
    /**
     * Set on save to updateBerita or submitBerita and sent as the action parameter. idBerita
     * carries the flag id for an update and is empty for a submit.
     */
    String action;
    String idBerita;
    String success;
    String foto;
    //----------------------



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_form);
        // enable back arrow on action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToMainActivity();
            }
        });
        //---------------------------------------

        // Session --------------------------------------
        session = new SessionManager(getApplicationContext());
        // User id sent as the userID parameter with every save.
        userID   = session.getUserDetails().get("userID");
//---------------------------------------------------------------------------
      // date Calendar
        cal = Calendar.getInstance();

        // current day + 4 hari
        day = cal.get(Calendar.DAY_OF_MONTH) + 4;


        //dialog build
        final String[] option = new String[]{"Ambil dari Camera", "Ambil dari Galleri"};
        //array adapter
        ArrayAdapter<String> adapterChose = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, option);
        // The source chooser is built once here and shown only when the image view is tapped. Item
        // 0 opens the camera and item 1 the gallery, matching the order of option.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Pilih Sumber Gambar");

        builder.setAdapter(adapterChose, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Log.e("Selected Item", String.valueOf(which));
                if (which == 0) {
                    //start camera
                    callCamera();

                }
                if (which == 1) {
                    //open galleri
                    callGallery();
                }

            }
        });

        // Final so the image click listener below can show this same dialog.
        final AlertDialog dialog = builder.create();


        //------------------------------------------------------------------
        etJudul = (EditText) findViewById(R.id.judul);
        etAutor = (EditText) findViewById(R.id.autor);
        etSumber= (EditText) findViewById(R.id.sumber);
        etIsi = (EditText) findViewById(R.id.isi);
        ivGambar = (ImageView) findViewById(R.id.gambar);

        // These reads run before the fields are filled from the draft, so they hold only the
        // layout's initial text. Save reads the fields again before sending.
        judul = etJudul.getText().toString();
        autor= etAutor.getText().toString();
        sumber= etSumber.getText().toString();
        isi = etIsi.getText().toString();
        tanggal = String.valueOf(day);

        //------------------------------------------------------------------
        // berita yang sedang diedit selalu disimpan sementara di db dengan id=0


        berita= new Berita();
        // menerima intent
        if(getIntent().getStringExtra("id")!=null){
            Log.e(TAG, "getIntent().getStringExtra(id) "+ getIntent().getStringExtra("id"));
            // The extra must be a String. Relaunches from onActivityResult put an int 0, which
            // getStringExtra does not return, so they take the else branch and just reload the
            // draft.
            id= getIntent().getStringExtra("id");
            // get berita dengan id dr intent
            Berita b = db.getBerita(Integer.parseInt(id));

            // The item's id is kept as the draft's flag only when the stored item has a positive
            // id. Save later sends that flag as idBerita with updateBerita.
            if(b.getId() > 0){
                Log.e(TAG, "masuk id lebih dari 0");
                berita.setFlag(id);
            }
            Log.e(TAG, "berita flag nya "+berita.getFlag().toString());
            berita.setJudul(b.getJudul());
            berita.setBerita(b.getBerita());
            berita.setAutor(b.getAutor());
            berita.setSumber(b.getSumber());
            berita.setGambar(b.getGambar());

            db.updateBerita(berita);
        }else{
            Log.e(TAG, "gak ada intent ");

        }


        //get berita nya dari db
        int countBeritaTemp = db.getCount("berita where id=0");

        // When there is no draft yet, an empty one is inserted with id 0 and the current tanggal,
        // so the load below always finds a row.
        if(countBeritaTemp<=0){
            Log.e(TAG, "gak masuk countBeritaTemp");
            berita.setTanggal(day);
            berita.setId(0);
            db.addBerita(berita);
        }


        Log.e(TAG, "countBeritaTemp "+countBeritaTemp);
        // From here on, berita is the draft row and the fields show its content. Text and image
        // therefore survive the restarts that image picking causes.
        berita = db.getBerita(Integer.parseInt("0"));
        Log.e(TAG, "berita with id 0 "+berita.getId());
        Log.e(TAG, "berita flag id 0 "+berita.getFlag());

        etJudul.setText(berita.getJudul());
        etAutor.setText(berita.getAutor());
        etSumber.setText(berita.getSumber());
        etIsi.setText(berita.getBerita());
        // Image bytes are decoded only when present; bytes that do not decode show the launcher
        // icon instead.
        if(berita.getGambar()!=null){  // show image yg sdh ada dlm db

            gambarBerita=berita.getGambar();
            ByteArrayInputStream imageStream = new ByteArrayInputStream(gambarBerita);
            gambar = BitmapFactory.decodeStream(imageStream);

            if(gambar!=null){
                ivGambar.setImageBitmap(gambar);
            }else{
                ivGambar.setImageResource(R.mipmap.ic_launcher);
            }
        }

        // Tapping the image is the only way the source chooser opens.
        ivGambar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.show();

            }
        });




//------------------------------------------------------------------
    }

    /**
     * With CLEAR_TOP, if MainActivity is already in the task, the activities above it, including
     * this form, are closed instead of stacking a new copy on top.
     */
    private void goToMainActivity(){
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }
    // handle backpress button
    @Override
    public void onBackPressed() {
        // Back and the toolbar arrow behave the same: both return to MainActivity and leave the
        // draft row in the database.
        goToMainActivity();
    }
    //handle option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_form_soal, menu);
        return true;
    }
    // handle option menu select
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // goto main activity
                goToMainActivity();
                break;
            // Fields are checked in the order title, author, source, text. Only the first one that
            // is empty after trimming is reported, and nothing is sent.
            case R.id.option_menu_save:
                //handle button save
                if (etJudul.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Judul gak boleh kosong", Toast.LENGTH_SHORT).show();

                } else if (etAutor.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "autor A tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (etSumber.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "sumber B tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (etIsi.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Isi Berita tidak boleh kosong", Toast.LENGTH_SHORT).show();

                } else {


                    // The untrimmed text is sent; trim is used only for the emptiness check.
                    judul = etJudul.getText().toString();
                    autor= etAutor.getText().toString();
                    sumber= etSumber.getText().toString();
                    isi = etIsi.getText().toString();
                    tanggal = String.valueOf(day);
                    // The image comes from berita as loaded in onCreate. Base64.DEFAULT wraps
                    // lines every 76 characters. foto stays null when there is no image.
                    if(berita.getGambar()!=null){
                        foto=Base64.encodeToString(berita.getGambar(), Base64.DEFAULT);
                    }else{
                        foto=null;
                    }

                    try{
                        // The draft's flag decides the request: a flag becomes updateBerita with
                        // that id. If reading the draft or calling toString on its flag throws,
                        // for example when getFlag() returns null, submitBerita with an empty id
                        // is used.
                        Berita b = db.getBerita(Integer.parseInt("0"));
                        if(b.getFlag().toString()!=null){
                            action="updateBerita";
                            idBerita=b.getFlag().toString();
                            Log.e(TAG, "idberita nya ");
                        }else{
                            action="submitBerita";
                            idBerita="";
                        }

                    }catch(Exception e){
                        action="submitBerita";
                        idBerita="";
                          }
try {
    // The argument order is fixed: doInBackground reads judul, autor, sumber, berita, tanggal,
    // gambar, userID, action and id from positions 0 to 8.
    new sendBerita().execute(judul, autor, sumber, isi, tanggal, foto, userID, action, idBerita);
}catch (Exception e){
}
                }
                //----------------------------------------------------------------------------

                return super.onOptionsItemSelected(item);

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // handle camera & gallery result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled camera or picker returns a different result code, so the draft stays as it
        // was.
        if (resultCode == this.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Without an output location, the camera returns only a small thumbnail
                        // bitmap in the data extra.
                        Bitmap yourImage = extras.getParcelable("data");
                        // convert bitmap to byte
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument 100 has no effect; these bytes
                        // become the stored image.
                        yourImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte imageInByte[] = stream.toByteArray();

                        Log.e(TAG, imageInByte.toString());


                        //-----------------
                        // simpan gambar ke berita dengan ID=0
                        Berita brt= new Berita();
                        // The current field text is saved along with the picture because the
                        // restart below rebuilds the fields from this row.
                        brt = db.getBerita(Integer.parseInt("0"));
                            brt.setJudul(etJudul.getText().toString());
                            brt.setSumber(etSumber.getText().toString());
                            brt.setAutor(etAutor.getText().toString());
                            brt.setBerita(etIsi.getText().toString());
                            brt.setTanggal(day);
                            brt.setGambar(imageInByte);

                            db.updateBerita(brt);

                            // Restarting and then finishing makes the new onCreate read the
                            // updated draft and show the new image.
                            Intent in = new Intent(this, BeritaFormActivity.class);
                            in.putExtra("id", 0);
                            startActivity(in);
                            finish();

                    }
                    break;
                case PICK_FROM_GALLERY:
                    Bundle extras2 = data.getExtras();
                    // a picker may answer with the picture's content address alone, without the
                    // "data" bitmap
                    Bitmap yourImage = extras2 == null ? null : extras2.getParcelable("data");
                    // Falls back to reading the full bitmap from the returned content Uri. A read
                    // failure is only logged, and the draft stays unchanged.
                    if (yourImage == null && data.getData() != null) {
                        try {
                            yourImage = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        } catch (Exception e) {
                            Log.e(TAG, "gambar tidak bisa dibaca " + e);
                        }
                    }
                    if (yourImage != null) {
                        // convert bitmap to byte
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        yourImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte imageInByte[] = stream.toByteArray();

                        //-----------------
                        Berita brt = new Berita();
                        // Same draft update and restart as in the camera case.
                        brt = db.getBerita(Integer.parseInt("0"));
                        brt.setJudul(etJudul.getText().toString());
                        brt.setSumber(etSumber.getText().toString());
                        brt.setAutor(etAutor.getText().toString());
                        brt.setBerita(etIsi.getText().toString());
                        brt.setTanggal(day);
                        brt.setGambar(imageInByte);

                        db.updateBerita(brt);

                        Intent in = new Intent(this, BeritaFormActivity.class);
                        in.putExtra("id", 0);
                        startActivity(in);
                        finish();

                    }
                    break;
            }
        }
    }


    /**
     * The result comes back to onActivityResult under CAMERA_REQUEST.
     */
    public void callCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("crop", "true");
        cameraIntent.putExtra("aspectX", 0);
        cameraIntent.putExtra("aspectY", 0);
        cameraIntent.putExtra("outputX", 200);
        cameraIntent.putExtra("outputY", 150);

        // start the image capture Intent
        startActivityForResult(cameraIntent, CAMERA_REQUEST);

    }
    public void callGallery(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 150);

        // return-data asks the picker to put the bitmap in the data extra, which onActivityResult
        // tries before the Uri.
        intent.putExtra("return-data", true);
        // open the image picker chooser
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_GALLERY );

    }


    /**
     * Posts the form to the server off the main thread and shows a cancellable progress dialog
     * meanwhile. Its own success field hides the activity's field and is what onPostExecute
     * checks.
     */
    public class sendBerita extends AsyncTask<String, String, String> {
        JSONArray hasil;
        ProgressDialog pDialog;

        String success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BeritaFormActivity.this);
            pDialog.setMessage("Mohon tunggu, ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


            // Each value comes by position from the execute call in save; the names are the POST
            // parameter names.
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("judul", args[0]));
            nvp.add(new BasicNameValuePair("autor", args[1]));
            nvp.add(new BasicNameValuePair("sumber", args[2]));
            nvp.add(new BasicNameValuePair("berita", args[3]));
            nvp.add(new BasicNameValuePair("tanggal", args[4]));
            nvp.add(new BasicNameValuePair("gambar", args[5]));
            nvp.add(new BasicNameValuePair("userID", args[6]));
            nvp.add(new BasicNameValuePair("action", args[7]));
            nvp.add(new BasicNameValuePair("id", args[8]));

            Log.e(TAG, "action "+args[7]);
            Log.e(TAG, "idberita nya "+args[8]);
            JSONObject json ;
            try {
                url="http://api.example/app/berita.php";
                json = jsonParser.makeHttpRequest(url, "POST", nvp);
                Log.e(TAG, "url "+url);

                // Only the exact string submitBeritaSukses counts as success. In that case the
                // reply's berita array is merged into the local table.
                success=json.getString("success");
                Log.e(TAG, "Sukses nya? "+success);
                if (success.equals("submitBeritaSukses")){
                    hasil = json.getJSONArray("berita");
                    Log.e(TAG, "hasil nya"+hasil);
                    // loop json array
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject item = hasil.getJSONObject(i);
                        // each article its own object, so one without a picture keeps none
                        berita = new Berita();
                        berita.setId(Integer.parseInt(item.getString("id").trim()));
                        berita.setJudul(item.getString("judul").trim());
                        berita.setAutor(item.getString("autor").trim());
                        berita.setSumber(item.getString("sumber").trim());
                        // An empty gambar string leaves the image unset instead of decoding it to
                        // zero bytes.
                        if(!item.getString("gambar").trim().isEmpty())berita.setGambar(Base64.decode(item.getString("gambar").trim(), Base64.DEFAULT));
                        berita.setBerita(item.getString("berita").trim());
                        berita.setCreatedBy(item.getString("createdBy").trim());
                        berita.setCreatedDate(item.getString("createdDate").trim());
                        berita.setLastUpdate(item.getString("lastUpdate").trim());
                        berita.setTanggal(Integer.parseInt(item.getString("tanggal").trim()));
                        berita.setFlag(item.getString("flag").trim());
                        berita.setStatus(item.getString("status").trim());

                        // update bila berita sdh ada di db, bila blom insert
                        int count = db.getCount("berita where id='"+berita.getId()+"'");
                        // An item is updated when a row with its id already exists and inserted
                        // otherwise, so the same id is not added twice.
                        if(count>0){
                            Log.e(TAG, "get berita on db with id "+item.getString("id").trim()+"  ada! ");
                            db.updateBerita(berita);
                        }else{
                            Log.e(TAG, "get berita on db with id "+item.getString("id").trim()+" tidak ada ");
                            db.addBerita(berita);
                        }

                    }

                }

            }catch(Exception e){
                // told by onPostExecute, which finds no success
                Log.e(TAG, "tidak bisa ambil data " + e);
            }
            // The return value goes unused; onPostExecute relies on the success field instead.
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            // Any failure in doInBackground, including a null reply or a missing key, leaves
            // success null or different. The failure toast then shows and the form stays open with
            // its draft.
            pDialog.dismiss();
            try{
                if ("submitBeritaSukses".equals(success)) {
                    Toast.makeText(getApplicationContext(), " Simpan Berita Sukses", Toast.LENGTH_LONG).show();
                    BeritaFormActivity.this.finish();
                    startActivity(new Intent(getApplicationContext(), BeritaMainActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), " gagal, cek koneksi", Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                // Opens BeritaMainActivity anyway if showing the result throws.
                startActivity(new Intent(getApplicationContext(),BeritaMainActivity.class));
            }
        }

    }
}

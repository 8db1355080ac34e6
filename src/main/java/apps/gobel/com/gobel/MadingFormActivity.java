/*
 * Edits one draft entry that lives in the local database as the row with id 0. On start it may
 * copy an existing row into that draft, makes sure the draft row exists, and then fills the four
 * text fields and the picture from it. Tapping the picture offers the camera or the gallery. The
 * returned image is saved into the draft together with the current text, and the screen restarts
 * to show it. The review button checks that all four fields have text, marks the draft for review
 * and opens the detail screen on id 0.
 */
package apps.gobel.com.gobel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Mading;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class MadingFormActivity extends AppCompatActivity {
    DatabaseHandler db = new DatabaseHandler(this);
    JSONParser jsonParser = new JSONParser();
    Mading mading, mdg;
    Bitmap gambar;
    /**
     * Request codes that onActivityResult switches on to tell a camera result from a gallery
     * result.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int PICK_FROM_GALLERY = 2;
    Button reviewMading ;
    private int day;
    private Calendar cal;
    String isi,judul,autor,sumber,tanggal,action,userID,foto,idMading,success,id,url ;
    EditText etJudul, etAutor, etSumber, etIsi;
    ImageView ivGambar;
    byte[] gambarMading;
    private String TAG = "MadingForm";
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mading_form);
        Toolbar tool = (Toolbar) findViewById(R.id.action_bar);
        tool.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        tool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });
        // The userID read here is stamped as createdBy when the draft is sent to review.
        session = new SessionManager(getApplicationContext());
        userID = session.getUserDetails().get("userID");
        cal = Calendar.getInstance();
        // The day of the month four days ahead, kept as a plain number: on the 10th it is 14. It
        // is stored as the draft's tanggal on every save.
        day = cal.get(Calendar.DAY_OF_MONTH) + 4;
        // The order of these labels fixes the index that the dialog listener receives: 0 opens the
        // camera and 1 opens the gallery.
        String[] chose = {"Ambil dari Camera", "Ambil dari Galleri"};
        ArrayAdapter<String> adapterChose = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, chose);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Pilih Sumber Gambar");
        builder.setAdapter(adapterChose,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("Selected Item", String.valueOf(which));
                        if (which == 0) {
                            //Code to handle '0' i.e. first option
                            callCamera();
                        }
                        if (which == 1) {
                            //Code to handle '1' i.e. second option
                            callGallery();
                        }
                    }
                });

        // Built once here and shown again on each tap of the picture.
        final AlertDialog dialog = builder.create();

        reviewMading = (Button)findViewById(R.id.btnReview);
        etJudul = (EditText)findViewById(R.id.judul);
        etAutor = (EditText)findViewById(R.id.autor);
        etSumber = (EditText)findViewById(R.id.sumber);
        etIsi = (EditText)findViewById(R.id.isi);
        ivGambar = (ImageView)findViewById(R.id.gambar);
        judul = etJudul.getText().toString();
        autor = etAutor.getText().toString();
        sumber = etSumber.getText().toString();
        isi  = etIsi.getText().toString();
        tanggal = String.valueOf(day);
        mading = new Mading();
        // When an id extra arrives as a String, that stored row is copied into the draft. Its text
        // and picture are taken over, and when its id is positive the id text goes into flag so
        // the draft records which row it came from. The id must parse as an integer, or parseInt
        // throws.
        if(this.getIntent().getStringExtra("id") != null){
            Log.e(TAG, "getIntent().getStringExtra(id) "+this.getIntent().getStringExtra("id")) ;
            id = this.getIntent().getStringExtra("id");
            Mading source = db.getMading(Integer.parseInt(id));
            if(source.getId()>0) {
                Log.e(TAG,"masuk id lebih dari 0");
                mading.setFlag(id);
            }
            mading.setJudul(source.getJudul()) ;
            mading.setBerita(source.getBerita()) ;
            mading.setAutor(source.getAutor()) ;
            mading.setSumber(source.getSumber()) ;
            mading.setGambar(source.getGambar()) ;
            db.updateMading(mading);
        }else{
            Log.e(TAG,"gak ada intent ");
        } int countMadingTemp = db.getCount("mading where id=0");
        if(countMadingTemp <= 0){
            Log.e(TAG,"gak masuk countMadingTemp");
            mading.setTanggal(day);
            mading.setId(0);
            db.addMading(mading);
        }Log.e(TAG,"countMadingTemp "+countMadingTemp);

        // Reloaded from the database so the fields show what is stored, including any copy made
        // above.
        mading = db.getMading(0);
        Log.e(TAG,"berita with id 0 "+mading.getId());
        Log.e(TAG,"berita flag id 0 "+mading.getFlag());

        etJudul.setText(mading.getJudul());
        etAutor.setText(mading.getAutor());
        etSumber.setText(mading.getSumber());
        etIsi.setText(mading.getBerita());
        // With no stored bytes the view keeps its layout image. Bytes that BitmapFactory cannot
        // decode give null and fall back to the launcher icon.
        if (mading.getGambar() != null) {
            gambarMading = mading.getGambar();
            ByteArrayInputStream imageStream = new ByteArrayInputStream(gambarMading);
            gambar = BitmapFactory.decodeStream(imageStream);
            if (gambar != null) {
                ivGambar.setImageBitmap(gambar);
            } else {
                ivGambar.setImageResource(R.mipmap.ic_launcher);
            }
        }
        // Each tap on the picture opens the source chooser built above, and the result lands in
        // onActivityResult.
        ivGambar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        reviewMading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order title, author, source, body, after trimming
                // spaces. Only the first empty one is reported, and nothing is saved until all
                // four have text.
                if (etJudul.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Judul gak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (etAutor.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "autor A tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (etSumber.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "sumber B tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (etIsi.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Isi Berita tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    // Text is saved untrimmed into the draft along with the session user and
                    // status review. The detail screen is then asked for the draft through the
                    // String id "0".
                    Mading brt = db.getMading(0);
                    brt.setJudul(etJudul.getText().toString());
                    brt.setSumber(etSumber.getText().toString());
                    brt.setAutor(etAutor.getText().toString());
                    brt.setBerita(etIsi.getText().toString());
                    brt.setTanggal(day);
                    brt.setCreatedBy(userID);
                    brt.setStatus("review");
                    db.updateMading(brt);
                    Intent in = new Intent(MadingFormActivity.this,MadingDetailActivity.class);
                    in.putExtra("id","0");
                    startActivity(in);
                }
            }
        });

    }
    /**
     * CLEAR_TOP closes the screens above an existing MainActivity in the task instead of stacking
     * a new one on top. The back key and the toolbar arrow both come here.
     */
    private void goToMainActivity() {
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    @Override
    public void onBackPressed() {
        goToMainActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker leaves the draft and the form untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // ACTION_IMAGE_CAPTURE without an output location returns a small bitmap
                        // under the key data.
                        Bitmap yourImage = extras.getParcelable("data");
                        // convert bitmap to byte
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect. The bytes
                        // become the draft's picture.
                        yourImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] imageInByte = stream.toByteArray();
                        Log.e(TAG,imageInByte.toString());
                        // The current text is saved together with the picture so that typed input
                        // survives the restart below.
                        Mading brt = db.getMading(0);
                        brt.setJudul(etJudul.getText().toString());
                        brt.setSumber(etSumber.getText().toString());
                        brt.setAutor(etAutor.getText().toString());
                        brt.setBerita(etIsi.getText().toString());
                        brt.setTanggal(day);
                        brt.setGambar(imageInByte);
                        db.updateMading(brt);
                        // The form restarts so it can read the new picture back from the database.
                        // This extra is an int, so getStringExtra in the new instance returns
                        // null, and onCreate goes straight to the draft row without copying a
                        // source row.
                        Intent in = new Intent(getApplicationContext(),MadingFormActivity.class);
                        in.putExtra("id",0);
                        startActivity(in);
                        finish();
                    }
                    break;

                case PICK_FROM_GALLERY:
                    Bundle extras2 = data.getExtras();
                    // a picker may answer with the picture's content address alone, without the
                    // "data" bitmap
                    Bitmap yourImage = extras2 == null ? null : extras2.getParcelable("data");
                    if (yourImage == null && data.getData() != null) {
                        try {
                            // Reads the full-size image from the content address. Any read failure
                            // is logged and leaves yourImage null, so nothing is saved.
                            yourImage = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        } catch (Exception e) {
                            Log.e(TAG, "gambar tidak bisa dibaca " + e);
                        }
                    }
                    if (yourImage != null) {
                        // convert bitmap to byte
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        yourImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] imageInByte = stream.toByteArray();

                        // Same save as after the camera: current text plus the new picture bytes
                        // go into the draft row.
                        Mading brt = db.getMading(0);
                        brt.setJudul(etJudul.getText().toString());
                        brt.setSumber(etSumber.getText().toString());
                        brt.setAutor(etAutor.getText().toString());
                        brt.setBerita(etIsi.getText().toString());
                        brt.setTanggal(day);
                        brt.setGambar(imageInByte);
                        db.updateMading(brt);
                        // Same restart as after the camera, again with an int extra, so no source
                        // row is copied.
                        Intent in = new Intent(getApplicationContext(),MadingFormActivity.class);
                        in.putExtra("id",0);
                        startActivity(in);
                        finish();
                    }
                    break;
            }
        }
    }
    /**
     * The result returns to onActivityResult under CAMERA_REQUEST, where only a bitmap in the data
     * extra is used.
     */
    public void callCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("crop", "true");
        cameraIntent.putExtra("aspectX", 0);
        cameraIntent.putExtra("aspectY", 0);
        cameraIntent.putExtra("outputX", 200);
        cameraIntent.putExtra("outputY", 150);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * ACTION_GET_CONTENT inside a chooser lets the user pick any app that offers images.
     * return-data asks for the bitmap in the result extras, and onActivityResult falls back to the
     * content address when that bitmap is absent.
     */
    public void callGallery(){
        Intent intent = new Intent();
// Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_GALLERY);
    }
}

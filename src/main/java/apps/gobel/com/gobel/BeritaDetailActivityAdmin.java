/*
 * Admin view of one stored record: it loads the record from DatabaseHandler by the Intent's string
 * id, shows its fields and picture, and offers publish, edit and delete. Publish and delete both
 * run sendActionBerita. That AsyncTask POSTs the record id, the session's userID and an action
 * name, then acts on the "success" string of the JSON reply. The task and the activity share the
 * fields berita and success: doInBackground writes them on a worker thread and onPostExecute reads
 * them on the UI thread. For a publish, the local database is synced in the background; for a
 * delete, the local row is removed only after the reply.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Berita;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BeritaDetailActivityAdmin extends AppCompatActivity {
    private static final String TAG = "BeritaDetail";
    DatabaseHandler db=new DatabaseHandler(this);
    SessionManager session;
    Berita berita;
    TextView judul,autor,sumber,isiBerita;
    Button publish;
    ImageView ivBeritaGambar;
    Bitmap theImage;
    int imageId;
    byte[] imageBytes;
    /**
     * success carries the server's answer from doInBackground to onPostExecute, and it is null
     * until a reply has been parsed.
     */
    String userID,url,success;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_detail_activity_admin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });
        session=new SessionManager(getApplicationContext());
        // userID is read from the session once here and sent with each publish or delete request
        // started from this screen.
        userID=session.getUserDetails().get("userID");
        String id=getIntent().getStringExtra("id");
        Log.e(TAG, "id " + id);
        // Same precondition as the read-only screen: the "id" extra must parse as an int, or
        // onCreate throws.
        berita=db.getBerita(Integer.parseInt(id));
        Log.e(TAG, "berita tanggal  " + berita.getTanggal());
        judul=(TextView)findViewById(R.id.tvBeritaJudul);
        judul.setText(berita.getJudul());
        autor=(TextView)findViewById(R.id.tvBeritaAutor);
        autor.setText(berita.getAutor());
        sumber=(TextView)findViewById(R.id.tvBeritaSumber);
        sumber.setText(berita.getSumber());
        isiBerita=(TextView)findViewById(R.id.tvBerita);
        isiBerita.setText(berita.getBerita());
        ivBeritaGambar=(ImageView)findViewById(R.id.ivBeritaGambar);
        ivBeritaGambar.setImageResource(R.mipmap.ic_launcher);
        ivBeritaGambar.setVisibility(View.GONE);
        // The picture view only becomes visible when the stored bytes decode to a bitmap;
        // otherwise it stays GONE.
        if(berita.getGambar()!=null){
            imageBytes=berita.getGambar();
            ByteArrayInputStream imageStream = new ByteArrayInputStream(imageBytes);
            theImage = BitmapFactory.decodeStream(imageStream);
            if(theImage!=null){
                ivBeritaGambar.setImageBitmap(theImage);
                ivBeritaGambar.setVisibility(View.VISIBLE);
            }else{
                ivBeritaGambar.setImageResource(R.mipmap.ic_launcher);
            }
        }

        publish=(Button)findViewById(R.id.btnPublish);
        // The button is hidden only when status equals "publish" exactly; a null status or any
        // other value leaves it clickable.
        if(berita.getStatus()!=null){
            if(berita.getStatus().toString().contentEquals("publish")){
                publish.setVisibility(View.GONE);
            }
        }
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The arguments are positional (id, userID, action name) and are read as
                    // args[0], args[1] and args[2] in doInBackground.
                    new sendActionBerita().execute(berita.getId().toString(),userID,"publishBerita");
                }catch (Exception e){

                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_action, menu);
        // Returning true makes the inflated delete and edit items appear in the action bar.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_menu_delete:
                delete();
                break;
            case R.id.action_menu_edit:
                // go to form edit
                Intent in=new Intent(getApplicationContext(),BeritaFormActivity.class);
                // The form receives the id as a string under the same "id" key that onCreate here
                // reads.
                in.putExtra("id",berita.getId().toString());
                startActivity(in);
                break;
            case android.R.id.home:
                // go to home;
                goToMainActivity();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void goToMainActivity(){
        // go to main activity
        Intent in=new Intent(getApplicationContext(),BeritaMainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }
    /**
     * Deletion waits for confirmation. Only the positive button starts the request, and the local
     * row is removed only once the server answers "deleteBeritaSukses".
     */
    private void delete(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Yakin mau hapus  "+berita.getId()+" ? setelah terhapus tidak dapat dikembalikan lagi.");
        builder.setTitle("Delete");
        builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    new sendActionBerita().execute(berita.getId().toString(),userID,"deleteBerita");
                }catch (Exception e){

                }
            }
        });
        builder.setNegativeButton("Gak Jadi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert=builder.create();
        alert.setIcon(android.R.drawable.ic_menu_delete);
        alert.show();
    }

    /**
     * One request per execute: the progress dialog opens on the UI thread, the POST and any
     * publish-time database writes run off it, and the outcome is reported after the dialog is
     * dismissed.
     */
    public class sendActionBerita extends AsyncTask<String,String,String>{
        ProgressDialog pDialog;
        JSONArray hasil;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url="https://www.news-server.example/app/relasi.php";
            pDialog = new ProgressDialog(BeritaDetailActivityAdmin.this);
            pDialog.setMessage("Sending Data...");
            pDialog.setIndeterminate(false);
            // Cancelling only dismisses the dialog; the request keeps running, and onPostExecute
            // still reports its outcome.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String ... args) {
            JSONParser jParser=new JSONParser();
            List<NameValuePair> nvp=new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("id",args[0]));
            nvp.add(new BasicNameValuePair("userID",args[1]));
            nvp.add(new BasicNameValuePair("action",args[2]));
            url="https://www.news-server.example/app/berita.php";
            // The reply is used directly. If it is null or lacks "success", getString throws and
            // the catch below clears success.
            JSONObject json=jParser.makeHttpRequest(url,"POST",nvp);
            try {
                success=json.getString("success");
                Log.e(TAG, "Sukses nya? " + success);
                // Only a publish reply carries a "berita" array to sync. For a delete reply this
                // block is skipped, and berita keeps the record loaded in onCreate.
                if(success.equals("publishBeritaSukses")){
                    hasil=json.getJSONArray("berita");
                    // A single Berita object is reused for every array element and written to the
                    // database once per element, so after the loop the field holds the last
                    // element.
                    berita=new Berita();
                    Log.e(TAG, "hasil nya"+hasil);
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);
                        berita.setId(Integer.parseInt(c.getString("id").trim()));
                        berita.setJudul(c.getString("judul").trim());
                        berita.setAutor(c.getString("autor").trim());
                        berita.setSumber(c.getString("sumber").trim());
                        // An empty "gambar" string leaves the picture field unset. Otherwise the
                        // text is Base64-decoded into the bytes that the detail screens later
                        // decode as a bitmap.
                        if(!c.getString("gambar").trim().isEmpty()){
                            berita.setGambar(Base64.decode(c.getString("gambar").trim(), Base64.DEFAULT));
                        }

                        berita.setBerita(c.getString("berita").trim());
                        berita.setCreatedBy(c.getString("createdBy").trim());
                        berita.setCreatedDate(c.getString("createdDate").trim());
                        berita.setLastUpdate(c.getString("lastUpdate").trim());
                        // tanggal arrives as text and must parse as an int. A failure jumps to the
                        // catch, which treats the whole reply as failed, although rows saved for
                        // earlier elements stay written.
                        berita.setTanggal(Integer.parseInt(c.getString("tanggal").trim()));
                        berita.setFlag(c.getString("flag").trim());
                        berita.setStatus(c.getString("status").trim());
                        // the id has already been parsed as a number, so only digits reach the query
                        int beritaCount = db.getCount("berita where id='"+ berita.getId()+"'");
                        // A count above zero means a row with this id already exists, so the
                        // record is either updated or added for each element, never both.
                        if(beritaCount>0){
                            Log.e(TAG,"get berita on db with id "+ c.getString("id").trim()+"  ada! ");
                            db.updateBerita(berita);
                        }else {
                            Log.e(TAG,"get berita on db with id "+ c.getString("id").trim()+" tidak ada ");
                            db.addBerita(berita);
                        }
                    }
                }


            }catch (Exception e){
                Log.e(TAG, "tidak bisa ambil data");
                // a failed request must not be told by an earlier one's answer
                success = null;
            }
            // The return value is not used; the result reaches onPostExecute through the success
            // field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try{
                // After a failed request, success is null, so equals throws here and the catch
                // shows the connection message instead of a result.
                if(success.equals("deleteBeritaSukses")){
                    Log.e(TAG,"cek isi nya selectedList "+berita.getId());
                    // The delete path never replaces berita, so the record deleted locally is the
                    // one shown on this screen.
                    db.deleteBerita(berita);
                    Toast.makeText(getApplicationContext(),"Delete Berita Sukses ",Toast.LENGTH_LONG).show();
                    // jalankan class lain
                    startActivity(new Intent(BeritaDetailActivityAdmin.this, BeritaMainActivity.class));
                    // akhiri class ini
                    finish();
                }else if(success.equals("publishBeritaSukses")){
                    // Hiding the button matches what onCreate does for a record whose status is
                    // "publish".
                    publish.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),"Publish Berita Sukses ",Toast.LENGTH_LONG).show();
                }
                else{
                    // Any other reply string ends up here, whether the request was a publish or a
                    // delete.
                    Toast.makeText(getApplicationContext(),"Delete Gagal.!!",Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                Toast.makeText(getApplicationContext(),"periksa koneksi anda gan.!!",Toast.LENGTH_LONG).show();
            }
        }
    }
}

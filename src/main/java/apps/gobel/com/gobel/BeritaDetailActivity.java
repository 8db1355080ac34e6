/*
 * Shows one record loaded through DatabaseHandler by the string id passed in the launching Intent.
 * It fills the title, author, source and body text views, plus an optional picture decoded from
 * the record's bytes with BitmapFactory. The toolbar's back icon returns to MainActivity instead
 * of simply finishing.
 */
package apps.gobel.com.gobel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.gobel.com.gobel.model.Berita;
import apps.gobel.com.gobel.utility.DatabaseHandler;

import java.io.ByteArrayInputStream;

public class BeritaDetailActivity extends AppCompatActivity {
    private static final String TAG = "BeritaDetail";
    DatabaseHandler db=new DatabaseHandler(this);
    Berita berita;
    TextView judul,autor,sumber,isiBerita;
    ImageView ivBeritaGambar;
    Bitmap theImage;
    int imageId;
    byte[] imageBytes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });
        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle("Detail Berita");
        actionBar.setSubtitle("");
        actionBar.show();
        // The caller must put a numeric string under "id"; a missing or non-numeric extra makes
        // Integer.parseInt throw, and onCreate fails before any view is filled.
        String id=getIntent().getStringExtra("id");
        Log.e(TAG, "id " + id);
        berita=db.getBerita(Integer.parseInt(id));
        Log.e(TAG, "berita tanggal expired " + berita.getTanggal());
        judul=(TextView)findViewById(R.id.tvBeritaJudul);
        judul.setText(berita.getJudul());
        autor=(TextView)findViewById(R.id.tvBeritaAutor);
        autor.setText("Penulis : "+berita.getAutor());
        sumber=(TextView)findViewById(R.id.tvBeritaSumber);
        sumber.setText("Sumber : "+ berita.getSumber());
        isiBerita=(TextView)findViewById(R.id.tvBerita);
        isiBerita.setText(berita.getBerita());
        ivBeritaGambar=(ImageView)findViewById(R.id.ivBeritaGambar);
        // The image view starts hidden with the launcher icon set, so a record without picture
        // bytes shows no image area at all.
        ivBeritaGambar.setImageResource(R.mipmap.ic_launcher);
        ivBeritaGambar.setVisibility(View.GONE);
        if(berita.getGambar()!=null){
            imageBytes=berita.getGambar();
            ByteArrayInputStream imageStream = new ByteArrayInputStream(imageBytes);
            theImage = BitmapFactory.decodeStream(imageStream);
            // decodeStream returns null for bytes that don't form a recognised image; in that case
            // the launcher icon is set again but the view stays GONE.
            if(theImage!=null){
                ivBeritaGambar.setImageBitmap(theImage);
                ivBeritaGambar.setVisibility(View.VISIBLE);
            }else{
                ivBeritaGambar.setImageResource(R.mipmap.ic_launcher);
            }
        }
        Log.e(TAG, "status berita " + berita.getStatus());
    }
    private void goToMainActivity(){
        // go to main activity
        Intent in=new Intent(getApplicationContext(),MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task and brings
        // that instance forward, instead of stacking a second copy on the back stack.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }
}

/*
 * Shows the news items stored on the device in a list, after first deleting any stored item with
 * id 0. Tapping an item opens BeritaDetailActivityAdmin with that item's id, the floating button
 * opens BeritaFormActivity, and the toolbar arrow returns to MainActivity. The list is read once
 * in onCreate from the DatabaseHandler, which the inner getAllBerita task also writes to, when
 * run, as it downloads news from the server.
 */
package apps.gobel.com.gobel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.gobel.com.gobel.ListAdapter.ListAdapterBerita;
import apps.gobel.com.gobel.model.Berita;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeritaMainActivity extends AppCompatActivity {

    private static final String TAG = "Berita";
    private DatabaseHandler db;
    SessionManager session;
    private String userID;

    private List<Berita> list;
    private Berita selectedList;
    private ListView listView;
    private ListAdapterBerita adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_main);

        db = new DatabaseHandler(getApplicationContext());

        // The argument is a table name followed by a where clause, so the count is the number of
        // stored news rows with id 0; any such row is fetched and deleted before the list is
        // loaded at the end of onCreate.
        int countBeritaTemp = db.getCount("berita where id=0");

        Log.e(TAG, "berita id 0 = "+countBeritaTemp);
        if(countBeritaTemp>0){
            Berita brt =new Berita();
            brt= db.getBerita(0);
            db.deleteBerita(brt);
        }

        session = new SessionManager(getApplicationContext());
        userID = session.getUserDetails().get("userID");

        listView = (ListView)findViewById(R.id.berita_listview_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        // The arrow goes to MainActivity through goToMainActivity, while the system back key only
        // finishes this activity in onBackPressed.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent berita = new Intent(BeritaMainActivity.this,BeritaFormActivity.class);
                startActivity(berita);
            }
        });
        // The adapter and its click listener are attached only when the list has at least one
        // item; with an empty list the ListView gets no adapter and shows nothing.
        list = db.getAllBeritaAdmin();
        if(list.size()>0){
            populateListView();
        }

    }

    private void populateListView(){
        adapter = new ListAdapterBerita(getApplicationContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                selectedList = (Berita) adapter.getItem(pos);
                Intent in = new Intent(getApplicationContext() ,
                        BeritaDetailActivityAdmin.class);
                // The id travels as a string extra named id, so an item with id 7 sends "7" and
                // the detail screen has to parse it back.
                in.putExtra("id", selectedList.getId().toString());
                startActivity(in);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void goToMainActivity(){
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP makes Android close the activities above an existing MainActivity in the back
        // stack instead of stacking a second one.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }
    /**
     * Downloads news as JSON and stores it through db; it always returns null, so its only effect
     * is on the database.
     */
    private class getAllBerita extends AsyncTask<String, Void, String> {
        String url;
        Berita berita;
        String success;

        @Override
        protected String doInBackground(String... params) {
            url = "http://api.example/app/berita.php";
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(url);
            berita = new Berita();
            try {
                success = json.getString("success");
                // The array is read before the status check, so a reply without a berita array
                // ends in the catch even when the status is not dapetBerita.
                JSONArray hasil = json.getJSONArray("berita");
                if(success.equals("dapetBerita")){
                    for(int i=0;i<hasil.length();i++){
                        JSONObject c = hasil.getJSONObject(i);
                        // An id or tanggal that is not an integer throws NumberFormatException,
                        // which the catch logs and which ends the loop at that element.
                        berita.setId(Integer.parseInt(c.getString("id").trim()));
                        berita.setJudul(c.getString("judul").trim());
                        berita.setAutor(c.getString("autor").trim());
                        berita.setSumber(c.getString("sumber").trim());
                        // The image is decoded from Base64 only when the gambar text is not empty
                        // after trimming; otherwise the gambar setter is not called for this
                        // element.
                        if(!c.getString("gambar").trim().isEmpty()) {
                            berita.setGambar(Base64.decode(c.getString("gambar").trim(), Base64.DEFAULT));
                        }
                        berita.setBerita(c.getString("berita").trim());
                        berita.setCreatedBy(c.getString("createdBy").trim());
                        berita.setCreatedDate(c.getString("createdDate").trim());
                        berita.setLastUpdate(c.getString("lastUpdate").trim());
                        berita.setTanggal(Integer.parseInt(c.getString("tanggal").trim()));
                        berita.setFlag(c.getString("flag").trim());
                        int beritaCount = db.getBeritaCount();
                        Log.e(TAG,"a nya "+beritaCount);
                        // The item is stored only while the news table count is zero, so once any
                        // news row exists the following elements are logged and skipped.
                        if(db.getBeritaCount()>0){
                            Log.e(TAG,"ada Beritanya");
                        }else{
                            Log.e(TAG,"blom ada berita nya. insert");
                            db.addBerita(berita);
                        }
                    }
                }else{
                    Log.e(TAG, "tidak bisa ambil data 0");
                }
            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data ");
            }

            return null;
        }
    }
}

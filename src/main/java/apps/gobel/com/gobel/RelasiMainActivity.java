/*
 * Shows the signed-in user's relations (Relasi) from the local database in a searchable list, and
 * lets the user add one, open one, or delete one with a long press. onCreate reads the user ID
 * from the session and loads the list from DatabaseHandler. It then calls populateListView, which
 * binds the adapter and the click and long-press listeners. Confirming a delete runs
 * sendDeleteRelasi, which posts the request in the background and, if the server replies
 * "deleteSukses", removes the row from the local database and restarts this activity. The
 * selectedList, success and url fields are shared between the listeners and the background tasks.
 * Two more tasks build GET requests that delete a relation or fetch relations into the local
 * database.
 */
package apps.gobel.com.gobel;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.ListAdapterRelasi;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
public class RelasiMainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private static final String TAG = "RelasiMainActivity";
    /**
     * Local store that supplies the list in onCreate and loses a row in sendDeleteRelasi after the
     * server confirms the delete.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    private ListAdapterRelasi adapter;
    private List<Relasi> list;
    private ListView listView;
    Relasi relasi;
    String success, url;
    private String IdUser;
    SessionManager session;
    InterstitialAd mInterstitialAd;
    /**
     * Set by the last long press or click. The delete dialog and sendDeleteRelasi.onPostExecute
     * both read it, so it must be set before delete() runs.
     */
    private Relasi selectedList;
    private ActionMode.Callback amCallback;
    /**
     * Non-null while the delete action bar is shown. The long-press listener will not start a
     * second action mode while it is set.
     */
    private ActionMode actionMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relasi_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
                toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });



        session = new SessionManager(getApplicationContext());
        // Taken from the session's "userID" entry and later sent as the userID parameter of the
        // delete request.
        IdUser = session.getUserDetails().get("userID");


        Log.e(TAG, " session ID User " + IdUser);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RelasiMainActivity.this,RelasiFormActivity.class));
            }
        });
        listView = (ListView)findViewById(R.id.relasi_listview_main);
        // Menangani long press
        amCallback = new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu built in onCreateActionMode was not
                // changed.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Cleared here so the next long press can start a fresh action mode.
                actionMode = null;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                getMenuInflater().inflate(R.menu.action_delete, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_menu_delete:
                        delete();
                        break;
                }
                // Finishing the mode after any item click closes the bar, which leads to
                // onDestroyActionMode clearing actionMode.
                mode.finish();
                return false;
            }
        };

        // The list is loaded once here. Later deletes change this same list object, which the
        // adapter wraps.
        list = db.getAllRelasi();

        populateListView();
    }

    /**
     * Menghapus item yang dipilih
     *
     **/
    private void delete() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Kamu yakin mau hapus   " + selectedList.getNama() + " dari list relasi kamu ?")
                .setTitle("Delete");
        builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The friend ID goes in as args[0] and the user ID as args[1]. Any exception
                    // from starting the task is caught and ignored, so the list update below still
                    // runs.
                    new sendDeleteRelasi().execute(selectedList.getId().toString(),IdUser);
                } catch (Exception e) { }
                // The item leaves the in-memory list at once, before the server answers. The local
                // database row is only removed later, in onPostExecute, and only when the server
                // reports success.
                list.remove(list.indexOf(selectedList));
                populateListView();
                Toast.makeText(getApplicationContext(), selectedList.getNama() + " terhapus dari list relasi.", Toast.LENGTH_SHORT)
                        .show();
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

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
		/*
		 * Use the Search framework to set up the search view
		 * and respond to requests
		 */
        getMenuInflater().inflate(R.menu.activity_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.option_menu_search).getActionView();

        // Attaches this activity's searchable configuration to the search view.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Nama atau type ?");

        return true;
    }

    /**
     * Menampilkan daftar relasi
     *
     **/
    private void populateListView() {
        // A new adapter is built on each call, so it reflects the list's current contents after a
        // removal. The listeners are re-registered on the same ListView.
        adapter = new ListAdapterRelasi(getApplicationContext(), list);
        listView.setAdapter(adapter);

        // ketika di long press
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View v, int pos, long id) {
                // While an action mode is already open, the long press is not consumed and nothing
                // is selected.
                if (actionMode != null) {
                    return false;
                }
                actionMode = startActionMode(amCallback);
                v.setSelected(true);
                // The item comes from the adapter, the same adapter that onQueryTextChange
                // filters.
                selectedList = (Relasi) adapter.getItem(pos);
                return true;
            }
        });

        // ketika di klik
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                selectedList = (Relasi) adapter.getItem(pos);

                Intent in = new Intent(getApplicationContext(), RelasiDetailActivity.class);
                // The ID is passed to the detail screen as a string extra under the key "id".
                in.putExtra("id", selectedList.getId().toString());
                startActivity(in);
            }
        });
    }

    @Override
    public boolean onQueryTextChange ( String newText){
        // Every change to the query text re-filters the adapter, and the ListView shows the
        // filtered items.
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    /*
  kembali ke menu utama
    */
    private void goToMainActivity(){
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
        // stacking a new copy on top.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    @Override
    public void onBackPressed() {
        // The back key leads to MainActivity, the same as the toolbar's navigation icon.
        goToMainActivity();
    }

    /**
     * Posts a relation delete to the server while a progress dialog is shown. It reports the
     * outcome through the shared success field, not through its return value.
     */
    public class sendDeleteRelasi extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://www.app-backend.example/server/relasi.php";
            pDialog = new ProgressDialog(RelasiMainActivity.this);
            pDialog.setMessage("Sending Data...");
            pDialog.setIndeterminate(false);
            // A cancelable dialog can be dismissed with back, but the task keeps running.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            Log.e(TAG, "cek isi nya " + args[0] + " args 1 " + args[1]);

            // The parameter order is swapped relative to execute(): args[1] is the user ID and
            // args[0] is the friend being removed.
            nvp.add(new BasicNameValuePair("userID", args[1]));
            nvp.add(new BasicNameValuePair("friendID", args[0]));
            nvp.add(new BasicNameValuePair("action", "deleteRelasi"));

            url = "http://www.app-backend.example/server/relasi.php";

            JSONObject json = jParser.makeHttpRequest(url, "POST", nvp);
            try {

                // Runs on the background thread, and onPostExecute reads the same field. A reply
                // other than "deleteSukses" is only logged here, and onPostExecute decides what
                // the user sees.
                success = json.getString("success");
                if (!success.equals("deleteSukses")) {
                    Log.e(TAG, "tidak bisa ambil data 0");
                }

            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data 1111");
            }

            // The result is always null, because the outcome is carried by success.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            try {

                // If success was never assigned, this call throws, and the catch below shows the
                // connection message instead of a delete result.
                if (success.equals("deleteSukses")) {

                    Log.e(TAG, "cek isi nya selectedList " + selectedList.getId());

                    // Only at this point is the relation removed from the local database.
                    db.deleteRelasi(selectedList);

                    Toast.makeText(getApplicationContext(), "Delete Relasi Sukses ", Toast.LENGTH_LONG).show();

                    // Restarting the activity re-reads the list from the database, so it reflects
                    // the local delete.
                    startActivity(new Intent(RelasiMainActivity.this, RelasiMainActivity.class));
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), "Delete Gagal.!!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                Toast.makeText(getApplicationContext(), "periksa koneksi anda gan.!!", Toast.LENGTH_LONG).show();
            }
        }
    }


    private class deleteRelasi extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            if (params[0] == "delete") {
                JSONParser jParser = new JSONParser();
                // Sends the delete as a GET request, with the action, friend ID and session user
                // ID in the query string of a relative path.
                jParser.sendGetRequest("relasi.php?act=deleteRelasi&friendID=" + selectedList.getId().toString() + "&userID=" + IdUser);
            }
            return null;
        }
    }

    private class getAllRelasi extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Picks one of two fetch URLs, and both use the session user ID. If neither mode
            // matches, the shared url field keeps whatever value it last held.
            if(params[0] == "relasibyUserID"){
                Log.e(TAG, "relasibyUserID ");
                url = "http://www.app-backend.example/server/relasi.php?act=getAllRelasibyUserID&userID="+IdUser.toString();
            }else if(params[0] == "relasibyFriendID"){
                Log.e(TAG, "relasibyFriendID ");
                url = "http://www.app-backend.example/server/relasi.php?act=getAllRelasibyFriendID&userID="+IdUser.toString();
            }

            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(url);
            relasi = new Relasi();
            try {

                success = json.getString("success");
                JSONArray hasil = json.getJSONArray("relasi");

                // The "relasi" array is read before this check, so a reply without it throws into
                // the catch. Rows are stored only when success is "1".
                if (success.equals("1")) {
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);

                        // The ID arrives as a string and is parsed after trimming. A non-numeric
                        // value throws, and the catch ends the loop, leaving the rows already
                        // added in the database.
                        relasi.setId(Integer.parseInt(c.getString("id").trim()));
                        relasi.setFlag(c.getString("flag").trim());
                        relasi.setLastUpdate(c.getString("lastUpdate").trim());
                        relasi.setSekolah(c.getString("sekolah").trim());
                        relasi.setHandphone(c.getString("handphone").trim());
                        relasi.setUsername(c.getString("username").trim());
                        relasi.setType(c.getString("type").trim());
                        relasi.setTanggalLahir(c.getString("tanggalLahir").trim());
                        relasi.setStatus(c.getString("status").trim());
                        relasi.setJenisKelamin(c.getString("jenisKelamin").trim());
                        relasi.setNama(c.getString("nama").trim());

                        // Each parsed row is written to the local database, which feeds the list
                        // the next time onCreate runs.
                        db.addRelasi(relasi);
                    }
                } else {
                    Log.e(TAG, "tidak bisa ambil data 0");
                }

            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data ");
            }

            return null;
        }
    }
}

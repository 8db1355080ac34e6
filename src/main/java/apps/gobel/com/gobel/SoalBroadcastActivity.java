/*
 * Lets the user pick, from relations stored in the local database, who should receive a question,
 * and sends those picks to the quiz server. onCreate loads the question named by the "id" extra.
 * It turns every stored relation into an unchecked RelasiBroadcast row shown through
 * ListAdapterBroadcast. showResult collects the checked rows into the url field and starts Masuk.
 * Masuk requests that url off the main thread and closes the screen when the server reports
 * "bcSoalSuccess".
 */
package apps.gobel.com.gobel;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.ListAdapterBroadcast;
import apps.gobel.com.gobel.model.ListAdapterRelasi;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.model.RelasiBroadcast;
import apps.gobel.com.gobel.model.Soal;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.ServerRequest;
import apps.gobel.com.gobel.utility.SessionManager;
import apps.gobel.com.gobel.utility.TemporaryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class SoalBroadcastActivity extends AppCompatActivity
    implements SearchView.OnQueryTextListener {
  private static final String TAG = "BroadcastMainActivity";

  /**
   * Holds the rows; showResult reads their checked state back through getBox.
   */
  ListAdapterBroadcast boxAdapter;

  private RelasiBroadcast selectedList;

  private String idSoal;

  String success;

  /**
   * Rows backing the list, one per stored relation, filled in onCreate.
   */
  ArrayList<RelasiBroadcast> relasiBroadcast = new ArrayList<>();

  DatabaseHandler db = new DatabaseHandler(this);

  Soal soal;

  String url;
  private ServerRequest serverRequest;

  private ProgressDialog progressDialog;

  private ListView listView;

  TemporaryData temporaryData;

  List<String> listUserFriend = new ArrayList<>();

  private ActionMode actionMode;

  private ActionMode.Callback amCallback;

  private String IdUser;

  Intent intent;

  SessionManager session;

  private List<RelasiBroadcast> list;

  JSONObject jsonObject = new JSONObject();
  JSONArray jsonArray = new JSONArray();
  CheckBox cb;

  JSONParser jsonParser = new JSONParser();

  private ListAdapterRelasi adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_soal_broadcast);
    Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    temporaryData = new TemporaryData(getApplicationContext());

    idSoal = temporaryData.getTemporaryData().get("soal");

    Log.e(TAG, "gobel==========================================temp " + idSoal);

    String idnyaSoal = getIntent().getStringExtra("id");

    Log.e(TAG, "gobel==========================================extra intent " + idnyaSoal);

    // Question row chosen by the caller; its soalID goes into every tuple sent by showResult. A
    // missing or non-numeric extra throws here.
    soal = db.getSoal(Integer.parseInt(idnyaSoal));

    Log.e(TAG, "gobel==========================================soal nya " + soal.getSoalID());

    session = new SessionManager(getApplicationContext());

    HashMap<String, String> user = session.getUserDetails();

    IdUser = user.get("userID");

    Log.e(TAG, "gobel==========================================session " + IdUser);

    serverRequest = new ServerRequest();
    list = new ArrayList<>();

    // Each row takes the relation id both as id and, as a string, as the friend id, with the
    // current user as owner and the box unchecked. A failure while reading relations is logged and
    // leaves the list with whatever was already added.
    try {
      List<Relasi> r = db.getAllRelasi();
      for (Relasi relasi : r) {
        relasiBroadcast.add(new RelasiBroadcast(relasi.getId(), IdUser, relasi.getId().toString(),
            relasi.getNama(), relasi.getImage(), relasi.getType(), false));

        Log.e(TAG, "gobel isi relasi nya di broadcast " + relasi.getId() + " " + relasi.getNama());
      }
    } catch (Exception e) {
      Log.d(TAG, e.getMessage());
    }

    boxAdapter = new ListAdapterBroadcast(this, relasiBroadcast);

    // настраиваем список
    ListView lvMain = (ListView) findViewById(R.id.lvRelasiBroadcast);
    lvMain.setAdapter(boxAdapter);
  }

  /**
   * Appends a row for every stored relation to the relasiBroadcast field, as onCreate does, and
   * logs each one; the response argument is not read.
   */
  private List<RelasiBroadcast> processResponse(String response) {
    List<RelasiBroadcast> list = new ArrayList<>();

    try {
      List<Relasi> r = db.getAllRelasi();
      for (Relasi relasi : r) {
        relasiBroadcast.add(new RelasiBroadcast(relasi.getId(), IdUser, relasi.getId().toString(),
            relasi.getNama(), relasi.getImage(), relasi.getType(), false));

        Log.e(TAG, "cek " + relasi.getId() + " " + IdUser + " " + relasi.getId().toString() + " " +
            relasi.getNama());
      }
    } catch (Exception e) {
      Log.d(TAG, e.getMessage());
    }

    return list;
  }

  /**
   * Passes the search text to the adapter's filter and returns true so the search view treats the
   * change as handled.
   */
  @Override public boolean onQueryTextChange(String newText) {
    adapter.getFilter().filter(newText);
    return true;
  }

  /**
   * Returning false lets the search view apply its default submit action.
   */
  @Override public boolean onQueryTextSubmit(String query) {
    return false;
  }

  private void goToMainActivity() {
    Intent in = new Intent(getApplicationContext(), MainActivity.class);
    // Closing all the Activities
    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    startActivity(in);
  }

  /**
   * Builds one "(soalID,userID,friend)," tuple per checked row and appends the result to the
   * request url as the data parameter. With question 7, user 3 and friends 10 and 12 checked, data
   * is "(7,3,10),(7,3,12),". url must be set before Masuk runs, since the task reads it from the
   * field.
   */
  public void showResult(View v) throws JSONException {
    int i = 1;
    StringBuffer data = new StringBuffer();
    for (RelasiBroadcast p : boxAdapter.getBox()) {
      if (p.box) {
        data.append("(" + soal.getSoalID() + "," + IdUser + "," + p.userFriend + "),");

        i++;
      }
    }
    url = "http://www.quizserver.example/quizapp/insertBroadcastSoal.php?data=" + data.toString();
    Log.e(TAG, "gobel cek aaa" + url.toString());
    new Masuk().execute();

    Log.e(TAG, "gobel cek aaa" + data.toString());
  }

  /**
   * Sends the broadcast request off the main thread; the cancelable progress dialog is dismissed
   * in onPostExecute.
   */
  public class Masuk extends AsyncTask<String, String, String> {

    ProgressDialog pDialog;
    String success;

    ArrayList<HashMap<String, String>> contactList = new ArrayList<>();

    @Override protected void onPreExecute() {
      super.onPreExecute();
      Log.e(TAG, "masukkkkkkkkkkkkkkkkkk");
      pDialog = new ProgressDialog(SoalBroadcastActivity.this);
      pDialog.setMessage("Tunggu Bentar ya...");
      pDialog.setIndeterminate(false);
      pDialog.setCancelable(true);
      pDialog.show();
    }

    /**
     * Sends a GET to the url built by showResult. success is read first, then the "login" array.
     * An exception at any step, including a null response, is only logged.
     */
    @Override protected String doInBackground(String... arg0) {
      JSONParser jParser = new JSONParser();
      JSONObject json = jParser.getJSONFromUrl(url);
      try {
        success = json.getString("success");

        Log.e(TAG, "nilai =" + success);

        JSONArray hasil = json.getJSONArray("login");
        Log.e(TAG, "nilai hasil=" + hasil);
        if (success.equals("bcSoalSuccess")) {

          for (int i = 0; i < hasil.length(); i++) {
            hasil.getJSONObject(i);
          }
        } else {
          Log.e(TAG, "tidak bisa ambil data 0");
        }
      } catch (Exception e) {
        Log.e(TAG, "tidak bisa ambil data 1111");
      }
      return null;
    }

    /**
     * Closes the screen only for "bcSoalSuccess"; otherwise it shows a failure toast and stays
     * open.
     */
    @Override protected void onPostExecute(String result) {
      super.onPostExecute(result);
      pDialog.dismiss();
      if ("bcSoalSuccess".equals(success)) {
        Toast.makeText(getApplicationContext(), "sukeseeeesss gannn.!!", Toast.LENGTH_LONG)
            .show();
        finish();
      } else {
        Toast.makeText(getApplicationContext(), "gagal BC soal. cek koneksi!", Toast.LENGTH_LONG)
            .show();
      }
    }
  }
}

/*
 * Lists the quizzes stored on the device and downloads new ones from the server into that store.
 * onCreateView reads the user id from the session, shows the stored quizzes and starts cekKuis,
 * which posts the user id, inserts each returned question not yet stored for the same soalID and
 * sender, and reloads the list when done. The button sends the typed quiz code through
 * GetKuisByKode, which stores questions the same way and then, by the server's status, opens
 * KuisActivity or shows a message. Both tasks share the fragment's url, success, kuis and db
 * fields, and tapping a row opens SoalAnswerActivity for that quiz.
 */
package apps.gobel.com.gobel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.ListAdapterNotif;
import apps.gobel.com.gobel.model.Kuis;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class KuisFragmentActivity extends Fragment {
    private static final String TAG = "KuisFragment";

    View rootview ;
    String url;
    String success;
    private String IdUser;
    String userID;
    Kuis kuis;
    Button getKuis;
    EditText kodeKuis;
    private List<Kuis> list;
    private Kuis selectedList;
    private ListView listView;
    private ListAdapterNotif adapter;
    private DatabaseHandler db;
    SessionManager session;

    JSONParser jsonParser = new JSONParser();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview =inflater.inflate(R.layout.activity_kuis_fragment, container, false);

        session = new SessionManager(getActivity().getApplicationContext());
        // IdUser is sent as the userID parameter of both server requests; it is read once each
        // time the view is created.
        IdUser = session.getUserDetails().get("userID");
        Log.d("relasimain", "==========================================session " + IdUser);
        kodeKuis = (EditText) rootview.findViewById(R.id.etFormKuis);
        getKuis = (Button) rootview.findViewById(R.id.buttonGetKuis);
        getKuis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only codes are refused with a toast, but the text is sent
                // untrimmed, so " AB1 " reaches the server with its spaces.
                if(kodeKuis.getText().toString().trim().length()>0){
                    String strkodekuis=kodeKuis.getText().toString();
                    new GetKuisByKode().execute(strkodekuis);
                }else{
                    Toast.makeText(getActivity(), "Kode Kuis masih kosong gan.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // This one handler serves the list queries on the UI thread and the lookups and inserts of
        // both background tasks.
        db = new DatabaseHandler(getActivity());
        listView = (ListView)rootview.findViewById(R.id.notif_listview_main);
        // The list is read before cekKuis starts: both use this one handler, which cekKuis closes
        // from its background thread. cekKuis adds the quizzes it inserts when it is done.
        list = db.getAllKuis();
        new cekKuis().execute();
        populateListView();

        return rootview;
    }

    private void populateListView(){
        adapter = new ListAdapterNotif(getActivity().getApplicationContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                selectedList = (Kuis) adapter.getItem(pos);
                Log.e(TAG, "id Soal"+selectedList.getId());
                Intent in = new Intent(getActivity().getApplicationContext() ,
                        SoalAnswerActivity.class);
                // The quiz's row id, not its soalID, is passed as a string extra named id.
                in.putExtra("id",selectedList .getId().toString());
                startActivity(in);
            }
        });
    }
    /**
     * CLEAR_TOP brings back an existing MainActivity and closes what is above it in the back
     * stack.
     */
    private void goToMainActivity(){
        Intent in = new Intent(getActivity().getApplicationContext(), MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }
    /**
     * Fragment declares no back-press callback, so this runs only when called directly; it returns
     * to MainActivity.
     */
    public void onBackPressed() {
        goToMainActivity();
    }

    /**
     * Builds the text passed to db.getCount for one question by its soalID and sender. Each value
     * is quoted by DatabaseUtils.sqlEscapeString, which wraps it in single quotes and doubles any
     * quote inside: soalID 12 and sender u'7 give kuis where soalID='12' and pengirim='u''7'. A
     * null value becomes the text null and is quoted the same way.
     */
    private static String kuisWhere(String soalID, String pengirim) {
        return "kuis where soalID=" + DatabaseUtils.sqlEscapeString(String.valueOf(soalID))
                + " and pengirim=" + DatabaseUtils.sqlEscapeString(String.valueOf(pengirim));
    }


    /**
     * Posts the user id to the cekKuis endpoint and stores the questions in the reply; it takes no
     * arguments and returns null.
     */
    public class cekKuis extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e(TAG, "gobel service masuk di cek Kuis ");
                List<NameValuePair> nvp = new ArrayList<NameValuePair>();
                nvp.add(new BasicNameValuePair("userID", IdUser));
                url = "http://api.example/app/cekKuis.php";

                JSONObject json = jsonParser.makeHttpRequest(url, "POST", nvp);
                success = json.getString("kuis");
                // The soal array is read before the status is checked, so a reply lacking it lands
                // in the catch even when kuis is ada.
                JSONArray hasil = json.getJSONArray("soal");
                Log.e(TAG, hasil.toString());
                if (success.equals("ada")) {
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject obj = hasil.getJSONObject(i);
                        kuis = new Kuis();
                        kuis.setId(obj.getInt("id"));
                        kuis.setPertanyaan(obj.getString("pertanyaan"));
                        kuis.setPilihanA(obj.getString("pilihanA"));
                        kuis.setPilihanB(obj.getString("pilihanB"));
                        kuis.setPilihanC(obj.getString("pilihanC"));
                        kuis.setPilihanD(obj.getString("pilihanD"));
                        kuis.setPilihanE(obj.getString("pilihanE"));
                        kuis.setMataPelajaran(obj.getString("mataPelajaran"));
                        kuis.setPengirim(obj.getString("userID"));
                        kuis.setStatus(obj.getString("status"));
                        kuis.setTypeSoal(obj.getString("typeSoal"));
                        kuis.setSoalID(obj.getString("soalID"));
                        kuis.setKodeKuis(obj.getString("kodeKuis"));
                        // A point value that is not an integer throws here and ends the loop in
                        // the catch; questions inserted for earlier elements stay stored.
                        kuis.setPoint(Integer.parseInt(obj.getString("point")));
                        int kuisCount = db.getCount(kuisWhere(kuis.getSoalID(), kuis.getPengirim()));
                        Log.e(TAG, "a nya " + kuisCount);
                        // Insertion is keyed on soalID plus sender, not on id, so a question
                        // already stored by an earlier check or code download is skipped.
                        if (db.getCount(kuisWhere(kuis.getSoalID(), kuis.getPengirim())) > 0) {
                            Log.e(TAG, "ada kuisnya");
                        } else {
                            Log.e(TAG, "blom ada");
                            db.addKuis(kuis);
                        }
                    }
                } else {
                    Log.e(TAG, "tidak bisa ambil data kuis");
                }
            } catch (Exception e) {
                // Errors are only logged; onPostExecute still runs and reloads whatever the
                // database holds.
                Log.e(TAG, e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // the quizzes stored above join the list that was shown at open
            list.clear();
            list.addAll(db.getAllKuis());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Downloads the quiz for the code in args[0] and the session user, storing new questions the
     * same way as cekKuis, behind a progress dialog shown on the UI thread.
     */
    public class GetKuisByKode extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://api.example/app/kuis.php";
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Sending Data...");
            pDialog.setIndeterminate(false);
            // A cancelable dialog can be closed with the back key, but the task keeps running and
            // onPostExecute still dismisses it and reacts to the result.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e(TAG, "gobel service masuk di cek Kuis ");

                List<NameValuePair> nvp = new ArrayList<NameValuePair>();
                nvp.add(new BasicNameValuePair("kodeKuis", args[0]));
                nvp.add(new BasicNameValuePair("userID", IdUser));
                url= "http://api.example/app/kuis.php";
                Log.e(TAG, "url "+url+" kode kuis "+args[0]+" userID ="+IdUser);

                JSONObject json = jsonParser.makeHttpRequest(url, "POST", nvp);
                success = json.getString("kuis");
                Log.e(TAG,"success "+success);
                JSONArray hasil = json.getJSONArray("soal");
                Log.e(TAG, hasil.toString());
                // Only the status AdaKuisnya stores questions; any other status is left in success
                // for onPostExecute to report.
                if (success.equals("AdaKuisnya")) {
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject obj = hasil.getJSONObject(i);
                        kuis = new Kuis();
                        kuis.setId(obj.getInt("id"));
                        kuis.setPertanyaan(obj.getString("pertanyaan"));
                        kuis.setPilihanA(obj.getString("pilihanA"));
                        kuis.setPilihanB(obj.getString("pilihanB"));
                        kuis.setPilihanC(obj.getString("pilihanC"));
                        kuis.setPilihanD(obj.getString("pilihanD"));
                        kuis.setPilihanE(obj.getString("pilihanE"));
                        kuis.setMataPelajaran(obj.getString("mataPelajaran"));
                        kuis.setPengirim(obj.getString("userID"));
                        kuis.setStatus(obj.getString("status"));
                        kuis.setTypeSoal(obj.getString("typeSoal"));
                        kuis.setSoalID(obj.getString("soalID"));
                        kuis.setKodeKuis(obj.getString("kodeKuis"));
                        kuis.setPoint(Integer.parseInt(obj.getString("point")));
                        int kuisCount = db.getCount(kuisWhere(kuis.getSoalID(), kuis.getPengirim()));
                        Log.e(TAG, "a nya " + kuisCount);
                        if (db.getCount(kuisWhere(kuis.getSoalID(), kuis.getPengirim())) > 0) {
                            Log.e(TAG, "ada kuisnya");
                        } else {
                            Log.e(TAG, "blom ada");
                            db.addKuis(kuis);
                        }
                    }
                } else {
                    Log.e(TAG, "tidak bisa ambil data kuis");
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                // a failed download must not be told by an earlier request's answer
                success = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // success is a fragment field that cekKuis also writes. A failed request leaves it null,
            // which reaches the catch.
            try {
                // Three outcomes: AdaKuisnya opens KuisActivity and finishes the host activity,
                // KuisnyaSudahAda reports the quiz as already downloaded, and any other status
                // reports it as not found; any exception here shows the connection message
                // instead.
                if(success.equals("AdaKuisnya")){
                    Toast.makeText(getActivity(), "Sukses mengunduh kuis " , Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getActivity(),KuisActivity.class));
                    getActivity().finish();
                }else if(success.equals("KuisnyaSudahAda")){
                    Toast.makeText(getActivity(), "Kuis sudah pernah di unduh  " , Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getActivity(), "Kuis Tidak ditemukan. Gagal di unduh.!!", Toast.LENGTH_LONG).show();
                }
            }catch(Exception e){
                Toast.makeText(getActivity(), "periksa koneksi anda gan.!!", Toast.LENGTH_LONG).show();
            }
        }
    }
}

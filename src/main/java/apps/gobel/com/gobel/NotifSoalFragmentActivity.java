/*
 * Shows the quizzes stored in the local database and pulls new quizzes for the signed-in user from
 * the server. onCreateView loads the stored quizzes into the list, starts cekKuis in the
 * background and binds an adapter to that list. cekKuis posts the user id, turns each entry of the
 * reply into a Kuis and inserts only those not yet stored. When it finishes, it refills the same
 * list from the database and tells the adapter to redraw. Tapping a row opens SoalAnswerActivity
 * for that quiz's id.
 */
package apps.gobel.com.gobel;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NotifSoalFragmentActivity extends Fragment {
    private static final String TAG = "NotifActivity";
    /**
     * Scratch object that cekKuis replaces on each loop pass; a new instance per entry keeps
     * stored rows from sharing one object.
     */
    Kuis kuis;
    /**
     * The instance handed to the adapter; onPostExecute refills it in place rather than assigning
     * a new list.
     */
    private List<Kuis> list;
    private ListView listView;
    private ListAdapterNotif adapter;
    JSONParser jsonParser = new JSONParser();
    private Kuis selectedList;
    String url;
    String success;
    private DatabaseHandler db;

    private String IdUser;
    String userID;
    SessionManager session;
    View rootview;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootview=inflater.inflate(R.layout.activity_notif, container, false);
        session=new SessionManager(getActivity().getApplicationContext());
        // This id is the only value cekKuis sends to the server.
        IdUser= session.getUserDetails().get("userID");
        Log.d("relasimain", "==========================================session " + IdUser);

        db=new DatabaseHandler(getActivity());
        listView = (ListView)rootview.findViewById(R.id.notif_listview_main);
        // read before cekKuis closes this handler from its background thread
        list = db.getAllKuis();
        // onPostExecute runs on the main thread, so it can only run after onCreateView returns,
        // and by then populateListView has set the adapter it notifies.
        new cekKuis().execute();

        populateListView();
             return rootview;
    }


    private void populateListView() {
        adapter = new ListAdapterNotif(getActivity().getApplicationContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {
                selectedList = (Kuis) adapter.getItem(pos);

                Log.e(TAG,"id Soal"+selectedList.getId());

                // The numeric quiz id travels as text under the "id" key.
                Intent in = new Intent(getActivity().getApplicationContext(), SoalAnswerActivity.class).putExtra("id",selectedList.getId().toString());
                startActivity(in);
            }
        });
    }
    private void goToMainActivity() {
        Intent in = new Intent(getActivity().getApplicationContext(), MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task instead of
        // stacking a second copy.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }
    /**
     * Fragment has no back callback of its own, so this runs only when something calls it
     * directly.
     */
    public void onBackPressed() {
        goToMainActivity();
    }


    public class cekKuis extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String... params) {
            try{
                Log.e(TAG, "gobel service masuk di cek Kuis ");
                List<NameValuePair> nvp= new ArrayList<NameValuePair>();

                nvp.add(new BasicNameValuePair("userID",IdUser));
                url="http://www.quizhost.example/quiz/cekKuis.php";
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", nvp);
                // The "kuis" flag equal to "ada" marks a reply that carries quizzes.
                success=json.getString("kuis");

                // This is read before the flag is checked, so a reply without "soal" throws here
                // and ends in the catch below.
                JSONArray hasil = json.getJSONArray("soal");

                Log.e(TAG,""+hasil.toString());
                if(success.equals("ada")){
                    for(int i=0;i<hasil.length();i++){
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
                        // "point" arrives as text; a non-numeric value throws
                        // NumberFormatException, which stops the loop, leaving earlier entries
                        // stored and later ones skipped.
                        kuis.setPoint(Integer.parseInt(obj.getString("point")));

                        // skip quizzes that are already stored locally
                        int kuisCount= db.getCount("kuis where soalID="+DatabaseUtils.sqlEscapeString(kuis.getSoalID())+" and pengirim="+DatabaseUtils.sqlEscapeString(kuis.getPengirim()));
                          Log.e(TAG,"a nya "+kuisCount);
                        // sqlEscapeString quotes each value and doubles inner quotes, so soalID 12
                        // from sender 7 gives the filter soalID='12' and pengirim='7'; a count
                        // above zero leaves the row untouched.
                        if(db.getCount("kuis where soalID="+DatabaseUtils.sqlEscapeString(kuis.getSoalID())+" and pengirim="+DatabaseUtils.sqlEscapeString(kuis.getPengirim()))>0){
                            Log.e(TAG,"ada kuisnya");
                        }else {
                        Log.e(TAG,"blom ada");
                        db.addKuis(kuis);

                        }

                    }

                }else{
                    Log.e(TAG,"tidak bisa ambil data kuis");
                }


            }catch(Exception e){
                Log.e(TAG,e.toString());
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


}

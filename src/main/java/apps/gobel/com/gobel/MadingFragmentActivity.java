/*
 * Shows the entries stored in the local database as a list and opens the detail screen for a
 * tapped entry by its id. A floating button opens the entry form. A banner ad is loaded once. An
 * interstitial ad is loaded at start and loaded again each time one is closed. A background task
 * class fetches entries from a web service as JSON and inserts them locally when the local table
 * was empty.
 */
package apps.gobel.com.gobel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.gobel.com.gobel.model.ListAdapterMading;
import apps.gobel.com.gobel.model.Mading;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MadingFragmentActivity extends Fragment {
    private static final String TAG = "Mading";
    private ListView listView;
    private List<Mading> list;
    private ListAdapterMading adapter;
    private Mading selectedList;
    private DatabaseHandler db;
    private String userID;
    SessionManager session;
    View rootview;
    InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.activity_mading_fragment, container, false);
        FloatingActionButton fab = (FloatingActionButton) rootview.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MadingFormActivity.class));
            }
        });
        // The list is read once when the view is created. Rows added later appear only after the
        // view is created again.
        db = new DatabaseHandler(getActivity());
        session = new SessionManager(getActivity().getApplicationContext());
        userID = session.getUserDetails().get("userID");
        listView = (ListView) rootview.findViewById(R.id.mading_listview_main);
        list = db.getAllMading();
        // With no rows the list gets no adapter and stays empty, and no item-tap listener is set.
        if(list.size()>0){
            populateListView();
        }
           AdView mAdView = (AdView) rootview.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
            // Defining the AdListener
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Once an interstitial closes, the next one is requested right away so a fresh
                    // ad is loaded.
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();



        return rootview;
    }

    /**
     * Called at view creation and after every close, so each call replaces the interstitial's
     * pending request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    private void populateListView() {
        adapter = new ListAdapterMading(getActivity().getApplicationContext(),list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                // The tapped entry is looked up through the adapter by position, and its id is
                // passed on as a String extra.
                selectedList = (Mading) adapter.getItem(pos);
                Intent in = new Intent(getActivity().getApplicationContext(), MadingDetailActivity.class);

                in.putExtra("id", selectedList.getId().toString());
                startActivity(in);
            }
        });
    }

    // getAll mading dari JSON untuk di insert ke SQL sementara
    private class getAllMading extends AsyncTask<String,Void,String> {
        String success, url;
        Mading mading;
        @Override
        protected String doInBackground(String... params) {
            this.url = "http://www.board-service.example/data/mading.php";

            JSONParser jParser = new JSONParser();
            // A null result, or any JSON or number parsing error, jumps to the catch, which only
            // logs. The task always returns null.
            JSONObject json = jParser.getJSONFromUrl(url);

            try {
                this.success = json.getString("success");
                JSONArray hasil = json.getJSONArray("mading");

                // Elements are stored only when the service answers with this success marker. Any
                // other value is just logged.
                if (success.equals("dapetMading")) {
                    // The local table is counted once, so every element is inserted into an empty
                    // one.
                    int madingCount = db.getMadingCount();
                    Log.e(TAG,"a nya "+madingCount);
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);
                        // each element its own object, so one without a picture keeps none
                        mading = new Mading();
                        // Every listed key must be present, because getString throws on a missing
                        // key and stops the loop for the remaining elements. Elements already
                        // inserted stay. id and tanggal must parse as integers.
                        mading.setId(Integer.parseInt(c.getString("id").trim()));
                        mading.setJudul(c.getString("judul").trim());
                        mading.setAutor(c.getString("autor").trim());
                        mading.setSumber(c.getString("sumber").trim());
                        // The picture arrives as Base64 text, and an empty string means the entry
                        // has no picture.
                        if(!c.getString("gambar").trim().isEmpty()) {
                            mading.setGambar(Base64.decode(c.getString("gambar").trim(),Base64.DEFAULT));
                        }
                        mading.setBerita(c.getString("berita").trim());
                        mading.setCreatedBy(c.getString("createdBy").trim());
                        mading.setCreatedDate(c.getString("createdDate").trim());
                        mading.setLastUpdate(c.getString("lastUpdate").trim());
                        mading.setTanggal(Integer.parseInt(c.getString("tanggal").trim()));
                        mading.setFlag(c.getString("flag").trim());
                        // With 3 rows already stored nothing is inserted. With 0 rows every
                        // fetched element is added.
                        if(madingCount>0){
                            Log.e(TAG,"ada Madingnya");
                        }else{
                            Log.e(TAG,"blom ada mading nya. insert");
                            db.addMading(mading);
                        }
                    }
                }else {
                    Log.e(TAG,"tidak bisa ambil data 0");
                 }
            }catch (Exception e){
                Log.e(TAG,"tidak bisa ambil data ");
            }
            return null;
        }

    }


    /**
     * Finishes the hosting activity as a whole rather than only leaving this fragment.
     */
    public void onBackPressed() {
        getActivity().finish();
    }
}

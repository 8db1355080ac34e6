/*
 * Lists the news items stored in the local database, after deleting the rows the database handler
 * returns for the current day of month. A banner ad loads at once, and an interstitial ad is kept
 * loaded. Tapping an item stores it in selectedList and either shows the interstitial, whose close
 * handler opens BeritaDetailActivity for that item and loads the next ad, or opens the detail
 * screen directly when no ad is ready. The getAllBerita task fetches items from the server and
 * inserts them only when the local table was empty before the fetch.
 */
package apps.gobel.com.gobel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.gobel.com.gobel.ListAdapter.ListAdapterBerita;
import apps.gobel.com.gobel.model.Berita;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeritaFragmentActivity extends android.support.v4.app.Fragment {
    private static final String TAG ="Berita";
    View rootview;
    private ListAdapterBerita adapter;
    private ListView listView;
    private List<Berita> list;
    private Berita selectedList;
    InterstitialAd mInterstitialAd;
    private DatabaseHandler db;
    SessionManager session;
    private Calendar cal;
    /**
     * Plain day of month (1 to 31), used to pick the rows to delete.
     */
    private int day;

    private String userID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        rootview = inflater.inflate(R.layout.activity_berita_fragment, container, false);

        db= new DatabaseHandler(getActivity());
        session = new SessionManager(getActivity().getApplicationContext());
         userID   = session.getUserDetails().get("userID");
//-----------------------------------------
        cal  = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
//----------------------------------------------------------------

        listView = (ListView) rootview.findViewById(R.id.berita_listview_main);

        //hapus berita dari table berita with flag = tanggal saat ini.
        List<Berita> contacts = db.getAllBeritabyFlag(day);
        // Each row returned for this day is deleted before the list is read below, so none of them
        // is shown.
        for (Berita cn : contacts) {
            String log = "Id: "+cn.getId()+" ,Name: " + cn.getTanggal() +
                    " ,Phone: " + cn.getJudul();
            db.deleteBerita(cn);
            Log.e("Berita",log);
        }
        list = db.getAllBerita();

        // With an empty table, the list view gets no adapter and no click listener.
        if(list.size()>0){
            populateListView();
        }

        // Load the Google ads
        AdView mAdView = (AdView)rootview.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        //go full screen ads
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        //reload the ads immediately after first impression
        mInterstitialAd.setAdListener(new AdListener(){
            // onAdClosed uses selectedList, which the item click sets before calling show(); that
            // call is the only place the interstitial is shown here.
            @Override
            public void onAdClosed(){
                // Loading again right after closing keeps an ad ready for the next tap.
                requestNewInterstitial();
                // the tapped berita, whose detail waited for the ad
                Intent in = new Intent(getActivity().getApplicationContext(), BeritaDetailActivity.class);
                // The detail screen gets the id as a String extra.
                in.putExtra("id", selectedList.getId().toString());
                startActivity(in);
            }
        });

        requestNewInterstitial();


        return rootview;

    }

    //----------------------------------ads--------------------------------------
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()

                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        // isLoaded() stays false until this request finishes, and during that time taps go
        // straight to the detail screen.
        mInterstitialAd.loadAd(adRequest);

    }

    //display all berita in the listview
    private void populateListView(){
        //constructure Adapter
        adapter = new ListAdapterBerita(getActivity().getApplicationContext(),list);
        listView.setAdapter(adapter);
        // set onclick listener to the list item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {

                selectedList = (Berita) adapter.getItem(pos);
                // Without a loaded ad, the detail screen opens at once, so a tap is never blocked
                // waiting for an ad.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else{

                    Intent in = new Intent(getActivity().getApplicationContext(), BeritaDetailActivity.class);
                    in.putExtra("id", selectedList.getId().toString());
                    startActivity(in);
                }

            }
        });

    }

    /**
     * Not an override of a Fragment method; when called, it finishes the hosting activity.
     */
    public void onBackPressed() {
        // finish activity
        getActivity().finish();
    }
    //ambil semua berita dari server
    private class getAllBerita extends AsyncTask<String,Void,String> {
        String url;
        Berita berita;
        String success;

        /**
         * Fetches the whole list without parameters. A null reply or a missing key throws, and the
         * error is only logged.
         */
        @Override
        protected String doInBackground(String... params){

            url = "http://api.example/app/berita.php";
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(url);

            try{
                success = json.getString("success");
                JSONArray hasil = json.getJSONArray("berita");

                // Only the success value dapetBerita is processed. The berita array is read before
                // this check, so a reply without it goes to the catch.
                if(success.equals("dapetBerita")){
                    // insert hanya bila table berita masih kosong (counted once, before the loop
                    // inserts)
                    int beritaCount =db.getBeritaCount();
                    Log.e("Berita", "a nya "+beritaCount);
                    // The count is taken once before the loop. With an empty table every item of
                    // the reply is inserted, and with any row present none is.
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject item = hasil.getJSONObject(i);
                        // each article its own object, so one without a picture keeps none
                        berita = new Berita();
                        berita.setId(Integer.parseInt(item.getString("id").trim()));
                        berita.setJudul(item.getString("judul").trim());
                        berita.setAutor(item.getString("autor").trim());
                        berita.setSumber(item.getString("sumber").trim());
                        // An empty gambar string leaves the image unset.
                        if(!item.getString("gambar").trim().isEmpty())berita.setGambar(Base64.decode(item.getString("gambar").trim(), Base64.DEFAULT));
                        berita.setBerita(item.getString("berita").trim());
                        berita.setCreatedBy(item.getString("createdBy").trim());
                        berita.setCreatedDate(item.getString("createdDate").trim());
                        berita.setLastUpdate(item.getString("lastUpdate").trim());
                        berita.setTanggal(Integer.parseInt(item.getString("tanggal").trim()));
                        berita.setFlag(item.getString("flag").trim());

                        if(beritaCount>0 ){
                            Log.e("Berita", "ada Beritanya");
                        }else{
                            Log.e("Berita", "blom ada berita nya. insert");
                            db.addBerita(berita);

                        }

                    }
                }else{Log.e("Berita", "tidak bisa ambil data 0");
                }

            }catch (Exception e){
                Log.e("Berita", "tidak bisa ambil data ");

            }

            return null;
        }

     }

}

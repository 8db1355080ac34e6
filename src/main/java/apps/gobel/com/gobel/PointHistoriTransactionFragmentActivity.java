/*
 * Lists the redeem records held in the local database and shows the details of a tapped record in
 * a dialog. onCreateView reads the records once, when the view is created, and the adapter shows
 * that list; a record added later appears only when the view is created again. The session user id
 * is read but used only for logging.
 */
package apps.gobel.com.gobel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.gobel.com.gobel.ListAdapter.ListAdapterReedem;
import apps.gobel.com.gobel.model.Reedem;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.SessionManager;

import java.util.List;

public class PointHistoriTransactionFragmentActivity extends Fragment {
    private static final String TAG = "PointHistori";
    private List<Reedem> list;
    private ListView listView;
    private ListAdapterReedem adapter;
    private Reedem selectedList;
    private DatabaseHandler db;
    private String IdUser;
    View rootview;
    SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview=inflater.inflate(R.layout.activity_point_histori_transaction_fragment, container, false);

        session = new SessionManager(getActivity().getApplicationContext());
        IdUser = session.getUserDetails().get("userID");
        Log.d("relasimain", "==========================================session " + IdUser);

        db=new DatabaseHandler(getActivity());
        listView = (ListView)rootview.findViewById(R.id.point_histori_listview_main);

        // Every stored record is loaded; nothing here filters by IdUser.
        list = db.getAllReedem();

        populateListView();
        return rootview;
    }

    private void populateListView() {
        adapter = new ListAdapterReedem(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {
                // The adapter's item at the tapped position is taken to be a Reedem.
                selectedList = (Reedem) adapter.getItem(pos);

                Log.e(TAG,"id Soal"+selectedList.getId());

                //tampilkan dialog
                new AlertDialog.Builder(getActivity())
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("Detail ")
                        .setMessage("Kode Transaksi : "+selectedList.getKodeTransaksi()+" Point Reedem : "+selectedList.getPointReedem() +" Keterangan: "+selectedList.getKeterangan())
                        .setNegativeButton("Ok",null).show();
            }
        });
    }
    private void goToMainActivity() {
        Intent in = new Intent(getActivity().getApplicationContext(), MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP returns to an existing MainActivity in the task, finishing the screens above
        // it.
        startActivity(in);
    }
    /**
     * Fragment has no back callback of its own, so this runs only when something calls it
     * directly.
     */
    public void onBackPressed() {
        goToMainActivity();
    }

}

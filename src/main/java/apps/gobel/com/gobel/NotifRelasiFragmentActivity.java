/*
 * Shows the relation requests held in the local database as a list and filters it from search
 * text. Tapping an entry stores its id and name in temporary data, then opens the confirmation
 * screen with the id as an extra.
 */
package apps.gobel.com.gobel;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import apps.gobel.com.gobel.model.ListAdapterRelasi;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.SessionManager;
import apps.gobel.com.gobel.utility.TemporaryData;

import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NotifRelasiFragmentActivity extends Fragment
        implements SearchView.OnQueryTextListener{
    private ListView listView;
    private List<Relasi> list;
    private ListAdapterRelasi adapter;
    private String action = "?act=selectNotifRelasi";
    private DatabaseHandler db;
    private static final String TAG = "Gobel";
    private Relasi selectedList;
    SessionManager session;
    /**
     * Filled from the session's "userID" when the view is created.
     */
    private String IdUser;
    TemporaryData temporaryData;
    View rootview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_notif_relasi, container, false);
        temporaryData = new TemporaryData(getActivity().getApplicationContext());
        db = new DatabaseHandler(getActivity());
        session = new SessionManager(getActivity().getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        IdUser = user.get("userID");
        listView = (ListView)
                rootview.findViewById(R.id.relasi_listview_main);
        // Loaded once per view creation; the list is not reloaded when returning from the
        // confirmation screen unless the view is rebuilt.
        list = db.getAllRelasiRequest();
        populateListView();
        return rootview;
    }

    // Populate the ListView
    private void populateListView() {

        adapter = new ListAdapterRelasi(
                getActivity().getApplicationContext(),
                list);
        listView.setAdapter(adapter);
        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // item onclick
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v,
                                            int pos, long id) {
                        selectedList = (Relasi) adapter.getItem(pos);
                        // Saved before the new screen starts, so it can read the selected friend's
                        // id and name from temporary data as well as from the "id" extra.
                        temporaryData.insertTemporaryDataUserFriend(selectedList.getId().toString(),selectedList.getNama().toString());
                        Intent in = new Intent(getActivity().getApplicationContext(),
                                RelasiKonfirmActivity.class);
                        in.putExtra("id",selectedList.getId().toString());
                        startActivity(in);
                    }
                });
        }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Works only after onCreateView has created the adapter; the filtering itself is left to
        // the adapter's Filter.
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView itself, since results already
        // update on each text change.
        return false;
    }

    /**
     * Not a Fragment callback; it closes the host activity only when something calls it directly.
     */
    public void onBackPressed() {
        getActivity().finish();
    }
}

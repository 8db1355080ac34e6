/*
 * Shows the locally stored quizzes whose status is Terjawab and, on a tap, a dialog with that
 * quiz's soalID, subject and answer. The list is read once from the DatabaseHandler when the view
 * is created, so it changes only when the view is built again.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import apps.gobel.com.gobel.model.ListAdapterNotif;
import apps.gobel.com.gobel.model.Kuis;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.util.List;

public class KuisHistoriFragmentActivity extends Fragment {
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

        rootview =inflater.inflate(R.layout.activity_kuis_histori_fragment, container, false);

        session = new SessionManager(getActivity().getApplicationContext());
        IdUser = session.getUserDetails().get("userID");
        Log.d("relasimain", "==========================================session " + IdUser);
        db = new DatabaseHandler(getActivity());
        listView = (ListView)rootview.findViewById(R.id.kuis_listview_main);

        // Only rows with status Terjawab are listed; an empty result gives an empty list with no
        // rows to tap.
        list = db.getAllKuisBystatus("Terjawab");
        populateListView();

        return rootview;
    }

    private void populateListView(){
        adapter = new ListAdapterNotif(getActivity().getApplicationContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                // The tapped row's Kuis comes from the adapter by position and is kept in
                // selectedList for the dialog text.
                selectedList = (Kuis) adapter.getItem(pos);


                Log.e(TAG, "id Soal"+selectedList.getId());

                // The dialog has a single Ok button with no listener, which just closes it;
                // nothing is changed or opened from here.
                new AlertDialog.Builder(getActivity())
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("Detail ")
                        .setMessage("Kuis ID " + selectedList.getSoalID()+" Matapelajaran "+selectedList.getMataPelajaran()+" Jawab "+selectedList.getJawab())
                        .setNegativeButton("Ok", null).show();
            }
        });
    }

    /**
     * CLEAR_TOP returns to an existing MainActivity and closes the activities stacked above it.
     */
    private void goToMainActivity(){
        Intent in = new Intent(getActivity().getApplicationContext(), MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    /**
     * Fragment declares no back-press callback, so this acts only when called directly; it goes to
     * MainActivity.
     */
    public void onBackPressed() {
        goToMainActivity();
    }


}

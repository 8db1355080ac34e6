/*
 * Lists every relasi read from the local database in a plain ListView. A tap opens
 * PesanPersonalActivity with the chosen relasi's id.
 */
package apps.gobel.com.gobel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.gobel.com.gobel.model.ListAdapterRelasi;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.utility.DatabaseHandler;

/**
 * Pesan: the user's relasi; tapping one opens a message to him.
 */
public class PesanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        // The list is read once here, so relasi stored while this screen is open appear only after
        // it is created again.
        final ListAdapterRelasi adapter = new ListAdapterRelasi(this, new DatabaseHandler(this).getAllRelasi());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                Relasi selected = (Relasi) adapter.getItem(pos);
                Intent in = new Intent(getApplicationContext(), PesanPersonalActivity.class);
                // The id travels as a String extra under the key id, not as a number.
                in.putExtra("id", selected.getId().toString());
                startActivity(in);
            }
        });
    }
}

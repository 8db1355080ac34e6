/*
 * Shows every soal from the local database in soal_listview_main. A tap opens SoalDetailActivity
 * with the soal's id, and the floating button opens SoalFormActivity.
 */
package apps.gobel.com.gobel;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.gobel.com.gobel.model.ListAdapterSoal;
import apps.gobel.com.gobel.model.Soal;
import apps.gobel.com.gobel.utility.DatabaseHandler;

/**
 * The teacher's soal, read from the local database. Tapping one opens its detail, the button
 * opens an empty form.
 */
public class SoalMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soal_main);

        // The list is read once in onCreate, so a soal added through the form appears only when
        // this screen is created again. The adapter is final so the listener can map a position
        // back to its Soal.
        final ListAdapterSoal adapter = new ListAdapterSoal(this, new DatabaseHandler(this).getAllSoal());
        ListView listView = (ListView) findViewById(R.id.soal_listview_main);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                Soal selected = (Soal) adapter.getItem(pos);
                Intent in = new Intent(getApplicationContext(), SoalDetailActivity.class);
                // SoalDetailActivity receives the id as a String extra under the key id.
                in.putExtra("id", selected.getId().toString());
                startActivity(in);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed to the form.
                startActivity(new Intent(SoalMainActivity.this, SoalFormActivity.class));
            }
        });
    }
}

/*
 * Builds a one-column list from the local database. Each HasilKuis entry returned by
 * getAllHasilKuisGrupBySoalID becomes one row, labelled with its soal id and the number of stored
 * answers for that id. Tapping a row loads every HasilKuis of that soal and shows them in a
 * dialog, one line each.
 */
package apps.gobel.com.gobel;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import apps.gobel.com.gobel.model.HasilKuis;
import apps.gobel.com.gobel.utility.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of the teacher's broadcast quizzes: one row per soal; tapping one lists every answer.
 */
public class HasilKuisActivity extends AppCompatActivity {
    /**
     * Created with the activity as context; it serves both when the rows are built and on every
     * tap.
     */
    DatabaseHandler db = new DatabaseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        // Final because the click listener turns a position back into a soal id. Row i of rows is
        // built from element i of list, so both must keep the same order and length.
        final List<HasilKuis> list = db.getAllHasilKuisGrupBySoalID();
        List<String> rows = new ArrayList<String>();
        for (HasilKuis hasil : list) {
            // Runs one count query per row; soal id 7 with three stored answers gives the row Kuis
            // 7 : 3 jawaban.
            rows.add("Kuis " + hasil.getSoalID() + " : " + db.getHasilKuisCountBySoalID(hasil.getSoalID()) + " jawaban");
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                String soalID = list.get(pos).getSoalID();
                StringBuilder detail = new StringBuilder();
                // Appends one line per stored answer, in the form User id jawab answer : hasil,
                // skor n, point n. A soal with no stored answers gives an empty message.
                for (HasilKuis hasil : db.getAllHasilKuisBySoalID(soalID)) {
                    detail.append("User ").append(hasil.getUserIDPenerima())
                            .append(" jawab ").append(hasil.getJawab())
                            .append(" : ").append(hasil.getHasil())
                            .append(", skor ").append(hasil.getSkor())
                            .append(", point ").append(hasil.getPoint()).append("\n");
                }
                // The Ok button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(HasilKuisActivity.this)
                        .setTitle("Kuis " + soalID)
                        .setMessage(detail.toString())
                        .setNegativeButton("Ok", null).show();
            }
        });
    }
}

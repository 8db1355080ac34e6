/*
 * Loads the logged-in user's Users row by the session's userID and shows its picture and eight
 * text fields in editable boxes. The save menu item writes the edited texts back into the same
 * Users object, then updates the local row.
 */
package apps.gobel.com.gobel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Users;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The logged-in user's own profile, editable. Saving keeps it locally with the flag "updated";
 * TheService then sends it to the server, which sets the flag back to "server".
 */
public class ProfilActivity extends AppCompatActivity {
    /**
     * Created with the activity as context; used once to load the profile and once to save it.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * The row loaded in onCreate. Saving changes only the eight text fields, the timestamp and the
     * flag, so the picture and every other field keep their loaded values.
     */
    Users users;
    EditText etNama, etUsername, etHandphone, etJenisKelamin, etTanggalLahir, etStatus, etType, etSekolah;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);
        String userID = new SessionManager(getApplicationContext()).getUserDetails().get("userID");
        users = db.getUsers(Integer.parseInt(userID));

        if (users.getImage() != null) {
            // decodeByteArray returns null for bytes it cannot decode; the layout's default image
            // then stays.
            Bitmap theImage = BitmapFactory.decodeByteArray(users.getImage(), 0, users.getImage().length);
            if (theImage != null) {
                ((ImageView) findViewById(R.id.imageViewSiswa)).setImageBitmap(theImage);
            }
        }
        etNama = show(R.id.tvNama, users.getNama());
        etUsername = show(R.id.tvUsername, users.getUsername());
        etHandphone = show(R.id.tvNomorHp, users.getHandphone());
        etJenisKelamin = show(R.id.tvJenisKelamin, users.getJenisKelamin());
        etTanggalLahir = show(R.id.tvTanggallahir, users.getTanggalLahir());
        etStatus = show(R.id.tvStatus, users.getStatus());
        etType = show(R.id.tvType, users.getType());
        etSekolah = show(R.id.tvSekolah, users.getSekolah());
    }

    /**
     * Puts the value into the EditText with the given id and returns that box, so the save step
     * can later read the edited text.
     */
    private EditText show(int id, String value) {
        EditText editText = (EditText) findViewById(id);
        editText.setText(value);
        return editText;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_form_soal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.option_menu_save) {
            users.setNama(etNama.getText().toString());
            users.setUsername(etUsername.getText().toString());
            users.setHandphone(etHandphone.getText().toString());
            users.setJenisKelamin(etJenisKelamin.getText().toString());
            users.setTanggalLahir(etTanggalLahir.getText().toString());
            users.setStatus(etStatus.getText().toString());
            users.setType(etType.getText().toString());
            users.setSekolah(etSekolah.getText().toString());
            // Stamps the current time in the device's default time zone as 19 characters in
            // year-month-day hour:minute:second form.
            users.setLastUpdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            users.setFlag("updated");
            // Every box is saved as typed, empty ones included; nothing is validated here.
            db.updateUsers(users);
            Toast.makeText(getApplicationContext(), "Profil disimpan", Toast.LENGTH_LONG).show();
            finish();
        }
        // Reached after the save item too, so super still sees every item and its result is
        // returned; other items are not handled here.
        return super.onOptionsItemSelected(item);
    }
}

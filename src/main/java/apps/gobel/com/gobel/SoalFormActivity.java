/*
 * Form that creates or edits a multiple-choice question with five options and one answer key
 * picked by radio button. With an "id" extra it loads the stored Soal and pre-fills the form (edit
 * mode); without one it starts empty (new mode). Save validates the required fields, copies the
 * values into the shared soal object and passes the same values as 14 positional strings to
 * sendSoal. sendSoal posts them to the server and, depending on the reply, adds or updates the
 * local row. Its onPostExecute then reports the result. The soal object is therefore filled on the
 * UI thread and written to the database from the background thread.
 */
package apps.gobel.com.gobel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Soal;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SoalFormActivity extends AppCompatActivity {
    EditText textPertanyaan;
    EditText textPilihanA;
    EditText textPilihanB;
    EditText textPilihanC;
    EditText textPilihanD;
    EditText textPilihanE;
    EditText textMataPelajaran;
    RadioButton rbkunciA;
    RadioButton rbkunciB;
    RadioButton rbkunciC;
    RadioButton rbkunciD;
    RadioButton rbkunciE;
    String kuncJawaban;
    /**
     * kunciJawaban is set from the radio buttons on every save, and null means none is checked; id
     * holds the string extra and is null in new mode, which selects submit rather than update.
     */
    String kunciJawaban, id;
    String pertanyaan, pilihanA, pilihanB, pilihanC, pilihanD, pilihanE, mataPelajaran, userID, status;
    String url, typeSoal, soalID, action;
    String IdUser;
    /**
     * Every question is sent with a point value of 1, converted to a string for the request.
     */
    int point = 1;
    private String TAG= "SoalFormActivity";

    DatabaseHandler db = new DatabaseHandler(this);

    Soal soal;
    JSONParser jsonParser = new JSONParser();
    // Session Manager Class
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soal_form);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });

        session = new SessionManager(getApplicationContext());
        HashMap<String,String> user =session.getUserDetails();
        // Stored here and copied into userID at save time, so the session is read only once per
        // form.
        IdUser = user.get("userID");

        url = "https://www.soalserver.example/api/soal.php";
        soal = new Soal();
        textPertanyaan = (EditText) findViewById(R.id.soalFormEditxPertanyaan);
        textPilihanA = (EditText) findViewById(R.id.soalFormEditxPilihanA);
        textPilihanB = (EditText) findViewById(R.id.soalFormEditxPilihanB);
        textPilihanC = (EditText) findViewById(R.id.soalFormEditxPilihanC);
        textPilihanD = (EditText) findViewById(R.id.soalFormEditxPilihanD);
        textPilihanE = (EditText) findViewById(R.id.soalFormEditxPilihanE);
        textMataPelajaran = (EditText) findViewById(R.id.soalFormEditxmataPelajaran);

        rbkunciA = (RadioButton) findViewById(R.id.kunciA);
        rbkunciB = (RadioButton) findViewById(R.id.kunciB);
        rbkunciC = (RadioButton) findViewById(R.id.kunciC);
        rbkunciD = (RadioButton) findViewById(R.id.kunciD);
        rbkunciE = (RadioButton) findViewById(R.id.kunciE);

        // In edit mode a present but non-numeric extra would make Integer.parseInt throw while the
        // form is being built.
        if (getIntent().hasExtra("id")){
            Log.e(TAG, "get intent soal id = ada");
            id = getIntent().getStringExtra("id");

            soal = db.getSoal(Integer.parseInt(id));
            Log.e(TAG,"get id "+soal.getId());
            Log.e(TAG,"get kunci "+soal.getKunciJawaban());
            textPertanyaan.setText(soal.getPertanyaan());
            textPilihanA.setText(soal.getPilihanA());
            textPilihanB.setText(soal.getPilihanB());
            textPilihanC.setText(soal.getPilihanC());
            textPilihanD.setText(soal.getPilihanD());
            textPilihanE.setText(soal.getPilihanE());
            textMataPelajaran.setText(soal.getMataPelajaran());
            kuncJawaban = soal.getKunciJawaban();
            // The first key letter found in A to E order decides the radio button, so a stored "C"
            // checks rbkunciC. A key containing none of the letters leaves all unchecked, and save
            // then asks for a choice.
            if(soal.getKunciJawaban().toString().contains("A")){
                rbkunciA.setChecked(true);
            }
            else if(soal.getKunciJawaban().contains("B")){
                rbkunciB.setChecked(true);
            }
            else if(soal.getKunciJawaban().contains("C")){
                rbkunciC.setChecked(true);
            }
            else if(soal.getKunciJawaban().contains("D")){
                rbkunciD.setChecked(true);
            }
            else if(soal.getKunciJawaban().contains("E")){
                rbkunciE.setChecked(true);
            }
        }
        else{
            id = null;
            Log.e(TAG, "get intent soal id = null");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_form_soal,menu);
        return true;
    }
    private void goToMainActivity(){
        Intent in = new Intent(getApplicationContext(),SoalMainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                goToMainActivity();
                break;
            case R.id.option_menu_save:
                // The buttons are tested in A to E order and the first checked one wins; if none
                // is checked the key is null and the check below blocks the save.
                if (rbkunciA.isChecked()){
                    kunciJawaban = "A";
                }
                else if (rbkunciB.isChecked()){
                    kunciJawaban = "B";
                }
                else if (rbkunciC.isChecked()){
                    kunciJawaban = "C";
                }
                else if (rbkunciD.isChecked()){
                    kunciJawaban = "D";
                }
                else if (rbkunciE.isChecked()){
                    kunciJawaban = "E";
                }
                else{
                    kunciJawaban = null;
                }
                // Each failed check shows a toast and breaks out of the switch, skipping the save
                // but still reaching the super call. Only the question, options A and B, the
                // subject and the key are required, so C to E may be empty.
                if(textPertanyaan.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Pertanyaan gak boleh kosong", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (textPilihanA.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Pilihan A tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (textPilihanB.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Pilihan B tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (textMataPelajaran.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Matapelajaran tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (kunciJawaban == null){
                    Toast.makeText(getApplicationContext(), "Pilih Kunci jawaban", Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.e(TAG, "kunci jawaban = "+ kunciJawaban);
                pertanyaan = textPertanyaan.getText().toString();
                pilihanA = textPilihanA.getText().toString();
                pilihanB = textPilihanB.getText().toString();
                pilihanC = textPilihanC.getText().toString();
                pilihanD = textPilihanD.getText().toString();
                pilihanE = textPilihanE.getText().toString();

                mataPelajaran = textMataPelajaran.getText().toString();

                userID = IdUser;
                typeSoal = "kuis";

                // A new question gets a 14-digit yyyyMMddHHmmss timestamp as its soalID at second
                // precision, so two saves in the same second produce equal ids.
                if (id == null){
                    soalID = getDateTime();
                    soal.setSoalID(soalID);
                    status = "New";
                    soal.setStatus(status);
                    action = "submitSoal";
                }
                else{
                    status = "Updated";
                    // Edit mode keeps the soalID of the loaded record so the server updates the
                    // existing question rather than creating one.
                    soalID = soal.getSoalID();
                    action = "updateSoal";
                    soal.setStatus(status);
                }
                soal.setPertanyaan(pertanyaan);
                soal.setPilihanA(pilihanA);
                soal.setPilihanB(pilihanB);
                soal.setPilihanC(pilihanC);
                soal.setPilihanD(pilihanD);
                soal.setPilihanE(pilihanE);
                soal.setMataPelajaran(mataPelajaran);
                soal.setUserID(userID);
                soal.setKunciJawaban(kunciJawaban);
                soal.setTypeSoal(typeSoal);
                soal.setPoint(point);

                try {
                    // The position of each value must match the args index read in doInBackground
                    // (args[0] is pertanyaan and args[13] is point), so the two lists must be
                    // changed together.
                    new sendSoal().execute(pertanyaan,pilihanA,pilihanB,pilihanC,pilihanD,pilihanE,
                            kunciJawaban,mataPelajaran,userID,status,typeSoal,soalID,action, String.valueOf(point));

                } catch (Exception e){

                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the question to the server and stores it locally on success.
     * */
    public class sendSoal extends AsyncTask<String, String, String> {
        /**
         * Each task instance keeps its own reply value; it stays null if the request or parsing
         * fails.
         */
        String success;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            pDialog = new ProgressDialog(SoalFormActivity.this);
            pDialog.setMessage("Mohon tunggu, ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... args) {


            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("pertanyaan", args[0]));
            nvp.add(new BasicNameValuePair("pilihanA", args[1]));
            nvp.add(new BasicNameValuePair("pilihanB", args[2]));
            nvp.add(new BasicNameValuePair("pilihanC", args[3]));
            nvp.add(new BasicNameValuePair("pilihanD", args[4]));
            nvp.add(new BasicNameValuePair("pilihanE", args[5]));
            nvp.add(new BasicNameValuePair("kunciJawaban", args[6]));
            nvp.add(new BasicNameValuePair("mataPelajaran", args[7]));
            nvp.add(new BasicNameValuePair("userID", args[8]));
            nvp.add(new BasicNameValuePair("status", args[9]));
            nvp.add(new BasicNameValuePair("typeSoal", args[10]));
            nvp.add(new BasicNameValuePair("soalID", args[11]));
            nvp.add(new BasicNameValuePair("action", args[12]));
            nvp.add(new BasicNameValuePair("point", args[13]));
            Log.e(TAG, "action = "+args[6]);

            try {
                url = "https://www.soalserver.example/api/soal.php";
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", nvp);
                Log.e(TAG,"url "+url);
                // The reply chooses the local write: "submitSoalSukses" adds the soal,
                // "updateSoalSukses" updates it, and any other value writes nothing locally. The
                // write happens here on the background thread, before onPostExecute runs.
                success = json.getString("success");
                Log.e(TAG,"Sukses nya? "+success);
                if(success.equals("submitSoalSukses")) {
                    // The soal written here is the object filled in onOptionsItemSelected just
                    // before the task started.
                    db.addSoal(soal);
                }
                else if(success.equals("updateSoalSukses")){
                    db.updateSoal(soal);
                }
            }
            catch (Exception e) {
                // told by onPostExecute, which finds no success
                Log.e(TAG, "tidak bisa ambil data " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            try {
                // Calling equals on the constant means a null success falls through to the failure
                // toast instead of throwing.
                if("submitSoalSukses".equals(success)){
                    Toast.makeText(getApplicationContext(), " Simpan Soal Sukses", Toast.LENGTH_LONG).show();
                    // finish() closes the form and the main screen is then started without
                    // CLEAR_TOP, so the form does not stay in the back stack.
                    finish();
                    final Intent mainIntent = new Intent(getApplicationContext(), SoalMainActivity.class);
                    startActivity(mainIntent);
                }
                else if("updateSoalSukses".equals(success)){
                    Toast.makeText(getApplicationContext(), " Update Soal Sukses ", Toast.LENGTH_LONG).show();
                    finish();
                    final Intent mainIntent = new Intent(getApplicationContext(), SoalMainActivity.class);
                    startActivity(mainIntent);

                }
                else{
                    Toast.makeText(getApplicationContext(), " gagal, cek koneksi", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e){
                // The fallback opens the main screen but does not call finish(), so the form stays
                // in the back stack beneath it.
                final Intent mainIntent = new Intent(getApplicationContext(),SoalMainActivity.class);
                startActivity(mainIntent);
            }

        }


    }

    /**
     * Formats the current time in the device's default time zone. The result is 14 digits, four
     * for the year and two each for month, day, hour, minute and second, and is used only as the
     * soalID of new questions.
     */
    private String getDateTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }


}

/*
 * Shows one locally stored quiz question with five radio-button choices, counts its point value
 * down in seconds on the action bar, and posts the chosen letter with the seconds left to the quiz
 * server. The quiz row is loaded from the local database by the "id" extra. back() and the submit
 * task reload that row by the same id before writing to it. A successful submit marks the row
 * answered, stores the letter, saves the returned score rows locally and returns to KuisActivity.
 * Leaving early through back() lowers the stored point to 1.
 */
package apps.gobel.com.gobel;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Kuis;
import apps.gobel.com.gobel.model.SkorPoint;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.ServerRequest;
import apps.gobel.com.gobel.utility.SessionManager;
import apps.gobel.com.gobel.utility.TemporaryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class SoalAnswerActivity extends AppCompatActivity {
  private static final String TAG = "SoalAnswerActivity";
  ActionBar actionBar;

  private String mataPelajaran;

  private String pertanyaan;

  private RadioButton txtPilihanA;

  private RadioButton txtPilihanB;

  private RadioButton txtPilihanC;

  private RadioButton txtPilihanD;

  private RadioButton txtPilihanE;

  private TextView txtPoint;

  private String pilihanA;

  private String pilihanB;

  private String pilihanC;

  private String pilihanD;

  private String pilihanE;

  private String success;

  TemporaryData temporaryData;

  String soalID;

  SessionManager session;

  private String type;

  /**
   * Local database row id from the "id" intent extra; it is parsed to int each time the row is
   * loaded, so a non-numeric extra throws.
   */
  String id;

  /**
   * Letter chosen at the last submit click, kept so onPostExecute can store it on the quiz row.
   */
  String jawabanUser;

  Kuis kuis;

  /**
   * Point value of the quiz as loaded. Above 20, the back paths ask before leaving and cost the
   * quiz its point; otherwise they leave directly.
   */
  int totalPoint;

  private ServerRequest server;

  String userIDPengirim;

  String userID;

  private String kodeKuis;

  SkorPoint skorPoint;
  JSONArray hasil;

  private String url;

  private String IdUser;

  Button submitAnswer;

  private TextView txtPertanyaan;

  private String idSoal;

  /**
   * Whole seconds left on the countdown, written by onTick and sent as the "waktu" field on
   * submit; it stays 0 until the first tick.
   */
  long waktu;

  private String kunciJawaban;

  private CountDownTimer mCountDownTimer;

  /**
   * Endpoint that receives the answer as a form POST from the submit task.
   */
  private static String urlSubmitAnswer =
      "http://www.quizserver.example/quizapp/submitJawabanKuis.php";

  /**
   * Created during field initialisation with the activity as context, so it is usable from
   * onCreate on.
   */
  DatabaseHandler db = new DatabaseHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_answer_soal);
    actionBar = getSupportActionBar();
    session = new SessionManager(getApplicationContext());

    HashMap<String, String> user = session.getUserDetails();
    IdUser = user.get("userID");

    Log.d(TAG, "==========================================session " + IdUser);

    id = getIntent().getStringExtra("id");
    // datanya diambil dari database lokal:
    kuis = db.getKuis(Integer.parseInt(id));

    userID = IdUser;
    soalID = kuis.getSoalID();
    kodeKuis = kuis.getKodeKuis();
    // Countdown length in milliseconds at one second per point: a 30-point quiz gives 30000 ms, so
    // the timer starts near 30 seconds.
    int point = kuis.getPoint() * 1000;

    mataPelajaran = kuis.getMataPelajaran();
    totalPoint = kuis.getPoint();

    Log.e(TAG, "soalID " + soalID);

    Log.e(TAG, "point " + kuis.getPoint());

    Log.e(TAG, "kuisID " + kuis.getKodeKuis());
    Log.e(TAG, "type " + kuis.getTypeSoal());
    Log.e(TAG, "type " + kuis.getMataPelajaran());
    userIDPengirim = kuis.getPengirim().toString();
    // Ticks once per second, and each tick replaces waktu with the whole seconds left; a tick with
    // 17500 ms left sets it to 17. onFinish does nothing, so after the end waktu keeps its last
    // ticked value.
    mCountDownTimer = new CountDownTimer(point, 1000) {
      @Override public void onTick(long millisUntilFinished) {
        waktu = millisUntilFinished / 1000;
        actionBar.setSubtitle("Count Down Loot Point : " + Long.toString(waktu));
      }

      @Override public void onFinish() {
      }
    };
    mCountDownTimer.start();

    actionBar.setTitle("Mata Pelajaran " + mataPelajaran);
    actionBar.show();

    Log.e(TAG, "soal ID dari DB lewat intent "
        + kuis.getId()
        + " soalID "
        + kuis.getSoalID()
        + " userIDPengirim="
        + kuis.getPengirim());

    txtPertanyaan = (TextView) findViewById(R.id.tvPertanyaan);
    txtPilihanA = (RadioButton) findViewById(R.id.rbAnswerA);
    txtPilihanB = (RadioButton) findViewById(R.id.rbAnswerB);
    txtPilihanC = (RadioButton) findViewById(R.id.rbAnswerC);
    txtPilihanD = (RadioButton) findViewById(R.id.rbAnswerD);
    txtPilihanE = (RadioButton) findViewById(R.id.rbAnswerE);

    txtPertanyaan.setText(kuis.getPertanyaan());
    txtPilihanA.setText(kuis.getPilihanA());
    txtPilihanB.setText(kuis.getPilihanB());
    txtPilihanC.setText(kuis.getPilihanC());
    txtPilihanD.setText(kuis.getPilihanD());
    txtPilihanE.setText(kuis.getPilihanE());

    txtPilihanA.setTextColor(Color.BLUE);
    txtPilihanB.setTextColor(Color.DKGRAY);
    txtPilihanC.setTextColor(Color.BLUE);
    txtPilihanD.setTextColor(Color.DKGRAY);
    txtPilihanE.setTextColor(Color.BLUE);

    //set action bar
    Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
    // The toolbar back arrow follows the same rule as onBackPressed: above 20 points it asks
    // first, otherwise it leaves at once.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (totalPoint > 20) {
          back();
        } else {
          goToMainActivity();
        }
      }
    });

    submitAnswer = (Button) findViewById(R.id.buttonSubmitAnswer);
    submitAnswer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // dapatkan jawaban user dari pilihan
        jawabanUser = "";
        // Checks the buttons in order A to E and keeps the first checked one; with none checked,
        // the answer is sent as an empty string.
        if (txtPilihanA.isChecked()) {
          jawabanUser = "A";
        } else if (txtPilihanB.isChecked()) {
          jawabanUser = "B";
        } else if (txtPilihanC.isChecked()) {
          jawabanUser = "C";
        } else if (txtPilihanD.isChecked()) {
          jawabanUser = "D";
        } else if (txtPilihanE.isChecked()) {
          jawabanUser = "E";
        } else {
          jawabanUser = "";
        }

        // The seconds left at the moment of the click, not the point value, go to the server as
        // the time field.
        String point = Long.toString(waktu);

        // The argument order must match the indexes read in submit.doInBackground: user, question,
        // answer, sender, time, quiz code.
        new submit().execute(userID, soalID, jawabanUser, userIDPengirim, point, kodeKuis);
      }
    });

    // Replaces the loaded quiz with an empty object; back() and the submit task reload the row
    // from db by id rather than relying on this field.
    kuis = new Kuis();
  }

  /**
   * Cancelling the timer stops its ticks from writing into the action bar of a destroyed screen.
   */
  @Override protected void onDestroy() {
    // the count down ends with this screen
    mCountDownTimer.cancel();
    super.onDestroy();
  }

  /**
   * With CLEAR_TOP, an existing KuisActivity in the task is brought forward and the activities
   * above it, this one included, are removed.
   */
  private void goToMainActivity() {
    Intent in = new Intent(getApplicationContext(), KuisActivity.class);
    // Closing all the Activities
    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    startActivity(in);
  }

  /**
   * Hardware back does not simply finish: quizzes worth more than 20 points go through the
   * confirmation in back().
   */
  @Override public void onBackPressed() {
    Log.e(TAG, "Back preess");
    if (totalPoint > 20) {
      back();
    } else {
      goToMainActivity();
    }
  }

  /**
   * Confirming reloads the row, sets its point to 1 and saves it, so a later visit loads
   * totalPoint 1 and back leaves without asking. Cancelling keeps the screen and the timer
   * running.
   */
  public void back() {
    //hapus point soal
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(
        "Point kuis akan dihapus jika kamu menutup kuis tanpa menjawab terlebih dahulu!");
    builder.setTitle("Tutup Kuis");
    builder.setPositiveButton("Baik", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {

        kuis = db.getKuis(Integer.parseInt(id));
        Log.e(TAG, "cek kuis di dalem back" + kuis.getPertanyaan());
        kuis.setPoint(1);
        db.updateKuis(kuis);
        goToMainActivity();
      }
    });
    builder.setNegativeButton("Gak Jadi", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    AlertDialog alert = builder.create();
    alert.setIcon(android.R.drawable.ic_menu_info_details);
    alert.show();
  }

  /**
   * Runs the answer POST off the main thread; the progress dialog shown in onPreExecute is
   * dismissed in onPostExecute whatever the outcome.
   */
  public class submit extends AsyncTask<String, String, String> {
    ProgressDialog pDialog;
    /**
     * Shadows the activity's success field, and only this task's copy is read by onPostExecute.
     */
    String success;
    JSONParser jsonParser = new JSONParser();

    @Override protected void onPreExecute() {
      super.onPreExecute();
      pDialog = new ProgressDialog(SoalAnswerActivity.this);
      pDialog.setMessage("submit...");
      pDialog.setIndeterminate(false);
      pDialog.show();
    }

    /**
     * Builds the form fields from the six arguments in order and posts them. When the server
     * answers "submitKuisSukses", it copies each skorpoint element into the local score table. Any
     * exception, including a null response or a missing or non-numeric field, is caught and
     * logged, and the method always returns null.
     */
    @Override protected String doInBackground(String... args) {
      List<NameValuePair> nvp = new ArrayList<>();
      nvp.add(new BasicNameValuePair("userID", args[0]));
      nvp.add(new BasicNameValuePair("soalID", args[1]));
      nvp.add(new BasicNameValuePair("jawab", args[2]));
      nvp.add(new BasicNameValuePair("userIDPengirim", args[3]));
      nvp.add(new BasicNameValuePair("waktu", args[4]));
      nvp.add(new BasicNameValuePair("kodeKuis", args[5]));
      Log.e(TAG, "cek userID "
          + args[0]
          + " soal ID"
          + args[1]
          + "jawab "
          + args[2]
          + " userIDPengirim "
          + args[3]
          + " waktu "
          + args[4]
          + " kode kuis "
          + args[5]);

      // getting JSON string from URL
      JSONObject json = jsonParser.makeHttpRequest(urlSubmitAnswer, "POST", nvp);

      try {
        success = json.getString("success");
        Log.e(TAG, "skor point count success" + success);

        //berhasil submit jawaban dan update skor point disini

        if (success.equals("submitKuisSukses")) {
          // JSONArray getJSONArray(String name) Returns the value mapped by name if it exists and is a JSONArray.

          hasil = json.getJSONArray("skorpoint");
          // dapatkan json array data dari json objek
          Log.e(TAG, "skor point count hasil" + hasil);

          // One SkorPoint object is reused for every element, with its id parsed from the userID
          // field. Each element updates the table when it already holds any row and is inserted
          // otherwise, so with two elements and an empty table the first is added and the second
          // updates.
          skorPoint = new SkorPoint();
          for (int i = 0; i < hasil.length(); i++) {
            JSONObject c = hasil.getJSONObject(i);
            skorPoint.setId(Integer.parseInt(c.getString("userID").trim()));
            skorPoint.setUserID(c.getString("userID").trim());
            skorPoint.setPoint(Integer.parseInt(c.getString("point").trim()));
            skorPoint.setSkor(Integer.parseInt(c.getString("skor").trim()));
            skorPoint.setReedemPoint(Integer.parseInt(c.getString("reedemPoint").trim()));
            skorPoint.setStatus(c.getString("status").trim());
            skorPoint.setAvailablePoint(Integer.parseInt(c.getString("availablePoint").trim()));
            int countSkorPoint = db.getCount("skorpoint");

            Log.e(TAG, "skor point count" + countSkorPoint);
            if (countSkorPoint > 0) {
              Log.e(TAG, "ada skorpoint");
              db.updateSkorPoint(skorPoint);
            } else {
              Log.e(TAG, "gak ada skorpoint");
              db.addSkorPoint(skorPoint);
            }
          }
        } else {
          Toast.makeText(getApplicationContext(), "gagal, cek koneksi", Toast.LENGTH_LONG).show();
        }
      } catch (Exception e) {
        Log.e(TAG, "tidak bisa ambil data " + e);
      }
      return null;
    }

    @Override protected void onPostExecute(String file_url) {
      Log.e(TAG, "cek 3");
      pDialog.dismiss();
      // Comparing from the constant keeps a null success, left when the request failed before the
      // field was read, on the failure path.
      if ("submitKuisSukses".equals(success)) {
        kuis = db.getKuis(Integer.parseInt(id));
        Log.e(TAG, "cek kuis " + kuis.getPertanyaan());

        // The row was reloaded fresh by id; it is marked answered with the chosen letter, then
        // this screen closes and KuisActivity opens.
        kuis.setStatus("Terjawab");
        kuis.setJawab(jawabanUser);
        db.updateKuis(kuis);
        Toast.makeText(getApplicationContext(), "Submit Answer sukses", Toast.LENGTH_LONG).show();
        finish();
        startActivity(new Intent(getApplicationContext(), KuisActivity.class));
      } else {
        Toast.makeText(getApplicationContext(), "gagal, cek koneksi", Toast.LENGTH_LONG).show();
      }
    }
  }
}

/*
 * Reads the user's id from the session and the matching skorpoint row from the local database to
 * show skor, point and available point. Pressing the button runs sendReedem, which posts the user
 * id and the typed amount to the server's reedem address off the UI thread. On reedemSukses it
 * stores the returned Reedem row and overwrites the local skorpoint row with the server's figures.
 * onPostExecute then reports the outcome and, after a success, restarts PointActivity.
 */
package apps.gobel.com.gobel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import apps.gobel.com.gobel.model.Reedem;
import apps.gobel.com.gobel.model.SkorPoint;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.ServerRequest;
import apps.gobel.com.gobel.utility.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Reedem tab: shows skor, point and available point of the local skorpoint row, and sends a
 * redemption of the entered number of points to the server.
 */
public class PointReedemFragmentActivity extends Fragment {
    private static final String TAG = "PointReedem";
    /**
     * Created in onCreateView and shared with sendReedem, which stores the server's answer through
     * it.
     */
    private DatabaseHandler db;
    /**
     * The session's userID as text: parsed to an int for the local lookup and sent unchanged to
     * the server.
     */
    private String IdUser;
    private EditText etPointReedem;
    View rootview;
    SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_point_reedem_fragment, container, false);
        session = new SessionManager(getActivity().getApplicationContext());
        IdUser = session.getUserDetails().get("userID");
        db = new DatabaseHandler(getActivity());

        // the skorpoint row is stored with the user's id as its id
        SkorPoint skorPoint = db.getSkorPoint(Integer.parseInt(IdUser));
        ((TextView) rootview.findViewById(R.id.tvSkor)).setText("Skor : " + skorPoint.getSkor());
        ((TextView) rootview.findViewById(R.id.tvPoint)).setText("Point : " + skorPoint.getPoint());
        ((TextView) rootview.findViewById(R.id.tvAvailablePoint)).setText("Point tersedia : " + skorPoint.getAvailablePoint());

        etPointReedem = (EditText) rootview.findViewById(R.id.etPointReedem);
        Button reedem = (Button) rootview.findViewById(R.id.btnReedem);
        reedem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is sent as typed, including empty or non-numeric text; only the
                // server's answer decides whether it is accepted.
                new sendReedem().execute(IdUser, etPointReedem.getText().toString());
            }
        });
        return rootview;
    }

    public class sendReedem extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask runs the first off the UI
         * thread and the second on it, and this field is how the server's status passes between
         * them.
         */
        String success;

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("userID", args[0]));
            nvp.add(new BasicNameValuePair("pointReedem", args[1]));
            JSONObject json = new JSONParser().makeHttpRequest(ServerRequest.serverUri + ServerRequest.urlReedem, "POST", nvp);
            try {
                // If no JSON object came back or a key is missing, the exception lands in the
                // catch below. Each click starts a new task, so success is then still null, and
                // onPostExecute reports a failed reedem.
                success = json.getString("success");
                if (success.equals("reedemSukses")) {
                    // Only the first element of the reedem array is used.
                    JSONObject r = json.getJSONArray("reedem").getJSONObject(0);
                    Reedem reedem = new Reedem();
                    reedem.setUserID(r.getString("userID"));
                    reedem.setPointReedem(Integer.parseInt(r.getString("pointReedem")));
                    reedem.setKodeTransaksi(r.getString("kodeTransaksi"));
                    reedem.setKeterangan(r.getString("keterangan"));
                    reedem.setWaktu(r.getString("waktu"));
                    db.addReedem(reedem);

                    JSONObject ca = json.getJSONArray("skorpoint").getJSONObject(0);
                    SkorPoint skorPoint = new SkorPoint();
                    // The id is taken from userID, the same key onCreateView uses to read the row,
                    // so the update lands on the row the screen showed.
                    skorPoint.setId(Integer.parseInt(ca.getString("userID").trim()));
                    skorPoint.setUserID(ca.getString("userID").trim());
                    skorPoint.setPoint(Integer.parseInt(ca.getString("point").trim()));
                    skorPoint.setSkor(Integer.parseInt(ca.getString("skor").trim()));
                    skorPoint.setReedemPoint(Integer.parseInt(ca.getString("reedemPoint").trim()));
                    skorPoint.setStatus(ca.getString("status").trim());
                    skorPoint.setAvailablePoint(Integer.parseInt(ca.getString("availablePoint").trim()));
                    db.updateSkorPoint(skorPoint);
                }
            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data");
            }
            // The result is unused; onPostExecute reads success instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // reedemSukses reopens the tabs, pointTidakCukup only warns, and any other value, null
            // included, is reported as a failed reedem.
            if ("reedemSukses".equals(success)) {
                Toast.makeText(getActivity(), "Reedem point sukses", Toast.LENGTH_LONG).show();
                // reopen the tabs so that both show the new figures
                startActivity(new Intent(getActivity(), PointActivity.class));
                // Finishing the host activity removes the old tabs, so only the new PointActivity
                // remains.
                getActivity().finish();
            } else if ("pointTidakCukup".equals(success)) {
                Toast.makeText(getActivity(), "Point tidak cukup", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Reedem gagal, cek koneksi", Toast.LENGTH_LONG).show();
            }
        }
    }
}

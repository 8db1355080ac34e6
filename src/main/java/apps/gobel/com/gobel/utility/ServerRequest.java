/*
 * Central list of the server base address and endpoint paths, plus a blocking GET helper that
 * returns a response body as text. sendGetRequest joins serverUri, a slash and the given path,
 * runs the request with 3-second connect and read timeouts, and collects the body only on status
 * 200. Any other status or any exception yields whatever was read so far, which is an empty string
 * when nothing was read, so an empty result covers both failure and an empty body.
 */
package apps.gobel.com.gobel.utility;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerRequest {

    private static final String TAG = "ServerRequest";

    /**
     * Paths in the first group start with a slash and are appended straight to this base, as
     * GetJsonData does with urlSoal.
     */
    public static final String serverUri = "http://www.appserver.example/api";
    public static final String urlPesan = "/pesan.php";
    public static final String urlHubungiKami = "/hubungikami.php";
    public static final String urlKuis = "/kuis.php";
    public static final String urlMading = "/mading.php";
    public static final String urlBerita = "/berita.php";
    public static final String urlProfilUpdate = "/profilUpdate.php";
    public static final String urlVerifikasi = "/verifikasi.php";
    public static final String urlLogin = "/login.php";
    public static final String urlRegister = "/register.php";
    public static final String urlCekKuis = "/cekKuis.php";
    public static final String urlKondisi = "/kondisi.php";
    public static final String urlSubmitJawabanKuis = "/submitJawabanKuis.php";
    public static final String urlBroadcastSoal = "/insertBroadcastSoal.php";
    public static final String urlReedem = "/reedem.php";
    public static final String urlRelasi = "/relasi.php";
    public static final String urlService = "/theservice.php";
    public static final String urlSoal = "/soal.php";

    // Simple Soal CRUD (insert, select, delete)
    public static final String urlSoalSubmit = "soal/submit_soal.php";
    /**
     * Paths from here down have no leading slash because sendGetRequest inserts one, e.g.
     * urlSoalSelectAll is requested as serverUri + "/soal/select_all_soal.php".
     */
    public static final String urlSoalSelectSoal = "soal/select_id_soal.php";
    public static final String urlSoalSelectAll = "soal/select_all_soal.php";
    public static final String urlSoalDelete = "soal/delete_soal.php";
    // Simple Relasi CRUD (insert, select, delete)
    public static final String urlRelasiSubmit = "relasi/submit_relasi.php";
    public static final String urlRelasiSelectAll = "relasi/select_all_relasi.php";
    public static final String urlRelasiBroadcast = "relasi/insert_broadcast_soal.php";
    public static final String urlRelasiDelete = "relasi/delete_relasi.php";
    // notif
    public static final String urlNotifSelectAll = "notif/select_all_notif.php";
    public static final String urlNotifBroadcast = "notif/insert_broadcast_soal.php";
    /**
     * Blocks until the response arrives or a timeout hits, so on Android it has to run off the
     * main thread.
     */
    public String sendGetRequest(String reqUrl) {

        HttpGet httpGet = new HttpGet(serverUri + "/" + reqUrl);
        Log.e(TAG, " url " +serverUri + "/" + reqUrl);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // 3000 ms caps both connecting and each wait for data, so a silent server fails within
            // about 3 s per stage.
            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 3000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpClient httpClient = new DefaultHttpClient(httpParameters);

            Log.e(TAG, "executing...");
            HttpResponse httpResponse = httpClient.execute(httpGet);

            StatusLine stsatusLine = httpResponse.getStatusLine();
            int statusCode = stsatusLine.getStatusCode();
            if (statusCode == 200 && httpResponse != null) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                // readLine strips each line ending and "\n" is added back, so "a\r\nb" comes back
                // as "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                inputStream.close();

            }


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // If reading fails partway, the lines already appended are still returned.
        return stringBuilder.toString();
    }
}

/*
 * Client for a separate users endpoint on its own fixed host: a GET helper that returns the body
 * as text and a POST helper that submits one User as a form. Both build their URL as serverUri, a
 * slash and the given path, and both use 3-second connect and read timeouts. sendPostRequest sends
 * id, username, password, name, email, phone and status as form fields. It reports success only
 * through its return value, 200 or 99.
 */
package apps.gobel.com.gobel.utility;

import android.util.Log;

import apps.gobel.com.gobel.model.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerRequestUsers {

    private static final String TAG = "ServerRequest";

    private final String serverUri = "http://10.25.2.184:81/gobel/users";

    /**
     * Each path is joined with a slash, e.g. urlSelectAll becomes serverUri +
     * "/select_all_users.php".
     */
    public static final String urlSubmit = "submit_users.php";
    public static final String urlSelectAll = "select_all_users.php";
    public static final String urlDelete = "delete_users.php";

    /**
     * Same flow as ServerRequest.sendGetRequest: only a 200 response is read, and a failure or any
     * other status returns an empty or partial string.
     */
    public String sendGetRequest(String reqUrl) {

        HttpGet httpGet = new HttpGet(serverUri + "/" + reqUrl);
        StringBuilder stringBuilder = new StringBuilder();
        try {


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

            Log.d(TAG, "executing...");
            HttpResponse httpResponse = httpClient.execute(httpGet);

            StatusLine stsatusLine = httpResponse.getStatusLine();
            int statusCode = stsatusLine.getStatusCode();
            if (statusCode == 200 && httpResponse != null) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                inputStream.close();
            }


        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        return stringBuilder.toString();
    }

    public int sendPostRequest(User users, String url) {
        // 99 stands for anything other than 200. A 500 status and a timeout both return 99, never
        // the real code.
        int replyCode = 99;
        String uri = serverUri + "/" + url;
        HttpPost httpPost = new HttpPost(uri);

        List<NameValuePair> params = new ArrayList<>();
        // getId().toString() sits outside the try, so a User with a null id throws
        // NullPointerException to the caller instead of returning 99.
        String id = users.getId().toString();
        params.add(new BasicNameValuePair("id", id));
        String username = users.getUsername();
        params.add(new BasicNameValuePair("username", username));
        String password = users.getPassword();
        params.add(new BasicNameValuePair("password", password));
        String name = users.getName();
        params.add(new BasicNameValuePair("name", name));
        String email = users.getEmail();
        params.add(new BasicNameValuePair("email", email));
        String phone = users.getPhone();
        params.add(new BasicNameValuePair("phone", phone));
        String status = users.getStatus();
        params.add(new BasicNameValuePair("status", status));

        try {

            // Set timeout in millisecons until a connection is established.
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 3000);
            HttpClient httpClient = new DefaultHttpClient(httpParams);


            // UrlEncodedFormEntity can throw UnsupportedEncodingException, which is an
            // IOException, so the catch below handles it.
            httpPost.setEntity(new UrlEncodedFormEntity(params));

            Log.d(TAG, "executing post...");

            HttpResponse httpResponse = httpClient.execute(httpPost);

            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode == 200) {
                Log.d(TAG, "submitted sucessfully...");
                // Copies the status just checked, so replyCode becomes exactly 200.
                replyCode = statusLine.getStatusCode();
            }

        } catch (IOException e){
            Log.d(TAG, e.getMessage());
        }

        return replyCode;

    }
}

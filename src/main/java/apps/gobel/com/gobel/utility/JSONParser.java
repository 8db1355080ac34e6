/*
 * Turns a URL and a list of name/value pairs into an HTTP call and parses the reply body as one
 * JSON object. makeHttpRequest builds a form-encoded query, then either writes it as a POST body
 * itself or appends it to the URL and hands off to getJSONFromUrl; both paths end in open and
 * read, which set ten-second timeouts and collect the body. sendGetRequest instead forwards to
 * ServerRequest and returns its raw text.
 */
package apps.gobel.com.gobel.utility;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends a request to the server and reads its JSON reply. Every failure, of the connection or of
 * the parse, gives null.
 */
public class JSONParser {

    private static final String TAG = "JSONParser";

    /**
     * The pairs go form-encoded into the body of a POST, or into the query of a GET.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        // A null url, method or params throws inside this try and so also ends as null.
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Names and values are UTF-8 form-encoded and a null value leaves an empty one:
                // pairs (q, "a b") and (x, null) give q=a+b&x=.
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    query.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            // Only the exact string POST sends a body; any other method, lower-case post included,
            // goes out as a GET.
            if (method.equals("POST")) {
                HttpURLConnection connection = open(url);
                connection.setRequestMethod("POST");
                // Output must be enabled before getOutputStream, and the body is closed before
                // read asks for the reply.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
                return read(connection);
            }
            // With no pairs the URL is used unchanged, without a trailing question mark.
            return getJSONFromUrl(query.length() > 0 ? url + "?" + query : url);
        } catch (Exception e) {
            Log.e(TAG, "request gagal " + e);
            return null;
        }
    }

    public JSONObject getJSONFromUrl(String url) {
        try {
            return read(open(url));
        } catch (Exception e) {
            Log.e(TAG, "request gagal " + e);
            return null;
        }
    }

    public String sendGetRequest(String reqUrl) {
        return new ServerRequest().sendGetRequest(reqUrl);
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /**
     * An HTTP error status makes getInputStream throw, and a body that is empty or a JSON array
     * fails the JSONObject parse; the callers turn either into null.
     */
    private JSONObject read(HttpURLConnection connection) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        StringBuilder reply = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            reply.append(line).append('\n');
        }
        reader.close();
        connection.disconnect();
        return new JSONObject(reply.toString());
    }
}

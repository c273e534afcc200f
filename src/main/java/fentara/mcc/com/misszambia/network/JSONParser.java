/*
 * Performs one blocking HTTP request and returns its body as a JSONObject, so it must run off the
 * main thread, as LoadContestants does in doInBackground.
 */
package fentara.mcc.com.misszambia.network;

import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Sends params to a URL, as a query for GET or as a form body for POST, and parses the answer as
 * a JSONObject. Returns null when the request or the parse fails.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The separator goes before every pair but the first, so {a=1, b=x y} becomes
                // a=1&b=x+y, in HashMap iteration order.
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            // Only the exact string "POST" sends a body; any other method, "post" included, falls
            // through to GET.
            if (method.equals("POST")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            } else {
                conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            }

            InputStream in = conn.getInputStream();
            // The \\A delimiter makes next() return the whole stream; an empty body throws
            // NoSuchElementException, which the catch turns into null.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return new JSONObject(body);
        } catch (Exception e) {
            Log.e("JSONParser", "request to " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

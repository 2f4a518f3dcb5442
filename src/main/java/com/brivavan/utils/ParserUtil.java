/*
 * Fetches a URL's response body as one string and retries failed requests. fetchJSONResponse
 * starts a recursive chain of attempts at count 0. Each attempt opens an HttpURLConnection with
 * 10-second connect and read timeouts and the system http.agent as User-Agent, then joins the
 * body's lines. Any exception closes the stream, disconnects and retries until MAX_RETRIES is
 * reached, after which null is returned.
 */
package com.brivavan.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpClient;

public class ParserUtil {
    /**
     * Timeouts are in milliseconds. MAX_RETRIES counts retries after the first try, so up to four
     * attempts are made.
     */
    private static final int MAX_RETRIES = 3, CONNECTION_TIMEOUT = 10000, READ_TIMEOUT = 10000;
    private static HttpClient client;
    private Context _act;
    /**
     * Overwritten by each attempt; the catch block disconnects whichever connection the current
     * attempt opened.
     */
    private HttpURLConnection mUrlConnection;

    public ParserUtil(Context _act) {
        super();
        this._act = _act;
    }

    /**
     * Returns the body, or null if every attempt fails.
     */
    public String fetchJSONResponse(String url) {
        return getResponseFromUrlWithRetry(url, 0);
    }


    private String getResponseFromUrlWithRetry(String urlString, int totalRetries) {

        String response = null;
        InputStream inputStream = null;
        try {
            // Only spaces are encoded: "a b" becomes "a%20b", and other characters pass through
            // unchanged.
            URL url = new URL(urlString.replace(" ", "%20"));
            // Create connection
            mUrlConnection = (HttpURLConnection) url.openConnection();
            mUrlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            mUrlConnection.setReadTimeout(READ_TIMEOUT);
            String versionName = Build.VERSION.RELEASE,
                    property = System.getProperty("http.agent");
            mUrlConnection.setRequestProperty("User-Agent", property);

            mUrlConnection.connect();
            String contentEncoding = mUrlConnection.getContentEncoding();

            inputStream = mUrlConnection.getInputStream();
            BufferedReader bufferedReader;
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sBuilder = new StringBuilder();
            String line;

            // readLine drops line terminators, so a body of "{" and "}" on two lines comes back as
            // "{}".
            while ((line = bufferedReader.readLine()) != null) {
                sBuilder.append(line);
            }
            response = sBuilder.toString();
            if (inputStream != null)
                inputStream.close();
        } catch (Exception e) {
            Log.e("ParserUtil: ", "Request failed, attempt " + (totalRetries + 1) + ": " + e.toString());
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception io) {
                Log.e("ParserUtil: ", io.toString());
            }
            if (mUrlConnection != null)
                mUrlConnection.disconnect();
            // Attempts run with totalRetries 0, 1, 2 and 3; a failure at 3 fails this check and
            // falls through to return a null response.
            if (totalRetries < MAX_RETRIES) {
                return getResponseFromUrlWithRetry(urlString, totalRetries + 1);
            }
        }
        return response;
    }
}

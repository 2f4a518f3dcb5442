/*
 * Each public method lays out its form fields as ordered name and value pairs and hands them to
 * post, which starts a new thread per request. That thread encodes and sends the form, passes the
 * body to the parser, then posts onComplete to the main thread. A failure while sending or parsing
 * posts onError instead, so each request ends in exactly one of the two. Requests share only the
 * final fields, so several may run at once and finish in any order.
 */
package com.brivavan.postrequest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a form POST (application/x-www-form-urlencoded) on a worker thread. The response body goes
 * to the WDParser on that worker thread; the WDRequestListener then hears onComplete, or onError
 * with a message, on the main thread.
 */
public class WDNetworkCommunicator {

    private static final String TAG = "WDNetworkCommunicator";
    /**
     * Used both as the connect timeout and as the read timeout, so a stalled server makes send
     * throw after 10 seconds, which the caller hears as onError.
     */
    private static final int TIMEOUT_MS = 10000;

    private final WDRequestListener listener;
    private final WDParser parser;
    /**
     * Bound to the main looper whatever thread builds this object, so listener callbacks always
     * run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WDNetworkCommunicator(WDRequestListener listener, WDParser parser) {
        this.listener = listener;
        this.parser = parser;
    }

    /**
     * Login and registration. For a Facebook or Twitter login, username carries the social id and
     * password is empty; email and name are empty except for registration.
     */
    public void executePostMethod(String url, String action, String username, String password,
                                  String ip, String source, String email, String name) {
        // The pairs go into the body in this order; a null value is sent as an empty value by
        // send.
        post(url, new String[][]{
                {"action", action},
                {"username", username},
                {"password", password},
                {"ip", ip},
                {"source", source},
                {"email", email},
                {"name", name}});
    }

    /**
     * Submits a user's rating (1 to 10) and review text for a car or bike.
     */
    public void executePostMethodRateReview(String url, String action, String userId, String token,
                                            String type, String id, String rating, String review) {
        post(url, new String[][]{
                {"action", action},
                {"user_id", userId},
                {"token", token},
                {"type", type},
                {"id", id},
                {"rating", rating},
                {"review", review}});
    }

    private void post(final String url, final String[][] fields) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // Network errors, timeouts and non-2xx statuses all land here; an exception
                    // with no message falls back to its toString.
                    body = send(url, fields);
                } catch (Exception e) {
                    Log.e(TAG, "POST failed", e);
                    notifyError(e.getMessage() != null ? e.getMessage() : e.toString());
                    return;
                }
                try {
                    // With a null parser the body is dropped, yet onComplete still fires.
                    if (parser != null) {
                        parser.paserData(body);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Parsing the response failed", e);
                    notifyError("Could not read the response");
                    return;
                }
                // Posted only after paserData has returned, so the parser has finished before
                // onComplete runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
            }
        }).start();
    }

    private void notifyError(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(message);
                }
            }
        });
    }

    private static String send(String url, String[][] fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (String[] field : fields) {
            // '&' goes only between pairs: {{"a","1"},{"b",null}} gives "a=1&b=".
            if (form.length() > 0) {
                form.append('&');
            }
            // URLEncoder turns a space into '+' and '&' into %26, so a value such as "a&b c"
            // becomes "a%26b+c" and cannot split the form.
            form.append(URLEncoder.encode(field[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(field[1] == null ? "" : field[1], "UTF-8"));
        }
        byte[] data = form.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            // Takes the byte count, not the character count, because a UTF-8 character can use
            // several bytes; the bytes written must match this length exactly.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            // A 404 or 500 throws here, so an error page never reaches the parser.
            if (code < 200 || code >= 300) {
                throw new Exception("Server answered HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            StringBuilder response = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings and each line gets '\n', so CRLF becomes LF; the
                    // trim below removes the final '\n' and any surrounding whitespace.
                    response.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return response.toString().trim();
        } finally {
            // Runs whether sending succeeded or threw, releasing the connection either way.
            connection.disconnect();
        }
    }
}

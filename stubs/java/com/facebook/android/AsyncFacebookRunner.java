// Stand-in for the legacy Facebook Android SDK's AsyncFacebookRunner; a sign-in service stays a stand-in.
// No Graph API is called: "me" is answered, on a background thread as the real runner does, with
// the signed-in test user's id and name as JSON.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(final String graphPath, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                if (!facebook.isSessionValid()) {
                    listener.onFacebookError(new FacebookError("No signed-in user"), null);
                } else if (!"me".equals(graphPath)) {
                    listener.onFacebookError(new FacebookError("Unsupported request: " + graphPath), null);
                } else {
                    try {
                        JSONObject me = new JSONObject();
                        me.put("id", Facebook.TEST_USER_ID);
                        me.put("name", Facebook.TEST_USER_NAME);
                        listener.onComplete(me.toString(), null);
                    } catch (JSONException e) {
                        listener.onFacebookError(new FacebookError(e.getMessage()), null);
                    }
                }
            }
        }.start();
    }

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }
}

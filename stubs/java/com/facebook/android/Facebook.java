// Stand-in for the legacy Facebook Android SDK's Facebook class, the SDK of a sign-in service.
// A sign-in service is not rebuilt: authorize signs in one test user at once and hands the
// dialog listener an access token; AsyncFacebookRunner answers "me" for that user.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {

    /** The one user this stand-in signs in. */
    public static final String TEST_USER_ID = "100000000000001";
    public static final String TEST_USER_NAME = "Test User";

    private final String appId;
    private String accessToken;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        accessToken = "stand-in-token-" + appId + "-" + TEST_USER_ID;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", "0");
        listener.onComplete(values);
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}

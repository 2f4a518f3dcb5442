// Stand-in for play-services-gcm's GoogleCloudMessaging, which no registry serves any more.
// The app only fetches the instance; messages reach GcmBroadcastReceiver as plain broadcasts.
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }
}

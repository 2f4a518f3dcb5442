// Stand-in for the old comScore analytics API (com.comscore.analytics.comScore), which no
// registry serves. It sends nothing anywhere: it keeps the values set and the views started.
package com.comscore.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class comScore {

    private static Context appContext;
    private static String customerC2;
    private static String publisherSecret;
    private static final List<Map<String, String>> views = new ArrayList<Map<String, String>>();

    private comScore() {
    }

    public static synchronized void setAppContext(Context context) {
        appContext = context;
    }

    public static synchronized void setCustomerC2(String c2) {
        customerC2 = c2;
    }

    public static synchronized void setPublisherSecret(String secret) {
        publisherSecret = secret;
    }

    /** Records one view with its labels. */
    public static synchronized void start(Map<String, String> labels) {
        views.add(new HashMap<String, String>(labels));
    }

    public static synchronized void onEnterForeground() {
    }

    public static synchronized void onUxActive() {
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    public static synchronized String getCustomerC2() {
        return customerC2;
    }

    public static synchronized String getPublisherSecret() {
        return publisherSecret;
    }

    /** The labels of each view started, oldest first. */
    public static synchronized List<Map<String, String>> getViews() {
        return new ArrayList<Map<String, String>>(views);
    }
}

package com.brivavan.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the device's ConnectivityManager whether a network can be used.
 */
public class NetworkCheck {

    private static NetworkCheck instance;

    private NetworkCheck() {
    }

    public static synchronized NetworkCheck getInstance() {
        if (instance == null) {
            instance = new NetworkCheck();
        }
        return instance;
    }

    private NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True when the active network is connected and can carry data.
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is connected or about to be.
     */
    public boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }
}

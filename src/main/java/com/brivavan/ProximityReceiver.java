/*
 * Broadcast receiver whose onReceive reads the "Proximity" string extra from each incoming intent.
 */
package com.brivavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProximityReceiver extends BroadcastReceiver {
    public ProximityReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("Proximity");
    }
}

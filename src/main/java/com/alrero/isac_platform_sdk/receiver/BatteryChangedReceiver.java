package com.alrero.isac_platform_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import timber.log.Timber;

/**
 * Registered by the location service while it runs: logs each change of the battery level and
 * charging state, so the location log can be read against them.
 */
public class BatteryChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        Timber.d("%s: battery %d%%, charging: %s", "BatteryChangedReceiver", scale > 0 ? level * 100 / scale : level, plugged != 0);
    }
}

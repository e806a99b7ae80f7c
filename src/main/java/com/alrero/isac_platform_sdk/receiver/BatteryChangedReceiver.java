package com.alrero.isac_platform_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.data.manager2.AppDataManager;

import timber.log.Timber;

/**
 * Registered by LastSeenLocationUpdateService while it runs: keeps the battery percentage of the
 * last ACTION_BATTERY_CHANGED in the preferences (PREF_KEY_BATTERY_PERCENTAGE, written by
 * setMaxUploadSize).
 */
public class BatteryChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return;
        }
        int percentage = level * 100 / scale;
        Timber.d("%s: battery at %d%%", BatteryChangedReceiver.class.getSimpleName(), percentage);
        AppDataManager.getInstance().setMaxUploadSize(percentage);
    }
}

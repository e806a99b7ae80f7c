/*
 * Decides at launch whether to show the notifications screen or open the app instead. The
 * notifications screen is started for a result only when the status checker is enabled, reports
 * not available, and the app is in the foreground. Otherwise the package's launch intent is
 * started and this activity finishes. When the notifications screen returns, or back is pressed
 * here, finishAffinity closes this task's activities.
 */
package com.alrero.app.ui.activities.notification_launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alrero.app.ui.activities.notification.NotificationActivity;

import app.ui.state.DefaultStatusChecker;
import app.ui.state.StatusChecker;
import app.util2.CommonUtils;

/**
 * Activity to launch the notifications feature. When the checks pass, the Notifications
 * activity is shown. Otherwise, the app is launched.
 */
public class NotificationSpecialActivity extends AppCompatActivity {

    /**
     * Ties the result seen in onActivityResult to the NotificationActivity launch, so other
     * results are ignored.
     */
    private static final int REQUEST_CODE_NOTIFICATIONS = 15;
    public StatusChecker<Object> launchGate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        launchGate = new DefaultStatusChecker<>();

        // All three checks must pass, and isAvailable must be false; any other combination opens
        // the app instead.
        if (launchGate.isEnabled() && !launchGate.isAvailable() && CommonUtils.isAppInForeground()) {
            // Show the Notifications feature.
            startActivityForResult(new Intent(this, NotificationActivity.class), REQUEST_CODE_NOTIFICATIONS);

        } else {
            // Start the app
            startActivity(getPackageManager().getLaunchIntentForPackage("com.alrero.app"));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_NOTIFICATIONS) {
            // Closes this activity along with the others below it in the task, so nothing of this
            // launch stays behind.
            finishAffinity();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        launchGate = null;
    }
}

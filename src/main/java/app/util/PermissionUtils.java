/*
 * Works out which of the required permissions listed by app.util2.PermissionUtils are not yet
 * granted. Except in the special background-location case, it records them in that class's
 * pendingPermissions and shows the PERMISSIONS alert to ask for them. The returned array is the
 * missing set, and it is empty when every required permission is granted.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.ui.alert.AlertDialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    public static String[] requestMissingPermissions(Activity activity) {
        // Result is not used here
        app.util2.PermissionUtils.isLocationEnabled(activity);
        // Missing permissions are collected in the order of this array.
        String[] permissions = app.util2.PermissionUtils.getRequiredPermissions();
        List<String> missingPermissions = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            int result = ContextCompat.checkSelfPermission(activity, permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permissions[i]);
            }
        }

        // Background location alone is returned without a prompt and without updating the pending
        // list, unless the alert's OK left it pending (asked after the others, on its own).
        if(missingPermissions.size() == 1
                && missingPermissions.get(0) != null
                && missingPermissions.get(0).equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                && !Arrays.asList(app.util2.PermissionUtils.pendingPermissions).contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            return missingPermissions.toArray(new String[0]);
        }

        // The pending list is replaced on every call; it becomes empty once everything is granted,
        // and then no alert is shown.
        app.util2.PermissionUtils.pendingPermissions = missingPermissions.toArray(new String[0]);

        if (app.util2.PermissionUtils.pendingPermissions.length > 0) {
            requestPermissions(activity);
        }

        return app.util2.PermissionUtils.pendingPermissions;
    }

    public static void requestPermissions(Activity activity) {
        AlertDialogManager.getInstance().showAlert(activity, "PERMISSIONS",null, null,1);
    }

    /**
     * Shows the CALENDAR_PERMISSION alert without first checking whether the permission is
     * granted.
     */
    public static void requestCalendarPermission(Activity activity) {
        AlertDialogManager.getInstance().showAlert(activity, "CALENDAR_PERMISSION", null, null, 0);
    }
}

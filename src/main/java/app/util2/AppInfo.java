package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

import app.core.SdkInitializer;

/** The running app's name, version and icon, read from the package manager. */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static int getNotificationIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    /** An id made once per installation, sent with the user's location updates. */
    public static synchronized String getUserContextId() {
        SharedPreferences prefs = context().getSharedPreferences("app_info", Context.MODE_PRIVATE);
        String id = prefs.getString("userContextId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("userContextId", id).apply();
        }
        return id;
    }

    private static Context context() {
        return SdkInitializer.getInstance().getConfig().getContext();
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

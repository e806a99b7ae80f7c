package model.loader.content.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.io.File;

/** What the 3-D viewer's loading reads: the activity, the model's folder and the package manager. */
public final class AppHelper {
    private static Activity currentActivity;
    private static File currentDirectory;
    private static PackageManager packageManager;

    private AppHelper() {}

    public static void setCurrentActivity(Activity activity) { currentActivity = activity; }

    public static void setCurrentDirectory(File directory) { currentDirectory = directory; }

    public static void setPackageManager(PackageManager pm) { packageManager = pm; }
}

package app.util2;

import android.content.Context;

import java.io.File;

import timber.log.Timber;

/** Prepares the log folder that the file logger (FileLoggingTree) writes under files/Logs. */
public class LogInitializer {

    public void initLogging(Context context) {
        File logs = new File(context.getFilesDir(), "Logs");
        if (!logs.isDirectory() && !logs.mkdirs()) {
            Timber.w("%s: Unable to create %s", "LogInitializer", logs);
        }
    }
}

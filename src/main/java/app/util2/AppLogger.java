package app.util2;

import timber.log.Timber;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.monitoring.datadog.DatadogManager;
import com.datadog.android.Datadog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class AppLogger {

    /**
     * Utility method logs an error message and exception.
     *
     * @param errorMessage   Error message string.
     * @param tag            String to be displayed as the prefix for the logs.
     * @param throwable The exception.
     */
    public static void logError(@Nullable String errorMessage, @NonNull String tag, @Nullable Throwable throwable) {
        logMessage(errorMessage, tag, Log.ERROR);
        logException(tag, throwable);
    }

    /**
     * Log exception stack trace.
     *
     * @param tag String to be displayed as the prefix for the logs.
     * @param e   The exception.
     */
    public static void logException(@NonNull String tag, @Nullable Throwable e) {
        if (e != null) {
            if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof SocketTimeoutException
                    || e instanceof InterruptedIOException || e instanceof IOException) {
                Timber.e(tag + " " + Log.getStackTraceString(e));
            } else {
                Timber.e(tag + " " + Log.getStackTraceString(e));
            }
        } else {
            logWithLevel("The exception is null. Hence, unable to log the exception.", tag, Log.DEBUG);
        }
    }

    /**
     * Utility method to log a message.
     *
     * @param message     The message to log.
     * @param tag         String to be displayed as the prefix for the logs.
     * @param priorityInt The priority of this log message, one of the {@link Log} priority constants.
     */
    public static void logMessage(@Nullable String message, @NonNull String tag, int priorityInt) {
        if (!TextUtils.isEmpty(message)) {
            logWithLevel(message, tag, priorityInt);
        } else {
            logWithLevel("The error message is either null or empty. Hence, unable to log the error message.", tag, Log.DEBUG);
        }
    }

    /**
     * Utility method to log a message.
     *
     * @param message     The message to log.
     * @param tag         String to be displayed as the prefix for the logs.
     * @param priorityInt The priority of this log message, one of the {@link Log} priority constants.
     */
    public static void logWithLevel(@NonNull String message, @NonNull String tag, int priorityInt) {
        switch (priorityInt) {
            case Log.VERBOSE:
                Timber.v("%s: %s", tag, message);
                break;
            case Log.INFO:
                Timber.i("%s: %s", tag, message);
                break;
            case Log.DEBUG:
                Timber.d("%s: %s", tag, message);
                break;
            case Log.WARN:
                Timber.w("%s: %s", tag, message);
                if (Datadog.isInitialized()) {
                    DatadogManager.createTracer("Acme_Mobile_AND", tag).w(message);
                }
                break;
            case Log.ERROR:
                Timber.e("%s: %s", tag, message);
                if (Datadog.isInitialized()) {
                    DatadogManager.createTracer("Acme_Mobile_AND", tag).e(message);
                }
                break;
            case Log.ASSERT:
                Timber.wtf("%s: %s", tag, message);
                if (Datadog.isInitialized()) {
                    DatadogManager.createTracer("Acme_Mobile_AND", tag).wtf(message);
                }
                break;
            default:
                break;
        }
    }
}

package app.logging;

import timber.log.Timber;

/**
 * The app's logging facade: Timber-style format strings with arguments ("%s: ...", TAG, ...).
 * The short names d/e/i/b are kept for the callers that use them.
 */
public class TimberLogger {

    public static void verbose(String format, Object... args) {
        Timber.v(format, args);
    }

    public static void debug(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void info(String format, Object... args) {
        Timber.i(format, args);
    }

    public static void warn(String format, Object... args) {
        Timber.w(format, args);
    }

    public static void error(String format, Object... args) {
        Timber.e(format, args);
    }

    public static void log(String format, Object... args) {
        debug(format, args);
    }

    public static void logInfo(String format, Object... args) {
        info(format, args);
    }

    public static void logWarning(String format, Object... args) {
        warn(format, args);
    }

    public static void logError(String format, Object... args) {
        error(format, args);
    }

    public static void d(String format, Object... args) {
        debug(format, args);
    }

    public static void i(String format, Object... args) {
        info(format, args);
    }

    public static void e(String format, Object... args) {
        error(format, args);
    }

    public static void b(String format, Object... args) {
        error(format, args);
    }
}

/*
 * Static logging facade over android.util.Log. Every public entry picks a tag, the config's tag by
 * default, turns a throwable into its stack trace text, and ends in logChunked. logChunked adds
 * the caller label, drops messages below the config level, and cuts the text into pieces that
 * logChunk sends to the matching Log method, summing the return values. The static config and
 * initialized flag are shared by all calls. level is read only inside createDefaultConfig.
 */
package app.chat.sync.log;

import android.util.Log;

import com.sendbird.syncmanager.log.Tag;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class SyncLogger {
    public static int level;

    /**
     * During class initialization level is still 0, so the default config uses Log.WARN, and debug
     * and info messages are filtered out.
     */
    public static LoggerConfig config = createDefaultConfig();
    public static boolean initialized = true;

    public static int debug(final String message) {
        return debugWithTag(config.getTag(), message);
    }

    public static int debugFormat(final String format, final Object... args) {
        return debugFormatWithTag(config.getTag(), format, args);
    }

    public static int debugError(final Throwable throwable) {
        return debugErrorWithTag(config.getTag(), throwable);
    }

    public static int debugWithTag(final Tag tag, final String message) {
        return logChunked(tag, Log.DEBUG, message);
    }

    public static int debugFormatWithTag(final Tag tag,
                                         final String format,
                                         final Object... args) {
        // Checking the level first skips the cost of String.format for a message that would be
        // dropped.
        if (!config.isLoggable(Log.DEBUG)) return 0;

        // With no arguments the format is logged verbatim, so a '%' in it is not interpreted.
        String message = args != null && args.length > 0 ? String.format(format, args) : format;
        return logChunked(tag, Log.DEBUG, message);
    }

    public static int debugErrorWithTag(final Tag tag, final Throwable throwable) {
        return debugWithTag(tag, stackTraceToString(throwable));
    }

    public static int error(final String message) {
        return errorWithTag(config.getTag(), message);
    }

    public static int errorThrowable(final Throwable throwable) {
        return errorThrowableWithTag(config.getTag(), throwable);
    }

    public static int errorWithTag(final Tag tag, final String message) {
        return logChunked(tag, Log.ERROR, message);
    }

    public static int errorThrowableWithTag(final Tag tag, final Throwable throwable) {
        return errorWithTag(tag, stackTraceToString(throwable));
    }

    public static String stackTraceToString(final Throwable throwable) {
        // A null throwable yields "", which still logs a line holding just the caller label when
        // initialized is true.
        return throwable == null ? "" : Log.getStackTraceString(throwable);
    }

    public static int infoFormat(final String format, final Object... args) {
        return infoFormatWithTag(config.getTag(), format, args);
    }

    public static LoggerConfig createDefaultConfig() {
        initialized = true;

        int defaultLevel = Log.WARN;

        // Maps level 0 to WARN, 1 to INFO and any other value, negatives included, to VERBOSE.
        if (level == 0) {
            defaultLevel = Log.WARN;
        } else if (level == 1) {
            defaultLevel = Log.INFO;
        } else {
            defaultLevel = Log.VERBOSE;
        }

        LoggerConfig.LoggerConfigBuilder builder = new LoggerConfig.LoggerConfigBuilder();
        builder.tag(Tag.DEFAULT);
        builder.prefix(Tag.DEFAULT.tag());
        builder.level(defaultLevel);

        Set<String> ignoredClasses = new HashSet<>();
        // Skipping this class's frames makes the caller label point at the code that called the
        // logger, not at these wrappers.
        ignoredClasses.add(SyncLogger.class.getName());
        builder.ignoredClasses(ignoredClasses);
        return builder.build();
    }

    public static int infoFormatWithTag(final Tag tag,
                                        final String format,
                                        final Object... args) {
        if (!config.isLoggable(Log.INFO)) return 0;

        String message = args != null && args.length > 0 ? String.format(format, args) : format;
        return logChunked(tag, Log.INFO, message);
    }

    // Splits the message into pieces of at most 2000 characters, each logged separately.
    public static int logChunked(final Tag tag, final int priority, final String message) {
        // A null message logs nothing and returns 0.
        if (message == null) return 0;

        // The caller label is built before the level check, so the stack is walked even for
        // messages that are then dropped.
        final String prefixedMessage = config.prependCallerInfo(initialized, message);
        if (!config.isLoggable(priority)) return 0;

        String modifiedMessage = prefixedMessage == null
                ? config.prependCallerInfo(initialized, message)
                : prefixedMessage;
        if (modifiedMessage == null) return 0;

        final String logTag = tag.tag();
        final int len = modifiedMessage.length();
        int totalResult = 0;
        int offset = 0;
        int contNo = 0;
        while (offset < len) {
            // A 4500-character message goes out as pieces of 2000, 2000 and 500 characters with
            // continuation numbers 0, 1 and 2.
            int curLength = len - offset < 2000
                    ? len - offset
                    : 2000;
            totalResult += logChunk(priority, logTag,
                    modifiedMessage.substring(offset, offset + curLength), contNo++);
            offset += curLength;
        }
        return totalResult;
    }

    public static int logChunk(final int priority, final String tag,
                               final String message, final int contNo) {
        final int len = message.length();
        String cont = contNo > 0 ? String.format(Locale.US, "Cont(%d) ", contNo) : "";
        // Pieces from logChunked never exceed 2000 characters, so this cut only affects direct
        // callers.
        String postfix = len > 2000 ? message.substring(0, 2000) : message;

        // Priority 0 is logged as debug; ASSERT and any other value log nothing and return 0.
        switch (priority) {
            case Log.WARN:
                return Log.w(tag, cont + postfix);
            case Log.INFO:
                return Log.i(tag, cont + postfix);
            case Log.VERBOSE:
                return Log.v(tag, cont + postfix);
            case Log.ERROR:
                return Log.e(tag, cont + postfix);
            case 0:
            case Log.DEBUG:
                return Log.d(tag, cont + postfix);
            default:
                return 0;
        }
    }
}

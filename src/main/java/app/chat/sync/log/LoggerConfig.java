/*
 * Holds the tag, minimum priority, prefix and ignored class names that govern logging, and turns
 * the current stack trace into a caller label. callerInfo captures the thread's stack, and
 * buildCallerInfo walks it until frames of this class appear, then skips this class, any class
 * whose name starts with this class's name, and every name in ignoredClasses. The first frame left
 * is formatted as time, simple class name, method and line. A config made through the nested
 * builder gets an empty ignored set, which buildCallerInfo needs because it calls contains on that
 * set with no null check.
 */
package app.chat.sync.log;

import com.sendbird.syncmanager.log.Tag;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Logger configuration
 */
public class LoggerConfig {

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is only used inside the
     * synchronized block in buildCallerInfo.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public Tag tag;
    /**
     * Minimum priority: isLoggable passes only priorities at or above this value.
     */
    public int level;
    public String prefix;
    public Set<String> ignoredClasses;

    public Tag getTag() {
        return tag;
    }

    /**
     * When initialized is false the message is returned unchanged; otherwise it gets the caller
     * label in front.
     */
    public String prependCallerInfo(boolean initialized, String modifiedMessage) {
        if (initialized) {
            modifiedMessage = withCallerInfo(modifiedMessage);
        }
        return modifiedMessage;
    }

    public final String withCallerInfo(String original) {
        final String callerInfo = callerInfo();
        // If no caller frame is found, the result is the original message preceded by a single
        // space.
        return String.format("%s %s", (callerInfo != null ? callerInfo : ""), original);
    }

    public final String callerInfo() {
        return buildCallerInfo(Thread.currentThread().getStackTrace());
    }

    // Uses the first frame after this class that is neither this class nor an ignored one.
    public final String buildCallerInfo(final StackTraceElement[] stackTraceArray) {
        final String className = LoggerConfig.class.getCanonicalName();

        boolean isClassFound = false;
        StackTraceElement caller = null;
        for (StackTraceElement element : stackTraceArray) {
            final String traceClassName = element.getClassName();
            // Frames before the first frame of this class, such as Thread.getStackTrace itself,
            // are skipped by leaving isClassFound false.
            if (traceClassName.equalsIgnoreCase(className)) {
                isClassFound = true;
            }

            if (!isClassFound
                    || traceClassName.startsWith(className)
                    || ignoredClasses.contains(traceClassName)) {
                continue;
            }

            caller = element;
            break;
        }

        if (caller == null) return null;

        // The last dot-separated segment is kept, so "a.b.SyncLogger" gives "SyncLogger" and a
        // nested class keeps its "Outer$Inner" form.
        final String[] path = caller.getClassName().split("\\.");
        final String filename = path[path.length - 1];
        final String methodName = caller.getMethodName();
        final int lineNumber = caller.getLineNumber();
        final String timeString;
        synchronized (dateFormat) {
            timeString = dateFormat.format(System.currentTimeMillis());
        }
        // Produces e.g. "[<time> Foo:bar():42]"; the line number is negative when the frame has
        // none.
        return String.format(Locale.US, "[%s %s:%s():%d]",
                timeString, filename, methodName, lineNumber);
    }

    public boolean isLoggable(final int priority) {
        // With Android priorities, level WARN (5) lets ERROR (6) through and drops INFO (4).
        return priority >= level;
    }

    public static class LoggerConfigBuilder {
        /**
         * Defaults: default tag, level 0 (everything passes), null prefix and an empty ignored
         * set.
         */
        public Tag tag = Tag.DEFAULT;

        public int level = 0;

        public String prefix;

        public Set<String> ignoredClasses = new HashSet<>();

        public LoggerConfig build() {
            LoggerConfig config = new LoggerConfig();
            config.tag = tag;
            config.level = level;
            config.prefix = prefix;
            // The builder's set is assigned by reference, so later changes to it show up in the
            // built config.
            config.ignoredClasses = ignoredClasses;
            return config;
        }

        public LoggerConfigBuilder tag(final Tag tag) {
            this.tag = tag;
            return this;
        }

        public LoggerConfigBuilder ignoredClasses(Set<String> ignoredClasses) {
            // A null argument keeps the current set, so ignoredClasses stays non-null.
            if (ignoredClasses != null) {
                this.ignoredClasses = ignoredClasses;
            }
            return this;
        }

        public LoggerConfigBuilder level(final int level) {
            this.level = level;
            return this;
        }

        public LoggerConfigBuilder prefix(final String prefix) {
            this.prefix = prefix;
            return this;
        }
    }
}

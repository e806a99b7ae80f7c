// Stand-in for dd-sdk-android 1.10 com.datadog.android.log.Logger (not served): lines go to logcat and to an
// in-memory list in place of the Datadog intake.
package com.datadog.android.log;

import android.util.Log;

import com.datadog.android.Datadog;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    /** Lines this process would have sent, newest last. */
    public static final List<String> SENT = new ArrayList<>();

    private final Builder settings;

    Logger(Builder settings) {
        this.settings = settings;
    }

    public void w(String message) {
        log(Log.WARN, message);
    }

    public void e(String message) {
        log(Log.ERROR, message);
    }

    public void wtf(String message) {
        log(Log.ASSERT, message);
    }

    /** Called by the app's sync code as an error line. */
    public void logError(String message) {
        e(message);
    }

    private void log(int priority, String message) {
        String tag = settings.loggerName != null ? settings.loggerName : settings.serviceName;
        if (settings.logcatLogsEnabled) Log.println(priority, tag != null ? tag : "Datadog", String.valueOf(message));
        if (settings.datadogLogsEnabled && Datadog.logsAllowed()) {
            synchronized (SENT) {
                SENT.add(settings.serviceName + "/" + tag + " " + priority + " " + message);
            }
        }
    }

    public static final class Builder {
        boolean networkInfoEnabled;
        boolean logcatLogsEnabled;
        boolean datadogLogsEnabled = true;
        boolean bundleWithTraceEnabled = true;
        String serviceName;
        String loggerName;

        public Builder setNetworkInfoEnabled(boolean enabled) { networkInfoEnabled = enabled; return this; }

        public Builder setLogcatLogsEnabled(boolean enabled) { logcatLogsEnabled = enabled; return this; }

        public Builder setDatadogLogsEnabled(boolean enabled) { datadogLogsEnabled = enabled; return this; }

        public Builder setBundleWithTraceEnabled(boolean enabled) { bundleWithTraceEnabled = enabled; return this; }

        public Builder setServiceName(String name) { serviceName = name; return this; }

        public Builder setLoggerName(String name) { loggerName = name; return this; }

        public Logger build() {
            return new Logger(this);
        }
    }
}

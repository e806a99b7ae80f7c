// Stand-in for Datadog's dd-sdk-android 1.10 (com.datadog.android.Datadog): a monitoring service that is not
// served; it keeps the settings it is started with and its loggers write locally.
package com.datadog.android;

import android.content.Context;

import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.core.configuration.Credentials;
import com.datadog.android.privacy.TrackingConsent;

public final class Datadog {
    private static volatile boolean initialized;
    private static Credentials credentials;
    private static Configuration configuration;
    private static TrackingConsent consent;
    private static int verbosity = Integer.MAX_VALUE;

    private Datadog() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void initialize(Context context, Credentials credentials, Configuration configuration,
                                               TrackingConsent trackingConsent) {
        Datadog.credentials = credentials;
        Datadog.configuration = configuration;
        Datadog.consent = trackingConsent;
        initialized = true;
    }

    /** The priority (android.util.Log) from which the SDK prints its own messages; this stand-in has none. */
    public static void setVerbosity(int level) {
        verbosity = level;
    }

    /** Whether logger lines would be sent: started, consent granted and logs enabled (not a Datadog API). */
    public static boolean logsAllowed() {
        return initialized && consent == TrackingConsent.GRANTED && configuration.logsEnabled;
    }
}

// Stand-in for dd-sdk-android 1.10 com.datadog.android.plugin.Feature (not served).
package com.datadog.android.plugin;

public enum Feature { LOG, CRASH, TRACE, RUM }

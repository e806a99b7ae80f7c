// Stand-in for dd-sdk-android 1.10 com.datadog.android.DatadogSite (not served).
package com.datadog.android;

public enum DatadogSite { US1, US3, US1_FED, EU1 }

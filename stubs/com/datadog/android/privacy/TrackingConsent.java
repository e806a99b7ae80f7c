// Stand-in for dd-sdk-android 1.10 com.datadog.android.privacy.TrackingConsent (not served).
package com.datadog.android.privacy;

public enum TrackingConsent { GRANTED, NOT_GRANTED, PENDING }

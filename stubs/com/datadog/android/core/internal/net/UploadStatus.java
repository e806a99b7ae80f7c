// Stand-in for dd-sdk-android 1.10 com.datadog.android.core.internal.net.UploadStatus (not served).
package com.datadog.android.core.internal.net;

public enum UploadStatus {
    SUCCESS, NETWORK_ERROR, INVALID_TOKEN_ERROR, HTTP_REDIRECTION, HTTP_CLIENT_ERROR, HTTP_SERVER_ERROR, UNKNOWN_ERROR
}

// Stand-in for PRDownloader 0.6 (com.downloader), not served: downloads a URL to a file on a thread and
// reports start, progress, cancel and completion on the main thread.
package com.downloader;

public class Error {
    private final boolean serverError;
    private final Exception connectionException;

    Error(boolean serverError, Exception connectionException) { this.serverError = serverError; this.connectionException = connectionException; }

    public boolean isServerError() { return serverError; }

    public boolean isConnectionError() { return connectionException != null; }

    public Exception getConnectionException() { return connectionException; }
}

// Stand-in for PRDownloader 0.6 (com.downloader), not served: downloads a URL to a file on a thread and
// reports start, progress, cancel and completion on the main thread.
package com.downloader;

public class PRDownloaderConfig {
    boolean databaseEnabled;
    int readTimeout = 20_000, connectTimeout = 20_000;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        public Builder setDatabaseEnabled(boolean enabled) { config.databaseEnabled = enabled; return this; }

        public Builder setReadTimeout(int millis) { config.readTimeout = millis; return this; }

        public Builder setConnectTimeout(int millis) { config.connectTimeout = millis; return this; }

        public PRDownloaderConfig build() { return config; }
    }
}

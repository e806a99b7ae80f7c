// Stand-in for PRDownloader 0.6 (com.downloader), not served: downloads a URL to a file on a thread and
// reports start, progress, cancel and completion on the main thread.
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PRDownloader {
    static PRDownloaderConfig config = new PRDownloaderConfig();
    static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    private PRDownloader() {}

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) { config = downloaderConfig; }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) { return new DownloadRequestBuilder(url, dirPath, fileName); }

    public static void cancel(int downloadId) {
        DownloadRequest request = running.get(downloadId);
        if (request != null) request.cancelled = true;
    }
}

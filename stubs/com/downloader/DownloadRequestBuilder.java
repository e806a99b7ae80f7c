// Stand-in for PRDownloader 0.6 (com.downloader), not served: downloads a URL to a file on a thread and
// reports start, progress, cancel and completion on the main thread.
package com.downloader;

public class DownloadRequestBuilder {
    private final String url, dirPath, fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) { this.url = url; this.dirPath = dirPath; this.fileName = fileName; }

    public DownloadRequest build() { return new DownloadRequest(url, dirPath, fileName); }
}

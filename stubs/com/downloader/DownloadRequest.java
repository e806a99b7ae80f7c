// Stand-in for PRDownloader 0.6 (com.downloader), not served: downloads a URL to a file on a thread and
// reports start, progress, cancel and completion on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger ids = new AtomicInteger();
    private final String url, dirPath, fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStart;
    private OnCancelListener onCancel;
    private OnProgressListener onProgress;
    volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) { this.url = url; this.dirPath = dirPath; this.fileName = fileName; }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener l) { onStart = l; return this; }

    public DownloadRequest setOnCancelListener(OnCancelListener l) { onCancel = l; return this; }

    public DownloadRequest setOnProgressListener(OnProgressListener l) { onProgress = l; return this; }

    public int start(OnDownloadListener listener) {
        int id = ids.incrementAndGet();
        PRDownloader.running.put(id, this);
        new Thread(() -> run(id, listener), "PRDownloader-" + id).start();
        return id;
    }

    private void run(int id, OnDownloadListener listener) {
        File file = new File(dirPath, fileName);
        try {
            if (onStart != null) main.post(onStart::onStartOrResume);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(PRDownloader.config.connectTimeout);
            c.setReadTimeout(PRDownloader.config.readTimeout);
            if (c.getResponseCode() >= 400) {
                main.post(() -> listener.onError(new Error(true, null)));
                return;
            }
            long total = c.getContentLengthLong(), done = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0 && !cancelled; ) {
                    out.write(buf, 0, n);
                    done += n;
                    Progress p = new Progress(done, total);
                    if (onProgress != null) main.post(() -> onProgress.onProgress(p));
                }
            }
            if (cancelled) {
                file.delete();
                if (onCancel != null) main.post(onCancel::onCancel);
            } else {
                main.post(listener::onDownloadComplete);
            }
        } catch (Exception e) {
            main.post(() -> listener.onError(new Error(false, e)));
        } finally {
            PRDownloader.running.remove(id);
        }
    }
}

/*
 * Receives S3 transfer events for one media upload started by InstanceUploadRunnable. Outcomes go
 * to the transfer executor as tasks, and those tasks reach the runnable's manager, task instance
 * and sender through this listener.
 */
package app.data.manager2;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.instance.dao.Media;

import timber.log.Timber;

public class InstanceUploadListener implements TransferListener {

    public final InstanceUploadRunnable runnable;
    public final String url;
    public final Media media;

    public InstanceUploadListener(InstanceUploadRunnable runnable, String url, Media media) {
        this.runnable = runnable;
        this.url = url;
        this.media = media;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // Only COMPLETED leads to follow-up here; other states such as IN_PROGRESS or CANCELED are
        // ignored.
        if (state == TransferState.COMPLETED) {
            Timber.d("%s: upload completed : uploadMediaFromSyncThreadForAnInstance : " + id + " ::: " + url, "AppDataManager");
            AppDataManager.getTransferExecutor(runnable.appDataManager).execute(new InstanceUploadCompleteTask(this));
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        Timber.d(bytesCurrent + " of " + bytesTotal);
    }

    @Override
    public void onError(int id, Exception error) {
        // Failure handling, including the credential refresh and retry counting, runs in
        // InstanceUploadErrorTask, which keeps the transfer id for its log line.
        AppDataManager.getTransferExecutor(runnable.appDataManager).execute(new InstanceUploadErrorTask(this, error, id));
    }

}

/*
 * Receives S3 events for one upload started by SyncUploadRunnable. Completion and errors go to the
 * transfer executor as UploadCompleteTask and UploadErrorTask, which reach the runnable's manager
 * and sender and this listener's URL and media.
 */
package app.data.manager2;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.instance.dao.Media;

import timber.log.Timber;

public class SyncUploadListener implements TransferListener {

    public final SyncUploadRunnable syncRunnable;
    public final String url;
    public final Media media;

    public SyncUploadListener(SyncUploadRunnable syncRunnable, String url, Media media) {
        this.syncRunnable = syncRunnable;
        this.url = url;
        this.media = media;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // States other than COMPLETED, including CANCELED, cause no follow-up here.
        if (state == TransferState.COMPLETED) {
            Timber.d("%s: upload completed : uploadMediaFromSyncThread : %d ::: %s", "AppDataManager", id, url);
            AppDataManager.getTransferExecutor(syncRunnable.appDataManager).execute(new UploadCompleteTask(this));
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        Timber.d("%s: " + bytesCurrent + " of " + bytesTotal, "AppDataManager");
    }

    @Override
    public void onError(int id, Exception error) {
        // The transfer id travels with the task only for its failure log line.
        AppDataManager.getTransferExecutor(syncRunnable.appDataManager).execute(new UploadErrorTask(this, error, id));
    }

}

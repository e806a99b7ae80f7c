/*
 * Handles a failed sync upload on the transfer executor. S3 errors for an expired token, a missing
 * key or an invalid access key refresh AWS credentials with no task instance and stop there. Any
 * other error adds a retry, saves the media again and calls refreshCredentialsForDownload.
 */
package app.data.manager2;

import com.amazonaws.services.s3.model.AmazonS3Exception;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class UploadErrorTask implements Runnable {

    public final SyncUploadListener listener;
    public final Exception error;
    public final int transferId;

    public UploadErrorTask(SyncUploadListener listener, Exception error, int transferId) {
        this.listener = listener;
        this.error = error;
        this.transferId = transferId;
    }

    @Override
    public void run() {
        if (error instanceof AmazonS3Exception) {
            Timber.d("%s: uploadMediaFromQueue() -> onError() -> %s", "AppDataManager", ((AmazonS3Exception) error).getErrorCode());
            // These three codes fetch fresh AWS credentials and skip the retry count, so they never use
            // up the media's retries.
            if (((AmazonS3Exception) error).getErrorCode().equalsIgnoreCase("ExpiredToken")
                    || ((AmazonS3Exception) error).getErrorCode().equalsIgnoreCase("NoSuchKey")
                    || ((AmazonS3Exception) error).getErrorCode().equalsIgnoreCase("InvalidAccessKeyId")) {
                // Unlike InstanceUploadErrorTask, the second flag is false and no task instance is
                // passed, because the sync runnable holds none.
                listener.syncRunnable.appDataManager.refreshAwsCredentials(true, false, null, listener.syncRunnable.dataSender);
                return;
            }
        }
        listener.media.setRetryCount(listener.media.getRetryCount() + 1);
        // The count is raised before the check, so the sixth failure (5 becoming 6) is the first
        // to also send KEY_MEDIA_ONE_ADDED. The row is saved with the new count either way.
        if (listener.media.getRetryCount() > 5) {
            Map<String, Object> data = new HashMap<>();
            data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_ONE_ADDED");
            listener.syncRunnable.dataSender.sendData(data);
        }
        listener.syncRunnable.appDataManager.insertMedia(listener.media);
        Timber.d("%s: Media Inserted uploadMediaFromSyncThread:%s", "AppDataManager", listener.media.getUrl());
        listener.syncRunnable.appDataManager.refreshCredentialsForDownload(listener.syncRunnable.dataSender);
        Timber.d("%s: upload failed : uploadMediaFromSyncThread : %d ::: %s", "AppDataManager", transferId, listener.url);
    }

}

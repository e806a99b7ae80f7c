package app.data.manager2;

import com.amazonaws.services.s3.model.AmazonS3Exception;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Handles a failed instance upload: credential or missing-key errors fetch fresh AWS credentials for this
 * task instance, and any other error is counted and the media re-queued.
 */
public class InstanceUploadErrorTask implements Runnable {

    public final InstanceUploadListener listener;
    public final Exception error;
    public final int transferId;

    public InstanceUploadErrorTask(InstanceUploadListener listener, Exception error, int transferId) {
        this.listener = listener;
        this.error = error;
        this.transferId = transferId;
    }

    @Override
    public void run() {
        if (error instanceof AmazonS3Exception) {
            String errorCode = ((AmazonS3Exception) error).getErrorCode();
            Timber.e("%s: uploadMediaFromQueue() -> onError() -> %s", "AppDataManager", ((AmazonS3Exception) error).getErrorCode());
            // These errors fetch fresh AWS credentials for this task instance and skip the retry count.
            if (errorCode.equalsIgnoreCase("ExpiredToken")
                    || errorCode.equalsIgnoreCase("NoSuchKey")
                    || errorCode.equalsIgnoreCase("InvalidAccessKeyId")) {
                listener.runnable.appDataManager.refreshAwsCredentials(true, true, listener.runnable.taskInstance, listener.runnable.dataSender);
                return;
            }
        }
        // The count is raised before the check, so the update is sent from the sixth failure on.
        listener.media.setRetryCount(listener.media.getRetryCount() + 1);
        if (listener.media.getRetryCount() > 5) {
            Map<String, Object> data = new HashMap<>();
            data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_ONE_ADDED");
            listener.runnable.dataSender.sendData(data);
        }
        // The media is written back with its new retry count, so a later pass can retry it.
        listener.runnable.appDataManager.insertMedia(listener.media);
        Timber.d("%s: Media inserted uploadMedFmSyncThrFrAnInst:%s", "AppDataManager", listener.media.getUrl());
        listener.runnable.appDataManager.refreshCredentialsForUpload(listener.runnable.taskInstance, listener.runnable.dataSender);
        Timber.e("%s: upload failed : uploadMediaFromSyncThreadForAnInstance : " + transferId + " ::: " + listener.url, "AppDataManager");
    }

}

/*
 * Watches one S3 media download and settles its queue entry when the transfer completes, fails, or
 * grows past the size limit. On completion it sends the media URI and type to the item's callback
 * and, for uncached items, records a Media row on the media executor. Oversize and failure paths
 * instead send an error map and clear the callback. Every settled path removes the item from
 * AppDataManager's media queue and runs the post-credentials sync. Expired or invalid credential
 * errors only refresh AWS credentials.
 */
package app.data.manager2;

import android.net.Uri;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.AmazonS3Exception;

import app.data.model.download.DownloadItem;
import app.instance.dao.Media;
import app.instance.dao.TaskInstance;
import app.util2.AppLogger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MediaDownloadListener  implements TransferListener {

    public final AppDataManager appDataManager;
    public final DownloadItem downloadItem;
    public final Uri mediaUri;
    /**
     * Kept so onProgressChanged can cancel the transfer by its id.
     */
    public final TransferUtility transferUtility;

    public MediaDownloadListener(AppDataManager appDataManager, DownloadItem downloadItem, Uri mediaUri, TransferUtility transferUtility) {
        this.appDataManager = appDataManager;
        this.downloadItem = downloadItem;
        this.mediaUri = mediaUri;
        this.transferUtility = transferUtility;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // Every other state is ignored here, and failure cleanup happens in onError.
        if (state.equals(TransferState.COMPLETED)) {
            if (downloadItem.getCallback() != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("mediaUri", mediaUri);
                data.put("mediaType", downloadItem.getMediaType());
                downloadItem.getCallback().sendData(data);
            }
            Timber.d("%s: Download completed.", "AppDataManager");
            // Only uncached items get a Media row, and the insert is handed to the media executor
            // rather than run inside this callback.
            if (!downloadItem.isCached()) {
                AppDataManager.getMediaExecutor(appDataManager).execute(() -> insertDownloadedMedia(mediaUri, downloadItem));
            }
            // Queue removal and sync run right away, so they may finish before the executor's
            // insert does.
            AppDataManager.getMediaQueue(appDataManager).remove(downloadItem);
            AppDataManager.runPostCredentialsSync(appDataManager);
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // the configured limit is in megabytes
        long maxFileSize = appDataManager.getMaxFileSizeMb() * 1048576;
        // With a 10 MB limit, maxFileSize is 10,485,760 bytes, so a file reporting bytesTotal
        // 12,000,000 is cancelled at its first progress event. A limit of 0 cancels every
        // download, since 0 >= 0.
        if (bytesTotal >= maxFileSize || bytesCurrent >= maxFileSize) {
            transferUtility.cancel(id);
            Map<String, Object> data = new HashMap<>();
            data.put("error", "FILE_SIZE_TOO_LARGE");
            if (downloadItem.getCallback() != null) downloadItem.getCallback().sendData(data);
            AppDataManager.getMediaQueue(appDataManager).remove(downloadItem);
            // Clearing the callback means a later error for this item sends nothing more to the
            // caller.
            downloadItem.setCallback(null);
            AppDataManager.runPostCredentialsSync(appDataManager);
        }
        // Logged for every progress event, including the one that triggered a cancel.
        Timber.d("%s: Media download progress %d of %d", "AppDataManager", bytesCurrent, bytesTotal);
    }

    @Override
    public void onError(int id, Exception ex) {
        if (ex instanceof AmazonS3Exception) {
            Timber.d("%s: downloadMediaFromQueue() -> onError() -> %s", "AppDataManager", ((AmazonS3Exception) ex).getErrorCode());
            String errorCode = ((AmazonS3Exception) ex).getErrorCode();
            // Credential errors fetch fresh AWS credentials instead of failing the item; the item stays
            // in the queue and its callback is not told.
            if (errorCode.equalsIgnoreCase("ExpiredToken") || errorCode.equalsIgnoreCase("InvalidAccessKeyId")) {
                appDataManager.refreshAwsCredentials(false, false, null, null);
                return;
            }
        }
        // Non-S3 exceptions and S3 errors with other codes are both settled on the callback
        // executor.
        AppDataManager.getCallbackExecutor(appDataManager).execute(() -> {
            handleDownloadError(downloadItem, ex);
        });
    }

    /**
     * Reports the generic failure first, then removes the item and clears its callback so the
     * queue can move on, and logs the exception last.
     */
    private void handleDownloadError(DownloadItem downloadItem, Exception ex) {
        if (downloadItem.getCallback() != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("error", "FAILED_TO_DOWNLOAD_MEDIA");
            downloadItem.getCallback().sendData(data);
        }
        AppDataManager.getMediaQueue(appDataManager).remove(downloadItem);
        downloadItem.setCallback(null);
        AppDataManager.runPostCredentialsSync(appDataManager);
        AppLogger.logError("Error occurred while downloading media.", "AppDataManager", ex);
    }

    /**
     * The row takes the manager's org, login, project and instance ids when the executor runs, not
     * when the download started.
     */
    private void insertDownloadedMedia(Uri uri, DownloadItem downloadItem) {
        Media media = new Media();
        media.setFilePathFromUri(uri);
        media.setUrl(downloadItem.getUrl());
        media.setIsUploaded(1);
        media.setMediaType(downloadItem.getMediaType());
        media.setOrgId(appDataManager.getOrgId());
        media.setLoginId(appDataManager.getLoginId());
        media.setProjectId(appDataManager.getProjectId());
        // the process of the open task the media belongs to
        TaskInstance task = appDataManager.findInstanceById(appDataManager.getInstanceId());
        // The process id stays null when no task is found for the current instance id.
        media.setProcessId(task == null ? null : task.getProcessId());
        media.setInstanceId(appDataManager.getInstanceId());
        media.setUpdatedAt(Calendar.getInstance().getTimeInMillis());
        appDataManager.insertMedia(media);
        Timber.d("%s: Media inserted downloadMediaFromQueue:%s", "AppDataManager", media.getUrl());
    }
}

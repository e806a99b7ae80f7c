/*
 * Uploads one pending media item to S3 per run, taken from all pending rows rather than from one
 * task instance. It follows the same steps as InstanceUploadRunnable but holds no task instance.
 * So its missing-file, exception and completion paths call refreshCredentialsForDownload with the
 * sender instead of refreshCredentialsForUpload.
 */
package app.data.manager2;

import android.net.Uri;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import app.callback.DataSender;
import app.core.SdkInitializer;
import app.instance.dao.Media;
import app.util2.AppLogger;
import app.util2.MediaUtils;
import app.util2.TransferHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SyncUploadRunnable implements Runnable {

    public final AppDataManager appDataManager;
    public final DataSender dataSender;

    public SyncUploadRunnable(AppDataManager appDataManager, DataSender dataSender) {
        this.appDataManager = appDataManager;
        this.dataSender = dataSender;
    }

    @Override
    public void run() {
        // getAllPending is not filtered by instance or action, and only its first entry is used in
        // this run.
        List<Media> mediaList =  appDataManager.getAllPending();
        if (mediaList != null && !mediaList.isEmpty()) {
            Media mediaItem = mediaList.get(0);
            TransferUtility transferUtility = TransferHelper.getTransferUtility(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext());
            // With no TransferUtility the run reports KEY_DOWNLOAD_TERMINATED false and stops; the
            // item keeps its row and its retry count.
            if (transferUtility == null) {
                Map<String, Object> data = new HashMap<>();
                data.put("KEY_DOWNLOAD_TERMINATED", Boolean.FALSE);
                dataSender.sendData(data);
                return;
            }
            try {
                String path = Uri.parse(mediaItem.getFilePath()).getPath();
                File mediaFile = new File(path);
                // Only a file that exists on disk is uploaded; its path is the path part of the
                // stored file-path URI.
                if (mediaFile.exists()) {
                    String fileName = mediaItem.getUrl();
                    TransferObserver uploadObserver = transferUtility.upload(
                            AppDataManager.getInstance().getBucketName(SdkInitializer.getInstance().getConfig().getContext()),
                            MediaUtils.getMediaKey(fileName), mediaFile);
                    // The listener holds this runnable so that its tasks can use the same manager
                    // and sender after the upload ends.
                    uploadObserver.setTransferListener(new SyncUploadListener(this, fileName, mediaItem));
                } else {
                    // A missing local file can never be uploaded, so its row is deleted, as
                    // MediaUploadJob does, and the chain moves on.
                    appDataManager.deleteByUrl(mediaItem.getUrl());
                    Map<String, Object> data = new HashMap<>();
                    data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_ONE_ADDED");
                    dataSender.sendData(data);
                    appDataManager.refreshCredentialsForDownload(dataSender);
                    AppLogger.logMessage("Error occurred while uploading media to AWS.", "AppDataManager", Log.ERROR);
                }
            } catch (Exception ex) {
                // A failure while starting the upload adds one retry and saves the item through
                // insertMedia before the check, so the stored count includes this attempt. At 6 or
                // more (for example, 5 becoming 6), the sender also gets KEY_MEDIA_ONE_ADDED.
                mediaItem.setRetryCount(mediaItem.getRetryCount() + 1);
                appDataManager.insertMedia(mediaItem);
                Timber.d("%s: Media inserted uploadMediaFromSyncThread catch:%s", "AppDataManager", mediaItem.getUrl());
                if (mediaItem.getRetryCount() > 5) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_ONE_ADDED");
                    dataSender.sendData(data);
                }
                appDataManager.refreshCredentialsForDownload(dataSender);
                AppLogger.logError("Error occurred while uploading media to AWS.", "AppDataManager", ex);
            }
        } else {
            // Null and empty lists both mean nothing is pending and are reported as
            // KEY_MEDIA_COMPLETED.
            Timber.d("%s: media upload finished.", "AppDataManager");
            Map<String, Object> data = new HashMap<>();
            data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_COMPLETED");
            dataSender.sendData(data);
        }
    }
}

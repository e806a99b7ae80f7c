/*
 * Uploads one pending media item of a task instance to S3 per run. It lists rows whose uploaded
 * flag is 0, takes the first, and starts a TransferUtility upload; the InstanceUploadListener
 * later marks that row uploaded or records the failure. A missing file, a thrown exception and a
 * completed upload each end by calling refreshCredentialsForUpload with the same task instance and
 * sender.
 */
package app.data.manager2;

import android.net.Uri;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import app.callback.DataSender;
import app.core.SdkInitializer;
import app.instance.dao.Media;
import app.instance.dao.TaskInstance;
import app.util2.AppLogger;
import app.util2.MediaUtils;
import app.util2.TransferHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class InstanceUploadRunnable implements Runnable {

    public final AppDataManager appDataManager;
    public final TaskInstance taskInstance;
    public final DataSender dataSender;

    public InstanceUploadRunnable(AppDataManager appDataManager, TaskInstance taskInstance, DataSender dataSender) {
        this.appDataManager = appDataManager;
        this.taskInstance = taskInstance;
        this.dataSender = dataSender;
    }

    @Override
    public void run() {
        List<Media> mediaList;
        // When the task's action is "start", pending rows are looked up by workflow using the
        // instance id; any other action looks them up by instance id. Both lookups ask only for
        // rows with uploaded flag 0.
        if (taskInstance.getAction().equals("start")) {
            mediaList = appDataManager.getByWorkflowAndUploaded(taskInstance.getInstanceId(), 0);
        } else {
            mediaList = appDataManager.getByInstanceIdAndUploaded(taskInstance.getInstanceId(), 0);
        }
        if (mediaList != null && !mediaList.isEmpty()) {
            // Only the first pending item is sent in this run; the rest keep flag 0.
            Media mediaItem = mediaList.get(0);
            TransferUtility transferUtility = TransferHelper.getTransferUtility(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext());
            // Without a TransferUtility nothing can upload, so the sender gets
            // KEY_DOWNLOAD_TERMINATED false and the run stops without touching the item's row or
            // its retry count.
            if (transferUtility == null) {
                Map<String, Object> data = new HashMap<>();
                data.put("KEY_DOWNLOAD_TERMINATED", Boolean.FALSE);
                dataSender.sendData(data);
                return;
            }
            try {
                String path = Uri.parse(mediaItem.getFilePath()).getPath();
                File mediaFile = new File(path);
                if (mediaFile.exists()) {
                    String fileName = mediaItem.getUrl();
                    // The S3 key comes from MediaUtils.getMediaKey on the media URL. The same URL
                    // goes to the listener so that the completion task can mark that row uploaded.
                    TransferObserver uploadObserver = transferUtility.upload(
                            AppDataManager.getInstance().getBucketName(SdkInitializer.getInstance().getConfig().getContext()),
                            MediaUtils.getMediaKey(fileName), mediaFile);
                    uploadObserver.setTransferListener(new InstanceUploadListener(this, fileName, mediaItem));
                } else {
                    // A missing local file can never be uploaded, so its row is deleted, as
                    // MediaUploadJob does, and the chain moves on.
                    appDataManager.deleteByUrl(mediaItem.getUrl());
                    Map<String, Object> data = new HashMap<>();
                    data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_ONE_ADDED");
                    dataSender.sendData(data);
                    appDataManager.refreshCredentialsForUpload(taskInstance, dataSender);
                    AppLogger.logMessage("Error occurred while uploading media to AWS.", "AppDataManager", Log.ERROR);
                }
            } catch (Exception ex) {
                // Any exception while starting the upload adds one retry, and the item is saved
                // through insertMedia before the check. Once the count passes 5 (for example,
                // going from 5 to 6), the sender also gets KEY_MEDIA_ONE_ADDED.
                mediaItem.setRetryCount(mediaItem.getRetryCount() + 1);
                Timber.d("%s: Media inserted uploadMediaFromSyncThreadForAnInstance catch:%s", "AppDataManager", mediaItem.getUrl());
                appDataManager.insertMedia(mediaItem);
                if (mediaItem.getRetryCount() > 5) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_ONE_ADDED");
                    dataSender.sendData(data);
                }
                appDataManager.refreshCredentialsForUpload(taskInstance, dataSender);
                AppLogger.logError("Error occurred while uploading media to AWS.", "AppDataManager", ex);
            }
        } else {
            // A null or empty pending list means nothing is left for this instance, which is
            // reported as KEY_MEDIA_COMPLETED.
            Timber.d("%s: media upload finished.", "AppDataManager");
            Map<String, Object> data = new HashMap<>();
            data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_COMPLETED");
            dataSender.sendData(data);
        }
    }
}

/*
 * Uploads the file behind one media record to S3 with the AWS TransferUtility and tracks that
 * transfer through the local media table. A caller sets the media URL and, optionally, an expected
 * transfer id, then runs the job. run checks the network, the pick claim, the transfer id and the
 * credentials, claims the record, starts the upload and stores the transfer id. An UploadListener
 * then updates the record, the per-key upload counters and status, broadcasts completion and
 * schedules further syncs. State changes are handled one at a time on a shared executor, and the
 * listener reads the mediaKey that run sets.
 */
package app.media.upload;

import timber.log.Timber;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.datadog.android.Datadog;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.Media;
import app.monitoring.datadog.DatadogManager;
import com.datadog.android.Datadog;
import app.util2.DateTimeUtils;
import app.util2.AppLogger;
import app.util2.CommonUtils;
import app.util2.MediaUtils;
import app.util2.TransferHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaUploadJob implements Runnable{
    /**
     * One thread is shared by every job and listener, so state-change handlers from all uploads
     * run one at a time, in the order they are submitted.
     */
    private static final ExecutorService STATE_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Taken once from the AppDataManager singleton when the job is built, and shared with the
     * inner listener.
     */
    public final DataManager database;
    /**
     * An expected transfer id. Zero means no expectation: run goes ahead whatever task id the
     * record holds. Any other value lets run go ahead only when the stored task id matches.
     */
    public int awsTaskId;
    /**
     * The media URL, used as the lookup key into the media table and handed to the listener.
     */
    public String mediaId;
    /**
     * Set only when run reaches the upload step, and null before that. The listener callbacks read
     * it later to pick which counters and status to update.
     */
    public String mediaKey;


    /**
     * The constructor sets only the data manager. Call setMediaId, and setAwsTaskId when needed,
     * before run.
     */
    public MediaUploadJob() {
        database = AppDataManager.getInstance();
    }
    @Override
    public void run() {

        // The record is looked up by URL. If there is none, the job only logs.
        Media media = database.getByUrl(mediaId);

        if (media != null) {
            Timber.d("%s: Current Media:%s", "ISACMediaJob", media.getUrl());
            Timber.d("%s: App in foreground :%s", "ISACMediaJob", CommonUtils.isAppInForeground());
            // With no network nothing is changed, and the record stays as it was for a later run.
            if (CommonUtils.isNetworkConnected()) {
                // Skips a record that another run has claimed while its claim is still in the
                // future. For example, a claim made at 10:00:00 stores 10:02:00, so a run at 10:01
                // skips the record and a run at 10:03 goes ahead.
                if (media.getPicked() != null && media.getPicked() == 1 && DateTimeUtils.parseDefaultZoneDate(media.getPickTime()).getTime() > System.currentTimeMillis()) {
                    Timber.d("%s: Media Not uploaded due to time:%s", "ISACMediaJob", getMediaName(media));
                } else if (awsTaskId == 0 || media.getAwsTaskId() == awsTaskId) {
                    // Uploads only when a credentials model is loaded. Otherwise the else branch
                    // asks for a refresh.
                    if (database.getRepository() != null && database.getRepository().getAwsCredentialsModel() != null) {
                        Timber.d("%s: AWS Key Expiry Date: %s ", "ISACMediaJob", database.getRepository().getAwsCredentialsModel().getExpiration());
                        // Claim the media for the next two minutes so other runs skip it
                        Date pickTime = new Date(System.currentTimeMillis()+120000);
                        // The claim is written to the table before the upload starts, so runs that
                        // look at the record meanwhile see picked = 1 and skip it.
                        media.setPicked(1);
                        media.setPickTime(DateTimeUtils.toUtcDateTimeString(pickTime));
                        database.updateMedia(media);
                        Timber.d("%s: Upload thread ID %s::", "ISACMediaJob", Thread.currentThread().getId());
                        // The TransferUtility is built from the application context of the SDK
                        // configuration.
                        TransferUtility transferUtility = TransferHelper.getTransferUtility(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext());
                        try {
                            String path = Uri.parse(media.getFilePath()).getPath();
                            File file = new File(path);
                            String url = media.getUrl();
                            // A missing file removes the record from the table, so it is never
                            // retried.
                            if (file.exists()) {
                                if (transferUtility != null) {
                                    // A non-null workflow action instance id wins over the
                                    // instance id. The listener later checks this key for an
                                    // underscore to choose which counters to use.
                                    mediaKey = media.getWorkflowActionInstanceId()!= null ? media.getWorkflowActionInstanceId() : media.getInstanceId();
                                    // The bucket comes from the data manager, and MediaUtils
                                    // derives the object key from the URL.
                                    TransferObserver transferObserver = transferUtility.upload(AppDataManager.getInstance().getBucketName(SdkInitializer.getInstance().getConfig().getContext()), MediaUtils.getMediaKey(url), file);
                                    Timber.d("%s: Fieldco getMediaKeyFromUrl: %s", "ISACMediaJob", MediaUtils.getMediaKey(url));

                                    // The transfer id is stored so that a later job given this id
                                    // passes the task-id check.
                                    media.setAwsTaskId(transferObserver.getId());
                                    database.updateMedia(media);
                                    // The listener is attached after the id is saved and carries
                                    // only the URL; each callback looks the record up again.
                                    transferObserver.setTransferListener(new UploadListener(mediaId));

                                } else {
                                    Timber.e("%s: Unable to upload media as TransferUtility is null:%s", "ISACMediaJob", getMediaName(media));
                                }
                            } else {
                                Timber.e("%s: The file to be uploaded does not exist. Hence deleting the media with url %s from Media table.", "ISACMediaJob", url);
                                database.deleteByUrl(url);
                            }
                        } catch (Exception ex) {
                            Timber.e("%s: Exception during upload.","ISACMediaJob");
                            media.setRetryCount(media.getRetryCount()+1);
                            media.setPicked(0);
                            database.updateMedia(media);
                            SyncManager.getInstance().scheduleMediaSync();
                            AppLogger.logError("Error occurred while uploading media to AWS.", "ISACMediaJob", ex);
                            if (Datadog.isInitialized()) {
                                DatadogManager.createTracer("Fieldco_Mobile_AND", "S3-Error").
                                        e(ex.getMessage() + " :: " + media.getInstanceId() + " :: " + media.getUrl());
                            }
                        }
                    } else {

                        // The wait message is logged only when the repository exists but holds no
                        // credentials. The refresh below runs in either case.
                        if (database.getRepository() != null && database.getRepository().getAwsCredentialsModel() == null) {
                            Timber.d("%s: AWS tokens are not initialized yet..Please wait.", "ISACMediaJob");
                        }
                        // The record is not claimed on this path, so a later run can upload it
                        // once the credentials arrive.
                        database.refreshAwsCredentials(false, false, null, null);
                        Timber.d("%s: UserConfigModel block:%s", "ISACMediaJob", getMediaName(media));

                    }
                } else {
                    // The record's stored task id differs from the expected one, so this job
                    // leaves it alone.
                    Timber.d("%s: Media Not uploaded AWSTaskId:%s", "ISACMediaJob", getMediaName(media));
                }
            } else {
                Timber.d("%s: Media Not uploaded due to No Internet:%s", "ISACMediaJob", getMediaName(media));
            }
        } else {
            Timber.d("%s: Media is NULL", "ISACMediaJob");
        }

    }
    /**
     * Returns the URL for log messages, or an empty string when the media is null or its URL is
     * empty.
     */
    public final String getMediaName(Media media) {
        return media != null && !TextUtils.isEmpty(media.getUrl()) ? media.getUrl() : "";
    }

    /**
     * A non-static inner class, so it uses the outer job's database and mediaKey fields.
     */
    public class UploadListener implements TransferListener {

        public String mediaId;

        public UploadListener(String mediaId)
        {
            this.mediaId=mediaId;
        }

        @Override
        public void onStateChanged(final int id, final TransferState state) {

            // Each state change is handled on a shared background thread, so database work runs off
            // the thread that calls the listener; state changes are handled in the order received.
            Runnable runnable = new Runnable() {

                // Sends a local broadcast with the instance and workflow action ids, so in-app
                // receivers in this process can react to the finished upload.
                public final void sendUploadCompleteBroadcast(Media m) {
                    Intent intent = new Intent("app.alrero.intent.action.INTENT_ACTION_MEDIA_UPLOAD_COMPLETE");
                    intent.putExtra("instanceId", m.getInstanceId());
                    intent.putExtra("workflowActionInstanceId", m.getWorkflowActionInstanceId());
                    LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().
                            getContext()).sendBroadcast(intent);
                }

                @Override
                public void run() {
                    // The record is read again on every callback, because earlier handlers may
                    // have changed it.
                    Media media = database.getByUrl(mediaId);
                    TransferUtility transferUtility = TransferHelper.getTransferUtility(SdkInitializer.getInstance().getConfig().
                            getContext().getApplicationContext());
                    Timber.d("%s: onStateChanged:%s", "ISACMediaJob", getMediaName(media));

                    // While the upload runs, the counts for the key are recomputed and the key's
                    // status is set to 2, with the current time truncated to seconds.
                    if (state.equals(TransferState.IN_PROGRESS)) {
                         if (mediaKey != null) {
                            int pageIndex;
                            int selectedIndex;
                            // A key with an underscore uses the workflow action counters; any
                            // other key uses the instance counters.
                            if (mediaKey.contains("_")) {
                                // The first value is the total number of media for the key, and
                                // the second is how many of them have upload state 1.
                                pageIndex = database.countWorkflowActionMedia(mediaKey);
                                selectedIndex = database.countWorkflowActionMediaByUploadState(mediaKey, 1);
                            } else {
                                pageIndex = database.countInstanceMedia(mediaKey);
                                selectedIndex = database.countInstanceMediaByUploadState(mediaKey, 1);
                            }
                            database.setPageIndex(mediaKey, selectedIndex);
                            database.setSelectedIndex(mediaKey, pageIndex);
                            AppDataManager.getInstance().updateUploadStatus(mediaKey, 2, String.valueOf(DateTimeUtils.truncateSeconds(new Date(System.currentTimeMillis()))));
                        }
                    } else if (state.equals(TransferState.COMPLETED)) {
                        // Completion is trusted only after the object is confirmed to exist in S3.
                        // If it is missing, this handler does not change the record.
                        if (MediaUtils.existsInS3(mediaId)) {
                            Timber.d("%s: Image Exists/Uploaded Confirmed on S3", "ISACMediaJob");
                            Media currentMedia = database.getByUrl(mediaId);
                            if (currentMedia != null) {
                                // The record is marked uploaded and saved before the broadcast, so
                                // receivers read the updated state.
                                currentMedia.setIsUploaded(1);
                                database.updateMedia(currentMedia);
                                sendUploadCompleteBroadcast(currentMedia);
                                if (mediaKey != null) {
                                    int pageIndex;
                                    int selectedIndex;

                                    if (mediaKey.contains("_")) {
                                        pageIndex = database.countWorkflowActionMedia(mediaKey);
                                        selectedIndex = database.countWorkflowActionMediaByUploadState(mediaKey, 1);
                                        Timber.d("%s: upload completed : uploadMediaFromQueue :  %d ::: %s instance ID: %s WFA id:%s",
                                                "ISACMediaJob", id, mediaId, media.getInstanceId(), media.getWorkflowActionInstanceId());
                                    } else {
                                        pageIndex = database.countInstanceMedia(mediaKey);
                                        selectedIndex = database.countInstanceMediaByUploadState(mediaKey, 1);
                                        Timber.d("%s upload completed : uploadMediaFromQueue : %d ::: %s instance ID: %s WFA id: empty",
                                                "ISACMediaJob", id, mediaId, media.getInstanceId());
                                    }

                                    database.setPageIndex(mediaKey, selectedIndex);
                                    database.setSelectedIndex(mediaKey, pageIndex);
                                    // Status 3 is stored with the current epoch milliseconds, not
                                    // the truncated form used while in progress.
                                    AppDataManager.getInstance().updateUploadStatus(mediaKey, 3, String.valueOf(Calendar.getInstance().getTimeInMillis()));
                                }
                                // Media sync is scheduled again so the remaining queued media can
                                // be picked up.
                                SyncManager.getInstance().scheduleMediaSync();
                            }else {
                                Timber.d("%s: currentMedia is null",  "ISACMediaJob");
                            }
                        }
                        else {
                            Timber.d("%s: Image  doesn't Exists on S3, so it will re-upload",  "ISACMediaJob");
                        }
                        // The API sync is scheduled after every COMPLETED callback, whether or not
                        // the object was confirmed in S3.
                        SyncManager.getInstance().scheduleApiSync();

                    } else if (state.equals(TransferState.CANCELED)) {
                        Timber.d("%s: AWS upload state :: %s %s",  "ISACMediaJob", state, getMediaName(media));
                        // A cancelled transfer sets the key's status back to 1 and removes the
                        // transfer record from the utility's store.
                        AppDataManager.getInstance().updateUploadStatus(mediaKey, 1, String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        transferUtility.deleteTransferRecord(id);

                    } else if (state.equals(TransferState.FAILED)) {
                        Timber.d("%s: AWS upload state :: %s %s",  "ISACMediaJob", state, getMediaName(media));
                        // A failed transfer is cancelled in the utility. Then the stored task id
                        // is set to -1 and the claim is cleared, so the next media sync can claim
                        // the record at once.
                        transferUtility.cancel(id);
                        Media currentMedia = database.getByUrl(mediaId);
                        if(currentMedia !=null) {
                            currentMedia.setAwsTaskId(-1);
                            currentMedia.setPicked(0);
                            database.updateMedia(currentMedia);
                            AppDataManager.getInstance().updateUploadStatus(mediaKey, 1, String.valueOf(Calendar.getInstance().getTimeInMillis()));
                            SyncManager.getInstance().scheduleMediaSync();
                            Timber.d("%s upload failed : %d ::: %s instance ID: %s WFA id:%s", "ISACMediaJob", id, mediaId, media.getInstanceId(), media.getWorkflowActionInstanceId());
                        }
                        else {
                            Timber.d("%s: Media from DB is NULL",  "ISACMediaJob");
                        }
                    }
                    else {
                        Timber.d("%s: AWS upload state else block :: %s %s",  "ISACMediaJob", state, getMediaName(media));
                    }
                }
            };

            STATE_EXECUTOR.execute(runnable);


        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Progress is only logged; it changes no state.
            Timber.d("%s: %d of %d",  "ISACMediaJob", bytesCurrent, bytesTotal);
        }

        @Override
        public void onError(final int id, final Exception ex) {
            // Each error is handled on a new thread rather than on the shared executor, so it may
            // run at the same time as state-change handlers.
            Runnable runnable = () -> {
                if (ex instanceof AmazonS3Exception) {
                    Timber.d("%s: uploadMediaFromQueue() -> onError() -> %s", "ISACMediaJob",
                            ((AmazonS3Exception) ex).getErrorCode());
                    if (Datadog.isInitialized()) {
                        DatadogManager.createTracer("Fieldco_Mobile_AND", "S3-Error").e(ex.getMessage() + " :: " + id + " :: " + mediaId);
                    }
                    // Credential problems are handled by refreshing the configuration instead of retrying
                    if (((AmazonS3Exception) ex).getErrorCode().equalsIgnoreCase("ExpiredToken") ||
                            ((AmazonS3Exception) ex).getErrorCode().equalsIgnoreCase("NoSuchKey") ||
                            ((AmazonS3Exception) ex).getErrorCode().equalsIgnoreCase("InvalidAccessKeyId")) {
                        database.refreshAwsCredentials(false, false, null, null);
                        return;
                    }
                }
                // Any other error releases the claim, increments the retry count and reschedules
                // media sync, so the record can be tried again.
                Media media = database.getByUrl(mediaId);
                if (media != null) {
                    media.setPicked(0);
                    media.setRetryCount(media.getRetryCount()+1);
                    database.updateMedia(media);
                    SyncManager.getInstance().scheduleMediaSync();
                }
                Timber.d("%s: upload failed : uploadMediaFromQueue : %d ::: %s",  "ISACMediaJob", id, mediaId);
                if (Datadog.isInitialized()) {
                    DatadogManager.createTracer("Fieldco_Mobile_AND", "S3-Error").e(ex.getMessage() + " :: " + id + " :: " + mediaId);
                }

            };

            new Thread(runnable).start();

        }
    }

    /**
     * Sets the expected transfer id checked by run; zero disables the check.
     */
    public void setAwsTaskId(int id)
    {
        this.awsTaskId=id;
    }
    /**
     * Sets the media URL that run and the listener use to look up the record.
     */
    public void setMediaId(String id)
    {
        this.mediaId=id;
    }
}

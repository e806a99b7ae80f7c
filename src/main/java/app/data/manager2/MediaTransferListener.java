/*
 * Forwards one S3 media transfer's events to a ProgressCallback. It uses the manager's
 * notifications-fetching flag so that onStart is reported only while that flag is false. Every
 * error ends in onError. Before that, S3 credential or missing-key errors refresh AWS credentials,
 * and client errors are logged on the callback executor.
 */
package app.data.manager2;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.AmazonS3Exception;

import app.callback.ProgressCallback;
import app.util2.AppLogger;

public class MediaTransferListener implements TransferListener {

    public final AppDataManager appDataManager;
    public final ProgressCallback progressCallback;

    public MediaTransferListener(AppDataManager appDataManager, ProgressCallback progressCallback) {
        this.appDataManager = appDataManager;
        this.progressCallback = progressCallback;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // onStart fires on the first IN_PROGRESS event seen while the flag is false; setting the
        // flag right after stops later IN_PROGRESS events from repeating it.
        if (!AppDataManager.isNotificationsFetching(appDataManager) && state.equals(TransferState.IN_PROGRESS)) {
            progressCallback.onStart(id);
            AppDataManager.setNotificationsFetching(appDataManager, true);
        }
        if (state.equals(TransferState.COMPLETED)) {
            // Completion leaves the flag true, so a later transfer's IN_PROGRESS gets no onStart
            // until something else clears it.
            AppDataManager.setNotificationsFetching(appDataManager, true);
            progressCallback.onComplete();
        }
        if (state.equals(TransferState.CANCELED)) {
            progressCallback.onCancel();
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        progressCallback.onProgress(bytesCurrent, bytesTotal);
    }

    @Override
    public void onError(int id, Exception ex) {
        if (ex instanceof AmazonS3Exception) {
            String errorCode = ((AmazonS3Exception) ex).getErrorCode();
            // Credential or missing-key errors fetch fresh AWS credentials and are logged. Other S3
            // errors are not logged.
            if (errorCode.equalsIgnoreCase("ExpiredToken") || errorCode.equalsIgnoreCase("NoSuchKey") || errorCode.equalsIgnoreCase("InvalidAccessKeyId")) {
                appDataManager.refreshAwsCredentials(false, false, null, null);
                AppDataManager.getCallbackExecutor(appDataManager).execute(() -> AppLogger.logError("Exception occurred while downloading media.", "AppDataManager", ex));
            }
        } else if (ex instanceof AmazonClientException) {
            AppDataManager.getCallbackExecutor(appDataManager).execute(() -> AppLogger.logError("Exception occurred while downloading media.", "AppDataManager", ex));
        }
        // This runs for every error, including the credential cases, so the caller hears of the
        // failure even while credentials are being refreshed.
        progressCallback.onError();
    }

}

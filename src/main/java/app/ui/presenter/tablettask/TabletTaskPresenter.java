/*
 * Presenter for a tablet task screen. It passes on data manager values (task name, path, file
 * name, image count) and drives two count callbacks and a profile image upload. refreshCounts asks
 * LocalSyncManager for the unseen chat count. When that count is shown, fetchCount runs, and its
 * callback shows the notification count. uploadImage starts a transfer keyed by the user id and
 * sends the result map to onUploadResult. onUploadResult acts only on maps with an image entry,
 * and only when the view is a ProfileSettingFragment with an activity.
 */
package app.ui.presenter.tablettask;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.alrero.app.ui.base.BasePresenter;

import app.data.callback.Callback;
import app.data.callback.Result;
import app.settings.profile.ProfileSettingFragment;
import app.sync2.LocalSyncManager;
import app.util2.MediaUtils;

import java.io.File;
import java.util.Map;

public class TabletTaskPresenter<V extends TabletTaskView> extends BasePresenter<V> implements TabletTaskPresenterApi<V> {
    /**
     * Receives counts requested by fetchCount and forwards them as the notification count.
     */
    public final Callback<Integer> notificationCountCallback = new Callback<Integer>() {
        @Override
        public void onError(@Nullable String message, @Nullable Throwable throwable) {
            // Like onSuccess, nothing is shown once the view has detached.
            if (getMvpView() != null) {
                getMvpView().showError("TabletTaskTabPresenter", message, throwable);
            }
        }

        @Override
        public void onSuccess(Result<Integer> integerResult) {
            // A null value is skipped, so it is never unboxed into the int count.
            if (getMvpView() != null && integerResult.getValue() != null) {
                getMvpView().showNotificationCount(integerResult.getValue());
            }
        }
    };

    /**
     * Handed to LocalSyncManager.countUnseenNotifications in refreshCounts.
     */
    public final Callback<Integer> chatCountCallback = new Callback<Integer>() {
        @Override
        public void onError(@Nullable String message, @Nullable Throwable throwable) {
            if (getMvpView() != null) {
                getMvpView().showError("TabletTaskTabPresenter", message, throwable);
            }
        }

        @Override
        public void onSuccess(Result<Integer> integerResult) {
            if (getMvpView() != null && integerResult.getValue() != null) {
                getMvpView().showChatCount(integerResult.getValue());
                // Refreshes the count after each completion, which reports back through
                // notificationCountCallback.
                fetchCount();
            }
        }
    };

    private void onUploadResult(Map message) {
        if (getMvpView() != null && message != null) {
            // A result map without an image key ends handling here, so only image results reach
            // the view.
            if (!message.containsKey("image")) {
                return;
            }

            // Only a ProfileSettingFragment view with an attached activity gets the update. It is
            // posted to that activity's UI thread, where Android views must be updated.
            if (getMvpView() instanceof ProfileSettingFragment && ((ProfileSettingFragment) getMvpView()).getActivity() != null) {
                ((ProfileSettingFragment) getMvpView()).getActivity().runOnUiThread(() -> notifyImageSelected(message));
            }
        }
    }

    private void notifyImageSelected(Map mappedImage){
        // The value under the image key must be a Uri, or this cast throws. The view gets it with
        // the data manager's current path and file name.
        Uri imageUri = (Uri) mappedImage.get("image");
        if (getMvpView() != null) {
            getMvpView().showUploadedImage(imageUri, getDataManager().getPath(), getDataManager().getFileName());
        }
    }

    @Override
    public String getTaskName() {
        return getDataManager().getTaskName();
    }

    @Override
    public Uri getImageUri() {
        // The key is built from the user id and index 0, the same as in getImageFile and
        // uploadImage, so all three refer to one image.
        String imageKey = MediaUtils.buildSimpleKey(getDataManager().getUserId(), 0);
        return getDataManager().getImageUri(imageKey);
    }

    @Override
    public String getFileName() {
        return getDataManager().getFileName();
    }

    /**
     * Public so that chatCountCallback can chain into it; the result arrives in
     * notificationCountCallback.
     */
    public void fetchCount() {
        getDataManager().fetchCount(notificationCountCallback);
    }

    @Override
    public String getPath() {
        return getDataManager().getPath();
    }

    @Override
    public int getProjectCount() {
        // The project count is the data manager's image count.
        return getDataManager().getImageCount();
    }

    @Override
    public void refreshCounts() {
        // Counts the unseen chats; the notification count follows through fetchCount.
        LocalSyncManager.getInstance().countUnseenNotifications(chatCountCallback);
    }

    @Override
    public File getImageFile() {
        String imageKey = MediaUtils.buildSimpleKey(getDataManager().getUserId(), 0);
        return getDataManager().getImageFile(imageKey);
    }

    @Override
    public void uploadImage(TransferUtility transferUtility, String taskName) {
        // Uses the same user id key with index 0 as the getters, passes the task name through, and
        // sends the result map to onUploadResult.
        getDataManager().startTask("", taskName, MediaUtils.buildSimpleKey(getDataManager().getUserId(), 0), 0, this::onUploadResult, false);
    }
}

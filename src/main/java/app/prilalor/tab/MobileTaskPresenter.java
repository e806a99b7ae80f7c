/*
 * Drives the mobile task tab. subscribe asks LocalSyncManager for the unseen chat count;
 * chatCountCallback shows that count and then requests the notification count, which
 * notificationCountCallback shows. The profile picture is addressed by one key, built from the
 * user id with index 0, and getImageUri, getLocalFile and uploadFile all use it. uploadFile starts
 * a data-manager task whose result map goes to handleImageResult. That method displays the image
 * only when the view is a ProfileSettingFragment with a live activity. The remaining getters
 * forward to the data manager.
 */
package app.prilalor.tab;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.alrero.app.ui.base.BasePresenter;

import app.settings.profile.ProfileSettingFragment;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.sync2.LocalSyncManager;
import app.util2.MediaUtils;

import java.io.File;
import java.util.Map;

public class MobileTaskPresenter<V extends MobileTaskView> extends BasePresenter<V> implements MobileTaskPresenterApi<V> {
    /**
     * Filled by fetchCount; a null count value is ignored rather than shown.
     */
    public final Callback<Integer> notificationCountCallback = new Callback<Integer>() {
        @Override
        public void onError(@Nullable String message, @Nullable Throwable throwable) {
            // Like onSuccess, nothing is shown once the view has detached.
            if (getMvpView() != null) {
                getMvpView().showError("PrilaLorTabPresenter", message, throwable);
            }
        }

        @Override
        public void onSuccess(Result<Integer> value) {
            if (getMvpView() != null && value.getValue() != null) {
                getMvpView().showCount(value.getValue());
            }
        }
    };

    /**
     * Handles the unseen chat count from LocalSyncManager; a delivered count then triggers a
     * fetchCount.
     */
    public final Callback<Integer> chatCountCallback = new Callback<Integer>() {
        @Override
        public void onError(@Nullable String message, @Nullable Throwable throwable) {
            if (getMvpView() != null) {
                getMvpView().showError("PrilaLorTabPresenter", message, throwable);
            }
        }

        @Override
        public void onSuccess(Result<Integer> value) {
            if (getMvpView() != null && value.getValue() != null) {
                getMvpView().showChatCount(value.getValue());
                // Chains the notification count fetch after the chat count, so showCount follows
                // showChatCount.
                fetchCount();
            }
        }
    };

    /**
     * A result without an image entry shows nothing. Views of any other type are also ignored,
     * because the activity needed to reach the UI thread is taken from the fragment.
     */
    private void handleImageResult(Map map) {
        if (getMvpView() != null) {
            if (map != null && map.containsKey("image")) {
                if (getMvpView() instanceof ProfileSettingFragment) {
                    Activity activity = ((ProfileSettingFragment) getMvpView()).getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> displayImage(map));
                    }
                }
            }
        }
    }

    /**
     * Runs on the UI thread. The image entry is cast to Uri, so the task must store a Uri under
     * that key. The view is checked again because it may have detached after the work was posted.
     */
    private void displayImage(Map map) {
        Uri imageUri = (Uri) map.get("image");
        if (getMvpView() != null) {
            getMvpView().showImage(imageUri, getDataManager().getMediaName(), getDataManager().getFileName());
        }
    }

    @Override
    public String getTitle() {
        return getDataManager().getTitle();
    }

    @Override
    public Uri getImageUri() {
        // The user's picture as Settings saves it (the user id, index 0, in the media folder), as
        // getLocalFile finds it.
        String key = MediaUtils.buildSimpleKey(getDataManager().getUserId(), 0);
        return getDataManager().getImageUri(key);
    }

    @Override
    public String getUserEmail() {
        return getDataManager().getFileName();
    }

    public void fetchCount() {
        getDataManager().fetchCount(notificationCountCallback);
    }

    @Override
    public String getMediaName() {
        return getDataManager().getMediaName();
    }

    @Override
    public int getProjectCount() {
        return getDataManager().getErrorCount();
    }

    @Override
    public void subscribe() {
        LocalSyncManager.getInstance().countUnseenNotifications(chatCountCallback);
    }

    @Override
    public File getLocalFile() {
        String key = MediaUtils.buildSimpleKey(getDataManager().getUserId(), 0);
        return getDataManager().getImageFile(key);
    }

    @Override
    public void uploadFile(TransferUtility transferUtility, String endpoint) {
        String key = MediaUtils.buildSimpleKey(getDataManager().getUserId(), 0);
        // Uses the same user-id key at index 0 as getLocalFile and getImageUri, and sends the
        // task's result map to handleImageResult.
        getDataManager().startTask("", endpoint, key, 0, this::handleImageResult, false);
    }
}

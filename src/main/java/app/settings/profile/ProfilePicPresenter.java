/*
 * Supplies the profile settings view with picture data through the data manager. Media keys are
 * built from the task schedule key, and the picture is fetched or uploaded under them. Fetch
 * results arrive on a DataSender callback and are posted to the UI thread before reaching the
 * view. Uploads update the profile through AccountRepository and store the new avatar URL locally
 * only on success. The remaining methods read values from the data manager.
 */
package app.settings.profile;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.UserProfilePicModel;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.callback.DataSender;
import app.core.ApiCallback;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.sync2.AccountRepository;
import app.util2.MediaUtils;

import java.io.File;
import java.util.Map;

public class ProfilePicPresenter<V extends ProfileView> extends BasePresenter<V> implements ProfileContract<V> {

    public ProfilePicPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public String getMediaPath() {
        return MediaUtils.getMediaPathWithoutPrefix(getDataManager().getTaskScheduleKey(), 0);
    }

    @Override
    public int getRole() {
        return getDataManager().getAuthType();
    }

    /**
     * Starts a media fetch for modifiedKey. When data arrives with a mediaUri and the view is a
     * ProfileSettingFragment with a live activity, the image, name and email are shown on the UI
     * thread.
     */
    @Override
    public void setupTransferKey(TransferUtility transferUtility, String modifiedKey) {
        getDataManager().fetchMedia("", modifiedKey,
                MediaUtils.getMediaPathWithoutPrefix(getDataManager().getTaskScheduleKey(), 0),
                0, new DataSender() {
                    @Override
                    public void sendData(Map<String, Object> data) {
                        final Activity activity = getMvpView() instanceof ProfileSettingFragment
                                ? ((ProfileSettingFragment) getMvpView()).getActivity() : null;
                        if (getMvpView() != null && data != null && data.containsKey("mediaUri")
                                && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the view may be detached between
                                    // posting the Runnable and running it.
                                    if (getMvpView() != null)
                                        getMvpView().showProfileImage((Uri) data.get("mediaUri"),
                                                getDataManager().getUserName(), getDataManager().getCurrentUserEmail());
                                }
                            });
                        }
                    }
                }, false);
    }

    @Override
    public String saveProfileImage(Uri muri, TransferUtility transferUtility) {
        String avatarUrl = "";
        if (null != muri) {
            String path = MediaUtils.getPrefixPathWithoutPosition(getDataManager().getTaskScheduleKey(), 0);
            avatarUrl = MediaUtils.getMediaUrl(path);
            getDataManager().uploadMediaContent(muri, 0, avatarUrl); // "bucket/key", as the upload reads it
        }
        UserProfilePicModel model = new UserProfilePicModel();
        model.setAvatarUrl(avatarUrl);
        model.setName(getDataManager().getUserName());
        // An effectively final copy is needed because the anonymous callback captures it.
        String finalAvatarUrl = avatarUrl;
        AccountRepository.getInstance().updateProfilePic(model, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The locally stored avatar URL changes only after the server accepts the update.
                getDataManager().setAvatarUrl(finalAvatarUrl);
            }

            @Override
            public void onFailure(String code, @NonNull ISACAPIException response) {
                // A failure reaches the user as a dialog only while a view is attached.
                if (getMvpView() != null)
                    getMvpView().showDialog("SettingMenuPresenter", code,
                            response.getTitle(), response.getDisplayMessage());
            }
        });

        // Returned straight away, before the update call reports back, so callers receive the URL
        // even if the update later fails.
        return avatarUrl;
    }

    @Override
    public String getUserName() {
        return getDataManager().getUserName();
    }

    @Override
    public String getProfileImageUrl() {
        return getDataManager().getProfileImageUrl();
    }

    @Override
    public File getCropFile(String fileName) {
        return getDataManager().getImageFile(fileName);
    }

    @Override
    public String getUserEmail() {
        return getDataManager().getCurrentUserEmail(); // the signed-in user's login id
    }

    @Override
    public Uri getProfileImageUri() {
        String modifiedKey = MediaUtils.getMediaPathWithoutPrefix(getDataManager()
                        .getTaskScheduleKey(), 0);
        return getDataManager().getMediaFileUri(modifiedKey);
    }

    @Override
    public boolean isCompanyManaged() {
        return getDataManager().isAutoSyncEnabled();
    }

    @Override
    public File getCameraOutputFile() {
        return getDataManager().getMediaFile(getMediaPath(), 4, false);
    }

    @Override
    public int getAppPinLength() {
        return getDataManager().getAppPinLength();
    }

    @Override
    public String getPinCipherText() {
        return AppDataManager.getInstance().getPinCipherText();
    }
}

package app.settings.profile;

import android.net.Uri;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import java.io.File;

import app.ui.base.BasePresenterApi;

/**
 * Presenter contract for the profile menu. saveProfileImage returns the new image URL, and
 * photoUri may be null when the picture is removed.
 */
public interface ProfileContract<V extends ProfileView> extends BasePresenterApi<V> {

    String getUserName();
    String getUserEmail();
    String saveProfileImage(Uri photoUri, TransferUtility transferUtility);
    Uri getProfileImageUri();
    String getMediaPath();
    File getCameraOutputFile();
    String getProfileImageUrl();
    void setupTransferKey(TransferUtility transferUtility, String imgUrl);
    int getRole();
    boolean isCompanyManaged();
    File getCropFile(String myDir);
    /** The app PIN's length (PREF_KEY_APP_PIN_LENGTH). */
    int getAppPinLength();
    /** The stored PIN cipher text, null until a PIN is created. */
    String getPinCipherText();
}

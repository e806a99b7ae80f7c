/*
 * Declares the tab presenter calls that MobileTaskPresenter implements: the title, profile image
 * access and upload, the count subscription, and user details.
 */
package app.prilalor.tab;

import android.net.Uri;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import com.alrero.app.ui.base.MvpPresenter;

import java.io.File;

/**
 * Presenter contract for the mobile task tab, bound to a MobileTaskView.
 */
public interface MobileTaskPresenterApi<V extends MobileTaskView> extends MvpPresenter<V> {
    String getTitle();

    Uri getImageUri();

    /**
     * Begins the chat and notification count lookups.
     */
    void subscribe();

    File getLocalFile();

    void uploadFile(TransferUtility transferUtility, String endpoint);

    String getUserEmail();

    String getMediaName();
    int getProjectCount();
}

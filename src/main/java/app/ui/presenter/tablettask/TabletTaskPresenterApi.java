/*
 * Contract for the tablet task presenter. It returns the task name, path, file name and image
 * count from the data manager and the profile image as a Uri or File, and it covers count refresh
 * and image upload.
 */
package app.ui.presenter.tablettask;

import android.net.Uri;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import com.alrero.app.ui.base.MvpPresenter;

import java.io.File;

/**
 * Tablet task presenter contract, bound to a TabletTaskView.
 */
public interface TabletTaskPresenterApi<V extends TabletTaskView> extends MvpPresenter<V> {
    String getTaskName();
    Uri getImageUri();
    String getFileName();
    String getPath();
    int getProjectCount();
    void refreshCounts();
    File getImageFile();
    void uploadImage(TransferUtility transferUtility, String taskName);
}

package app.ui.presenter.tablettask;

import android.net.Uri;

import app.ui.base.ViewCallbacks;

/**
 * View updated with the unseen notification and chat counts and the uploaded image.
 */
public interface TabletTaskView extends ViewCallbacks {
    void showNotificationCount(int count);
    void showUploadedImage(Uri imageUri, String filePath, String fileName);
    void showChatCount(int count);

}

package app.ui.presenter.tablettask;

import android.net.Uri;

import app.ui.base.ViewCallbacks;

/**
 * View updated with upload progress, completion counts and the uploaded image.
 */
public interface TabletTaskView extends ViewCallbacks {
    void onUploadProgress(int uploadCount);
    void showUploadedImage(Uri imageUri, String filePath, String fileName);
    void onUploadComplete(int uploadCount);

}

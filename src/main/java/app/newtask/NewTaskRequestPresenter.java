/*
 * Uploads a media file through the data manager and reports the result to the attached view by
 * item position. uploadMedia passes a callback that sends the result map to handleMediaResult. If
 * the map carries a remote URL key, that URL is shown at the same position. Any other non-null map
 * raises an insert-failed alert on the UI thread and deletes the local copy named in the map, if
 * there is one. The view is cast to Activity, so it must be an Activity.
 */
package app.newtask;

import android.app.Activity;
import android.net.Uri;

import com.alrero.app.ui.base.BasePresenter;

import app.ui.alert.AlertDialogManager;

import java.io.File;
import java.util.Map;

import timber.log.Timber;

public class NewTaskRequestPresenter<V extends NewTaskRequestItemView> extends BasePresenter<V> implements NewTaskRequestView<V> {

    private void showInsertError() {
        AlertDialogManager.getInstance().showAlert(((Activity) getMvpView()), "MEDIA_INSERT_FAILED", null,null,  0);
    }

    /**
     * A null map is ignored entirely, so neither the URL path nor the failure path runs.
     */
    private void handleMediaResult(final int position, Map map) {
        if (map != null) {
            if (map.containsKey("Z_CB_MEDIA_S3_URL")) {
                if (getMvpView() != null) {
                    String fileUrl = map.get("Z_CB_MEDIA_S3_URL").toString();
                    Timber.d("%s: Media Url being set in DC:%s", "NewTaskRequestPresenter", fileUrl);
                    getMvpView().showMediaUrl(fileUrl, position);
                }
            } else {
                // Without a remote URL the upload is treated as failed; the alert is posted
                // through runOnUiThread so it is shown on the main thread whichever thread
                // delivers the result.
                final Activity activity = (Activity) getMvpView();
                if (activity != null) {
                    activity.runOnUiThread(() -> showInsertError());
                }
                if (map.containsKey("Z_CB_MEDIA_LCL_STOR_URL")) {
                    String filePath = map.get("Z_CB_MEDIA_LCL_STOR_URL").toString();
                    Uri fileUri = Uri.parse(filePath);
                    File file = new File(fileUri.getPath());
                    if (file.exists()) {
                        file.delete();
                        Timber.d("%s: Media Local file deleted for instance %s:", "NewTaskRequestPresenter", filePath);
                    } else {
                        Timber.d("%s: Media Local file does not exist %s", "NewTaskRequestPresenter", filePath);
                    }
                }
            }
        }
    }

    @Override
    public void uploadMedia(Uri imageUri, String s3Key, int position) {
        getDataManager().uploadMedia(imageUri, position, s3Key,
                taskResult -> handleMediaResult(position, taskResult));
    }

    @Override
    public boolean isLoggedIn2() {
        return getDataManager().isLoggedIn2();
    }

    @Override
    public String getKey() {
        return getDataManager().getKey();
    }

    @Override
    public String getEndpoint() {
        return getDataManager().getEndpoint();
    }

}

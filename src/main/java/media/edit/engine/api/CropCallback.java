package media.edit.engine.api;

import android.graphics.Bitmap;

/** Receives the edited photo, annotations included, for the crop window. */
public interface CropCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure(Exception e);
}

/*
 * Picasso transformation that scales each bitmap to the screen width, keeping its aspect ratio,
 * and recycles the source when a new bitmap is made.
 */
package app.divider;

import android.app.Activity;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import app.util2.CommonUtils;

public class ResizeTransformation implements Transformation {

  public int targetWidth;
  public Activity activity;

  public ResizeTransformation(Activity activity) {
    this.activity = activity;
  }

  @Override
  public String key() {
    return "transformation" + targetWidth;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    targetWidth = CommonUtils.getScreenWidth(activity);

    // Example: 800x600 on a 1080 wide screen gives a ratio of 0.75 and a height of 810; the int
    // cast drops any fraction.
    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
    double targetHeight = targetWidth * aspectRatio;

    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, (int) targetHeight, false);
    if (result != source) {
      // Same mBitmap is returned if sizes are the same
      source.recycle();
    }
    return result;
  }
}

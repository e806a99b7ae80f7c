/*
 * Picasso transformation that draws the source through a clamped bitmap shader into a new
 * ARGB_8888 bitmap of the same size, filling only a rounded rectangle inset by margin, then
 * recycles the source; any exception is reported and the source is returned.
 */
package app.divider;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.util.ErrorReporter;
import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {

  public final int radius;
  public final int margin;

  public RoundedTransformation(int radius, int margin) {
    this.radius = radius;
    this.margin = margin;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    if (source == null) {
      return source;
    }
    try {
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

      Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(output);
      // The shader keeps source pixels at their own coordinates, so margin trims the edges rather
      // than scaling; e.g. 100x80 with margin 4 draws from (4,4) to (96,76).
      canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

      if (source != output) {
        source.recycle();
      }

      return output;
    } catch (Exception ex) {
      new ErrorReporter("RoundedTransformation", "APP_EXCEPTION", "Error occurred while transforming bitmap.", ex).handle();
    }
    return source;
  }

  @Override
  public String key() {
    // The key holds both parameters, so Picasso caches results with different rounding apart.
    return "rounded(radius=" + radius + ", margin=" + margin + ")";
  }
}

package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alrero.app.ui.z_components.parse_models.WatermarkModel;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/** Bitmap helpers for the captured photos, thumbnails and map markers. */
public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    /** JPEG quality for a photo quality level ("low", "medium", "high"); medium when unknown. */
    public static int qualityForLevel(String level) {
        if ("low".equalsIgnoreCase(level)) return 50;
        if ("high".equalsIgnoreCase(level)) return 100;
        return 75;
    }

    public static Bitmap loadBitmapFromUri(Uri uri) {
        return uri == null || uri.getPath() == null ? null : decodeFile(uri.getPath());
    }

    /** BitmapFactory.decodeFile through a stream this class opens and closes; null when unreadable. */
    static Bitmap decodeFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static RoundedBitmapDrawable createRoundedBitmap(Bitmap bitmap, int cornerRadius, Context context) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static BitmapDescriptor getMarkerIcon(Context context, int drawableRes) {
        return BitmapDescriptorFactory.fromBitmap(drawableToBitmap(ContextCompat.getDrawable(context, drawableRes)));
    }

    /** Opens the cropper on the image; the cropped image replaces it (result code UCrop.REQUEST_CROP). */
    public static void cropImage(Uri uri, Activity activity, int color, String title) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(color);
        options.setStatusBarColor(color);
        options.setActiveWidgetColor(color);
        options.setToolbarTitle(title);
        UCrop.of(uri, uri).withOptions(options).start(activity);
    }

    /** Re-encodes the photo file as JPEG at medium quality. */
    public static void compressImage(Context context, File file) {
        Bitmap bitmap = decodeFile(file.getPath());
        if (bitmap != null) save(bitmap, file, qualityForLevel(null));
    }

    /** Writes the watermark texts into the photo's corners and saves it in place. */
    public static void applyWatermark(Context context, Uri photoUri, WatermarkModel model) {
        Bitmap source = loadBitmapFromUri(photoUri);
        if (source == null || model == null) return;
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        paint.setTextSize(Math.max(bitmap.getWidth() / 40f, 12f));
        float margin = paint.getTextSize();
        drawCorner(canvas, paint, model.getTopLeft(), margin, margin, false, false);
        drawCorner(canvas, paint, model.getTopRight(), bitmap.getWidth() - margin, margin, true, false);
        drawCorner(canvas, paint, model.getBottomLeft(), margin, bitmap.getHeight() - margin, false, true);
        drawCorner(canvas, paint, model.getBottomRight(), bitmap.getWidth() - margin, bitmap.getHeight() - margin,
                true, true);
        save(bitmap, new File(photoUri.getPath()), 100);
    }

    private static void drawCorner(Canvas canvas, Paint paint, WatermarkModel.WatermarkTextModel text, float x, float y,
                                   boolean right, boolean bottom) {
        if (text == null || text.getText() == null) return;
        String[] lines = text.getText().split("\n");
        paint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float lineHeight = paint.getTextSize() * 1.2f;
        float top = bottom ? y - lineHeight * (lines.length - 1) : y + paint.getTextSize();
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], x, top + i * lineHeight, paint);
    }

    private static void save(Bitmap bitmap, File file, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Timber.e(e, "%s: Unable to save %s", TAG, file);
        }
    }
}

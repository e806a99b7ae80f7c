// Stand-in for Android-Image-Cropper 2.8 (com.theartofdev.edmodo.cropper), not served: a view holding
// a bitmap with a crop window the user drags by its corners; set, rotate, crop.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private Bitmap bitmap;
    private final RectF crop = new RectF(); // in bitmap pixels
    private final Matrix toView = new Matrix();
    private final Paint frame = new Paint();
    private boolean fixedAspectRatio;
    private int corner = -1;

    public CropImageView(Context context) { this(context, null); }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        frame.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        if (b != null) crop.set(0, 0, b.getWidth(), b.getHeight());
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) { fixedAspectRatio = fixed; }

    public void clearImage() { setImageBitmap(null); }

    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.setRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        int l = Math.round(crop.left), t = Math.round(crop.top);
        return Bitmap.createBitmap(bitmap, l, t, Math.max(1, Math.round(crop.right) - l), Math.max(1, Math.round(crop.bottom) - t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) return;
        toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, toView, null);
        RectF r = new RectF();
        toView.mapRect(r, crop);
        canvas.drawRect(r, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        Matrix inv = new Matrix();
        toView.invert(inv);
        float[] p = {e.getX(), e.getY()};
        inv.mapPoints(p);
        float x = Math.max(0, Math.min(bitmap.getWidth(), p[0])), y = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            corner = (Math.abs(x - crop.left) < Math.abs(x - crop.right) ? 0 : 1) + (Math.abs(y - crop.top) < Math.abs(y - crop.bottom) ? 0 : 2);
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && corner >= 0) {
            float ratio = crop.width() / crop.height();
            if ((corner & 1) == 0) crop.left = Math.min(x, crop.right - 1); else crop.right = Math.max(x, crop.left + 1);
            if (fixedAspectRatio) y = (corner & 2) == 0 ? crop.bottom - crop.width() / ratio : crop.top + crop.width() / ratio;
            if ((corner & 2) == 0) crop.top = Math.max(0, Math.min(y, crop.bottom - 1)); else crop.bottom = Math.min(bitmap.getHeight(), Math.max(y, crop.top + 1));
            invalidate();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            corner = -1;
        }
        return true;
    }
}

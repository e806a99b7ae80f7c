package media.edit.engine.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import alrero.alrero.com.photoeditor.DrawingTool;
import alrero.alrero.com.photoeditor.DrawingView;
import alrero.alrero.com.photoeditor.PhotoEditorView;
import alrero.alrero.com.photoeditor.ViewType;

/**
 * Edits the photo shown in a PhotoEditorView: drawing and shapes, texts, undo and redo over both,
 * the flattened photo for cropping, and saving the photo with its annotations to a file.
 */
public class PhotoEditor {
    public interface OnSaveListener {
        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    public static class Builder {
        final Context context;
        final PhotoEditorView view;
        boolean pinchTextScalable;

        public Builder(Context context, PhotoEditorView view) { this.context = context; this.view = view; }

        public Builder setPinchTextScalable(boolean scalable) { pinchTextScalable = scalable; return this; }

        public PhotoEditor build() { return new PhotoEditor(this); }
    }

    private final Context context;
    private final PhotoEditorView parentView;
    private final DrawingView drawingView;
    private final boolean pinchTextScalable;
    private final List<Object> added = new ArrayList<>();
    private final List<Object> redoList = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private EditorListener listener;

    private PhotoEditor(Builder b) {
        context = b.context;
        parentView = b.view;
        pinchTextScalable = b.pinchTextScalable;
        drawingView = parentView.getDrawingView();
        drawingView.setColor(Color.RED);
        drawingView.setOnStrokeListener(stroke -> push(stroke));
    }

    public void setEditorListener(EditorListener l) { listener = l; }

    public void setBrushDrawingMode(boolean enabled) { drawingView.setDrawingEnabled(enabled); }

    public void setDrawingTool(boolean enabled, DrawingTool tool) {
        drawingView.setTool(tool);
        drawingView.setDrawingEnabled(enabled);
    }

    /** notify tells the listener of the new colour. */
    public void setBrushColor(int color, boolean notify) {
        drawingView.setColor(color);
        if (notify && listener != null) listener.onColorChanged(color);
    }

    public int getBrushColor() { return drawingView.getColor(); }

    public void addText(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tv.setOnTouchListener(new TextTouch());
        parentView.getCanvas().addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        push(tv);
    }

    public void editText(View view, String text, int color) {
        ((TextView) view).setText(text);
        ((TextView) view).setTextColor(color);
    }

    public void removeView(View view, ViewType type) {
        parentView.getCanvas().removeView(view);
        added.remove(view);
        if (listener != null) listener.onRemoveView(type, added.size(), redoList.size());
    }

    public void undo() { move(added, redoList, false); }

    public void redo() { move(redoList, added, true); }

    public void clearAllViews() {
        for (Object o : added) if (o instanceof View) parentView.getCanvas().removeView((View) o);
        added.clear();
        redoList.clear();
        drawingView.clear();
    }

    public void requestCropBitmap(CropCallback callback) {
        try {
            callback.onSuccess(render(true));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /** Writes the photo with its annotations to path (PNG for a .png name, else JPEG) off the main thread. */
    public void saveAsFile(String path, SaveSettings settings, OnSaveListener onSave) {
        Bitmap bitmap;
        try {
            bitmap = render(settings.transparencyEnabled);
        } catch (Exception e) {
            onSave.onFailure(e);
            return;
        }
        new Thread(() -> {
            try (OutputStream out = new FileOutputStream(path)) {
                boolean png = path.toLowerCase().endsWith(".png");
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, settings.compressQuality, out);
                main.post(() -> {
                    if (settings.clearViewsEnabled) clearAllViews();
                    onSave.onSuccess(path);
                });
            } catch (Exception e) {
                main.post(() -> onSave.onFailure(e));
            }
        }).start();
    }

    /** The photo at its own size with the canvas (drawings and texts) scaled onto it. */
    private Bitmap render(boolean transparent) {
        Drawable d = parentView.getSource().getDrawable();
        if (!(d instanceof BitmapDrawable)) throw new IllegalStateException("No photo to edit");
        Bitmap src = ((BitmapDrawable) d).getBitmap();
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        if (!transparent) c.drawColor(Color.WHITE);
        c.drawBitmap(src, 0, 0, null);
        View canvas = parentView.getCanvas();
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            c.scale(out.getWidth() / (float) canvas.getWidth(), out.getHeight() / (float) canvas.getHeight());
            canvas.draw(c);
        }
        return out;
    }

    private void push(Object item) {
        added.add(item);
        redoList.clear();
        if (listener != null) listener.onAddView(type(item), added.size(), redoList.size());
    }

    private void move(List<Object> from, List<Object> to, boolean adding) {
        if (from.isEmpty()) return;
        Object item = from.remove(from.size() - 1);
        to.add(item);
        if (item instanceof View) {
            if (adding) parentView.getCanvas().addView((View) item);
            else parentView.getCanvas().removeView((View) item);
        } else if (adding) {
            drawingView.addStroke(item);
        } else {
            drawingView.removeStroke(item);
        }
        if (listener == null) return;
        if (adding) listener.onAddView(type(item), added.size(), redoList.size());
        else listener.onRemoveView(type(item), added.size(), redoList.size());
    }

    private static ViewType type(Object item) { return item instanceof View ? ViewType.TEXT : ViewType.BRUSH_DRAWING; }

    /** Drags a text, scales it with two fingers when pinch scaling is on, and asks for an edit on a tap. */
    private final class TextTouch implements View.OnTouchListener {
        private float lastX, lastY, startDist, startScale;
        private boolean moved;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = e.getRawX();
                    lastY = e.getRawY();
                    moved = false;
                    if (listener != null) listener.onStartViewChange(ViewType.TEXT);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startDist = distance(e);
                    startScale = v.getScaleX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pinchTextScalable && e.getPointerCount() > 1 && startDist > 0) {
                        float s = startScale * distance(e) / startDist;
                        v.setScaleX(s);
                        v.setScaleY(s);
                        moved = true;
                    } else {
                        if (Float.isNaN(lastX)) {
                            lastX = e.getRawX();
                            lastY = e.getRawY();
                            break;
                        }
                        float dx = e.getRawX() - lastX, dy = e.getRawY() - lastY;
                        if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(context).getScaledTouchSlop()) break;
                        moved = true;
                        v.setTranslationX(v.getTranslationX() + dx);
                        v.setTranslationY(v.getTranslationY() + dy);
                        lastX = e.getRawX();
                        lastY = e.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    lastX = Float.NaN;
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener == null) break;
                    listener.onStopViewChange(ViewType.TEXT);
                    if (!moved) listener.onEditTextRequested(v, ((TextView) v).getText().toString(), ((TextView) v).getCurrentTextColor());
                    break;
            }
            return true;
        }

        private float distance(MotionEvent e) {
            return e.getPointerCount() < 2 ? 0 : (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
        }
    }
}

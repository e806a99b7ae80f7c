package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import alrero.alrero.com.photoeditor.DrawingTool;
import alrero.alrero.com.photoeditor.ViewType;
import app.ui.binding.PhotoEditorBinding;
import media.edit.engine.api.EditorListener;
import media.edit.engine.api.PhotoEditor;
import media.edit.engine.api.SaveSettings;

/**
 * The photo editor on its screen's layout: a shape drawn and a text added can be undone and
 * redone, and saving writes the photo with the drawing on it to the file asked for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class PhotoEditorEngineTest {

    @Test
    public void annotationsUndoRedoAndSaveToFile() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorBinding screen = PhotoEditorBinding.inflate(host.getLayoutInflater());
        host.setContentView(screen.getRoot());
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        screen.photoEditor.getSource().setImageBitmap(photo);
        screen.photoEditor.setCanvasSize(200, 100);
        View root = screen.getRoot();
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 600);

        PhotoEditor editor = new PhotoEditor.Builder(host, screen.photoEditor).setPinchTextScalable(true).build();
        int[] undoRedo = new int[2];
        editor.setEditorListener(new Counts(undoRedo));
        editor.setDrawingTool(true, DrawingTool.SQUARE);
        View layer = screen.photoEditor.getDrawingView();
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 80, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 80, 0));
        editor.addText("Crack", Color.BLUE);
        assertEquals(2, undoRedo[0]);

        editor.undo();
        assertEquals(1, undoRedo[0]);
        assertEquals(1, undoRedo[1]);
        assertEquals("the text left the photo", 1, screen.photoEditor.getCanvas().getChildCount());
        editor.redo();
        assertEquals(2, undoRedo[0]);
        assertEquals(0, undoRedo[1]);

        File out = new File(host.getCacheDir(), "edited.jpg");
        AtomicReference<String> saved = new AtomicReference<>();
        editor.saveAsFile(out.getPath(), new SaveSettings.Builder().setCompressQuality(90).build(), new PhotoEditor.OnSaveListener() {
            @Override public void onSuccess(@NonNull String imagePath) { saved.set(imagePath); }
            @Override public void onFailure(@NonNull Exception exception) { saved.set("failed: " + exception); }
        });
        for (int i = 0; i < 200 && saved.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(out.getPath(), saved.get());
        byte[] bytes = java.nio.file.Files.readAllBytes(out.toPath());
        Bitmap written = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(written);
        assertEquals(200, written.getWidth());
        int edge = written.getPixel(20, 50);
        assertTrue("the square's edge is drawn in red", Color.red(edge) > 200 && Color.green(edge) < 100);
        assertEquals("the canvas is cleared after saving", 1, screen.photoEditor.getCanvas().getChildCount());
    }

    private static final class Counts implements EditorListener {
        private final int[] undoRedo;
        Counts(int[] undoRedo) { this.undoRedo = undoRedo; }
        @Override public void onAddView(ViewType type, int undo, int redo) { undoRedo[0] = undo; undoRedo[1] = redo; }
        @Override public void onRemoveView(ViewType type, int undo, int redo) { undoRedo[0] = undo; undoRedo[1] = redo; }
        @Override public void onColorChanged(int color) { }
        @Override public void onEditTextRequested(View view, String text, int color) { }
        @Override public void onStartViewChange(ViewType type) { }
        @Override public void onStopViewChange(ViewType type) { }
    }
}

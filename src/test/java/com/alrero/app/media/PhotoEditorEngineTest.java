package com.alrero.app.media;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import alrero.alrero.com.photoeditor.DrawingTool;
import alrero.alrero.com.photoeditor.ViewType;
import app.ui.binding.PhotoEditorBinding;
import media.edit.engine.api.EditorListener;
import media.edit.engine.api.PhotoEditor;

/**
 * The photo editor's own rules, on its screen's layout: a shape drawn and a text added count as
 * two steps, which undo takes back one at a time (the text leaves the photo) and redo puts back.
 * Saving a drawing is the annotate job's test (PhotoEditorActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class PhotoEditorEngineTest {

    @Test
    public void shapesAndTextsAreUndoneAndRedoneOneAtATime() throws Exception {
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

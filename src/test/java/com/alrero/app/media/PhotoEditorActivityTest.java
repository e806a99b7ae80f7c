package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alrero.app.ui.activities.photo_editor.PhotoEditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A photo opened in the editor, drawn on and saved, lands as the file the caller asked for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    /** Taps of an earlier test don't hold this one's back, nor this one's a later one's. */
    @Before
    @After
    public void resetTapClock() {
        app.util2.CommonUtils.lastClickTime = 0;
    }

    /** The leave confirmation it shows is closed here, not left to a later test's screens. */
    @After
    public void closeAlerts() {
        app.ui.alert.AlertDialogManager.getInstance().dismissAll();
    }

    @Test
    public void annotatedPhotoIsSavedToTheRequestedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File temp = new File(app.getCacheDir(), "captured.jpg");
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Bitmap white = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(temp)) {
            white.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = PhotoEditorActivity.createIntent(app, Uri.fromFile(photo), Uri.fromFile(temp), null)
                .putExtra("IS_ANNOTATION_ALLOWED", true).putExtra("IS_BRUSH_ALLOWED", true);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        waitFor(() -> editor.photoEditor != null);

        editor.binding.rbBrush.performClick();
        View layer = editor.binding.photoEditor.getDrawingView();
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        assertEquals("the stroke can be undone", 1f, editor.binding.ibtnUndo.getAlpha(), 0f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a tap counts once per half second
        editor.binding.ibtnSave.performClick();
        waitFor(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Uri.fromFile(photo), shadowOf(editor).getResultIntent().getData());
        byte[] bytes = java.nio.file.Files.readAllBytes(photo.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull("the edited photo is written", saved);
        assertEquals(200, saved.getWidth());
        assertFalse("the captured copy is removed", temp.exists());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}

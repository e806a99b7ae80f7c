package com.alrero.app.media;

import static app.SignIn.await;
import static app.SignIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alrero.app.R;
import com.alrero.app.ui.activities.photo_editor.PhotoEditorActivity;
import com.alrero.app.ui.activities.photo_preview.PhotoPreviewActivity;
import com.alrero.app.ui.activities.task.TaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.SignIn;

/**
 * A task's photo opened in its preview and annotated: the picker's annotate opens the editor on a copy
 * of the photo; a stroke drawn and saved replaces the photo, which the task shows and uploads again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    @Before
    public void startBackend() throws Exception {
        SignIn.startBackend();
        TaskPage.add("{'id':'photo','type':'photo','title':'Gate photo','value':'@pageContext.photo','allowAnnotation':true,'index':4.0}");
    }

    @After
    public void stopBackend() throws Exception {
        SignIn.stopBackend();
    }

    @Test
    public void aPhotoAnnotatedFromItsPreviewIsSavedAndUploaded() throws Exception {
        TaskActivity task = MediaCaptureTest.openPicker();
        TaskPage.choose("Capture image");
        ShadowActivity.IntentForResult camera = shadowOf(task).getNextStartedActivityForResult();
        File photo = (File) camera.intent.getSerializableExtra("output");
        byte[] taken = MediaCaptureTest.photo(0xFFFFFFFF);
        Files.write(photo.toPath(), taken);
        shadowOf(task).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        MediaCaptureTest.assertUploaded(task, taken);

        tap(TaskPage.component(task, "photo").findViewById(R.id.rl_photo));
        Intent toPreview = TaskPage.next(task, PhotoPreviewActivity.class);
        PhotoPreviewActivity preview = (PhotoPreviewActivity) SignIn.follow(toPreview);
        tap(preview.binding.toolbar.rightButton);
        await(() -> TaskPage.alert() != null && TaskPage.alert().isShowing());
        TaskPage.choose("Annotate photo");

        Intent toEditor = TaskPage.next(preview, PhotoEditorActivity.class);
        PhotoEditorActivity editor = (PhotoEditorActivity) SignIn.follow(toEditor);
        await(() -> editor.photoEditor != null);
        assertTrue("the copy it edits keeps the photo", new File(editor.tempPhotoUri.getPath()).length() > 0);
        tap(editor.binding.rbBrush);
        tap(editor.binding.rbCrop); // a look at the crop, cancelled: a tap takes the brush up again
        tap(editor.binding.tvCancel);
        tap(editor.binding.rbBrush);
        View layer = editor.binding.photoEditor.getDrawingView();
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        assertEquals("the stroke can be undone", 1f, editor.binding.ibtnUndo.getAlpha(), 0f);
        tap(editor.binding.ibtnUndo); // taken back: only redo is left
        assertEquals(0.3f, editor.binding.ibtnUndo.getAlpha(), 0f);
        assertEquals(1f, editor.binding.ibtnRedo.getAlpha(), 0f);
        tap(editor.binding.ibtnRedo); // and put back
        assertEquals(1f, editor.binding.ibtnUndo.getAlpha(), 0f);
        assertEquals(0.3f, editor.binding.ibtnRedo.getAlpha(), 0f);
        tap(editor.binding.ibtnSave);
        await(editor::isFinishing);
        shadowOf(preview).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(preview.isFinishing());
        shadowOf(task).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        byte[] annotated = Files.readAllBytes(photo.toPath());
        assertFalse("the stroke is drawn into the photo", Arrays.equals(taken, annotated));
        MediaCaptureTest.assertUploaded(task, annotated);
    }
}

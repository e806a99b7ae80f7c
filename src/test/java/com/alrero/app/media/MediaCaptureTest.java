package com.alrero.app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alrero.app.R;
import com.alrero.app.ui.activities.camera.Camera2Activity;
import com.alrero.app.ui.activities.camera.PreViewActivity;
import com.alrero.app.ui.activities.uploaded_media_preview.UploadedMediaPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Media a form takes in: a video recorded with the camera is previewed and used, and a photo picked
 * from the gallery is previewed and chosen; either way the caller gets its output file back with
 * the media in it. The camera device itself is not on the JVM: the recording is handed to the
 * camera fragment as its capture session would.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCaptureTest {
    private final byte[] media = {1, 2, 3, 4, 5};

    /** Taps of an earlier test don't hold this one's back, nor this one's a later one's. */
    @Before
    @After
    public void resetTapClock() {
        app.util2.CommonUtils.lastClickTime = 0;
    }

    @Test
    public void recordedVideoIsPreviewedAndReturned() throws Exception {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle options = new Bundle();
        options.putString("MEDIA_FILE_PATH_AND_NAME", "task/clip.mp4");
        options.putBoolean("SHOULD_PICK_VIDEO", true);
        app.util.MediaCaptureUtils.startCameraActivity(form, options);
        Intent open = shadowOf(form).getNextStartedActivity();
        Camera2Activity camera = Robolectric.buildActivity(Camera2Activity.class, open).setup().get();
        File recording = write(new File(camera.getCacheDir(), "rec.mp4"));
        camera.getCameraFragment().returnResult(camera, recording.getPath(), true);

        Intent toPreview = shadowOf(camera).getNextStartedActivity();
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, toPreview).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a tap counts once per half second
        preview.findViewById(R.id.btn_use).performClick();
        PhotoEditorActivityTest.waitFor(preview::isFinishing);
        shadowOf(camera).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File output = (File) open.getSerializableExtra("output");
        assertEquals(Uri.fromFile(output), shadowOf(camera).getResultIntent().getData());
        assertArrayEquals(media, Files.readAllBytes(output.toPath()));
    }

    @Test
    public void galleryPhotoIsChosenIntoTheOutput() throws Exception {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        File picked = write(new File(form.getCacheDir(), "picked.jpg"));
        File output = new File(form.getFilesDir(), "photo.jpg");
        Intent open = new Intent(form, UploadedMediaPreviewActivity.class)
                .putExtra("uploadedMediaUri", Uri.fromFile(picked)).putExtra("output", output).putExtra("isAnnotationAllowed", false);
        UploadedMediaPreviewActivity preview = Robolectric.buildActivity(UploadedMediaPreviewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.btn_choose).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(Uri.fromFile(output), shadowOf(preview).getResultIntent().getData());
        assertArrayEquals(media, Files.readAllBytes(output.toPath()));
    }

    private File write(File file) throws Exception {
        Files.write(file.toPath(), media);
        return file;
    }
}

package com.alrero.app.media;

import static app.SignIn.await;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alrero.app.R;
import com.alrero.app.ui.activities.camera.Camera2Activity;
import com.alrero.app.ui.activities.camera.PreViewActivity;
import com.alrero.app.ui.activities.code_scanner.CodeScannerActivity;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.photo_preview.PhotoPreviewActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.uploaded_media_preview.UploadedMediaPreviewActivity;
import com.alrero.app.ui.z_components.z_components_view.ZComponent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.SignIn;

/**
 * Media a task page takes in: its photo component's picker offers the camera and the gallery; a photo
 * the camera takes, or one picked from the gallery and chosen in its preview, is shown in the component
 * and uploaded to storage. A video input's camera records through its preview. The camera device
 * itself is not on the JVM: its result is handed back as the camera would (the recording to the
 * camera fragment, as its capture session would).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaCaptureTest {

    @Before
    public void startBackend() throws Exception {
        SignIn.startBackend();
        TaskPage.add("{'id':'photo','type':'photo','title':'Gate photo','value':'@pageContext.photo','galleryAllowed':true,'index':4.0}");
    }

    @After
    public void stopBackend() throws Exception {
        SignIn.stopBackend();
    }

    /** A JPEG as a camera or a gallery holds it. */
    static byte[] photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Ana's task opened, its empty photo component tapped: the picker it shows. */
    static TaskActivity openPicker() throws Exception {
        TaskActivity task = TaskPage.open("photo");
        ZComponent photo = TaskPage.component(task, "photo");
        assertTrue(texts(photo).contains("Gate photo"));
        assertFalse("an empty photo shows no download error", texts(photo).contains("Image download error"));
        tap(photo.findViewById(R.id.rl_photo));
        await(() -> TaskPage.alert() != null && TaskPage.alert().isShowing());
        return task;
    }

    /**
     * The photo reaches storage (the S3 stand-in; the media sync runs every 5 s in real time, its
     * first run may come before the storage keys) under the task's id and the file's name, its media
     * row carries the task's id, and the component holds it.
     */
    static void assertUploaded(TaskActivity task, byte[] photo) throws InterruptedException {
        java.util.function.BooleanSupplier stored = () -> Arrays.equals(photo, SignIn.server.store.objects.get("/field-media/p-field/i-101/photo.jpg"));
        assertTrue("uploaded", await(stored) || await(stored));
        app.instance.dao.Media[] row = {null};
        app.task.TaskFormTest.onDb(() -> row[0] = app.data.manager2.AppDataManager.getInstance().getByUrl("field-media/p-field/i-101/photo.jpg"));
        assertEquals("i-101", row[0].getInstanceId());
        assertEquals(android.view.View.VISIBLE, TaskPage.component(task, "photo").findViewById(R.id.rl_edit_pen).getVisibility());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsAttachedAndUploaded() throws Exception {
        TaskActivity task = openPicker();
        assertTrue(texts(TaskPage.alert().getWindow().getDecorView()).containsAll(Arrays.asList("Capture image", "Select media")));
        TaskPage.choose("Capture image");

        ShadowActivity.IntentForResult camera = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(Camera2Activity.class.getName(), camera.intent.getComponent().getClassName());
        byte[] photo = photo(0xFF3366CC);
        Files.write(((File) camera.intent.getSerializableExtra("output")).toPath(), photo);   // as the camera writes its capture
        shadowOf(task).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        assertUploaded(task, photo);
        android.widget.ImageView shown = TaskPage.component(task, "photo").findViewById(R.id.iv_photo);
        assertTrue("the photo is shown in its component", await(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 120));
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsChosenAttachedAndUploaded() throws Exception {
        TaskActivity task = openPicker();
        TaskPage.choose("Select media");

        ShadowActivity.IntentForResult gallery = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        byte[] photo = photo(0xFF33CC66);
        File picked = new File(task.getCacheDir(), "IMG_0042.jpg");
        Files.write(picked.toPath(), photo);
        shadowOf(task).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent toPreview = TaskPage.next(task, UploadedMediaPreviewActivity.class);
        UploadedMediaPreviewActivity preview = (UploadedMediaPreviewActivity) SignIn.follow(toPreview);
        tap(preview.binding.btnChoose);
        assertTrue(preview.isFinishing());
        shadowOf(task).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        assertUploaded(task, photo);
    }

    @Test
    public void aVideoInputsCameraRecordsThroughItsPreview() throws Exception {
        TaskPage.add("{'id':'clip','type':'videoinput','title':'Clip','value':'@pageContext.clip','index':5.0}");
        TaskActivity task = TaskPage.open("clip");
        tap(TaskPage.component(task, "clip").findViewById(R.id.rl_video_input));
        await(() -> TaskPage.alert() != null && TaskPage.alert().isShowing());
        TaskPage.choose("Capture video");

        ShadowActivity.IntentForResult open = shadowOf(task).getNextStartedActivityForResult();
        assertEquals("a video returns as request 7", 7, open.requestCode);
        Camera2Activity camera = (Camera2Activity) SignIn.follow(open.intent);
        byte[] media = {1, 2, 3, 4, 5};
        File recording = new File(camera.getCacheDir(), "rec.mp4");
        Files.write(recording.toPath(), media);
        camera.getCameraFragment().returnResult(camera, recording.getPath(), true);

        Intent toPreview = TaskPage.next(camera, PreViewActivity.class);
        PreViewActivity preview = (PreViewActivity) SignIn.follow(toPreview);
        assertNotNull("the video's play button has its image", ((android.widget.ImageView) preview.findViewById(R.id.iv_play_video)).getDrawable());
        tap(preview.findViewById(R.id.btn_use));
        await(preview::isFinishing);
        shadowOf(camera).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File output = (File) open.intent.getSerializableExtra("output");
        assertEquals(Uri.fromFile(output), shadowOf(camera).getResultIntent().getData());
        assertArrayEquals(media, Files.readAllBytes(output.toPath()));

        shadowOf(task).receiveResult(open.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        java.util.function.BooleanSupplier stored = () -> Arrays.equals(media, SignIn.server.store.objects.get("/field-media/p-field/i-101/" + output.getName()));
        assertTrue("the video is attached and uploaded", await(stored) || await(stored));
    }

    @Test
    public void aVideoPickedFromTheGalleryIsChosenAndReachesStorage() throws Exception {
        TaskPage.add("{'id':'clip','type':'videoinput','title':'Clip','value':'@pageContext.clip','galleryAllowed':true,'index':5.0}");
        TaskActivity task = TaskPage.open("clip");
        tap(TaskPage.component(task, "clip").findViewById(R.id.rl_video_input));
        await(() -> TaskPage.alert() != null && TaskPage.alert().isShowing());
        TaskPage.choose("Select media");

        ShadowActivity.IntentForResult gallery = shadowOf(task).getNextStartedActivityForResult();
        byte[] media = {6, 7, 8, 9};
        File picked = new File(task.getCacheDir(), "VID_0042.mp4");
        Files.write(picked.toPath(), media);
        shadowOf(task).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent toPreview = TaskPage.next(task, UploadedMediaPreviewActivity.class);
        UploadedMediaPreviewActivity preview = (UploadedMediaPreviewActivity) SignIn.follow(toPreview);
        assertNotNull("the video's play button has its image", preview.binding.ivPlayVideo.getDrawable());
        tap(preview.binding.btnChoose);
        shadowOf(task).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        File output = (File) toPreview.getSerializableExtra("output");
        java.util.function.BooleanSupplier stored = () -> Arrays.equals(media, SignIn.server.store.objects.get("/field-media/p-field/i-101/" + output.getName()));
        assertTrue("the video is attached and uploaded", await(stored) || await(stored));
    }

    /** A signature check nobody has signed: no failure mark, which is a failed download's alone. */
    @Test
    public void anUnsignedSignatureCheckShowsNoFailureMark() throws Exception {
        TaskPage.add("{'id':'check','type':'signaturecheck','title':'Signed off','value':'@pageContext.check','index':0.5}");
        TaskActivity task = TaskPage.open("check");
        assertEquals(android.view.View.GONE, TaskPage.component(task, "check").findViewById(R.id.iv_sign_fail).getVisibility());
    }

    @Test
    public void aScannedCodeFillsTheBarcodeComponent() throws Exception {
        TaskPage.add("{'id':'part','type':'barcode','title':'Part code','value':'@pageContext.part','index':5.0}");
        TaskActivity task = TaskPage.open("part");
        shadowOf(task.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));   // the device plays the scanner's beep
        tap(TaskPage.component(task, "part").findViewById(R.id.btn_component));

        ShadowActivity.IntentForResult scan = shadowOf(task).getNextStartedActivityForResult();
        CodeScannerActivity scanner = (CodeScannerActivity) SignIn.follow(scan.intent);   // runs up to the camera
        scanner.callback.barcodeResult(new BarcodeResult(new Result("PART-778", null, null, BarcodeFormat.QR_CODE), null));   // as the decoder reports a code
        assertTrue(scanner.isFinishing());
        shadowOf(task).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertTrue(await(() -> texts(TaskPage.component(task, "part")).contains("PART-778")));
    }

    /**
     * The profile picture from the settings: a gallery pick, chosen in its preview, opens the crop screen;
     * cropped square there and done, the picture goes to storage under the user's id.
     */
    @Test
    public void aProfilePicturePickedAndCroppedReachesStorage() throws Exception {
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        tap(home.binding.getRoot());
        home.binding.navigationView.getMenu().performIdentifierAction(R.id.item_settings, 0);
        SettingsActivity settings = (SettingsActivity) SignIn.follow(SignIn.next(home));
        tap(settings.findViewById(R.id.iv_img_profile));
        await(() -> TaskPage.alert() != null && TaskPage.alert().isShowing());
        assertTrue(texts(TaskPage.alert().getWindow().getDecorView()).containsAll(Arrays.asList("Capture image", "Select media")));
        TaskPage.choose("Select media");

        ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
        File picked = new File(settings.getCacheDir(), "IMG_0007.jpg");
        Files.write(picked.toPath(), photo(0xFFCC3366));
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult toPreview = shadowOf(settings).getNextStartedActivityForResult();
        UploadedMediaPreviewActivity preview = (UploadedMediaPreviewActivity) SignIn.follow(toPreview.intent);
        tap(preview.binding.btnChoose);
        File picture = (File) toPreview.intent.getSerializableExtra("output");
        shadowOf(settings).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        cropSquare(settings);

        byte[] cropped = Files.readAllBytes(picture.toPath());
        java.util.function.BooleanSupplier stored = () -> Arrays.equals(cropped, SignIn.server.store.objects.get("/field-media/u-ana_0.jpg"));
        assertTrue("uploaded under the user's id", await(stored) || await(stored));
        Bitmap square = android.graphics.BitmapFactory.decodeByteArray(cropped, 0, cropped.length);
        assertEquals("cropped 1:1", square.getWidth(), square.getHeight());
    }

    /** The crop screen the activity started: cropped square there and done, its result handed back. */
    static void cropSquare(Activity from) throws Exception {
        ShadowActivity.IntentForResult toCrop = shadowOf(from).getNextStartedActivityForResult();
        UCropActivity crop = (UCropActivity) SignIn.follow(toCrop.intent);
        assertTrue(await(() -> crop.findViewById(com.yalantis.ucrop.R.id.ucrop).getAlpha() == 1));   // the picture loaded
        tap(((android.view.ViewGroup) crop.findViewById(com.yalantis.ucrop.R.id.layout_aspect_ratio)).getChildAt(0));   // 1:1
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        assertTrue(await(crop::isFinishing));
        shadowOf(from).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** A task's photo in its preview: the picker's crop opens the crop screen; cropped square there and done, the crop replaces the photo. */
    @Test
    public void aPhotoCroppedFromItsPreviewIsReplacedByTheCrop() throws Exception {
        TaskActivity task = openPicker();
        TaskPage.choose("Capture image");
        ShadowActivity.IntentForResult camera = shadowOf(task).getNextStartedActivityForResult();
        File photo = (File) camera.intent.getSerializableExtra("output");
        byte[] taken = photo(0xFF3366CC);
        Files.write(photo.toPath(), taken);
        shadowOf(task).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertUploaded(task, taken);
        tap(TaskPage.component(task, "photo").findViewById(R.id.rl_photo));
        Intent toPreview = TaskPage.next(task, PhotoPreviewActivity.class);
        PhotoPreviewActivity preview = (PhotoPreviewActivity) SignIn.follow(toPreview);
        tap(preview.binding.toolbar.rightButton);
        await(() -> TaskPage.alert() != null && TaskPage.alert().isShowing());
        TaskPage.choose("Crop image");

        cropSquare(preview);
        assertTrue(preview.isFinishing());
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(photo.getPath());
        assertEquals("the photo cropped 1:1", cropped.getWidth(), cropped.getHeight());
        shadowOf(task).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertUploaded(task, Files.readAllBytes(photo.toPath())); // the crop replaces the uploaded photo
    }
}

/*
 * Previews one picked photo or video and returns it to the caller as a file. initScreen reads the
 * "output" file, the "uploadedMediaUri" source and two optional flags from the intent extras. A
 * video shows a thumbnail and a play button that opens the video player; an image is loaded
 * through Picasso. On Choose, the media is either copied into outputFile and returned at once, or
 * copied into a separate editedFile and passed to the photo editor. Request code 12 links
 * startPhotoEditor to onActivityResult, which returns the file when the editor reports RESULT_OK
 * and backs out on any other result.
 */
package com.alrero.app.ui.activities.uploaded_media_preview;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.alrero.app.ui.activities.photo_editor.PhotoEditorActivity;
import com.alrero.app.ui.activities.video_player.VideoPlayerActivity;
import com.alrero.app.ui.base.BaseActivity;

import app.divider.ResizeTransformation;
import app.file.presenter.FileContract;
import app.file.presenter.FilePresenter;
import app.ui.base.ViewCallbacks;
import app.ui.binding.UploadedMediaPreviewBinding;
import app.util.ErrorReporter;
import app.util.MediaCaptureUtils;
import app.util2.CommonUtils;
import app.util2.MediaUtils;

import java.io.File;

public class UploadedMediaPreviewActivity extends BaseActivity implements ViewCallbacks {

    public FileContract<Object> presenter;
    public UploadedMediaPreviewBinding binding;
    /**
     * Destination file supplied by the caller, and the URI sent back as the result; initScreen
     * closes the screen when it is missing.
     */
    public File outputFile = null;
    /**
     * Working copy for the photo editor, derived from outputFile's path by the presenter once
     * outputFile is known.
     */
    public File editedFile = null;
    public Uri mediaUri = null;
    /**
     * When true, Choose opens the photo editor instead of saving directly; stays false if the
     * extra is absent.
     */
    public boolean isAnnotationAllowed = false;
    /**
     * Picks video handling (thumbnail plus play button) over image loading; stays false if the
     * extra is absent.
     */
    public boolean isVideoUploaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UploadedMediaPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initScreen();
    }

    @Override
    public void onDestroy() {
        // Null-checked because presenter is only created in initScreen; detaching before clearing
        // the field lets the presenter drop its link to this view.
        if (presenter != null) presenter.onDetach();
        presenter = null;
        mediaUri = null;
        outputFile = null;
        editedFile = null;
        super.onDestroy();
    }

    public void initScreen() {
        presenter = new FilePresenter<>();
        presenter.onAttach(this);
        // Button labels come from the presenter's localized strings, so this call must follow its
        // creation and attach.
        onStringResourcesFetched();

        binding.ivPlayVideo.setOnClickListener(this::onPlayClick);
        binding.btnCancel.setOnClickListener(this::onCloseClick);
        binding.btnChoose.setOnClickListener(this::onSaveClick);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            outputFile = (File) bundle.getSerializable("output");
            mediaUri = bundle.getParcelable("uploadedMediaUri");
            if (bundle.containsKey("isVideoUploaded")) {
                isVideoUploaded = bundle.getBoolean("isVideoUploaded");
            }
            if (bundle.containsKey("isAnnotationAllowed")) {
                isAnnotationAllowed = bundle.getBoolean("isAnnotationAllowed");
            }
        }
        // With no output file there is nowhere to save or return to, so the screen closes. The
        // return keeps outputFile.getPath() below from being reached with null.
        if (outputFile == null) {
            finish();
            return;
        }
        if (isVideoUploaded) {
            // showBitmap ignores a null thumbnail, so a failed extraction leaves the image view
            // empty while the play button is still shown.
            showBitmap(MediaCaptureUtils.getVideoThumbnail(mediaUri, 2));
            binding.ivPlayVideo.setVisibility(View.VISIBLE);
        } else {
            loadImage();
            binding.ivPlayVideo.setVisibility(View.GONE);
        }
        editedFile = presenter.getDownloadFile(outputFile.getPath());
        // Auto sync is switched off for this screen; onResume switches it off again each time the
        // screen comes back to the front.
        setAutoSyncEnabled(false);
    }

    @Override
    public void onStringResourcesFetched() {
        binding.btnCancel.setText(presenter.getLocalizedString("cancel"));
        binding.btnChoose.setText(presenter.getLocalizedString("choose"));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        onInternetConnectivityChanged(isConnected);
    }

    private void onPlayClick(View v) {
        openVideoPlayer();
    }

    private void onCloseClick(View v) {
        closeScreen();
    }

    private void onSaveClick(View v) {
        onSaveOrEdit();
    }

    public final void startPhotoEditor() {
        Intent intent = PhotoEditorActivity.createIntent(this, Uri.fromFile(outputFile), Uri.fromFile(editedFile), null);
        // Request code 12 is the value onActivityResult checks for the editor's answer.
        startActivityForResult(intent, 12);
    }

    /**
     * Does nothing when mediaUri is null, so no loading indicator is shown in that case. Both
     * Picasso callbacks hide the indicator again, and a failure is also reported.
     */
    public final void loadImage() {
        if (mediaUri != null) {
            // Clears any earlier image so it does not stay visible while the new one loads.
            binding.ivPhoto.setImageURI(null);
            showLoading();
            RequestCreator request = Picasso.get().load(mediaUri);
            // A height of 0 tells Picasso to keep the aspect ratio. For example, on a
            // 1080-pixel-wide screen a 4000x3000 photo becomes 1080x810, while onlyScaleDown
            // leaves an 800-pixel-wide photo at its own size.
            request.resize(CommonUtils.getScreenWidth(this), 0);
            request.onlyScaleDown();
            request.transform(new ResizeTransformation(this));
            // The decoded bitmap is neither looked up in nor stored in Picasso's memory cache.
            request.memoryPolicy(MemoryPolicy.NO_CACHE);

            request.into(binding.ivPhoto, new Callback() {
                @Override
                public void onError(Exception e) {
                    hideLoading();
                    new ErrorReporter("UploadedMediaPreviewActivity", "APP_EXCEPTION", "Exception occurred loading " +
                            "the image to the ImageView", e).report();
                }

                @Override
                public void onSuccess() {
                    hideLoading();
                }
            });
        }
    }

    public final void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            binding.ivPhoto.setImageURI(null);
            binding.ivPhoto.setImageBitmap(bitmap);
        }
    }

    public final void closeScreen() {
        // Taps take effect only when CommonUtils.isClickAllowed() permits them; the same gate
        // guards Choose and Play.
        if (CommonUtils.isClickAllowed()) {
            onBackPressed();
        }
    }

    public final void onSaveOrEdit() {
        if (CommonUtils.isClickAllowed()) {
            if (isAnnotationAllowed) {
                openPhotoEditor();
            } else {
                saveMedia();
            }
        }
    }

    public final void openVideoPlayer() {
        if (CommonUtils.isClickAllowed() && mediaUri != null) {
            // The stored playback position is reset to 0 before the player is opened.
            presenter.setPlaybackPosition(0);
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("isComingFromUploadedMediaPreviewActivity", true);
            intent.putExtra("uploadedMediaUri", mediaUri);
            startActivity(intent);
        }
    }

    public final void openPhotoEditor() {
        // Removes any earlier edited copy, makes sure the parent directories exist, copies the
        // source into editedFile, and then launches the editor.
        deleteEditedFile();
        if (!editedFile.exists()) {
            // creates the parent directories, then removes the directory made at the file path itself
            editedFile.mkdirs();
            editedFile.delete();
        }
        if (mediaUri != null && editedFile != null) {
            MediaUtils.copyUriToFile(this, mediaUri, editedFile);
        }
        startPhotoEditor();
    }

    public final void saveMedia() {
        // When mediaUri is null nothing is copied, but returnResult still runs and hands back
        // outputFile's URI.
        if (mediaUri != null && outputFile != null) {
            MediaUtils.copyUriToFile(this, mediaUri, outputFile);
        }
        returnResult();
    }

    public final void deleteEditedFile() {
        if (editedFile.exists()) {
            editedFile.delete();
        }
    }

    public final void returnResult() {
        Intent data = new Intent();
        // The caller receives a file URI for outputFile with RESULT_OK, and this activity
        // finishes.
        data.setData(Uri.fromFile(outputFile));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            // The editor's RESULT_OK returns the output file; a cancel or any other result leaves
            // through onBackPressed without setting a result here.
            if (resultCode == RESULT_OK) {
                returnResult();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setAutoSyncEnabled(false);
    }
}

/*
 * Full-screen preview of one photo file whose path arrives in the launching Intent, with a toolbar
 * that taps show or hide and an edit button that opens a picker dialog. onCreate reads the extras
 * and resolves photoUri and outputFile through the UriFilePresenter, and onResume draws the photo
 * with Picasso. Picker choices, cropping and annotation hand off to other activities, and
 * onActivityResult routes their results by request code, either starting the next step or ending
 * through finishWithResult, which returns photoUri only when hasResult was set. Tool-option flags
 * travel from the launching Intent into the picker and editor bundles via addToolOptions.
 */
package com.alrero.app.ui.activities.photo_preview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.alrero.app.R;
import com.alrero.app.ui.activities.photo_editor.PhotoEditorActivity;
import com.alrero.app.ui.activities.uploaded_media_preview.UploadedMediaPreviewActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import app.uri.file.UriFileContract;
import app.uri.file.UriFilePresenter;
import app.ui.base.ViewCallbacks;
import app.divider.ResizeTransformation;
import app.ui.alert.AlertDialogManager;
import app.util2.MediaUtils;
import app.util2.CommonUtils;
import app.util.ImageUtils;
import app.util.ErrorReporter;
import app.ui.binding.ActivityPhotoPreviewBinding;

import java.io.File;
import java.util.Map;

public class PhotoPreviewActivity extends BaseActivity implements ViewCallbacks {

    /**
     * Photo currently shown and returned to the caller; it starts from the file path, and the crop
     * and editor results replace it with their own output URIs.
     */
    public Uri photoUri;

    /**
     * The two permission flags start false and change only when the matching extra is present;
     * hasResult must be true for finishWithResult to return any photo.
     */
    public boolean isGalleryAllowed, isAnnotationAllowed, hasResult;

    /**
     * Temp file from presenter.getTempFile for the photo path; several result branches require it
     * to exist as a regular file before finishing or annotating.
     */
    public File outputFile;

    /**
     * A non-empty photoUrl makes the picker offer delete and is echoed back in the result Intent;
     * photoFilePath is the key for the file URI, cache file and temp file lookups.
     */
    public String photoUrl, photoFilePath;

    public UriFileContract<Object> presenter;

    public AlertInfoModel deleteAlertInfo;

    public ActivityPhotoPreviewBinding binding;

    public PhotoPreviewActivity() {
        isGalleryAllowed = false;
        isAnnotationAllowed = false;
    }

    /**
     * The extra keys set here must match those read back in onCreate, openPicker and
     * addToolOptions; the four tool flags are later read with a default of true when absent.
     */
    public static Intent newIntent(Context packageContext,
                                   String photoUrl,
                                   String photoFilePathAndName,
                                   boolean isGalleryAllowed,
                                   boolean isAnnotationAllowed,
                                   String title,
                                   AlertInfoModel deleteAlertInfo,
                                   String photoQuality,
                                   boolean isBrushAllowed,
                                   boolean isCroppingAllowed,
                                   boolean isShapesAllowed,
                                   boolean isTextAnnotateAllowed) {

        Intent intent = new Intent(packageContext, PhotoPreviewActivity.class);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("photoFilePathAndName", photoFilePathAndName);
        intent.putExtra("isGalleryAllowed", isGalleryAllowed);
        intent.putExtra("isAnnotationAllowed", isAnnotationAllowed);
        intent.putExtra("title", title);
        intent.putExtra("deleteAlertInfo", deleteAlertInfo);
        intent.putExtra("PHOTO_QUALITY", photoQuality);

        // Tool options.
        intent.putExtra("IS_BRUSH_ALLOWED", isBrushAllowed);
        intent.putExtra("IS_CROPPING_ALLOWED", isCroppingAllowed);
        intent.putExtra("IS_SHAPES_ALLOWED", isShapesAllowed);
        intent.putExtra("IS_TEXT_ANNOTATE_ALLOWED", isTextAnnotateAllowed);

        return intent;
    }

    /**
     * Must run after binding is inflated and before the extras are read, because onCreate calls
     * presenter.getFileUri right after this.
     */
    public void initViews() {
        // The presenter is attached before onStringResourcesFetched, which reads a localized
        // string from it.
        presenter = new UriFilePresenter<>();
        presenter.onAttach(this);

        onStringResourcesFetched();

        binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white);
        binding.toolbar.rightButton.setImageResource(R.drawable.ic_des_pencil_white);

        binding.toolbar.leftButton.setOnClickListener(this::onBackButtonClicked);
        binding.toolbar.rightButton.setOnClickListener(this::onEditButtonClicked);

        binding.ivImgProfile.setOnClickListener(this::onPhotoClicked);

        binding.main.setOnClickListener(this::onOverlayClicked);
        // Auto sync is switched off here and again on every onResume.
        setAutoSyncEnabled(false);
    }

    /**
     * Annotation starts only when the dialog reports the annotate option as true, the output file
     * exists as a regular file and annotation is allowed; any other picker result is ignored.
     */
    private void onPickerResult(Map resultData) {
        if (resultData.containsKey("IS_ANNOTATE_PHOTO_CLICKED_IN_PICKER_DIALOG")) {
            boolean shouldGoToAnnotation = (boolean)
                    resultData.get("IS_ANNOTATE_PHOTO_CLICKED_IN_PICKER_DIALOG");

            if (shouldGoToAnnotation && outputFile != null && outputFile.exists()
                    && outputFile.isFile() && isAnnotationAllowed) {
                startAnnotation();
            }
        }
    }

    private void onBackButtonClicked(View view) {
        handleBack();
    }

    private void onEditButtonClicked(View view) {
        openPicker();
    }

    private void onOverlayClicked(View view) {
        onToggleTapped();
    }

    private void onPhotoClicked(View view) {
        onImageTapped();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // photoUri is reset from the file path on every result, so the branches that bring no
            // URI of their own (6 and 10) return the file's URI, while the crop and editor
            // branches overwrite it.
            if (!TextUtils.isEmpty(photoFilePath)) {
                photoUri = presenter.getFileUri(photoFilePath);
            }

            File sourceFileInCache = null;
            Uri sourceFileUri = null;

            // The cache copy is resolved up front because request 8 writes into it and request 10
            // deletes it.
            if (photoFilePath != null) {
                sourceFileInCache = presenter.getCacheFile(photoFilePath);
                sourceFileUri = Uri.fromFile(sourceFileInCache);
            }

            // Request 6 finishes without compression on an OK result; any other result code leaves
            // the activity open.
            if (requestCode == 6) {
                if (resultCode == RESULT_OK) {
                    hasResult = true;
                    saveAndFinish(false);
                }
            } else if (requestCode == 8) {
                // Request 8 copies the returned content URI into the cache file and opens that
                // copy in UploadedMediaPreviewActivity with the output file as its destination;
                // the answer comes back as request 10.
                if (resultCode == RESULT_OK && data != null && sourceFileInCache != null
                        && sourceFileUri != null && outputFile != null) {
                    MediaUtils.copyMedia(this, data.getData(), sourceFileInCache);

                    Intent mediaPickerIntent =
                            new Intent(this, UploadedMediaPreviewActivity.class);

                    mediaPickerIntent.putExtra("uploadedMediaUri", sourceFileUri);
                    mediaPickerIntent.putExtra("output", outputFile);
                    mediaPickerIntent.putExtra("isAnnotationAllowed", isAnnotationAllowed);

                    startActivityForResult(mediaPickerIntent, 10);
                }
            } else if (requestCode == 10) {
                // Request 10 deletes the cache copy made for request 8 whatever the result code,
                // then an OK result with an existing output file compresses it and finishes.
                if (sourceFileInCache != null
                        && sourceFileInCache.exists()
                        && sourceFileInCache.isFile()) {

                    sourceFileInCache.delete();
                }

                if (resultCode == RESULT_OK
                        && outputFile != null && outputFile.exists() && outputFile.isFile()) {
                    hasResult = true;
                    saveAndFinish(true);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // A null result Intent from cropping leaves the activity open with nothing
                // returned.
                if (data == null) {
                    return;
                }

                if (resultCode == RESULT_OK) {
                    hasResult = true; // the cropped photo is the result, as the other paths' photos are
                    photoUri = UCrop.getOutput(data);
                    // With annotation allowed and an output file present, the cropped photo goes
                    // on to the editor, whose result returns as request 12; otherwise the crop is
                    // returned directly.
                    if (outputFile != null && outputFile.exists() && outputFile.isFile() &&
                            isAnnotationAllowed) {

                        startAnnotation();
                    } else {
                        finishWithResult();
                    }
                }
            } else if (requestCode == 12) {
                // Request 12 is the editor's result; the URI from data.getData() becomes the
                // returned photo.
                if (data == null) {
                    return;
                }

                if (resultCode == RESULT_OK) {
                    hasResult = true;
                    photoUri = data.getData();
                    finishWithResult();
                }
            }
        } catch (Exception e) {
            // Any exception while handling a result is reported through ErrorReporter instead of
            // propagating.
            new ErrorReporter("PhotoPreviewActivity", "APP_EXCEPTION", "Error occurred while " +
                    "handling activity result.", e).handle();
        }
    }

    /**
     * Both tap handlers pass the same CommonUtils.isClickAllowed() gate before toggling the
     * toolbar, so a rejected tap does nothing.
     */
    public final void onImageTapped() {
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        toggleOverlay();
    }

    public final void onToggleTapped() {
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        toggleOverlay();
    }

    public final void handleBack() {
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        onBackPressed();
    }

    /**
     * The delete option is offered only when photoUrl is non-empty, and PHOTO_QUALITY is passed
     * through unchanged from the launching Intent; the dialog's answer arrives in onPickerResult.
     */
    public final void openPicker() {
        if (!CommonUtils.isClickAllowed()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_FILE_PATH_AND_NAME", photoFilePath);
        bundle.putBoolean("IS_GALLERY_ALLOWED", isGalleryAllowed);
        bundle.putBoolean("SHOULD_SHOW_DELETE_OPTION", !TextUtils.isEmpty(photoUrl));
        bundle.putString("PHOTO_URL", photoUrl);
        bundle.putSerializable("DELETE_ALERT_INFO", deleteAlertInfo);
        bundle.putString("PHOTO_QUALITY",
                getIntent().getStringExtra("PHOTO_QUALITY"));

        addToolOptions(bundle);

        AlertDialogManager.getInstance().showAlert(this, "PICKER", bundle,
                this::onPickerResult, 0);
    }

    /**
     * Shared by the picker and editor bundles so both see the same permissions; a missing flag
     * counts as true. For example, an Intent carrying only IS_SHAPES_ALLOWED=false yields brush,
     * cropping and text true and shapes false.
     */
    public final void addToolOptions(Bundle bundle) {
        // Tool options.
        bundle.putBoolean("IS_BRUSH_ALLOWED",
                getIntent().getBooleanExtra("IS_BRUSH_ALLOWED",
                        true));

        bundle.putBoolean("IS_CROPPING_ALLOWED",
                getIntent().getBooleanExtra("IS_CROPPING_ALLOWED",
                        true));

        bundle.putBoolean("IS_SHAPES_ALLOWED",
                getIntent().getBooleanExtra("IS_SHAPES_ALLOWED",
                        true));

        bundle.putBoolean("IS_TEXT_ANNOTATE_ALLOWED",
                getIntent().getBooleanExtra("IS_TEXT_ANNOTATE_ALLOWED",
                        true));

        bundle.putBoolean("IS_ANNOTATION_ALLOWED",
                isAnnotationAllowed);
    }

    /**
     * Copies the photo at photoUri into the cache file for photoFilePath and opens
     * PhotoEditorActivity on both URIs with high quality and the tool flags; the result returns as
     * request 12. Failures are logged with only the exception message and nothing is started.
     */
    public final void startAnnotation() {
        try {
            File sourceFileInCache = presenter.getCacheFile(photoFilePath);
            Uri sourceFileInCacheUri = Uri.fromFile(sourceFileInCache);

            // Without a photo URI there is nothing to copy, so annotation does not start.
            if (photoUri == null || sourceFileInCache == null || sourceFileInCacheUri == null) {
                return;
            }

            // Copy the photo to cache for annotation.
            MediaUtils.copyMedia(this,
                    photoUri, sourceFileInCache);

            Bundle bundle = new Bundle();
            bundle.putString("PHOTO_QUALITY", "high");

            addToolOptions(bundle);

            Intent intent = PhotoEditorActivity.createIntent(this,
                    photoUri, sourceFileInCacheUri, bundle);
            startActivityForResult(intent, 12);
        } catch (Exception e) {
            logError("PhotoPreviewActivity", null, "Error while starting " +
                    "annotation activity from preview", e.getMessage());
        }
    }

    /**
     * compress is true only on the request 10 path, where ImageUtils.compressImage runs on
     * outputFile before the result is returned.
     */
    public final void saveAndFinish(boolean compress) {
        if (compress) {
            ImageUtils.compressImage(PhotoPreviewActivity.this, outputFile);
        }

        finishWithResult();
    }

    /**
     * Without hasResult or a photoUri no result is set, so the caller receives Android's default
     * RESULT_CANCELED; finish runs in both cases.
     */
    public final void finishWithResult() {
        if (hasResult && photoUri != null) {
            Intent intent = new Intent();
            intent.setData(photoUri);
            intent.putExtra("photoUrl", photoUrl);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * Picasso skips its memory cache so a file rewritten under the same URI is decoded again,
     * resizes to the screen width with height 0 to keep the aspect ratio, and onlyScaleDown stops
     * small images being enlarged. On a 1080-pixel screen a 4000x3000 photo loads at 1080x810
     * while an 800x600 one stays 800x600, before ResizeTransformation runs. Both callbacks hide
     * the progress indicator.
     */
    public final void loadPhoto(Uri uri) {
        hideProgress();
        showLoading();

        RequestCreator imageRequest = Picasso.get().load(uri);
        imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE);
        imageRequest.resize(CommonUtils.getScreenWidth(this), 0);
        imageRequest.onlyScaleDown();
        imageRequest.transform(new ResizeTransformation(this));
        imageRequest.into(binding.ivImgProfile,
            new Callback() {
                @Override
                public void onSuccess() {
                    hideLoadingIndicator();
                }

                @Override
                public void onError(Exception e) {
                    hideLoadingIndicator();
                    new ErrorReporter("PhotoPreviewActivity", "APP_EXCEPTION", "Exception occurred loading " +
                        "the image to the ImageView", e).handle();
                }

                public final void hideLoadingIndicator() {
                    PhotoPreviewActivity.this.hideProgress();
                }
            });
    }


    // UI toggle to show or hide picker edit button and back button
    public final void toggleOverlay() {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE; hiding uses GONE so
        // the toolbar gives up its layout space.
        if (binding.toolbar.toolbar.getVisibility() ==View.VISIBLE) {
            binding.toolbar.toolbar.setVisibility(View.GONE);
        } else {
            binding.toolbar.toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The brand-specific status bar is set before the layout is inflated.
        if(!getAppBrand().isDefaultAppBrand()) {
            setStatusBarForOtherBrand();
        }
        binding = ActivityPhotoPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initViews sets the localized title first, so a title extra read below replaces it.
        initViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("photoUrl")) {
                photoUrl = getIntent().getExtras().getString("photoUrl");
            }

            if (extras.containsKey("photoFilePathAndName")) {
                photoFilePath = getIntent().getExtras()
                        .getString("photoFilePathAndName");

                photoUri = presenter.getFileUri(photoFilePath);
            }

            if (extras.containsKey("title")) {
                String title = extras.getString("title");
                binding.toolbar.toolbarTitle.setText(title);
            }

            // Read only when the key exists, so an Intent without it keeps the constructor's false
            // rather than the getBooleanExtra default.
            if (extras.containsKey("isGalleryAllowed")) {
                isGalleryAllowed = getIntent().getBooleanExtra("isGalleryAllowed", true);
            }

            if (extras.containsKey("isAnnotationAllowed")) {
                isAnnotationAllowed = getIntent()
                        .getBooleanExtra("isAnnotationAllowed", false);
            }

            if (extras.containsKey("deleteAlertInfo")) {
                deleteAlertInfo = (AlertInfoModel)
                        getIntent().getSerializableExtra("deleteAlertInfo");
            }
        }

        // When both are not yet known they are resolved from the file path; the photo is drawn by
        // onResume, which runs after onCreate.
        if (photoUri != null && outputFile != null) {
            loadPhoto(photoUri);
        } else {
            photoUri = presenter.getFileUri(photoFilePath);
            outputFile = presenter.getTempFile(photoFilePath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reapplies toolbar colours, turns auto sync off and reloads the photo, so an
        // image changed by another activity shows on return.
        onProjectRefreshed();
        setAutoSyncEnabled(false);

        if (photoUri != null) {
            loadPhoto(photoUri);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the references are cleared.
        if (presenter != null) {
            presenter.onDetach();
        }

        photoUri = null;
        outputFile = null;
        photoUrl = null;
        photoFilePath = null;
        presenter = null;
        deleteAlertInfo = null;
        super.onDestroy();
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        onInternetConnectivityChanged(isConnected);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Forwarded before super so the presenter sees the change first; presenter is assumed
        // non-null here.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbar.toolbar);
        applyToolbarTitleColor(binding.toolbar.toolbarTitle);
    }

    @Override
    public void onStringResourcesFetched() {
        // The title comes from the presenter's localized strings, so the presenter must be
        // attached before this runs.
        binding.toolbar.toolbarTitle.setText(presenter.getLocalizedString("previewOrEditPhoto"));
    }
}

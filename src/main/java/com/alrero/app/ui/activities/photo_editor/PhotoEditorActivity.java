/*
 * Runs a photo annotation screen. It reads a result URI and a temporary source URI from the
 * launching intent, and asks the presenter to load the temporary image. When a bitmap arrives
 * through showBitmap, it builds the PhotoEditor engine over the displayed image. Tool radio
 * buttons and a shared popup of options drive that engine through selectedToolId, drawingColor and
 * the toolOptions list. Crop swaps the editor for a CropImageView and writes the cropped bitmap
 * back as the new base image. Saving writes the canvas to the file behind photoUri, deletes the
 * temporary file and returns photoUri; photoEditor stays null until a non-null bitmap has been
 * shown.
 */
package com.alrero.app.ui.activities.photo_editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.otaliastudios.zoom.ZoomLayout;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.alrero.app.R;
import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.activities.photo_editor.custom.ToolOptionModel;
import com.alrero.app.ui.base.BaseActivity;

import shared.widget.popup.PopupBuilder;
import app.ui.binding.PhotoEditorBinding;
import app.media.view.MediaPresenter;
import app.media.view.MediaView;
import shared.platform.app.ui.media.editor.text.TextAnnotationDialog;
import app.search.adapter.ToolOptionAdapter;
import app.util.ImageUtils;
import app.util2.CommonUtils;
import app.callback.DataSender;
import app.ui.alert.AlertDialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.logging.TimberLogger;

import media.edit.engine.api.CropCallback;
import media.edit.engine.api.EditorListener;
import media.edit.engine.api.PhotoEditor;
import media.edit.engine.api.SaveSettings;

import alrero.alrero.com.photoeditor.DrawingTool;
import alrero.alrero.com.photoeditor.ViewType;

/**
 * Implements MediaView so the presenter can call back with a bitmap and with localized strings,
 * and OnToolClickListener so rows of the options popup report their index back here.
 */
public class PhotoEditorActivity extends BaseActivity implements MediaView, ToolOptionAdapter.OnToolClickListener {
    private static final String TAG = "PhotoEditorActivity";
    /**
     * Extra key for the Uri the edited image is saved to and returned as the result data.
     */
    public static final String PHOTO_URI = "photoUri";
    /**
     * Extra key for the Uri the image is loaded from; the file behind it is deleted after a
     * successful save.
     */
    public static final String TEMP_PHOTO_URI = "tempPhotoUri";

    public CropImageView cropImageView;
    public TextView cancelText;
    public TextView doneText;
    public MediaPresenter<MediaView> presenter;
    public PhotoEditorBinding binding;

    public RadioGroup toolRadioGroup;
    /**
     * Holds -1 when no tool is active, otherwise the radio button id of the active tool; a second
     * click on the button whose id is stored here turns that tool off.
     */
    public int selectedToolId = -1;

    public BubbleLayout bubbleLayout;
    public PopupWindow popupWindow;
    public RecyclerView toolOptionsRecycler;
    /**
     * Backing list shared with toolOptionsAdapter and read by index in onToolClicked;
     * populateToolOptions refills it in place, so the adapter must be notified after each refill.
     */
    public List<ToolOptionModel> toolOptions = new ArrayList<>();
    /**
     * A resolved colour int, not a resource id; used for the brush and as the starting colour of
     * text dialogs, and replaced when a swatch is picked.
     */
    public int drawingColor = Color.RED;
    public ToolOptionModel selectedColorOption;
    public ToolOptionModel selectedShapeOption;

    public Uri photoUri;
    public Uri tempPhotoUri;
    public ToolOptionAdapter toolOptionsAdapter;
    public PhotoEditor photoEditor;

    /**
     * The optional bundle is merged after the two URIs, so any same-named keys in it replace them;
     * it also carries the flags read elsewhere, such as IS_ANNOTATION_ALLOWED and PHOTO_QUALITY.
     */
    public static Intent createIntent(Context context, Uri photoUri, Uri tempPhotoUri, Bundle bundle) {
        Intent intent = new Intent(context, PhotoEditorActivity.class);
        intent.putExtra(PHOTO_URI, photoUri);
        intent.putExtra(TEMP_PHOTO_URI, tempPhotoUri);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, which reads its fields as well as views found
        // by id.
        binding = PhotoEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    @Override
    public void onDestroy() {
        // Detach before dropping the reference so the presenter is told the view is going away;
        // onBackPressed later treats a null presenter as leave-without-asking.
        if (presenter != null) presenter.onDetach();
        presenter = null;
        bubbleLayout = null;
        // Dismissing the popup keeps its window from staying attached to the destroyed activity.
        if (popupWindow != null) popupWindow.dismiss();
        popupWindow = null;
        toolOptionsRecycler = null;
        toolOptions = null;
        toolOptionsAdapter = null;
        selectedColorOption = null;
        selectedShapeOption = null;
        photoUri = null;
        tempPhotoUri = null;
        photoEditor = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume as well as in initViews, so auto-sync stays off whenever this
        // screen is in front.
        setAutoSyncEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every flag defaults to false when absent, so an intent without IS_ANNOTATION_ALLOWED
        // hides the tool group, colour controls and undo/redo and skips the per-tool checks below.
        if (!getIntent().getBooleanExtra("IS_ANNOTATION_ALLOWED", false)) {
            toolRadioGroup.setVisibility(View.GONE);
            binding.viewColor.setVisibility(View.GONE);
            binding.ibtnColor.setVisibility(View.GONE);
            binding.ibtnUndo.setVisibility(View.GONE);
            binding.ibtnRedo.setVisibility(View.GONE);
            return;
        }
        // With annotation allowed, each missing per-tool flag hides only its own button;
        // IS_SHAPES_ALLOWED governs both the rectangle and the arrow buttons.
        if (!getIntent().getBooleanExtra("IS_BRUSH_ALLOWED", false)) {
            findViewById(R.id.rb_brush).setVisibility(View.GONE);
        }
        if (!getIntent().getBooleanExtra("IS_CROPPING_ALLOWED", false)) {
            findViewById(R.id.rb_crop).setVisibility(View.GONE);
        }
        if (!getIntent().getBooleanExtra("IS_SHAPES_ALLOWED", false)) {
            binding.rbRect.setVisibility(View.GONE);
            binding.rbArrow.setVisibility(View.GONE);
        }
        if (!getIntent().getBooleanExtra("IS_TEXT_ANNOTATE_ALLOWED", false)) {
            findViewById(R.id.rb_text).setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        onInternetConnectivityChanged(isConnected);
    }

    public void initViews() {
        // The presenter must be attached before loadMedia and onStringResourcesFetched below,
        // since both go through it.
        presenter = new PhotoEditorPresenter<>();
        presenter.onAttach(this);
        toolRadioGroup = findViewById(R.id.rg_tools);
        cancelText = findViewById(R.id.tv_cancel);
        doneText = findViewById(R.id.tv_done);
        cropImageView = findViewById(R.id.cropImageView);
        ZoomLayout zoomLayout = findViewById(R.id.zoomView);
        // The zoom area has no size until its first layout pass; the listener removes itself so it
        // runs once, then stretches the editor view to fill the zoom area.
        zoomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                zoomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams zoomeditorViewParams = (FrameLayout.LayoutParams) binding.photoEditor.getLayoutParams();
                zoomeditorViewParams.width = zoomLayout.getWidth();
                zoomeditorViewParams.height = zoomLayout.getHeight();
                binding.photoEditor.setLayoutParams(zoomeditorViewParams);
            }
        });
        // syncCanvasSize computes the shown image bounds on the basis of FIT_CENTER scaling, so
        // the two must stay in step.
        binding.photoEditor.getSource().setScaleType(ImageView.ScaleType.FIT_CENTER);
        // One popup and bubble layout are built here and reused for shape, arrow and colour
        // options; the assignment inside the argument keeps bubbleLayout for showPopupAt.
        popupWindow = PopupBuilder.createPopup(this, bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popover_tool_option, null));
        toolOptionsRecycler = bubbleLayout.findViewById(R.id.rv_tool_options);
        toolOptionsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        toolOptionsAdapter = new ToolOptionAdapter(toolOptions, this);
        toolOptionsRecycler.setAdapter(toolOptionsAdapter);
        photoUri = getIntent().getParcelableExtra(PHOTO_URI);
        tempPhotoUri = getIntent().getParcelableExtra(TEMP_PHOTO_URI);
        // Loads from the temporary URI, passing the tablet check plus the front-camera flag
        // (default false) and orientation (default 0) from the intent; showBitmap is the MediaView
        // callback that receives a bitmap.
        presenter.loadMedia(tempPhotoUri, CommonUtils.isTabletByScreenLayout(this), getIntent().getBooleanExtra("isFacingFrontCamera", false), getIntent().getIntExtra("imageOrientation", 0));
        setAutoSyncEnabled(false);
        // Fills the crop Cancel and Done labels right away from the presenter's localized strings.
        onStringResourcesFetched();
        binding.ibtnBack.setOnClickListener(this::onBackClick);
        binding.tvCancel.setOnClickListener(this::onCropCancelClick);
        binding.ibtnUndo.setOnClickListener(this::onUndoClick);
        binding.ibtnRedo.setOnClickListener(this::onRedoClick);
        binding.ibtnSave.setOnClickListener(this::onSaveClick);
        binding.ibtnColor.setOnClickListener(this::onColorClick);
        binding.tvDone.setOnClickListener(this::onCropDoneClick);
        binding.ibtnRotate.setOnClickListener(this::onRotateTap);
        binding.ibtnRotate.setOnClickListener(this::onRotateClick);
        setupToolListeners();
    }

    /**
     * A single listener serves all five tool buttons and dispatches on view id. Rectangle and
     * arrow clear the group check right after opening their popup, so those buttons become
     * checked, with selectedToolId set, only once an option is picked in onToolClicked.
     */
    public final void setupToolListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton rb = (RadioButton) v;
                // CompoundButton updates its checked state before the click listener runs, so this
                // reads the state after the tap.
                if (!rb.isChecked()) return;
                switch (v.getId()) {
                    case R.id.rb_text:
                        selectedToolId = R.id.rb_text;
                        // Text does not change the drawing mode; the dialog opens with
                        // drawingColor, and the submitted text and colour go to applyText.
                        TextAnnotationDialog.newInstance(PhotoEditorActivity.this, drawingColor).setOnTextSubmitListener((text, color) -> applyText(text, color));
                        break;
                    case R.id.rb_brush:
                        // A second tap on an active brush turns drawing off and clears the group.
                        if (selectedToolId == R.id.rb_brush) {
                            resetToolState();
                        } else {
                            selectedToolId = R.id.rb_brush;
                            // The brush takes drawingColor, and the swatch is then painted from
                            // the colour the engine reports back.
                            photoEditor.setBrushColor(drawingColor, false);
                            binding.viewColor.setBackgroundColor(photoEditor.getBrushColor());
                            photoEditor.setDrawingTool(true, DrawingTool.PEN);
                        }
                        break;
                    case R.id.rb_crop:
                        if (selectedToolId == R.id.rb_crop) {
                            resetToolState();
                        } else {
                            // Drawing is switched off before entering crop mode; the engine hands
                            // over a bitmap asynchronously, which is shown with a free aspect
                            // ratio, while a failure is only logged.
                            photoEditor.setBrushDrawingMode(false);
                            selectedToolId = -1;
                            // The group is unchecked and selectedToolId is cleared, so crop is
                            // never recorded as the active tool. This means the reset branch for
                            // crop is only reached if some other path sets selectedToolId to
                            // rb_crop.
                            toolRadioGroup.clearCheck();
                            // The editor and tool controls are hidden before the crop bitmap
                            // arrives, and the crop view with Done, Cancel and rotate is shown.
                            updateCropVisibility(true);
                            photoEditor.requestCropBitmap(new CropCallback() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    cropImageView.setImageBitmap(bitmap);
                                    cropImageView.setFixedAspectRatio(false);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    TimberLogger.error(" %s: Could not open crop window: %s ", PhotoEditorActivity.TAG, e.getMessage());
                                }
                            });
                        }
                        break;
                    case R.id.rb_rect:
                        if (selectedToolId == R.id.rb_rect) {
                            resetToolState();
                        } else {
                            photoEditor.setBrushDrawingMode(false);
                            selectedToolId = -1;
                            // Mode 2 refills the shared list with shapes; the popup is anchored on
                            // the tapped button.
                            populateToolOptions(2);
                            toolOptionsAdapter.notifyDataSetChanged();
                            showPopupAt(v);
                            toolRadioGroup.clearCheck();
                        }
                        break;
                    case R.id.rb_arrow:
                        if (selectedToolId == R.id.rb_arrow) {
                            resetToolState();
                        } else {
                            photoEditor.setBrushDrawingMode(false);
                            selectedToolId = -1;
                            // Mode 3 refills the shared list with line and arrow options and
                            // anchors the popup on the arrow button.
                            populateToolOptions(3);
                            toolOptionsAdapter.notifyDataSetChanged();
                            showPopupAt(v);
                            toolRadioGroup.clearCheck();
                        }
                        break;
                }
            }

            // Adds a new text view with the colour chosen in the dialog.
            private void applyText(String text, int color) {
                photoEditor.addText(text, color);
            }
        };
        binding.rbCrop.setOnClickListener(listener);
        binding.rbText.setOnClickListener(listener);
        binding.rbBrush.setOnClickListener(listener);
        binding.rbRect.setOnClickListener(listener);
        binding.rbArrow.setOnClickListener(listener);
    }

    /**
     * Calls the superclass directly, skipping this class's onBackPressed and its discard dialog.
     */
    private void exitWithoutConfirm() {
        super.onBackPressed();
    }

    private void onBackClick(View v) {
        closeIfAllowed();
    }

    /**
     * Does nothing when CommonUtils.isClickAllowed returns false; otherwise goes through
     * onBackPressed and its confirmation.
     */
    public final void closeIfAllowed() {
        if (CommonUtils.isClickAllowed()) onBackPressed();
    }

    private void onCropCancelClick(View v) {
        cancelCrop();
    }

    /**
     * Leaves the base image and annotations as they were and restores the editor controls.
     */
    public final void cancelCrop() {
        cropImageView.clearImage();
        updateCropVisibility(false);
    }

    private void onUndoClick(View v) {
        undo();
    }

    private void onRedoClick(View v) {
        redo();
    }

    private void onSaveClick(View v) {
        saveImage();
    }

    private void onColorClick(View v) {
        showColorOptions();
    }

    private void onCropDoneClick(View v) {
        applyCrop();
    }

    private void onRotateTap(View v) {
        rotateImage();
    }

    private void onRotateClick(View v) {
        rotateImage();
    }

    /**
     * Order of steps: the stored id is cleared first, so a later tap on the same button is handled
     * as a fresh selection rather than as a reset.
     */
    public final void resetToolState() {
        selectedToolId = -1;
        toolRadioGroup.clearCheck();
        photoEditor.setBrushDrawingMode(false);
    }

    public final void redo() {
        // The null check covers taps made before a bitmap has been loaded.
        if (photoEditor != null) photoEditor.redo();
    }

    public final void rotateImage() {
        try {
            // Acts only while the crop view is showing; each tap turns the crop image by 90
            // degrees, so four taps bring it back to its start.
            if (cropImageView == null || cropImageView.getVisibility() != View.VISIBLE) return;
            cropImageView.rotateImage(90);
        } catch (NullPointerException e) {
            TimberLogger.error(" %s: Could not rotate the image: %s ", TAG, e.getMessage());
        }
    }

    public final void saveImage() {
        if (CommonUtils.isClickAllowed()) {
            // The button is disabled before exporting so repeated taps cannot start a second save;
            // exportImage re-enables it on each failure path, and success finishes the activity.
            binding.ibtnSave.setEnabled(false);
            binding.ibtnSave.setClickable(false);
            exportImage();
        }
    }

    public final void undo() {
        if (photoEditor != null) photoEditor.undo();
    }

    public final void showColorOptions() {
        // Mode 4 fills six colour swatches, each with DrawingTool.NONE, and anchors the popup on
        // the colour button.
        populateToolOptions(4);
        toolOptionsAdapter.notifyDataSetChanged();
        showPopupAt(binding.ibtnColor);
    }

    public final void applyCrop() {
        saveCroppedImage();
    }

    /**
     * The cropped bitmap becomes the new base image. clearAllViews drops the existing annotation
     * views, undo and redo are dimmed to 0.3 to match an empty history, and the canvas is resized
     * to the new aspect; on an exception only a log is written and crop mode stays open.
     */
    public final void saveCroppedImage() {
        if (cropImageView == null) return;
        try {
            Bitmap croppedBitmap = cropImageView.getCroppedImage();
            photoEditor.clearAllViews();
            cropImageView.clearImage();
            binding.photoEditor.getSource().setImageBitmap(croppedBitmap);
            syncCanvasSize();
            binding.ibtnUndo.setAlpha(0.3f);
            binding.ibtnRedo.setAlpha(0.3f);
            updateCropVisibility(false);
        } catch (Exception e) {
            TimberLogger.error("%s: Could not save cropped image: %s", TAG, e.getMessage());
        }
    }

    /**
     * Mode 2 gives five shapes, mode 3 gives three line and arrow options, and mode 4 gives six
     * colours. Any other mode leaves the list empty. The mode is also stored as each option's
     * type, which onToolClicked switches on.
     */
    public final void populateToolOptions(int mode) {
        toolOptions.clear();
        switch (mode) {
            case 2:
                toolOptions.add(new ToolOptionModel(DrawingTool.SQUARE, R.drawable.ic_rectangle_white, R.color.color_option_black, 2));
                toolOptions.add(new ToolOptionModel(DrawingTool.CIRCLE, R.drawable.ic_oval_white, R.color.color_option_black, 2));
                toolOptions.add(new ToolOptionModel(DrawingTool.TRIANGLE, R.drawable.ic_triangle_white, R.color.color_option_black, 2));
                toolOptions.add(new ToolOptionModel(DrawingTool.STAR, R.drawable.ic_star_white, R.color.color_option_black, 2));
                toolOptions.add(new ToolOptionModel(DrawingTool.PENTAGONE, R.drawable.ic_polygon_white, R.color.color_option_black, 2));
                break;
            case 3:
                toolOptions.add(new ToolOptionModel(DrawingTool.LINE, R.drawable.ic_line_white, R.color.color_option_black, 3));
                toolOptions.add(new ToolOptionModel(DrawingTool.ARROW, R.drawable.ic_single_arrow_white, R.color.color_option_black, 3));
                toolOptions.add(new ToolOptionModel(DrawingTool.DOUBLE_ARROW, R.drawable.ic_double_arrow_white, R.color.color_option_black, 3));
                break;
            case 4:
                toolOptions.add(new ToolOptionModel(DrawingTool.NONE, R.drawable.ic_color_ring_default, R.color.color_option_red, 4));
                toolOptions.add(new ToolOptionModel(DrawingTool.NONE, R.drawable.ic_color_ring_default, R.color.color_option_yellow, 4));
                toolOptions.add(new ToolOptionModel(DrawingTool.NONE, R.drawable.ic_color_ring_default, R.color.color_option_green, 4));
                toolOptions.add(new ToolOptionModel(DrawingTool.NONE, R.drawable.ic_color_ring_default, R.color.color_option_blue, 4));
                toolOptions.add(new ToolOptionModel(DrawingTool.NONE, R.drawable.ic_color_ring_default, R.color.color_option_white, 4));
                toolOptions.add(new ToolOptionModel(DrawingTool.NONE, R.drawable.ic_color_ring_default, R.color.color_option_black, 4));
                break;
        }
    }

    /**
     * The popup uses bottom gravity with no horizontal gravity, so x is measured from the screen
     * centre. For example, with a 1080 px wide screen and a 100 px anchor at x = 700, the offset
     * is 700 - 540 + 50 = 210, which centres the bubble over the anchor; y lifts the popup by the
     * anchor height plus the navigation bar offset.
     */
    public final void showPopupAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM_CENTER);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int xOffset = location[0] - screenWidth / 2 + (anchor.getWidth() / 2);
        int yOffset = anchor.getHeight() + CommonUtils.getNavigationBarOffset(getResources(), getWindow());
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, xOffset, yOffset);
    }

    public final void exportImage() {
        try {
            // The target file is resolved from photoUri by the presenter; compress quality comes
            // from the PHOTO_QUALITY extra.
            File photoFile = new File(presenter.getRealPath(photoUri));
            SaveSettings.Builder settingsBuilder = new SaveSettings.Builder();
            settingsBuilder.setClearViewsEnabled(true);
            settingsBuilder.setTransparencyEnabled(true);
            settingsBuilder.setCompressQuality(ImageUtils.qualityForLevel(getIntent().getStringExtra("PHOTO_QUALITY")));
            SaveSettings saveSettings = settingsBuilder.build();
            // Below Android 13 the save needs write permission (asked with the app's other permissions);
            // from 13 on the system grants it to no app, and the photo is in the app's own storage.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                binding.ibtnSave.setEnabled(true);
                binding.ibtnSave.setClickable(true);
                showErrorDialog(TAG, null, "Save image from photo editor failed", "Storage permission not granted");
                return;
            }
            // The loading indicator and touch blocking are set up only after the permission check
            // passes, just before the asynchronous save.
            showLoading();
            disableTouch();
            photoEditor.saveAsFile(photoFile.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    hideProgress();
                    binding.ibtnSave.setEnabled(true);
                    binding.ibtnSave.setClickable(true);
                    PhotoEditorActivity.this.showErrorDialog(TAG, null, "Save image from photo editor failed", exception.getMessage());
                    TimberLogger.error(exception.getMessage());
                }

                @Override
                public void onSuccess(@NonNull String imagePath) {
                    // The temporary file is deleted only after a successful save, so a failed save
                    // leaves the source image in place for another try.
                    deleteTempPhoto();
                    hideProgress();
                    finishWithResult();
                }
            });
        } catch (Exception e) {
            // This block covers exceptions thrown while the save is set up, including resolving
            // the path, and re-enables the save button just as the failure callback does.
            hideProgress();
            binding.ibtnSave.setEnabled(true);
            binding.ibtnSave.setClickable(true);
            showErrorDialog(TAG, null, "Exception while saving photo from editor", e.getMessage());
            TimberLogger.error(e.getMessage());
        }
    }

    /**
     * The Uri's path is used as a filesystem path, and a file that is already gone is skipped.
     */
    public final void deleteTempPhoto() {
        if (tempPhotoUri != null) {
            File temp = new File(tempPhotoUri.getPath());
            if (temp.exists()) temp.delete();
        }
    }

    public final void hideProgress() {
        hideLoading();
    }

    public final void finishWithResult() {
        // Without photoUri, no result is set, so the caller receives the default RESULT_CANCELED.
        if (photoUri != null) {
            Intent resultIntent = new Intent();
            resultIntent.setData(photoUri);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }

    // Sizes the editor canvas to the bounds of the image as displayed with FIT_CENTER.
    public final void syncCanvasSize() {
        ImageView imageView = binding.photoEditor.getSource();
        // Waits for the next pre-draw, when the view has been measured with the new bitmap, and
        // removes itself so the sizing runs once per call.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = imageView.getMeasuredHeight();
                int width = imageView.getMeasuredWidth();
                int bmpHeight = imageView.getDrawable().getIntrinsicHeight();
                int bmpWidth = imageView.getDrawable().getIntrinsicWidth();
                // The smaller scale decides which side fills the view. For a 1000x800 view and a
                // 4000x2000 bitmap, 800/2000 = 0.4 exceeds 1000/4000 = 0.25, so the height becomes
                // 2000*1000/4000 = 500 and the canvas is 1000x500. For a 1000x2000 bitmap, 0.4 is
                // at most 1.0, so the width becomes 1000*800/2000 = 400.
                if ((float) height / bmpHeight <= (float) width / bmpWidth) {
                    width = bmpWidth * height / bmpHeight;
                } else {
                    height = bmpHeight * width / bmpWidth;
                }
                binding.photoEditor.setCanvasSize(width, height);
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    public final void updateCropVisibility(boolean isCropping) {
        // Crop mode and edit mode show two separate sets of controls; the rotate button is visible
        // only while cropping.
        int visibility = isCropping ? View.GONE : View.VISIBLE;
        findViewById(R.id.zoomView).setVisibility(visibility);
        toolRadioGroup.setVisibility(visibility);
        binding.viewColor.setVisibility(visibility);
        binding.ibtnColor.setVisibility(visibility);
        binding.ibtnSave.setVisibility(visibility);
        binding.ibtnUndo.setVisibility(visibility);
        binding.ibtnRedo.setVisibility(visibility);
        binding.ibtnBack.setVisibility(visibility);
        cropImageView.setVisibility(isCropping ? View.VISIBLE : View.GONE);
        doneText.setVisibility(isCropping ? View.VISIBLE : View.GONE);
        cancelText.setVisibility(isCropping ? View.VISIBLE : View.GONE);
        findViewById(R.id.ibtn_rotate).setVisibility(isCropping ? View.VISIBLE : View.GONE);
    }

    public final void setupEditor(Bitmap bitmap) {
        // On a null bitmap the engine is never built, so photoEditor stays null and the undo and
        // redo calls are skipped by their null checks.
        if (bitmap == null) {
            TimberLogger.error("%s: bitmap found null", TAG);
            return;
        }
        binding.photoEditor.getSource().setImageBitmap(bitmap);
        syncCanvasSize();
        // The engine wraps the bound editor view that already holds the bitmap, and its listener
        // below keeps the undo and redo buttons in step with its view counts.
        PhotoEditor.Builder builder = new PhotoEditor.Builder(this, binding.photoEditor);
        builder.setPinchTextScalable(true);
        photoEditor = builder.build();
        binding.viewColor.setBackgroundColor(photoEditor.getBrushColor());
        photoEditor.setEditorListener(new EditorListener() {
            @Override
            public void onAddView(ViewType viewType, int viewAdded, int viewRemoved) {
                updateButtonAlpha(viewAdded, viewRemoved);
            }

            // Undo is at full opacity while the added count is above zero and redo while the
            // removed count is above zero; both are dimmed to 0.3 otherwise.
            public final void updateButtonAlpha(int viewAdded, int viewRemoved) {
                if (viewAdded > 0) binding.ibtnUndo.setAlpha(1.0f);
                else binding.ibtnUndo.setAlpha(0.3f);
                if (viewRemoved > 0) binding.ibtnRedo.setAlpha(1.0f);
                else binding.ibtnRedo.setAlpha(0.3f);
            }

            @Override
            public void onColorChanged(int color) {
            }

            @Override
            public void onEditTextRequested(View view, String text, int color) {
                // The dialog is prefilled with the existing text but starts at the current
                // drawingColor.
                TextAnnotationDialog.newInstanceWithText(PhotoEditorActivity.this, text, drawingColor).setOnTextSubmitListener((newText, newColor) -> addOrEditText(view, newText, newColor));
            }

            @Override
            public void onRemoveView(ViewType viewType, int viewAdded, int viewRemoved) {
                updateButtonAlpha(viewAdded, viewRemoved);
            }

            private void addOrEditText(View view, String text, int color) {
                // Submitting empty text removes the text view instead of editing it.
                if (text.isEmpty()) photoEditor.removeView(view, ViewType.TEXT);
                else photoEditor.editText(view, text, color);
            }

            @Override
            public void onStartViewChange(ViewType viewType) {
            }

            @Override
            public void onStopViewChange(ViewType viewType) {
            }
        });
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        setupEditor(bitmap);
    }

    @Override
    public void onToolClicked(View view, int index) {
        // The popup is closed first, and the option's type, set by populateToolOptions, picks the
        // branch.
        popupWindow.dismiss();
        ToolOptionModel selection = toolOptions.get(index);
        switch (selection.getType()) {
            case 2:
                selectedShapeOption = selection;
                photoEditor.setDrawingTool(true, selection.getTool());
                // The button's icon changes to the chosen shape, and storing its id means the next
                // tap on it takes the reset branch.
                binding.rbRect.setButtonDrawable(selectedShapeOption.getIcon());
                selectedToolId = R.id.rb_rect;
                binding.rbRect.setChecked(true);
                break;
            case 3:
                selectedShapeOption = selection;
                photoEditor.setDrawingTool(true, selection.getTool());
                binding.rbArrow.setButtonDrawable(selectedShapeOption.getIcon());
                selectedToolId = R.id.rb_arrow;
                binding.rbArrow.setChecked(true);
                break;
            case 4:
                selectedColorOption = selection;
                // The option holds a colour resource id, resolved here to a colour int for the
                // brush, while the swatch background is set straight from the resource id.
                drawingColor = ContextCompat.getColor(ZApplication.getAppContext(), selectedColorOption.getColor());
                photoEditor.setBrushColor(drawingColor, true);
                binding.viewColor.setBackgroundResource(selectedColorOption.getColor());
                break;
        }
    }

    @Override
    public void onStringResourcesFetched() {
        cancelText.setText(presenter.getLocalizedString("cancel"));
        doneText.setText(presenter.getLocalizedString("done"));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter is notified before the superclass handles the change.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // After onDestroy has nulled the presenter, back leaves at once without the dialog.
        if (presenter == null) {
            exitWithoutConfirm();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ERROR_TITLE", presenter.getLocalizedString("unsavedChange"));
        bundle.putString("ERROR_MESSAGE", presenter.getLocalizedString("editingDiscardMsg"));
        bundle.putString("POSITIVE_BUTTON", presenter.getLocalizedString("stay"));
        bundle.putString("NEGATIVE_BUTTON", presenter.getLocalizedString("discard"));
        AlertDialogManager.getInstance().showAlert(this, "LEAVE_CONFIRMATION", bundle, new DataSender() {
            @Override
            public void sendData(Map<String, Object> params) {
                // The screen is left only when the map holds Boolean true under
                // LEAVEPAGE_CONFIRMATION; a missing key or any other value keeps the user on the
                // editor.
                if (params.get("LEAVEPAGE_CONFIRMATION") != null && params.get("LEAVEPAGE_CONFIRMATION") instanceof Boolean && (Boolean) params.get("LEAVEPAGE_CONFIRMATION"))
                    exitAfterConfirm();
            }
        }, 0);
    }

    /**
     * Calls the superclass directly once the user has confirmed, so the confirmation dialog is not
     * shown again.
     */
    private void exitAfterConfirm() {
        super.onBackPressed();
    }
}

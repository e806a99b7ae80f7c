/*
 * A form component that pairs one photo with a text comment and keeps both in the data context as
 * a map with "media" (the photo URL) and "comment" keys. preRender sets the tag, component type
 * and a unique local file path. onRender then inflates the layout, wires the tap, editor-action
 * and delayed-save text listeners, and applies the static props so an incoming value fills in the
 * photo and comment. Tapping the photo opens the picker dialog when there is no URL or no local
 * copy, and otherwise opens the preview activity on the local file. setPhotoUri and setUrlValue
 * take a new local image or URL from outside, and handleIsRequired checks that both parts are
 * filled.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.alrero.app.R;
import com.alrero.app.ui.activities.photo_preview.PhotoPreviewActivity;
import com.alrero.app.ui.z_components.parse_models.WatermarkModel;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import app.analytics.NavigationKt;
import app.util.ErrorReporter;
import app.util.ImageUtils;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.instance.dao.Media;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.MediaUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.logging.TimberLogger;

public class ZPhotocommentComponent extends ZComponent {

    /**
     * Static and assigned only in preRender, so every instance shares it and it is null until the
     * first preRender runs.
     */
    private static String TAG;

    private RelativeLayout rl_photo_comment;

    private EditText et_comment;

    private ImageView iv_photo;

    /**
     * Remote URL stored under "media". Null or empty means no photo. It is set from value props
     * and setUrlValue, and cleared to "" when setPhotoUri gets null.
     */
    private String photoUrl;

    /**
     * Local image URI. preRender derives it from the unique file path, and setPhotoUri replaces
     * it.
     */
    private Uri photoUri;

    private View view;

    /**
     * Built from watermarkContent only inside setPhotoUri. Once built it stays set for later
     * photos until onDestroy.
     */
    private WatermarkModel watermarkModel;

    private Object watermarkContent;

    /**
     * Target path handed to the picker and the downloader. When a tapped photo has a local copy,
     * it is replaced with that file's path.
     */
    private String photoFilePathAndName;

    private ImageView iv_photo_error;

    private View.OnClickListener photoCommentOnClickListener;

    private boolean isAnnotationAllowed;

    private AlertInfoModel deleteAlertInfo;

    private String comment;

    /**
     * True from downloadImage until the download callback arrives. Photo taps are ignored during
     * that time.
     */
    private boolean downloadInProgress;

    private String compType;

    private boolean allowCrop;

    /**
     * Public so the delayed-save watcher built in setCommentTextWatcher can be reached from
     * outside. onDestroy clears it.
     */
    public TextWatcher commentTextWatcher;

    /**
     * Only passes the arguments to ZComponent. Views and listeners are created later in onRender.
     */
    public ZPhotocommentComponent(Activity activity, String id, ComponentDelegate componentDelegate, String columnName, boolean isSubComponent, int index) {
        super(activity, id, componentDelegate, columnName, isSubComponent, index);
    }

    /**
     * Switches between the photo and the error icon. It does nothing when the error view is
     * missing, which is the case before onRender and after onDestroy.
     */
    private void onImageDownload(boolean isSuccess) {
        if (iv_photo_error != null) {
            iv_photo_error.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
            iv_photo.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the busy flag on the callback's thread, then moves to the UI thread because
     * handleDownloadResult changes views. With no activity, the result is dropped.
     */
    private void onDownloadComplete(final Map result) {
        downloadInProgress = false;
        if (mContext != null) {
            mContext.runOnUiThread(() -> handleDownloadResult(result));
        }
    }

    /**
     * Loads a thumbnail into target. onlyScaleDown means images already under 50x50 are not
     * enlarged. NO_CACHE skips Picasso's memory cache, so a file rewritten at the same URI (for
     * example after a watermark) is decoded again.
     */
    private void displayImage(Uri uri) {
        RequestCreator requestCreator = Picasso.get().load(uri);
        requestCreator.resize(50, 50);
        requestCreator.onlyScaleDown();
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        requestCreator.into(target);
    }

    /**
     * Downloads photoUrl into photoFilePathAndName. The result map is handled through
     * onDownloadComplete.
     */
    private void downloadImage() {
        downloadInProgress = true;
        getDataManager().downloadMedia(
                id, photoUrl, photoFilePathAndName, 2, result -> onDownloadComplete(result), false);
    }

    /**
     * Kept in a field because Picasso holds targets only weakly, so a Target created just for the
     * call could be collected before the bitmap arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Removes the padding that resetPhotoCommentComp put around the placeholder, so the
            // photo fills the frame, and draws it with rounded corners.
            iv_photo.setPadding(0, 0, 0, 0);
            iv_photo.setImageDrawable(ImageUtils.createRoundedBitmap(bitmap, 10, mContext));
        }

        // Failures are ignored, so the previous image or placeholder stays visible.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Stores the current pair, mapping null to "" so both keys are always present. It then checks
     * on a background thread whether the pair is now empty.
     */
    private void putPhotoCommentToDataContext(boolean showCommentEditor) {
        Map<String, String> usageEntity = new HashMap<>();
        usageEntity.put("media", photoUrl == null ? "" : photoUrl);
        usageEntity.put("comment", comment == null ? "" : comment);
        if (showCommentEditor) {
            // Only setUrlValue passes true here, so only a new URL triggers this call.
            NavigationKt.openComponent(mContext, compType);
        }
        putValueToDataContext(usageEntity, true);
        new Thread(() -> clearEmptyPhotoComment(usageEntity)).start();
    }

    /**
     * Removes the recorded capture time and location only when both parts are empty. For example,
     * {"media":"","comment":""} after deleting a photo with no comment removes them, while a
     * comment of "x" keeps them.
     */
    @SuppressWarnings("ConstantConditions")
    private void clearEmptyPhotoComment(Map<String, String> photoComment) {
        if (Objects.equals(photoComment.get("media"), "") && Objects.equals(photoComment.get("comment"), "")) {
            removeCaptureTimeAndLocationForValue();
        }
    }

    /**
     * Unknown keys are ignored. Each known key updates its field and its view at once. A
     * JSONException on one key is reported and the loop goes on to the next key.
     */
    private void getPhotoCommentFromJsonObject(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                Object photoCommentObj = jsonObject.get(key);
                switch (key) {
                    case "media":
                        photoUrl = ConversionUtils.toString(photoCommentObj);
                        setPhoto();
                        break;
                    case "comment":
                        comment = ConversionUtils.toString(photoCommentObj);
                        setComment();
                        break;
                }
            } catch (JSONException e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting key/value from JSON object.", e).handle();
            }
        }
    }

    /**
     * Called on a worker thread from setPhotoUri. Failures are reported instead of thrown.
     */
    private void deleteMediaUrl(String mediaUrl) {
        try {
            getDataManager().deleteMediaByUrl(mediaUrl);
        } catch (Exception e) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Exception occurred while deleting media URL.", e).handle();
        }
    }

    /**
     * Saves the trimmed text at once on an editor action, without waiting for the watcher's delay.
     * Returning false leaves the event unconsumed, so the EditText's default handling still runs.
     */
    private boolean onCommentEditorAction(TextView v, int actionId, KeyEvent event) {
        if (et_comment != null) {
            comment = et_comment.getText().toString().trim();
            putPhotoCommentToDataContext(false);
        }
        return false;
    }

    /**
     * A "mediaUri" entry means success, so the image is shown and the error icon hidden. Only the
     * two listed error codes show the error icon. Any other error, or a null result, leaves the
     * views as they are. A failed cast is caught and reported.
     */
    private void handleDownloadResult(final Map result) {
        try {
            if (result != null && result.containsKey("mediaUri")) {
                Uri mediaUri = (Uri) result.get("mediaUri");
                displayImage(mediaUri);
                onImageDownload(true);
            } else if (result != null && result.containsKey("error") && result.get("error") instanceof String) {
                if ("FILE_SIZE_TOO_LARGE".equals(result.get("error")) ||
                        "FAILED_TO_DOWNLOAD_MEDIA".equals(result.get("error"))) {
                    onImageDownload(false);
                }
            }
        } catch (Exception e) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Update photo error", e).handle();
        }
    }

    /**
     * Opens the picker with no delete option because there is no photo to delete. Missing or
     * unreadable props fall back to "medium" quality and allow all four editing tools.
     */
    private void handleWhenPhotoUrlIsEmpty(final boolean isGalleryAllowed) {
        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_FILE_PATH_AND_NAME", photoFilePathAndName);
        bundle.putBoolean("IS_GALLERY_ALLOWED", isGalleryAllowed);
        bundle.putBoolean("SHOULD_SHOW_DELETE_OPTION", false);
        bundle.putString("PHOTO_URL", photoUrl);
        bundle.putBoolean("IS_ANNOTATION_ALLOWED", isAnnotationAllowed);
        bundle.putString("PHOTO_QUALITY", ConversionUtils.toString(staticProps.get("photoQuality")) == null ? "medium" : ConversionUtils.toString(staticProps.get("photoQuality")));
        bundle.putBoolean("IS_BRUSH_ALLOWED", ConversionUtils.toBoolean(staticProps.get("allowBrush")) == null ? true : ConversionUtils.toBoolean(staticProps.get("allowBrush")));
        bundle.putBoolean("IS_CROPPING_ALLOWED", ConversionUtils.toBoolean(staticProps.get("allowCrop")) == null ? true : ConversionUtils.toBoolean(staticProps.get("allowCrop")));
        bundle.putBoolean("IS_SHAPES_ALLOWED", ConversionUtils.toBoolean(staticProps.get("allowShapes")) == null ? true : ConversionUtils.toBoolean(staticProps.get("allowShapes")));
        bundle.putBoolean("IS_TEXT_ANNOTATE_ALLOWED", ConversionUtils.toBoolean(staticProps.get("allowTextAnnotation")) == null ? true : ConversionUtils.toBoolean(staticProps.get("allowTextAnnotation")));
        mListener.showPickerDialog(id, bundle);
    }

    /**
     * Nothing happens unless CommonUtils.isClickAllowed returns true and no download is running.
     */
    private void onPhotoClicked(View v) {
        if (CommonUtils.isClickAllowed()) {
            if (downloadInProgress) {
                return;
            }
            mListener.handleInputComponentCursor();
            // Gallery access starts off and is turned on only through the galleryAllowed prop.
            boolean isGalleryAllowed = false;
            indicateError(false, "");
            if (staticProps.containsKey("galleryAllowed") &&
                    ConversionUtils.toBoolean(staticProps.get("galleryAllowed") != null)) {
                isGalleryAllowed = ConversionUtils.toBoolean(staticProps.get("galleryAllowed"));
            }
            // With no URL the picker opens directly. Otherwise the local copy is looked up first.
            if (TextUtils.isEmpty(photoUrl)) {
                handleWhenPhotoUrlIsEmpty(isGalleryAllowed);
                return;
            }

            // An effectively final copy so the anonymous callback can capture it.
            final boolean finalIsGalleryAllowed = isGalleryAllowed;

            getDataManager().getMediaByUrl(
                    photoUrl,
                    new Callback<Media>() {
                        @Override
                        public void onSuccess(final Result<Media> result) {
                            // The callback may arrive off the UI thread. The handler starts
                            // activities and changes state, so it is moved to the UI thread.
                            mContext.runOnUiThread(() -> handleMediaResult(result, finalIsGalleryAllowed));
                        }

                        private void handleMediaResult(final Result<Media> result, final boolean isGalleryAllowed) {
                            Media media = (result != null && result.getValue() != null) ? result.getValue() : null;
                            // A URL with no local file is treated like no photo at all, so the
                            // picker opens.
                            if (media == null || media.getLocalUri() == null) {
                                handleWhenPhotoUrlIsEmpty(isGalleryAllowed);
                            } else {
                                File imageFile = new File(media.getLocalUri().getPath());
                                // Rebuilds the path from the local file's name under the media
                                // root and folder, so the preview works on the existing file
                                // rather than on the unique path from preRender. The listener is
                                // given the id and path.
                                photoFilePathAndName = MediaUtils.buildPath(getDataManager().getMediaRootPath(), getDataManager().getMediaFolderName(), imageFile.getName());
                                mListener.setId(id);
                                mListener.setPhotoFilePathAndName(photoFilePathAndName);

                                // The ternary binds looser than &&, so this reads (present &&
                                // non-null) ? parsed : false. That makes gallery access in the
                                // preview default to off.
                                boolean isGalleryAllowedForPhotoPreview = staticProps.containsKey("galleryAllowed") &&
                                        staticProps.get("galleryAllowed") != null ? ConversionUtils.toBoolean(staticProps.get("galleryAllowed")) : false;
                                String action = getDataManager().getLocalizedString("previewOrEditPhoto");

                                Intent intent = PhotoPreviewActivity.newIntent(mContext, photoUrl, photoFilePathAndName,
                                        isGalleryAllowedForPhotoPreview, isAnnotationAllowed, action, deleteAlertInfo,
                                        (ConversionUtils.toString(staticProps.get("photoQuality")) == null)
                                                ? "medium"
                                                : ConversionUtils.toString(staticProps.get("photoQuality")),
                                        ConversionUtils.toBoolean(staticProps.get("allowBrush")) == null
                                                ? true : ConversionUtils.toBoolean(staticProps.get("allowBrush")),
                                        ConversionUtils.toBoolean(staticProps.get("allowCrop")) == null
                                                ? true : ConversionUtils.toBoolean(staticProps.get("allowCrop")),
                                        ConversionUtils.toBoolean(staticProps.get("allowShapes")) == null
                                                ? true : ConversionUtils.toBoolean(staticProps.get("allowShapes")),
                                        ConversionUtils.toBoolean(staticProps.get("allowTextAnnotation")) == null
                                                ? true : ConversionUtils.toBoolean(staticProps.get("allowTextAnnotation")));
                                mContext.startActivityForResult(intent, 1);
                            }
                        }

                        @Override
                        public void onError(@Nullable String error, @Nullable Throwable throwable) {
                            // Lookup errors are only logged, so the tap has no visible effect.
                            TimberLogger.error("%s: %s", TAG, error);
                        }
                    });
        }
    }

    /**
     * Clearing the URI first drops the current image. The camera placeholder then gets 8dp
     * padding, which onBitmapLoaded removes again for real photos.
     */
    private void resetPhotoCommentComp() {
        iv_photo.setImageURI(null);
        int padding = (int) CommonUtils.dpToPx(mContext, 8);
        iv_photo.setPadding(padding, padding, padding, padding);
        iv_photo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pho_camera_check, null));
    }

    @Override
    public void setProps(Map<String, Object> propertiesMap) {
        for (String key : propertiesMap.keySet()) {
            switch (key) {
                case "enabled":
                    Object enabled = propertiesMap.get(key);
                    // A missing or unreadable value counts as enabled. Only an explicit false
                    // disables the component.
                    if (ConversionUtils.toBoolean(enabled) == null || ConversionUtils.toBoolean(enabled)) {
                        view.setEnabled(true);
                        enableComponent(true);
                    } else {
                        view.setEnabled(false);
                        enableComponent(false);
                    }
                    break;
                case "value":
                    // A value can arrive as a Map, as a JSON string, or as a JSONObject, and all
                    // three set photoUrl and comment.
                    if (propertiesMap.get(key) instanceof Map) {
                        Map<String, String> photoCommentMap = (Map<String, String>) propertiesMap.get(key);
                        if (photoCommentMap.containsKey("media")) {
                            photoUrl = photoCommentMap.get("media");
                            setPhoto();
                        } else {
                            TimberLogger.debug("%s: Unable to get the photo URL as the Map doesn't contain KEY_MEDIA.", TAG);
                        }
                        if (photoCommentMap.containsKey("comment")) {
                            comment = photoCommentMap.get("comment");
                            String comment = this.et_comment.getText().toString().trim();
                            // The editor is rewritten only when the incoming comment differs from
                            // its trimmed text. This stops the saved value from being echoed back
                            // to reset the text and cursor while the user types. For example,
                            // editor "hello " is trimmed to "hello", an incoming "hello" matches,
                            // and no setText happens.
                            if (!comment.equals(photoCommentMap.get("comment"))) {
                                this.comment = photoCommentMap.get("comment");
                                setComment();
                            }
                        } else {
                            TimberLogger.debug("%s: Unable to get the comment as the Map doesn't contain KEY_COMMENT.", TAG);
                        }
                    } else if (propertiesMap.get(key) instanceof String) {
                        String photoCommentJson = (String) propertiesMap.get(key);
                        // Empty strings and invalid JSON are skipped without a log.
                        if (!TextUtils.isEmpty(photoCommentJson) && CommonUtils.isValidJson(photoCommentJson)) {
                            try {
                                Object json = new JSONTokener(photoCommentJson).nextValue();
                                if (json instanceof JSONObject) {
                                    getPhotoCommentFromJsonObject((JSONObject) json);
                                } else {
                                    TimberLogger.debug("%s: Unable to get photo comment as the object is not an instance of JSONObject.", TAG);
                                }
                            } catch (JSONException e) {
                                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while parsing photo comment JSON.", e).handle();
                            }
                        }
                    } else if (propertiesMap.get(key) instanceof JSONObject) {
                        getPhotoCommentFromJsonObject((JSONObject) propertiesMap.get(key));
                    }
                    break;
                case "placeHolder":
                    et_comment.setHint((String) propertiesMap.get("placeHolder"));
                    break;
                case "maxLength":
                    Object maxLength = propertiesMap.get("maxLength");
                    // Only a positive integer applies. It replaces every input filter on the
                    // comment field with one length filter.
                    if (ConversionUtils.toInteger(maxLength) != null && ConversionUtils.toInteger(maxLength) > 0) {
                        et_comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConversionUtils.toInteger(maxLength))});
                    }
                    break;
                case "hidden":
                    Object hidden = propertiesMap.get("hidden");
                    handleHidden(hidden);
                    break;
                case "watermarkContent":
                    watermarkContent = propertiesMap.get("watermarkContent");
                    break;
                case "allowAnnotation":
                    isAnnotationAllowed = ConversionUtils.toBoolean(propertiesMap.get(key));
                    break;
                case "allowCrop":
                    allowCrop = ConversionUtils.toBoolean(propertiesMap.get(key));
                    break;
                case "deleteAlertInfo":
                    // Parsed with Gson from a JSON string, or from a JSONObject's toString. The
                    // result is passed to the preview activity.
                    if (propertiesMap.get(key) instanceof String) {
                        String alertInfoStr = (String) propertiesMap.get(key);
                        if (!TextUtils.isEmpty(alertInfoStr) && CommonUtils.isValidJson(alertInfoStr)) {
                            deleteAlertInfo = new Gson().fromJson(alertInfoStr, AlertInfoModel.class);
                        } else {
                            TimberLogger.debug("%s: Unable to get delete alert info as the provided string is either null or empty or it's not a valid JSON.", TAG);
                        }
                    } else if (propertiesMap.get(key) instanceof JSONObject) {
                        deleteAlertInfo = new Gson().fromJson(propertiesMap.get(key).toString(), AlertInfoModel.class);
                    } else {
                        TimberLogger.debug("%s: Unable to get delete alert info as the object is not an instance of String or JSONObject.", TAG);
                    }
                    break;
                case "heading":
                    setTitle(ConversionUtils.toString(propertiesMap.get(key)));
                    break;
            }
        }
    }

    /**
     * An empty comment leaves the editor text unchanged, so an empty incoming comment does not
     * clear the field. The cursor is placed at the end.
     */
    private void setComment() {
        if (!TextUtils.isEmpty(comment)) {
            this.et_comment.setText(comment);
            this.et_comment.setSelection(this.et_comment.length());
        }
    }

    private void setPhoto() {
        // During a refresh that does not refresh component values, a non-empty URL is skipped and
        // the current image stays. Only an empty URL resets the view.
        if (!mListener.isRefreshing() || mListener.refreshCompValues()) {
            if (!TextUtils.isEmpty(photoUrl)) {
                // Prefers the local copy and downloads only when none is found.
                getDataManager().getMediaByUrl(photoUrl, new Callback<Media>() {
                    @Override
                    public void onSuccess(final Result<Media> result) {
                        mContext.runOnUiThread(() -> handleMediaResult(result));
                    }

                    private void handleMediaResult(Result<Media> result) {
                        Media media = (result != null && result.getValue() != null) ? result.getValue() : null;
                        if (media == null || media.getLocalUri() == null) {
                            TimberLogger.info("%s: image is not available in local storage, downloading from: %s", TAG, photoUrl);
                            downloadImage();
                        } else {
                            TimberLogger.info("%s: image is available in local storage: %s", TAG, photoUrl);
                            displayImage(media.getLocalUri());
                        }
                    }

                    @Override
                    public void onError(@Nullable String error, @Nullable Throwable throwable) {
                        TimberLogger.error("%s: %s", TAG, error);
                    }
                });
            } else {
                resetPhotoCommentComp();
            }
        } else if (TextUtils.isEmpty(photoUrl)) {
            resetPhotoCommentComp();
        }
    }

    private void setPhotoCommentOnClickListener() {
        photoCommentOnClickListener = v -> onPhotoClicked(v);
        rl_photo_comment.setOnClickListener(photoCommentOnClickListener);
    }

    private void setCommentEditorActionListener() {
        EditText.OnEditorActionListener afterActionDoneListener = (v, actionId, event) -> onCommentEditorAction(v, actionId, event);
        et_comment.setOnEditorActionListener(afterActionDoneListener);
    }

    private void setCommentTextWatcher() {
        // Stores the comment 400 ms after the last edit.
        commentTextWatcher = new TextWatcher() {
            // new Handler() binds to the looper of the thread running setCommentTextWatcher, so
            // the save runs on that thread.
            public final Handler handler = new Handler();
            public Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // This check means a save posted before onDestroy does nothing once et_comment
                    // is null.
                    if (et_comment != null) {
                        comment = et_comment.getText().toString().trim();
                        putPhotoCommentToDataContext(false);
                    }
                }
            };

            @Override
            public void afterTextChanged(Editable s) {
                handler.postDelayed(runnable, 400);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CommonUtils.isClickAllowed();
                // Clears any required-field error as soon as the user types.
                indicateError(false, "");
            }
        };
        et_comment.addTextChangedListener(commentTextWatcher);
    }

    private void setActionListeners() {
        setPhotoCommentOnClickListener();
        setCommentEditorActionListener();
        setCommentTextWatcher();
    }

    /**
     * Must run before onRender, because the tag, component type and unique file path are set here.
     */
    @Override
    public void preRender(Activity context, String id, ComponentDelegate componentDelegate, String valueKey) {
        super.preRender(context, id, componentDelegate, valueKey);
        TAG = "ZPhotocommentComponent";
        compType = "photocomment";
        photoFilePathAndName = MediaUtils.buildUniqueKey(getDataManager().getMediaRootPath(), getDataManager().getMediaFolderName(), this.valueKey, 4);
        // The initial local URI points at the unique path built just above.
        photoUri = getDataManager().getMediaUri(photoFilePathAndName);
    }

    /**
     * The views must be found before the listeners are wired and setProps runs, because both use
     * them. Values are applied before refreshComponent and before the body is added.
     */
    @Override
    public void onRender() {
        super.onRender();
        LayoutInflater inflater = mContext.getLayoutInflater();
        view = inflater.inflate(R.layout.component_photo_comment, null);
        rl_photo_comment = view.findViewById(R.id.rl_photo_comment);
        et_comment = view.findViewById(R.id.et_comment);
        iv_photo = view.findViewById(R.id.iv_photo);
        iv_photo_error = view.findViewById(R.id.iv_photo_error);
        setActionListeners();
        setProps(staticProps);
        refreshComponent();
        addNewComponentBodyWithShadow(view);
        // Restores the focusability that removeEditTextCursor turns off. Returning false lets the
        // EditText handle the touch as usual.
        et_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_comment.setFocusableInTouchMode(true);
                et_comment.setFocusable(true);
                return false;
            }
        });
    }

    /**
     * Drops view and value references before ZComponent cleans up. After this, methods that touch
     * views would find them null.
     */
    @Override
    public void onDestroy() {
        rl_photo_comment = null;
        et_comment = null;
        iv_photo = null;
        photoUrl = null;
        photoUri = null;
        view = null;
        watermarkModel = null;
        watermarkContent = null;
        photoFilePathAndName = null;
        iv_photo_error = null;
        photoCommentOnClickListener = null;
        deleteAlertInfo = null;
        comment = null;
        commentTextWatcher = null;

        super.onDestroy();
    }

    /**
     * Returns true when the field passes. When it is not required the result is always true. When
     * it is required, a null value fails without setting a message. Otherwise the message names
     * what is missing: both parts give requiredField, no URL gives requiredMedia, no comment gives
     * requiredComment. A JSON value is read the same way as in getPhotoCommentFromJsonObject,
     * without updating the views.
     */
    @Override
    public boolean handleIsRequired(Map<String, Object> staticProps) {
        boolean isRequired = true;
        Boolean isRequiredFlag = ConversionUtils.toBoolean(staticProps.get("required"));
        Object value = getValue();
        if (isRequiredFlag != null && isRequiredFlag) {
            if (value != null) {
                String photoURL = null;
                String comment = null;

                if (value instanceof Map) {
                    Map<String, String> photoCommentMap = (Map<String, String>) value;
                    if (photoCommentMap.containsKey("media")) {
                        photoURL = photoCommentMap.get("media");
                    } else {
                        TimberLogger.debug("%s: Unable to get the photo URL as the Map doesn't contain KEY_MEDIA.", TAG);
                    }
                    if (photoCommentMap.containsKey("comment")) {
                        comment = photoCommentMap.get("comment");
                    } else {
                        TimberLogger.debug("%s: Unable to get the comment as the Map doesn't contain KEY_COMMENT.", TAG);
                    }
                } else if (value instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) value;
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        try {
                            String key = iterator.next();
                            Object photoCommentObj = jsonObject.get(key);
                            switch (key) {
                                case "media":
                                    photoURL = ConversionUtils.toString(photoCommentObj);
                                    break;
                                case "comment":
                                    comment = ConversionUtils.toString(photoCommentObj);
                                    break;
                            }
                        } catch (JSONException e) {
                            new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting key/value from JSON object.", e).handle();
                        }
                    }
                }

                if (TextUtils.isEmpty(photoURL) && TextUtils.isEmpty(comment)) {
                    message = getDataManager().getLocalizedString("requiredField");
                } else if (TextUtils.isEmpty(photoURL)) {
                    message = getDataManager().getLocalizedString("requiredMedia");
                } else if (TextUtils.isEmpty(comment)) {
                    message = getDataManager().getLocalizedString("requiredComment");
                }

                if (TextUtils.isEmpty(photoURL) || TextUtils.isEmpty(comment)) {
                    isRequired = false;
                }
            } else {
                isRequired = false;
            }
        }
        return isRequired;
    }

    /**
     * Shows the photo view at once. A non-null URI is a new image: the capture time and location
     * are recorded, the watermark is applied, the image is displayed, and the listener is asked to
     * upload it. photoUrl stays unchanged here until setUrlValue provides the new URL.
     */
    public void setPhotoUri(Uri photoUri) {
        onImageDownload(true);
        if (photoUri != null) {
            this.photoUri = photoUri;
            putCaptureTimeAndLocationForValue();
            if (watermarkContent != null) {
                watermarkModel = new WatermarkModel(watermarkContent);
            }
            if (watermarkModel != null) {
                ImageUtils.applyWatermark(mContext, photoUri, watermarkModel);
            }
            // Clears the current drawable so the new file is loaded fresh, not shown over the old
            // image.
            iv_photo.setImageURI(null);
            displayImage(this.photoUri);
            mListener.uploadPhoto(photoUri);
        } else {
            // A null URI means the photo was removed. The old remote media is deleted on a worker
            // thread, and the empty URL is stored along with the comment.
            if (!TextUtils.isEmpty(photoUrl)) {
                final String photoURL = photoUrl;
                new Thread(() -> deleteMediaUrl(photoURL)).start();
            }
            photoUrl = "";
            putPhotoCommentToDataContext(false);
            resetPhotoCommentComp();
        }
    }

    /**
     * Stores the new URL with the current comment. It passes true, so NavigationKt.openComponent
     * is called with the component type.
     */
    public void setUrlValue(String urlValue) {
        photoUrl = urlValue;
        putPhotoCommentToDataContext(true);
    }

    /**
     * The touch listener set in onRender makes the field focusable again on the next touch.
     */
    public void removeEditTextCursor() {
        et_comment.setFocusableInTouchMode(false);
        et_comment.setFocusable(false);
    }

}

/*
 * Renders a form input that holds one photo, in either a full-width "photo" layout or a compact
 * "photoCheck" thumbnail beside a check box, chosen by the subtype. preRender fixes a storage key
 * and Uri for the value. onRender builds the tap handler, inflates the layout for the subtype and
 * applies the static props. setProps reacts to a "value" by asking the data manager for the local
 * media record, showing it when present and downloading it otherwise, while downloadInProgress
 * blocks taps during a fetch. A tap opens a picker dialog when there is no URL, or the preview
 * activity when the stored media exists; a new or removed photo comes back through setPhotoUri,
 * which shows and hands it on for upload, or clears the value.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import app.data.callback.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.alrero.app.R;
import com.alrero.app.ui.activities.photo_preview.PhotoPreviewActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.z_components.parse_models.WatermarkModel;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import app.analytics.NavigationKt;
import app.callback.DataSender;
import app.data.callback.Result;
import app.instance.dao.Media;
import app.logging.TimberLogger;
import app.util.ErrorReporter;
import app.util.ImageUtils;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.MediaUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * mType decides which view fields get filled: photo fills rl_edit_pen, ll_placeholder,
 * tvPlaceholder, rl_fullphoto_fail and cameraIcon_placeHolder, while photoCheck fills cb_photo and
 * iv_photo_check_fail, so members that touch a field of the other layout rely on the mType checks
 * or on null checks.
 */
public class ZParentPhotoComponent extends ZComponent {

    private final String TAG = ZParentPhotoComponent.class.getSimpleName();
    /**
     * Copied from subType in preRender and compared against "photo" and "photoCheck" by the
     * switches below; other values match no case in them.
     */
    private String mType;
    private boolean isAnnotationAllowed;
    private View view;
    private RelativeLayout rl_photo;
    private ImageView iv_photo;
    private RelativeLayout rl_edit_pen;
    private LinearLayout ll_placeholder;
    private CheckBox cb_photo;
    /**
     * Current value; null or empty means no photo, which makes a tap open the picker instead of
     * the preview and makes setProps reset the views.
     */
    private String photoUrl;
    private TextView tvPlaceholder;
    private boolean allowCrop;
    private WatermarkModel watermarkModel;
    private Object watermarkContent;
    /**
     * Storage key built in preRender, later replaced by a path built from the stored media file's
     * name when the preview opens; passed to the picker and to fetchMedia.
     */
    private String photoFilePathAndName;
    private RelativeLayout rl_fullphoto_fail;
    private ImageView iv_photo_check_fail;
    private View.OnClickListener photoOnClickListener;
    private AlertInfoModel deleteAlertInfo;
    private ImageView cameraIcon_placeHolder;
    /**
     * Set true by downloadImage just before fetchMedia, cleared in its callback or when
     * connectivity drops; while true, taps are ignored.
     */
    private boolean downloadInProgress;
    /**
     * Set in preRender from the storage key and replaced in setPhotoUri; setProps shows the
     * loading state for an incoming value only when this is non-null.
     */
    private Uri photoUri;

    public ZParentPhotoComponent(Activity mContext, String id, ComponentDelegate delegate, String columnName, String subType, boolean isSubComponent, int index) {
        super(mContext, id, delegate, columnName, subType, isSubComponent, index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void preRender(Activity mContext, String id, ComponentDelegate delegate, String columnName) {
        super.preRender(mContext, id, delegate, columnName);
        mType = (String) subType;
        // Computed before onRender, so the tap handler, the picker and downloads all use the same
        // key for this component's valueKey.
        photoFilePathAndName = MediaUtils.buildUniqueKey(getDataManager().getLoginId(), getDataManager().getOrgId(), valueKey, 4);
        // The Uri comes from the data manager for the key path; a null result later suppresses the
        // loading spinner in setProps.
        photoUri = getDataManager().getUriFromPath(photoFilePathAndName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRender() {
        super.onRender();
        // Built first because the switch below attaches it to rl_fullphoto_fail and onAction
        // attaches it to rl_photo.
        photoOnClickListener = v -> {
            // Rapid repeat taps rejected by CommonUtils.isClickAllowed and any tap during a
            // download do nothing, so no picker or preview opens over an image that is still
            // loading.
            if (CommonUtils.isClickAllowed()) {
                if (downloadInProgress) {
                    return;
                }
                // The listener moves the input cursor away from other components, and the error
                // styling is cleared before either dialog opens.
                mListener.handleInputComponentCursor();
                indicateError(false, "");
                // Stays false unless the key is present; the value itself then comes from
                // ConversionUtils.toBoolean.
                boolean allowGallery = false;
                if (staticProps.containsKey("galleryAllowed") && ConversionUtils.toBoolean(staticProps.get("galleryAllowed") != null)) {
                    allowGallery = ConversionUtils.toBoolean(staticProps.get("galleryAllowed"));
                }
                // No value yet, so the picker dialog opens; each editing flag defaults to true
                // when toBoolean yields null for an absent prop, e.g. no "allowCrop" gives true
                // and "allowCrop" false gives false, and quality defaults to "medium".
                if (TextUtils.isEmpty(photoUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_FILE_PATH_AND_NAME", photoFilePathAndName);
                    bundle.putBoolean("IS_GALLERY_ALLOWED", allowGallery);
                    // Nothing has been captured yet, so the picker offers no delete.
                    bundle.putBoolean("SHOULD_SHOW_DELETE_OPTION", false);
                    bundle.putString("PHOTO_URL", photoUrl);
                    bundle.putBoolean("IS_ANNOTATION_ALLOWED", isAnnotationAllowed);
                    bundle.putString("PHOTO_QUALITY", ConversionUtils.toText(staticProps.get("photoQuality")) == null ? "medium" : ConversionUtils.toText(staticProps.get("photoQuality")));
                    bundle.putBoolean("IS_BRUSH_ALLOWED", ConversionUtils.toBoolean(staticProps.get("allowBrush")) == null || ConversionUtils.toBoolean(staticProps.get("allowBrush")));
                    bundle.putBoolean("IS_CROPPING_ALLOWED", ConversionUtils.toBoolean(staticProps.get("allowCrop")) == null || ConversionUtils.toBoolean(staticProps.get("allowCrop")));
                    bundle.putBoolean("IS_SHAPES_ALLOWED", ConversionUtils.toBoolean(staticProps.get("allowShapes")) == null || ConversionUtils.toBoolean(staticProps.get("allowShapes")));
                    bundle.putBoolean("IS_TEXT_ANNOTATE_ALLOWED", ConversionUtils.toBoolean(staticProps.get("allowTextAnnotation")) == null ? true : ConversionUtils.toBoolean(staticProps.get("allowTextAnnotation")));
                    mListener.showPickerDialog(id, bundle);
                } else {
                    final boolean galleryAllowed = allowGallery;
                    // A value exists, so the local media record is looked up first to choose
                    // between the preview and the picker.
                    getDataManager().fetchInstanceDetails(photoUrl, new Callback<Media>() {

                                private void handleMediaResult(Result<Media> result) {
                                    // A null result, null media or media without a Uri counts as
                                    // not on the device; the picker is reopened with
                                    // RELOAD_DOWNLOAD_FAILED set so it knows the earlier download
                                    // failed.
                                    Media media = result != null ? result.getValue() : null;
                                    if (media == null || media.getUri() == null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("MEDIA_FILE_PATH_AND_NAME", photoFilePathAndName);
                                        bundle.putBoolean("IS_GALLERY_ALLOWED", galleryAllowed);
                                        bundle.putBoolean("SHOULD_SHOW_DELETE_OPTION", false);
                                        bundle.putString("PHOTO_URL", photoUrl);
                                        bundle.putBoolean("IS_ANNOTATION_ALLOWED", isAnnotationAllowed);
                                        bundle.putBoolean("RELOAD_DOWNLOAD_FAILED", true);
                                        mContext.runOnUiThread(() -> openPicker(bundle));
                                    } else {
                                        // The path is rebuilt from the stored file's name so the
                                        // preview works on that file, and the listener records the
                                        // component id and path so the activity result can be
                                        // routed back here.
                                        File file = new File(media.getUri().getPath());
                                        photoFilePathAndName = MediaUtils.buildPath(getDataManager().getLoginId(), getDataManager().getOrgId(), file.getName());
                                        mListener.setId(id);
                                        mListener.setPhotoFilePathAndName(photoFilePathAndName);
                                        // Recomputed here from staticProps with an explicit null
                                        // check on the stored value.
                                        boolean allowGallery = false;
                                        if (staticProps.containsKey("galleryAllowed") && staticProps.get("galleryAllowed") != null) {
                                            allowGallery = ConversionUtils.toBoolean(staticProps.get("galleryAllowed"));
                                        }
                                        String deleteTitle = getDataManager().getLabel("previewOrEditPhoto");
                                        // The preview gets the same editing flags and defaults as
                                        // the picker bundle, plus the "previewOrEditPhoto" label
                                        // as its delete title and any parsed deleteAlertInfo.
                                        Intent intent = PhotoPreviewActivity.newIntent(mContext, photoUrl, photoFilePathAndName, allowGallery, isAnnotationAllowed, deleteTitle, deleteAlertInfo, ConversionUtils.toText(staticProps.get("photoQuality")) == null ? "medium" : ConversionUtils.toText(staticProps.get("photoQuality")), ConversionUtils.toBoolean(staticProps.get("allowBrush")) == null || ConversionUtils.toBoolean(staticProps.get("allowBrush")), ConversionUtils.toBoolean(staticProps.get("allowCrop")) == null || ConversionUtils.toBoolean(staticProps.get("allowCrop")), ConversionUtils.toBoolean(staticProps.get("allowShapes")) == null || ConversionUtils.toBoolean(staticProps.get("allowShapes")), ConversionUtils.toBoolean(staticProps.get("allowTextAnnotation")) == null ? true : ConversionUtils.toBoolean(staticProps.get("allowTextAnnotation")));
                                        // Request code 1 identifies this launch when the activity
                                        // result is delivered to mContext.
                                        mContext.startActivityForResult(intent, 1);
                                    }
                                }

                                private void openPicker(Bundle bundle) {
                                    mListener.showPickerDialog(id, bundle);
                                }

                                @Override
                                public void onSuccess(Result<Media> results) {
                                    // Posted to the UI thread because the handler shows a dialog
                                    // or starts an activity.
                                    mContext.runOnUiThread(() -> handleMediaResult(results));
                                }

                                @Override
                                public void onError(@Nullable String message, @Nullable Throwable cause) {
                                    // A failed lookup is only logged, so the tap then has no
                                    // visible effect.
                                    TimberLogger.logError("%s: %s", TAG, message);
                                }
                            }
                    );
                }
            }
        };
        // Each case inflates its own layout and binds the fields listed for that subtype.
        switch (mType) {
            case "photo":
                view = mContext.getLayoutInflater().inflate(R.layout.component_photo, null);
                rl_photo = view.findViewById(R.id.rl_photo);
                iv_photo = view.findViewById(R.id.iv_photo);
                rl_edit_pen = view.findViewById(R.id.rl_edit_pen);
                ll_placeholder = view.findViewById(R.id.ll_placeholder);
                tvPlaceholder = view.findViewById(R.id.tv_placeholder);
                TextView tvFailMsg = view.findViewById(R.id.tv_fail_msg);
                rl_fullphoto_fail = view.findViewById(R.id.rl_fullphoto_fail);
                cameraIcon_placeHolder = view.findViewById(R.id.cameraIcon_placeHolder);
                rl_fullphoto_fail.setOnClickListener(photoOnClickListener);
                // Without a height prop the height comes from the cell span: width = end - start +
                // 1, height = width * cellSize / 1.2; e.g. start 0, end 3, cellSize 60 gives 4 *
                // 60 / 1.2 = 200, applied as pixels.
                if (staticProps.get("height") == null) {
                    int width = end - start + 1;
                    int height = (int) (width * cellSize / 1.2);
                    setHeightForView(height, false);
                }
                setProps(staticProps);
                refreshComponent();
                // The failure overlay text comes from the "imageDownloadError" label.
                tvFailMsg.setText(getDataManager().getLabel("imageDownloadError"));
                break;
            case "photoCheck":
                view = mContext.getLayoutInflater().inflate(R.layout.component_check_photo, null);
                rl_photo = view.findViewById(R.id.rl_photo_check);
                cb_photo = view.findViewById(R.id.cb_photo);
                iv_photo = view.findViewById(R.id.iv_photo_check);
                iv_photo_check_fail = view.findViewById(R.id.iv_photo_check_fail);
                break;
        }
        // Needs rl_photo, which only the two switch cases assign.
        onAction();
        setProps(staticProps);
        refreshComponent();
        // photoCheck is added with a shadowed body, photo with the plain one.
        if (mType.equals("photoCheck")) {
            addNewComponentBodyWithShadow(view);
        } else {
            addNewComponentBody(view, false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Drops views and state before the base teardown; later callbacks such as onImageDownload,
        // the Picasso callbacks and target check these fields for null.
        cb_photo = null;
        rl_edit_pen = null;
        ll_placeholder = null;
        iv_photo = null;
        photoUrl = null;
        mType = null;
        view = null;
        tvPlaceholder = null;
        watermarkModel = null;
        watermarkContent = null;
        photoFilePathAndName = null;
        rl_fullphoto_fail = null;
        iv_photo_check_fail = null;
        photoOnClickListener = null;
        deleteAlertInfo = null;
        cameraIcon_placeHolder = null;
        super.onDestroy();
    }

    /**
     * Sets the URL or value to the component.
     *
     * @param value The value to be set as photo component value.
     */
    public void setUrlValue(String value) {
        // Records a navigation event named by the lower-cased subtype.
        NavigationKt.openComponent(mContext, mType.toLowerCase());
        // The value goes to the data context first; the view update is posted to the UI thread and
        // receives the value as a parameter, while photoUrl is assigned on the calling thread
        // after posting.
        putValueToDataContext(value, true);
        mContext.runOnUiThread(() -> applyPhotoState(value));
        this.photoUrl = value;
    }

    /**
     * Shows the loading state for a newly set value.
     */
    private void applyPhotoState(String value) {
        // A null value changes nothing; photo shows the edit pen and a spinner in place of the
        // placeholder text, photoCheck shows the spinner in the thumbnail.
        if (value != null && subType.equals("photo")) {
            rl_edit_pen.setVisibility(View.VISIBLE);
            cameraIcon_placeHolder.setImageResource(R.drawable.progress_animation);
            tvPlaceholder.setVisibility(View.GONE);
        } else if (value != null && subType.equals("photoCheck")) {
            iv_photo.setImageResource(R.drawable.progress_animation);
        }
    }

    /**
     * Handles the internet connectivity as defined.
     *
     * @param isConnected Whether the internet connectivity status is connected.
     */
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only a lost connection during a running download acts: the flag is cleared so taps work
        // again and the failure state is shown; a reconnect or an idle component is left alone.
        if (!isConnected && downloadInProgress) {
            downloadInProgress = false;
            onImageDownload(false);
        }
    }

    private void onAction() {
        // rl_photo is the tap target in both layouts.
        rl_photo.setOnClickListener(photoOnClickListener);
    }

    /**
     * Height is pixels unless isInDp; one params object, full width and centered, goes to both the
     * image and the failure overlay so they stay the same size.
     */
    private void setHeightForView(Integer height, Boolean isInDp) {
        if (isInDp) {
            height = (int) CommonUtils.dpToPx(mContext, height);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (iv_photo != null) {
            iv_photo.setLayoutParams(lp);
        }
        if (rl_fullphoto_fail != null) {
            rl_fullphoto_fail.setLayoutParams(lp);
        }
    }

    /**
     * Applies the given props to the component.
     *
     * @param props Props passed as key value pair.
     */
    @Override
    public void setProps(Map<String, Object> props) {
        // Keys are handled in the map's iteration order; keys without a case are ignored.
        for (String key : props.keySet()) {
            switch (key) {
                case "value":
                    // When the refresh triggering is not valid for the component
                    if (mListener.isRefreshing() && !mListener.refreshCompValues()) {
                        break;
                    }
                    // Converted to text; null or empty falls through to resetPhotoComp below.
                    photoUrl = ConversionUtils.toText(props.get("value"));
                    if (!TextUtils.isEmpty(photoUrl)) {
                        switch (mType) {
                            case "photoCheck":
                                photoUrl = (String) props.get("value");
                                // The loading state appears only when photoUri is non-null, which
                                // depends on what getUriFromPath returned in preRender or on a
                                // later setPhotoUri.
                                if (photoUri != null) {
                                    iv_photo.setImageResource(R.drawable.progress_animation);
                                    cb_photo.setChecked(true);
                                    setCheckBoxTintAccordingToAppBranding(cb_photo, true);
                                    cb_photo.setPaintFlags(cb_photo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                }
                                break;
                            case "photo":
                                if (photoUri != null) {
                                    rl_edit_pen.setVisibility(View.VISIBLE);
                                    cameraIcon_placeHolder.setImageResource(R.drawable.progress_animation);
                                    tvPlaceholder.setVisibility(View.GONE);
                                }
                                break;
                        }
                        // Local storage is tried first: a record with a Uri is shown directly,
                        // anything else triggers downloadImage.
                        getDataManager().fetchInstanceDetails(photoUrl, new Callback<Media>() {

                            private void displayLocalMedia(Result<Media> result) {
                                Media media = result != null ? result.getValue() : null;
                                if (media != null && media.getUri() != null) {
                                    TimberLogger.logInfo("%s: image is available in local storage: %s", TAG, photoUrl);
                                    displayImage(media.getUri());
                                } else {
                                    TimberLogger.logInfo("%s: image is not available in local storage, downloading from: %s", TAG, photoUrl);
                                    downloadImage();
                                }
                            }

                            @Override
                            public void onSuccess(Result<Media> results) {
                                // mContext is read once into a local; if it is null the result is
                                // dropped with a warning and nothing is shown.
                                Activity context = mContext;
                                if (context == null) {
                                    TimberLogger.logWarning("%s: setProps -- context is null", TAG);
                                    return;
                                }
                                context.runOnUiThread(() -> displayLocalMedia(results));
                            }

                            @Override
                            public void onError(@Nullable String message, @Nullable Throwable cause) {
                                // Only logged; any loading state set above is left as it is.
                                TimberLogger.logError("%s: %s", TAG, message);
                            }
                        });
                    } else {
                        // Reset Photo Comp
                        resetPhotoComp();
                    }
                    break;
                case "heading":
                    setTitle(ConversionUtils.toText(props.get("heading")));
                    break;
                // Applies only to photo; 96 dp is the floor. The cap is (end - start + 1) *
                // cellSize / 1.2 in pixels, compared against the raw value: with cap 200, input
                // 250.0 gives 200 px, input 150.0 gives 150 dp, input 50.0 gives 96 dp.
                case "height":
                    if (!TextUtils.isEmpty(mType) && mType.equals("photo")) {
                        Integer height = 96;
                        // A missing value or one that is not a Double, such as an Integer, falls
                        // back to 96 dp.
                        if (props.get(key) != null && (props.get(key) instanceof Double)) {
                            Double inputHeight = (Double) props.get(key);
                            int maxAllowedHeight = (int) ((end - start + 1) * cellSize / 1.2);
                            if (inputHeight > maxAllowedHeight) {
                                setHeightForView(maxAllowedHeight, false);
                            } else {
                                height = inputHeight.intValue() > height ? inputHeight.intValue() : height;
                                setHeightForView(height, true);
                            }
                        } else {
                            setHeightForView(height, true);
                        }
                    } else {
                        TimberLogger.logWarning("%s : Height parameter cannot be applied to photo check component", TAG);
                    }
                    break;
                case "title":
                    // photo shows the title as placeholder text, photoCheck as the check box
                    // label; the value is cast to String.
                    if (mType.equals("photo")) {
                        tvPlaceholder.setText((String) props.get(key));
                    } else if (mType.equals("photoCheck")) {
                        cb_photo.setText((String) props.get(key));
                    }
                    break;
                case "hidden":
                    Object hidden = props.get("hidden");
                    handleHidden(hidden);
                    break;
                case "enabled":
                    Object enabled = props.get("enabled");
                    // Disabled only when the value converts to false; null or unconvertible values
                    // leave the component enabled.
                    if (ConversionUtils.toBoolean(enabled) != null && !ConversionUtils.toBoolean(enabled)) {
                        view.setEnabled(false);
                        enableComponent(false);
                    } else {
                        view.setEnabled(true);
                        enableComponent(true);
                    }
                    break;
                case "allowCrop":
                    allowCrop = ConversionUtils.toBoolean(props.get("allowCrop"));
                    break;
                // Held raw until setPhotoUri builds a WatermarkModel from it.
                case "watermarkContent":
                    watermarkContent = props.get("watermarkContent");
                    break;
                // Parsed with Gson from a valid JSON string or a JSONObject's text; empty or
                // invalid strings and other types only log and keep any earlier value.
                case "deleteAlertInfo":
                    if (props.get(key) instanceof String) {
                        String deleteAlertInfoString = (String) props.get(key);
                        if (TextUtils.isEmpty(deleteAlertInfoString) || !CommonUtils.isValidJson(deleteAlertInfoString)) {
                            TimberLogger.logWarning("%s: Unable to get delete alert info as the provided string is either null or empty or it's not a valid JSON.", TAG);
                        } else {
                            deleteAlertInfo = new Gson().fromJson(deleteAlertInfoString, AlertInfoModel.class);
                        }
                    } else if (props.get(key) instanceof JSONObject) {
                        deleteAlertInfo = new Gson().fromJson(props.get(key).toString(), AlertInfoModel.class);
                    } else {
                        TimberLogger.logWarning("%s: Unable to get delete alert info as the object is not an instance of String or JSONObject.", TAG);
                    }
                    break;
                // Passed to both the picker bundle and the preview intent.
                case "allowAnnotation":
                    isAnnotationAllowed = ConversionUtils.toBoolean(props.get("allowAnnotation"));
                    break;
            }
        }
    }

    /**
     * photoCheck loads into target, resized to at most 50x50 and never scaled up; photo resizes to
     * the screen width with height 0 so Picasso keeps the aspect ratio. NO_CACHE skips the memory
     * cache, so a file rewritten at the same Uri is read again.
     */
    private void displayImage(Uri data) {
        if (mType.equals("photoCheck")) {
            iv_photo.setPadding(0, 0, 0, 0);
            iv_photo_check_fail.setVisibility(View.GONE);
            iv_photo.setVisibility(View.VISIBLE);
            RequestCreator requestCreator = Picasso.get().load(data);
            requestCreator.resize(50, 50);
            requestCreator.onlyScaleDown();
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.into(target);
        } else {
            cameraIcon_placeHolder.setImageResource(R.drawable.progress_animation);
            tvPlaceholder.setVisibility(View.GONE);
            final RequestCreator requestCreator = Picasso.get().load(data);
            requestCreator.resize(CommonUtils.getScreenWidth(mContext), 0);
            requestCreator.onlyScaleDown();
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            // The camera icon and placeholder text are restored on success and on error; the null
            // checks cover a component destroyed before the load finishes.
            requestCreator.into(iv_photo, new com.squareup.picasso.Callback() {

                @Override
                public void onSuccess() {
                    if (cameraIcon_placeHolder != null && tvPlaceholder != null) {
                        cameraIcon_placeHolder.setImageResource(R.drawable.ic_pho_camera_grey);
                        tvPlaceholder.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (cameraIcon_placeHolder != null && tvPlaceholder != null) {
                        cameraIcon_placeHolder.setImageResource(R.drawable.ic_pho_camera_grey);
                        tvPlaceholder.setVisibility(View.VISIBLE);
                    }
                    new ErrorReporter(TAG, "APP_EXCEPTION", "Exception occurred loading the image to the ImageView", e).handle();
                }
            });
        }
    }

    /**
     * Only photo restyles: a solid grey background while an error shows, the dashed border
     * otherwise; photoCheck keeps only the base behaviour.
     */
    @Override
    public void indicateError(boolean indicate, String message) {
        super.indicateError(indicate, message);
        if (mType.equalsIgnoreCase("photo")) {
            if (indicate) {
                rl_photo.setBackgroundResource(R.drawable.bkg_solid_grey_corner);
            } else {
                rl_photo.setBackgroundResource(R.drawable.background_grey_with_rounded_corners_and_dashed_border);
            }
        }
    }

    /**
     * Offline, the failure state shows at once and the flag is never set. Online, the flag is set
     * and the callback clears it, then on the UI thread shows "mediaUri" or the failure state for
     * "error"; a null map or one with neither key leaves the views unchanged.
     */
    private void downloadImage() {
        if (!CommonUtils.isConnected(mContext)) {
            onImageDownload(false);
            return;
        }
        downloadInProgress = true;
        getDataManager().fetchMedia(id, photoUrl, photoFilePathAndName, 2, new DataSender() {
            @Override
            public void sendData(Map<String, Object> data) {
                downloadInProgress = false;
                Activity context = mContext;
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (data != null && data.containsKey("mediaUri")) {
                                    displayImage((Uri) data.get("mediaUri"));
                                    onImageDownload(true);
                                } else if (data != null && data.containsKey("error")) {
                                    onImageDownload(false);
                                }
                            } catch (Exception e) {
                                // Any exception while showing the result is reported and turned
                                // into the failure state.
                                new ErrorReporter(TAG, "APP_EXCEPTION", "Update photo error", e).handle();
                                onImageDownload(false);
                            }
                        }
                    });
                }
            }
        }, false);
    }

    /**
     * The placeholder is restored only on failure. photoCheck is detected by iv_photo_check_fail
     * being set and swaps thumbnail and fail icon; photo toggles the failure overlay, hides the
     * edit pen and raises rl_photo by componentSubMarginPx in both outcomes.
     */
    private void onImageDownload(boolean isDownloaded) {
        if (!isDownloaded) {
            if (cameraIcon_placeHolder != null && tvPlaceholder != null) {
                cameraIcon_placeHolder.setImageResource(R.drawable.ic_pho_camera_grey);
                tvPlaceholder.setVisibility(View.VISIBLE);
            }
        }
        if (iv_photo_check_fail != null) {
            iv_photo_check_fail.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
            iv_photo.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
        } else {
            rl_fullphoto_fail.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
            rl_edit_pen.setVisibility(View.GONE);
            rl_photo.setElevation(componentSubMarginPx);
        }
    }

    /**
     * The first call clears any failure overlay. A non-null Uri is stored, capture time and
     * location are recorded, the watermark applied when content is set, then shown and passed to
     * mListener.uploadPhoto; null removes the current photo.
     */
    public void setPhotoUri(Uri photoUri) {
        onImageDownload(true);
        if (photoUri != null) {
            this.photoUri = photoUri;
            putCaptureTimeAndLocationForValue();
            if (watermarkContent != null) {
                // Rebuilt on each call from the latest watermarkContent.
                watermarkModel = new WatermarkModel(watermarkContent);
            }
            if (watermarkModel != null) {
                ImageUtils.applyWatermark(mContext, photoUri, watermarkModel);
            }
            switch (mType) {
                case "photoCheck":
                    cb_photo.setChecked(true);
                    cb_photo.setPaintFlags(cb_photo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    setCheckBoxTintAccordingToAppBranding(cb_photo, true);
                    // The previous image is cleared before the spinner is set, so the old
                    // thumbnail does not show during the load.
                    iv_photo.setImageURI(null);
                    iv_photo.setImageResource(R.drawable.progress_animation);
                    iv_photo.setPadding(0, 0, 0, 0);

                    RequestCreator requestCreator = Picasso.get().load(this.photoUri);
                    requestCreator.resize(50, 50);
                    requestCreator.onlyScaleDown();
                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                    requestCreator.into(target);
                    break;
                case "photo":
                    iv_photo.setImageURI(null);
                    cameraIcon_placeHolder.setImageResource(R.drawable.progress_animation);
                    tvPlaceholder.setVisibility(View.GONE);

                    final RequestCreator requestCreator2 = Picasso.get().load(this.photoUri);
                    requestCreator2.resize(CommonUtils.getScreenWidth(mContext), 0);
                    requestCreator2.onlyScaleDown();
                    requestCreator2.memoryPolicy(MemoryPolicy.NO_CACHE);
                    requestCreator2.into(iv_photo, new com.squareup.picasso.Callback() {

                        @Override
                        public void onSuccess() {
                            if (cameraIcon_placeHolder != null && tvPlaceholder != null) {
                                cameraIcon_placeHolder.setImageResource(R.drawable.ic_pho_camera_grey);
                                tvPlaceholder.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (cameraIcon_placeHolder != null && tvPlaceholder != null) {
                                cameraIcon_placeHolder.setImageResource(R.drawable.ic_pho_camera_grey);
                                tvPlaceholder.setVisibility(View.VISIBLE);
                            }
                            new ErrorReporter(TAG, "APP_EXCEPTION", "Exception occurred loading the image to the ImageView", e).handle();
                        }
                    });
                    // The edit pen is shown again, since onImageDownload above hid it.
                    rl_edit_pen.setVisibility(View.VISIBLE);
                    break;
            }
            mListener.uploadPhoto(this.photoUri);
        } else {
            // The URL is captured before photoUrl is emptied below; deletion and removal of the
            // capture data run on a new thread, and their failures are only reported.
            if (!TextUtils.isEmpty(photoUrl)) {
                final String mediaUrlToDelete = photoUrl;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getDataManager().deleteMediaByUrl(mediaUrlToDelete);
                            removeCaptureTimeAndLocationForValue();
                        } catch (Exception e) {
                            new ErrorReporter(TAG, "APP_EXCEPTION", "Exception occurred while deleting media URL.", e).handle();
                        }
                    }
                }).start();
            }
            photoUrl = "";
            // The data context gets an empty value, then the views return to their empty state.
            putValueToDataContext("", true);
            resetPhotoComp();
        }
    }

    /**
     * photo clears the image, hides the pen and sets elevation 0, undoing the raise from
     * onImageDownload; photoCheck restores the camera icon with 8 dp padding, unchecks the box,
     * removes the strike-through and applies the unchecked tint.
     */
    private void resetPhotoComp() {
        switch (mType) {
            case "photo":
                iv_photo.setImageURI(null);
                iv_photo.setImageBitmap(null);
                rl_edit_pen.setVisibility(View.GONE);
                rl_photo.setElevation(0);
                break;
            case "photoCheck":
                iv_photo.setImageURI(null);
                int padding = (int) CommonUtils.dpToPx(mContext, 8);
                iv_photo.setPadding(padding, padding, padding, padding);
                iv_photo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pho_camera_check, null));
                cb_photo.setChecked(false);
                cb_photo.setPaintFlags(cb_photo.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                setCheckBoxTintAccordingToAppBranding(cb_photo, false);
                break;
        }
    }

    /**
     * Updates the UI to reflect the tint based on the app branding.
     */
    private void setCheckBoxTintAccordingToAppBranding(CheckBox checkBox, boolean isChecked) {
        // Tinting needs a BaseActivity; any other activity, or null, only logs and leaves the box
        // untinted.
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).tintCheckBox(checkBox, isChecked);
        } else {
            TimberLogger.logError("%s: Context is null or mContext is not an instance of BaseActivity. Hence, unable to set check box tint according to the app branding.", TAG);
        }
    }

    /**
     * Retry path: the loading state replaces the failure view, then downloadImage refetches with
     * the current photoUrl and storage path.
     */
    public void reloadFromPhotoPicker() {
        switch (mType) {
            case "photo":
                cameraIcon_placeHolder.setImageResource(R.drawable.progress_animation);
                tvPlaceholder.setVisibility(View.GONE);
                if (rl_fullphoto_fail != null) {
                    rl_fullphoto_fail.setVisibility(View.GONE);
                }
                break;
            case "photoCheck":
                iv_photo.setImageURI(null);
                iv_photo.setImageResource(R.drawable.progress_animation);
                iv_photo.setVisibility(View.VISIBLE);
                iv_photo_check_fail.setVisibility(View.GONE);
                break;
        }
        downloadImage();
    }

    /**
     * Picasso load target.
     */
    private Target target = new Target() {
        // target is kept in a field because Picasso keeps only a weak reference to a Target; the
        // loaded thumbnail gets rounded corners from ImageUtils.createRoundedBitmap before it is
        // set.
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (iv_photo != null) {
                iv_photo.setImageDrawable(ImageUtils.createRoundedBitmap(bitmap, 10, mContext));
            } else {
                TimberLogger.logError("%s: iv_photo is null in onBitmapLoaded(), can't setImageDrawable()", TAG);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            //  Intentionally blank
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            //  Intentionally blank
        }
    };
}

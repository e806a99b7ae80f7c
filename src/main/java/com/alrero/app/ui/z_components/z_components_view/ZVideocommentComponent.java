/*
 * Implements a form component that pairs one recorded or picked video with a text comment and
 * stores them in the data context as a map with "media" and "comment" keys. preRender sets
 * defaults and builds local file keys for the thumbnail (media type 4) and the video (media type
 * 9); onRender inflates the layout, wires listeners, applies the static props and adds the view.
 * setProps reads the "value" prop as a Map, a JSON string or a JSONObject, and resolves
 * "thumbnailURL" through the local media cache, falling back to a download. Tapping the body opens
 * a picker when there is no video URL yet, or the player activity when there is. The public
 * setVideoUri and setUrlValue feed new media back in, and each writes the updated value to the
 * data context.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.alrero.app.R;
import com.alrero.app.ui.activities.video_player.VideoPlayerActivity;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import app.analytics.NavigationKt;
import app.util.ErrorReporter;
import app.util.ImageUtils;
import app.util.MediaCaptureUtils;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.instance.dao.Media;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.MediaUtils;

import app.logging.TimberLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ZVideocommentComponent extends ZComponent {

    /**
     * Static, so every instance shares it; it is only assigned in preRender, so any log call
     * before the first preRender prints null as the tag.
     */
    private static String TAG;
    private ProgressBar iv_progress;
    private RelativeLayout rl_video_comment;
    private EditText et_comment;
    private ImageView iv_photo;
    private ImageView iv_photo_error;
    private ImageView iv_preview_video;
    /**
     * Local destination URI derived in preRender from videoFilePathAndName; setVideoUri replaces
     * it with the URI of the newly captured video.
     */
    private Uri videoUri;
    /**
     * Remote URL of the video. Null or empty means no video is attached, which makes a tap open
     * the picker instead of the player.
     */
    private String videoUrl;
    private View view;
    private boolean isGalleryAllowed;
    private boolean isVideoCropAllowed;
    /**
     * Defaults to 60 in preRender; setProps only overrides it with a positive integer.
     */
    private int maxVideoDurationInSec;
    /**
     * Starts as a unique key of media type 9 and is rebuilt from the cached file's name when a
     * cached video is found before playing.
     */
    private String videoFilePathAndName;
    private String thumbnailUrl;
    private View.OnClickListener videoCommentOnClickListener;
    private String comment;
    private String compType;
    public TextWatcher commentTextWatcher;
    private String videoQuality;
    /**
     * Goes through three forms: a unique key from preRender, a URL-based key when "thumbnailURL"
     * arrives, and finally the path of the cached file once the cache lookup succeeds.
     */
    private String thumbnailFilePathAndName;
    private File thumbnailFile;
    private Uri thumbnailUri;
    private AlertInfoModel deleteAlertInfo;

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so a local Target
     * could be collected before the bitmap arrives.
     */
    private final Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // iv_photo is nulled in onDestroy, so a load that finishes after destruction only
            // logs.
            if (iv_photo != null) {
                final ImageView photo = iv_photo;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Rounding with a corner radius of 10 runs on a worker thread so the UI
                        // thread is not blocked by bitmap work.
                        final RoundedBitmapDrawable imageDrawable = ImageUtils.createRoundedBitmap(bitmap, 10, photo.getContext());

                        // The post goes through the view captured before the thread started, so
                        // onDestroy nulling iv_photo while the worker runs does not affect it.
                        photo.post(new Runnable() {
                            @Override
                            public void run() {
                                photo.setImageDrawable(imageDrawable);
                            }
                        });
                    }
                }).start();
            } else {
                TimberLogger.error("%s: iv_photo is null in onBitmapLoaded(), can't setImageDrawable()", TAG);
            }
        }

        // A failed load leaves the current image and icons unchanged.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    public ZVideocommentComponent(Activity context, String id, ZComponent.ComponentDelegate listener, String columnName, boolean isSubComponent, int index) {
        super(context, id, listener, columnName, isSubComponent, index);
    }

    @Override
    public void setProps(Map<String, Object> props) {
        // Keys are handled in the map's iteration order, which matters: the "thumbnailURL" branch
        // reads videoUrl, so if it runs before "value" has set videoUrl, an empty thumbnail URL
        // shows the camera placeholder instead of the error icon.
        for (String key : props.keySet()) {
            switch (key) {
                case "hidden":
                    Object hidden = props.get(key);
                    handleHidden(hidden);
                    break;
                case "enabled":
                    Object enabled = props.get(key);
                    // A missing or unconvertible value counts as enabled; only an explicit false
                    // disables both the root view and the component.
                    if (ConversionUtils.asBoolean(enabled) == null ||
                            ConversionUtils.asBoolean(enabled)) {
                        view.setEnabled(true);
                        enableComponent(true);
                    } else {
                        view.setEnabled(false);
                        enableComponent(false);
                    }
                    break;
                case "maxVideoDuration":
                    // Zero or negative durations are ignored, so the previous value (60 by
                    // default) stays in effect.
                    if (ConversionUtils.asInteger(props.get("maxVideoDuration")) != null) {
                        int maxDuration = ConversionUtils.asInteger(props.get("maxVideoDuration"));
                        if (maxDuration > 0) {
                            maxVideoDurationInSec = maxDuration;
                        }
                    }
                    break;
                case "videoQuality":
                    if (ConversionUtils.asString(props.get("videoQuality")) != null) {
                        videoQuality = ConversionUtils.asString(props.get("videoQuality"));
                    }
                    break;
                case "allowCrop":
                    if (ConversionUtils.asBoolean(props.get("allowCrop")) != null) {
                        isVideoCropAllowed = ConversionUtils.asBoolean(props.get("allowCrop"));
                    }
                    break;
                case "galleryAllowed":
                    if (ConversionUtils.asBoolean(props.get("galleryAllowed")) != null) {
                        isGalleryAllowed = ConversionUtils.asBoolean(props.get("galleryAllowed"));
                    }
                    break;
                case "placeHolder":
                    String placeHolder = (String) props.get("placeHolder");
                    et_comment.setHint(placeHolder);
                    break;
                case "maxLength":
                    Object maxLength = props.get("maxLength");
                    if (ConversionUtils.asInteger(maxLength) != null) {
                        if (ConversionUtils.asInteger(maxLength) > 0) {
                            // The single LengthFilter replaces any filters already on the field
                            // rather than adding to them; non-positive lengths leave the field
                            // unchanged.
                            InputFilter[] maxLengthFilter = new InputFilter[1];
                            maxLengthFilter[0] = new InputFilter.LengthFilter(ConversionUtils.asInteger(maxLength));
                            et_comment.setFilters(maxLengthFilter);
                        }
                    }
                    break;
                case "heading":
                    setTitle(ConversionUtils.asString(props.get(key)));
                    break;
                case "value":
                    // Map form: "media" and "comment" are read independently, and a missing key
                    // leaves the current field untouched.
                    if (props.get(key) instanceof Map) {
                        Map<String, String> value = (Map<String, String>) props.get(key);
                        if (value.containsKey("media")) {
                            videoUrl = value.get("media");
                        } else {
                            TimberLogger.debug("%s: Unable to get the video URL as the Map doesn't contain KEY_MEDIA.", TAG);
                        }
                        if (value.containsKey("comment")) {
                            // The comment is rewritten only when it differs from the trimmed
                            // editor text, so a value equal to what is already typed does not
                            // reset the text and move the cursor.
                            if (!et_comment.getText().toString().trim().equals(value.get("comment"))) {
                                comment = value.get("comment");
                                setComment();
                            }
                        } else {
                            TimberLogger.debug("%s: Unable to get the comment as the Map doesn't contain KEY_COMMENT.", TAG);
                        }
                    } else if (props.get(key) instanceof String) {
                        String value = (String) props.get(key);
                        // The string form is parsed only when it is non-empty valid JSON, and its
                        // top level must be an object; arrays or plain values are only logged.
                        if (!TextUtils.isEmpty(value) && CommonUtils.isValidJson(value)) {
                            try {
                                Object object = new JSONTokener(value).nextValue();
                                if (object instanceof JSONObject) {
                                    JSONObject videoCommentObject = (JSONObject) object;
                                    getVideoCommentFromJsonObject(videoCommentObject);
                                } else {
                                    TimberLogger.debug("%s: Unable to get video comment as the object is not an instance of JSONObject.", TAG);
                                }
                            } catch (JSONException e) {
                                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while parsing video comment JSON.",
                                        e).handle();
                            }
                        }
                    } else if (props.get(key) instanceof JSONObject) {
                        JSONObject videoCommentObject = (JSONObject) props.get(key);
                        getVideoCommentFromJsonObject(videoCommentObject);
                    }
                    break;
                case "thumbnailURL":
                    // While a refresh is running, the thumbnail is re-resolved only if the
                    // listener allows refreshing component values.
                    if (mListener.isRefreshing()) {
                        if (!mListener.refreshCompValues()) {
                            break;
                        }
                    }
                    thumbnailUrl = ConversionUtils.asString(props.get("thumbnailURL"));
                    if (!TextUtils.isEmpty(thumbnailUrl)) {
                        // The key is built from the URL with media type 4, so the download path is
                        // known before the cache lookup returns.
                        final String COMP_VALUE_KEY = getValueKey("thumbnailURL");
                        thumbnailFilePathAndName =
                                MediaUtils.buildKeyForUrl(
                                        thumbnailUrl, true, getDataManager().getMediaRoot(), getDataManager().getMediaFolder(), COMP_VALUE_KEY, 4);
                        // Both callbacks hop to the UI thread because they touch views.
                        getDataManager().getMediaByUrl(thumbnailUrl, new Callback<Media>() {
                            @Override
                            public void onSuccess(Result<Media> result) {
                                mContext.runOnUiThread(() -> handleResult(result));
                            }

                            @Override
                            public void onError(@Nullable String message, @Nullable Throwable e) {
                                TimberLogger.error("%s: %s", TAG, message);
                                mContext.runOnUiThread(() -> togglePreviewVideoIconVisibility(false));
                            }

                            private void handleResult(Result<Media> result) {
                                // A null result, null value or media without a URI all count as
                                // not cached and lead to a download.
                                Media media = (result != null && result.getValue() != null) ? result.getValue() : null;
                                if (media != null && media.getUri() != null) {
                                    File imageFile = new File(media.getUri().getPath());
                                    String filename = imageFile.getName();
                                    // The path is rebuilt from the cached file's own name so that
                                    // thumbnailFile and thumbnailUri point at the file that
                                    // actually exists.
                                    thumbnailFilePathAndName = MediaUtils.buildPath(
                                            getDataManager().getMediaRoot(), getDataManager().getMediaFolder(), filename);
                                    thumbnailFile =
                                            getDataManager().getMediaFile(thumbnailFilePathAndName,
                                                    4,
                                                    false);
                                    thumbnailUri = Uri.fromFile(thumbnailFile);
                                    TimberLogger.info("%s: thumbnail image is available in local storage: %s", TAG, thumbnailUrl);
                                    displayThumbnail();
                                } else {
                                    // Clears the previous image before the download so a stale
                                    // thumbnail is not shown while the progress bar runs.
                                    iv_photo.setImageURI(null);
                                    TimberLogger.info("%s: thumbnail image is not available in local storage, downloading from: %s", TAG, thumbnailUrl);
                                    downloadThumbnail();
                                }

                            }
                        });
                    } else {
                        // With no thumbnail URL, an attached video shows the error icon, while no
                        // video at all restores the camera placeholder; the play icon is hidden in
                        // both cases.
                        TimberLogger.error("%s: The thumbnail URL is null or empty.", TAG);
                        if (!TextUtils.isEmpty(videoUrl)) {
                            iv_photo.setVisibility(View.GONE);
                            iv_photo_error.setVisibility(View.VISIBLE);
                        } else if (TextUtils.isEmpty(thumbnailUrl)) {
                            resetVideoCommentComp();
                            TimberLogger.error("%s: The thumbnail URL and video URL are null or empty.", TAG);
                        }
                        togglePreviewVideoIconVisibility(false);
                    }
                    break;
                case "deleteAlertInfo":
                    // Accepts the alert description either as a JSON string or as a JSONObject,
                    // both mapped to AlertInfoModel through Gson; the result is later passed to
                    // the player.
                    if (props.get(key) instanceof String) {
                        String deleteAlertInfoString = (String) props.get(key);
                        if (!TextUtils.isEmpty(deleteAlertInfoString) && CommonUtils.isValidJson(deleteAlertInfoString)) {
                            Gson gson = new Gson();
                            deleteAlertInfo = gson.fromJson(deleteAlertInfoString, AlertInfoModel.class);
                        } else {
                            TimberLogger.debug("%s: Unable to get delete alert info as the provided string is either null or empty or it's not a valid JSON.", TAG);
                        }
                    } else if (props.get(key) instanceof JSONObject) {
                        JSONObject deleteAlertInfoObject = (JSONObject) props.get(key);
                        Gson gson = new Gson();
                        deleteAlertInfo = gson.fromJson(deleteAlertInfoObject.toString(), AlertInfoModel.class);
                    } else {
                        TimberLogger.debug("%s: Unable to get delete alert info as the object is not an instance of String or JSONObject.", TAG);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean handleIsRequired(Map<String, Object> props) {
        // A missing or false "required" always passes. When required, both a non-empty media URL
        // and a non-empty comment are needed; for example media "x" with comment "" fails and sets
        // the "requiredComment" message.
        Boolean required = ConversionUtils.asBoolean(props.get("required"));
        Object value = getValue();

        if (required != null && required) {
            // A null value fails without setting a message.
            if (value == null) {
                return false;
            }

            String videoUrl = null;
            String comment = null;
            if (value instanceof Map) {
                Map<String, String> valueMap = (Map<String, String>) value;
                if (valueMap.containsKey("media")) {
                    videoUrl = (String) valueMap.get("media");
                } else {
                    TimberLogger.debug("%s: Unable to get the video URL as the Map doesn't contain KEY_MEDIA.", TAG);
                }
                if (valueMap.containsKey("comment")) {
                    comment = (String) valueMap.get("comment");
                } else {
                    TimberLogger.debug("%s: Unable to get the comment as the Map doesn't contain KEY_COMMENT.", TAG);
                }
            } else if (value instanceof JSONObject) {
                JSONObject valueObject = (JSONObject) value;
                // JSONObject form: only "media" and "comment" are read; other keys are skipped,
                // and a failing key is reported without stopping the loop.
                Iterator<String> it = valueObject.keys();
                while (it.hasNext()) {
                    try {
                        String key = it.next();
                        Object object = valueObject.get(key);
                        switch (key) {
                            case "media":
                                videoUrl = ConversionUtils.asString(object);
                                break;
                            case "comment":
                                comment = ConversionUtils.asString(object);
                                break;
                        }
                    } catch (JSONException e) {
                        new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting key/value from JSON object.",
                                e).handle();
                    }
                }
            }
            // The message names what is missing: both, only the media, or only the comment. When
            // both are present, message is left as it was.
            if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(comment)) {
                this.message = getDataManager().getLocalizedString("requiredField");
            } else if (TextUtils.isEmpty(videoUrl)) {
                this.message = getDataManager().getLocalizedString("requiredMedia");
            } else if (TextUtils.isEmpty(comment)) {
                this.message = getDataManager().getLocalizedString("requiredComment");
            }

            return !TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(comment);
        }

        return true;
    }

    @Override
    public void preRender(Activity context, String id, ComponentDelegate listener, String columnName) {
        super.preRender(context, id, listener, columnName);
        TAG = "ZVideocommentComponent";
        // Passed to NavigationKt.openComponent each time the value is written.
        compType = "videocomment";

        /** Default values for video comment component */
        maxVideoDurationInSec = 60;
        videoQuality = "low";
        isGalleryAllowed = false;
        isVideoCropAllowed = false;

        /** Get thumbnail file for video thumbnail */
        thumbnailFilePathAndName = MediaUtils.buildUniqueKey(
                getDataManager().getMediaRoot(),
                getDataManager().getMediaFolder(),
                getValueKey("thumbnailURL"),
                4);
        thumbnailUri = getDataManager().getThumbnailUri(thumbnailFilePathAndName);

        /** Get video file for the recorded video */
        videoFilePathAndName = MediaUtils.buildUniqueKey(
                getDataManager().getMediaRoot(),
                getDataManager().getMediaFolder(),
                valueKey,
                9);
        videoUri = getDataManager().getVideoUri(videoFilePathAndName);
    }

    @Override
    public void onRender() {
        super.onRender();
        // Inflated without a parent; the view is attached later by addNewComponentBodyWithShadow.
        view = mContext.getLayoutInflater().inflate(R.layout.component_video_comment, null);
        rl_video_comment = view.findViewById(R.id.rl_video_comment);
        et_comment = view.findViewById(R.id.et_comment);
        iv_preview_video = view.findViewById(R.id.iv_preview_video);
        iv_photo = view.findViewById(R.id.iv_photo);
        iv_photo_error = view.findViewById(R.id.iv_photo_error);
        iv_progress = view.findViewById(R.id.iv_progress);

        // Listeners must be set before setProps: setComment called from the "value" prop changes
        // the editor text, which triggers the text watcher and schedules a data-context write 400
        // ms later.
        setActionListeners();
        setProps(staticProps);
        refreshComponent();
        addNewComponentBodyWithShadow(view);

        // Turns focusability back on, undoing removeEditTextCursor. Returning false lets the
        // EditText handle the touch normally.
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
     * Any exception from the delete is reported and swallowed, so a failed delete does not break
     * the caller.
     */
    private void deleteMediaUrl(String url) {
        try {
            getDataManager().deleteMediaByUrl(url);
        } catch (Exception exception) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Exception occurred while deleting media URL.",
                    exception).handle();
        }
    }

    private void deleteMediaFromDatabase(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Empty URLs are ignored; the delete itself runs on the data manager's background
        // executor.
        getDataManager().getBackgroundExecutor().execute(() -> deleteMediaUrl(url));
    }

    private void displayThumbnail() {
        // With no thumbnail URI nothing changes, including the play icon.
        if (thumbnailUri != null) {
            iv_photo.setPadding(0, 0, 0, 0);
            RequestCreator creator = Picasso.get().load(thumbnailUri);
            // Skips Picasso's memory cache, so a thumbnail file rewritten at the same URI is read
            // from disk instead of served from an older cached copy.
            creator.memoryPolicy(MemoryPolicy.NO_CACHE);
            creator.into(target);
            togglePreviewVideoIconVisibility(true);
        }
    }

    /**
     * Synchronous variant used right after capture: the bitmap is already in memory, so it is
     * rounded and set on the calling thread.
     */
    private void displayThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            iv_photo.setPadding(0, 0, 0, 0);
            iv_photo.setImageURI(null);
            RoundedBitmapDrawable imageDrawable = ImageUtils.createRoundedBitmap(bitmap, 10, mContext);
            iv_photo.setImageDrawable(imageDrawable);
        }
    }

    private void downloadThumbnail() {
        // Without both a URL and a target path, no download starts and the progress bar stays
        // hidden.
        if (!TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(thumbnailFilePathAndName)) {
            iv_progress.setVisibility(View.VISIBLE);
            iv_photo.setVisibility(View.GONE);
            // The result map is delivered to onThumbnailDownloaded, which moves handling to the UI
            // thread.
            getDataManager().downloadMedia(
                    id, thumbnailUrl, thumbnailFilePathAndName, 4, resultMap -> onThumbnailDownloaded(resultMap), false);
        }
    }

    private void onThumbnailDownloaded(Map resultMap) {
        // Without an activity the result is dropped, because every step after this touches views.
        if (mContext != null) {
            mContext.runOnUiThread(() -> handleThumbnailDownloadResult(resultMap));
        }
    }

    /**
     * Success ("mediaUri") shows the thumbnail, re-reads it as a bitmap, saves it to the thumbnail
     * path and shows the photo. The errors "FILE_SIZE_TOO_LARGE" and "FAILED_TO_DOWNLOAD_MEDIA",
     * or a null map, show the error icon. Any other error string only hides the progress bar.
     */
    private void handleThumbnailDownloadResult(Map resultMap) {
        try {
            iv_progress.setVisibility(View.GONE);
            if (iv_photo != null) {
                iv_photo.setVisibility(View.VISIBLE);
            }
            if (resultMap != null && resultMap.containsKey("mediaUri")) {
                thumbnailUri = (Uri) resultMap.get("mediaUri");
                displayThumbnail();
                Bitmap bitmap = getDataManager().getBitmapFromUri(thumbnailUri);
                saveThumbnailToInternalStorage(bitmap);
                toggleThumbnailDownloadErrorLayoutVisibility(true);
            } else if (resultMap != null && resultMap.containsKey("error") && resultMap.get("error") instanceof String) {
                if ("FILE_SIZE_TOO_LARGE".equals(resultMap.get("error")) ||
                        "FAILED_TO_DOWNLOAD_MEDIA".equals(resultMap.get("error"))) {
                    toggleThumbnailDownloadErrorLayoutVisibility(false);
                }
            } else if (resultMap == null) {
                toggleThumbnailDownloadErrorLayoutVisibility(false);
            }
        } catch (Exception e) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while downloading thumbnail.",
                    e).handle();
        }
    }

    /**
     * Keys other than "media" and "comment" are ignored. The comment reaches the editor only if it
     * is non-empty, because setComment skips empty text.
     */
    private void getVideoCommentFromJsonObject(JSONObject videoCommentObject) {
        Iterator<String> it = videoCommentObject.keys();
        while (it.hasNext()) {
            try {
                String key = it.next();
                Object object = videoCommentObject.get(key);
                switch (key) {
                    case "media":
                        videoUrl = ConversionUtils.asString(object);
                        break;
                    case "comment":
                        comment = ConversionUtils.asString(object);
                        setComment();
                        break;
                }
            } catch (JSONException e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting key/value from JSON object.",
                        e).handle();
            }
        }
    }

    /**
     * Builds the picker arguments. The delete option is off because there is nothing to delete
     * yet, and the pre-built video and thumbnail keys are passed along with the current limits.
     */
    private void handleWhenVideoUrlIsEmpty(boolean isGalleryAllowed) {
        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_FILE_PATH_AND_NAME", videoFilePathAndName);
        bundle.putBoolean("IS_GALLERY_ALLOWED", isGalleryAllowed);
        bundle.putBoolean("SHOULD_SHOW_DELETE_OPTION", false);
        bundle.putBoolean("SHOULD_PICK_VIDEO", true);
        bundle.putInt("MAX_VIDEO_DURATION_IN_SEC", maxVideoDurationInSec);
        bundle.putString("VIDEO_QUALITY", videoQuality);
        bundle.putBoolean("IS_VIDEO_CROP_ALLOWED", isVideoCropAllowed);
        bundle.putString("THUMBNAIL_FILE_PATH_AND_NAME", thumbnailFilePathAndName);
        mListener.showPickerDialog(id, bundle);
    }

    /**
     * Runs on the thread started in putVideoCommentToDataContext. Both fields must be exactly "",
     * which is what nulls become when the map is built, before capture time and location are
     * removed.
     */
    private void removeCaptureTimeIfEmpty(Map videoComment) {
        if (Objects.equals(videoComment.get("media"), "") &&
                Objects.equals(videoComment.get("comment"), "")) {
            removeCaptureTimeAndLocationForValue();
        }
    }

    /**
     * Stores the trimmed text immediately on an editor action. Returning false leaves the action
     * to the default handling.
     */
    private boolean onCommentEditorAction(TextView v, int actionId, KeyEvent event) {
        if (et_comment != null) {
            comment = et_comment.getText().toString().trim();
            putVideoCommentToDataContext();
        }
        return false;
    }

    /**
     * Clears any shown error first. With no video URL the picker opens; otherwise the cached file
     * is looked up so the player gets a local path when one exists.
     */
    private void onVideoCommentClick(View view) {
        if (CommonUtils.isClickAllowed()) {
            mListener.handleInputComponentCursor();
            indicateError(false, "");
            if (TextUtils.isEmpty(videoUrl)) {
                handleWhenVideoUrlIsEmpty(isGalleryAllowed);
            } else {
                getDataManager().getMediaByUrl(videoUrl, new Callback<Media>() {
                    @Override
                    public void onSuccess(Result<Media> result) {
                        mContext.runOnUiThread(() -> handleResult(result));
                    }

                    @Override
                    public void onError(@Nullable String message, @Nullable Throwable e) {
                        TimberLogger.error("%s: %s", TAG, message);
                    }

                    private void handleResult(Result<Media> result) {
                        Media media = (result != null && result.getValue() != null) ? result.getValue() : null;
                        if (media != null && media.getUri() != null) {
                            File videoFile = new File(media.getUri().getPath());
                            String filename = videoFile.getName();
                            // If the video is not cached, the existing videoFilePathAndName from
                            // preRender is passed on unchanged.
                            videoFilePathAndName = MediaUtils.buildPath(
                                    getDataManager().getMediaRoot(), getDataManager().getMediaFolder(), filename);
                        }
                        // The listener is told which component and file are being played, so the
                        // later activity result can be matched back to this component.
                        mListener.setId(id);
                        mListener.setVideoFilePathAndName(videoFilePathAndName);
                        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videoFilePathAndName", videoFilePathAndName);
                        bundle.putString("videoUrl", videoUrl);
                        bundle.putString("thumbnailFilePathAndName", thumbnailFilePathAndName);
                        bundle.putString("thumbnailUrl", thumbnailUrl);
                        bundle.putBoolean("isGalleryAllowed", isGalleryAllowed);
                        bundle.putInt("maxVideoDuration", maxVideoDurationInSec);
                        bundle.putString("videoQuality", videoQuality);
                        bundle.putBoolean("isVideoCropAllowed", isVideoCropAllowed);
                        bundle.putSerializable("deleteAlertInfo", deleteAlertInfo);
                        intent.putExtras(bundle);
                        // Request code 2 identifies this player launch in the activity's result
                        // handling.
                        mContext.startActivityForResult(intent, 2);
                    }
                });
            }
        }
    }

    /**
     * putValueToDataContext writes under valueKey, so the key is switched to the thumbnail key for
     * one write. It is then set to the "value" key, not to whatever it was before.
     */
    private void putThumbnailUrlToDataContext(String thumbnailUrl) {
        valueKey = getValueKey("thumbnailURL");
        putValueToDataContext(thumbnailUrl, false);
        valueKey = getValueKey("value");
    }

    private void putVideoCommentToDataContext() {
        // Nothing is written when both parts are null. Otherwise nulls become "", so videoUrl null
        // with comment "hi" writes {"media": "", "comment": "hi"}.
        if (comment == null && videoUrl == null) {
            return;
        }
        // Get video comment map from user input URL & comment
        Map videoComment = new HashMap();
        videoComment.put("media", videoUrl == null ? "" : videoUrl);
        videoComment.put("comment", comment == null ? "" : comment);
        NavigationKt.openComponent(mContext, compType);
        putValueToDataContext(videoComment, true);
        // The capture-time cleanup runs off the UI thread, after the value has been written.
        new Thread(() -> removeCaptureTimeIfEmpty(videoComment)).start();
    }

    private void resetVideoCommentComp() {
        // The placeholder icon gets 8 dp of padding, which displayThumbnail resets to zero when a
        // real thumbnail is shown.
        final int padding = (int) CommonUtils.dpToPx(mContext, 8);
        iv_photo.setPadding(padding, padding, padding, padding);
        iv_photo.setImageURI(null);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_mov_camera_black, null);
        iv_photo.setImageDrawable(drawable);
    }

    /**
     * Writes the bitmap over the file at thumbnailUri's path; a null URI or bitmap does nothing.
     */
    private void saveThumbnailToInternalStorage(Bitmap bitmap) {
        if (thumbnailUri != null && bitmap != null) {
            File thumbnailFile = new File(thumbnailUri.getPath());
            getDataManager().saveBitmapToFile(thumbnailFile, bitmap);
        }
    }

    private void setActionListeners() {
        setVideoCommentOnClickListener();
        setCommentEditorActionListener();
        setCommentTextWatcher();
    }

    /**
     * An empty or null comment never clears the editor; only non-empty text replaces it, with the
     * cursor moved to the end.
     */
    private void setComment() {
        if (!TextUtils.isEmpty(comment)) {
            et_comment.setText(comment);
            et_comment.setSelection(et_comment.length());
        }
    }

    private void setCommentEditorActionListener() {
        TextView.OnEditorActionListener onEditorActionListener =
                (v, actionId, event) -> onCommentEditorAction(v, actionId, event);
        et_comment.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Debounces comment writes: each edit cancels the pending write in beforeTextChanged and
     * reposts it 400 ms later in afterTextChanged. Typing "abc" quickly therefore produces one
     * write of "abc" once typing pauses for 400 ms.
     */
    private void setCommentTextWatcher() {
        commentTextWatcher = new TextWatcher() {
            public Runnable runnable;
            // The no-argument Handler binds to the looper of the thread that creates the watcher,
            // which is the UI thread during onRender, so the write runs there.
            public final Handler handler = new Handler();

            {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroy nulls et_comment, a still-pending write does nothing.
                        if (et_comment != null) {
                            comment = et_comment.getText().toString().trim();
                            putVideoCommentToDataContext();
                        }
                    }
                };
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CommonUtils.isClickAllowed();
                // Any edit clears the shown error right away, before the debounced write.
                indicateError(false, "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.postDelayed(runnable, 400);
            }
        };

        et_comment.addTextChangedListener(commentTextWatcher);
    }

    private void setVideoCommentOnClickListener() {
        videoCommentOnClickListener = view -> onVideoCommentClick(view);
        rl_video_comment.setOnClickListener(videoCommentOnClickListener);
    }

    private void togglePreviewVideoIconVisibility(boolean visible) {
        iv_preview_video.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is inverted relative to the error icon: true hides the error icon and shows the
     * photo, false shows the error icon and hides the photo.
     */
    private void toggleThumbnailDownloadErrorLayoutVisibility(boolean hidden) {
        iv_photo_error.setVisibility(hidden ? View.GONE : View.VISIBLE);
        iv_photo.setVisibility(hidden ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // The null checks in the Picasso target, the debounced runnable and onThumbnailDownloaded
        // depend on these fields being cleared here.
        rl_video_comment = null;
        et_comment = null;
        iv_photo = null;
        videoUrl = null;
        videoUri = null;
        view = null;
        videoFilePathAndName = null;
        iv_photo_error = null;
        videoCommentOnClickListener = null;
        deleteAlertInfo = null;
        comment = null;
        commentTextWatcher = null;
        videoQuality = null;
        thumbnailFilePathAndName = null;
        thumbnailUri = null;
        thumbnailUrl = null;
        thumbnailFile = null;
        super.onDestroy();
    }

    /* removes the cursor from the comment input */
    public void removeEditTextCursor() {
        // Only focusability is cleared; the touch listener set in onRender turns it back on at the
        // next touch.
        et_comment.setFocusableInTouchMode(false);
        et_comment.setFocusable(false);
    }

    /* public setters */

    public void setUrlValue(String url, int mediaFileType) {
        // Type 4 stores a thumbnail URL under its own key. Type 9 stores the video URL and
        // re-reads the editor text, so the current comment is written with it. Other types are
        // ignored.
        if (mediaFileType == 4) {
            thumbnailUrl = url;
            putThumbnailUrlToDataContext(url);
        } else if (mediaFileType == 9) {
            videoUrl = url;
            comment = et_comment.getText().toString().trim();
            putVideoCommentToDataContext();
        }
    }

    public void setVideoUri(Uri videoUri) {
        if (videoUri != null) {
            this.videoUri = videoUri;
            // On the capture path, capture time and location are recorded before the thumbnail is
            // generated and both uploads are started.
            putCaptureTimeAndLocationForValue();
            // Creates a MICRO_KIND thumbnail from the new video. It is shown, saved over the file
            // at thumbnailUri, and that URI is uploaded just before the video.
            Bitmap bitmap = MediaCaptureUtils.getVideoThumbnail(videoUri, MediaStore.Video.Thumbnails.MICRO_KIND);
            displayThumbnail(bitmap);
            saveThumbnailToInternalStorage(bitmap);
            togglePreviewVideoIconVisibility(true);
            toggleThumbnailDownloadErrorLayoutVisibility(true);
            mListener.uploadPhoto(thumbnailUri);
            mListener.uploadVideo(videoUri);
        } else {
            // On the removal path, cached records for both URLs are deleted in the background
            // before the fields are cleared.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                deleteMediaFromDatabase(thumbnailUrl);
            }

            if (!TextUtils.isEmpty(videoUrl)) {
                deleteMediaFromDatabase(videoUrl);
            }

            // Set to "" rather than null so putVideoCommentToDataContext still writes. With an
            // empty comment this writes {"media": "", "comment": ""}, which also clears the
            // capture time and location.
            thumbnailUrl = "";
            videoUrl = "";

            putThumbnailUrlToDataContext("");
            putVideoCommentToDataContext();
            togglePreviewVideoIconVisibility(false);
            // Restores the padded camera placeholder in place of the removed thumbnail.
            resetVideoCommentComp();
        }
    }
}

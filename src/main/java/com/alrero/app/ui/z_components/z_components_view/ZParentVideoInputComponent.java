/*
 * Drives a form field that records or picks a video and shows its thumbnail, in one of two layouts
 * chosen by the subtype "videoInput" or "videoInputCheck". preRender sets defaults and local
 * storage keys. onRender then inflates the layout, wires clicks, applies props and attaches the
 * view. A tap opens the picker dialog while there is no video URL; otherwise it resolves the
 * cached file and launches VideoPlayerActivity. setVideoUri and setUrlValue feed new or cleared
 * media back in. Thumbnails come from local storage, or are downloaded and then rendered through
 * Picasso into a retained Target. Both paths write into the shared URL, path and Uri fields.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import app.util.ErrorReporter;
import app.util.ImageUtils;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.instance.dao.Media;
import app.util2.ConversionUtils;
import app.util2.MediaUtils;
import app.util2.CommonUtils;
import app.util.MediaCaptureUtils;
import app.analytics.NavigationKt;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

import app.logging.Logger;

/**
 * Behaviour forks on componentSubType throughout; each switch handles only "videoInput" and
 * "videoInputCheck", and the toggle helpers compare with equalsIgnoreCase instead of switching.
 */
public class ZParentVideoInputComponent extends ZComponent {
    /**
     * Static but assigned in preRender, so it is shared by every instance and stays null until the
     * first preRender runs.
     */
    private static String TAG;
    /**
     * Root of the inflated layout; setProps enables or disables it directly for the "enabled"
     * prop.
     */
    private View view;

    // Objects
    private RelativeLayout rl_video_input;
    /**
     * Bound only in the "videoInput" layout; it shows the title and is hidden once a video is
     * present.
     */
    private TextView tv_placeholder;
    /**
     * iv_thumbnail is bound in both layouts; iv_thumbnail_download_error only in "videoInputCheck"
     * and iv_preview_video only in "videoInput".
     */
    private ImageView iv_thumbnail, iv_thumbnail_download_error, iv_preview_video;
    /**
     * Given the same click listener as the input, so tapping the error panel takes the same path
     * as tapping the field.
     */
    private RelativeLayout rl_thumbnail_download_error;
    private TextView tv_thumbnail_download_error_message;
    /**
     * Both this container and the checkbox below exist only in the "videoInputCheck" layout.
     */
    private RelativeLayout rl_video_input_check;
    private CheckBox cb_video_done;

    // Properties
    private String componentSubType;
    /**
     * An empty videoUrl decides the tap path: picker when empty, player when set.
     * videoFilePathAndName is the local storage key, rebuilt from the cached file's name when
     * media is fetched.
     */
    private String videoUrl, videoFilePathAndName;
    /**
     * Uploaded through mListener.uploadVideo in setVideoUri; setProps replaces it only when the
     * derived local file exists.
     */
    private Uri videoUri;
    private File videoFile;
    /**
     * thumbnailUrl is written under the "thumbnailURL" value key. thumbnailFilePathAndName and
     * thumbnailUri name the local file where saveThumbnailToInternalStorage writes bitmaps.
     */
    private String thumbnailUrl, thumbnailFilePathAndName;
    private Uri thumbnailUri;
    private File thumbnailFile;
    /**
     * Defaults to 60 in preRender; setProps overrides it only with a positive integer.
     */
    private int maxVideoDurationInSec;
    /**
     * Not interpreted here; passed unchanged to both the picker dialog and the player.
     */
    private String videoQuality;
    private boolean isGalleryAllowed;
    private boolean isVideoCropAllowed;
    /**
     * One listener instance, attached to every clickable container of the active layout.
     */
    private View.OnClickListener videoInputOnClickListener;
    /**
     * Parsed from the "deleteAlertInfo" prop and passed to the player; it stays null when the prop
     * is absent or unparsable.
     */
    private AlertInfoModel deleteAlertInfo;

    /**
     * No field setup happens here; defaults and storage keys are assigned in preRender.
     */
    public ZParentVideoInputComponent(
            Activity mContext,
            String id,
            ComponentDelegate mListener,
            String columnName,
            String subType,
            boolean isSubComponent,
            int index
    ) {
        super(mContext, id, mListener, columnName, subType, isSubComponent, index);
    }

    /**
     * Runs the base preRender first, then sets defaults that setProps may later override.
     */
    @Override
    public void preRender(Activity mContext, String id, ComponentDelegate mListener, String columnName) {
        super.preRender(mContext, id, mListener, columnName);

        TAG = "ZParentVideoInputComponent";

        // Components
        componentSubType = (String) this.subType;

        // Properties
        maxVideoDurationInSec = 60;
        videoQuality = "low";
        isGalleryAllowed = false;
        isVideoCropAllowed = false;
        // Uses the thumbnail's own value key with type 4, while the video key below uses valueKey
        // with type 9. The picker therefore has distinct target paths before any URL exists.
        thumbnailFilePathAndName = MediaUtils.buildUniqueKey(
                getDataManager().getProjectId(),
                getDataManager().getLoginId(),
                getValueKey("thumbnailURL"),
                4
        );
        thumbnailUri = getDataManager().getUriFromPath(thumbnailFilePathAndName);
        videoFilePathAndName = MediaUtils.buildUniqueKey(
                getDataManager().getProjectId(),
                getDataManager().getLoginId(),
                valueKey,
                9
        );
        videoUri = getDataManager().getVideoUri(videoFilePathAndName);
    }

    /**
     * Order matters: views must be inflated before setActionListeners binds to them, and setProps
     * writes into those widgets before the body is attached.
     */
    @Override
    public void onRender() {
        super.onRender();

        switch (componentSubType) {
            case "videoInput":
                // Objects
                view = mContext.getLayoutInflater().inflate(R.layout.component_video_input, null);
                rl_video_input = view.findViewById(R.id.rl_video_input);
                tv_placeholder = view.findViewById(R.id.tv_placeholder);
                iv_thumbnail = view.findViewById(R.id.iv_thumbnail);
                rl_thumbnail_download_error = view.findViewById(R.id.rl_thumbnail_download_error);
                tv_thumbnail_download_error_message = view.findViewById(R.id.tv_thumbnail_download_error_message);
                iv_preview_video = view.findViewById(R.id.iv_preview_video);

                // Width spans the occupied cells, e.g. start 0, end 3, cellSize 90 gives (3 - 0 +
                // 1) * 90 = 360 px.
                int widthPx = (end - start + 1) * cellSize;
                // Fixed 1.2:1 aspect ratio, truncated to an int: 360 / 1.2 gives 300 px.
                int heightPx = (int) (widthPx / 1.2);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPx, heightPx);
                // The same params go to the thumbnail and the error panel, so the error panel
                // covers exactly the thumbnail's area.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                iv_thumbnail.setLayoutParams(layoutParams);
                rl_thumbnail_download_error.setLayoutParams(layoutParams);
                break;

            case "videoInputCheck":
                // Objects
                view = mContext.getLayoutInflater().inflate(R.layout.component_video_input_check, null);
                rl_video_input_check = view.findViewById(R.id.rl_video_input_check);
                cb_video_done = view.findViewById(R.id.cb_video_done);
                iv_thumbnail = view.findViewById(R.id.iv_thumbnail);
                iv_thumbnail_download_error = view.findViewById(R.id.iv_thumbnail_download_error);
                break;
        }

        // Observers
        setActionListeners();

        // Props
        setProps(staticProps);
        // Runs after props so the refresh sees the URLs and settings setProps just stored.
        refreshComponent();

        // Views
        switch (componentSubType) {
            case "videoInput":
                addNewComponentBody(view, false);
                break;

            case "videoInputCheck":
                addNewComponentBodyWithShadow(view);
                break;
        }
    }

    /**
     * In "videoInput" both the input and the error panel react; in "videoInputCheck" only the
     * outer container does.
     */
    private void setActionListeners() {
        videoInputOnClickListener = (v) -> onVideoInputClicked(v);

        switch (componentSubType) {
            case "videoInput":
                rl_video_input.setOnClickListener(videoInputOnClickListener);
                rl_thumbnail_download_error.setOnClickListener(videoInputOnClickListener);
                break;

            case "videoInputCheck":
                rl_video_input_check.setOnClickListener(videoInputOnClickListener);
                break;
        }
    }

    /**
     * urlType 4 stores a thumbnail URL and 9 a video URL, matching the type numbers used when
     * building the storage keys; any other value is ignored.
     */
    public void setUrlValue(String url, int urlType) {
        if (url != null) {
            subType.equals("videoInput");
        }

        if (urlType == 4) {
            thumbnailUrl = url;
            // Goes through the valueKey swap so the thumbnail URL lands under the "thumbnailURL"
            // key, not the main value.
            putThumbnailUrlToDataContext(url);

        } else if (urlType == 9) {
            videoUrl = url;

            // The video branch also reports the lowercased subtype to NavigationKt. It writes with
            // flag true, whereas the thumbnail write passes false.
            NavigationKt.openComponent(mContext, componentSubType.toLowerCase());
            putValueToDataContext(videoUrl, true);
        }
    }

    /**
     * A non-null Uri installs a new video. Null clears both URLs, deletes their media records in
     * the background and resets the layout.
     */
    public void setVideoUri(Uri videoUri) {
        if (videoUri != null) {
            this.videoUri = videoUri;

            // Records capture time and location for the value before any UI or upload work.
            putCaptureTimeAndLocationForValue();

            Bitmap thumbnailBitmap = null;

            switch (componentSubType) {
                case "videoInput":
                    // MINI_KIND yields a larger thumbnail than MICRO_KIND, matching the larger
                    // "videoInput" preview versus the small check-row image.
                    thumbnailBitmap = MediaCaptureUtils.getVideoThumbnail(videoUri, MediaStore.Images.Thumbnails.MINI_KIND);
                    break;

                case "videoInputCheck":
                    thumbnailBitmap = MediaCaptureUtils.getVideoThumbnail(videoUri, MediaStore.Images.Thumbnails.MICRO_KIND);
                    break;
            }

            // Both helpers skip a null bitmap, so a failed extraction leaves the current image and
            // file untouched.
            displayThumbnail(thumbnailBitmap);
            // Written to the file at thumbnailUri, which is then the file uploaded below.
            saveThumbnailToInternalStorage(thumbnailBitmap);

            // Reset thumbnail layout
            toggleThumbnailDownloadErrorLayoutVisibility(true);

            // Toggle preview video icon
            togglePreviewVideoIconVisibility(true);

            // Thumbnail upload is requested before the video upload.
            mListener.uploadPhoto(thumbnailUri);
            mListener.uploadVideo(videoUri);
            switch (componentSubType) {
                case "videoInputCheck":
                    setVideoInputCheckbox(true);
                    break;
            }

        } else {
            // Each URL is passed into the background task before the fields are blanked below, so
            // the deletion still sees the old value.
            if (!TextUtils.isEmpty(thumbnailUrl))
                deleteMediaFromDatabase(thumbnailUrl);
            if (!TextUtils.isEmpty(videoUrl))
                deleteMediaFromDatabase(videoUrl);
            // Set to "" rather than null so later taps test empty and open the picker again.
            videoUrl = "";
            thumbnailUrl = "";

            putThumbnailUrlToDataContext("");
            putValueToDataContext(videoUrl, true);

            switch (componentSubType) {
                case "videoInput":
                    resetVideoInput();

                    // Toggle preview video icon
                    togglePreviewVideoIconVisibility(false);
                    break;

                case "videoInputCheck":
                    resetVideoInputCheck();
                    setVideoInputCheckbox(false);
                    break;
            }
        }
    }

    /**
     * putValueToDataContext writes under valueKey, so the key is pointed at the thumbnail slot for
     * one write. Afterwards it is set to getValueKey("value"), not to whatever it held before.
     */
    private void putThumbnailUrlToDataContext(String url) {
        // Replace value key
        valueKey = getValueKey("thumbnailURL");

        // Put thumbnail URL
        putValueToDataContext(url, false);

        // Replace value key
        valueKey = getValueKey("value");
    }

    /**
     * Cursor handling runs before the click throttle, so even throttled taps reach mListener.
     */
    private void onVideoInputClicked(View view) {
        mListener.handleInputComponentCursor();
        if (!CommonUtils.isClickAllowed()) {
            return;
        }

        // Error - indicate
        indicateError(false, "");

        // Reads the field, so a URL set by props or setUrlValue after render changes which path
        // runs.
        if (TextUtils.isEmpty(videoUrl)) {
            handleWhenVideoUrlIsEmpty(isGalleryAllowed);

        } else {
            // Fetch video (cached) from internal storage
            getDataManager().fetchMedia(videoUrl, new Callback<Media>() {
                @Override
                public void onSuccess(Result<Media> data) {
                    // Unwraps the result null-safely; a missing Result or value is treated like no
                    // cached media.
                    Media mediaData = data != null && data.getValue() != null ? data.getValue() : null;
                    if (mediaData != null && mediaData.getUri() != null) {
                        File file = new File(mediaData.getUri().getPath());
                        // Only rebuilt when cached media exists; otherwise the key from preRender
                        // or setProps is sent.
                        videoFilePathAndName = MediaUtils.buildPath(
                                getDataManager().getProjectId(),
                                getDataManager().getLoginId(),
                                file.getName()
                        );
                    }

                    // Set ID, video file path and name
                    mListener.setId(id);
                    // Listener receives id and path before the player starts, so they are known
                    // when the result arrives.
                    mListener.setVideoFilePathAndName(videoFilePathAndName);

                    // Build the intent
                    Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                    // Built at tap time, so the player always gets the current settings, including
                    // prop changes made after render.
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

                    // Start activity
                    mContext.startActivityForResult(intent, 2);
                }

                @Override
                public void onError(@Nullable String message, @Nullable Throwable cause) {
                    // A failed fetch only logs; the player is not opened.
                    Logger.error("%s: %s", TAG, message);
                }
            });
        }
    }

    private void resetVideoInput() {
        iv_thumbnail.setImageURI(null);
        iv_thumbnail.setImageBitmap(null);

        // Drops the elevation that toggleThumbnailDownloadErrorLayoutVisibility raises.
        rl_video_input.setElevation(0);
    }

    private void resetVideoInputCheck() {
        // Reset thumbnail
        int padding = (int) CommonUtils.dpToPx(mContext, 8);
        iv_thumbnail.setPadding(padding, padding, padding, padding);
        iv_thumbnail.setImageURI(null);
        iv_thumbnail.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_mov_camera_black, null));
    }

    /**
     * Only keys present in props are applied; absent ones keep their current values.
     */
    @Override
    public void setProps(Map<String, Object> props) {
        for (String propsKey : props.keySet()) {
            switch (propsKey) {
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;

                case "enabled":
                    Object enabled = props.get("enabled");
                    // Only an explicit false disables; null or an unconvertible value enables,
                    // e.g. "enabled": null leaves the field usable.
                    if (ConversionUtils.toBoolean(enabled) != null && !ConversionUtils.toBoolean(enabled)) {
                        view.setEnabled(false);
                        enableComponent(false);
                    } else {
                        view.setEnabled(true);
                        enableComponent(true);
                    }
                    break;

                case "heading":
                    String heading = ConversionUtils.toStringValue(props.get("heading"));
                    setTitle(heading);
                    break;

                case "title":
                    String title = ConversionUtils.toStringValue(props.get("title"));
                    switch (componentSubType) {
                        case "videoInput":
                            tv_placeholder.setText(title);
                            break;

                        case "videoInputCheck":
                            cb_video_done.setText(title);
                            break;
                    }
                    break;

                case "galleryAllowed":
                    // An unconvertible value leaves the previous setting; the same holds for
                    // allowCrop and videoQuality below.
                    if (ConversionUtils.toBoolean(props.get("galleryAllowed")) != null)
                        isGalleryAllowed = ConversionUtils.toBoolean(props.get("galleryAllowed"));
                    break;

                case "allowCrop":
                    if (ConversionUtils.toBoolean(props.get("allowCrop")) != null)
                        isVideoCropAllowed = ConversionUtils.toBoolean(props.get("allowCrop"));
                    break;

                case "maxVideoDuration":
                    if (ConversionUtils.toInteger(props.get("maxVideoDuration")) != null) {
                        int maxVideoDuration = ConversionUtils.toInteger(props.get("maxVideoDuration"));
                        // Zero or negative values are ignored, e.g. 0 keeps the default of 60
                        // seconds.
                        if (maxVideoDuration > 0)
                            maxVideoDurationInSec = maxVideoDuration;
                    }
                    break;

                case "videoQuality":
                    if (ConversionUtils.toStringValue(props.get("videoQuality")) != null)
                        videoQuality = ConversionUtils.toStringValue(props.get("videoQuality"));
                    break;

                case "value":
                    // During a refresh the value is skipped unless mListener asks for component
                    // values to be refreshed.
                    if (mListener.isRefreshing() && !mListener.refreshCompValues())
                        break;

                    // May be null; TextUtils.isEmpty treats null and "" alike below.
                    videoUrl = ConversionUtils.toStringValue(props.get("value"));
                    if (!TextUtils.isEmpty(videoUrl)) {
                        switch (componentSubType) {
                            case "videoInput":
                                togglePreviewVideoIconVisibility(true);
                                break;

                            case "videoInputCheck":
                                setVideoInputCheckbox(true);
                                break;
                        }

                        // Derives the local key from the URL so an already downloaded file can be
                        // found.
                        videoFilePathAndName = MediaUtils.buildKeyForUrl(
                                videoUrl,
                                true,
                                getDataManager().getProjectId(),
                                getDataManager().getLoginId(),
                                valueKey,
                                9
                        );
                        videoFile = getDataManager().getFile(
                                videoFilePathAndName,
                                9,
                                false
                        );
                        // If the file is not on disk, videoUri keeps its previous value.
                        if (videoFile.exists())
                            videoUri = Uri.fromFile(videoFile);

                    } else {
                        Logger.debug("%s: The video URL is null or empty.", TAG);

                        switch (componentSubType) {
                            case "videoInput":
                                // Toggle preview video icon
                                togglePreviewVideoIconVisibility(false);
                                break;

                            case "videoInputCheck":
                                setVideoInputCheckbox(false);
                                break;
                        }
                    }
                    break;

                case "thumbnailURL":
                    if (mListener.isRefreshing() && !mListener.refreshCompValues())
                        break;

                    thumbnailUrl = ConversionUtils.toStringValue(props.get("thumbnailURL"));
                    // The non-empty branch first looks in local media storage and only downloads
                    // when nothing is cached.
                    if (!TextUtils.isEmpty(thumbnailUrl)) {
                        thumbnailFilePathAndName = MediaUtils.buildKeyForUrl(
                                thumbnailUrl,
                                true,
                                getDataManager().getProjectId(),
                                getDataManager().getLoginId(),
                                getValueKey("thumbnailURL"),
                                4
                        );
                        getDataManager().fetchMedia(thumbnailUrl, new Callback<Media>() {
                            @Override
                            public void onSuccess(Result<Media> data) {
                                // The callback result is moved to the UI thread because the code
                                // below touches views.
                                mContext.runOnUiThread(() -> {
                                    Media mediaData = data != null && data.getValue() != null ? data.getValue() : null;
                                    if (mediaData != null && mediaData.getUri() != null) {
                                        File file = new File(mediaData.getUri().getPath());
                                        // Rebuilds the path from the cached file's actual name,
                                        // replacing the URL-derived key computed just above.
                                        thumbnailFilePathAndName = MediaUtils.buildPath(
                                                getDataManager().getProjectId(),
                                                getDataManager().getLoginId(),
                                                file.getName()
                                        );
                                        thumbnailFile = getDataManager().getFile(
                                                thumbnailFilePathAndName,
                                                4,
                                                false
                                        );
                                        thumbnailUri = Uri.fromFile(thumbnailFile);

                                        Logger.info("%s: thumbnail image is available in local storage: %s", TAG, thumbnailUrl);

                                        // Display thumbnail - if available
                                        displayThumbnail();
                                    } else {
                                        // Clears any old image before the download starts, so a
                                        // stale thumbnail is not shown meanwhile.
                                        iv_thumbnail.setImageURI(null);

                                        Logger.info("%s: thumbnail image is not available in local storage, downloading from: %s", TAG, thumbnailUrl);

                                        downloadThumbnail();
                                    }
                                });
                            }

                            @Override
                            public void onError(@Nullable String message, @Nullable Throwable cause) {
                                Logger.error(message);
                            }
                        });
                    } else {
                        Logger.error("%s: The thumbnail URL is null or empty.", TAG);

                        // The branch depends on videoUrl, so the outcome rests on whether "value"
                        // was applied earlier in this loop or an earlier call. A video without a
                        // thumbnail shows the error state; neither resets the layout.
                        if (!TextUtils.isEmpty(videoUrl)) {
                            switch (componentSubType) {
                                case "videoInput":
                                    rl_thumbnail_download_error.setVisibility(View.VISIBLE);
                                    tv_thumbnail_download_error_message.setText(getDataManager().getLocalizedText("videoThumbnailUnavailable"));
                                    break;

                                case "videoInputCheck":
                                    iv_thumbnail.setVisibility(View.GONE);
                                    iv_thumbnail_download_error.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            Logger.debug("%s: The thumbnail URL and video URL are null or empty.", TAG);

                            switch (componentSubType) {
                                case "videoInput":
                                    resetVideoInput();
                                    break;

                                case "videoInputCheck":
                                    resetVideoInputCheck();
                                    break;
                            }
                        }
                    }
                    break;

                case "deleteAlertInfo":
                    // Accepts the alert either as a JSON string or as a JSONObject; anything else
                    // is logged and ignored.
                    if (props.get(propsKey) instanceof String) {
                        String info = (String) props.get(propsKey);
                        if (!TextUtils.isEmpty(info) && CommonUtils.isValidJson(info)) {
                            deleteAlertInfo = new Gson().fromJson(info, AlertInfoModel.class);
                        } else {
                            Logger.debug("%s: Unable to get delete alert info as the provided string is either null or empty or it's not a valid JSON.", TAG);
                        }
                    } else if (props.get(propsKey) instanceof JSONObject) {
                        deleteAlertInfo = new Gson().fromJson(props.get(propsKey).toString(), AlertInfoModel.class);
                    } else {
                        Logger.debug("%s: Unable to get delete alert info as the object is not an instance of String or JSONObject.", TAG);
                    }
                    break;
            }
        }
    }

    /**
     * Needs both a URL and a target path; without either nothing is downloaded.
     */
    private void downloadThumbnail() {
        if (TextUtils.isEmpty(thumbnailUrl) || TextUtils.isEmpty(thumbnailFilePathAndName))
            return;
        getDataManager().downloadMedia(id, thumbnailUrl, thumbnailFilePathAndName, 4, (uriMap) -> dispatchThumbnailResult(uriMap), false);
    }

    /**
     * Hops to the UI thread only when an Activity is present; otherwise the result is dropped.
     */
    private void dispatchThumbnailResult(Map uriMap) {
        if (mContext != null)
            mContext.runOnUiThread(() -> handleThumbnailResult(uriMap));
    }

    /**
     * A "mediaUri" entry shows and saves the thumbnail. The errors FILE_SIZE_TOO_LARGE and
     * FAILED_TO_DOWNLOAD_MEDIA, or a null map, show the error state. Any other map changes
     * nothing. Exceptions are reported, not thrown.
     */
    private void handleThumbnailResult(Map uriMap) {
        try {
            if (uriMap != null && uriMap.containsKey("mediaUri")) {
                thumbnailUri = (Uri) uriMap.get("mediaUri");

                // Display picture
                displayThumbnail();

                // Writes the decoded bitmap to the file at the new thumbnailUri, after the Picasso
                // load has been requested.
                saveThumbnailToInternalStorage(getDataManager().loadBitmap(thumbnailUri));

                toggleThumbnailDownloadErrorLayoutVisibility(true);

            // Handle error
            } else if (uriMap != null && uriMap.containsKey("error") && uriMap.get("error") instanceof String) {
                if ("FILE_SIZE_TOO_LARGE".equals(uriMap.get("error")) || "FAILED_TO_DOWNLOAD_MEDIA".equals(uriMap.get("error"))) {
                    toggleThumbnailDownloadErrorLayoutVisibility(false);
                }
            } else if (uriMap == null) {
                toggleThumbnailDownloadErrorLayoutVisibility(false);
            }

        } catch (Exception exception) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while downloading thumbnail.", exception).handle();
        }
    }

    /**
     * The parameter shadows the field of the same name; the caller passes that field.
     */
    private void handleWhenVideoUrlIsEmpty(boolean isGalleryAllowed) {
        // Prepare the bundle for the picker dialog
        Bundle args = new Bundle();
        args.putString("MEDIA_FILE_PATH_AND_NAME", videoFilePathAndName);
        args.putBoolean("IS_GALLERY_ALLOWED", isGalleryAllowed);
        // The picker is opened for picking a video, with no delete option, since no video exists
        // yet.
        args.putBoolean("SHOULD_SHOW_DELETE_OPTION", false);
        args.putBoolean("SHOULD_PICK_VIDEO", true);
        args.putInt("MAX_VIDEO_DURATION_IN_SEC", maxVideoDurationInSec);
        args.putString("VIDEO_QUALITY", videoQuality);
        args.putBoolean("IS_VIDEO_CROP_ALLOWED", isVideoCropAllowed);
        args.putString("THUMBNAIL_FILE_PATH_AND_NAME", thumbnailFilePathAndName);

        // Show picker dialog
        mListener.showPickerDialog(id, args);
    }

    /**
     * Deletion runs on the background executor; an empty URL does nothing.
     */
    private void deleteMediaFromDatabase(String mediaUrl) {
        if (!TextUtils.isEmpty(mediaUrl))
            getDataManager().getBackgroundExecutor().execute(() -> deleteMediaUrl(mediaUrl));
    }

    private void deleteMediaUrl(String mediaUrl) {
        try {
            getDataManager().removeMediaUrl(mediaUrl);

            // Capture time and location are removed together with the media record.
            removeCaptureTimeAndLocationForValue();
        } catch (Exception exception) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Exception occurred while deleting media URL.", exception).handle();
        }
    }

    /**
     * References are cleared before the base teardown. The Picasso target checks iv_thumbnail for
     * null, which covers loads that finish after this runs.
     */
    @Override
    public void onDestroy() {
        view = null;
        rl_video_input = null;
        tv_placeholder = null;
        iv_thumbnail = null;
        rl_thumbnail_download_error = null;
        tv_thumbnail_download_error_message = null;
        iv_preview_video = null;
        rl_video_input_check = null;
        cb_video_done = null;
        iv_thumbnail_download_error = null;

        componentSubType = null;
        videoUrl = null;
        videoFilePathAndName = null;
        videoUri = null;
        videoFile = null;
        thumbnailUrl = null;
        thumbnailFilePathAndName = null;
        thumbnailUri = null;
        thumbnailFile = null;
        videoQuality = null;
        videoInputOnClickListener = null;
        deleteAlertInfo = null;

        super.onDestroy();
    }

    /**
     * Rounds on the calling thread with radius 10; the Picasso target uses the same radius on a
     * worker thread.
     */
    private void displayThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            // Set padding to 0 so the thumbnail fills the view
            iv_thumbnail.setPadding(0, 0, 0, 0);
            iv_thumbnail.setImageURI(null);
            iv_thumbnail.setImageDrawable(ImageUtils.createRoundedBitmap(bitmap, 10, mContext));
        }
    }

    /**
     * Needs both a destination and a bitmap; a missing one skips the write silently.
     */
    private void saveThumbnailToInternalStorage(Bitmap thumbnailBitmap) {
        if (thumbnailUri != null && thumbnailBitmap != null)
            getDataManager().saveBitmap(new File(thumbnailUri.getPath()), thumbnailBitmap);
    }

    /**
     * NO_CACHE skips Picasso's memory cache, so a thumbnail rewritten at the same Uri is read
     * fresh from the file.
     */
    private void displayThumbnail() {
        if (this.thumbnailUri != null) {
            // Set padding to 0 so the thumbnail fills the view
            iv_thumbnail.setPadding(0, 0, 0, 0);

            // Load the image
            RequestCreator requestCreator = Picasso.get()
                    .load(thumbnailUri);

            // Turn off memory cache
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);

            // Apply target
            requestCreator.into(target);
        }
    }

    /**
     * Kept in a final field because Picasso holds Targets only weakly; a Target held only as a
     * local could be collected before the load finishes.
     */
    private final Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (iv_thumbnail != null) {

                // Rounding the bitmap runs on a worker thread, and only setImageDrawable is posted
                // back to the view's thread. iv_thumbnail is read once into a local before the
                // thread starts, so a later onDestroy cannot null it under the worker or runnable.
                final ImageView imageView = iv_thumbnail;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RoundedBitmapDrawable drawable = ImageUtils.createRoundedBitmap(bitmap, 10, imageView.getContext());
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageDrawable(drawable);
                            }
                        });
                    }
                });
                thread.start();
            } else {
                Logger.error("%s: iv_thumbnail is null in onBitmapLoaded(), can't setImageDrawable()", TAG);
            }
        }

        // Load failures and placeholders are ignored; the error panel is driven only by
        // handleThumbnailResult.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Has no effect outside "videoInput": the placeholder and preview icon are always shown in
     * opposite states.
     */
    private void togglePreviewVideoIconVisibility(boolean isVideoAvailable) {
        if (componentSubType.equalsIgnoreCase("videoInput")) {
            tv_placeholder.setVisibility(isVideoAvailable ? View.GONE : View.VISIBLE);
            iv_preview_video.setVisibility(isVideoAvailable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * In "videoInput" the elevation is raised on every call, whichever way the panel is toggled.
     */
    private void toggleThumbnailDownloadErrorLayoutVisibility(boolean visible) {
        switch (componentSubType) {
            case "videoInput":
                rl_thumbnail_download_error.setVisibility(visible ? View.GONE : View.VISIBLE);
                if (!visible)
                    tv_thumbnail_download_error_message.setText(getDataManager().getLocalizedText("videoThumbnailUnavailable"));
                rl_video_input.setElevation(componentSubMarginPx);
                break;

            case "videoInputCheck":
                iv_thumbnail_download_error.setVisibility(visible ? View.GONE : View.VISIBLE);
                iv_thumbnail.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * No effect outside "videoInputCheck". The OR and AND-NOT masks change only the strike-through
     * bit and keep the other paint flags.
     */
    private void setVideoInputCheckbox(boolean isChecked) {
        if (componentSubType.equalsIgnoreCase("videoInputCheck")) {
            // Select checkbox
            cb_video_done.setChecked(isChecked);
            if (isChecked) {
                // Toggle strikethrough on
                cb_video_done.setPaintFlags(cb_video_done.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Toggle strikethrough off
                cb_video_done.setPaintFlags(cb_video_done.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            // Tint the checkbox when hosted in a BaseActivity
            if (mContext instanceof BaseActivity)
                ((BaseActivity) mContext).tintCheckBox(cb_video_done, isChecked);
        }
    }

    /**
     * Only "videoInput" changes its background: solid grey while an error is shown, dashed border
     * otherwise.
     */
    @Override
    public void indicateError(boolean visible, String errorMessage) {
        super.indicateError(visible, errorMessage);

        if (componentSubType.equalsIgnoreCase("videoInput")) {
            if (visible) {
                rl_video_input.setBackgroundResource(R.drawable.bkg_solid_grey_corner);
            } else {
                rl_video_input.setBackgroundResource(R.drawable.background_grey_with_rounded_corners_and_dashed_border);
            }
        }
    }
}

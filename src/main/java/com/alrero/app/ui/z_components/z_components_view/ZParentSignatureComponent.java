/*
 * A form component that shows and captures a signature in one of two layouts: a checkbox row with
 * a small thumbnail (subtype 1) or a full signature panel (subtype 2). preRender derives the temp
 * file name, file and uri that later saves use, so it must run before onRender, which inflates the
 * layout for the subtype, builds the shared click listener and applies staticProps through
 * setProps. A non-empty "value" other than the "signature_unavailable" marker is looked up with
 * fetchInstanceDetails; when no local media uri comes back, downloadSignature fetches it, and
 * onImageDownload switches between the normal and failure views. Clicks open SignatureDialog or a
 * retry picker, and a drawn bitmap enters through setFullImage or setCheckedImage, which save it
 * to signFile, report signUri to the host activity and write the value with setUrlValue. The flags
 * downloadInProgress and downloadFailed are shared by the download callbacks, the connectivity
 * hook and the click handler.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.alrero.app.R;
import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.app.ui.base.BaseActivity;

import app.data.manager2.AppDataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.instance.dao.Media;
import app.callback.DataSender;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.MediaUtils;
import app.analytics.NavigationKt;
import app.ui.signature.SignatureDialog;
import app.util.ErrorReporter;
import app.util.ImageUtils;
import app.logging.Logger;

import java.io.File;
import java.util.Map;

public class ZParentSignatureComponent extends ZComponent {
    /**
     * Static and assigned in preRender, so it is null until the first instance pre-renders and is
     * then shared by every instance.
     */
    private static String TAG;

    /**
     * Copied from subType in preRender; 1 selects the checkbox layout and 2 the full panel, and
     * every switch below branches only on these two values.
     */
    private int mType;
    /**
     * Bitmap for subtype 2, taken from the local uri in setImage or from a drawn bitmap, and
     * cleared when a null bitmap is passed, on restoreToDefault and on destroy.
     */
    public Bitmap fullImage;
    /**
     * Subtype 1 counterpart of fullImage, read through getCheckedImage.
     */
    public Bitmap checkImage;
    private ViewGroup vg_signature;
    private ImageView pen_placeholder, edit_pen, iv_sign_check, iv_sign_check_fail, iv_full_signature;
    private TextView tv_placeholder, tv_fail_msg;
    private CheckBox signCheck;
    private View.OnClickListener mOnClickListener;
    private View view;
    private String filename;
    /**
     * Set true when the value equals the "signature_unavailable" marker and false once a local
     * media uri is found; setFullImage, setCheckedImage and restoreToDefault read it to choose the
     * unavailable text over the title.
     */
    public boolean signatureUnavailable;
    /**
     * Starts as the temp file for filename and is replaced by the path of a found media record;
     * new bitmaps are always saved here, so a later save overwrites the found file.
     */
    private File signFile;
    /**
     * Last value from props or setUrlValue; empty means no signature, the marker means
     * unavailable, anything else is looked up as media when the user clicks.
     */
    private String imageUrl;
    /**
     * The uri reported to the host activity after a save and the one reloaded after a successful
     * download; it follows signFile when a media record is found.
     */
    private Uri signUri;
    /**
     * Written only by onImageDownload as the inverse of its argument; the click handler uses it to
     * offer a retry even when the file exists.
     */
    private boolean downloadFailed = false;
    private RelativeLayout rl_fullsign_fail;
    /**
     * True from the start of a download until its callback or a lost connection; clicks are
     * ignored while it is set.
     */
    private boolean downloadInProgress;
    private boolean reSigned = false; // Set when user does re-sign

    /**
     * The super constructor takes columnName before type, the reverse of this constructor's
     * parameter order.
     */
    public ZParentSignatureComponent(Activity activity, String id, ZComponent.ComponentDelegate listener, int type, String columnName, boolean isSubComponent, int index) {
        super(activity, id, listener, columnName, type, isSubComponent, index);
    }

    @Override
    public void preRender(Activity activity, String id, ZComponent.ComponentDelegate delegate, String valueKey) {
        super.preRender(activity, id, delegate, valueKey);
        mType = (int) subType;
        // The key mixes the password, current user id, valueKey and a media type of 1, so each
        // component value gets its own temp file name.
        filename = MediaUtils.buildUniqueKey(getDataManager().getPassword(), getDataManager().getCurrentUserId(), this.valueKey, 1);
        signFile = getDataManager().getTempFile(filename);
        signUri = getDataManager().getTempFileUri(filename);
        TAG = "ZParentSignatureComponent";
    }

    @Override
    public void onRender() {
        super.onRender();

        switch (mType) {
            case 1:
                // Subtype 1: the layout is inflated without a parent, and the views found here
                // must be looked up before setProps, which writes to them.
                view = mContext.getLayoutInflater().inflate(R.layout.component_check_signature, null);
                iv_sign_check = view.findViewById(R.id.iv_sign_img);
                signCheck = view.findViewById(R.id.signCheck);
                vg_signature = view.findViewById(R.id.ll_sig);
                iv_sign_check_fail = view.findViewById(R.id.iv_sign_fail);
                signCheck.setText(AppDataManager.getInstance().getLocalizedString("signature"));
                // Builds the click listener and attaches it to the row, so taps on the whole row
                // open the signature flow.
                getCheckView();
                break;

            case 2:
                view = mContext.getLayoutInflater().inflate(R.layout.component_full_signature, null);
                vg_signature = view.findViewById(R.id.rl_signature);
                iv_full_signature = view.findViewById(R.id.img_signature);
                pen_placeholder = view.findViewById(R.id.pen_placeholder);
                edit_pen = view.findViewById(R.id.edit_pen);
                tv_placeholder = view.findViewById(R.id.tv_placeholder);
                tv_fail_msg = view.findViewById(R.id.tv_fail_msg);
                rl_fullsign_fail = view.findViewById(R.id.rl_fullsign_fail);
                tv_fail_msg.setText(getDataManager().getLocalizedString("imageDownloadError"));
                tv_placeholder.setText(AppDataManager.getInstance().getLocalizedString("signature"));
                // Attaches the same listener to the panel, the edit pen and the failure overlay.
                getFullView();
                break;
        }
        // Applied only after every view reference above is set, because most property keys write
        // straight to those views.
        setProps(staticProps);
        refreshComponent();

        // Only the checkbox layout is wrapped with a shadow; the full panel draws its own
        // elevation and background.
        if (mType == 1) {
            addNewComponentBodyWithShadow(view);
        } else {
            addNewComponentBody(view, false);
        }
    }

    @Override
    public void setProps(Map<String, Object> properties) {
        for (String key : properties.keySet()) {
            switch (key) {
                case "value":
                    imageUrl = ConversionUtils.asString(properties.get("value"));
                    // imageUrl is updated first, but during a delegate refresh the rest is skipped
                    // unless refreshCompValues returns true, so the UI keeps its current
                    // signature.
                    if (mListener.isRefreshing()) {
                        if (!mListener.refreshCompValues()) {
                            continue;
                        }
                    }
                    // An empty value leaves the current UI untouched rather than clearing it.
                    if (TextUtils.isEmpty(imageUrl)) {
                        continue;
                    }
                    // The marker string means the signer could not sign: subtype 1 shows a
                    // struck-through, checked box, subtype 2 shows the unavailable placeholder.
                    if ("signature_unavailable".equals(imageUrl)) {
                        switch (mType) {
                            case 1:
                                signCheck.setText(getDataManager().getLocalizedString("signatureUnavailable"));
                                // to cross the text for SignatureCheck
                                signCheck.setPaintFlags(signCheck.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                setCheckBoxTintAccordingToAppBranding(signCheck, true);
                                signCheck.setChecked(true);
                                // Puts the default pen icon back in place of any earlier
                                // thumbnail.
                                resetIvSignCheck();
                                break;

                            case 2:
                                tv_placeholder.setText(getDataManager().getLocalizedString("signatureUnavailable"));
                                updateUiWhenSignatureUnavailable();
                                break;
                        }
                        setSignatureUnavailable(true);
                    } else {
                        // Asynchronous lookup of a local media record for the value; the UI
                        // changes after the switch below happen before it answers.
                        getDataManager().fetchInstanceDetails(imageUrl, new Callback<Media>() {
                            @Override
                            public void onError(@Nullable String message, @Nullable Throwable t) {
                                Logger.error("%s: %s", TAG, message);
                            }

                            @Override
                            public void onSuccess(final Result<Media> result) {
                                // The result touches views, so it is handled on the UI thread.
                                mContext.runOnUiThread(() -> handleSignatureResult(result));
                            }

                            private void handleSignatureResult(Result result) {
                                Media m = null;
                                if (result != null && result.getValue() != null) {
                                    m = (Media) result.getValue();
                                }

                                // A local uri means the image is already on the device: it becomes
                                // signFile and signUri, is shown at once, and marks a successful
                                // download.
                                if (m != null && m.getUri() != null) {
                                    signUri = m.getUri();
                                    signFile = new File(m.getUri().getPath());
                                    setImage(signUri);
                                    onImageDownload(true);
                                    setSignatureUnavailable(false);
                                } else {
                                    // No local record, so any stale temp file is removed before
                                    // downloadSignature fetches the image into it.
                                    try {
                                        signFile.delete();
                                    } catch (Exception e) {
                                        new ErrorReporter(TAG, "APP_EXCEPTION",
                                                "error occured while deleting file", e).handle();
                                    }
                                    downloadSignature(imageUrl);
                                }
                            }
                        });

                        // Shows the signed state right away so the panel does not flash the empty
                        // look while the lookup and download run.
                        switch (mType) {
                            case 2:
                                gotSignature(true);
                                break;

                            case 1:
                                // to cross the text for SignatureCheck
                                signCheck.setChecked(true);
                                setCheckBoxTintAccordingToAppBranding(signCheck, true);
                                signCheck.setPaintFlags(signCheck.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                        }

                    }
                    break;

                case "title":
                    // Subtype 2 shows the title as the placeholder text, subtype 1 as the checkbox
                    // label.
                    switch (mType) {
                        case 2:
                            tv_placeholder.setText((String) properties.get("title"));
                            break;

                        case 1:
                            if (properties.containsKey("title")) {
                                signCheck.setText((String) properties.get("title"));
                            } else {
                                signCheck.setText(AppDataManager.getInstance().getLocalizedString("signature"));
                            }
                            break;
                    }
                    break;

                case "heading":
                    setTitle((String) properties.get("heading"));
                    break;

                case "enabled":
                    Object enabled = properties.get("enabled");
                    // A missing or non-boolean value counts as enabled; ConversionUtils.asBoolean
                    // is called twice because the first result only decides the fallback.
                    Boolean isEnabled = ConversionUtils.asBoolean(enabled) != null ? ConversionUtils.asBoolean(enabled) : true;
                    vg_signature.setFocusable(isEnabled);
                    enableComponent(isEnabled);
                    break;

                case "hidden":
                    handleHidden(properties.get("hidden"));
                    break;

                case "height":
                    // Only Double values count and the height never goes below 96, e.g. 120.7
                    // gives 120 and 50.0 gives 96; any other type keeps 96.
                    if (mType == 2) {
                        Integer height = 96;
                        if (properties.get("height") != null && properties.get("height") instanceof Double) {
                            Double ht = (Double) properties.get("height");
                            height = ht.intValue() > 96 ? ht.intValue() : 96;
                        }
                        setHeightForView(height);
                    } else {
                        Logger.info("%s : Height parameter cannot be applied to signature check component", TAG);
                    }
            }
        }
    }

    /**
     * Converts the dp height to pixels and applies it to both the panel and the failure overlay,
     * so the overlay covers the panel exactly.
     */
    private void setHeightForView(int height) {
        if (mType == 2) {
            Integer ht = (int) CommonUtils.dpToPx(mContext, height);
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ht);
            vg_signature.setLayoutParams(params);
            RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ht);
            rl_fullsign_fail.setLayoutParams(rel);
        }
    }

    /**
     * Unavailable look for the full panel: the image is hidden, the pen, edit pen and placeholder
     * are shown on an off-white background with no elevation.
     */
    private void updateUiWhenSignatureUnavailable() {
        iv_full_signature.setVisibility(View.GONE);
        pen_placeholder.setVisibility(View.VISIBLE);
        edit_pen.setVisibility(View.VISIBLE);
        tv_placeholder.setVisibility(View.VISIBLE);
        vg_signature.setBackground(getResources().getDrawable(R.drawable.off_white_background_with_rounded_corner_border, null));
        vg_signature.setElevation(0);
    }

    private void resetIvSignCheck() {
        iv_sign_check.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_doc_pen_sign_check, null));
    }

    /**
     * Losing the connection during a download marks it as failed at once instead of waiting for
     * the task callback; if that callback still arrives it updates the UI again.
     */
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected && downloadInProgress) {
            downloadInProgress = false;
            onImageDownload(false);
        }
    }

    private void downloadSignature(final String url) {
        // Offline, the failure UI is shown without starting a task, and downloadInProgress is left
        // unchanged.
        if (!CommonUtils.isConnected(mContext)) {
            onImageDownload(false);
            return;
        }

        downloadInProgress = true;
        // The task gets the component id, the url, the temp file name and a media type of 1; its
        // result arrives through sendData.
        getDataManager().startTask(id, url, filename, 1, new DataSender() {
            @Override
            public void sendData(final Map<String, Object> data) {
                // Cleared before the context check, so clicks are allowed again even when the
                // result can no longer be shown.
                downloadInProgress = false;

                if (mContext == null) return;

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On success the image is reloaded from signUri, not from the returned
                            // "mediaUri", so this relies on the task writing to the file named by
                            // filename.
                            if (data != null && data.containsKey("mediaUri")) {
                                setImage(signUri);
                                onImageDownload(true);
                            } else if (data != null && data.containsKey("error") && data.get("error") instanceof String && ("FILE_SIZE_TOO_LARGE".equals(data.get("error")) || "FAILED_TO_DOWNLOAD_MEDIA".equals(data.get("error")))) {
                                onImageDownload(false);
                            }
                        } catch (Exception e) {
                            new ErrorReporter(TAG, "APP_EXCEPTION", "Update sign error", e).handle();
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * Decodes a bitmap for the getters and lets Picasso load the same uri for display; NO_CACHE
     * makes a file rewritten at the same uri load again instead of coming from memory.
     */
    private void setImage(Uri uri) {
        switch (mType) {
            case 2:
                fullImage = getDataManager().getBitmapFromUri(uri);
                // Clearing the image first stops the old signature from staying visible while
                // Picasso loads.
                iv_full_signature.setImageURI(null);
                gotSignature(uri != null);

                RequestCreator fullRc = Picasso.get().load(uri);
                fullRc.memoryPolicy(MemoryPolicy.NO_CACHE);

                fullRc.into(iv_full_signature);
                break;

            case 1:
                checkImage = getDataManager().getBitmapFromUri(uri);
                iv_sign_check.setImageURI(null);

                RequestCreator chkRc = Picasso.get().load(uri);
                chkRc.memoryPolicy(MemoryPolicy.NO_CACHE);
                // Subtype 1 loads into a Target so the bitmap can be given rounded corners before
                // it is shown.
                chkRc.into(target);
                signCheck.setChecked(true);
                setCheckBoxTintAccordingToAppBranding(signCheck, true);
                // to cross the text for SignatureCheck
                signCheck.setPaintFlags(signCheck.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
        }

    }

    /**
     * Kept in a field because Picasso holds a Target only weakly; a local object could be
     * collected before the load finishes. Load failures and placeholders are ignored.
     */
    private Target target = new Target() {
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Rounds the thumbnail with a radius of 10, the same value setCheckedImage uses for
            // drawn bitmaps.
            iv_sign_check.setImageDrawable(ImageUtils.createRoundedBitmap(bitmap, 10, mContext));
        }

        @Override
        public void onBitmapFailed(java.lang.Exception exception, Drawable errorDrawable) {
        }
    };

    /**
     * Passes the current imageUrl to fetchSurvey and deletes the temp file only in the success
     * callback; on error the file stays on disk. Callers must call this before anything overwrites
     * imageUrl.
     */
    private void deleteSignature() {
        getDataManager().fetchSurvey(imageUrl, new Callback<Object>() {
            @Override
            public void onError(@Nullable String message, @Nullable Throwable t) {
                Logger.info("%s: Failed deleting media entry from the Media table. Hence not deleting the media file", TAG);
            }

            @Override
            public void onSuccess(Result<Object> result) {
                try {
                    File tempFile = getDataManager().getTempFile(filename);
                    Logger.info("%s: Deleted media with url %s from Media table ", TAG, imageUrl);

                    if (tempFile.exists()) {
                        tempFile.delete();
                        Logger.info("%s: Deleted file %s", TAG, filename);
                    }

                } catch (Exception e) {
                    new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while getting signature image.", e).handle();
                }
            }
        });
    }

    /**
     * Releases views and bitmaps after the base teardown; imageUrl and the download flags are
     * kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fullImage = null;
        checkImage = null;
        vg_signature = null;
        pen_placeholder = null;
        edit_pen = null;
        tv_placeholder = null;
        signCheck = null;
        iv_sign_check = null;
        iv_full_signature = null;
        mOnClickListener = null;
        view = null;
        filename = null;
        signFile = null;
        signUri = null;
        rl_fullsign_fail = null;
        tv_fail_msg = null;
        iv_sign_check_fail = null;
    }

    /**
     * Only the full panel changes: an error shows a solid grey background, and clearing it
     * restores the dashed empty border only when the processed value is empty, so a signed panel
     * keeps its look.
     */
    @Override
    public void indicateError(boolean show, String errorMsg) {
        super.indicateError(show, errorMsg);

        if (mType == 2) {
            if (show) {
                vg_signature.setBackgroundResource(R.drawable.bkg_solid_grey_corner);
            } else if (TextUtils.isEmpty((ConversionUtils.asString(processedProps.get("value"))))) {
                vg_signature.setBackgroundResource(R.drawable.background_grey_with_rounded_corners_and_dashed_border);
            }
        }
    }

    public Bitmap getFullImage() {
        return fullImage;
    }

    public void addFullSignature(Bitmap bitmap) {
    }

    /**
     * Entry point for a drawn full signature: a non-null bitmap is saved to signFile and reported
     * to the host activity as signUri, while null clears the signature and its file.
     */
    public void setFullImage(Bitmap bitmap) {
        if (bitmap != null) {
            reSigned = true;
            getDataManager().saveBitmapToFile(signFile, bitmap);
            // Only TaskBaseActivity and NewTaskRequestActivity hosts are notified, and only the
            // first also calls NavigationKt.openHome.
            if (mContext instanceof TaskBaseActivity) {
                ((TaskBaseActivity) mContext).onMediaUriSelected(signUri, id, 1);

                NavigationKt.openHome(mContext);
            } else if (mContext instanceof NewTaskRequestActivity) {
                ((NewTaskRequestActivity) mContext).onMediaUriSelected(signUri, id, 1);
            }
            fullImage = bitmap;
            iv_full_signature.setImageBitmap(bitmap);
            gotSignature(true);
        } else {
            reSigned = false;
            gotSignature(false);
            // deleteSignature reads imageUrl now, so it runs before setUrlValue below replaces the
            // value.
            deleteSignature();
            fullImage = null;
            iv_full_signature.setImageDrawable(null);
            // An unavailable signature writes the marker back as the value instead of an empty
            // string, so clearing keeps the unavailable state.
            if (!signatureUnavailable) {
                if (staticProps.containsKey("title")) {
                    tv_placeholder.setText((String) staticProps.get("title"));
                } else if (processedProps.containsKey("title")) {
                    tv_placeholder.setText((String) processedProps.get("title"));
                }
                setUrlValue("");
            } else {
                tv_placeholder.setText(getDataManager().getLocalizedString("signatureUnavailable"));
                setUrlValue("signature_unavailable");
                updateUiWhenSignatureUnavailable();
            }
        }
    }

    public void addCheckSignature(Bitmap bitmap) {
    }

    /**
     * Tinting goes through BaseActivity; any other host only logs, and the checkbox keeps its
     * current tint.
     */
    private void setCheckBoxTintAccordingToAppBranding(CheckBox checkBox, boolean isCheckOn) {
        if (null != mContext && mContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mContext;
            baseActivity.tintCheckBox(checkBox, isCheckOn);
        } else {
            Logger.error("%s: Context is null or mContext is not an instance of BaseActivity. Hence, unable to set check box tint according to the app branding.", TAG);
        }
    }

    /**
     * Entry point for a drawn check signature; it mirrors setFullImage but updates the checkbox
     * label, strike-through and tint instead of the panel.
     */
    public void setCheckedImage(Bitmap bitmap) {
        if (bitmap != null) {
            reSigned = true;
            getDataManager().saveBitmapToFile(signFile, bitmap);

            if (mContext instanceof TaskBaseActivity) {
                ((TaskBaseActivity) mContext).onMediaUriSelected(signUri, id, 1);
            } else if (mContext instanceof NewTaskRequestActivity) {
                ((NewTaskRequestActivity) mContext).onMediaUriSelected(signUri, id, 1);
            }
            iv_sign_check.setImageDrawable(ImageUtils.createRoundedBitmap(bitmap, 10, mContext));
            checkImage = bitmap;
            if (staticProps.containsKey("title")) {
                signCheck.setText((String) staticProps.get("title"));
            } else if (processedProps.containsKey("title")) {
                signCheck.setText((String) processedProps.get("title"));
            }
            // to cross the text for SignatureCheck
            signCheck.setPaintFlags(signCheck.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            signCheck.setChecked(true);
            setCheckBoxTintAccordingToAppBranding(signCheck, true);
        } else {
            reSigned = false;
            checkImage = null;
            deleteSignature();
            signCheck.setChecked(false);
            resetIvSignCheck();
            setCheckBoxTintAccordingToAppBranding(signCheck, false);

            // When unavailable the box is checked and struck through again after the reset above,
            // so clearing never shows an unchecked unavailable row.
            if (!isSignatureUnAvailable()) {
                if (staticProps.containsKey("title")) {
                    signCheck.setText((String) staticProps.get("title"));
                } else if (processedProps.containsKey("title")) {
                    signCheck.setText((String) processedProps.get("title"));
                }
                setUrlValue("");
            } else {
                signCheck.setText(getDataManager().getLocalizedString("signatureUnavailable"));
                signCheck.setPaintFlags(signCheck.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                setUrlValue("signature_unavailable");
                setCheckBoxTintAccordingToAppBranding(signCheck, true);
                signCheck.setChecked(true);
            }
        }
    }

    /**
     * Every value change goes through here: subtype 1 maps to "signaturecheck" and 2 to
     * "signature" for NavigationKt.openComponent, then the value is stored in the data context.
     */
    public void setUrlValue(String mediaUrl) {
        String currentView = null;
        switch (mType) {
            case 1:
                currentView = "signaturecheck";
                break;

            case 2:
                currentView = "signature";
                break;
        }

        NavigationKt.openComponent(mContext, currentView);
        putValueToDataContext(mediaUrl, true);
        // Any write, even an empty one, marks the download as successful, which hides the failure
        // views.
        onImageDownload(true);
        // Updated last so later clicks and deleteSignature use the new value.
        this.imageUrl = mediaUrl;
    }

    public boolean getCheckedCheck() {
        return signCheck.isChecked();
    }

    public Bitmap getCheckedImage() {
        return checkImage;
    }

    public void handleCursorAndKeyboard() {
        mListener.hidekeyboard();
        mListener.handleInputComponentCursor();
    }

    /**
     * Retry path: puts the normal views back, then downloads the current imageUrl again; offline
     * it falls straight back to the failure UI.
     */
    public void reloadWhenSignatureDownloadFailed() {
        updateUiToRetryDownload();
        downloadSignature(imageUrl);
    }

    private void updateUiToRetryDownload() {
        mContext.runOnUiThread(() -> restoreSignatureViews());
    }

    /**
     * The flag is set at once on the calling thread and the views are updated on the UI thread, so
     * this may be called from download callbacks.
     */
    private void onImageDownload(final boolean success) {
        downloadFailed = !success;

        mContext.runOnUiThread(() -> updateDownloadResultUi(success));
    }

    /**
     * Subtype 1 swaps the thumbnail and the failure icon; subtype 2 keeps the image visible and
     * toggles the failure overlay and the edit pen.
     */
    private void updateDownloadResultUi(boolean success) {
        if (mType == 1) {
            iv_sign_check_fail.setVisibility(success ? View.GONE : View.VISIBLE);
            iv_sign_check.setVisibility(success ? View.VISIBLE : View.GONE);
        } else {
            iv_full_signature.setVisibility(View.VISIBLE);
            rl_fullsign_fail.setVisibility(success ? View.GONE : View.VISIBLE);
            edit_pen.setVisibility(success ? View.VISIBLE : View.GONE);
        }
        vg_signature.setElevation(getResources().getDimension(R.dimen.component_elevation));
    }

    /**
     * Empty look for the full panel only; the image itself is cleared by the caller.
     */
    private void clearedSignature() {
        if (mType == 2) {
            pen_placeholder.setVisibility(View.VISIBLE);
            edit_pen.setVisibility(View.GONE);
            tv_placeholder.setVisibility(View.VISIBLE);
            vg_signature.setBackground(getResources().getDrawable(R.drawable.background_grey_with_rounded_corners_and_dashed_border, null));
        }
    }

    /**
     * onAction must run first because it creates mOnClickListener; attaching before that would
     * attach null.
     */
    private void getCheckView() {
        onAction();
        vg_signature.setOnClickListener(mOnClickListener);
    }

    private void getFullView() {
        onAction();
        edit_pen.setOnClickListener(mOnClickListener);
        vg_signature.setOnClickListener(mOnClickListener);
        rl_fullsign_fail.setOnClickListener(mOnClickListener);
    }

    /**
     * true means a signature is present: the placeholder is hidden, the edit pen shown and the
     * panel raised; false restores the dashed empty border with no elevation.
     */
    private void gotSignature(boolean hide) {
        if (hide) {
            pen_placeholder.setVisibility(View.GONE);
            edit_pen.setVisibility(View.VISIBLE);
            tv_placeholder.setVisibility(View.GONE);
            vg_signature.setBackground(getResources().getDrawable(R.drawable.background_white_with_rounded_corners_and_border, null));
            vg_signature.setElevation(getResources().getDimension(R.dimen.component_elevation));
        } else {
            pen_placeholder.setVisibility(View.VISIBLE);
            edit_pen.setVisibility(View.GONE);
            tv_placeholder.setVisibility(View.VISIBLE);
            vg_signature.setBackground(getResources().getDrawable(R.drawable.background_grey_with_rounded_corners_and_dashed_border, null));
            vg_signature.setElevation(0);
        }
    }

    /**
     * Hides the failure views before a retry and raises the panel again.
     */
    private void restoreSignatureViews() {
        switch (mType) {
            case 1:
                iv_sign_check_fail.setVisibility(View.GONE);
                iv_sign_check.setVisibility(View.VISIBLE);
                break;

            case 2:
                rl_fullsign_fail.setVisibility(View.GONE);
                edit_pen.setVisibility(View.VISIBLE);
                vg_signature.setBackground(getResources().getDrawable(R.drawable.background_white_with_rounded_corners_and_border, null));
                break;
        }
        vg_signature.setElevation(getResources().getDimension(R.dimen.component_elevation));
    }

    private void onAction() {

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignores clicks the shared debounce rejects and clicks during a download, so a
                // dialog cannot open over a file still being written.
                if (!CommonUtils.isClickAllowed() || downloadInProgress) {
                    return;
                }

                // An empty value or the unavailable marker opens capture at once; any other value
                // is looked up first to decide between re-signing and a retry picker.
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (imageUrl.equals("signature_unavailable")) {
                        openTakeSignatureInputFromUserFragment();
                    } else {
                        getDataManager().fetchInstanceDetails(imageUrl, new Callback<Media>() {
                            @Override
                            public void onError(@Nullable String message, @Nullable Throwable t) {
                                // If the lookup fails, the user can still sign again.
                                openTakeSignatureInputFromUserFragment();
                            }

                            @Override
                            public void onSuccess(final Result<Media> result) {
                                mContext.runOnUiThread(() -> handleSignatureResult(result));
                            }

                            private void handleSignatureResult(Result result) {
                                Media m = null;
                                if (result != null && result.getValue() != null) {
                                    m = (Media) result.getValue();
                                }

                                // A found record whose file exists after a successful download
                                // opens capture; a missing file or a failed download opens the
                                // retry picker. A result with no uri does nothing.
                                if (m != null && m.getUri() != null) {
                                    signUri = m.getUri();
                                    signFile = new File(m.getUri().getPath());

                                    if (signFile.exists() && !downloadFailed) {
                                        openTakeSignatureInputFromUserFragment();
                                    } else if (!signFile.exists()) {
                                        showAlertDialogToRetryDownloadOrRetakeSignature();
                                    } else if (downloadFailed) {
                                        showAlertDialogToRetryDownloadOrRetakeSignature();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    openTakeSignatureInputFromUserFragment();
                }

                // Clears the error display on every accepted click, before any asynchronous lookup
                // answers.
                indicateError(false, "");

            }
        };
    }

    /**
     * The picker is shown by the delegate, which gets this component's id.
     */
    private void showAlertDialogToRetryDownloadOrRetakeSignature() {
        mContext.runOnUiThread(() -> showPickerDialogOnDownloadFailure());
    }

    private void showPickerDialogOnDownloadFailure() {
        mListener.showPickerDialogWhenSignatureDownloadFails(this.id, null);
    }

    public void redoSignatureWhenSignatureDownloadFailed() {
        openTakeSignatureInputFromUserFragment();
    }

    private void openTakeSignatureInputFromUserFragment() {
        mContext.runOnUiThread(() -> showSignaturePickerDialog());
    }

    /**
     * Tablets use the three-argument dialog; other devices pass an extra true.
     */
    private void showSignaturePickerDialog() {
        if (CommonUtils.isTabletByScreenLayout(mContext)) {
            new SignatureDialog(mContext, mType, this).show();
        } else {
            new SignatureDialog(mContext, mType, this, true).show();
        }
    }

    /**
     * Only the checked state and its tint change; the label text and strike-through stay as they
     * are.
     */
    public void setCheckedCheck(Boolean value) {
        signCheck.setChecked(value);
        setCheckBoxTintAccordingToAppBranding(signCheck, value);
    }

    public void setSignatureUnavailable(Boolean signatureUnavailable) {
        this.signatureUnavailable = signatureUnavailable;
    }

    public boolean isSignatureUnAvailable() {
        return this.signatureUnavailable;
    }

    /**
     * Full reset: the stored file is deleted while imageUrl still holds the old value, the value
     * is cleared, the empty look is shown, then each subtype resets its own views.
     */
    public void restoreToDefault() {
        deleteSignature();
        setUrlValue("");
        clearedSignature();
        switch (mType) {
            case 1:
                checkImage = null;
                resetIvSignCheck();
                signCheck.setChecked(false);
                // An unavailable row keeps its strike-through and only gets the unavailable label;
                // otherwise the strike-through is removed and the title restored.
                if (isSignatureUnAvailable()) {
                    signCheck.setText(getDataManager().getLocalizedString("signatureUnavailable"));
                } else {
                    // to remove cross for text for SignatureCheck
                    signCheck.setPaintFlags(signCheck.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    setCheckBoxTintAccordingToAppBranding(signCheck, false);

                    if (staticProps.containsKey("title")) {
                        signCheck.setText((String) staticProps.get("title"));
                    } else if (processedProps.containsKey("title")) {
                        signCheck.setText((String) processedProps.get("title"));
                    }
                }
                break;

            case 2:
                fullImage = null;
                iv_full_signature.setImageDrawable(null);
                // For an unavailable panel the unavailable look replaces the empty look that
                // clearedSignature set above.
                if (isSignatureUnAvailable()) {
                    tv_placeholder.setText(getDataManager().getLocalizedString("signatureUnavailable"));
                    updateUiWhenSignatureUnavailable();
                } else if (staticProps.containsKey("title")) {
                    tv_placeholder.setText((String) staticProps.get("title"));
                } else if (processedProps.containsKey("title")) {
                    tv_placeholder.setText((String) processedProps.get("title"));
                }
                break;
        }
    }


}

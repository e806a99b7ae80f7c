/*
 * Shows one image placed on a grid of cells 0 to 11 and keeps a retry overlay in step with its
 * loading state. preRender sets the static span count and tag. onRender sizes the image from its
 * alignment, cell size and aspect ratio. setProps starts a load when a url or value prop arrives.
 * setImageUrl either asks the data manager to download media and posts the result back to the UI
 * thread, or loads the URL directly with Picasso; the isDownloading flag links those loads to
 * onInternetConnectivityChanged, and tapping the overlay loads the image again.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alrero.app.R;

import app.util.ErrorReporter;
import app.divider.ResizeTransformation;
import app.divider.RoundedTransformation;
import app.callback.DataSender;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.MediaUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZImageComponent extends ZComponent {

    /**
     * Assigned in preRender, not at declaration, so it is null until a component has been
     * pre-rendered; every instance shares it.
     */
    private static String TAG;
    /**
     * Number of grid cells the image covers. preRender sets it to 6, and the alignment calculation
     * sees 0 before that.
     */
    private static int NUMBER_OF_COLUMNS_AN_IMAGE_SPANS;
    private ImageView iv_image;
    private RelativeLayout rl_failed_download;
    private RelativeLayout rl_image;
    private TextView tv_fail_msg;
    private String url;
    private Uri imageUri;
    private String imageAction;
    /**
     * True from the start of setImageUrl until a loader callback, the offline check or a
     * connectivity loss ends the load; onInternetConnectivityChanged reads it.
     */
    private boolean isDownloading=false;

    public ZImageComponent(final Activity context, String id,
                           ComponentDelegate delegate, String columnName,
                           boolean isSubComponent, int index) {
        super(context, id, delegate, columnName, isSubComponent, index);

    }

    // Sets the start and end cells of the image from its alignment
    private void calculateImagePositionDependingOnAlignment() {
        // A missing or non-String alignment becomes the empty string, which matches no case and
        // leaves start and end as they were.
        String alignment = staticProps.containsKey(
                "alignment")
                && staticProps.get(
                "alignment") instanceof String ? (String) staticProps
                .get("alignment") : "";
        // With a span of 6, each case covers six cells: left gives 0 to 5, center gives 5 - 2 = 3
        // to 6 + 2 = 8, and right gives 6 to 11.
        switch (alignment) {
            case "left":
                start = 0;
                end = (11 - NUMBER_OF_COLUMNS_AN_IMAGE_SPANS);
                break;
            case "center":
                start = 5
                        - (NUMBER_OF_COLUMNS_AN_IMAGE_SPANS / 2 - 1);
                end = 6
                        + (NUMBER_OF_COLUMNS_AN_IMAGE_SPANS / 2 - 1);
                break;
            case "right":
                start = 12 - NUMBER_OF_COLUMNS_AN_IMAGE_SPANS;
                end = 11;
                break;
        }
    }

    /**
     * Turns the failed-download overlay into a retry button. A tap does nothing when CommonUtils
     * rate limiting rejects it or when there is no connection, and the overlay then stays visible.
     */
    private void onAction() {
        rl_failed_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(!CommonUtils.isClickAllowed())return;
                if(!CommonUtils.isConnected(mContext)){
                    return;
                }
                rl_failed_download.setVisibility(View.GONE);
                // Reloads the stored url with forceReload set to true, which is passed on to
                // MediaUtils.buildKeyForUrl.
                setImageUrl(url, true);
            }
        });
    }

    /**
     * Enters the downloading state, then picks one of two load paths by whether
     * MediaUtils.isAmazonUrl accepts the url.
     */
    private void setImageUrl(final String url, boolean forceReload) {
        isDownloading=true;
        if (MediaUtils.isAmazonUrl(url)) {
            // When offline, the retry overlay shows at once and the download state ends without
            // starting a request.
            if(!CommonUtils.isNetworkConnected()){
                rl_failed_download.setVisibility(View.VISIBLE);
                isDownloading=false;
                return;
            }
            // The key is built from the url, the reload flag, the data manager's media bucket and
            // path, and the valueKey taken from props. An empty key starts no download.
            final String finalKey = MediaUtils.buildKeyForUrl(url,
                    forceReload, getDataManager().getMediaBucket(),
                    getDataManager().getMediaPath(), valueKey,
                    4);
            if (!TextUtils.isEmpty(finalKey)) {
                getDataManager().downloadMedia(id, url, finalKey,
                        4, new DataSender() {

                            @Override
                            public void sendData(final Map<String, Object> savedImageResult) {
                                // Cleared before any other check, so every callback ends the
                                // download state, including one with a null result.
                                isDownloading=false;
                                try {
                                    // A null result leaves the image and the overlay unchanged.
                                    if(savedImageResult==null)return;
                                    if(mContext!=null && savedImageResult.containsKey("mediaUri")){
                                        // The view update is posted with runOnUiThread because
                                        // this callback may run off the UI thread.
                                        mContext
                                                .runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        imageUri = (Uri) savedImageResult
                                                                .get("mediaUri");
                                                        setImage(imageUri,
                                                                iv_image);
                                                    }
                                                });
                                    }else{

                                        // Only these two error strings show the retry overlay. Any
                                        // other error, or a result with neither key, leaves the
                                        // view as it is.
                                        if(savedImageResult.containsKey("error") && savedImageResult.get("error") instanceof String){
                                            final  String error=(String) savedImageResult.get("error");
                                            if(("FILE_SIZE_TOO_LARGE".equals(error))  || ("FAILED_TO_DOWNLOAD_MEDIA".equals(error))){
                                                if(mContext!=null){
                                                    mContext.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // onDestroy may have nulled the overlay before this
                                                            // runnable runs.
                                                            if(rl_failed_download!=null){
                                                                rl_failed_download.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    });
                                                }

                                            }
                                        }

                                    }

                                }catch (Exception e){
                                    new ErrorReporter(TAG, "APP_EXCEPTION", "set image error", e).handle();
                                }
                            }
                        }, false);
            }
        } else {
            // Other URLs load directly through Picasso, which applies the two transformations
            // below in list order.
            List transformations = new ArrayList<>();
            transformations.add(new RoundedTransformation(8, 0));
            transformations.add(new ResizeTransformation(mContext));

            RequestCreator requestBuilder = Picasso.get().load(url);
            // With a target height of 0, Picasso keeps the aspect ratio at screen width, and
            // onlyScaleDown stops smaller images from being enlarged.
            requestBuilder.resize(CommonUtils.getScreenWidth(mContext),0);
            requestBuilder.onlyScaleDown();
            // Shown in the ImageView while the request is in flight.
            requestBuilder.placeholder(R.drawable.ic_image_placeholder);
            requestBuilder.transform(transformations);
            // Both outcomes end the download state: success hides the retry overlay and failure
            // shows it.
            requestBuilder.into(iv_image, new Callback() {
                @Override
                public void onSuccess() {
                    isDownloading=false;
                    rl_failed_download.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    isDownloading=false;
                    rl_failed_download.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views and loaded values after the base teardown, so a late media callback
        // meets a null overlay.
        this.iv_image = null;
        this.rl_failed_download = null;
        this.rl_image = null;
        this.tv_fail_msg = null;
        this.url = null;
        imageAction=null;
        imageUri=null;
    }

    /**
     * Acts only on a disconnect during a load: it shows the retry overlay and clears the flag, so
     * a later disconnect does not repeat this. When the connection returns, the load does not
     * restart until the overlay is tapped.
     */
    public void onInternetConnectivityChanged(boolean isConnected) {
        if(!isConnected && isDownloading){
            isDownloading=false;
            rl_failed_download.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRender() {
        super.onRender();
        LayoutInflater inflater = mContext.getLayoutInflater();
        // Inflated without a parent; addNewComponentBodyWithShadow attaches it last, after size,
        // listeners and props are applied.
        View view = inflater.inflate(R.layout.component_image, null);
        // Must run before width is computed because it sets start and end.
        calculateImagePositionDependingOnAlignment();
        rl_image = view.findViewById(R.id.rl_image);
        // For example, a span of 6 with a cellSize of 100 gives a width of 600.
        int width = (end - start + 1) * cellSize;
        // Height is width times aspectRatio, so the default 1 gives a square, and 0.5 on a
        // 600-wide image gives 300. Only a Double or a numeric String is read; any other type
        // keeps 1.
        double aspectRatio = 1;
        if (staticProps.containsKey("aspectRatio")) {
            try {
                if (staticProps.get("aspectRatio") instanceof Double) {
                    aspectRatio = (double) staticProps
                            .get("aspectRatio");
                } else if (staticProps.get("aspectRatio") instanceof String) {
                    aspectRatio = Double
                            .parseDouble((String) staticProps
                                    .get("aspectRatio"));
                }
            } catch (NumberFormatException e) {
                // An unparsable String is reported and the ratio stays 1.
                new ErrorReporter(TAG, "APP_EXCEPTION",
                        "Error occurred while extracting data from the map.", e).handle();
            }
        }
        // The image and the overlay share these params, so the overlay covers exactly the image's
        // area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                (int) (width * aspectRatio));
        iv_image = view.findViewById(R.id.iv_image);
        iv_image.setLayoutParams(layoutParams);
        tv_fail_msg = view.findViewById(R.id.tv_fail_msg);
        tv_fail_msg.setText(getDataManager().getTranslation("imageDownloadError"));
        rl_failed_download = (RelativeLayout) view
                .findViewById(R.id.rl_failed_download);
        rl_failed_download.setLayoutParams(layoutParams);
        // Runs after the views are found, because setProps may start a load that uses iv_image and
        // rl_failed_download.
        onAction();
        setProps(staticProps);
        refreshComponent();
        addNewComponentBodyWithShadow(view);
    }

    @Override
    public void preRender(Activity context, String id,
                          ComponentDelegate delegate, String columnName) {
        super.preRender(context, id, delegate, columnName);
        // Set on every preRender; calculateImagePositionDependingOnAlignment reads it during
        // onRender.
        NUMBER_OF_COLUMNS_AN_IMAGE_SPANS = 6;
        TAG = ZImageComponent.class.getSimpleName();
    }

    @Override
    public void setProps(Map<String, Object> props) {
        // Keys are applied in the map's iteration order, and unknown keys are ignored.
        for (String key : props.keySet()) {
            switch (key) {
                case "imageActionUrl":
                    imageAction=(String) props.get("imageActionUrl");
                    break;
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
                case "title":
                    String title = ConversionUtils.asString(props
                            .get("title"));
                    setTitle(title);
                    break;
                case "url":
                    // While the listener reports a refresh, url changes are ignored and no load
                    // starts.
                    if (!mListener.isRefreshing()) {
                        // valueKey, which goes into the media key, comes from the url binding when
                        // one exists and otherwise keeps its earlier value.
                        if (!TextUtils.isEmpty(getValueKey("url"))) {
                            valueKey = getValueKey("url");
                        }
                        url = (String) props.get("url");
                        // forceReload is true only when processedProps already holds a url.
                        setImageUrl(
                                url,
                                processedProps != null
                                        && processedProps
                                        .containsKey("url"));
                    }
                    break;
                case "value":
                    // Works like url but leaves valueKey unchanged.
                    if (!mListener.isRefreshing()) {
                        url = (String) props.get("value");
                        setImageUrl(
                                url,
                                processedProps != null
                                        && processedProps
                                        .containsKey("value"));
                    }
                    break;
                case "enabled":
                    Object value = props.get("enabled");
                    // A missing or unconvertible value counts as enabled.
                    boolean isEnabled = ConversionUtils.asBoolean(value) != null ? ConversionUtils
                            .asBoolean(value) : true;
                    enableComponent(isEnabled);
                    break;
            }
        }
    }
}

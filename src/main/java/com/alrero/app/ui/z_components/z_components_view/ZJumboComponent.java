/*
 * Shows a banner card made of an image, a title and a subtitle, each of which can be shown or
 * hidden by props. onRender inflates the layout and caches the three views before applying
 * staticProps. It then refreshes, adds the body and records a "jumbo" openComponent event.
 * setProps walks the prop keys in map order, so a later key can undo an earlier one; for example,
 * a non-empty "title" makes the title visible even after "hasHeading" hid it. The "image" key goes
 * through setImageUrl. Storage-bucket URLs are fetched by the data manager with a signed key, and
 * the result is set on the UI thread from the callback. Any other URL is loaded directly with
 * Picasso.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alrero.app.R;

import app.analytics.NavigationKt;
import app.callback.DataSender;
import app.divider.RoundedTransformation;
import app.util.ErrorReporter;
import app.util2.ConversionUtils;
import app.util2.MediaUtils;
import com.squareup.picasso.RequestCreator;
import timber.log.Timber;

import java.util.Map;

import org.json.JSONException;

public class ZJumboComponent extends ZComponent {
    private ImageView iv_jumbp_img;
    private TextView tv_jumbo_title, tv_jumbo_sub_title;
    private static String TAG;

    public ZJumboComponent(Activity mContext, String id, ComponentDelegate componentDelegate, String columnName, boolean isSubComponent, int index) throws JSONException {
        super(mContext, id, componentDelegate, columnName, isSubComponent, index);

    }

    @Override
    public void preRender(Activity mActivity, String id, ComponentDelegate componentDelegate, String columnName) {
        super.preRender(mActivity, id, componentDelegate, columnName);
        TAG = "ZJumboComponent";
    }

    @Override
    public void onRender() {
        super.onRender();
        View mView = null;
        mView = mContext.getLayoutInflater().inflate(R.layout.component_jumbo, null);
        iv_jumbp_img = mView.findViewById(R.id.iv_jumbp_img);
        tv_jumbo_title = mView.findViewById(R.id.tv_jumbo_title);
        tv_jumbo_sub_title = mView.findViewById(R.id.tv_jumbo_sub_title);
        // Must come after the findViewById calls, because setProps dereferences all three views.
        setProps(staticProps);
        refreshComponent();
        addNewComponentBody(mView, false);
        NavigationKt.openComponent(mContext, "jumbo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iv_jumbp_img = null;
        tv_jumbo_title = null;
        tv_jumbo_sub_title = null;
    }

    @Override
    public void setProps(Map<String, Object> props) {
        for (String key : props.keySet()) {
            switch (key) {
                case "hasHeading": {
                    // The prop is cast and unboxed, so a null or non-Boolean value throws here.
                    // The same holds for "hasSubheading" and "hasIcon".
                    if ((boolean) props.get("hasHeading")) {
                        tv_jumbo_title.setVisibility(View.VISIBLE);
                    } else {
                        tv_jumbo_title.setVisibility(View.GONE);
                    }
                    break;
                }

                case "hidden": {
                    Object hidden = props.get("hidden");
                    handleHidden(hidden);
                    break;
                }

                case "hasSubheading": {
                    if ((boolean) props.get("hasSubheading")) {
                        tv_jumbo_sub_title.setVisibility(View.VISIBLE);
                    } else {
                        tv_jumbo_sub_title.setVisibility(View.GONE);
                    }
                    break;
                }

                case "hasIcon": {
                    if ((boolean) props.get("hasIcon")) {
                        iv_jumbp_img.setVisibility(View.VISIBLE);
                    } else {
                        iv_jumbp_img.setVisibility(View.GONE);
                    }
                    break;
                }

                case "image": {
                    String image = ConversionUtils.asString(props.get("image"));
                    // When a value key exists for "image", it replaces valueKey, which setImageUrl
                    // then passes into the signed-key build.
                    if (!TextUtils.isEmpty(getValueKey("image"))) {
                        valueKey = getValueKey("image");
                    }
                    // Asks for a reset only when processedProps holds an "image" entry.
                    setImageUrl(image, processedProps != null && processedProps.containsKey("image"));
                    break;
                }

                case "title": {
                    String title = ConversionUtils.asString(props.get("title"));
                    if (!TextUtils.isEmpty(title)) {
                        tv_jumbo_title.setText(title);
                        tv_jumbo_title.setVisibility(View.VISIBLE);
                    } else {
                        tv_jumbo_title.setVisibility(View.GONE);
                    }
                    break;
                }

                case "subTitle": {
                    String subtitle = ConversionUtils.asString(props.get("subTitle"));
                    if (!TextUtils.isEmpty(subtitle)) {
                        tv_jumbo_sub_title.setText(subtitle);
                        tv_jumbo_sub_title.setVisibility(View.VISIBLE);
                    } else {
                        tv_jumbo_sub_title.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    private void setImageUrl(String uri, boolean resetImage) {
        if (!TextUtils.isEmpty(uri)) {
            // Storage URLs need a signed key from MediaUtils built from the bucket, folder and
            // valueKey. An empty key means nothing is downloaded and the current image stays.
            if (MediaUtils.isAmazonUrl(uri)) {
                String signedKey = MediaUtils.buildKeyForUrl(uri, resetImage, getDataManager().getStorageBucket(), getDataManager().getStorageFolder(), valueKey, 3);
                if (!TextUtils.isEmpty(signedKey)) {
                    getDataManager().downloadMedia(id, uri, signedKey, 4, new DataSender() {
                        @Override
                        public void sendData(Map<String, Object> data) {
                            try {
                                // The callback may arrive off the UI thread, so the view update is
                                // posted with runOnUiThread. It only happens when the activity is
                                // present and the data carries a "mediaUri".
                                if (mContext != null && data != null && data.containsKey("mediaUri")) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setImage((Uri) data.get("mediaUri"), iv_jumbp_img);
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                // Failures inside the callback are reported through ErrorReporter
                                // instead of being thrown to the caller.
                                new ErrorReporter(TAG, "APP_EXCEPTION", "set image error", e).handle();
                            }
                        }
                    }, false);
                }
            } else {
                // Shows the placeholder drawable until loading finishes, then applies the rounded
                // transformation before binding to the image view.
                RequestCreator requestBuilder = Picasso.get().load(uri);
                requestBuilder.placeholder(R.drawable.ic_image_placeholder);
                requestBuilder.transform(new RoundedTransformation(8, 0));
                requestBuilder.into(iv_jumbp_img);
            }

        } else {
            // A null or empty URI is only logged, and whatever the image view already shows is
            // kept.
            Timber.e("%s: Unable to set the image URL as it's either null or empty.", TAG);
        }
    }
}

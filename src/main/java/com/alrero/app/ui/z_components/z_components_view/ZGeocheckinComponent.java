/*
 * Renders a branded button that opens a map check-in screen for a target point and radius, then
 * stores the result it is handed. setProps saves lat, lng, radius and the check messages in
 * fields. The click handler reads those fields at tap time, so properties applied later affect the
 * next launch. The host activity opens the map screen, and setSelectResult records the returned
 * marker string in the data context.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.alrero.app.R;
import com.alrero.app.ui.activities.map_marker.MapMarkerActivity;
import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.GeoCheckModel;

import app.analytics.NavigationKt;
import app.util.ErrorReporter;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.util.Map;

import org.json.JSONObject;

import app.logging.TimberLogger;

public class ZGeocheckinComponent extends ZComponent {

    /**
     * Static, so it is shared by all instances and set again each time preRender runs.
     */
    private static String TAG;
    public View view;
    /**
     * Stays 0.0 until a readable radius property arrives.
     */
    private double radius;
    private String lat;
    private String lng;
    private GeoCheckModel geoCheckModel;
    private Button button;
    private String compType;


    public ZGeocheckinComponent(Activity mContext, String id, ZComponent.ComponentDelegate mDelegate, String columnName, boolean isSubComponent, int index) {
        super(mContext, id, mDelegate, columnName, isSubComponent, index);
    }

    @Override
    public void preRender(Activity mContext, String id, ZComponent.ComponentDelegate mDelegate, String columnName) {
        super.preRender(mContext, id, mDelegate, columnName);
        TAG = "ZGeocheckinComponent";
        compType = "geocheckin";
    }

    @Override
    public void onRender() {
        super.onRender();

        // The default label and branding are applied before setProps, so a title or enabled
        // property can then override them.
        view = mContext.getLayoutInflater().inflate(R.layout.component_button, null);
        button = view.findViewById(R.id.btn_component);
        button.setText(getDataManager().getLabel("startCheckIn"));
        applyAppBrandingForButton(button, true);

        setProps(staticProps);

        refreshComponent();

        onAction();

        addNewComponentBody(view, false);
    }

    @Override
    public void setProps(Map<String, Object> props) {
        for (String property : props.keySet()) {
            switch (property) {
                case "title": {
                    button.setText((String) props.get(property));
                    break;
                }
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
                case "enabled":
                    Object value = props.get("enabled");
                    boolean enableValue = true;
                    // A value that cannot be read as a boolean leaves the button enabled; branding
                    // runs first, so a disabled button is also drawn at half opacity.
                    if (ConversionUtils.getBoolean(value) != null) {
                        enableValue = ConversionUtils.getBoolean(value);
                    }
                    applyAppBrandingForButton(button, enableValue);
                    button.setEnabled(enableValue);
                    enableComponent(enableValue);
                    break;
                case "lat":
                    lat = ConversionUtils.getString(props.get("lat"));
                    break;
                case "lng":
                    lng = ConversionUtils.getString(props.get("lng"));
                    break;
                case "radius": {
                    // A radius that cannot be read as a number is reported, and the earlier radius
                    // is kept.
                    Double tempRadius = ConversionUtils.getDouble(props.get("radius"));
                    if (tempRadius != null) {
                        radius = tempRadius;
                    } else {
                        new ErrorReporter(TAG, "APP_EXCEPTION", "radius is null.", new NullPointerException()).handle();
                    }
                    break;
                }
                case "geoCheckMessages":
                    Object object = props.get(property);
                    // The messages may be a JSON string or a JSONObject, and Gson turns either
                    // into a GeoCheckModel; an empty, invalid or other-typed value is only logged
                    // and keeps the previous model.
                    if (object instanceof String) {
                        String geoCheckMessage = (String) object;
                        if (!TextUtils.isEmpty(geoCheckMessage) && CommonUtils.isValidJson(geoCheckMessage)) {
                            geoCheckModel = new Gson().fromJson(geoCheckMessage, GeoCheckModel.class);
                        } else {
                            TimberLogger.debug("%s: Unable to get geoCheck message string is either null or empty or it's not a valid JSON.", TAG);
                        }
                    } else if (object instanceof JSONObject) {
                        geoCheckModel = new Gson().fromJson(props.get(property).toString(), GeoCheckModel.class);
                    } else {
                        TimberLogger.debug("%s: Unable to get geoCheck message info as the object is not an instance of String or JSONObject.", TAG);
                    }
                    break;
            }
        }
    }

    public void onAction() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CommonUtils.isClickAllowed gates the tap before any error is cleared or any
                // screen is opened.
                if (CommonUtils.isClickAllowed()) {
                    indicateError(false, "");

                    Intent i = new Intent(mContext, MapMarkerActivity.class);
                    i.putExtra("lat", lat);
                    i.putExtra("lng", lng);
                    i.putExtra("radius", radius);

                    // The unit falls back to km when the static property is absent; only
                    // staticProps is read, so a processed radiusUnit has no effect.
                    String radiusUnit = "km";
                    if (staticProps.get("radiusUnit") != null) {
                        radiusUnit = ConversionUtils.getString(staticProps.get("radiusUnit"));
                    }
                    i.putExtra("radiusUnit", ConversionUtils.getString(radiusUnit));

                    i.putExtra("geoCheckMessages", geoCheckModel);

                    // Only these two host activity types can open the map; in any other activity
                    // the tap clears the error and does nothing more.
                    if (mContext instanceof TaskBaseActivity) {
                        ((TaskBaseActivity) mContext).openMapMarker(i, id);

                    } else if (mContext instanceof NewTaskRequestActivity) {
                        ((NewTaskRequestActivity) mContext).openMapMarker(i, id);
                    }
                }
            }
        });
    }

    /**
     * Logs the component opening and stores the marker string as given, without parsing it.
     */
    public void setSelectResult(String geoMarkerString) {
        NavigationKt.openComponent(mContext, compType);
        putValueToDataContext(geoMarkerString, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the views are released; the location fields and the message model stay set.
        button = null;
        view = null;
    }

    /**
     * Branding needs a BaseActivity for its brand colours; any other context only logs an error
     * and leaves the button as it was inflated.
     */
    private void applyAppBrandingForButton(Button button, boolean enableValue) {
        if (mContext != null && mContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mContext;
            setPrimaryButtonColorAccordingToAppBranding(baseActivity, button, enableValue);
            setPrimaryButtonTextColorAccordingToAppBranding(baseActivity, button);
        } else {
            TimberLogger.error("%s: Context is null or mContext is not an instance of BaseActivity.", TAG);
        }
    }

    /**
     * The fill colour and the 0.5 alpha for the disabled state apply only when the background is a
     * GradientDrawable; otherwise the button keeps its background and alpha.
     */
    private void setPrimaryButtonColorAccordingToAppBranding(BaseActivity baseActivity, Button button, boolean enableValue) {
        Drawable drawable = button.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(baseActivity.getAppBrand().getPrimaryButtonColor());
            if (enableValue) {
                button.setAlpha(1.0f);
            } else {
                button.setAlpha(0.5f);
            }
        } else {
            TimberLogger.info("%s: Button background is not GradientDrawable. Hence, failed to set background color", TAG);
        }
    }

    /**
     * The text colour is set whatever type the background is.
     */
    private void setPrimaryButtonTextColorAccordingToAppBranding(BaseActivity baseActivity, Button button) {
        button.setTextColor(baseActivity.getAppBrand().getPrimaryButtonTextColor());
    }

}

/*
 * Renders a tappable form component as either a plain button or a row with a left icon, a title
 * and a right arrow, chosen by the component's subType, then runs a configured action when it is
 * tapped. onRender inflates the layout, applies the app brand's colors, reads the property map in
 * setProps, and attaches one click listener in onAction. The widget fields must be set before
 * setProps runs, because setProps writes titles, images and colors straight into them. The fields
 * that setProps fills (action, coordinates, travel mode, alert info, async flag) are read later by
 * the listener, which hands the work to the hosting activity.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.alrero.app.R;
import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.alrero.app.ui.activities.sub_page_def.SubPageDefActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.action_on_click.ActionOnClickOfButtonModel;
import com.alrero.isac_platform_sdk.data.models.action_on_click.BeforeAndAfterUpdateOfButtonModel;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import app.analytics.NavigationKt;
import app.divider.RoundedTransformation;
import app.util.ErrorReporter;
import app.util.JsonUtils;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import app.logging.TimberLogger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZParentButtonComponent extends ZComponent {

    /**
     * Static, so all instances share it; it stays null until the first preRender assigns it and is
     * used only as a log prefix.
     */
    private static String TAG;
    private ActionOnClickOfButtonModel actionOnClickOfButtonModel;
    private View view;
    private Button button;
    private LinearLayout ll_btn_icon_arrow;
    private TextView tv_btn;
    private ImageView img_arrow;
    private ImageView img_icon;
    /**
     * Kept as the raw property value and passed unchanged to SubPageDefActivity when a sub-page
     * submits.
     */
    public Object actionOnClick;
    /**
     * handleMultiActions casts this to JSONArray, so the property is expected to hold one.
     */
    public Object multiActionOnClick;
    /**
     * All set from properties in setProps, except mType, which copies subType in onRender and
     * picks the layout and widgets used everywhere below.
     */
    private String urlLeft, urlRight, actionValue, latForDirection, lngForDirection, travelMode, mType;
    /**
     * Stays null unless a submitAlertInfo property parses; passed to every submit path.
     */
    private AlertInfoModel submitAlertInfo;
    /**
     * Reset to true in preRender; the branding methods read it to choose full or half opacity.
     */
    private boolean isButtonEnabled;
    /**
     * Java default false until an asyncTask property converts to a Boolean.
     */
    private boolean shouldSubmitTaskAsynchronously;


    public ZParentButtonComponent(Activity activity, String id, ComponentDelegate mListener, String columnName, String subType, boolean isSubComponent, int index) {
        super(activity, id, mListener, columnName, subType, isSubComponent, index);
    }


    @Override
    public void preRender(Activity mActivity, String id, ComponentDelegate mListener, String columnName) {
        // Runs before onRender, so the button starts enabled unless an "enabled" property turns it
        // off.
        super.preRender(mActivity, id, mListener, columnName);
        TAG = "ZParentButtonComponent";
        isButtonEnabled = true;
    }

    @Override
    public void onRender() {
        super.onRender();
        // The switch below matches exactly and is case-sensitive; only "buttoniconarrow" and
        // "button" inflate a layout and find widgets.
        mType = (String) this.subType;
        switch (mType) {
            case "buttoniconarrow":
                // Inflated with no parent; the view is attached later through
                // addNewComponentBodyWithShadow or addNewComponentBody.
                view = mContext.getLayoutInflater().inflate(R.layout.component_button_icon_arrow, null);
                ll_btn_icon_arrow = view.findViewById(R.id.ll_btn_icon_arrow);
                img_icon = view.findViewById(R.id.img_icon);
                tv_btn = view.findViewById(R.id.tv_btn);
                img_arrow = view.findViewById(R.id.img_arrow);
                break;
            case "button":
                view = mContext.getLayoutInflater().inflate(R.layout.component_button, null);
                button = view.findViewById(R.id.btn_component);
                break;
        }
        // Primary branding goes first, so a "buttonType" property handled in setProps can replace
        // it with secondary.
        applyAppBrandingForButton("primary", isButtonEnabled);
        // Must follow inflation, because setProps writes into tv_btn, button, img_icon, img_arrow
        // and ll_btn_icon_arrow.
        setProps(staticProps);
        refreshComponent();
        onAction();


        // The icon-arrow row is added with a shadow wrapper; the plain button is added through
        // addNewComponentBody with false.
        switch (mType) {
            case "buttoniconarrow":
                addNewComponentBodyWithShadow(view);
                break;
            case "button":
                addNewComponentBody(view, false);
                break;
        }
    }


    @Override
    public void setProps(Map<String, Object> props) {
        // Copies the keys so they can be reordered without touching the map. For example,
        // [enabled, title, buttonType] becomes [title, buttonType, enabled].
        ArrayList<String> keys = new ArrayList<>(props.keySet());
        // "enabled" is applied last so it sees the other properties already set
        if (keys.contains("enabled")) {
            keys.remove("enabled");
            keys.add("enabled");
        }

        for (String key : keys) {
            switch (key) {
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
                case "rightImage":
                    // The URL is stored for both layouts, but only the icon-arrow layout has
                    // img_arrow, so other types stop here.
                    urlRight = (String) props.get("rightImage");
                    if (!"buttoniconarrow".equals(mType)) break;
                    if (urlRight != null && !urlRight.isEmpty()) {
                        // Picasso loads the image asynchronously into img_arrow; a null or empty
                        // URL hides the arrow instead.
                        RequestCreator requestCreator = Picasso.get().load(urlRight);
                        requestCreator.transform(new RoundedTransformation(8, 0));
                        requestCreator.into(img_arrow);
                    } else {
                        img_arrow.setVisibility(View.GONE);
                    }
                    break;
                case "leftImage":
                    urlLeft = (String) props.get("leftImage");
                    if (!"buttoniconarrow".equals(mType)) break;
                    // Same handling as rightImage, applied to the left icon.
                    if (urlLeft != null && !urlLeft.isEmpty()) {
                        RequestCreator requestCreator = Picasso.get().load(urlLeft);
                        requestCreator.transform(new RoundedTransformation(8, 0));
                        requestCreator.into(img_icon);
                    } else {
                        img_icon.setVisibility(View.GONE);
                    }
                    break;
                case "action":
                    actionValue = ConversionUtils.toStringValue(props.get("action"));
                    break;
                case "lat":
                    Object latObj = props.get("lat");
                    // Accepts any object through toString; for example, a Double 12.5 becomes
                    // "12.5", and null becomes an empty string.
                    if (latObj != null) {
                        latForDirection = latObj.toString();
                    } else {
                        latForDirection = "";
                    }
                    break;
                case "lng":
                    Object lngObj = props.get("lng");
                    if (lngObj != null) {
                        lngForDirection = lngObj.toString();
                    } else {
                        lngForDirection = "";
                    }
                    break;
                case "travelMode":
                    travelMode = ConversionUtils.toStringValue(props.get("travelMode"));
                    break;
                case "actionOnClick":
                    actionOnClick = props.get(key);
                    break;
                case "multiActionOnClick":
                    multiActionOnClick = props.get(key);
                    break;
                case "title":
                    // The title goes into whichever text widget the current layout has: tv_btn for
                    // the row, the Button itself otherwise.
                    switch (mType) {
                        case "buttoniconarrow":
                            tv_btn.setText(ConversionUtils.toStringValue(props.get("title")));
                            break;
                        case "button":
                            button.setText(ConversionUtils.toStringValue(props.get("title")));
                            break;
                    }
                    break;
                case "color":
                    if (!"buttoniconarrow".equals(mType)) break;
                    // Expects a string that Color.parseColor accepts, such as "#RRGGBB".
                    // setBackgroundColor replaces the row's background drawable with a plain
                    // color, so later primary or secondary branding on the row no longer finds a
                    // GradientDrawable and only logs a warning.
                    ll_btn_icon_arrow.setBackgroundColor(Color.parseColor((String) props.get("color")));
                    break;
                case "buttonType":
                    // A null buttonType means primary. "primary" or "secondary" match in any
                    // letter case. Any other value leaves the current branding unchanged.
                    if (props.get("buttonType") != null) {
                        if ("primary".equalsIgnoreCase(ConversionUtils.toStringValue(props.get("buttonType")))) {
                            applyAppBrandingForButton("primary", isButtonEnabled);
                        } else if ("secondary".equalsIgnoreCase(ConversionUtils.toStringValue(props.get("buttonType")))) {
                            applyAppBrandingForButton("secondary", isButtonEnabled);
                        }
                    } else {
                        applyAppBrandingForButton("primary", isButtonEnabled);
                    }
                    break;
                case "enabled":
                    Object object = props.get("enabled");
                    // A missing or unconvertible value (toBoolean returns null) counts as enabled,
                    // so only a value that converts to false disables the button.
                    boolean isEnabled = ConversionUtils.toBoolean(object) == null || ConversionUtils.toBoolean(object);
                    isButtonEnabled = isEnabled;
                    // isButtonEnabled is stored first so later branding passes keep the matching
                    // opacity.
                    enableComponent(isEnabled);
                    break;
                case "submitAlertInfo":
                    // Accepts a JSON string or a JSONObject. An empty or invalid string, or any
                    // other type, is logged and keeps the previous submitAlertInfo.
                    if (props.get(key) instanceof String) {
                        String alertInfoString = (String) props.get(key);
                        if (!TextUtils.isEmpty(alertInfoString) && CommonUtils.isValidJson(alertInfoString)) {
                            submitAlertInfo = new Gson().fromJson(alertInfoString, AlertInfoModel.class);
                        } else {
                            TimberLogger.logInfo("%s: Unable to get submit alert info as the provided string is either null or empty or it's not a valid JSON.", TAG);
                        }
                    } else if (props.get(key) instanceof JSONObject) {
                        submitAlertInfo = new Gson().fromJson(props.get(key).toString(), AlertInfoModel.class);
                    } else {
                        TimberLogger.logInfo("%s: Unable to get submit alert info as the object is not an instance of String or JSONObject.", TAG);
                    }
                    break;
                case "asyncTask":
                    // A null conversion leaves the current async flag as it is.
                    Boolean isAsyncSubmitTask = ConversionUtils.toBoolean(props.get(key));
                    if(isAsyncSubmitTask!=null){
                        shouldSubmitTaskAsynchronously=isAsyncSubmitTask;
                    }
                    break;
            }
        }
    }


    /**
     * Does nothing unless the context is a BaseActivity, since the colors come from its
     * getAppBrand(). Button types other than primary or secondary are ignored. For the icon-arrow
     * row, secondary text color is set inside setSecondaryButtonColor instead.
     */
    private void applyAppBrandingForButton(String buttonType, boolean isButtonEnabled) {
        if (mContext != null && mContext instanceof BaseActivity) {
            BaseActivity mActivity = (BaseActivity) mContext;

            switch (mType) {
                case "button":
                    switch (buttonType) {
                        case "primary":
                            setPrimaryButtonColorAccordingToAppBranding(mActivity, button, isButtonEnabled);
                            setPrimaryButtonTextColorAccordingToAppBranding(mActivity, button);
                            break;
                        case "secondary":
                            setSecondaryButtonColor(mActivity, button, isButtonEnabled);
                            setSecondaryButtonTextColorAccordingToAppBranding(mActivity, button);
                            break;
                    }
                    break;
                case "buttoniconarrow":
                    switch (buttonType) {
                        case "primary":
                            setPrimaryButtonColorAccordingToAppBranding(mActivity, ll_btn_icon_arrow, isButtonEnabled);
                            setPrimaryButtonTextColorAccordingToAppBranding(mActivity, tv_btn);
                            break;
                        case "secondary":
                            setSecondaryButtonColor(mActivity, ll_btn_icon_arrow, isButtonEnabled);
                            break;
                    }
                    break;
            }

        }
    }

    /**
     * Only the view passed in is checked for a GradientDrawable background; for the row, the color
     * is written to ll_btn_icon_arrow, which is the view callers pass. A disabled button is drawn
     * at alpha 0.5.
     */
    private void setPrimaryButtonColorAccordingToAppBranding(BaseActivity mActivity, View viewToModify, boolean
            isButtonEnabled) {
        if (viewToModify.getBackground() instanceof GradientDrawable) {
            switch (mType) {
                case "button":
                    ((GradientDrawable) viewToModify.getBackground()).setColor(mActivity.getAppBrand().getPrimaryButtonColor());
                    break;
                case "buttoniconarrow":
                    ((GradientDrawable) ll_btn_icon_arrow.getBackground()).setColor(mActivity.getAppBrand().getPrimaryButtonColor());
                    break;
            }
            if (isButtonEnabled)
                viewToModify.setAlpha(1.0f);//used for full opacity - 100%
            else
                viewToModify.setAlpha(0.5f);
        } else {
            TimberLogger.logWarning("%s: Button background is not GradientDrawable. Hence, failed to set background color", TAG);
        }
    }


    private void setPrimaryButtonTextColorAccordingToAppBranding(BaseActivity mActivity, TextView buttonToModifyTextColor) {
        buttonToModifyTextColor.setTextColor(mActivity.getAppBrand().getPrimaryButtonTextColor());
    }


    /**
     * A plain button gets the brand's secondary color. The icon-arrow row uses fixed white and
     * black resource colors instead of brand colors. Opacity follows the same enabled rule as
     * primary.
     */
    private void setSecondaryButtonColor(BaseActivity mActivity, View buttonToModify, boolean isButtonEnabled) {
        if (buttonToModify.getBackground() instanceof GradientDrawable) {
            switch (mType) {
                case "button":
                    ((GradientDrawable) buttonToModify.getBackground()).setColor(mActivity.getAppBrand().getSecondaryButtonColor());
                    break;
                case "buttoniconarrow":
                    ll_btn_icon_arrow.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                    tv_btn.setTextColor(ContextCompat.getColor(mActivity, R.color.text_color_black));
                    break;
            }
            if (isButtonEnabled)
                buttonToModify.setAlpha(1.0f);//used for full opacity - 100%
            else
                buttonToModify.setAlpha(0.5f);
        } else {
            TimberLogger.logWarning("%s: Button background is not GradientDrawable. Hence, failed to set background color", TAG);
        }
    }

    private void setSecondaryButtonTextColorAccordingToAppBranding(BaseActivity mActivity, TextView buttonToModifyTextColor) {
        buttonToModifyTextColor.setTextColor(mActivity.getAppBrand().getSecondaryButtonTextColor());
    }

    @Override
    public void onDestroy() {
        // Clears widget references and property strings before the base class tears down.
        this.view = null;
        this.button = null;
        this.ll_btn_icon_arrow = null;
        this.tv_btn = null;
        this.img_arrow = null;
        this.img_icon = null;
        this.urlLeft = null;
        this.urlRight = null;
        this.actionValue = null;
        this.latForDirection = null;
        this.lngForDirection = null;
        this.travelMode = null;
        this.mType = null;
        this.submitAlertInfo = null;
        super.onDestroy();
    }

    /**
     * Builds one listener for both layouts, so the tap path is the same whichever widget receives
     * it.
     */
    private void onAction() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on every tap, even when the click check below rejects the tap.
                mListener.handleInputComponentCursor();
                // The rest of the handler runs only when CommonUtils.isClickAllowed returns true.
                if (CommonUtils.isClickAllowed()) {
                    // Records capture time and location before any action, so submit paths see
                    // them.
                    putCaptureTimeAndLocationForValue();
                    if (actionValue != null) {
                        // Values not listed below fall back to a submit.
                        switch (actionValue) {
                            case "submitInstance":
                                handleSubmitAction();
                                break;
                            case "multiAction":
                                handleMultiActions();
                                break;
                            case "sla":
                                handleSlaAction();
                                break;
                            case "direction":
                                // Uses "driving" when no travel mode is set. If either coordinate
                                // is missing, both are blanked, so navigation never gets just one
                                // coordinate.
                                if (travelMode == null) {
                                    travelMode = "driving";
                                }
                                if (latForDirection == null || lngForDirection == null) {
                                    latForDirection = "";
                                    lngForDirection = "";
                                }
                                TimberLogger.logInfo("%s: latForDirection:%s, lngForDirection%s", TAG, latForDirection, lngForDirection);
                                CommonUtils.openGoogleMapsNavigation(latForDirection, lngForDirection, travelMode, mContext);
                                break;
                            default:
                                handleSubmitAction();
                                break;
                        }
                    } else {
                        // The default is saved into the field, so later taps take the switch path
                        // and analytics reports "submitInstance".
                        actionValue = "submitInstance";
                        handleSubmitAction();
                    }

                    //Analytics
                    String eventName = !TextUtils.isEmpty(actionValue) ? (mType + "_" + actionValue) : mType;
                    NavigationKt.openComponent(mContext, eventName);
                }
            }
        };

        // The listener goes on the Button itself, or on the whole row for the icon-arrow layout.
        switch (mType) {
            case "button":
                button.setOnClickListener(onClickListener);
                break;
            case "buttoniconarrow":
                ll_btn_icon_arrow.setOnClickListener(onClickListener);
                break;
        }
    }

    /**
     * Outside a sub-page, clears the error indicator and submits through the task or new-request
     * activity. Inside a sub-page, it goes through the workflow action when a workflow actions
     * menu model exists, and through submitPage otherwise. Any other activity type does nothing.
     */
    private void handleSubmitAction() {
        if (!isSubPageDef) {
            indicateError(false, "");
            if (mContext instanceof TaskBaseActivity) {
                ((TaskBaseActivity) mContext).requestSubmit(submitAlertInfo, shouldSubmitTaskAsynchronously,false);
            } else if (mContext instanceof NewTaskRequestActivity) {
                ((NewTaskRequestActivity) mContext).submitNewTaskRequest(submitAlertInfo, shouldSubmitTaskAsynchronously);
            }
        } else {
            if (mContext instanceof SubPageDefActivity) {
                if (((SubPageDefActivity) mContext).getWorkflowActionsMenuModel() != null) {
                    ((SubPageDefActivity) mContext).onWorkflowActionSelected(submitAlertInfo,shouldSubmitTaskAsynchronously, actionOnClick, actionValue);
                } else {
                    ((SubPageDefActivity) mContext).submitPage(submitAlertInfo, actionOnClick);
                }
            }
        }

    }

    /**
     * Acts only outside a sub-page and only when hosted by TaskActivity; any other activity type
     * ignores the tap.
     */
    private void handleSlaAction() {
        if (!isSubPageDef) {
            indicateError(false, "");
            if (mContext instanceof TaskActivity) {
                ((TaskActivity) mContext).updateSlaClock();
            }
        }
    }


    /**
     * Needs a TaskBaseActivity host and a non-empty array. It passes the array returned by
     * JsonUtils.copyJsonArray, not the stored property, and logs a JSONException without
     * rethrowing.
     */
    private void handleMultiActions() {
        if (mContext instanceof TaskBaseActivity) {
            try {
                if (multiActionOnClick != null && ((JSONArray) multiActionOnClick).length() > 0) {
                    JSONArray multiActionOnClickCopy = JsonUtils.copyJsonArray((JSONArray) multiActionOnClick);
                    ((TaskBaseActivity) mContext).handleSubmitResult(shouldSubmitTaskAsynchronously,multiActionOnClickCopy);
                } else {
                    TimberLogger.logWarning("%s : Multiaction : multiActionOnClick is null or empty", TAG);
                }
            } catch (JSONException e) {
                TimberLogger.logError("%s : Exception while creating list from JSONArray", TAG);
            }
        }
    }

    /**
     * Returns null for null input. Any parsing exception is reported through ErrorReporter and
     * also yields null.
     */
    private BeforeAndAfterUpdateOfButtonModel getBeforeAndAfterUpdateModel(String actionOnClickString) {
        if (actionOnClickString != null) {
            try {
                return new Gson().fromJson(actionOnClickString, BeforeAndAfterUpdateOfButtonModel.class);
            } catch (Exception e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error while converting JSON data to model for ActionOnClickOfButtonModel.", e).handle();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same contract as getBeforeAndAfterUpdateModel, producing an ActionOnClickOfButtonModel.
     */
    private ActionOnClickOfButtonModel getModelFromDataUsingGson(String actionOnClickString) {
        if (actionOnClickString != null) {
            try {
                return new Gson().fromJson(actionOnClickString, ActionOnClickOfButtonModel.class);
            } catch (Exception e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error while converting JSON data to model for ActionOnClickOfButtonModel.", e).handle();
                return null;
            }
        } else {
            return null;
        }
    }


}

/*
 * Builds a vertical list of single-choice option rows from an options prop and keeps the chosen
 * value in step with the data model. preRender sets the defaults. onRender creates the container
 * and picks the option title and value keys from the static props, then calls refreshComponent,
 * which pulls resolved props from the listener's ComponentModel and applies them after the static
 * props. An options prop rebuilds every row through addRadioBtnToGroup, and setOptionProps checks
 * the row whose value matches selectedVal. The checked-change listener keeps one row checked and
 * writes the choice back only for user taps; the applyingOptions flag tells user taps apart from
 * checks set in code.
 */
package com.alrero.app.ui.z_components.z_components_view;

import timber.log.Timber;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;

import app.analytics.NavigationKt;
import app.divider.FontUtils;
import app.component.model.ComponentModel;
import app.util.ErrorReporter;
import app.util2.ConversionUtils;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZRadioComponent extends ZComponent {

    private static String TAG;
    /**
     * Rows in option order; each button's id equals its option's index in optionJsonArray, which
     * the change listener relies on.
     */
    public List<RadioButton> radioButtonList;
    /**
     * Per-row enabled state used by setOptionProps; it is true from preRender until an enabled
     * prop converts to a boolean.
     */
    public Boolean enabledRadio;
    /**
     * String form of the current value, compared without regard to case against each option's
     * value key.
     */
    public String selectedVal;
    /**
     * Id, and so option index, of the last checked button; it is -1 until one is checked.
     */
    public int selectedId;
    public String keyTitle, keyValue;
    /**
     * Null until an options prop is parsed; while it is null, refreshComponent also applies the
     * static props.
     */
    public JSONArray optionJsonArray;
    private String compType;
    private LinearLayout parentLinearLayout;
    private int defalutRadioBtnLeftPadding;
    /**
     * True while setOptionProps runs for a row, so checks made there are not treated as user
     * input.
     */
    private boolean applyingOptions;

    public ZRadioComponent(Activity context, String id, ComponentDelegate delegate, String columnName,
                           boolean isSubComponent, int index) throws JSONException {
        super(context, id, delegate, columnName, isSubComponent, index);
    }

    @Override
    public void onDestroy() {
        radioButtonList = null;
        optionJsonArray = null;
        keyTitle = null;
        keyValue = null;
        selectedVal = null;
        parentLinearLayout = null;
        super.onDestroy();
    }

    @Override
    public void onRender() {
        super.onRender();
        parentLinearLayout = new LinearLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLinearLayout.setLayoutParams(params);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        radioButtonList = new ArrayList<RadioButton>();

        // Both custom keys must be present. If either is missing, both fall back to "title" and
        // "value", so optTitleKey="name" given alone still reads "title".
        if (staticProps != null && staticProps.containsKey("optTitleKey") && staticProps.containsKey("optValueKey")) {
            keyTitle = (String) staticProps.get("optTitleKey");
            keyValue = (String) staticProps.get("optValueKey");
        } else {
            keyTitle = "title";
            keyValue = "value";
        }
        // Must follow the key selection and the container creation, because building the options
        // reads keyTitle and keyValue and clears parentLinearLayout.
        refreshComponent();
        addNewComponentBody(parentLinearLayout, false);
    }


    @Override
    public void preRender(Activity context, String id, ComponentDelegate delegate, String columnName) {
        super.preRender(context, id, delegate, columnName);
        ZRadioComponent.TAG = "ZRadioComponent";
        this.compType = "radio";
        enabledRadio = true;
        selectedId = -1;
        radioButtonList = new ArrayList<>();

        // Base start padding of each row, 12dp in pixels; the error state adds half the side
        // margin to it.
        defalutRadioBtnLeftPadding = (int) CommonUtils.dpToPx(mContext, 12);
    }

    @Override
    public void refreshComponent() {
        // If the listener returns no ComponentModel, nothing is applied, not even the static
        // props.
        if (mListener.getComponentModel(id) instanceof ComponentModel) {
            zModel = (ComponentModel) mListener.getComponentModel(id);
            processedProps = zModel.getResolvedProps();
            // selectedVal is only overwritten by a non-null value, so a cleared value keeps the
            // previous selection.
            if (processedProps.get("value") != null) {
                selectedVal = ConversionUtils.toStringValue(processedProps.get("value"));
            }
        } else {
            return;
        }

        // Static props are applied on the first refresh, while no options are parsed, or whenever
        // values are being refreshed. Resolved props always follow them, so they take precedence.
        if (optionJsonArray == null || this.mListener.refreshCompValues()) {
            setProps(staticProps);
        }
        setProps(processedProps);
    }

    @Override
    public void setProps(Map<String, Object> props) {
        Set<String> keys = props.keySet();
        for (String prop : keys) {
            switch (prop) {
                case "title":
                    setTitle((String) props.get("title"));
                    break;
                case "enabled":
                    Object compEnabled = props.get("enabled");
                    boolean isEnabled = true;
                    // Only a value that converts to false disables; null or unconvertible values
                    // enable.
                    if (ConversionUtils.toBoolean(compEnabled) != null && !ConversionUtils.toBoolean(compEnabled)) {
                        isEnabled = false;
                    }
                    enableComponent(isEnabled);
                    break;
                case "options":
                    // During a refresh that does not refresh values, the options are skipped, so
                    // the current rows and selection survive.
                    if (mListener.isRefreshing() && !mListener.refreshCompValues()) {
                        break;
                    }
                    // Accepts a JSONArray as is, wraps a List in a JSONArray or parses a JSON
                    // string; any other type, including null, leaves the rows untouched.
                    if (props.get("options") instanceof JSONArray) {
                        optionJsonArray = (JSONArray) props.get("options");
                    } else if (props.get("options") instanceof List) {
                        optionJsonArray = new JSONArray((ArrayList) props.get("options"));
                    } else if (props.get("options") instanceof String) {
                        try {
                            optionJsonArray = new JSONArray((String) props.get("options"));
                        } catch (Exception e) {
                            Timber.d("%s: %s", TAG, e);
                        }
                        // A bad string stops here only when no array exists yet; otherwise the
                        // previous array is rebuilt.
                        if (optionJsonArray == null) {
                            break;
                        }
                    } else {
                        break;
                    }
                    // A static enabled prop takes precedence over a resolved one, and enabledRadio
                    // changes only when the value converts to a boolean.
                    if (this.staticProps.containsKey("enabled")) {
                        Object compenabled = this.staticProps.get("enabled");
                        if (ConversionUtils.toBoolean(compenabled) != null) {
                            enabledRadio = ConversionUtils.toBoolean(compenabled);
                        }
                    } else if (this.processedProps.containsKey("enabled")) {
                        Object compenabled = this.processedProps.get("enabled");
                        if (ConversionUtils.toBoolean(compenabled) != null) {
                            enabledRadio = ConversionUtils.toBoolean(compenabled);
                        }
                    }
                    // When values are being refreshed, the resolved value replaces selectedVal
                    // before the rebuild, so the new rows check the current value.
                    if (this.mListener.refreshCompValues() && this.processedProps.containsKey("value")) {
                        Object compValue = this.processedProps.get("value");
                        if (ConversionUtils.toStringValue(compValue) != null) {
                            selectedVal = ConversionUtils.toStringValue(compValue);
                        }
                    }
                    addRadioBtnToGroup();
                    break;
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
            }
        }
    }

    /**
     * Clears and rebuilds every row from optionJsonArray. Each row is a horizontal white card
     * holding one RadioButton, and the buttons are not in a RadioGroup, so exclusivity is handled
     * by the listener.
     */
    private void addRadioBtnToGroup() {
        parentLinearLayout.removeAllViews();
        radioButtonList.clear();
        for (int i = 0; i < optionJsonArray.length(); i++) {

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Rows after the first get an 8dp top gap; the first row gets none.
            int gap = (i > 0) ? (int) CommonUtils.dpToPx(mContext, 8) : 0;
            llParams.setMargins(2, gap, 2, 2);
            linearLayout.setLayoutParams(llParams);
            // These paddings must match the non-error values that indicateError restores.
            linearLayout.setPadding(defalutRadioBtnLeftPadding, 0, componentSideMarginPx * 2, 0);
            linearLayout.setTranslationZ((float) 2.0);
            linearLayout.setBackgroundResource(R.drawable.bkg_solid_white_corner);
            linearLayout.setGravity(15);

            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setId(i);
            // Width is the column width minus six sub-margins, e.g. a 600px column with a 10px
            // sub-margin gives 540px.
            LinearLayout.LayoutParams radioBtnParams = new LinearLayout.LayoutParams(getDataManager().getColumnWidth(columnName).intValue() - (componentSubMarginPx * 6), ViewGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(radioBtnParams);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp16));
            radioButton.setTypeface(FontUtils.getOpenSansRegular(mContext));
            int dpVal = 12;
            int dpValRadio = 16;
            int radioBtnPixels = (int) CommonUtils.dpToPx(mContext, dpVal);
            int radioBtnPixelsRadio = (int) CommonUtils.dpToPx(mContext, dpValRadio);
            // 12dp on the start side and 16dp on the other three sides.
            radioButton.setPadding(radioBtnPixels, radioBtnPixelsRadio, radioBtnPixelsRadio, radioBtnPixelsRadio);

            radioButton.setButtonDrawable(R.drawable.radio_button_state_list_drawable);
            radioButton.setBackgroundResource(R.drawable.bkg_solid_white_corner);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // User taps move the input cursor and clear any error; checks made inside
                        // setOptionProps skip both.
                        if (!applyingOptions) {
                            mListener.handleInputComponentCursor();
                            indicateError(false, "");
                        }
                        // The option is looked up by the button's id; a missing value key throws
                        // JSONException, which is reported.
                        String val = ((JSONObject) optionJsonArray.get(buttonView.getId())).getString(keyValue);
                        if (isChecked) {
                            // Unchecks the previously selected button, which fires its listener
                            // with isChecked false. Example: with option 0 selected, tapping
                            // option 2 unchecks 0, then sets selectedVal from option 2 and
                            // selectedId to 2.
                            for (RadioButton w: radioButtonList) {
                                if (w.getId() == selectedId) {
                                    w.setChecked(false);
                                    setRadioButtonTintAccordingToAppBranding(w, false);
                                }
                                }
                            ((RadioButton) buttonView).setChecked(true);
                            selectedVal = val;
                            selectedId = buttonView.getId();
                            setRadioButtonTintAccordingToAppBranding((RadioButton)buttonView, true);
                            // Only user taps log the analytics event and write the value into the
                            // data context.
                            if (!applyingOptions) {
                                NavigationKt.openComponent(mContext, compType);
                                putValueToDataContext(val, true);
                            }
                            ((RadioButton)buttonView).setTypeface(FontUtils.getOpenSansSemiBold(mContext));
                        } else {
                            buttonView.setChecked(false);
                            setRadioButtonTintAccordingToAppBranding((RadioButton)buttonView, false);
                            ((RadioButton)buttonView).setTypeface(FontUtils.getOpenSansRegular(mContext));
                        }
                    } catch (JSONException e) {
                        new ErrorReporter(TAG, "APP_EXCEPTION",
                                "Error occurred while extracting JSON object.", e).handle();
                    }
                }
            });

            linearLayout.addView(radioButton);
            parentLinearLayout.addView(linearLayout);
            radioButtonList.add(radioButton);
            try {
                applyingOptions = true;
                // The flag is set around each row's setup and cleared in finally, so a JSON error
                // still leaves it false.
                setOptionProps((JSONObject) optionJsonArray.get(i), radioButton);
            } catch (JSONException e) {
                new ErrorReporter(ZRadioComponent.TAG, "APP_EXCEPTION", "Error occurred while extracting JSON object.", e).handle();
            } finally {
                applyingOptions = false;
            }
        }
    }

    /**
     * Sets one row's title and checked state by walking the option object's keys; the enabled
     * state of the row and of the component is reapplied once for each key.
     */
    private void setOptionProps(JSONObject optionProps, RadioButton radioButton) {
        Iterator<String> props = optionProps.keys();
        while (props.hasNext()) {
            try {
                String prop = props.next();
                if (prop.equals(keyTitle)) {
                    radioButton.setText(optionProps.getString(keyTitle));
                } else if (prop.equals(keyValue) && selectedVal != null) {
                    // Matching ignores case, so option value "Yes" checks when selectedVal is
                    // "yes". With selectedVal null no row is checked or unchecked here.
                    // setChecked(true) fires the listener, which updates selectedId and
                    // selectedVal without writing to the data context.
                    if (optionProps.getString(keyValue).equalsIgnoreCase(selectedVal)) {
                        setRadioButtonTintAccordingToAppBranding(radioButton, true);
                        radioButton.setChecked(true);
                    } else {
                        setRadioButtonTintAccordingToAppBranding(radioButton, false);
                        radioButton.setChecked(false);
                    }
                }
                if (enabledRadio) {
                    radioButton.setEnabled(true);
                    enableComponent(true);
                } else {
                    radioButton.setEnabled(false);
                    enableComponent(false);
                }
            } catch (JSONException e) {
                new ErrorReporter(TAG, "APP_EXCEPTION",
                        "Error occurred while setting options properties.", e).handle();
            }
        }
    }

    @Override
    public void indicateError(boolean isError, String errorMsg) {
        // Does nothing before any rows exist.
        if(parentLinearLayout.getChildCount() > 0){
            if (isError) {
                // The error state insets each row by half the side margin on the start, top and
                // bottom, e.g. a 16px margin adds 8px, and swaps in the error background.
                int errorShrinkPixelX = componentSideMarginPx / 2;
                int errorShrinkPixelY = componentSideMarginPx / 2;
                for (int index = 0; index < parentLinearLayout.getChildCount(); index ++) {
                    parentLinearLayout.getChildAt(index).setPadding(defalutRadioBtnLeftPadding + errorShrinkPixelX, errorShrinkPixelY, componentSideMarginPx * 2, errorShrinkPixelY);
                    parentLinearLayout.getChildAt(index).setBackgroundResource(R.drawable.bkg_error_component_body);
                }
                tvErrorMessage.setText(errorMsg);
                tvErrorMessage.setVisibility(View.VISIBLE);
            } else {
                for (int index = 0; index < parentLinearLayout.getChildCount(); index ++) {
                    parentLinearLayout.getChildAt(index).setBackgroundResource(R.drawable.bkg_solid_white_corner);
                    // Restores the same padding that addRadioBtnToGroup sets.
                    parentLinearLayout.getChildAt(index).setPadding(defalutRadioBtnLeftPadding, 0, componentSideMarginPx * 2, 0);
                }
                tvErrorMessage.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Tinting needs a BaseActivity context; otherwise it only logs, and the button keeps its
     * current tint.
     */
    public void setRadioButtonTintAccordingToAppBranding(RadioButton radioButton, boolean hasChecked) {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).tintRadioButton(radioButton,hasChecked);
        } else {
            Timber.e("%s: Context is null or mContext is not an instance of BaseActivity. Hence, unable to set check box tint according to the app branding.", TAG);
        }
    }
}

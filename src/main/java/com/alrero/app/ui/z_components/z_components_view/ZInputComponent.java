/*
 * Renders a text field whose text is written to the data context and checked against a type or a
 * pattern. onRender inflates the layout, wires the listeners in onAction and then applies
 * staticProps, so setProps can use the EditText. Typing is debounced: each change cancels the
 * pending write and schedules updateValue 400 ms after the last change, while an editor action
 * writes at once. When the value prop sets the text, mTextWatcher is detached first so that text
 * is not written back; isValid later checks the value and shows or clears the error.
 */
package com.alrero.app.ui.z_components.z_components_view;

import timber.log.Timber;
import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrero.app.R;

import app.analytics.NavigationKt;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.util.Map;

public class ZInputComponent extends ZComponent {
    private EditText etInput;
    private static String TAG;
    //text longer than this keeps the cursor at the start after it is set
    public static int MAX_LENGTH_EDIT_TXT;
    /**
     * Kept in a field so the value branch of setProps can detach and re-attach the same watcher.
     */
    public TextWatcher mTextWatcher;
    /**
     * inputType and mRegex come from props and drive isValid; compType is the type name that
     * updateValue reports.
     */
    private String inputType, mRegex, compType;
    public View view;

    public ZInputComponent(Activity context, String id,
                           ComponentDelegate delegate, String columnName,
                           boolean isSubComponent, int index) {
        super(context, id, delegate, columnName, isSubComponent, index);
    }

    /**
     * Must run after etInput is found and before setProps, which removes and re-adds mTextWatcher.
     */
    private void onAction() {
        TextView.OnEditorActionListener enterListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Writes on every editor action. Returning false leaves the event unconsumed, so
                // the default handling still runs.
                updateValue();
                return false;
            }
        };
        mTextWatcher = new TextWatcher() {
            // Created when onAction runs, so it posts to the looper of that thread.
            public final Handler handler = new Handler();
            public Runnable runnable = new Runnable() {
                public void run() {
                    updateValue();
                }
            };
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cancels any write scheduled by an earlier keystroke.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The result is not used; the error indicator is cleared on every text change.
                CommonUtils.isClickAllowed();
                indicateError(false, "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: keys at 0 ms and 150 ms cancel the first write and leave one at 550 ms,
                // so a burst of typing gives a single updateValue.
                handler.postDelayed(runnable, 400);
            }
        };

        etInput.setOnEditorActionListener(enterListener);

        etInput.addTextChangedListener(mTextWatcher);

        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap clears the error only when CommonUtils allows the click.
                if (CommonUtils.isClickAllowed())
                    indicateError(false, "");
            }
        });
    }

    //Update user input value when user click on Enter/typing is stopped
    private void updateValue(){
        // etInput is null after onDestroy, and a delayed runnable can still fire then; in that
        // case nothing is written.
        if (etInput != null) {
            // Reports the component type to NavigationKt on every write, not only the first.
            NavigationKt.openComponent(mContext, compType);
            // Surrounding whitespace is dropped, so "  abc " is stored as "abc".
            String input = etInput.getText().toString().trim();
            putValueToDataContext(input,true);
        }

    }
    @Override
    public boolean isValid() {
        // Format checks run only when the base check passes; if it fails, this method leaves the
        // error indicator alone.
        boolean isValid = super.isValid();
        String errorMsg = getDataManager().getTranslation("invalidFormat");
        if (isValid) {
            String value = (String) ConversionUtils.asString(getValue());
            // An empty value skips the format checks and stays valid.
            if (!TextUtils.isEmpty(value)) {
                // A non-empty regex takes precedence. inputType checks run only without one, and
                // types other than the four below add no check.
                if (TextUtils.isEmpty(mRegex) && !TextUtils.isEmpty(inputType)) {
                    switch (inputType) {
                        case "number":
                            isValid = CommonUtils.matchesRegex(value,
                                    "\\d+");
                            break;
                        case "decimal":
                            // Accepts values such as 12, 0.5 and .5.
                            isValid = CommonUtils.matchesRegex(value,
                                    "\\d*\\.?\\d+");
                            break;
                        case "email":
                            isValid = CommonUtils.isValidEmail(value);
                            break;
                        case "password":
                            isValid = CommonUtils.isStrongPassword(value);
                            break;
                    }
                } else if (!TextUtils.isEmpty(mRegex)) {
                    isValid = CommonUtils.matchesRegex(value, mRegex);
                }
            }
            // Shows the translated invalidFormat message on failure and clears it on success.
            indicateError(!isValid, isValid ? "" : errorMsg);
        }
        return isValid;
    }

    @Override
    public void onDestroy() {
        // Releases the references before the base teardown; a pending debounced write then finds
        // etInput null and does nothing.
        view=null;
        etInput=null;
        mRegex=null;
        super.onDestroy();
    }

    @Override
    public void onRender() {
        super.onRender();
        LayoutInflater inflater = mContext.getLayoutInflater();
         // Inflated without a parent; addNewComponentBodyWithShadow attaches it after listeners
         // and props are set.
         view = inflater.inflate(R.layout.component_input, null);
        etInput = view.findViewById(R.id.et_input);
        // Default input type; an inputType prop in setProps replaces it.
        etInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        onAction();
        setProps(staticProps);
        refreshComponent();
        addNewComponentBodyWithShadow(view);
        // Added after the body is attached. It restores the focusability that removeEditTextCursor
        // takes away, and returns false so the touch is still handled normally.
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etInput.setFocusableInTouchMode(true);
                etInput.setFocusable(true);
                return false;
            }
        });
    }

    @Override
    public void preRender(Activity context, String id, ComponentDelegate delegate, String columnName) {
        super.preRender(context, id, delegate, columnName);
        // Text set from props that is longer than 30 characters gets its cursor placed at the
        // start.
        MAX_LENGTH_EDIT_TXT = 30;
        TAG = "ZInputComponent";
        // Type name passed to NavigationKt.openComponent in updateValue.
        compType = "input";
    }

    /**
     * The touch listener from onRender undoes this on the next touch.
     */
    public void removeEditTextCursor() {
        etInput.setFocusableInTouchMode(false);
        etInput.setFocusable(false);
    }

    @Override
    public void setProps(Map<String, Object> props) {
        // Keys are applied in the map's iteration order. When both editable and enabled are
        // present, the later one decides the focus and enabled flags; unknown keys are ignored.
        for (String key : props.keySet()) {
            switch (key) {
                case "maxLength":
                    Object objMaxLength = props.get("maxLength");
                    // Only a positive integer sets a limit, and its filter replaces any earlier
                    // filters. Zero, negative or unconvertible values leave the filters as they
                    // are.
                    if (ConversionUtils.asInteger(objMaxLength) != null
                            && ConversionUtils.asInteger(objMaxLength) > 0) {
                        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConversionUtils.asInteger(objMaxLength))});
                    }
                    break;
                case "title":
                    setTitle((String) props.get("title"));

                    break;
                case "editable":
                    Object editable = props.get("editable");
                    // Unlike enabled, a missing or unconvertible value means not editable.
                    boolean isEditable = ConversionUtils.asBoolean(editable) != null ? ConversionUtils
                            .asBoolean(editable) : false;
                    etInput.setFocusable(isEditable);
                    etInput.setFocusableInTouchMode(isEditable);
                    etInput.setEnabled(isEditable);
                    etInput.setClickable(isEditable);
                    break;

                case "placeHolder":
                    etInput.setHint(ConversionUtils.asString(props
                            .get("placeHolder")));
                    etInput.setTextAppearance(R.style.open_regular);
                    break;
                case "validationRegEx":
                    mRegex = ConversionUtils.asString(props
                            .get("validationRegEx"));
                    break;
                case "inputType":
                    inputType = ConversionUtils.asString(props
                            .get("inputType"));
                    // Other type names keep the current input type.
                    switch (inputType) {
                        case "number":
                            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case "email":
                            etInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                                    | InputType.TYPE_CLASS_TEXT);
                            break;
                        case "password":
                            etInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                                    | InputType.TYPE_CLASS_TEXT);
                            break;
                        case "decimal":
                            etInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                                    | InputType.TYPE_CLASS_NUMBER);
                            break;
                    }
                    break;
                case "value":
                    // Detached so the text set here does not schedule updateValue and write the
                    // same value back; it is re-attached at the end of this case.
                    etInput.removeTextChangedListener(mTextWatcher);
                    if (props.get("value") != null) {
                        if (props.get("value") instanceof String) {
                            // Equal text is not set again, which keeps the cursor where it is.
                            if (!etInput.getText().toString()
                                    .equals(props.get("value"))) {
                                etInput.setText(ConversionUtils.asString(
                                        props.get("value")));
                                // Example: with the limit of 30, a 45-character value puts the
                                // cursor at 0 and a 10-character value puts it at 10.
                                if (etInput.getText().length() > MAX_LENGTH_EDIT_TXT)
                                    etInput.setSelection(0);
                                else
                                    etInput.setSelection(etInput.getText()
                                            .length());
                            } else { // Don't update ui because its already
                                // added
                                Timber.v(
                                        "%s: VALUE is not updated for this component as it is same as previous.",
                                        TAG);
                            }
                        } else {
                            Timber.d("%s: Unable to set the value as it's not a String.",
                                    TAG);
                        }
                    } else {
                        // With a null value prop, the field shows the value stored under this
                        // component's id in the data context, when that value is a String.
                        if (getDataManager().getDataContextValues().containsKey(id)) {
                            Object storedValue = getDataManager().getDataContextValues().get(id);
                            if (storedValue instanceof String) {
                                String value = (String) storedValue;
                                if (!etInput.getText().toString().equals(value)) {
                                    etInput.setText(value);
                                    if (value.length() > MAX_LENGTH_EDIT_TXT) {
                                        etInput.setSelection(0);
                                    } else {
                                        etInput.setSelection(value.length());
                                    }
                                } else {
                                    Timber.v(
                                            "%s: VALUE is not updated for this component as it is same as previous.",
                                            TAG);
                                }
                            }
                        }
                    }
                    etInput.addTextChangedListener(mTextWatcher);
                    break;
                case "enabled":
                    Object value = props.get("enabled");
                    // A missing or unconvertible value counts as enabled; the field's flags and
                    // the base component are updated together.
                    boolean isEnabled = ConversionUtils.asBoolean(value) != null ? ConversionUtils.asBoolean(value) : true;
                    etInput.setFocusable(isEnabled);
                    etInput.setClickable(isEnabled);
                    etInput.setEnabled(isEnabled);
                    etInput.setFocusableInTouchMode(isEnabled);
                    enableComponent(isEnabled);
                    break;
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
                case "computeValue":
                    String computedValue = ConversionUtils.asString(props
                            .get("computeValue"));
                    // The watcher stays attached here, so a changed computed value reaches the
                    // data context after the 400 ms delay. A null computed value clears the field.
                    if (computedValue == null || !computedValue.equals(getValue())) {
                        etInput.setText(computedValue);
                    }
                    break;
            }
        }
    }
}

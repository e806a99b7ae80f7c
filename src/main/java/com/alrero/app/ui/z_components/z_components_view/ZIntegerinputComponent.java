/*
 * Shows a digits-only text field and stores its parsed integer in the data context, either after
 * typing pauses for 400 ms or when an editor action fires. preRender has to run before onRender,
 * because it sets the static length cap that onRender and setProps use. onRender inflates the
 * layout, wires the listeners through onAction, and only then applies staticProps through
 * setProps. setProps maps each prop key onto the field. When it writes text, it detaches the text
 * watcher for that write, so text set from props is not sent back to the data context. isValid
 * checks the stored value against the configured regex, or against digits only when no regex is
 * set.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrero.app.R;

import app.analytics.NavigationKt;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import timber.log.Timber;

import java.util.Map;

public class ZIntegerinputComponent extends ZComponent {
    public TextWatcher mTextWatcher;
    private EditText etInput;
    /**
     * Set from the "validationRegEx" prop. While it is null or empty, isValid uses a digits-only
     * pattern instead.
     */
    private String mRegex;
    /**
     * Static, so every instance shares it. It holds 0 until preRender assigns it.
     */
    private static int MAX_LENGTH_EDIT_TXT;
    private static String TAG;
    public View view;
    private String compType;

    public ZIntegerinputComponent(Activity mContext, String id, ComponentDelegate componentDelegate, String columnName, boolean isSubComponent, int index) {
        super(mContext, id, componentDelegate, columnName, isSubComponent, index);
    }

    @Override
    public void preRender(Activity mActivity, String id, ComponentDelegate componentDelegate, String columnName) {
        super.preRender(mActivity, id, componentDelegate, columnName);
        // The cap for the default length filter, and also the upper bound that setProps accepts
        // for the "maxLength" prop.
        MAX_LENGTH_EDIT_TXT = 16;
        TAG = "ZIntegerinputComponent";
        compType = "integerinput";
    }

    @Override
    public void onRender() {
        super.onRender();
        view = mContext.getLayoutInflater().inflate(R.layout.component_input, null);
        etInput = view.findViewById(R.id.et_input);
        // The numeric input type plus a listener limited to 0-9 keeps signs and decimal points
        // from being typed.
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        etInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_EDIT_TXT)};
        etInput.setFilters(inputFilters);
        // Listeners are attached before setProps runs, so the "value" branch of setProps can
        // detach and reattach mTextWatcher.
        onAction();
        setProps(staticProps);
        refreshComponent();
        addNewComponentBodyWithShadow(view);
        // Restores the focusability that removeEditTextCursor turns off. Returning false lets the
        // normal touch handling, such as placing the caret, still run.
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
    public void onDestroy() {
        view = null;
        etInput = null;
        mRegex = null;
        super.onDestroy();
    }

    @Override
    public boolean isValid() {
        boolean isValid = super.isValid();
        String invalidFormat = getDataManager().getLocalizedString("invalidFormat");

        if (isValid) {
            // The stored value goes through an integer conversion and back to a string before
            // matching. An empty result skips the regex check and keeps the base result.
            String inputVal = ConversionUtils.asString(ConversionUtils.asInteger(getValue()));

            if (!TextUtils.isEmpty(inputVal)) {
                if (TextUtils.isEmpty(mRegex)) {
                    isValid = CommonUtils.matchesRegex(inputVal, "\\d+");
                } else if (!TextUtils.isEmpty(mRegex)) {
                    isValid = CommonUtils.matchesRegex(inputVal, mRegex);
                } else {
                    isValid = true;
                }
            }

            // Runs only when the base validation passed. It clears the error when the value is
            // valid and shows the localized invalidFormat text otherwise.
            indicateError(!isValid, isValid ? "" : invalidFormat);
        }

        return isValid;
    }

    private void onAction() {
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Commits the current text immediately. Returning false leaves the action's
                // default handling in place.
                updateValue();
                return false;
            }
        };

        // debounce value updates until typing pauses
        mTextWatcher = new TextWatcher() {

            // Created while onRender runs, so the delayed runnable is posted to that thread's
            // looper.
            public final Handler handler = new Handler();

            public Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    updateValue();
                }
            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cancels any pending update before each edit, so only the last edit followed by a
                // 400 ms pause triggers updateValue. For example, typing "1", "2" and "3" 100 ms
                // apart stores 123 once, 400 ms after the "3".
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CommonUtils.isClickAllowed();
                // Clears any shown error as soon as the user edits.
                indicateError(false, "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.postDelayed(runnable, 400);
            }

        };

        this.etInput.setOnEditorActionListener(editorActionListener);
        this.etInput.addTextChangedListener(mTextWatcher);
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickAllowed()) {
                    indicateError(false, "");
                }
            }
        });

    }

    private void updateValue() {
        // Blank or whitespace-only text records an openComponent navigation event and stores null.
        if (etInput != null && etInput.getText().toString().trim().equals("")) {
            NavigationKt.openComponent(mContext, this.compType);
            putValueToDataContext(null, true);
        } else if (etInput != null && !etInput.getText().toString().trim().contains(".")) {
            putValueToDataContext(ConversionUtils.parseInteger(etInput.getText().toString().trim()), true);
        } else {
            Timber.e("%s:: Update-value :: %s", TAG, etInput != null ? etInput.getText().toString() : null);
        }
    }

    @Override
    public void setProps(Map<String, Object> props) {
        for (String key : props.keySet()) {
            switch (key) {
                // Accepts only values from 1 to MAX_LENGTH_EDIT_TXT. For example, 8 gives an
                // 8-digit filter, while 20, 0 or a non-numeric value falls back to 16. This
                // replaces every existing filter on the field.
                case "maxLength": {
                    Object maxLength = props.get("maxLength");
                    int length = MAX_LENGTH_EDIT_TXT;
                    if (ConversionUtils.asInteger(maxLength) != null && ConversionUtils.asInteger(maxLength) > 0 && ConversionUtils.asInteger(maxLength) <= MAX_LENGTH_EDIT_TXT) {
                        length = ConversionUtils.asInteger(maxLength);
                    }

                    InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(length)};
                    this.etInput.setFilters(inputFilters);
                    break;
                }

                case "editable": {
                    // A missing or unconvertible value counts as false, which makes the field
                    // fully non-interactive.
                    boolean editable = false;

                    if (ConversionUtils.asBoolean(props.get("editable")) != null) {
                        editable = ConversionUtils.asBoolean(props.get("editable"));
                    }

                    this.etInput.setFocusable(editable);
                    this.etInput.setFocusableInTouchMode(editable);
                    this.etInput.setEnabled(editable);
                    this.etInput.setClickable(editable);
                    break;
                }

                case "placeHolder":
                    this.etInput.setHint(ConversionUtils.asString(props.get("placeHolder")));
                    // Setting a placeholder also resets the text appearance to the open_regular
                    // style.
                    this.etInput.setTextAppearance(R.style.open_regular);
                    break;

                case "title":
                    setTitle((String) props.get("title"));
                    break;

                case "enabled": {
                    Object enabled = props.get("enabled");
                    boolean isEnabled = true;

                    // Only an explicit false disables the field; null or true leaves it enabled.
                    // The base component is also told through enableComponent.
                    if (!(ConversionUtils.asBoolean(enabled) == null || ConversionUtils.asBoolean(enabled))) {
                        isEnabled = false;
                    }

                    this.etInput.setFocusable(isEnabled);
                    this.etInput.setClickable(isEnabled);
                    this.etInput.setEnabled(isEnabled);
                    this.etInput.setFocusableInTouchMode(isEnabled);
                    enableComponent(isEnabled);
                    break;
                }

                case "hidden": {
                    Object hidden = props.get("hidden");
                    handleHidden(hidden);
                    break;
                }

                case "validationRegEx":
                    mRegex = ConversionUtils.asString(props.get("validationRegEx"));
                    break;

                case "value": {
                    // Detached so the setText calls below do not schedule a debounced updateValue.
                    // It is reattached on every path at the end of this case.
                    etInput.removeTextChangedListener(mTextWatcher);

                    if (props.get("value") != null) {

                        if (!etInput.getText().toString().equals(props.get("value"))) {
                            String value = ConversionUtils.asString(props.get("value"));
                            // A decimal string goes through an integer conversion before display,
                            // matching what updateValue would accept.
                            if (value.contains(".")) {
                                value = ConversionUtils.asString(ConversionUtils.asInteger(props.get("value")));
                            }
                            etInput.setText(value);

                            // The caret goes to the end of the new text, or to the start when the
                            // text is longer than the cap.
                            if (etInput.getText().length() > MAX_LENGTH_EDIT_TXT) {
                                etInput.setSelection(0);
                            } else {
                                etInput.setSelection(etInput.getText().length());
                            }
                        } else {
                            Timber.v("%s: VALUE is not updated for this component as it is same as previous.", TAG);
                        }

                    } else if (getDataManager().getDataContextValues().containsKey(id)) {

                        String value = ConversionUtils.asString(getDataManager().getDataContextValues().get(id));
                        if (value.contains(".")) {
                            value = ConversionUtils.asString(ConversionUtils.asInteger(value));
                        }

                        if (!etInput.getText().toString().equals(value)) {

                            etInput.setText(value);

                            if (value.length() > MAX_LENGTH_EDIT_TXT) {
                                etInput.setSelection(0);
                            } else {
                                etInput.setSelection(etInput.getText().length());
                            }
                        } else {
                            Timber.v("%s: VALUE is not updated for this component as it is same as previous.", TAG);
                        }
                    }

                    etInput.addTextChangedListener(mTextWatcher);
                    break;
                }
            }

        }
    }

    /**
     * Stops the field taking focus until the next touch, when the touch listener restores it.
     */
    public void removeEditTextCursor() {
        this.etInput.setFocusableInTouchMode(false);
        this.etInput.setFocusable(false);
    }
}

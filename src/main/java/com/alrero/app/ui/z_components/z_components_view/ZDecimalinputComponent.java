/*
 * Renders a numeric text field for decimal entry, stores its parsed value in the shared data
 * context, and later checks that value against a pattern. onRender inflates the layout and wires
 * listeners through onAction, then applies staticProps through setProps, so etInput and
 * mTextWatcher must exist before setProps runs. Typing is debounced: each edit cancels any pending
 * task and posts a new one that calls updateValue 400 ms later. An editor action calls updateValue
 * at once. updateValue stores null for blank text and a parsed number for valid text, and clears
 * the field for anything else. isValid reads the stored value back and shows an error when it
 * fails the regex.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrero.app.R;

import app.analytics.NavigationKt;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class ZDecimalinputComponent extends ZComponent {
    private static String TAG;
    /**
     * Static with no initializer, so it stays 0 until some instance passes preRender. The value 16
     * then caps both the default length filter and any maxLength prop for every instance.
     */
    private static int MAX_LENGTH_EDIT_TXT;
    public View view;
    private EditText etInput;
    public TextWatcher mTextWatcher;
    /**
     * Pattern taken from the validationRegEx prop. When it is empty, isValid falls back to its
     * built-in digits-and-optional-point pattern.
     */
    private String mRegex;

    /**
     * Passed to NavigationKt.openComponent each time updateValue stores a value.
     */
    private String compType;

    public ZDecimalinputComponent(
            Activity context,
            String compID,
            ComponentDelegate componentDelegate,
            String columnName,
            boolean isSubComponent,
            int index
    ) {
        super(context, compID, componentDelegate, columnName, isSubComponent, index);
    }

    @Override
    public void preRender(Activity context, String compID, ComponentDelegate componentDelegate, String columnName) {
        super.preRender(context, compID, componentDelegate, columnName);
        // Static values are set here rather than at declaration, so they take effect once any
        // instance reaches preRender.
        ZDecimalinputComponent.MAX_LENGTH_EDIT_TXT = 16;
        ZDecimalinputComponent.TAG = "ZDecimalinputComponent";
        this.compType = "decimalinput";
    }

    @Override
    public void onRender() {
        super.onRender();
        ZDecimalinputComponent.this.view = mContext.getLayoutInflater().inflate(R.layout.component_input, null);
        etInput = this.view.findViewById(R.id.et_input);

        // The number class with the decimal flag lets the keyboard offer a decimal point but no
        // sign key.
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Default cap. The maxLength case in setProps may later replace this filter array.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_EDIT_TXT)});
        // Must run before setProps, because it creates mTextWatcher, which the value case detaches
        // and re-attaches around setText.
        onAction();

        setProps(staticProps);
        refreshComponent();
        addNewComponentBodyWithShadow(this.view);

        // Touch restores the focusability that removeEditTextCursor turns off. Returning false
        // lets normal touch handling still place the cursor and open the keyboard.
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etInput.setFocusableInTouchMode(true);
                etInput.setFocusable(true);
                return false;
            }
        });

    }

    @Override
    public boolean isValid() {
        // Starts from the base check. When the base check fails, the pattern test is skipped and
        // the method returns false.
        boolean value = super.isValid();
        String errorMessage = getDataManager().getMessage("invalidFormat");
        String cleanData;


        if(value && getValue() != null){
            // A String value that is empty passes without any pattern check.
            if(getValue() instanceof String)
            if(TextUtils.isEmpty(getValue().toString())){ return true;}
            // BigDecimal.valueOf goes through Double.toString, so 2.5 becomes "2.5", and
            // toPlainString keeps very large or small values out of exponent form.
            cleanData = BigDecimal.valueOf((Double) getValue()).toPlainString();
            if(!TextUtils.isEmpty(cleanData)){
                if(TextUtils.isEmpty(this.mRegex)){
                    // The default pattern needs at least one digit after an optional point. For
                    // example, a stored 2.0 becomes "2.0" and matches, while "2." would not.
                    value = CommonUtils.matchesRegex(cleanData, "\\d*\\.?\\d+");
                } else if(!TextUtils.isEmpty(this.mRegex)){
                    value = CommonUtils.matchesRegex(cleanData, this.mRegex);
                }
            }

            // Shows the invalid-format message on failure and clears any error on success.
            indicateError(!(value), (value)?"":errorMessage);

        } else if(getValue() != null || !value){
            value = false;
        }
        return value;
    }

    @Override
    public void onDestroy(){
        // Only references are dropped here. updateValue checks etInput for null, which covers a
        // debounced call that fires after this point.
        view = null;
        etInput = null;
        mRegex = null;
        super.onDestroy();
    }

    private void onAction() {
        // Handles a keyboard action such as Done by storing the value immediately instead of
        // waiting for the debounce. Returning false leaves the default action, such as hiding the
        // keyboard, in place.
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                /**
                 * EditText addTextChangedListener will keep on track of any change in value.
                 * On change:: update-value will be called
                 * such update-value will check the text
                 * if text contains some data, then valid - null check - valid decimal. Then
                 *      if valid ::
                 *                  - send value
                 *                  - navigate
                 *      else ::
                 *          clear-data
                 * else ::
                 *      - send-null-value
                 *      - navigate
                 */
                updateValue();
                return false;
            }
        };
        mTextWatcher = new TextWatcher() {
            // Created on the thread that builds the watcher, so the delayed updateValue runs on
            // that thread's looper.
            public final android.os.Handler handler = new android.os.Handler();

            // Posted after each change in the input and runs after a delay of 400ms
            public Runnable runnable = new Runnable() {
                public void run() {
                    updateValue();
                }
            };

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cancelling at the start of every change keeps a task queued by the previous edit
                // from firing in the middle of a new one.
                handler.removeCallbacks(runnable);
            }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isClickAllowed = CommonUtils.isClickAllowed();
                // Any edit hides a shown error until the next validation.
                indicateError(false, "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                        /*
                            As soon as there is change in string, this will be triggered
                            And then update-value will be called after a delay of 400ms.
                            Any further change in the input before that cancels the pending call.
                         */

                handler.postDelayed(runnable, 400);
            }
        };

        etInput.setOnEditorActionListener(onEditorActionListener);
        etInput.addTextChangedListener(mTextWatcher);
        etInput.setLongClickable(false);
        // onCreateActionMode returns false, which aborts the selection menu. Together with
        // disabling long-click, this blocks copy and paste, so text only arrives by typing.
        etInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });

        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isClickAllowed = CommonUtils.isClickAllowed();
                // Clearing the error on a tap is throttled by CommonUtils.isClickAllowed.
                if(isClickAllowed){
                    indicateError(false, "");
                }
            }
        });
    }

    /**
     * Trims the text and chooses one of three outcomes. For example, ".5" is stored as 0.5, ""
     * stores null, and text that ConversionUtils.isValidDecimal rejects is erased.
     */
    private void updateValue() {
        if (etInput == null) {
            Timber.e("%s: DecimalInputComponent value found null", TAG);
        } else {
            String value = etInput.getText().toString().trim();
            if (value.equals("")) {
                NavigationKt.openComponent(mContext, compType);
                putValueToDataContext(null, true);
            } else if (value.length() > 0 && ConversionUtils.isValidDecimal(value)) {
                // prefix 0 if starts with '.'
                value = etInput.getText().toString().trim().startsWith(".") ? "0" + value : value;
                NavigationKt.openComponent(mContext, compType);
                putValueToDataContext(ConversionUtils.parseDecimal(value), true);
            } else {
                // The watcher is still attached, so clearing posts another debounced update, which
                // then stores null for the empty field.
                etInput.getText().clear();
                Timber.e("%s: DecimalInputComponent :: Update-value :: %s", TAG, etInput.getText().toString());
            }
        }
    }

    @Override
    public void setProps(Map<String, Object> props) {
        // Each key is applied on its own. When both enabled and editable are present, the map's
        // iteration order decides which of them sets the final focus and enabled state.
        Set<String> keys = props.keySet();
        for (String key : keys) {
            switch (key) {
                case "title":
                    setTitle((String) props.get("title"));
                    break;

                case "placeHolder":
                    etInput.setHint(ConversionUtils.toText(props.get("placeHolder")));
                    // Setting a placeholder also resets the text style to the open_regular
                    // appearance.
                    etInput.setTextAppearance(R.style.open_regular);
                    break;

                case "value":
                    // The watcher is detached so that the setText below does not post updateValue
                    // and write the same value back into the data context.
                    etInput.removeTextChangedListener(mTextWatcher);

                    if(props.get("value") != null){
                        if (! etInput.getText().toString().equals(props.get("value"))) {
                            // The text comes from BigDecimal.valueOf, which goes through
                            // Double.toString, so a stored 3.0 shows as "3.0".
                            etInput.setText(String.valueOf(BigDecimal.valueOf((Double) props.get("value"))));
                            if(etInput.getText().length() > MAX_LENGTH_EDIT_TXT){
                                etInput.setSelection(0);
                            } else {
                                etInput.setSelection(etInput.getText().length());
                            }
                        }else{
                            Timber.v("%s: VALUE is not updated for this component as it is same as previous.", TAG);
                        }

                    } else{
                        // With no value prop, the field falls back to whatever the data context
                        // already holds for this id, so a re-render restores the last stored
                        // number.
                        if(getDataManager().getDataContextValues().containsKey(id)){
                            Object DCValue = getDataManager().getDataContextValues().get(id);
                            String viewValue = "";

                            if(DCValue != null) {
                                viewValue = String.valueOf(BigDecimal.valueOf((Double) DCValue));
                            }

                            // When the stored value is null, viewValue stays empty and the current
                            // text is left as it is rather than cleared.
                            if(! viewValue.equals("") && !etInput.getText().toString().equals(viewValue)){
                                etInput.setText(viewValue);
                                if(viewValue.length() > MAX_LENGTH_EDIT_TXT){
                                    etInput.setSelection(0);
                                } else {
                                    etInput.setSelection(viewValue.length());
                                }
                            } else {
                                Timber.v("%s: VALUE is not updated for this component as it is same as previous.", TAG);
                            }
                        }
                    }

                    etInput.addTextChangedListener(mTextWatcher);
                    break;

                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;

                case "enabled":
                    boolean enable = true;
                    // A missing or unreadable enabled flag counts as enabled.
                    if (ConversionUtils.toBoolean(props.get("enabled")) == null || ConversionUtils.toBoolean(props.get("enabled"))) {
                        enable = true;
                    } else {
                        enable = false;
                    }

                    etInput.setFocusable(enable);
                    etInput.setClickable(enable);
                    etInput.setEnabled(enable);
                    etInput.setFocusableInTouchMode(enable);
                    enableComponent(enable);
                    break;

                case "editable":
                    // Unlike enabled, a missing or unreadable editable flag counts as not
                    // editable.
                    Boolean editable = ConversionUtils.toBoolean(props.get("editable")) != null ? ConversionUtils.toBoolean(props.get("editable")) : false;

                    etInput.setFocusable(editable);
                    etInput.setFocusableInTouchMode(editable);
                    etInput.setEnabled(editable);
                    etInput.setClickable(editable);
                    break;

                case "maxLength":
                    int maxLength;
                    // Accepts values from 1 to 16. For example, 10 gives a 10-character filter,
                    // while 0, 20 or a non-number fall back to 16.
                    maxLength = (
                            ConversionUtils.toInteger(props.get("maxLength")) != null
                                    && ConversionUtils.toInteger(props.get("maxLength")) > 0
                                    && ConversionUtils.toInteger(props.get("maxLength")) <= MAX_LENGTH_EDIT_TXT
                    )
                            ? ConversionUtils.toInteger(props.get("maxLength"))
                            : MAX_LENGTH_EDIT_TXT;

                    // Replaces the whole filter array, including the default filter set in
                    // onRender.
                    etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    break;
                case "validationRegEx":
                    this.mRegex = ConversionUtils.toText(props.get("validationRegEx"));
                    break;
            }
        }
    }

    /**
     * Turns off focus so the cursor disappears. The touch listener from onRender turns focus back
     * on.
     */
    public void removeEditTextCursor(){
        etInput.setFocusableInTouchMode(false);
        etInput.setFocusable(false);
    }
}

/*
 * A multiline text input component. preRender sets the log tag and type string, and onRender then
 * inflates the layout, applies the static props, refreshes, and attaches a debounced text watcher
 * and a touch listener. Typed text reaches the data context through updateValue about 400 ms after
 * the last edit. onDestroy clears etInput so that a push still pending afterwards returns early.
 * setProps dereferences etInput, so it depends on onRender having inflated the view first.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alrero.app.R;

import app.analytics.NavigationKt;
import app.util2.ConversionUtils;
import app.util2.CommonUtils;

import java.util.Map;

import org.json.JSONException;

import timber.log.Timber;

public class ZTextareaComponent extends ZComponent {

    public View view;
    private EditText etInput;
    /**
     * Static, so every instance shares it; it stays null until some instance's preRender assigns
     * it.
     */
    private static String TAG;
    private String compType;

    public ZTextareaComponent(Activity activity, String id, ComponentDelegate componentDelegate,
                              String compKey, boolean isCompAddedByCode, int compIndex) throws JSONException {
        super(activity, id, componentDelegate, compKey, isCompAddedByCode, compIndex);
    }

    /**
     * Each call adds another watcher, so calling it more than once would push each change once per
     * watcher.
     */
    private void etAction() {
        TextWatcher verticalTextWatcher = new TextWatcher() {
            // A no-argument Handler binds to the looper of the thread that runs etAction, so
            // updateValue runs on that same thread.
            Handler handler = new Handler();

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    updateValue();
                }
            };

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Cancelling here and reposting in afterTextChanged means only the last edit in a
                // burst fires. Keys at 0, 150 and 300 ms give a single push at 700 ms.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                CommonUtils.isClickAllowed();

                // Any error shown on the field is cleared as soon as the text changes.
                indicateError(false, "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: push the value only after typing pauses
                handler.postDelayed(runnable, 400);
            }
        };

        etInput.addTextChangedListener(verticalTextWatcher);


    }

    private void updateValue() {
        // The debounced runnable can still fire after onDestroy has set etInput to null.
        if (etInput == null)
            return;
        NavigationKt.openComponent(mContext, compType);

        putValueToDataContext(etInput.getText().toString(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes any runnable still pending return early in updateValue instead of reading a
        // destroyed view.
        etInput = null;
    }

    @Override
    public void onRender() {
        super.onRender();
        view = mContext.getLayoutInflater().inflate(R.layout.component_textarea, null);
        etInput = view.findViewById(R.id.et_text_area);

        setProps(staticProps);

        refreshComponent();

        etAction();

        addNewComponentBodyWithShadow(view);

        // Undoes removeEditTextCursor on the next touch. Returning false leaves the event
        // unconsumed, so the EditText still handles it normally.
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
    public void preRender(Activity activity, String id, ComponentDelegate componentDelegate,
                          String compKey) {
        super.preRender(activity, id, componentDelegate, compKey);

        TAG = "ZTextareaComponent";

        this.compType = "textarea";
    }

    public void removeEditTextCursor() {
        etInput.setFocusableInTouchMode(false);
        etInput.setFocusable(false);
    }

    @Override
    public void setProps(Map<String, Object> propsFromDataContext) {
        for (String key : propsFromDataContext.keySet()) {
            switch (key) {
                case "value":
                    // A null value only logs; a non-String value is ignored without logging.
                    // Skipping equal text avoids calling setText, which would fire the watcher and
                    // push the same value back.
                    if (propsFromDataContext.get("value") != null) {
                        if (propsFromDataContext.get("value") instanceof String) {
                            if (!etInput.getText().toString().equals(propsFromDataContext.get("value"))) {
                                etInput.setText((String) propsFromDataContext.get("value"));
                                // Puts the cursor after the newly set text.
                                etInput.setSelection(etInput.length());
                            } else {
                                Timber.v("%s: VALUE is not updated for this component as it is same as previous.", TAG);
                            }
                        }
                    } else
                        Timber.d("%s: Unable to set the value as it's not a String.", TAG);
                    break;
                case "editable":
                    // A null result from toBoolean, such as for a missing or unconvertible value,
                    // counts as editable.
                    boolean isEditable = ConversionUtils.toBoolean(propsFromDataContext.get("editable")) == null ||
                            ConversionUtils.toBoolean(propsFromDataContext.get("editable"));

                    etInput.setEnabled(isEditable);
                    etInput.setClickable(isEditable);
                    break;
                case "maxLength":
                    // Only a positive integer installs a filter, replacing any existing filters;
                    // for example, 200 caps input at 200 characters. Null, 0 or a negative value
                    // leaves the filters unchanged.
                    if (ConversionUtils.toInteger(propsFromDataContext.get("maxLength")) != null &&
                            ConversionUtils.toInteger(propsFromDataContext.get("maxLength")) > 0) {
                        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConversionUtils.toInteger(propsFromDataContext.get("maxLength")))});
                    }
                    break;
                case "enabled":
                    boolean isEnabled = ConversionUtils.toBoolean(propsFromDataContext.get("enabled")) == null ||
                            ConversionUtils.toBoolean(propsFromDataContext.get("enabled"));

                    // Unlike "editable", which toggles setEnabled, this changes focusability and
                    // calls enableComponent. A null conversion result again counts as true.
                    etInput.setFocusableInTouchMode(isEnabled);
                    etInput.setFocusable(isEnabled);
                    enableComponent(isEnabled);
                    break;
                case "hidden":
                    handleHidden(propsFromDataContext.get("hidden"));
                    break;
                case "placeHolder":
                    etInput.setHint((String) propsFromDataContext.get("placeHolder"));
                    break;
                case "title":
                    setTitle((String) propsFromDataContext.get("title"));
                    break;
            }
        }
    }
}

/*
 * Shows a configurable list of options either as a native spinner or, when marked searchable, as a
 * tappable row that hands the list to the host activity's search screen. onRender inflates the
 * layout, reads the title and value keys, applies the static properties, then wires either the
 * click listener or the selection listener. Options may be plain strings or JSON objects. For
 * objects, itemList holds the titles while jsonArray keeps the full entries, so getOptValue and
 * getOptTitle can map between the shown title and the stored value. A pick from either path is
 * written back through putValueToDataContext.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.alrero.app.R;
import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;

import app.analytics.NavigationKt;
import app.util.ErrorReporter;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging.TimberLogger;

public class ZDropdownComponent extends ZComponent {
    private View view;
    private List<String> itemList;
    /**
     * Names of the JSON fields that hold the shown title and the stored value; both stay null for
     * plain string options unless static properties set them.
     */
    private String keyTitle, keyValue;
    private String TAG;
    /**
     * Last parsed option array; getOptValue and getOptTitle search it, so it must match the
     * entries behind itemList.
     */
    private JSONArray jsonArray;
    /**
     * Set by getOptionList from the type of the first option, and read on every conversion between
     * a title and a value.
     */
    private boolean isJson;
    private String compType;
    private AppCompatSpinner spinner;
    private TextView tvSpinner;
    private RelativeLayout dropdown_rl;


    public ZDropdownComponent(Activity mContext, String id, ZComponent.ComponentDelegate mDelegate, String columnName, boolean isSubComponent, int index) throws JSONException {
        super(mContext, id, mDelegate, columnName, isSubComponent, index);
    }


    @Override
    public void preRender(Activity mContext, String id, ZComponent.ComponentDelegate mDelegate, String columnName) {
        super.preRender(mContext, id, mDelegate, columnName);
        this.itemList = new ArrayList<>();
        TAG = "ZDropdownComponent";
        compType = "dropdown";
    }

    @Override
    public void onRender() {
        super.onRender();

        // The layout is inflated and its views found before setProps runs, because the property
        // handlers write straight to spinner, tvSpinner and dropdown_rl.
        view = mContext.getLayoutInflater().inflate(R.layout.component_dropdown, null);

        spinner = view.findViewById(R.id.spinner_component);
        tvSpinner = view.findViewById(R.id.spinner_tv);
        dropdown_rl = view.findViewById(R.id.dropdown_rl);

        if (staticProps.containsKey("optTitleKey")) {
            keyTitle = (String) staticProps.get("optTitleKey");
        }

        if (staticProps.containsKey("optValueKey")) {
            keyValue = (String) staticProps.get("optValueKey");
        }

        // With only optTitleKey given, the title field doubles as the value, so the data context
        // receives the same string the user sees.
        if (keyValue == null) {
            keyValue = keyTitle;
        }


        // The keys are read before this call because setProps builds the option titles with
        // keyTitle.
        setProps(staticProps);

        refreshComponent();

        onAction();
        addNewComponentBodyWithShadow(view);
        // The drop-down is made the screen width less one and a half times 24 dp; for example, if
        // 24 dp is 72 px on a 1080 px wide screen, the width is 1080 - 108 = 972 px.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int px = (int) CommonUtils.dpToPx(mContext, 24);
        spinner.setDropDownWidth(width - ((3 * px) / 2));
        spinner.setPadding(0, 0, 0, 0);
    }

    @Override
    public void setProps(Map<String, Object> props) {
        // Copies the key set so it can be reordered without touching the caller's map.
        List<String> ordered = new ArrayList<>(props.keySet());

        // Process "options" first and "searchable" second, before the other properties
        if (ordered.contains("options")) {
            // Searchable is moved to the front first and options after it, so options ends at
            // index 0 and searchable at 1; a value handled before options would be looked up in an
            // empty or stale list.
            int index = ordered.indexOf("searchable");
            if (index >= 0) {
                ordered.remove(index);
                ordered.add(0, "searchable");
            }
            index = ordered.indexOf("options");
            if (index >= 0) {
                ordered.remove(index);
                ordered.add(0, "options");
            }
        }

        for (String property : ordered) {
            switch (property) {
                case "value":
                    // Stored values are turned back into titles for object options because
                    // itemList holds titles; with the placeholder row at index 0, indexOf returns
                    // the adapter position directly.
                    String data = (String) props.get(property);

                    if (isJson) {
                        data = getOptTitle(data);
                    }

                    if (spinner.getVisibility() == View.VISIBLE) {
                        spinner.setSelection(itemList.indexOf(data));
                    } else if (tvSpinner.getVisibility() == View.VISIBLE) {
                        tvSpinner.setText(data);
                    }
                    break;
                case "options":
                    // During a refresh the list is rebuilt only when the listener asks for
                    // component values to be refreshed; otherwise the current options and adapter
                    // stay as they are.
                    if (mListener.isRefreshing() && !mListener.refreshCompValues()) {
                        continue;
                    }
                    getOptionList(props);


                    // Searchable mode hides the spinner and shows the tappable row; no adapter is
                    // built, because onAction passes a copy of the list to the search screen
                    // instead.
                    if (isSearchable()) {
                        spinner.setVisibility(View.GONE);
                        dropdown_rl.setVisibility(View.VISIBLE);
                    } else {
                        if (staticProps.containsKey("placeHolder")) {
                            // The placeholder, or an empty row without one, becomes row 0, which
                            // is drawn grey and cannot be picked.
                            itemList.add(0, (String) staticProps.get("placeHolder"));
                        } else {
                            itemList.add(0, "");
                        }

                        // Other rows use the title colour; isEnabled and the grey in
                        // getDropDownView both key on position 0, so they rely on the placeholder
                        // having just been inserted there.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_dropdown_item, itemList) {
                            @Override
                            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView myText = (TextView) view;
                                if (position == 0) {
                                    myText.setTextColor(mContext.getResources().getColor(R.color.text_color_grey, null));
                                } else {
                                    myText.setTextColor(mContext.getResources().getColor(R.color.title_text_color, null));
                                }
                                return view;
                            }

                            @NonNull
                            @Override
                            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                // The closed spinner greys its text only when it equals the
                                // placeholder string, so an empty row 0 with no placeholder is
                                // left as the layout draws it.
                                View view = super.getDropDownView(position, convertView, parent);

                                if (staticProps.containsKey("placeHolder")) {
                                    TextView text = (TextView) view;
                                    if (text.getText().toString().equals((String) staticProps.get("placeHolder"))) {
                                        text.setTextColor(mContext.getResources().getColor(R.color.text_color_grey, null));
                                    }
                                }

                                return view;
                            }

                            @Override
                            public boolean isEnabled(int position) {

                                if (position == 0) {
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        };


                        spinner.setAdapter(adapter);
                        // The spinner path hides the text field and the tappable row, leaving only
                        // the spinner visible.
                        tvSpinner.setVisibility(View.GONE);
                        dropdown_rl.setVisibility(View.GONE);
                    }
                    break;
                case "title":
                    setTitle((String) props.get(property));
                    break;
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
                case "enabled":
                    // A value that ConversionUtils cannot read as a boolean leaves the component
                    // enabled.
                    Object value = props.get("enabled");
                    boolean enableValue = true;
                    if (ConversionUtils.getBoolean(value) != null) {
                        enableValue = ConversionUtils.getBoolean(value);
                    }
                    enableComponent(enableValue);
                    break;
                case "placeHolder":
                    // The hint is set only in searchable mode, since the spinner shows the
                    // placeholder as its row 0 instead.
                    if (isSearchable()) {
                        tvSpinner.setHint((String) props.get("placeHolder"));
                    }
                    break;
            }
        }
    }

    /**
     * Wires exactly one input path, chosen by isSearchable at the time of the call; a later change
     * to searchable does not swap the listeners.
     */
    private void onAction() {
        if (isSearchable()) {
            dropdown_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.handleInputComponentCursor();
                    if (CommonUtils.isClickAllowed()) {
                        indicateError(false, "");
                        if (itemList != null) {
                            // The soft keyboard is hidden for whichever view holds focus before
                            // the search screen opens.
                            View currentFocusedView = mContext.getCurrentFocus();

                            if (currentFocusedView != null) {
                                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputManager != null) {
                                    inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                                }
                            }
                            // A copy is passed so the search screen gets its own list; the copy is
                            // an ArrayList, so the cast below holds. Host activities other than
                            // the two listed get no search screen.
                            List<String> tempList = new ArrayList<>(itemList);
                            if (mContext instanceof TaskBaseActivity) {
                                ((TaskBaseActivity) mContext).openDropdownSearch((ArrayList<String>) tempList, id);
                            } else if (mContext instanceof NewTaskRequestActivity) {
                                ((NewTaskRequestActivity) mContext).openDropdownSearch((ArrayList<String>) tempList, id);
                            }

                        }
                    }
                }
            });
        } else {
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    // Position 0 is the placeholder row, so choosing it never writes a value.
                    if (itemList != null && position > 0) {
                        indicateError(false, "");
                        String data = itemList.get(position);
                        // For object options the chosen title is mapped to its value field before
                        // it is stored.
                        if (isJson) {
                            data = getOptValue(itemList.get(position));
                        }

                        NavigationKt.openComponent(mContext, compType);
                        putValueToDataContext(data, true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Accepts a title chosen from the search screen, shows it in tvSpinner and stores its value;
     * after onDestroy tvSpinner is null and the call does nothing.
     */
    public void setSelectResult(String value) {
        if (tvSpinner != null) {
            tvSpinner.setText(value);
            String actualVal = value;
            // When no option has this title, getOptValue returns null and null is stored.
            if (isJson) {
                actualVal = getOptValue((String) value);
            }
            putValueToDataContext(actualVal, true);
        }
    }

    /**
     * Refills itemList in place from the options property, which may be an ArrayList, a JSONArray
     * or a JSON string; any other type logs an error and returns a fresh empty list, while
     * itemList stays cleared.
     */
    private List<String> getOptionList(Map<String, Object> props) {
        try {
            itemList.clear();
            if (props.get("options") instanceof ArrayList) {
                jsonArray = new JSONArray((ArrayList<String>) props.get("options"));
            } else if (props.get("options") instanceof JSONArray) {
                jsonArray = (JSONArray) props.get("options");
            } else if (props.get("options") instanceof String) {
                try {
                    jsonArray = new JSONArray((String) props.get("options"));
                } catch (Exception e) {
                    TimberLogger.debug("%s: %s", TAG, e);
                }
            } else {
                TimberLogger.error("%s: Invalid itemList for options", TAG);
                return new ArrayList<>();
            }

            // The first element decides the mode: strings are copied in order, and objects supply
            // the field named by keyTitle. An empty array makes get(0) throw, which the outer
            // catch reports, leaving itemList empty.
            if (jsonArray != null) {
                if (jsonArray.get(0) instanceof String) {
                    isJson = false;
                    itemList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        itemList.add((String) jsonArray.get(i));
                    }
                } else if (jsonArray.get(0) instanceof JSONObject) {
                    isJson = true;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Without optTitleKey, the first key of the first object that has any
                            // keys becomes both the title key and the value key.
                            if (keyTitle == null && ((JSONObject) jsonArray.get(i)).keys().hasNext()) {
                                keyTitle = ((JSONObject) jsonArray.get(i)).keys().next();
                                keyValue = keyTitle;
                            }
                            if (keyTitle != null) {
                                itemList.add(((JSONObject) jsonArray.get(i)).getString(keyTitle));
                                // Sorting after each add keeps searchable object titles
                                // alphabetical; string options keep their given order.
                                if (isSearchable()) {
                                    Collections.sort(itemList);
                                }
                            }
                        } catch (JSONException e) {
                            // An object missing the title field is reported and skipped, and the
                            // remaining objects are still listed.
                            new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting data from the JSON array.", e).handle();
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while getting option itemList.", e).handle();
        }
        return itemList;
    }

    /**
     * Maps a shown title to its stored value through a case-insensitive match on keyTitle and
     * returns the first match. For example, with options [{"name":"Red","code":"R"}], keyTitle
     * name and keyValue code, "red" gives "R". Returns null when nothing matches, and returns the
     * input unchanged for string options.
     */
    private String getOptValue(String data) {
        if (data == null) {
            return null;
        }

        if (jsonArray != null && isJson) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (data.equalsIgnoreCase(((JSONObject) jsonArray.get(i)).getString(keyTitle))) {
                        return ((JSONObject) jsonArray.get(i)).getString(keyValue);
                    }
                } catch (JSONException e) {
                    new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting data from the JSON array.", e).handle();
                }
            }

            return null;
        }
        return data;
    }

    /**
     * Does the reverse of getOptValue: it matches keyValue case-insensitively and returns that
     * entry's keyTitle, so a stored "r" becomes "Red" in the example above.
     */
    private String getOptTitle(String data) {
        if (data == null) {
            return null;
        }

        if (jsonArray != null && isJson) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (data.equalsIgnoreCase(((JSONObject) jsonArray.get(i)).getString(keyValue))) {
                        return ((JSONObject) jsonArray.get(i)).getString(keyTitle);
                    }
                } catch (JSONException e) {
                    new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting data from the JSON array.", e).handle();
                }
            }

            return null;
        }
        return data;
    }

    /**
     * staticProps takes precedence over processedProps; if staticProps has the key but its value
     * is not a boolean, processedProps is not checked and the result is false.
     */
    private boolean isSearchable() {
        if (staticProps.containsKey("searchable")) {
            if (ConversionUtils.getBoolean(staticProps.get("searchable")) != null) {
                return ConversionUtils.getBoolean(staticProps.get("searchable"));
            }
        } else if (processedProps.containsKey("searchable")) {
            if (ConversionUtils.getBoolean(processedProps.get("searchable")) != null) {
                return ConversionUtils.getBoolean(processedProps.get("searchable"));
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are released on teardown; from then on setSelectResult's null check makes it
        // do nothing.
        itemList = null;
        dropdown_rl = null;
        view = null;
        keyTitle = null;
        keyValue = null;
        jsonArray = null;
        spinner = null;
        tvSpinner = null;
    }
}

/*
 * Shows a form field for picking one or more records from a query and keeps the chosen rows as
 * this component's value. onRender reads selectionType first, inflates the matching layout,
 * applies the static props, then wires the click handler. The same handler serves the row and the
 * add button: it launches SearchQueryItemActivity for result with the column models, current
 * selection, query settings and offline data. setSearchResult takes the rows that come back,
 * refills selectedItemList in place, stores a copy in the data context and refreshes the count
 * label. The query and batch fields are read only when a click happens, so later setProps calls
 * affect the next search.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.alrero.app.R;
import com.alrero.app.ui.activities.search_query_item.SearchQueryItemActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;

import app.util.ErrorReporter;
import app.util2.ConversionUtils;
import app.util2.CommonUtils;
import app.analytics.NavigationKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import timber.log.Timber;

public class ZSelectitemComponent extends ZComponent {

    /**
     * Filled only from the "columns" prop and passed as-is to the search activity, so it stays
     * null until that key is seen.
     */
    private List<SelectItemColumnModel> selectItemColumnModels;

    private TextView tv_title;
    private TextView tv_subtitle;
    private ImageButton btn_add;


    private List<Map<String, Object>> selectedItemList;      // List will hold selected items data
    private List<Map<String, Object>> queryOfflineData;      // It will hold offline data of Fav query.

    private String favQuery;                                 // I will hold FavQuery id
    private Map<String, Object> favQueryInputData;                    // I will hold the input data, if any, needed by the FavQuery selected in Props
    /**
     * Starts at 20 from preRender and is replaced whenever setProps sees "favQueryBatchSize".
     */
    private int favQueryBatchSize;
    private String searchQuery;                              // It will hold SearchQuery id
    private String searchFilterString;                       // It will hold the filters to be applied on SearchQuery
    /**
     * Starts at 50 from preRender and is replaced whenever setProps sees "searchQueryBatchSize".
     */
    private int searchQueryBatchSize;
    private String selectionType;                            // It will identify if component has single or multiple selection.

    private String TAG;
    private String compType;

    private View view;

    public ZSelectitemComponent(Activity context, String id, ComponentDelegate listener, String columnName, boolean isSubComponent, int index) {
        super(context, id, listener, columnName, isSubComponent, index);
    }

    @Override
    public void preRender(Activity context, String id, ComponentDelegate listener, String columnName) {
        super.preRender(context, id, listener, columnName);
        // These defaults are overwritten later by any matching batch-size key in setProps.
        TAG = "ZSelectitemComponent";
        compType = "selectitem";
        favQueryBatchSize = 20;
        searchQueryBatchSize = 50;

    }

    @Override
    public void onRender() {
        super.onRender();
        // A static selectionType wins over the processed one.
        if (staticProps.containsKey("selectionType"))
            selectionType = ConversionUtils.asString(staticProps.get("selectionType"));
        else
            selectionType = ConversionUtils.asString(processedProps.get("selectionType"));
        // Only "multiple" uses the layout with subtitle and add button. Any other value uses the
        // single layout, where tv_subtitle and btn_add stay null, so updateValueDisplay does
        // nothing and no add-button listener is set.
        if (selectionType.equals("multiple")) {
            view = mContext.getLayoutInflater().inflate(R.layout.component_selectitem, null);

            tv_title = view.findViewById(R.id.tv_title);
            tv_subtitle = view.findViewById(R.id.tv_subtitle);
            btn_add = view.findViewById(R.id.btn_add);
            // Must run only in the multiple branch because it dereferences btn_add.
            applyAppBranding();
        } else {
            view = mContext.getLayoutInflater().inflate(R.layout.component_seletct_item_o, null);
            tv_title = view.findViewById(R.id.tv_heading);
        }

        // Runs after inflation because "title" and "displayValue" write into the views found
        // above.
        setProps(staticProps);

        refreshComponent();
        // Needs view to be non-null, so it must follow the inflation above.
        onAction();
        addNewComponentBodyWithShadow(view);
    }

    private void applyAppBranding() {
        // Assumes the host activity is a BaseActivity; mutate() gives this button its own drawable
        // state so recoloring does not spread to other views sharing the background.
        BaseActivity activity = (BaseActivity) mContext;
        GradientDrawable gradientDrawable = (GradientDrawable) btn_add.getBackground().mutate();
        gradientDrawable.setColor(activity.getAppBrand().getPrimaryButtonColor());
    }


    @Override
    public void setProps(Map<String, Object> props) {
        for (String key : props.keySet()) {
            switch (key) {
                case "title": {
                    if (tv_title != null) {
                        tv_title.setText(ConversionUtils.asString(props.get("title")));
                    }
                    break;
                }
                case "columns": {
                    // Round-trips through toString, so the prop's string form must be a JSON array
                    // matching SelectItemColumnModel.
                    selectItemColumnModels = new Gson().fromJson(props.get("columns").toString(), new TypeToken<List<SelectItemColumnModel>>() {
                    }.getType());
                    break;
                }
                case "searchQuery": {
                    searchQuery = ConversionUtils.asString(props.get("searchQuery"));
                    break;
                }
                case "searchFilterString": {
                    searchFilterString = ConversionUtils.asString(props.get("searchFilterString"));
                    break;
                }
                case "searchQueryBatchSize": {
                    searchQueryBatchSize = ConversionUtils.asInt(props.get("searchQueryBatchSize"));
                    break;
                }
                case "hidden": {
                    handleHidden(props.get("hidden"));
                    break;
                }
                case "enabled": {
                    Object enabled = props.get("enabled");
                    // Only an explicit false disables. A null or unparseable value gives a null
                    // Boolean, which counts as enabled.
                    enableComponent(ConversionUtils.asBoolean(enabled) == null || ConversionUtils.asBoolean(enabled));
                    break;
                }
                case "value": {
                    // While the listener reports refreshing, the incoming value is ignored and the
                    // current selection is kept. Otherwise a non-list value leaves the selection
                    // empty.
                    if (!mListener.isRefreshing()) {
                        if (selectedItemList == null) {
                            selectedItemList = new ArrayList<>();
                        }
                        selectedItemList.clear();
                        if (props.get("value") instanceof List && props.get("value") != null)
                            selectedItemList.addAll((List<Map<String, Object>>) props.get("value"));
                        updateValueDisplay();
                    }
                    break;
                }
                case "heading": {
                    // Casts directly, so a non-String heading throws ClassCastException.
                    setTitle((String) props.get(key));
                    break;
                }
                case "queryOfflineData":
                    // A non-empty value in processedProps is preferred over the raw prop. If both
                    // are empty, the previous queryOfflineData is kept. The processedProps value
                    // is cast to the same type as the raw one.
                    if (props.get("queryOfflineData") instanceof JSONArray) {
                        if (processedProps.get("queryOfflineData") != null && ((JSONArray) processedProps.get("queryOfflineData")).length() > 0) {
                            queryOfflineData = CommonUtils.parseJsonArrayToMaps(String.valueOf(processedProps.get("queryOfflineData")));
                        } else if (props.get("queryOfflineData") != null && ((JSONArray) props.get("queryOfflineData")).length() > 0) {
                            queryOfflineData = CommonUtils.parseJsonArrayToMaps(String.valueOf(props.get("queryOfflineData")));
                        }
                    } else if (props.get("queryOfflineData") instanceof List) {
                        if (processedProps.get("queryOfflineData") != null && ((List) processedProps.get("queryOfflineData")).size() > 0) {
                            queryOfflineData = (List<Map<String, Object>>) processedProps.get("queryOfflineData");
                        } else if (props.get("queryOfflineData") != null && ((List) props.get("queryOfflineData")).size() > 0) {
                            queryOfflineData = (List<Map<String, Object>>) props.get("queryOfflineData");
                        }
                    }
                    break;
                case "favQuery": {
                    favQuery = ConversionUtils.asString(props.get("favQuery"));
                    break;
                }
                case "favQueryInputData": {
                    // Replaced with a fresh map on every call, so an unsupported type or a bad
                    // string leaves it empty instead of keeping old input.
                    favQueryInputData = new HashMap<>();
                    if (props.get("favQueryInputData") instanceof LinkedTreeMap) {
                        LinkedTreeMap<String, Object> linkedTreeMap = (LinkedTreeMap<String, Object>) props.get("favQueryInputData");
                        if (linkedTreeMap != null) {
                            for (Map.Entry<String, Object> entry : linkedTreeMap.entrySet()) {
                                favQueryInputData.put(entry.getKey(), entry.getValue());
                            }
                        }
                    } else if (props.get("favQueryInputData") instanceof String) {
                        String jsonString = ((String) props.get("favQueryInputData"));
                        // The string must be non-empty and valid JSON. Only a top-level object is
                        // copied; an array or primitive is just logged.
                        if (!TextUtils.isEmpty(jsonString) && CommonUtils.isValidJson(jsonString)) {
                            try {
                                Object json = new JSONTokener(jsonString).nextValue();
                                if (json instanceof JSONObject) {
                                    createFavQueryInputDataFromJsonObject((JSONObject) json);
                                } else {
                                    Timber.d("%s: Unable to create fav query input data as the object is not an instance of JSONObject.", TAG);
                                }
                            } catch (JSONException e) {
                                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting properties from fav query input data JSON.", e).handle();
                            }
                        } else {
                            Timber.d("%s: Unable to create fav query input data as the provided string is either null or empty or it's not a valid JSON.", TAG);
                        }
                    } else if (props.get("favQueryInputData") instanceof JSONObject) {
                        createFavQueryInputDataFromJsonObject((JSONObject) props.get("favQueryInputData"));
                    } else {
                        Timber.d("%s: Unable to create fav query input data as the object is not an instance of LinkedTreeMap or String or JSONObject.", TAG);
                    }
                    break;
                }
                case "favQueryBatchSize": {
                    favQueryBatchSize = ConversionUtils.asInt(props.get("favQueryBatchSize"));
                    break;
                }
                case "selectionType":
                    selectionType = ConversionUtils.asString(props.get("selectionType"));
                    break;
                case "displayValue":
                    // Uses selectionType as set by this point, so it applies only to the single
                    // layout and only for a non-empty string.
                    if (selectionType.equals("single")) {
                        if (props.get("displayValue") instanceof String && !TextUtils.isEmpty(ConversionUtils.asString(props.get("displayValue")))) {
                            tv_title.setText(ConversionUtils.asString(props.get("displayValue")));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Copies every key of the JSON object into favQueryInputData, creating the map if needed. A
     * key whose value cannot be read is reported and skipped, and the loop continues with the
     * rest.
     */
    private void createFavQueryInputDataFromJsonObject(JSONObject jsonObject) {
        if (favQueryInputData == null) {
            favQueryInputData = new HashMap<>();
        }

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                Object value = jsonObject.get(key);
                favQueryInputData.put(key, value);
            } catch (JSONException e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting key/value from JSON object.", e).handle();
            }
        }
    }

    /**
     * One listener is shared by the whole view and the add button. It reads the fields at click
     * time rather than capturing them here.
     */
    private void onAction() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.handleInputComponentCursor();
                // Hands this component's id to the listener before the search screen opens.
                mListener.setId(id);
                Intent intent = SearchQueryItemActivity.createIntent(mContext, selectItemColumnModels, selectedItemList, favQuery,
                        favQueryInputData, favQueryBatchSize, searchQuery, searchFilterString, searchQueryBatchSize, selectionType, queryOfflineData);
                ((Fragment) mListener).startActivityForResult(intent, 71);
            }
        };
        view.setOnClickListener(onClickListener);
        if (btn_add != null)
            btn_add.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the selection in place. The list is always an ArrayList, because it is only ever
     * created as one, which makes the clone cast hold.
     */
    public void setSearchResult(List<Map<String, Object>> result) {
        if (selectedItemList == null) {
            selectedItemList = new ArrayList<>();
        }
        selectedItemList.clear();
        selectedItemList.addAll(result);
        NavigationKt.openComponent(mContext, compType);
        // The shallow clone gives the data context its own list, so a later clear() here does not
        // empty the stored value. The row maps themselves are still shared.
        putValueToDataContext(((ArrayList) selectedItemList).clone(), true);
        updateValueDisplay();
    }

    /**
     * Builds the label from the selection size, for example 1 → "1 " + localized "record" and 3 →
     * "3 " + localized "records". Null or empty shows "0" with the singular word and the add icon;
     * any selection shows the pencil icon.
     */
    private void updateValueDisplay() {
        if (tv_subtitle != null) {
            String selectedItemsCount;
            if (selectedItemList != null && selectedItemList.size() > 0) {
                btn_add.setImageResource(R.drawable.ic_des_pencil_white);
                if (selectedItemList.size() > 1) {
                    selectedItemsCount = selectedItemList.size() + " " + getDataManager().getLocalizedText("records");
                } else {
                    selectedItemsCount = selectedItemList.size() + " " + getDataManager().getLocalizedText("record");
                }
            } else {
                btn_add.setImageResource(R.drawable.ic_add_new_32_x_32_white);
                selectedItemsCount = "0" + " " + getDataManager().getLocalizedText("record");
            }
            tv_subtitle.setText(selectedItemsCount);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the inflated view reference when the component is torn down.
        super.onDestroy();
        view = null;
    }
}

/*
 * Shows the rows of a data grid as a list under column headers, and lets the user add a row,
 * search the rows or open one row in a sub page. initViews copies the launch extras into the
 * fields and builds header TableRows from the column models. onResume re-reads the row list from
 * ExpressionEvaluator by componentValueKey on every resume and builds a new adapter, and it
 * finishes the activity when there are no rows. A row tap, the add button and a picked search
 * result each start SubPageDefActivity with the same set of extras. Only the index and the
 * uxPathAddNew flag differ between them.
 */
package com.alrero.app.ui.activities.select_data_grid_item;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrero.app.R;
import com.alrero.app.ui.activities.search_data_grid_item.SearchDataGridItemActivity;
import com.alrero.app.ui.activities.sub_page_def.SubPageDefActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import app.util2.CommonUtils;
import app.ui.binding.InternetLayoutBinding;
import app.ui.binding.SelectItemBinding;
import app.search.adapter.SelectItemAdapter;
import app.ui.base.ViewCallbacks;
import app.component.model.ExpressionEvaluator;
import app.divider.FontUtils;
import app.core.mobile.ui.presenters.selectitem.SelectDataGridItemMvpPresenter;
import app.core.mobile.ui.presenters.selectitem.SelectDataGridItemPresenter;
import app.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.logging.TimberLogger;

public class SelectDataGridItemActivity extends BaseActivity implements SelectItemAdapter.ItemClickCallback, ViewCallbacks {
    public SelectDataGridItemMvpPresenter<Object> presenter;
    /**
     * Rows of the grid as returned by ExpressionEvaluator. It stays null when the lookup does not
     * give a List, and a null or empty list makes onResume finish the activity.
     */
    public List<Map<String, Object>> valueArray;
    /**
     * Column models used both for the header rows built in initViews and for the row adapter. Each
     * one carries a 1-based row number and a display name.
     */
    public List<SelectItemColumnModel> selectItemColumns;
    public String componentValueKey;
    public String editRowPageId;
    public String pageId;
    public boolean editable;
    public boolean allowDelete;
    public boolean disableAdd;
    public boolean isAutoSave;
    public String dataGridTitle;
    public AlertInfoModel submitAlertInfo;
    public AlertInfoModel deleteAlertInfo;

    public SelectItemBinding binding;


    /**
     * Reapplies the project's header, title and primary button styling. onResume calls it after
     * every adapter rebuild.
     */
    @Override
    public void onProjectRefreshed() {
        applyHeaderStyle(binding.toolbarLayout);
        applyTitleStyle(binding.toolbarTitleText);
        setPrimaryButtonBackground(binding.confirmButton, true);
        applyPrimaryButtonText(binding.confirmButton);
    }

    private void onAddClicked(View view) {
        openNewSubPage();
    }

    private void onCancelClicked(View view) {
        closeActivity();
    }

    private void onSearchClicked(View view) {
        openSearchPage();
    }

    private void onDoneClicked(View view) {
        closeActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 105 is the search page started by openSearchPage. Its result carries the chosen
        // row map under KEY_POS, and that row's #index entry picks the row to open. Results of the
        // sub page request 102 are not read here, because onResume reloads the rows anyway.
        if (requestCode == 105 && data != null) {
            if (data.getSerializableExtra("KEY_POS") != null) {
                Map<String, Object> rowData = (Map<String, Object>) data.getSerializableExtra("KEY_POS");
                // The cast unboxes #index, so the row map must hold an Integer there; a missing
                // entry fails on unboxing.
                int index = (int) rowData.get("#index");
                openSubPageForRow(index);
            }
        }

    }

    /**
     * Opens the sub page for a new row. The index is the current row count, so with 3 rows the new
     * row gets index 3, one past the last, and uxPathAddNew is true. The casts need both lists to
     * be ArrayList instances at runtime.
     */
    public final void openNewSubPage() {
        Intent i = new Intent(SelectDataGridItemActivity.this, SubPageDefActivity.class);
        i.putExtra("pageID", pageId);
        i.putExtra("index", valueArray.size());
        i.putExtra("editRowPageId", editRowPageId);
        i.putExtra("editable", editable);
        i.putExtra("uxPathAddNew", true);
        i.putExtra("allowDelete", allowDelete);
        i.putExtra("disableAdd", disableAdd);
        i.putExtra("key_index_columns", (ArrayList<SelectItemColumnModel>) selectItemColumns);
        i.putExtra("componentValueKey", componentValueKey);
        i.putExtra("KEY_SUB_PAGE_DEF_CALLER_SOURCE", SelectDataGridItemActivity.class.getSimpleName());
        i.putExtra("dataGridTitle", dataGridTitle);
        i.putExtra("deleteAlertInfo", deleteAlertInfo);
        i.putExtra("submitAlertInfo", submitAlertInfo);
        i.putExtra("isDataGrid", true);
        i.putExtra("isAutoSave", isAutoSave);
        i.putExtra("isSubPage", true);
        // Request code 102 is shared with openSubPageForRow, and neither result is handled in
        // onActivityResult.
        startActivityForResult(i, 102);
    }

    public final void closeActivity() {
        finish();
    }

    /**
     * Sends the whole row list and the columns to the search page, but only when
     * CommonUtils.isClickAllowed lets the tap through. The picked row comes back in
     * onActivityResult under request 105.
     */
    public final void openSearchPage() {
        if (CommonUtils.isClickAllowed()) {
            Intent intent = new Intent(SelectDataGridItemActivity.this, SearchDataGridItemActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("key_grid_comp_json_array", (ArrayList<Map<String, Object>>) valueArray);
            intent.putExtra("key_index_columns", (ArrayList<SelectItemColumnModel>) selectItemColumns);
            intent.putExtra("componentValueKey", componentValueKey);
            intent.putExtra("dataGridTitle", dataGridTitle);
            intent.putExtras(bundle);
            startActivityForResult(intent, 105);
        }
    }

    /**
     * Uses the same extras as openNewSubPage, except that index names an existing row and
     * uxPathAddNew is false.
     */
    public final void openSubPageForRow(int index) {
        Intent i = new Intent(SelectDataGridItemActivity.this, SubPageDefActivity.class);
        i.putExtra("pageID", pageId);
        i.putExtra("index", index);
        i.putExtra("editRowPageId", editRowPageId);
        i.putExtra("uxPathAddNew", false);
        i.putExtra("editable", editable);
        i.putExtra("allowDelete", allowDelete);
        i.putExtra("disableAdd", disableAdd);
        i.putExtra("key_index_columns", (ArrayList<SelectItemColumnModel>) selectItemColumns);
        i.putExtra("componentValueKey", componentValueKey);
        i.putExtra("KEY_SUB_PAGE_DEF_CALLER_SOURCE", SelectDataGridItemActivity.class.getSimpleName());
        i.putExtra("dataGridTitle", dataGridTitle);
        i.putExtra("deleteAlertInfo", deleteAlertInfo);
        i.putExtra("submitAlertInfo", submitAlertInfo);
        i.putExtra("isDataGrid", true);
        i.putExtra("isAutoSave", isAutoSave);
        i.putExtra("isSubPage", true);
        startActivityForResult(i, 102);
    }

    /**
     * Row taps open the row only when the grid is editable; otherwise a tap does nothing.
     */
    @Override
    public void onItemClicked(int position) {
        if (editable) {
            openSubPageForRow(position);
        }
    }

    /**
     * Must run after binding is set in onCreate. The presenter is attached before
     * onStringResourcesFetched reads strings through it. With no extras every field keeps its
     * default, so componentValueKey and valueArray stay null and onResume then finishes the
     * activity.
     */
    public void initViews() {
        presenter = new SelectDataGridItemPresenter<>();
        presenter.attachView(this);
        Bundle bundle = getIntent().getExtras();
        binding.settingsIcon.setOnClickListener(this::onCancelClicked);
        binding.searchIcon.setOnClickListener(this::onSearchClicked);
        binding.confirmButton.setOnClickListener(this::onAddClicked);
        // A view keeps only its last click listener, so settingsIcon ends up with onDoneClicked.
        // Both that handler and onCancelClicked end in closeActivity.
        binding.settingsIcon.setOnClickListener(this::onDoneClicked);
        if (bundle != null) {
            componentValueKey = bundle.getString("componentValueKey");
            isAutoSave = bundle.getBoolean("isAutoSave");
            try {
                // valueArray is replaced only when the lookup gives a List; any other result
                // leaves it as it was. A JSONException is passed to ErrorReporter rather than
                // thrown.
                if (ExpressionEvaluator.evaluateContextData(componentValueKey) != null && ExpressionEvaluator.evaluateContextData(componentValueKey) instanceof List)
                    valueArray = (List<Map<String, Object>>) ExpressionEvaluator.evaluateContextData(componentValueKey);
            } catch (JSONException e) {
                new ErrorReporter("SelectDataGridItemActivity", "APP_EXCEPTION", "Error occurred while getting value from the process engine.", e).handle();
            }
            selectItemColumns = (List<SelectItemColumnModel>) bundle.getSerializable("key_index_columns");
            editRowPageId = bundle.getString("editRowPageId");
            pageId = bundle.getString("pageID");
            allowDelete = bundle.getBoolean("allowDelete");
            disableAdd = bundle.getBoolean("disableAdd");
            editable = bundle.getBoolean("editable");
            // A missing title becomes an empty string. onStringResourcesFetched treats that as no
            // title and shows the selectedItems string instead.
            if (bundle.containsKey("dataGridTitle")) {
                dataGridTitle = bundle.getString("dataGridTitle");
            } else {
                dataGridTitle = "";
            }

            if (bundle.containsKey("deleteAlertInfo")) {
                deleteAlertInfo = (AlertInfoModel) bundle.getSerializable("deleteAlertInfo");
            } else {
                deleteAlertInfo = null;
            }

            if (bundle.containsKey("submitAlertInfo")) {
                submitAlertInfo = (AlertInfoModel) bundle.getSerializable("submitAlertInfo");
            } else {
                submitAlertInfo = null;
            }
            // This runs after dataGridTitle is set, because the toolbar text is chosen from it.
            onStringResourcesFetched();
            if (disableAdd) {
                binding.confirmButton.setVisibility(View.GONE);
            } else {
                binding.confirmButton.setVisibility(View.VISIBLE);
            }

            // Build the column header rows; a column's row number is 1-based
            List<TableRow> tableRowList = new ArrayList<>();
            // For columns with rows 1, 3 and 0: the first adds slot 0, the second adds slots 1 and
            // 2 (so slot 1 is an empty row), and the third reuses slot 0.
            for (SelectItemColumnModel col : selectItemColumns) {
                // TableRows are added until the column's list slot exists, so a column whose row
                // number is far ahead adds every row up to it.
                while (Math.max(col.getRow() - 1, 0) >= tableRowList.size() || tableRowList.get(Math.max(col.getRow() - 1, 0)) == null) {
                    TableRow tableRow = new TableRow(this);
                    tableRowList.add(tableRow);
                    binding.tableRow.addView(tableRow);

                }

                TextView textView = new TextView(this);
                // Each cell gets width 0 with weight 1, so the cells in one row share its width
                // equally. Only row 1 cells get the 16dp top margin, while every cell gets it at
                // the bottom.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                int pad = (int) CommonUtils.dpToPx(this, 16);
                layoutParams.setMargins(0, col.getRow() == 1 ? pad : 0, 0, pad);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(12);
                textView.setTextColor(getResources().getColor(R.color.title_text_color, null));
                textView.setTypeface(FontUtils.getOpenSansSemiBold(this));
                textView.setText(col.getName());

                // A 1-based row N goes into list slot N-1, and row 0 is treated as slot 0.
                if (col.getRow() > 0) {
                    tableRowList.get(col.getRow() - 1).addView(textView);
                } else {
                    tableRowList.get(col.getRow()).addView(textView);
                }

            }

        }
        // Called whether or not extras were present. onResume calls it again after setting the
        // adapter.
        setAutoSyncEnabled(false);

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter handles the configuration change before the base class does.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SelectItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are read again on every resume, not only at creation. The list therefore matches
        // whatever the lookup returns at that moment, such as after coming back from a sub page.
        if (componentValueKey != null) {
            try {
                if (ExpressionEvaluator.evaluateContextData(componentValueKey) != null && ExpressionEvaluator.evaluateContextData(componentValueKey) instanceof List)
                    valueArray = (List<Map<String, Object>>) ExpressionEvaluator.evaluateContextData(componentValueKey);
            } catch (JSONException e) {
                new ErrorReporter("SelectDataGridItemActivity", "APP_EXCEPTION", "Error occurred while getting value from the process engine.", e).handle();
            }
        }

        // A new adapter and layout manager are built on each resume. With no rows, for example
        // once the last row is gone, the activity finishes instead of showing an empty grid.
        if (valueArray != null && valueArray.size() > 0) {
            SelectItemAdapter adapter = new SelectItemAdapter(this, selectItemColumns, valueArray, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            binding.taskList.setLayoutManager(linearLayoutManager);
            binding.taskList.setAdapter(adapter);
            onProjectRefreshed();
            setAutoSyncEnabled(false);
        } else {
            TimberLogger.i("%s: valueArray is null or size is 0, so finishing this activity.", SelectDataGridItemActivity.class.getSimpleName());
            finish();
        }
    }

    @Override
    public void onConnectivityStateChanged(boolean connected) {
        InternetLayoutBinding layoutBinding = binding.internetLayout;
        updateInternetStatusBanner(layoutBinding.containerLayout, layoutBinding.statusText, connected);
        onInternetConnectivityChanged(connected);
    }

    @Override
    public void onStringResourcesFetched() {
        if (TextUtils.isEmpty(dataGridTitle)) {
            binding.toolbarTitleText.setText(presenter.getStringResource("selectedItems"));
        } else {
            binding.toolbarTitleText.setText(dataGridTitle);
        }
        binding.confirmButton.setText(presenter.getStringResource("addItem"));
    }
}

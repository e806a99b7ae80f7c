/*
 * Lets the user search the grid rows passed in through the intent extras and return the chosen row
 * to the caller. initViews builds indexMap once from every String value in the rows, including
 * rows nested in List values, so each search scans that map's keys instead of the rows. Typing
 * clears the results at once and posts searchRunnable after a 500 ms pause. The runnable reads the
 * text into keyword, refills filteredItems through filterItems and notifies the adapter, which was
 * built on that same list. A tap on a result returns that row with RESULT_OK, while the cancel
 * button returns RESULT_CANCELED.
 */
package com.alrero.app.ui.activities.search_data_grid_item;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.internal.LinkedTreeMap;
import app.ui.binding.InternetLayoutBinding;
import app.ui.binding.SearchSelectedItemBinding;
import app.search.adapter.SelectItemAdapter;
import app.ui.base.ViewCallbacks;
import app.presenter.extra.ExtraPresenter;
import app.presenter.extra.ExtraPresenterImpl;
import app.divider.FontUtils;
import app.util2.CommonUtils;
import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SearchDataGridItemActivity extends BaseActivity implements ViewCallbacks, SelectItemAdapter.ItemClickCallback {

    private static final String TAG = "SearchDataGridItemActivity";

    /**
     * Debounce delay in milliseconds: three letters typed less than 500 ms apart trigger a single
     * search, 500 ms after the last letter.
     */
    private static final int DELAY_DEBOUNCE_SEARCH = 500;

    /**
     * Text of the last search, restored from the saved state so that onResume can rerun the same
     * search after recreation; null or empty means no search and no results shown.
     */
    public String keyword;

    public List<Map<String, Object>> gridItems;

    /**
     * Current results; the adapter is built on this list, so it is cleared and refilled in place
     * rather than replaced, and each change must be followed by notifyDataSetChanged.
     */
    public List<Map<String, Object>> filteredItems;

    public SelectItemAdapter adapter;

    // lowercased string value -> indexes of the grid items containing it
    public Map<String, List<Integer>> indexMap;

    public ExtraPresenter<Object> presenter;

    /**
     * Posted on handler to run the search; it is removed on each keystroke and in onPause, so a
     * waiting search does not fire while the screen is paused.
     */
    public Runnable searchRunnable;

    public Handler handler;

    /**
     * Column headings with 1-based row numbers, used both by the adapter and to build the header
     * table in filterItems.
     */
    public List<SelectItemColumnModel> indexColumns;

    public TextWatcher textWatcher;

    public SearchSelectedItemBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SearchSelectedItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A fresh start has no keyword; after recreation the saved keyword is searched again by
        // filterItems in onResume.
        if (null == savedInstanceState) {
            keyword = null;
        } else {
            keyword = savedInstanceState.getString("searchKeyword");
        }

        initViews();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.onDetach();
        }

        presenter = null;
        adapter = null;
        keyword = null;
        handler = null;
        searchRunnable = null;
        binding.toolbar.etSearchInstance.removeTextChangedListener(textWatcher);
        textWatcher = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Drops a search still waiting out the debounce delay.
        handler.removeCallbacks(searchRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume rebuilds the view from keyword: the results are cleared, the adapter is
        // told, then filterItems refills them, so a restored keyword shows its hits again.
        onProjectRefreshed();

        focusSearchField();
        updateClearButtonVisibility();
        updateThemeForKeyword();
        clearFilteredItems();

        adapter.notifyDataSetChanged();

        filterItems();

        setAutoSyncEnabled(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchKeyword", keyword);
    }

    @Override
    public void onProjectRefreshed() {
        int primaryColor = getAppBrand().getPrimaryColor();
        binding.toolbar.tvCancel.setBackgroundColor(primaryColor);
        setToolbarBackground(binding.toolbar.searchContainer);
        applyToolbarTitleColor(binding.toolbar.etSearchInstance);
    }

    /**
     * The presenter is created first because onStringResourcesFetched reads localized strings from
     * it, and the handler is created before the runnable it will post. The rows are indexed before
     * the text watcher is attached, so any search finds a complete indexMap.
     */
    public void initViews() {
        presenter = new ExtraPresenterImpl<>();
        presenter.onAttach(this);

        onStringResourcesFetched();
        handler = new Handler(getMainLooper());
        createSearchRunnable();

        Bundle parameters = getIntent().getExtras();
        // Position in this list is the row index stored in indexMap and later written back into
        // the row as "#index".
        gridItems = (List<Map<String, Object>>) parameters.getSerializable("key_grid_comp_json_array");
        indexColumns = (List<SelectItemColumnModel>) parameters.getSerializable("key_index_columns");
        indexMap = new HashMap<>();
        filteredItems = new ArrayList<>();

        indexAll(gridItems);

        Timber.d("%s: map is %s", TAG, indexMap.toString());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        createTextWatcher();
        binding.toolbar.etSearchInstance.addTextChangedListener(textWatcher);

        binding.toolbar.ibClearText.setOnClickListener(this::onClearClick);
        binding.toolbar.tvCancel.setOnClickListener(this::onBackClick);
        binding.toolbar.tvCancel.setVisibility(View.VISIBLE);

        // filteredItems was just created empty, so this always shows the empty view here; onResume
        // then sets the final visibility from keyword.
        if (null == filteredItems || 0 == filteredItems.size()) {
            binding.rlNoTaskAvailable.setVisibility(View.VISIBLE);
        }

        // The adapter gets the filteredItems list that searches refill, and this activity as its
        // click callback.
        adapter = new SelectItemAdapter(this, indexColumns, filteredItems, SearchDataGridItemActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        binding.rvTaskList.setLayoutManager(layoutManager);
        binding.rvTaskList.setAdapter(adapter);

        binding.rlNoTaskAvailable.setOnClickListener(this::onEmptyClick);

        setAutoSyncEnabled(false);
    }

    @Override
    public void onConnectivityStateChanged(boolean connected) {
        InternetLayoutBinding included = binding.internetLayout;
        updateInternetStatusBanner(included.containerLayout, included.statusText, connected);
        onInternetConnectivityChanged(connected);
    }

    @Override
    public void onStringResourcesFetched() {
        binding.toolbar.etSearchInstance.setHint(presenter.getLocalizedString("search"));
        binding.toolbar.tvCancel.setText(presenter.getLocalizedString("cancel"));
        binding.tvNoTaskAvailable.setText(presenter.getLocalizedString("searchResultEmptyMessage"));
    }

    /**
     * Indexes rows in list order, so every number in indexMap is a position in gridItems.
     */
    public final void indexAll(List<Map<String, Object>> gridItems) {
        for (int i = 0; i < gridItems.size(); i++) {
            indexItem(i, gridItems.get(i));
        }
    }

    /**
     * Adds the top-level row index under each lowercased String value. Example: row 0
     * {"name":"Pump A"} and row 2 {"code":"PUMP A"} both end up under "pump a" as [0, 2]. Values
     * that are neither String nor List, such as numbers, are not searchable. A row holding the
     * same string twice gets its index added twice, and filterItems skips the repeat.
     */
    public final void indexItem(int index, Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                if (indexMap.get(((String) entry.getValue()).toLowerCase()) == null) {
                    List<Integer> list = new ArrayList<>();
                    list.add(index);
                    indexMap.put(((String) entry.getValue()).toLowerCase(), list);
                } else {
                    List<Integer> indexList = indexMap.get(((String) entry.getValue()).toLowerCase());
                    indexList.add(index);
                    indexMap.put(((String) entry.getValue()).toLowerCase(), indexList);
                }
            } else if (entry.getValue() instanceof List) {
                // nested rows are indexed under the index of their top-level item
                for (int i = 0; i < ((List) entry.getValue()).size(); i++) {
                    indexItem(index, (Map<String, Object>) ((List) entry.getValue()).get(i));
                }
            }
        }
    }

    @Override
    public void onItemClicked(int index) {
        Intent intent = new Intent();
        Map<String, Object> map = filteredItems.get(index);
        if (map instanceof LinkedTreeMap) {
            intent.putExtra("KEY_POS", (LinkedTreeMap<String, Object>) map);
        } else if (map instanceof HashMap) {
            intent.putExtra("KEY_POS", (HashMap<String, Object>) map);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void createSearchRunnable() {
        searchRunnable = () -> {
            performSearch();
        };
    }

    /**
     * Places the cursor after any existing text; the keyboard is shown only when the field is
     * empty.
     */
    public final void focusSearchField() {
        binding.toolbar.etSearchInstance.setSelection(binding.toolbar.etSearchInstance.getText().length());
        binding.toolbar.etSearchInstance.requestFocus();

        if (TextUtils.isEmpty(binding.toolbar.etSearchInstance.getText())) {
            showKeyboard();
        }
    }

    /**
     * Collects the rows whose indexMap key contains the lowercased keyword as a substring, each
     * row once. Example: keyword "Ab" with keys "abc" -> [0, 2] and "xab" -> [2, 3] yields rows 0,
     * 2 and 3, in HashMap iteration order rather than row order. Results are appended to
     * filteredItems, so callers clear the list first.
     */
    public final void filterItems() {
        List<Integer> indexList = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {

            for (Map.Entry<String, List<Integer>> entry : indexMap.entrySet()) {
                if (entry.getKey().contains(keyword.toLowerCase())) {
                    for (int i = 0; i < entry.getValue().size(); i++) {
                        if (!indexList.contains(entry.getValue().get(i))) {
                            indexList.add(entry.getValue().get(i));
                            //And add into filteredItems List
                            Map<String, Object> map = gridItems.get(entry.getValue().get(i));
                            // Writes the row's grid position into the row map itself, the same map
                            // that onItemClicked later returns; the key stays on the map for later
                            // searches.
                            map.put("#index", entry.getValue().get(i));
                            filteredItems.add(map);
                        }
                    }
                }
            }
        }


        // On each search with results the header is rebuilt: old rows are removed and one TableRow
        // is created per heading row number, up to the highest one used.
        binding.llHeader.setVisibility(View.GONE);
        if (filteredItems.size() > 0) {
            binding.tlRow.removeAllViews();
            binding.llHeader.setVisibility(View.VISIBLE);
            List<TableRow> rowList = new ArrayList<>();
            for (SelectItemColumnModel column : indexColumns) {
                // Column rows are 1-based. A column with row 3 when only one TableRow exists adds
                // rows 2 and 3.
                while (column.getRow() > rowList.size() || null == rowList.get(column.getRow() - 1)) {
                    TableRow tableRow = new TableRow(this);
                    rowList.add(tableRow);
                    tableRow.setBackgroundColor(getResources().getColor(R.color.text_color_white, null));
                    binding.tlRow.addView(tableRow);
                }
                TextView textView = new TextView(this);
                TableRow.LayoutParams textViewLayoutParams = new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                int margin = (int) CommonUtils.dpToPx(this, 16);
                // Every heading gets 16 dp below it, and only headings in row 1, the top row, also
                // get 16 dp above.
                textViewLayoutParams.setMargins(0, column.getRow() == 1 ? margin : 0, 0, margin);
                textView.setLayoutParams(textViewLayoutParams);
                textView.setTextColor(getResources().getColor(R.color.title_text_color, null));
                textView.setBackgroundColor(getResources().getColor(R.color.text_color_white, null));
                textView.setTextSize(12);
                textView.setTypeface(FontUtils.getOpenSansSemiBold(this));
                if (column.getRow() > 0) {
                    rowList.get(column.getRow() - 1).addView(textView);
                } else {
                    rowList.get(column.getRow()).addView(textView);
                }
                textView.setText(column.getName());
            }
            updateThemeForKeyword();

            binding.rlNoTaskAvailable.setVisibility(View.GONE);
            binding.rlSearchListWithHeader.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(keyword)) {
            binding.rlNoTaskAvailable.setVisibility(View.VISIBLE);
        } else {
            updateThemeForKeyword();
            binding.rlNoTaskAvailable.setVisibility(View.GONE);
            binding.rlSearchListWithHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the theme between translucent when there is no keyword and opaque when there is
     * one; applyStyle with force true overwrites theme attributes already set. With no keyword,
     * the list, empty message and result container are all hidden.
     */
    public final void updateThemeForKeyword() {
        if (TextUtils.isEmpty(keyword)) {
            int themeId = R.style.TranslucentTheme;

            getTheme().applyStyle(themeId, true);

            binding.rvTaskList.setVisibility(View.GONE);
            binding.rlNoTaskAvailable.setVisibility(View.GONE);
            binding.rlSearchListWithHeader.setVisibility(View.GONE);
        } else {
            binding.rvTaskList.setVisibility(View.VISIBLE);

            int themeId = R.style.OpaqueTheme;
            getTheme().applyStyle(themeId, true);

        }
    }

    public final void clearFilteredItems() {
        filteredItems.clear();
    }

    /**
     * Runs on the main looper after the debounce and reads the text at that moment, so only the
     * latest text is searched.
     */
    private void performSearch() {
        keyword = binding.toolbar.etSearchInstance.getText().toString();
        clearFilteredItems();
        filterItems();
        adapter.notifyDataSetChanged();
    }

    public final void updateClearButtonVisibility() {
        if (!TextUtils.isEmpty(binding.toolbar.etSearchInstance.getText())) {
            binding.toolbar.ibClearText.setVisibility(View.VISIBLE);
        } else {
            binding.toolbar.ibClearText.setVisibility(View.GONE);

        }
    }

    public final void createTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the waiting search and empties the list at once, so hits
                // for the previous text are not shown during the delay.
                handler.removeCallbacks(searchRunnable);
                filteredItems.clear();
                adapter.notifyDataSetChanged();
                updateClearButtonVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posted again after every edit, so the search fires 500 ms after the last one.
                handler.postDelayed(searchRunnable, DELAY_DEBOUNCE_SEARCH);
            }
        };
    }

    /**
     * The isClickAllowed check gates repeated taps; the caller receives RESULT_CANCELED with an
     * empty intent.
     */
    public final void handleBack() {
        if (CommonUtils.isClickAllowed()) {
            hideKeyboard();
            finishWithoutResult();
        }
    }

    public final void finishWithoutResult() {
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);

        finish();
    }

    public final void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.showSoftInput(binding.toolbar.etSearchInstance, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onClearClick(View view) {
        clearSearch();
    }

    private void onBackClick(View view) {
        handleBack();
    }

    private void onEmptyClick(View view) {
        if (CommonUtils.isClickAllowed()) {
            hideKeyboard();
        }
    }

    /**
     * Setting the text to "" passes through the text watcher, which posts a search; keyword is
     * also set to "" here so the view updates at once instead of after the delay.
     */
    public final void clearSearch() {
        if (CommonUtils.isClickAllowed()) {
            binding.toolbar.etSearchInstance.setText("");
            keyword = "";

            focusSearchField();
            updateClearButtonVisibility();
            updateThemeForKeyword();
            clearFilteredItems();

            adapter.notifyDataSetChanged();
        }
    }
}

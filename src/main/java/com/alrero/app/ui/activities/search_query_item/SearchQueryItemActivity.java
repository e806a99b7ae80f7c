package com.alrero.app.ui.activities.search_query_item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrero.app.R;
import com.alrero.app.ui.activities.code_scanner.CodeScannerActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;

import app.ui.binding.SearchItemBinding;
import app.util.ErrorReporter;
import app.search.adapter.SearchItemAdapter;
import app.divider.SpacingItemDecoration;
import app.presenter.favorite.FavoritePresenterImpl;
import app.presenter.favorite.FavoriteView;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Activity responsible for managing the search and selection of items.
 * It allows users to search for items, view results, select items,
 * and return the selected data to the calling activity.
 */
public class SearchQueryItemActivity extends BaseActivity implements FavoriteView {

    // List of columns to be displayed for each item
    public List<SelectItemColumnModel> columnModels;
    // The main item list displayed
    public final List<Map<String, Object>> items = new ArrayList<>();
    // Presenter for fetching and managing favorite items
    public FavoritePresenterImpl<FavoriteView> presenter;
    // Adapter for the RecyclerView showing the search results
    public SearchItemAdapter resultsAdapter;
    // Filter string used for searching, e.g., "searchFilter"
    public String searchFilter = "searchFilter";
    // Favorite query name/ID
    public String favQuery;
    // Input data for the favorite query
    public Map<String, Object> favQueryInputData;
    // Batch size for fetching favorite items
    public int favQueryBatchSize;
    // Batch size for search queries
    public int searchQueryBatchSize;
    // The name/ID of the search query
    public String searchQuery;
    // List of values that were selected when the activity was opened
    public List<Map<String, Object>> selectedValues = new ArrayList<>();
    // Type of selection
    public String selectionType;
    // Handler for delaying the search execution
    public Handler handler;
    // Runnable that executes the search
    public Runnable searchRunnable;
    // Watcher for the search EditText changes
    public TextWatcher textWatcher;
    public String searchText;
    public SearchItemBinding binding;
    // The primary color of the app, used for styling
    @ColorInt
    public int primaryColor;
    // List of items available for offline search
    public List<Map<String, Object>> offlineData = new ArrayList<>();
    // An index for faster offline searching
    public final Map<String, List<Integer>> searchIndex = new ArrayMap<>();

    /**
     * Creates and returns an Intent to start this activity with the necessary data.
     *
     * @param activity The context from which the activity is started.
     * @param columns The columns to display for each item.
     * @param selectedValues The list of currently selected items.
     * @param favQuery The query to fetch favorite items.
     * @param favQueryInputData The input data for the favorite items query.
     * @param favQueryBatchSize The batch size for the favorite items query.
     * @param searchQuery The name/ID of the search query.
     * @param searchFilterString The filter for the search.
     * @param searchQueryBatchSize The batch size for the search query.
     * @param selectionType The type of selection.
     * @param queryOfflineData The list of items for offline search.
     * @return An Intent configured to launch this activity.
     */
    public static Intent createIntent(Activity activity, List<SelectItemColumnModel> columns,
                                      List<Map<String, Object>> selectedValues, String favQuery,
                                      Map<String, Object> favQueryInputData, int favQueryBatchSize,
                                      String searchQuery, String searchFilterString, int searchQueryBatchSize,
                                      String selectionType, List<Map<String, Object>> queryOfflineData) {
        Intent intent = new Intent(activity, SearchQueryItemActivity.class);

        // putExtra needs Serializable values, hence the casts. The caller must pass ArrayList and
        // HashMap instances, or the cast throws ClassCastException.
        intent.putExtra("columns", (ArrayList) columns);
        intent.putExtra("value", (ArrayList) selectedValues);
        intent.putExtra("favQuery", favQuery);
        intent.putExtra("favQueryInputData", (HashMap<String, Object>) favQueryInputData);
        intent.putExtra("favQueryBatchSize", favQueryBatchSize);
        intent.putExtra("searchQuery", searchQuery);
        intent.putExtra("searchFilterString", searchFilterString);
        intent.putExtra("searchQueryBatchSize", searchQueryBatchSize);
        intent.putExtra("selectionType", selectionType);
        intent.putExtra("queryOfflineData", (ArrayList) queryOfflineData);

        return intent;
    }

    /**
     * Initiates a search operation based on the current text in the search bar.
     */
    private void runSearch() {
        searchText = binding.toolbarSearch.etSearchInstance.getText().toString();
        // The header rows are removed here and are rebuilt by populateColumns once results arrive.
        clearItems();
        binding.rlHeaderLayout.tlHeader.removeAllViewsInLayout();
        resultsAdapter.notifyDataSetChanged();
        applySearchFilter();
    }

    /**
     * Clears the search text.
     */
    private void onClearClicked(View view) {
        clearSearchText();
    }

    /**
     * Starts the code scanner activity to scan an item.
     */
    private void onScanClicked(View view) {
        openCodeScanner();
    }

    /**
     * Closes the search view.
     */
    private void onSearchOpenClicked(View view) {
        openSearch();
    }

    /**
     * Confirms the current selection and returns the selected items to the previous activity.
     */
    private void onConfirmClicked(View view) {
        returnSelection();
    }

    /**
     * Shows the search bar.
     */
    private void onSearchFilterClicked(View view) {
        showSearchFilter();
    }

    /**
     * Cancels the current operation and closes the activity.
     */
    private void onCancelClicked(View view) {
        onCancel();
    }

    /**
     * Updates the UI when the selection of items changes.
     */
    private void onSelectionChanged(Map item) {
        // Confirm is enabled only when the selection differs from the one the screen opened with.
        if (!isSelectionChanged()) {
            setPrimaryButtonBackground(binding.btnConfirmSelection, false);
            binding.btnConfirmSelection.setEnabled(false);
        } else {
            setPrimaryButtonBackground(binding.btnConfirmSelection, true);
            binding.btnConfirmSelection.setEnabled(true);
        }
    }

    /**
     * Shows a hint to refine the search when more results are available.
     */
    private void onImproveSearch(int size) {
        // The hint is shown only when the presenter reports that more results exist beyond the
        // loaded batch.
        if (presenter.isHasMore()) {
            showMessage(presenter.getLocalizedString("improveSearchQuery"));
        }
    }

    /**
     * Clears all items from the list and refreshes the adapter.
     */
    public final void clearItems() {
        items.clear();
        resultsAdapter.notifyDataSetChanged();
    }

    /**
     * Initializes the UI components, sets up listeners, and populates the initial data.
     */
    public void initViews() {
        binding.toolbarSearch.ibClearText.setOnClickListener(this::onClearClicked);
        binding.toolbarSearch.ibScan.setOnClickListener(this::onScanClicked);
        binding.toolbarSearch.tvCancel.setOnClickListener(this::onSearchOpenClicked);
        binding.btnConfirmSelection.setOnClickListener(this::onConfirmClicked);
        binding.ivSearch.setOnClickListener(this::onSearchFilterClicked);
        binding.ivCancel.setOnClickListener(this::onCancelClicked);

        // Initialize presenter
        presenter = new FavoritePresenterImpl<>(AppDataManager.getInstance());
        presenter.onAttach(this);

        // Initialize the adapter
        primaryColor = getAppBrand().getPrimaryColor();
        // The adapter must exist before the initial load below, because showItems and the
        // presenter callbacks notify it.
        resultsAdapter = new SearchItemAdapter(items, columnModels, selectedValues, selectionType, primaryColor, this::onSelectionChanged);

        // Load initial data, either from offline cache or by fetching from the server
        if (offlineData != null && offlineData.size() > 0) {
            // Cached offline data takes precedence, and neither the favorite query nor the network
            // is used then.
            showItems(offlineData);
        } else if (TextUtils.isEmpty(favQuery)) {
            Timber.e("%s: favQuery is null, so searchItemPresenter.fetchFavItems() not called", "SearchQueryItemActivity");
        } else {
            if (CommonUtils.isConnected(this)) {
                presenter.fetchFavItem(favQuery, favQueryInputData, favQueryBatchSize);
            } else {
                showNoInternetMessage();
            }
        }

        // The search button stays visible when offlineData is an empty list, since only null hides
        // it.
        if (TextUtils.isEmpty(searchQuery)
                && offlineData == null) {
            binding.ivSearch.setVisibility(View.GONE);
        }

        // Set up the RecyclerView
        binding.rvItemList.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration((int) CommonUtils.dpToPx(this, 2));
        binding.rvItemList.addItemDecoration(itemDecoration);
        binding.rvItemList.setAdapter(resultsAdapter);
        resultsAdapter.setListener(this::onImproveSearch);

        // Setup search logic
        createSearchRunnable();
        // The handler must exist before the watcher is attached, or the first text change would
        // dereference a null handler.
        handler = new Handler(getMainLooper());
        createTextWatcher();
        binding.toolbarSearch.etSearchInstance.addTextChangedListener(textWatcher);
        binding.toolbarSearch.tvCancel.setVisibility(View.VISIBLE);

        // Update UI texts
        onStringResourcesFetched();
        binding.toolbarSearch.ibScan.setVisibility(View.VISIBLE);
        setAutoSyncEnabled(false);

        // Index the items for offline searching if available
        indexItems(items);

    }

    /**
     * Dynamically populates the table header with columns defined in {@link #columnModels}.
     */
    public final void populateColumns() {
        binding.rlHeaderLayout.tlHeader.removeAllViewsInLayout();
        Context context = getBaseContext();
        List<TableRow> tableRows = new ArrayList<>();
        for (SelectItemColumnModel columnModel : columnModels) {
            // Column rows are 1-based. TableRows are created up to the row a column names when it
            // is beyond those built so far.
            while (columnModel.getRow() > tableRows.size() || tableRows.get(columnModel.getRow() - 1) == null) {
                TableRow tableRow = new TableRow(context);
                tableRows.add(tableRow);
                binding.rlHeaderLayout.tlHeader.addView(tableRow);
            }

            TextView textColumn = new TextView(context);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            int margin = (int) CommonUtils.dpToPx(context, 16);
            // Only the first row gets a top margin, so the header keeps one gap above it and a
            // 16dp gap below every row.
            layoutParams.setMargins(0, columnModel.getRow() == 1 ? margin : 0, 0, margin);
            textColumn.setLayoutParams(layoutParams);
            tableRows.get(columnModel.getRow() - 1).addView(textColumn);
            textColumn.setTextAppearance(R.style.select_item_title_search_style);
            textColumn.setText(columnModel.getName());
        }
    }

    /**
     * Resets the search results to the original list of items.
     */
    public final void resetSearchResults() {
        clearItems();
        binding.llNoRecords.setVisibility(View.GONE);
        binding.rlHeaderLayout.rootLayout.setVisibility(View.GONE);
        if (offlineData != null && offlineData.size() > 0) {
            showItems(offlineData);
        } else {
            // Without offline data, the reset fetches the favorite list again from the presenter,
            // with no network check.
            presenter.fetchFavItem(favQuery, favQueryInputData, favQueryBatchSize);
        }
        binding.toolbarSearch.ibClearText.setVisibility(View.GONE);
        binding.toolbarSearch.ibScan.setVisibility(View.VISIBLE);
        binding.rlSemiTransparentOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the visibility of various UI elements based on the current state of the item list and selection.
     */
    public final void updateViews() {
        if (items.isEmpty()) {
            binding.llNoRecords.setVisibility(View.VISIBLE);
            binding.rvItemList.setVisibility(View.GONE);
            binding.rlHeaderLayout.rootLayout.setVisibility(View.GONE);
        } else {
            binding.llNoRecords.setVisibility(View.GONE);
            populateColumns();
            if (selectedValues != null && selectedValues.size() > 0) {
                binding.rlHeaderLayout.rootLayout.setVisibility(View.VISIBLE);
            }
            binding.rvItemList.setVisibility(View.VISIBLE);
        }
        if (isSelectionChanged()) {
            binding.btnConfirmSelection.setEnabled(true);
            setPrimaryButtonBackground(binding.btnConfirmSelection, true);
        } else {
            binding.btnConfirmSelection.setEnabled(false);
            setPrimaryButtonBackground(binding.btnConfirmSelection, false);
        }
        if (binding.toolbarSearch.searchContainer.getVisibility() == View.VISIBLE) {
            binding.tvNoRecords.setText(presenter.getLocalizedString("searchResultEmptyMessage"));
            binding.ivLogo.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.ic_loc_search_cross, null));
        } else {
            binding.tvNoRecords.setText(presenter.getLocalizedString("noItemAvailable"));
            binding.ivLogo.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.ic_icon_workflow_list, null));
        }
    }

    /**
     * Callback from the presenter to display a list of items fetched from a favorite query.
     *
     * @param modifiedItems The list of items to display.
     */
    @Override
    public void showFavItems(List<Map<String, Object>> modifiedItems) {
        // Add items to the main list
        items.addAll(modifiedItems);

        // If there are pre-selected values, ensure they appear at the top
        if (selectedValues != null
                && !selectedValues.isEmpty()
                && binding.toolbarSearch.searchContainer.getVisibility() != View.VISIBLE) {
            // removeAll followed by addAll(0, ...) moves pre-selected rows to the top without
            // duplicating them. This relies on Map equality, so a fetched row must match a
            // selected one entry for entry to be removed. It is skipped while the search bar is
            // open, so results are not padded with selections.
            items.removeAll(selectedValues);
            items.addAll(0, selectedValues);
        }

        // Show/hide the header based on the presence of items
        if (modifiedItems.size() > 0
                && binding.rlSemiTransparentOverlay.getVisibility() == View.GONE) {
            binding.rlHeaderLayout.rootLayout.setVisibility(View.VISIBLE);
            binding.rvItemList.setVisibility(View.VISIBLE);
        } else {
            binding.rlHeaderLayout.rootLayout.setVisibility(View.GONE);
            binding.rvItemList.setVisibility(View.GONE);
        }

        resultsAdapter.notifyDataSetChanged();
        updateViews();
        hideLoading();
    }

    @Override
    public void onProjectRefreshed() {
        // Apply the primary color to various UI elements
        binding.llToolbar.setBackgroundColor(primaryColor);
        setPrimaryButtonBackground(binding.btnConfirmSelection, isSelectionChanged());
        binding.toolbarSearch.tvCancel.setBackgroundColor(primaryColor);
        binding.toolbarSearch.searchContainer.setBackgroundColor(primaryColor);
    }

    public final void clearSearchText() {
        if (CommonUtils.isClickAllowed()) {
            binding.toolbarSearch.etSearchInstance.setText("");
        }
    }

    /**
     * Applies the current search text to filter the items list.
     * If there's offline data, it performs a local search; otherwise, it queries the server.
     */
    public final void applySearchFilter() {
        if (!TextUtils.isEmpty(searchText)) {
            // When an offline list is present, all searching is local and the server search query
            // is never used.
            if (offlineData != null && offlineData.size() > 0) {
                // Perform offline search using the index
                List<Map<String, Object>> data = new ArrayList<>();
                List indicesAdded = new ArrayList<>();
                // Keys hold full lowercased field values, and the query matches any substring of
                // them. For example, the value "Pump A" is stored as "pump a", and typing "MP"
                // matches it because the query is lowercased too.
                for (Map.Entry<String, List<Integer>> entry : searchIndex.entrySet()) {
                    if (entry.getKey().contains(searchText.toLowerCase())) {
                        for (int j = 0; j < entry.getValue().size(); j++) {
                            // An item whose fields match through several keys, such as both name
                            // and code, is added only once. Result order follows the index map's
                            // iteration order, not the offlineData order.
                            if (!indicesAdded.contains(entry.getValue().get(j))) {
                                indicesAdded.add(entry.getValue().get(j));
                                data.add(offlineData.get(entry.getValue().get(j)));
                            }
                        }
                    }
                }
                // showFavItems appends to items, so runSearch has already cleared the list before
                // this runs.
                showFavItems(data);
            } else {
                // Perform online search via the presenter
                presenter.searchFavItems(searchQuery, searchFilter, searchText, 1, searchQueryBatchSize);
            }
        } else {
            resetSearchResults();
        }
    }

    /**
     * Records every String value of the map under its lowercased text, pointing at the item's
     * position. Nested List values are walked recursively with the same index, so a match inside a
     * child map leads back to the top-level item. Identical values from different items share one
     * key and collect all their positions.
     */
    public final void indexItem(int index, Map<String, Object> data) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof String) {
                if (searchIndex.get(((String) entry.getValue()).toLowerCase()) == null) {
                    List<Integer> indices = new ArrayList<>();
                    indices.add(index);
                    searchIndex.put(((String) entry.getValue()).toLowerCase(), indices);
                } else {
                    List<Integer> indices = searchIndex.get(((String) entry.getValue()).toLowerCase());
                    indices.add(index);
                    searchIndex.put(((String) entry.getValue()).toLowerCase(), indices);
                }
            } else if (entry.getValue() instanceof List) {
                for (int j = 0; j < ((List) entry.getValue()).size(); j++) {
                    indexItem(index, (Map<String, Object>) ((List) entry.getValue()).get(j));
                }
            }
        }
    }

    /**
     * Positions are list indices, and applySearchFilter resolves them with offlineData.get(i).
     * This lines up only because initViews indexes items right after showItems(offlineData) has
     * copied offlineData into an empty list, so items.get(i) is offlineData.get(i).
     */
    public final void indexItems(List<Map<String, Object>> items) {
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> data = items.get(i);
            indexItem(i, data);
        }
    }

    public final void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            columnModels = (List<SelectItemColumnModel>) bundle.getSerializable("columns");
            favQuery = bundle.getString("favQuery");
            favQueryInputData = (Map<String, Object>) getIntent().getSerializableExtra("favQueryInputData");
            favQueryBatchSize = bundle.getInt("favQueryBatchSize");
            searchQuery = bundle.getString("searchQuery");
            // searchFilter keeps its default "searchFilter" unless a non-empty value was supplied.
            // Missing int extras read back as 0.
            if (bundle.containsKey("searchFilterString")
                    && !TextUtils.isEmpty(bundle.getString("searchFilterString"))) {
                searchFilter = bundle.getString("searchFilterString");
            }
            searchQueryBatchSize = bundle.getInt("searchQueryBatchSize");
            selectionType = bundle.getString("selectionType");
            selectedValues = (List<Map<String, Object>>) bundle.getSerializable("value");
            offlineData = (List<Map<String, Object>>) bundle.getSerializable("queryOfflineData");
        }
    }

    /**
     * Creates the runnable that will be executed after a delay to start the search.
     */
    public final void createSearchRunnable() {
        searchRunnable = this::runSearch;
    }

    /**
     * Creates the TextWatcher to listen for changes in the search input field.
     */
    public final void createTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Together with the delayed post in afterTextChanged, this debounces typing. Each
                // keystroke cancels the pending search, so typing "abc" quickly runs a single
                // search 500 ms after the last key.
                handler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    handler.postDelayed(searchRunnable, 500); // Delay search by 500ms
                    binding.toolbarSearch.ibClearText.setVisibility(View.VISIBLE);
                    binding.toolbarSearch.ibScan.setVisibility(View.GONE);

                    binding.rlSemiTransparentOverlay.setVisibility(View.GONE);
                } else {
                    // Clearing the field restores the full list at once, and no delayed search
                    // is posted.
                    resetSearchResults();
                }
            }
        };
    }

    /**
     * Checks if the current selection in the adapter is different from the initially pre-selected values.
     *
     * @return true if the selection has changed, false otherwise.
     */
    public final boolean isSelectionChanged() {
        // Both null counts as unchanged, and exactly one null counts as changed. List.equals is
        // order-sensitive, so the same items picked in a different order also count as changed.
        if (selectedValues == null && resultsAdapter.getSelectedItems() == null) {
            return false;
        }
        if (selectedValues != null && resultsAdapter.getSelectedItems() != null) {
            return !selectedValues.equals(resultsAdapter.getSelectedItems());
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (data != null) {
                String scannedCode = data.getStringExtra("CODE");
                if (scannedCode != null) {
                    // Setting the scanned code into the search field fires the text watcher, so a
                    // scan starts a debounced search just like typing.
                    binding.toolbarSearch.etSearchInstance.setText(scannedCode);
                }
            } else {
                Timber.e("%s: data is null in onActivityResult()", "SearchQueryItemActivity");
            }
        } catch (NullPointerException npe) {
            new ErrorReporter("SearchQueryItemActivity", "APP_EXCEPTION",
                    "Error occurred while setting QR Code.", npe).handle();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode by going through the cancel button, which runs openSearch.
        // Only a second back with no overlay and the search bar closed closes the screen.
        if (binding.rlSemiTransparentOverlay.getVisibility() == View.VISIBLE || binding.toolbarSearch.searchContainer.getVisibility() == View.VISIBLE) {
            binding.toolbarSearch.tvCancel.performClick();
        } else {
            super.onBackPressed();
        }
    }

    public final void onCancel() {
        if (CommonUtils.isClickAllowed()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter is notified before the framework handles the configuration change.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Extras must be read before initViews, because the adapter is built from columnModels,
        // selectedValues and selectionType. onProjectRefreshed comes last since it needs
        // primaryColor and the adapter.
        readIntentExtras();
        initViews();
        onProjectRefreshed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDetach();
        }

        // Destroy the handler and runnable
        handler = null;
        // These are nulled after the presenter is detached. onPause has already removed any
        // pending callback.
        searchRunnable = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending search keeps a debounced query from running while the activity is
        // paused.
        handler.removeCallbacks(searchRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        onProjectRefreshed();
        setAutoSyncEnabled(false);
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        onInternetConnectivityChanged(isConnected);
    }

    /**
     * Closes the search view and shows the full item list again.
     * This method is triggered by a button click in the UI.
     */
    public final void openSearch() {
        if (CommonUtils.isClickAllowed()) {
            binding.btnConfirmSelection.setEnabled(true);
            binding.rlSemiTransparentOverlay.setVisibility(View.GONE);
            clearItems();
            binding.toolbarSearch.searchContainer.setVisibility(View.GONE);
            if (offlineData != null && offlineData.size() > 0) {
                showItems(offlineData);
            } else {
                presenter.fetchFavItem(favQuery, favQueryInputData, favQueryBatchSize);
            }
        }
        // This runs even when the click is throttled, so the header becomes visible either way.
        binding.rlHeaderLayout.rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Updates all text elements in the UI with their localized versions.
     */
    @Override
    public void onStringResourcesFetched() {
        binding.tvTitle.setText(presenter.getLocalizedString("selectItem"));
        binding.btnConfirmSelection.setText(presenter.getLocalizedString("confirmSelection"));
        binding.toolbarSearch.etSearchInstance.setHint(presenter.getLocalizedString("search"));
        binding.toolbarSearch.tvCancel.setText(presenter.getLocalizedString("cancel"));
        binding.tvNoRecords.setText(presenter.getLocalizedString("searchResultEmptyMessage"));
    }

    /**
     * Returns the selected item list back to the calling activity.
     * This method is triggered by the confirm button.
     */
    public final void returnSelection() {
        if (CommonUtils.isClickAllowed()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The selection is returned under "data". The empty bundle adds no extras.
            intent.putExtra("data", (ArrayList) resultsAdapter.getSelectedItems());

            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public final void openCodeScanner() {
        com.google.zxing.integration.android.IntentIntegrator scannerBuilder = new com.google.zxing.integration.android.IntentIntegrator(this);
        scannerBuilder.setOrientationLocked(false);
        scannerBuilder.setCaptureActivity(CodeScannerActivity.class);
        scannerBuilder.initiateScan();
    }

    public final void showSearchFilter() {
        if (CommonUtils.isClickAllowed()) {
            if (TextUtils.isEmpty(searchQuery)
                    && offlineData == null) {
                Timber.e("%s: searchQuery is null, so search will not work", "SearchQueryItemActivity");
                binding.ivSearch.setVisibility(View.GONE);
            } else {
                binding.toolbarSearch.searchContainer.setVisibility(View.VISIBLE);
                if (!binding.toolbarSearch.etSearchInstance.getText().toString().isEmpty()) {
                    binding.toolbarSearch.etSearchInstance.setText("");
                    binding.rlHeaderLayout.rootLayout.setVisibility(View.GONE);
                }
                binding.rlSemiTransparentOverlay.setVisibility(View.VISIBLE);
                // Confirm is disabled while the search overlay is open. openSearch enables it
                // again when search is closed.
                binding.btnConfirmSelection.setEnabled(false);
            }
        }
    }

    /**
     * Updates the items in the adapter.
     *
     * @param modifiedItems List of items modified.
     */
    public final void showItems(List<Map<String, Object>> modifiedItems) {
        items.addAll(modifiedItems);
        resultsAdapter.notifyDataSetChanged();
        updateViews();
    }
}

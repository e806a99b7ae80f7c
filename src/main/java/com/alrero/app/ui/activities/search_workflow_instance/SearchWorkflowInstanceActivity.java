/*
 * Searches the instances of one workflow by keyword and returns the chosen instance to the calling
 * activity as its result. Typing restarts a 500 ms timer. When it fires, applyKeyword stores the
 * text, resetSearch leaves tasks holding only a null loading slot, and search asks the presenter
 * for page 1 of the workflow's process. The presenter answers through showWorkflowInstances, which
 * inserts results before that slot and updates visibility on the UI thread, and the
 * EndlessScrollListener asks for later pages through search. Unlike the task search, search runs
 * even when the keyword is empty.
 */
package com.alrero.app.ui.activities.search_workflow_instance;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.ui.binding.SearchWorkflowInstanceBinding;
import app.search.adapter.SearchWorkflowInstanceAdapter;
import app.search.workflow.WorkflowSearchMvpView;
import app.search.workflow.WorkflowSearchPresenter;
import app.search.workflow.WorkflowSearchView;
import app.divider.EndlessScrollListener;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchWorkflowInstanceActivity extends BaseActivity implements WorkflowSearchMvpView, SearchWorkflowInstanceAdapter.WorkflowInstanceCallback {

    // region variables

    private static final String TAG = "SearchWorkflowInstanceActivity";

    public WorkflowSearchView<WorkflowSearchMvpView> presenter;

    public SearchWorkflowInstanceBinding binding;

    /**
     * Taken from the workflow in onCreate and passed to the adapter when initViews builds it, so
     * it must be set before initViews runs.
     */
    public String iconUrl;

    public String keyword;

    public Handler handler;

    public Runnable searchRunnable;

    public TextWatcher textWatcher;

    /**
     * Shared with the adapter by reference: instance rows followed by a trailing null loading
     * slot.
     */
    public List<TaskModel> tasks;

    public SearchWorkflowInstanceAdapter adapter;

    public EndlessScrollListener scrollListener;

    /**
     * Set when a page comes back null or empty; further requests stop until resetSearch clears it.
     */
    public boolean endReached;

    /**
     * Starts at 1 in resetSearch and is overwritten by the scroll listener with the page it wants
     * next.
     */
    public int page;

    public WorkflowModel workflow;

    // endregion

    // region SearchWorkflowInstanceActivity lifecycle

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchWorkflowInstanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Without a workflow, search never calls the presenter and iconUrl stays null.
        workflow = (WorkflowModel) getIntent().getSerializableExtra("workflow");

        if (workflow != null) {
            iconUrl = workflow.getIconUrl();
        } else {
            Timber.e("%s: The calling Activity didn't set the workflow model. Hence, the workflow instance search would fail.", TAG);
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.onDetach();
        presenter = null;
        workflow = null;
        iconUrl = null;
        adapter = null;
        tasks = null;
        scrollListener = null;
        keyword = null;
        handler = null;
        searchRunnable = null;
        // Removal must come before textWatcher is nulled, because the listener is matched by this
        // same reference.
        binding.toolbar.searchEditText.removeTextChangedListener(textWatcher);
        textWatcher = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cancels a pending debounced search so it cannot fire in the background.
        handler.removeCallbacks(searchRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        onProjectRefreshed();
        focusSearchField();
        updateClearIcon();
        updateEmptyState();
        // Each resume reloads from page 1 with the current keyword, which is null on first start
        // because it is never restored from saved state.
        resetSearch();

        adapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void onInstanceSelected(TaskModel instance) {
        // Selecting requires a connection; offline, the screen stays open and shows the
        // no-internet message.
        if (CommonUtils.isNetworkConnected()) {
            hideKeyboard();
            Intent intent = new Intent();
            // The chosen instance goes back under the "workflowInstance" extra with RESULT_OK;
            // cancelling returns RESULT_CANCELED with an empty intent.
            intent.putExtra("workflowInstance", instance);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showNoInternetMessage();
        }

    }

    @Override
    public void showWorkflowInstances(List<TaskModel> taskList) {
        // Null and empty pages both end paging. A non-empty page is inserted at size minus one, so
        // resetSearch must have added the null slot first.
        if (taskList != null && !taskList.isEmpty()) {
            // new items go before the trailing loading slot
            tasks.addAll(tasks.size() - 1, taskList);
        } else
            endReached = true;

        // The UI update runs on the main thread. showResults treats a null list as an empty page.
        runOnUiThread(() -> showResults(taskList));
    }

    @Override
    public void onProjectRefreshed() {
        int color = getAppBrand().getPrimaryColor();
        binding.toolbar.searchContainer.setBackgroundColor(color);
    }

    @Override
    public void onBackPressed() {
        finishWithCancel();
    }

    // endregion

    // region BasePresenter

    @Override
    public void onStringResourcesFetched() {
        binding.toolbar.searchEditText.setHint(presenter.getLocalizedString("search"));
        binding.toolbar.cancelButton.setText(presenter.getLocalizedString("cancel"));
        binding.noItemAvailableText.setText(presenter.getLocalizedString("searchResultEmptyMessage"));
    }

    // endregion

    // region helpers


    public void initViews() {
        presenter = new WorkflowSearchPresenter<>(AppDataManager.getInstance());
        presenter.onAttach(this);
        onStringResourcesFetched();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        binding.toolbar.clearIcon.setOnClickListener(this::onClearClicked);
        binding.toolbar.cancelButton.setOnClickListener(this::onCancelClicked);
        createSearchRunnable();
        handler = new Handler(getMainLooper());
        createTextWatcher();
        binding.toolbar.searchEditText.addTextChangedListener(textWatcher);
        binding.toolbar.cancelButton.setVisibility(View.VISIBLE);
        tasks = new ArrayList<>();
        adapter = new SearchWorkflowInstanceAdapter(this, tasks, iconUrl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.instanceList.setLayoutManager(linearLayoutManager);
        binding.instanceList.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                SearchWorkflowInstanceActivity.this.page = page;
                search();
            }
        };
        binding.instanceList.addOnScrollListener(scrollListener);
        // The overlay starts visible because no keyword has been applied yet.
        binding.semiTransparentOverlay.setVisibility(View.VISIBLE);
        binding.noItemAvailableLayout.setVisibility(View.GONE);
        binding.noItemAvailableLayout.setOnClickListener(this::onRetryClicked);

    }

    public final void createSearchRunnable() {
        searchRunnable = this::applyKeyword;
    }

    public final void createTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search, so only the runnable posted after the
                // last keystroke runs, 500 ms after typing stops.
                handler.removeCallbacks(searchRunnable);
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // search only once typing has paused
                handler.postDelayed(searchRunnable, 500);
            }
        };
    }

    public final void focusSearchField() {
        binding.toolbar.searchEditText.setSelection(binding.toolbar.searchEditText.getText().length());
        binding.toolbar.searchEditText.requestFocus();
        if (TextUtils.isEmpty(binding.toolbar.searchEditText.getText()))
            showKeyboard();
    }

    private void onClearClicked(final View view) {
        clearSearch();
    }

    private void onCancelClicked(View view) {
        exitSearch();
    }

    private void onRetryClicked(final View view) {
        if (CommonUtils.isClickAllowed()) {
            hideKeyboard();
        }
    }

    public final void exitSearch() {
        if (CommonUtils.isClickAllowed()) {
            hideKeyboard();
            finishWithCancel();
        }
    }

    public final void clearSearch() {
        if (CommonUtils.isClickAllowed()) {
            // setText also triggers the watcher, so applyKeyword runs again 500 ms later with the
            // same empty keyword, after the direct search below.
            binding.toolbar.searchEditText.setText("");
            keyword = "";
            focusSearchField();
            updateClearIcon();
            resetSearch();

            adapter.notifyDataSetChanged();
            // Unlike the task search, clearing immediately requests page 1 with the empty keyword.
            search();
        }
    }

    public final void finishWithCancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void applyKeyword() {
        keyword = binding.toolbar.searchEditText.getText().toString();
        resetSearch();

        adapter.notifyDataSetChanged();
        search();
    }

    public final void resetSearch() {
        tasks.clear();
        // trailing slot for the loading footer
        tasks.add(null);
        endReached = false;
        page = 1;
        if (scrollListener != null)
            scrollListener.reset();
    }

    public final synchronized void search() {
        // There is no keyword check here: a null or empty keyword is passed to the presenter as it
        // is.
        if (!endReached && workflow != null && page > 0) {
            presenter.searchWorkflowInstances(workflow.getProcessId(), page, keyword);
            adapter.setLoading(true);
        }
    }

    private void showResults(List<TaskModel> tasksList) {
        adapter.setLoading(false);
        updateEmptyState();
        // A null page counts as zero results.
        int count = tasksList != null ? tasksList.size() : 0;
        // Equal sizes mean the first page. For example, 4 results give tasks of 5 and show the
        // list, and no results give 1 == 0 + 1 and show the empty message. Later pages leave
        // visibility unchanged.
        if (tasks.size() == count + 1) {
            if (count > 0) {
                binding.instanceList.setVisibility(View.VISIBLE);
                binding.noItemAvailableLayout.setVisibility(View.GONE);
            } else {
                binding.noItemAvailableLayout.setVisibility(View.VISIBLE);
                binding.instanceList.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();

    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(binding.toolbar.searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public final void updateClearIcon() {
        if (!TextUtils.isEmpty(binding.toolbar.searchEditText.getText()))
            binding.toolbar.clearIcon.setVisibility(View.VISIBLE);
        else
            binding.toolbar.clearIcon.setVisibility(View.GONE);
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        updateInternetStatusBanner(binding.internetLayout.containerLayout, binding.internetLayout.statusText, isConnected);
        onInternetConnectivityChanged(isConnected);
    }

    public final void updateEmptyState() {
        // While the keyword is empty the overlay covers the list and the empty message is hidden;
        // with a keyword the overlay is removed and the empty message is left to showResults.
        if (TextUtils.isEmpty(keyword)) {
            binding.semiTransparentOverlay.setVisibility(View.VISIBLE);
            binding.noItemAvailableLayout.setVisibility(View.GONE);
        } else {
            binding.semiTransparentOverlay.setVisibility(View.GONE);
        }
    }


    // endregion

}

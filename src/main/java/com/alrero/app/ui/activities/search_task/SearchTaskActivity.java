/*
 * Searches a project's tasks by keyword and shows the matches in a paged, swipeable list under day
 * headers. Typing restarts a 500 ms timer on the main-thread handler. When the timer fires,
 * applyKeyword reads the field, resetSearch empties listItems down to a single null loading slot,
 * and search asks the presenter for page 1. The presenter answers through showTasks, which inserts
 * the page before that slot and updates visibility on the UI thread. The EndlessScrollListener
 * requests later pages through the same search method, and listItems is the very list the adapter
 * renders.
 */
package com.alrero.app.ui.activities.search_task;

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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.ui.binding.SearchTaskBinding;
import app.search.adapter.TaskListAdapter;
import app.search.task.TaskSearchMvpView;
import app.search.task.TaskSearchPresenter;
import app.search.task.TaskSearchView;
import app.divider.EndlessScrollListener;
import app.divider.SwipeCallback;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public class SearchTaskActivity extends BaseActivity implements TaskSearchMvpView, TaskListAdapter.TaskActionListener, SwipeCallback.OnItemSwipedListener {

    // region variables

    private static final String TAG = "SearchTaskActivity";

    /**
     * Bundle key under which onSaveInstanceState stores keyword and onCreate reads it back, so the
     * applied search survives recreation.
     */
    private static final String KEY_KEYWORD = "searchKeyword";

    public TaskSearchView<TaskSearchMvpView> presenter;

    public SearchTaskBinding binding;

    public ProjectModel project;

    public String keyword;

    public Handler handler;

    public Runnable searchRunnable;

    public TextWatcher textWatcher;

    /**
     * Shared with the adapter by reference: task rows, uppercase day-header strings, and a
     * trailing null slot added by resetSearch that showTasks relies on being last.
     */
    public List<Object> listItems;

    public TaskListAdapter adapter;

    public EndlessScrollListener scrollListener;

    /**
     * Set once a page comes back empty; search then stops requesting pages until resetSearch
     * clears it.
     */
    public boolean endReached;

    /**
     * Page number sent to the presenter; resetSearch sets it to 1 and the scroll listener
     * overwrites it with the page it wants next.
     */
    public int page;

    /**
     * Day string of the last header emitted, kept across pages so a page that continues the same
     * day adds no second header; cleared by resetSearch.
     */
    public String lastDate;

    public boolean groupByDate;

    /**
     * True between onPause and onResume; swipes are ignored while it is set.
     */
    public boolean paused;

    // endregion

    // region SearchTaskActivity lifecycle

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter is told about the change before the framework handles it.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchTaskBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Without a project, search never calls the presenter, so the list stays empty.
        project = (ProjectModel) getIntent().getSerializableExtra("project");

        if (project == null) {
            Timber.e("%s: The calling Activity didn't set the project model. Hence, the task  list search would fail.", TAG);
        }

        // Restores the last applied keyword after recreation; onResume then reruns the search with
        // it.
        if (savedInstanceState != null)
            keyword = savedInstanceState.getString(KEY_KEYWORD);
        else
            keyword = null;

        initViews();
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.onDetach();
        presenter = null;
        listItems = null;
        adapter = null;
        scrollListener = null;
        lastDate = null;
        project = null;
        keyword = null;
        handler = null;
        searchRunnable = null;
        // Removal must come before textWatcher is nulled, because the listener is matched by this
        // same reference.
        binding.searchLayout.searchEditText.removeTextChangedListener(textWatcher);
        textWatcher = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        // Drops a pending debounced search so it cannot fire while the screen is in the
        // background.
        handler.removeCallbacks(searchRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        onProjectRefreshed();
        focusSearchField();
        updateClearIcon();
        updateTheme();
        // Every resume discards the current results and reloads from page 1 with the stored
        // keyword; with an empty keyword search only adjusts the theme.
        resetSearch();
        adapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_KEYWORD, keyword);
    }

    @Override
    public void showTasks(List<TaskListData> taskList) {
        List<Object> items = new ArrayList<>();
        if (groupByDate) {
            items.addAll(groupTasksByDate(taskList));
        } else {
            items.addAll(taskList);
        }

        if (items.isEmpty()) {
            endReached = true;
        } else {
            // new items go before the trailing loading slot
            listItems.addAll(listItems.size() - 1, items);
        }
        runOnUiThread(() -> {
            showResults(items);
        });
    }

    @Override
    public void onProjectRefreshed() {
        int color = getAppBrand().getPrimaryColor();
        binding.searchLayout.searchContainer.setBackgroundColor(color);
        binding.searchLayout.cancelButton.setBackgroundColor(color);
    }

    @Override
    public void onBackPressed() {
        finishWithCancel();
    }

    @Override
    public void onTaskOpen(TaskListData taskListModel) {
        hideKeyboard();
        Intent intent = new Intent(SearchTaskActivity.this, TaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("WORKFLOW_INSTANCE_MODEL", taskListModel);
        intent.putExtras(bundle);
        startActivity(intent);
        // The search screen closes after handing the task to TaskActivity.
        finish();
    }

    @Override
    public void onCancelConfirmed(String taskId, String version, String processId, List<Map<String, Object>> params) {
        presenter.cancelWorkflow(taskId, version, processId, params);
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only task rows react, and only while not paused; header and loading rows are ignored.
        if ((viewHolder instanceof TaskListAdapter.TaskViewHolder || viewHolder instanceof TaskListAdapter.ConfigurableTaskViewHolder) && !paused) {
            // Offline, a swipe proceeds only for tasks flagged as offline-allowed; others show an
            // unavailable error instead of the cancel confirmation.
            if (!CommonUtils.isNetworkConnected() && !((TaskListData) listItems.get(position)).isOfflineAllowed()) {
                adapter.showTaskUnavailableError();
            } else {
                adapter.confirmCancellation(viewHolder.getAdapterPosition());
            }
        }
    }
    // endregion

    // region BasePresenter

    @Override
    public void onStringResourcesFetched() {
        binding.searchLayout.searchEditText.setHint(presenter.getLocalizedString("search"));
        binding.searchLayout.cancelButton.setText(presenter.getLocalizedString("cancel"));
        binding.noTaskText.setText(presenter.getLocalizedString("searchResultEmptyMessage"));
    }
    // endregion

    // region helpers

    public void initViews() {
        // The runnable and handler are created before the watcher is attached, because the watcher
        // uses both on the first keystroke.
        presenter = new TaskSearchPresenter<>(AppDataManager.getInstance());
        presenter.onAttach(this);
        onStringResourcesFetched();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        createSearchRunnable();
        handler = new Handler(getMainLooper());
        createTextWatcher();
        binding.searchLayout.searchEditText.addTextChangedListener(textWatcher);
        binding.searchLayout.clearIcon.setOnClickListener(this::onClearClicked);
        binding.searchLayout.cancelButton.setVisibility(View.VISIBLE);
        binding.searchLayout.cancelButton.setOnClickListener(this::onCancelClicked);
        // Results in this screen are always shown under day headers.
        groupByDate = true;
        listItems = new ArrayList<>();
        adapter = new TaskListAdapter(this, listItems, this, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.taskList.setLayoutManager(linearLayoutManager);
        binding.taskList.setAdapter(adapter);
        // Swipe-to-cancel is registered for leftward swipes only, with no drag directions.
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(binding.taskList);
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // The requested page is stored first so that search sends it to the presenter.
                SearchTaskActivity.this.page = page;
                search();
            }
        };
        binding.taskList.addOnScrollListener(scrollListener);
        binding.noTaskLayout.setVisibility(View.GONE);
        binding.noTaskLayout.setOnClickListener(this::onRetryClicked);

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
                // Each keystroke cancels the pending search, so typing "abc" quickly leaves only
                // the runnable posted after the last character, which fires 500 ms later.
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
        // Places the cursor after any existing text; the keyboard is shown only when the field is
        // empty, as after clearSearch.
        binding.searchLayout.searchEditText.setSelection(binding.searchLayout.searchEditText.getText().length());
        binding.searchLayout.searchEditText.requestFocus();
        if (TextUtils.isEmpty(binding.searchLayout.searchEditText.getText()))
            showKeyboard();
    }

    private void onClearClicked(final View view) {
        clearSearch();
    }

    private void onCancelClicked(View view) {
        exitSearch();
    }

    private void onRetryClicked(final View view) {
        // Only hides the keyboard; the search is not rerun.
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
            // Setting the text also triggers the watcher, which schedules applyKeyword 500 ms
            // later with the empty text.
            binding.searchLayout.searchEditText.setText("");
            keyword = "";
            focusSearchField();
            updateClearIcon();
            updateTheme();
            resetSearch();

            // Without this the RecyclerView would keep drawing the rows that resetSearch removed.
            adapter.notifyDataSetChanged();
        }
    }

    public final void finishWithCancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void applyKeyword() {
        keyword = binding.searchLayout.searchEditText.getText().toString();
        // Each new keyword starts a fresh result list at page 1 and clears the remembered header
        // day.
        resetSearch();

        adapter.notifyDataSetChanged();
        search();
    }

    public final void resetSearch() {
        listItems.clear();
        // trailing slot for the loading footer
        listItems.add(null);
        endReached = false;
        page = 1;
        lastDate = null;
        if (scrollListener != null)
            scrollListener.reset();
    }

    public final synchronized void search() {
        // A page is requested only while more may exist, a project is set, page is positive and a
        // keyword is present; with an empty keyword it only switches to the translucent,
        // list-hidden state.
        if (!endReached && project != null && page > 0 && !TextUtils.isEmpty(keyword)) {
            presenter.searchTasks(project.getProjectId(), page, keyword);
            adapter.setShowLoading(true);
        } else if (TextUtils.isEmpty(keyword))
            updateTheme();
    }

    /**
     * Drops tasks without a planned start time. Each time is parsed as UTC "yyyy-MM-dd HH:mm:ss"
     * and reformatted as a weekday-and-date string. Two tasks on the same day give header, task,
     * task, and no header at all if lastDate already holds that day from an earlier page. Headers
     * are uppercased but lastDate keeps the original form, so the comparisons stay consistent.
     */
    public final List<Object> groupTasksByDate(List<TaskListData> taskModelList) {
        List<Object> list = new ArrayList<>();
        if (taskModelList != null && !taskModelList.isEmpty()) {
            for (TaskListData taskModel : taskModelList) {
                if (!TextUtils.isEmpty(taskModel.getPlannedStartTime())) {
                    String day = DateTimeUtils.formatDate(DateTimeUtils.parseDate(taskModel.getPlannedStartTime(),
                            "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")), "EEEE, dd MMMM yyyy");
                    // a header row precedes each new day
                    if (lastDate == null || !lastDate.equals(day)) {
                        list.add(day.toUpperCase());
                        lastDate = day;
                    }
                    list.add(taskModel);
                }
            }
        }
        return list;
    }

    private void showResults(List<Object> items) {
        adapter.setShowLoading(false);
        updateTheme();
        // Equal sizes mean this was the first page. For example, 3 results give listItems of 4 (3
        // plus the null slot) and show the list, while an empty first page gives 1 == 0 + 1 and
        // shows the empty message. Later pages never match, so visibility is left alone.
        if (listItems.size() == items.size() + 1) {
            if (items.size() > 0) {
                binding.taskList.setVisibility(View.VISIBLE);
                binding.noTaskLayout.setVisibility(View.GONE);
            } else {
                binding.noTaskLayout.setVisibility(View.VISIBLE);
                binding.taskList.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();

    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(binding.searchLayout.searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public final void updateClearIcon() {
        if (!TextUtils.isEmpty(binding.searchLayout.searchEditText.getText()))
            binding.searchLayout.clearIcon.setVisibility(View.VISIBLE);
        else
            binding.searchLayout.clearIcon.setVisibility(View.GONE);
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        updateInternetStatusBanner(binding.internetLayout.containerLayout, binding.internetLayout.statusText, isConnected);
        onInternetConnectivityChanged(isConnected);
    }

    public final void updateTheme() {
        // An empty keyword hides both the list and the empty message and applies the translucent
        // style; any keyword applies the opaque style.
        if (TextUtils.isEmpty(keyword)) {
            getTheme().applyStyle(R.style.TranslucentTheme, true);
            binding.taskList.setVisibility(View.GONE);
            binding.noTaskLayout.setVisibility(View.GONE);
        } else {
            getTheme().applyStyle(R.style.OpaqueTheme, true);
        }
    }

    // endregion


}

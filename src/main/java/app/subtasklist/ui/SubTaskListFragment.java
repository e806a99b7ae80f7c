/*
 * Shows a paged list of sub-tasks grouped under date headers, with an add button and
 * swipe-to-cancel with a chosen reason. onAttach keeps the host activity weakly and as a Callback,
 * and onCreate reads the workflow model from the arguments. onCreateView then runs initViews,
 * which builds the presenter, adapter, swipe helper and endless scroll listener, and only after
 * that loadInitialData, which needs the presenter to request page 1 and the cancel reasons.
 * Results come back through showSubTasks and showCancelReasons. displaySubTasks inserts headers
 * and tasks into taskList, which the adapter shares, always just before a trailing null
 * placeholder.
 */
package app.subtasklist.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.ui.activities.sub_task_list.SubTaskListActivity;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.models.SubTaskListDataModel;
import com.alrero.isac_platform_sdk.data.models.TaskCancellationReasonModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;

import app.divider.EndlessScrollListener;
import app.divider.SwipeCallback;
import app.search.adapter.SubTaskListAdapter;
import app.ui.base.BaseFragment;
import app.ui.binding.TaskListFragmentBinding;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.DateTimeUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public class SubTaskListFragment extends BaseFragment implements SubTaskListView, SubTaskListAdapter.SubTaskListener, SwipeCallback.OnItemSwipedListener {

    private static final String TAG = "SubTaskListFragment";
    /**
     * Same instance the adapter is built with: holds upper-cased date header strings, task maps
     * and, after resetItems, one trailing null placeholder.
     */
    public List<Object> taskList = new ArrayList<>();
    public SubTaskListAdapter adapter;
    public Callback callback;
    public SubTaskListPresenter presenter;
    public Handler handler;
    public Runnable pendingLoadRunnable;
    /**
     * Set once a page adds no items; while true, onLoadMore requests no further pages, and
     * resetItems clears it.
     */
    public boolean isLastPage;
    /**
     * While true, a swipe does not open the cancel reasons.
     */
    public boolean isPaused;
    public EndlessScrollListener scrollListener;
    public TaskListFragmentBinding binding;
    public WeakReference<SubTaskListActivity> activityRef;
    /**
     * Last date header emitted, in its original case, kept across pages so a day that continues
     * onto the next page gets no second header; cleared for page 1.
     */
    public String lastDateHeader;
    public int page;
    /**
     * Taken from the arguments and passed to the adapter; onTaskCancelled sends nothing while it
     * is false.
     */
    public boolean canBeDeleted;
    /**
     * Set from the first info entry in showCancelReasons; when true, the reason index one past the
     * end of the reasons list selects the free-text reason.
     */
    public boolean otherReasonAllowed = false;
    /**
     * Task and adapter position remembered on swipe so reinsertTask can put the task back after a
     * failed cancel; -1 means nothing is remembered.
     */
    public Map<String, Object> swipedTask;
    public int swipedTaskPosition = -1;
    public List<Map<String, Object>> cancelReasons;
    public WorkflowActionsMenuModel workflowActionsMenuModel;
    /**
     * Cancellation reason model of the first info entry, stored before the reasons request so
     * showCancelReasons can pass it to the adapter.
     */
    public TaskCancellationReasonModel pageHeaderRightButtonSettingsModel;
    /**
     * Supplies the key under which each task map holds its creation date, read by addDateHeaders.
     */
    public SubTaskListDataModel subTaskListDataModel;

    public SubTaskListFragment() {
    }

    // Lifecycle Methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Most methods check this weak reference and return early when it is null or cleared;
        // onDestroy sets it to null.
        if (context instanceof SubTaskListActivity) {
            this.activityRef = new WeakReference<>((SubTaskListActivity) context);
        } else {
            Timber.e("%s: Context is not an instance of SubTaskListActivity.", TAG);
        }

        // Ensure the host activity implements Callback interface.
        if (context instanceof Callback) {
            this.callback = (Callback) context;
        } else {
            Timber.e("%s: Host activity doesn't implement Callback interface.", TAG);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Any argument that is not a WorkflowActionsMenuModel leaves the model and every field
            // derived from it unset.
            Serializable serializable = getArguments().getSerializable("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL");
            if (serializable instanceof WorkflowActionsMenuModel) {
                this.workflowActionsMenuModel = (WorkflowActionsMenuModel) serializable;

                // Validate and set subTaskListDataModel
                if (this.workflowActionsMenuModel.getSubTaskListInfoModelList().size() != 0 && (this.workflowActionsMenuModel.getSubTaskListInfoModelList().get(0) != null)) {
                    this.subTaskListDataModel = this.workflowActionsMenuModel.getSubTaskListInfoModelList().get(0).getSubTaskListDataModel();
                } else {
                    Timber.e("%s: workflowActionsMenuModel!!.subTaskListInfoModelList.size() is 0 or %s", TAG, "subTaskListInfoModelList[0] is null");
                }

                // Validate and set canBeDeleted
                if (this.workflowActionsMenuModel.getCancellationAllowed() != null) {
                    // canBeDeleted keeps its default false when the model gives no cancellation
                    // flag.
                    this.canBeDeleted = ConversionUtils.toBoolean(this.workflowActionsMenuModel.getCancellationAllowed());
                } else {
                    Timber.e("%s: getCancellationAllowed() is null in WorkflowActionsMenuModel", TAG);
                }

            } else {
                Timber.e("%s: serializable not instanceof WorkflowActionsMenuModel", TAG);
            }
        } else {
            Timber.e("%s: getArguments() is null", TAG);
        }
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        this.binding = TaskListFragmentBinding.inflate(inflater, container, false);

        // Initialize views and load initial data
        initViews(binding.getRoot());
        loadInitialData();

        // Return the root view
        return binding.getRoot();
    }

    public final void loadInitialData() {
        // Paging starts again at 1; the page number for later pages comes from the scroll
        // listener, not from this field.
        this.page = 1;  // Reset current page for fresh start

        // Fetch the first page of tasks
        fetchPage(1);

        // Reasons are fetched only when cancellation is allowed, a cancellation process id is set,
        // and the first info entry has both a reasons query id and a reason model; otherwise no
        // reasons reach the adapter.
        if (workflowActionsMenuModel.getCancellationAllowed() != null && ConversionUtils.toBoolean(workflowActionsMenuModel.getCancellationAllowed())
                && !TextUtils.isEmpty(workflowActionsMenuModel.getCancellationProcessId())) {
            if (workflowActionsMenuModel.getSubTaskListInfoModelList().size() > 0 && workflowActionsMenuModel.getSubTaskListInfoModelList().get(0) != null
                    && workflowActionsMenuModel.getSubTaskListInfoModelList().get(0).getSubTaskCancellationQueryId() != null
                    && workflowActionsMenuModel.getSubTaskListInfoModelList().get(0).getSubTaskCancellationReasonModel() != null) {

                pageHeaderRightButtonSettingsModel = workflowActionsMenuModel.getSubTaskListInfoModelList().get(0).getSubTaskCancellationReasonModel();

                presenter.fetchCancelReasons(workflowActionsMenuModel.getSubTaskListInfoModelList().get(0).getSubTaskCancellationQueryId());

            } else {
                Timber.e("%s: workflowActionsMenuModel.getSubTaskListInfoModelList() size() is 0 or .get(0) %s", TAG, "or query Id or reasonModel is null");
            }

        } else {
            Timber.e("%s: workflowActionsMenuModel.getCancellationAllowed() or is null or false or %s", TAG, " getCancellationProcessId() is null");

        }
    }

    // Fetch a page of data
    public final void fetchPage(int page) {
        // Check if we have valid data to fetch
        if (this.workflowActionsMenuModel != null &&
                this.workflowActionsMenuModel.getSubTaskListInfoModelList() != null &&
                this.workflowActionsMenuModel.getSubTaskListInfoModelList().size() > 0 &&
                this.workflowActionsMenuModel.getSubTaskListInfoModelList().get(0) != null) {

            // Requests 20 tasks per page with the first entry's query id and inputs; the answer
            // arrives later through showSubTasks with the same page number.
            presenter.fetchSubTasks(workflowActionsMenuModel.getSubTaskListInfoModelList().get(0).getSubTaskListQueryId(), workflowActionsMenuModel.getSubTaskListInfoModelList().get(0).getInputs(), 20, page);

        } else {
            Timber.e("%s: Either of these are null: workflowActionsMenuModel.getSubTaskListInfoModelList().get(0)", TAG);
        }
    }

    @Override
    public void onTaskCancelled(int subTaskCancelPosition, Map<String, Object> taskModelToDeleteMap, int cancelReasonIndex, List<Map<String, Object>> reasonsListToCancelSubTask, String otherCancelReasonString) {

        boolean isDeleteReasonOther = false;
        // Starts empty, so when no branch below picks a reason an empty map is merged into the
        // task.
        Map<String, Object> selectedCancelReasonModel = new HashMap<>();

        // The cancellation process id also serves as the query id for the cancel request.
        if (canBeDeleted && (workflowActionsMenuModel.getCancellationProcessId() != null)) {

            if (subTaskCancelPosition != -1) {

                // cancelReasonIndex is offset by one against reasonsListToCancelSubTask, and
                // value 0 (the dialog's prompt) is rejected here. Index n maps to list entry n-1.
                if ((cancelReasonIndex - 1) >= 0) {

                    if (otherReasonAllowed) {

                        // Example with three reasons and otherReasonAllowed true: index 1 maps to
                        // entry 0, index 3 to entry 2, and index 4 gives 3, equal to the size, so
                        // the free-text reason is used. With otherReasonAllowed false, index 4
                        // falls to the size check below and fails it.
                        if ((cancelReasonIndex - 1) == reasonsListToCancelSubTask.size()) {
                            isDeleteReasonOther = true;
                        } else {
                            Timber.v("%s: cancelReasonIndex != reasonsListToCancelSubTask.size() - 1", TAG);
                        }

                    } else {
                        Timber.v("%s: isOtherReasonAllowed false", TAG);
                    }

                    if (isDeleteReasonOther) {
                        // The free-text reason is sent under rejectionReason with rejectionType
                        // set to "other".
                        selectedCancelReasonModel.put("rejectionReason",otherCancelReasonString);
                        selectedCancelReasonModel.put("rejectionType", "other");

                    } else if (reasonsListToCancelSubTask.size() > (cancelReasonIndex - 1)) {

                        // The chosen reason map itself is used; the presenter merges its entries
                        // into the task map.
                        selectedCancelReasonModel = reasonsListToCancelSubTask.get(cancelReasonIndex - 1);

                    } else {
                        Timber.e("%s: false from reasonsListToCancelSubTask.size() > cancelReasonIndex", TAG);
                    }

                    // The request is sent even when no reason was matched above. Only a position
                    // of -1 or an index below 1 stops it.
                    presenter.cancelSubTask(workflowActionsMenuModel.getCancellationProcessId(),taskModelToDeleteMap, selectedCancelReasonModel);

                } else {
                    Timber.e("%s: cancelReasonIndex is 0", TAG);
                }

            } else {
                Timber.e("%s: ubTaskCancelPosition is -1", TAG);
            }

        } else {
            Timber.e("%s: canBeDeleted is false", TAG);
        }

    }

    private void onAddButtonClicked(View view) {
        onAddNewTask();
    }

    // Cancel a pending delayed page load
    public final synchronized void cancelPendingLoad() {
        // Removes only the runnable stored last, since each loadPageDelayed call overwrites this
        // field.
        if (this.pendingLoadRunnable != null) {
            this.handler.removeCallbacks(this.pendingLoadRunnable);
        }
    }

    // Load page delayed for pagination
    public final synchronized void loadPageDelayed(final int i) {

        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }

        // The runnable checks the activity again when it runs, because the activity can be gone
        // within the delay; after onDestroy it returns without fetching.
        this.pendingLoadRunnable = new Runnable() {
            @Override
            public void run() {
                if (SubTaskListFragment.this.activityRef == null || SubTaskListFragment.this.activityRef.get() == null) {
                    return;
                }
                SubTaskListFragment.this.fetchPage(i);
            }
        };

        // Use Handler to delay the loading of the next page
        this.handler.postDelayed(this.pendingLoadRunnable, 1000);
    }

    // Display the fetched sub-tasks
    public synchronized void displaySubTasks(List<Map<String, Object>> subTasksList, final int page) {
        if (this.activityRef == null || this.activityRef.get() == null) {
            Timber.e("%s: subTaskListActivityWeakReference or .get() is null", TAG);
            return;
        }

        final List<Object> newItems = new ArrayList<>();
        // A first page restarts grouping, so its first day gets a header even if it matches the
        // day last seen.
        if (page == 1) {
            this.lastDateHeader = null;
        }
        newItems.addAll(addDateHeaders(subTasksList));

        // An empty result also covers a page whose tasks all had an empty creation date, since
        // addDateHeaders drops those.
        if (newItems.isEmpty()) {
            isLastPage = true;
        } else {
            this.activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (page == 1) {
                        resetItems();
                    }

                    // Add new items before the trailing placeholder
                    SubTaskListFragment.this.taskList.addAll(SubTaskListFragment.this.taskList.size() - 1, newItems);
                }
            });
        }

        if (isAdded()) {
            this.activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The endless listener is attached only with the first page, since
                    // resetListAndScroll removes all listeners and later pages must not add it
                    // twice.
                    if (page <= 1) {
                        SubTaskListFragment.this.binding.taskRecyclerView.addOnScrollListener(SubTaskListFragment.this.scrollListener);
                    }
                    SubTaskListFragment.this.adapter.setLoading(false);

                    // The list equals this batch plus the placeholder only when this batch is all
                    // there is, as on a first page. Then rows or the empty-state layout are shown;
                    // for example, an empty first page leaves [null], size 1 = 0 + 1, and the
                    // empty-state layout appears.
                    if (SubTaskListFragment.this.taskList.size() == newItems.size() + 1) {
                        if (newItems.size() > 0) {
                            SubTaskListFragment.this.binding.taskRecyclerView.setVisibility(View.VISIBLE);
                            SubTaskListFragment.this.binding.noTaskLayout.setVisibility(View.GONE);
                        } else {
                            SubTaskListFragment.this.binding.noTaskLayout.setVisibility(View.VISIBLE);
                            SubTaskListFragment.this.binding.taskRecyclerView.setVisibility(View.GONE);
                        }
                    }

                    SubTaskListFragment.this.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    // Handles a tap on the add-task button
    public final void onAddNewTask() {

        if (this.activityRef == null || this.activityRef.get() == null) {
            Timber.e("%s: subTaskListActivityWeakReference or .get() is null onAddNewTaskButtonClick()", TAG);

            return;
        }

        // Taps do nothing unless CommonUtils.isClickAllowed() allows them; offline taps go to
        // onNetworkUnavailable instead of the host.
        if (CommonUtils.isClickAllowed()) {
            if (CommonUtils.isNetworkConnected()) {
                if (this.callback != null) {
                    this.callback.onAddTaskRequested();
                } else {
                    Timber.e("%s: callback is null onAddNewTaskButtonClick()", TAG);
                }
            } else {
                onNetworkUnavailable();
            }
        }
    }

    // Add date headers before the tasks of each new day
    public final List<Object> addDateHeaders(List<Map<String, Object>> subTaskMaps) {
        // Uses lastDateHeader as the starting day, so a batch that continues the previous page's
        // day starts without a header.
        List<Object> newItems = new ArrayList<>();
        String currentDate;

        // Check if the input list is null or empty
        if (subTaskMaps == null || subTaskMaps.isEmpty()) {
            Timber.e("%s: list is null or empty", TAG);
            return newItems; // Return empty list if no tasks to process
        }

        for (Map<String, Object> subTaskModel : subTaskMaps) {

            // Check that the task has a creation date
            if (subTaskModel.get(subTaskListDataModel.getCreatedDate()) == null) {
                Timber.e("%s: subTaskModel.get(listDataMapper.getCreatedDate()) is null", TAG);
                newItems.add(subTaskModel); // Add the task even if its creation date is null
                continue;
            }

            // Ensure task creation date is not empty
            if (TextUtils.isEmpty(subTaskModel.get(subTaskListDataModel.getCreatedDate()).toString())) {
                Timber.e("%s: subTaskModel.getCreatedDate() is empty", TAG);
                continue; // Skip task if created date is empty
            }

            // Get formatted date from task's creation date
            currentDate = DateTimeUtils.formatLocalDate(DateTimeUtils.parseDate(subTaskModel.get(subTaskListDataModel.getCreatedDate()).toString(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")), "EEEE, dd MMMM yyyy");

            // Add date header only if it's the first time encountering this date
            if (this.lastDateHeader == null || !this.lastDateHeader.equals(currentDate)) {
                newItems.add(currentDate.toUpperCase()); // Add formatted date header
                this.lastDateHeader = currentDate; // Update last processed date
            }

            newItems.add(subTaskModel); // Add the task model itself
        }

        return newItems; // Return the processed list
    }

    // Reset task list and scroll state
    public final void resetListAndScroll() {
        if (this.activityRef == null || this.activityRef.get() == null) {
            Timber.e("%s: subTaskListActivityWeakReference or .get() is null", TAG);
            return;
        }
        resetState();
        // Removes every scroll listener, the endless one included; onResume or displaySubTasks for
        // page 1 attach it again.
        this.binding.taskRecyclerView.clearOnScrollListeners();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        // Check if the ViewHolder is of type Task
        if ((viewHolder instanceof SubTaskListAdapter.SubTaskViewHolder)) {

            // Ensure the task at the given position is not null and is of type Map<String, Object>

            if (this.taskList.get(viewHolder.getAdapterPosition()) != null && (this.taskList.get(viewHolder.getAdapterPosition()) instanceof Map)) {
                // Kept so reinsertTask can restore this task if the cancel request fails.
                this.swipedTask = (Map<String, Object>) this.taskList.get(viewHolder.getAdapterPosition());
                this.swipedTaskPosition = viewHolder.getAdapterPosition();
            } else {
                Timber.e("%s: taskList.get(viewHolder.getAdapterPosition()) is null or not instanceof Map", TAG);
            }


            // Check network availability
            if (!CommonUtils.isNetworkConnected()) {
                // Handle network unavailability
                onNetworkUnavailable();

                // Notify adapter of data change
                this.adapter.notifyDataSetChanged();
            } else {
                // Network is available and fragment is not paused, attempt cancellation
                if (!isPaused) this.adapter.showCancellationReasons(viewHolder.getAdapterPosition());
            }
        }
    }

    // Reset task list state
    public synchronized void resetState() {
        // Rebuilds the list as the single placeholder before clearing the header memory and
        // resetting the endless listener.
        resetItems();

        // Reset other states
        this.lastDateHeader = null;
        EndlessScrollListener endlessScrollListener = this.scrollListener;
        if (endlessScrollListener != null) {
            endlessScrollListener.reset();
        }
    }

    // Clear the items, leaving a single placeholder entry
    public final synchronized void resetItems() {
        // When the activity is gone, the list is left as it is, without a placeholder.
        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }
        if (isAdded()) {
            // stopScroll needs the bound view, so it runs only while the fragment is attached.
            stopScrolling();
        }
        this.taskList.clear();
        if (this.adapter != null) {
            // The adapter redraw is posted to the UI thread, while the list itself changes on the
            // calling thread.
            this.activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SubTaskListFragment.this.adapter.notifyDataSetChanged();
                }
            });
        }
        // The null placeholder is the entry displaySubTasks inserts before; clearing isLastPage
        // turns paging back on.
        this.taskList.add(null);
        this.isLastPage = false;
    }

    // Stop scrolling
    public void stopScrolling() {
        this.binding.taskRecyclerView.stopScroll();
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        // Redraws every row when connectivity changes.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter and drops references; a pending delayed load then finds
        // activityRef null and does not fetch.
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.onDetach();
        }
        this.presenter = null;
        this.activityRef = null;
        this.callback = null;
        this.adapter = null;
        this.scrollListener = null;
        this.lastDateHeader = null;
        this.pendingLoadRunnable = null;
        this.handler = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((SubTaskListActivity) getActivity()).setToolbarTitle(this.workflowActionsMenuModel.getName());

        if (this.activityRef != null && this.activityRef.get() != null) {
            isPaused = false;
            onBrandUpdated();
            // An empty list means no reset has happened yet, so this builds the placeholder that
            // displaySubTasks needs.
            if (this.taskList.size() == 0) {
                resetListAndScroll();
            } else if (this.taskList.size() == 1 && this.taskList.get(0) == null) {
                // Handle the scenario where no tasks are available
                this.binding.noTaskLayout.setVisibility(View.VISIBLE);
                this.binding.taskRecyclerView.setVisibility(View.GONE);
                // Reset the list and scroll listener
                resetListAndScroll();
                this.binding.taskRecyclerView.addOnScrollListener(this.scrollListener);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks reason dialogs while paused and drops any delayed page load, so the page is not
        // fetched in the background.
        this.isPaused = true;
        this.adapter.notifyDataSetChanged();
        cancelPendingLoad();
    }

    @Override
    public void showSubTasks(List<Map<String, Object>> subTasks, int page) {
        // Stops any fling before rows are inserted.
        stopScrolling();
        displaySubTasks(subTasks, page);
    }

    @Override
    public void showCancelReasons(List<Map<String, Object>> dataMaps) {
        Timber.v("%s: fetched sub task cancel reasons", TAG);

        this.cancelReasons = dataMaps;

        // toBoolean can return null here; otherReasonAllowed then keeps its previous value.
        if (ConversionUtils.toBoolean(workflowActionsMenuModel.getSubTaskListInfoModelList().get(0).getIsOtherReasonAllowed()) != null) {
            otherReasonAllowed = ConversionUtils.toBoolean(workflowActionsMenuModel.getSubTaskListInfoModelList().get(0).getIsOtherReasonAllowed());
        } else {
            Timber.e("%s: ConversionUtils.getBoolean() returns null for getIsOtherReasonAllowed()", TAG);

        }

        // Set data to adapter
        this.adapter.setReasonsData(this.cancelReasons, this.pageHeaderRightButtonSettingsModel, otherReasonAllowed, this.presenter.getLocalizedString("selectReasonText"), this.presenter.getLocalizedString("otherReasonForCancel"));
    }

    @Override
    public void notifyActivityRefresh() {
        // safety check for weak reference
        if (this.activityRef == null || this.activityRef.get() == null) {
            Timber.e("%s: subTaskListActivityWeakReference or .get() is null", TAG);
            return;
        }

        // call refresh
        this.activityRef.get().onTaskDeleted();
    }

    @Override
    public void onStringResourcesFetched() {
        // Runs from initViews right after the presenter is created, which this line depends on.
        this.binding.noTaskText.setText(this.presenter.getLocalizedString("tapToAddItemMessage"));
    }

    @Override
    public void onBrandUpdated() {
        if (getThemeHelper() != null) {
            int primaryColor = getThemeHelper().getPrimaryColor();
            // A single state with an empty state set, so the primary color applies in every button
            // state.
            ColorStateList colorPrimary = new ColorStateList(new int[][]{new int[0]}, new int[]{primaryColor});
            this.binding.addTaskButton.setBackgroundTintList(colorPrimary);
        }
    }

    @Override
    public void reinsertTask() {
        // Called by the presenter when cancellation fails; clearing the fields afterwards makes a
        // second call do nothing.
        if (swipedTaskPosition != -1 && swipedTask != null) {
            this.taskList.add(swipedTaskPosition, swipedTask);
            this.adapter.notifyItemInserted(swipedTaskPosition);
            swipedTask = null;
            swipedTaskPosition = -1;
        }
    }

    @Override
    public void initViews(View view) {
        // Without the activity, nothing below runs and the presenter and adapter stay null.
        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }
        this.presenter = new SubTaskListPresenter();
        this.presenter.onAttach(this);
        onStringResourcesFetched();
        // Bound to the activity's main looper, so delayed page loads run on the UI thread.
        this.handler = new Handler(this.activityRef.get().getMainLooper());
        // Passing taskList itself lets later changes to it, followed by a notify call, show up in
        // the list.
        this.adapter = new SubTaskListAdapter(this.activityRef.get(), this.taskList, this, this.canBeDeleted, subTaskListDataModel);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activityRef.get());
        this.binding.taskRecyclerView.setLayoutManager(linearLayoutManager);
        this.binding.taskRecyclerView.setAdapter(this.adapter);
        this.binding.taskRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        this.binding.addTaskButton.setOnClickListener(view1 -> onAddButtonClicked(view1));
        // Registers this fragment as the swipe listener, passing ItemTouchHelper.LEFT as the
        // direction argument.
        new ItemTouchHelper(new SwipeCallback(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(this.binding.taskRecyclerView);
        this.scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int i) {
                // i is the page the listener asks for next; after the last page nothing is
                // requested. Otherwise the loading row stays on until displaySubTasks turns it
                // off.
                if (!isLastPage) {
                    SubTaskListFragment.this.loadPageDelayed(i);
                    SubTaskListFragment.this.adapter.setLoading(true);
                }
            }
        };
    }

    @Override
    public void onCancelRequested(Map<String, Object> taskModel) {
        // Forwards the task map to the host's onTaskClicked.
        Callback callback = this.callback;
        if (callback != null) {
            callback.onTaskClicked(taskModel);
        } else {
            Timber.e("%s: Can't call onTaskClick() as the callback is null.", TAG);
        }
    }

    /**
     * The host activity must implement this; onAttach only logs when it does not.
     */
    public interface Callback {
        void onTaskClicked(Map<String, Object> taskModelToUpdate);

        void onAddTaskRequested();
    }

}

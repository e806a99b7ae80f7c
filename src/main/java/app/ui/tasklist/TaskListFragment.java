package app.ui.tasklist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.divider.EndlessScrollListener;
import app.divider.SwipeCallback;
import app.search.adapter.TaskListAdapter;
import app.search.adapter.WorkflowListAdapter;
import app.sync2.RemoteProcessManager;
import app.ui.base.BaseFragment;
import app.ui.binding.TaskListFragmentBinding;
import app.util2.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The task list of the task home: tasks under date headers, 20 a page as the list scrolls, and the
 * project's workflows behind the add button. The host activity loads the data (TaskListCallback).
 * On a phone the list loads its first page itself; inside the tablet's calendar it shows the tasks
 * of the chosen day.
 */
public class TaskListFragment extends BaseFragment implements TaskListAdapter.TaskActionListener, SwipeCallback.OnItemSwipedListener {

    /** The task home: opens tasks and workflows and loads pages of tasks. */
    public interface TaskListCallback {
        void onTaskSelected(TaskListData taskListData);

        void onWorkflowSelected(WorkflowModel workflowModel);

        /** Loads the project's workflows again. */
        void onRequestRefresh();

        /** Clears the task list and loads its first page. */
        void resetTaskState();

        void scheduleFetchTaskList(int page);

        /** 0: list, 2: map. */
        int getTabMode();
    }

    public TaskListFragmentBinding binding;
    public TaskListAdapter adapter;
    public EndlessScrollListener scrollListener;
    /** Swiping a task left asks to cancel it (with a reason). */
    public SwipeCallback swipeCallback;
    public final List<Object> items = new ArrayList<>();
    public boolean loadOnStart;
    public boolean showAddButton;
    public int listMode;
    public boolean lastPage;

    public static TaskListFragment newInstance(boolean loadOnStart, boolean showAddButton, int listMode) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putBoolean("loadOnStart", loadOnStart);
        args.putBoolean("showAddButton", showAddButton);
        args.putInt("listMode", listMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TaskListFragmentBinding.inflate(inflater, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        loadOnStart = args.getBoolean("loadOnStart", true);
        showAddButton = args.getBoolean("showAddButton", true);
        listMode = args.getInt("listMode", 0);
        return binding.getRoot();
    }

    @Override
    public void initViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.taskRecyclerView.setLayoutManager(layoutManager);
        adapter = new TaskListAdapter(getActivity(), items, this, true);
        binding.taskRecyclerView.setAdapter(adapter);
        swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.taskRecyclerView);
        if (listMode == 0) {
            scrollListener = new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page) {
                    if (!lastPage && getCallback() != null) {
                        getCallback().scheduleFetchTaskList(page);
                    }
                }
            };
            binding.taskRecyclerView.addOnScrollListener(scrollListener);
        }
        binding.wfListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.addTaskButton.setVisibility(View.GONE);
        binding.addTaskButton.setOnClickListener(v -> showWorkflowList(binding.wfListRecyclerView.getVisibility() != View.VISIBLE));
        binding.overlay.setOnClickListener(v -> showWorkflowList(false));
        showWorkflowList(false);
        onStringResourcesFetched();
        if (getCallback() != null) {
            getCallback().onRequestRefresh();
            if (loadOnStart) {
                getCallback().resetTaskState();
            }
        }
    }

    public TaskListCallback getCallback() {
        return getActivity() instanceof TaskListCallback ? (TaskListCallback) getActivity() : null;
    }

    public final void showWorkflowList(boolean show) {
        binding.wfListRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.overlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Empties the list down to the loading row; the next page shown is page 1. */
    public void resetList() {
        lastPage = false;
        items.clear();
        items.add(null);
        if (scrollListener != null) {
            scrollListener.reset();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Loads the list again from its first page, and the workflows. */
    public void reloadTaskList() {
        if (getCallback() != null) {
            getCallback().onRequestRefresh();
            if (listMode == 0) {
                getCallback().resetTaskState();
            }
        }
    }

    /** Shows one page of tasks; page 1 replaces the list and an empty page ends the paging. */
    public void displayTaskList(List<TaskListData> tasks, int page) {
        if (binding == null) {
            return;
        }
        if (page <= 1) {
            items.clear();
        }
        items.remove(null);
        String lastHeader = null;
        for (Object item : items) {
            if (item instanceof String) {
                lastHeader = (String) item;
            }
        }
        for (TaskListData task : tasks) {
            String header = headerOf(task);
            if (!TextUtils.equals(header, lastHeader)) {
                items.add(header);
                lastHeader = header;
            }
            items.add(task);
        }
        lastPage = listMode != 0 || tasks.size() < 20;
        if (!lastPage) {
            items.add(null);
        }
        boolean empty = items.isEmpty();
        binding.noTaskLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.taskRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private String headerOf(TaskListData task) {
        String start = task.getPlannedStartTime();
        if (TextUtils.isEmpty(start)) {
            return "";
        }
        return DateTimeUtils.formatLocalDate(DateTimeUtils.parseDate(start, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")), "EEEE, dd MMMM yyyy");
    }

    /** Shows the project's workflows behind the add button (the fifth may be "more"). */
    public void displayTaskList(List<WorkflowModel> workflows, ProjectModel projectModel) {
        if (binding == null || getActivity() == null) {
            return;
        }
        binding.wfListRecyclerView.setAdapter(new WorkflowListAdapter(getActivity(), () -> showWorkflowList(false),
                workflows, projectModel));
        binding.addTaskButton.setVisibility(showAddButton && !workflows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTaskOpen(TaskListData taskListData) {
        if (getCallback() != null) {
            getCallback().onTaskSelected(taskListData);
        }
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof TaskListAdapter.TaskViewHolder || viewHolder instanceof TaskListAdapter.ConfigurableTaskViewHolder) {
            if (!app.util2.CommonUtils.isNetworkConnected() && !((TaskListData) items.get(position)).isOfflineAllowed()) {
                adapter.showTaskUnavailableError();
            } else {
                adapter.confirmCancellation(position);
            }
        }
    }

    @Override
    public void onCancelConfirmed(String resumeKey, String instanceId, String cancellationReason, List<Map<String, Object>> slaLog) {
        showLoading();
        RemoteProcessManager.getInstance().cancelWorkflow(instanceId, resumeKey, cancellationReason, slaLog, false,
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse body) {
                        hideLoading();
                        if (getCallback() != null) {
                            getCallback().resetTaskState();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, @NonNull ISACAPIException e) {
                        hideLoading();
                        showError("TaskListFragment", errorMessage, e);
                    }
                });
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStringResourcesFetched() {
        if (binding != null && getBaseActivity() != null) {
            binding.noTaskText.setText(getBaseActivity().dataManager.getLocalizedString2("noTaskAvailable"));
        }
    }
}

package app.tasklist.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.alrero.app.R;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.ui.base.BaseFragment;
import app.ui.binding.TaskListMapBinding;
import app.ui.tasklist.TaskListFragment;

import java.util.List;

/**
 * The map tab of the task home: the map over the list of the tasks in the current date range.
 * The host loads the tasks (HostCallback) and hands them to showTasks.
 */
public class TaskListMapFragment extends BaseFragment {

    /** The task home: loads the tasks of its current date range. */
    public interface HostCallback {
        void onFilterChanged(String type);
    }

    public TaskListMapBinding binding;
    public TaskListFragment listFragment;

    public static TaskListMapFragment newInstance() {
        return new TaskListMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TaskListMapBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initViews(View view) {
        if (getChildFragmentManager().findFragmentById(R.id.task_map) == null) {
            listFragment = TaskListFragment.newInstance(false, false, 2);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.task_map, SupportMapFragment.newInstance())
                    .replace(R.id.fl_task_list, listFragment)
                    .commitNow();
        } else {
            listFragment = (TaskListFragment) getChildFragmentManager().findFragmentById(R.id.fl_task_list);
        }
        refresh();
    }

    /** Asks the host for the tasks again. */
    public void refresh() {
        if (getActivity() instanceof HostCallback) {
            ((HostCallback) getActivity()).onFilterChanged("map");
        }
    }

    public void showTasks(List<TaskListData> tasks) {
        if (binding == null) {
            return;
        }
        binding.rlNoTaskAvailable.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        if (listFragment != null && listFragment.binding != null) {
            listFragment.displayTaskList(tasks, 1);
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
    }

    @Override
    public void onStringResourcesFetched() {
    }
}

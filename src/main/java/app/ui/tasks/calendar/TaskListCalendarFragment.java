package app.ui.tasks.calendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.haibin.calendarview.Calendar;
import com.alrero.app.R;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.data.model.TaskSchedule;
import app.tasklist.map.TaskListMapFragment;
import app.ui.base.BaseFragment;
import app.ui.binding.TaskListCalendarFragmentBinding;
import app.ui.tasklist.TaskListFragment;
import app.util2.DateTimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The tablet's task home: a month calendar over the tasks of the chosen day (a TaskListFragment,
 * or the map in its place). Days that carry tasks are marked; the host loads the data.
 */
public class TaskListCalendarFragment extends BaseFragment {

    /** The task home: follows the chosen day and the month shown. */
    public interface CalendarCallback {
        void onDateSelected(Calendar selectedDate);

        /** The range starts at the chosen day and spans noOfDays. */
        void onDateFiltered(Calendar selectedDate, int noOfDays);

        java.util.Calendar getCurrentDate();

        /** Loads the tasks of the current range. */
        void onFilterChanged(String type);

        /** Loads the dates that carry tasks between the two UTC dates. */
        void onDateRangeChanged(String startDate, String endDate);
    }

    public static final String TAG_TASK_LIST = "TAG_TASK_LIST_FRAGMENT_WITH_CALENDAR";

    public TaskListCalendarFragmentBinding binding;
    public TaskListFragment taskListFragment;
    public TaskListMapFragment mapFragment;
    public List<WorkflowModel> workflows;
    public ProjectModel projectModel;
    public int shownYear;
    public int shownMonth;

    public static TaskListCalendarFragment newInstance() {
        return new TaskListCalendarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TaskListCalendarFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initViews(View view) {
        binding.ivCalendarBack.setOnClickListener(v -> binding.cvCalendar.scrollToPre());
        binding.ivCalendarNext.setOnClickListener(v -> binding.cvCalendar.scrollToNext());
        binding.cvCalendar.setOnMonthChangeListener(this::showMonth);
        binding.cvCalendar.setOnCalendarSelectListener(new com.haibin.calendarview.CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                selectDay(calendar);
            }
        });
        if (taskListFragment == null) {
            taskListFragment = (TaskListFragment) getParentFragmentManager().findFragmentByTag(TAG_TASK_LIST);
        }
        if (taskListFragment == null) {
            taskListFragment = TaskListFragment.newInstance(false, true, 1);
            getParentFragmentManager().beginTransaction().replace(R.id.fl_task_container, taskListFragment, TAG_TASK_LIST)
                    .commitAllowingStateLoss();
        }
        showMonth(binding.cvCalendar.getCurYear(), binding.cvCalendar.getCurMonth());
        selectDay(binding.cvCalendar.getSelectedCalendar());
    }

    public CalendarCallback getCallback() {
        return getActivity() instanceof CalendarCallback ? (CalendarCallback) getActivity() : null;
    }

    private void selectDay(Calendar day) {
        if (getCallback() != null && day != null) {
            getCallback().onDateSelected(day);
            getCallback().onDateFiltered(day, 1);
            getCallback().onFilterChanged("date");
        }
    }

    /** Shows the month's title and asks for the dates that carry tasks in it. */
    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.clear();
        start.set(year, month - 1, 1);
        java.util.Calendar end = (java.util.Calendar) start.clone();
        end.add(java.util.Calendar.MONTH, 1);
        binding.tvCalendarTitle.setText(DateTimeUtils.formatLocalDate(start.getTime(), "MMMM yyyy"));
        if (getCallback() != null) {
            getCallback().onDateRangeChanged(DateTimeUtils.formatUtcDate(start.getTime(), "yyyy-MM-dd HH:mm:ss"),
                    DateTimeUtils.formatUtcDate(end.getTime(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /** Loads the chosen day's tasks and the month's marks again. */
    public void refreshTaskList() {
        if (binding != null) {
            showMonth(shownYear, shownMonth);
            selectDay(binding.cvCalendar.getSelectedCalendar());
        }
    }

    public void onTasksLoaded(List<TaskListData> tasks) {
        if (taskListFragment != null && taskListFragment.isAdded()) {
            taskListFragment.displayTaskList(tasks, 1);
        }
    }

    /** Marks the days on which a task starts. */
    public void markScheduledDates(List<TaskSchedule> dates) {
        if (binding == null || dates == null) {
            return;
        }
        Map<String, Calendar> schemes = new HashMap<>();
        for (TaskSchedule schedule : dates) {
            if (TextUtils.isEmpty(schedule.getPlannedStartTime())) {
                continue;
            }
            Date start = DateTimeUtils.parseDate(schedule.getPlannedStartTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
            if (start == null) {
                continue;
            }
            java.util.Calendar local = java.util.Calendar.getInstance();
            local.setTime(start);
            Calendar day = new Calendar();
            day.setYear(local.get(java.util.Calendar.YEAR));
            day.setMonth(local.get(java.util.Calendar.MONTH) + 1);
            day.setDay(local.get(java.util.Calendar.DAY_OF_MONTH));
            schemes.put(DateTimeUtils.formatDateEnglish(start, "yyyyMMdd"), day);
        }
        binding.cvCalendar.setSchemeDate(schemes);
    }

    public void onWorkflowsLoaded(List<WorkflowModel> workflows, ProjectModel projectModel) {
        this.workflows = workflows;
        this.projectModel = projectModel;
        if (taskListFragment != null && taskListFragment.binding != null) {
            taskListFragment.displayTaskList(workflows, projectModel);
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
    }

    @Override
    public void onStringResourcesFetched() {
    }
}

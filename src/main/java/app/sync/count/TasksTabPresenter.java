package app.sync.count;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.data.model.TaskSchedule;
import app.instance.dao.TaskInstance;
import app.sync2.LocalSyncManager;
import app.util2.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * Reads the task home's tasks from the database (20 a page, or those planned in a date range),
 * the project's workflows through LocalSyncManager, and the PIN and lock state from the data
 * manager. Results reach the view on the main thread; a load started before release() is dropped.
 */
public class TasksTabPresenter<V extends TasksTabView> extends BasePresenter<V> implements TasksTabMvpPresenter<V> {

    private static final String TAG = "TasksTabPresenter";
    private static final int PAGE_SIZE = 20;
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Bumped by release(); a load carrying an older value is not shown. */
    public volatile int generation;
    public String startDateText;
    public String endDateText;
    public boolean syncPending;
    /** Set while performLogout waits for the transactional data. */
    public volatile boolean loggingOut;
    /** A sync's fetch request (SyncBroadcasts.requestFetchInstances) made while the home is in front: its broadcast reloads the tabs, so it is only cleared. */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            (preferences, key) -> { if (getDataManager().isFetchRequested()) getDataManager().setFetchRequested(false); };

    public TasksTabPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void selectProject(ProjectModel projectModel) {
        if (projectModel != null) {
            getDataManager().getExecutor().execute(() -> getDataManager().saveProject(projectModel));
            getDataManager().setSignature(projectModel.getProjectId());
            getDataManager().setCurrentProjectId(projectModel.getProjectId()); // the project the home works in
        }
    }

    @Override
    public String getLoginId() {
        return getDataManager().getLoginId();
    }

    @Override
    public void loadWorkflows(String projectId, Boolean showLoading) {
        LocalSyncManager.getInstance().loadWorkflows(projectId, 1, new Callback<WorkflowListResponse>() {
            @Override
            public void onSuccess(Result<WorkflowListResponse> result) {
                if (getMvpView() != null && result.getValue() != null && result.getValue().getData() != null) {
                    getMvpView().showWorkflows(result.getValue().getData());
                }
            }

            @Override
            public void onError(@Nullable String message, @Nullable Throwable throwable) {
                if (getMvpView() != null) {
                    getMvpView().showError(TAG, message, throwable);
                }
            }
        });
    }

    @Override
    public void loadTasks(String projectId, int page) {
        final int loadGeneration = generation;
        String loginId = getDataManager().getLoginId();
        // one page after another (a single thread), so the pages are shown in the order they were asked for
        getDataManager().getBackgroundExecutor().execute(() -> {
            List<TaskListData> tasks = toTaskList(getDataManager().findTopLevelPaged(loginId, projectId, "%%",
                    PAGE_SIZE, (page - 1) * PAGE_SIZE));
            getDataManager().getHandler().post(() -> {
                if (getMvpView() != null && loadGeneration == generation) {
                    getMvpView().showTasksPage(tasks, page);
                }
            });
        });
    }

    @Override
    public void refreshTasks(String projectId, int page, String startDate, String endDate) {
        final int loadGeneration = generation;
        String loginId = getDataManager().getLoginId();
        getDataManager().getExecutor().execute(() -> {
            List<TaskListData> tasks = toTaskList(getDataManager().findTopLevelInstancesInRange(loginId, projectId,
                    "%%", startDate, endDate)); // the pattern comes third, as InstanceDaoImpl binds it
            getDataManager().getHandler().post(() -> {
                if (getMvpView() != null && loadGeneration == generation) {
                    getMvpView().showTasks(tasks);
                }
            });
        });
    }

    @Override
    public void loadInstanceDates(String startDate, String endDate) {
        String loginId = getDataManager().getLoginId();
        String projectId = getDataManager().getPassword();
        getDataManager().getExecutor().execute(() -> {
            List<TaskSchedule> dates = new ArrayList<>();
            for (TaskInstance instance : getDataManager().findTopLevelInstancesInRange(loginId, projectId,
                    "%%", startDate, endDate)) {
                TaskSchedule schedule = new TaskSchedule();
                schedule.setProjectId(instance.getProjectId());
                schedule.setPlannedStartTime(instance.getPlannedStartTime());
                schedule.setPlannedEndTime(instance.getPlannedEndTime());
                dates.add(schedule);
            }
            getDataManager().getHandler().post(() -> {
                if (getMvpView() != null) {
                    getMvpView().showInstanceDates(dates);
                }
            });
        });
    }

    private List<TaskListData> toTaskList(List<TaskInstance> instances) {
        List<TaskListData> tasks = new ArrayList<>();
        if (instances != null) {
            for (TaskInstance instance : instances) {
                TaskListData task = instance.toTaskListData();
                if (task != null) {
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    @Override
    public void computeDateRange() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        startDateText = DateTimeUtils.formatUtcDate(start.getTime(), DATE_PATTERN);
        endDateText = DateTimeUtils.formatUtcDate(end.getTime(), DATE_PATTERN);
    }

    @Override
    public String getStartDateText() {
        return startDateText;
    }

    @Override
    public String getEndDateText() {
        return endDateText;
    }

    @Override
    public void release() {
        generation++;
    }

    @Override
    public void clearPendingAction(String action) {
        AppDataManager.getInstance().setPendingDeepLink(null);
    }

    @Override
    public void clearPendingPayload(String payload) {
        clearRelaunchFlag();
    }

    @Override
    public int getAppPinLength() {
        return AppDataManager.getInstance().getAppPinLength();
    }

    @Override
    public String getPinCipherText() {
        return AppDataManager.getInstance().getPinCipherText();
    }

    @Override
    public boolean isLoggedIn2() {
        return AppDataManager.getInstance().isLoggedIn2();
    }

    @Override
    public boolean isLoggingOut() {
        return loggingOut;
    }

    @Override
    public String getLoginReason() {
        return AppDataManager.getInstance().getLoginType();
    }

    @Override
    public boolean isPinSet() {
        return getPinCipherText() != null;
    }

    @Override
    public boolean isAppLocked() {
        return !AppDataManager.getInstance().isAppLocked();
    }

    @Override
    public String getRollCallWorkflowId() {
        // The roll-call decider keeps the workflow of a roll call that came while offline here.
        return getDataManager().getSessionId();
    }

    @Override
    public void registerPreferenceListener() {
        ZApplication.getAppContext().getSharedPreferences("alrero_pref", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(preferenceListener);
        reloadIfFetchRequested(); // one made while the home was away
    }

    /** The request is cleared once the view reloads for it. */
    private void reloadIfFetchRequested() {
        if (getMvpView() != null && getDataManager().isFetchRequested()) {
            getDataManager().setFetchRequested(false);
            getMvpView().onContentUpdated();
        }
    }

    @Override
    public void unregisterPreferenceListener() {
        ZApplication.getAppContext().getSharedPreferences("alrero_pref", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void setSyncPending(Boolean pending) {
        syncPending = pending;
    }

    /** Logs out once the transactional data is on the server: the view hears whether it is. */
    @Override
    public void performLogout() {
        loggingOut = true;
        getDataManager().isTransactionDataSynced(new Callback<Boolean>() {
            @Override
            public void onSuccess(Result<Boolean> result) {
                loggingOut = false;
                getDataManager().getHandler().post(() -> {
                    if (getMvpView() != null) {
                        getMvpView().onTransactionalDataSynced(Boolean.TRUE.equals(result.getValue()));
                    }
                });
            }

            @Override
            public void onError(@Nullable String message, @Nullable Throwable throwable) {
                loggingOut = false;
                Timber.e("%s: transactional data check failed: %s", TAG, message);
                getDataManager().getHandler().post(() -> {
                    if (getMvpView() != null) {
                        getMvpView().showError(TAG, message, throwable);
                    }
                });
            }
        });
    }

    @Override
    public int getUnsavedCount() {
        return getDataManager().countPendingTransactions();
    }

    @Override
    public void resetSyncState() {
        syncPending = false;
    }

    @Override
    public void clearCache() {
        syncPending = false;
    }

    @Override
    public String getLocalizedString2(String key) {
        return AppDataManager.getInstance().getLocalizedString2(key);
    }

    @Override
    public boolean isFeatureEnabled() {
        return AppDataManager.getInstance().isLoggedIn2();
    }

    @Override
    public boolean isSyncing() {
        return AppDataManager.getInstance().isLoggedIn2();
    }

    @Override
    public void loadEula() {
        String eula = AppDataManager.getInstance().getEulaContent();
        if (getMvpView() != null && eula != null) {
            getMvpView().showEula(eula);
        }
    }

    @Override
    public void onConfigChanged() {
        handleConfigurationChange();
    }
}

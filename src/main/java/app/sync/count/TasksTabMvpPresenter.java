package app.sync.count;

import com.alrero.app.ui.base.MvpPresenter;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;

/**
 * Presenter contract of the task home (TasksTabActivity): tasks and workflows of the current
 * project, the calendar's date range, the PIN and lock state read in onResume, and logout.
 */
public interface TasksTabMvpPresenter<V extends TasksTabView> extends MvpPresenter<V> {

    void selectProject(ProjectModel projectModel);

    /** The id the unsynced counts are kept under (the login id). */
    String getLoginId();

    void loadWorkflows(String projectId, Boolean showLoading);

    /** One page of the project's tasks, read from the database, to showTasksPage. */
    void loadTasks(String projectId, int page);

    /** The project's tasks planned between the two dates (UTC "yyyy-MM-dd HH:mm:ss"), to showTasks. */
    void refreshTasks(String projectId, int page, String startDate, String endDate);

    /** The planned times of the tasks between the two dates, to showInstanceDates. */
    void loadInstanceDates(String startDate, String endDate);

    /** Sets the calendar range to the current month. */
    void computeDateRange();

    String getStartDateText();

    String getEndDateText();

    /** Drops loads still running, so their results are not shown. */
    void release();

    void clearPendingAction(String action);

    void clearPendingPayload(String payload);

    /** The PIN length the organisation asks for; 0 means no PIN. */
    int getAppPinLength();

    /** The stored PIN (encrypted), or null when none is set. */
    String getPinCipherText();

    boolean isLoggedIn2();

    boolean isLoggingOut();

    /** How the user last signed in: USER_LOGIN, USER_RELOGIN or APP_UNLOCK. */
    String getLoginReason();

    boolean isPinSet();

    /** True once the lock screen has been passed; false while it still waits for the PIN. */
    boolean isAppLocked();

    String getRollCallWorkflowId();

    void registerPreferenceListener();

    void unregisterPreferenceListener();

    void setSyncPending(Boolean pending);

    void performLogout();

    int getUnsavedCount();

    void resetSyncState();

    void clearCache();

    String getLocalizedString2(String key);

    boolean isFeatureEnabled();

    boolean isSyncing();

    void loadEula();

    void onConfigChanged();
}

/*
 * Abstract base screen that shows one project's tasks through a task list, calendar or map
 * fragment and routes their callbacks to a presenter. Fetches are posted to a main-thread handler
 * and the results come back through the view methods, which pass them on to the abstract hooks
 * subclasses implement. Three pending-sync counts arrive from LiveData and together pick the sync
 * bar state. Local broadcast receivers are registered and unregistered in step with the lifecycle.
 * PIN and lock screens, logout, chat and navigation also start from here. initializeViews must run
 * after onCreate and before any fetch or date callback, because it creates the handler and the
 * date range.
 */
package com.alrero.app.ui.activities.tasks_tab;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;
import com.sendbird.android.SendBird;
import com.alrero.app.R;
import com.alrero.app.app.ZApplication;
import com.alrero.app.data.network.response_models.inappmessaging.ChatUserDetails;
import com.alrero.app.service.InAppMessagingWorker;
import com.alrero.app.ui.activities.application_locked.ApplicationLockedActivity;
import com.alrero.app.ui.activities.chat.GroupChannelList.GroupChannelActivity;
import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.ui.activities.rollcall.RollCallActivity;
import com.alrero.app.ui.activities.sync_details.SyncDetailsActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.work_offline_mode.WorkOfflineModeActivity;
import com.alrero.app.ui.activities.workflow_list.WorkflowListActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.utils.LocationListener;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.data.manager.AppDataManager;
import app.sync.count.SyncCountViewModel;
import app.sync.count.TasksTabMvpPresenter;
import app.sync.count.TasksTabPresenter;
import app.sync.count.TasksTabView;
import app.ui.alert.AlertDialogManager;
import app.ui.tasks.calendar.TaskListCalendarFragment;
import app.tasklist.map.TaskListMapFragment;
import app.ui.tasklist.TaskListFragment;
import app.util.ColorUtils;
import app.util.ErrorReporter;
import app.util.PermissionUtils;
import app.chat.ChatUtils;
import app.callback.DataSender;
import app.data.manager2.DataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.instance.dao.TaskInstance;
import app.data.model.TaskSchedule;
import app.media.upload.SyncManager;
import app.util2.CommonUtils;
import app.util2.SessionManager;
import app.util2.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public abstract class TasksTabActivity extends BaseActivity implements TasksTabView,
        TaskListFragment.TaskListCallback,
        TaskListCalendarFragment.CalendarCallback,
        TaskListMapFragment.HostCallback {

    /**
     * Created and attached in onCreate and detached and nulled in onDestroy, so calls from
     * receivers or callbacks that arrive after onDestroy would find it null.
     */
    public TasksTabMvpPresenter<TasksTabView> presenter;
    public int selectedTabPosition;
    /**
     * Any of these three fragments may be null. The code checks taskListFragment first and falls
     * back to calendarFragment, which on tablets holds its own inner task list.
     */
    public TaskListCalendarFragment calendarFragment;
    public int selectedMapOrList;
    public TaskListMapFragment mapFragment;
    public TaskListFragment taskListFragment;
    /**
     * startDate is changed in place by onDateSelected and endDate by onDateFiltered.
     * onFilterChanged reads both to build the UTC range it fetches. Both stay null until
     * initializeViews runs.
     */
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Each field keeps only the most recently posted runnable of its kind, and the matching cancel
     * method removes that instance from the handler.
     */
    public Runnable fetchTaskListRunnable;
    public Runnable fetchByDateRunnable;
    public Runnable pendingActionRunnable;
    public Handler handler;
    public List<Object> unsyncedItems = new ArrayList<>();
    public List<TaskListData> taskList = new ArrayList<>();
    public List<TaskSchedule> dateItems = new ArrayList<>();
    /**
     * syncOfflineDataReceiver lives from onCreate to onDestroy. The sync status, task list update
     * and transactional data receivers are registered in onResume and unregistered in onPause.
     */
    public BroadcastReceiver syncStatusReceiver;
    public BroadcastReceiver syncOfflineDataReceiver;
    public LocationListener locationListener;
    public ProjectModel projectModel;
    public BroadcastReceiver taskListUpdateReceiver;
    /**
     * Read again from the presenter on every resume. While it is non-null, each change to online
     * opens the roll call screen for it.
     */
    public String rollCallWorkflowId;

    /**
     * Built once in onCreate and reused on each resume. syncStatusFetchFilter carries the action
     * that taskListUpdateReceiver listens for.
     */
    public IntentFilter syncStatusFetchFilter;
    public IntentFilter transactionalDataFilter;
    public BroadcastReceiver transactionalDataReceiver;

    /**
     * Latest values from the three SyncCountViewModel queries. computeSyncState reads them in the
     * order instance, media, transaction.
     */
    public int pendingInstanceCount;
    public int pendingMediaCount;
    public int pendingTransactionCount;

    /**
     * Cached EULA HTML, so the presenter loads it only until the first showEula call.
     */
    public String eulaContent;

    public HtmlTextView termsPrivacyLinkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is attached before the extras check, so onDestroy still finds it to detach
        // even when the screen finishes at once.
        presenter = new TasksTabPresenter<>(DataManager.getInstance());
        presenter.onAttach(this);

        if (getIntent().getExtras() == null) {
            new ErrorReporter("TasksTabActivity", "generic",
                    "No Project Available.", "Project should be sent to this screen.").handle();
            finish();
            return;
        }

        // When the "project" key is absent, projectModel stays null, and the fetch methods then
        // only log instead of calling the presenter. initializeViews, however, dereferences
        // projectModel directly.
        if (getIntent().getExtras().containsKey("project")) {
            projectModel = (ProjectModel) getIntent().getExtras().getSerializable("project");
        }

        // This receiver is registered here and not in onResume, so SYNC_OFFLINE_DATA broadcasts
        // still mark sync as pending while the screen is paused.
        createSyncOfflineDataReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(syncOfflineDataReceiver, new IntentFilter("app.alrero.intent.action.SYNC_OFFLINE_DATA"));

        createSyncStatusReceiver();
        locationListener = new LocationListener();

        createTransactionalDataReceiver();
        transactionalDataFilter = new IntentFilter();
        transactionalDataFilter.addAction("app.alrero.intent.action.TRANSACTIONAL_DATA_UPLOADED");

        createTaskListUpdateReceiver();
        syncStatusFetchFilter = new IntentFilter();
        syncStatusFetchFilter.addAction("SYNC_STATUS_FETCH_INSTANCES");


        // Each of the three counts observed here runs through its setter and recomputes the sync
        // bar. An update to any one count redraws the bar with the latest values of all three.
        SyncCountViewModel syncCountViewModel = ViewModelProviders.of(this).get(SyncCountViewModel.class);
        syncCountViewModel.countUnsynced(presenter.getLoginId(), 0, "save").observe(this, this::setInstanceCountAndRefresh);
        syncCountViewModel.countUploaded(0).observe(this, this::setMediaCountAndRefresh);
        syncCountViewModel.countBySyncStatus(0, "save").observe(this, this::setTransactionCountAndRefresh);

        CommonUtils.ensureSettingsInitialized();
        // The task home starts the session's background work: notifications hourly (this cancels
        // earlier work), then the hourly org config sync.
        SessionManager.INSTANCE.enqueueNotificationWork(false);
        SessionManager.INSTANCE.schedulePeriodicSync();
    }

    @Override
    public void onRequestRefresh() {
        // Workflows are reloaded only when a project with a non-empty id is present. Otherwise the
        // refresh request is ignored.
        if (projectModel != null && !TextUtils.isEmpty(projectModel.getProjectId())) {
            presenter.loadWorkflows(projectModel.getProjectId(), Boolean.FALSE);
        }
    }

    @Override
    public void onDestroy() {
        // Only syncOfflineDataReceiver is unregistered here, since it is the one registered in
        // onCreate. The rest were already removed in onPause.
        if (presenter != null) {
            presenter.onDetach();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncOfflineDataReceiver);
        startDate = null;
        endDate = null;
        unsyncedItems = null;
        taskList = null;
        dateItems = null;
        taskListFragment = null;
        calendarFragment = null;
        mapFragment = null;
        presenter = null;
        fetchTaskListRunnable = null;
        fetchByDateRunnable = null;
        pendingActionRunnable = null;
        handler = null;
        syncOfflineDataReceiver = null;
        locationListener = null;
        taskListUpdateReceiver = null;
        syncStatusFetchFilter = null;
        transactionalDataFilter = null;
        transactionalDataReceiver = null;

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // These three cancels ensure that no posted fetch or date load runs while the screen is in
        // the background.
        cancelFetchTaskListCallbacks();
        cancelFetchByDateCallbacks();
        cancelPendingActionCallbacks();
        // Each unregister here mirrors a register in onResume, so the receivers and the preference
        // listener are active only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(taskListUpdateReceiver);
        locationListener.stop();
        presenter.unregisterPreferenceListener();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transactionalDataReceiver);

    }

    @Override
    public void onResume() {
        // The transactional data receiver is registered before the PIN and lock checks, so an
        // upload broadcast received during this resume can still trigger a logout.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(transactionalDataReceiver, transactionalDataFilter);
        presenter.clearPendingAction(null);
        // The create-PIN screen opens only for a logged-in user who re-logged in with reason
        // USER_RELOGIN, has a PIN length, has no PIN cipher text, is not logging out and has no PIN
        // yet. This check runs before super.onResume().
        if (presenter.getAppPinLength() > 0
                && presenter.getPinCipherText() == null
                && presenter.isLoggedIn2()
                && !presenter.isLoggingOut()
                && presenter.getLoginReason() != null
                && presenter.getLoginReason().equals("USER_RELOGIN")
                && !presenter.isPinSet()) {
            openCreatePin();
        }
        super.onResume();
        // This clear comes after super.onResume(), unlike clearPendingAction, which runs before
        // the PIN check.
        presenter.clearPendingPayload(null);

        IntentFilter filter = new IntentFilter("app.alrero.intent.action.SYNC_STATUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(syncStatusReceiver, filter);

        // Refreshed on each resume so onConnectivityStateChanged acts on the current roll call id.
        rollCallWorkflowId = presenter.getRollCallWorkflowId();
        // The permissions the app needs and lacks are asked for each time the home comes to the front.
        PermissionUtils.requestMissingPermissions(this);
        locationListener.start(this);

        // This is the counterpart of the PIN check above. With a PIN length and a PIN cipher text
        // present, while the app is not yet locked, the lock screen is started again.
        if (presenter.getAppPinLength() > 0
                && !presenter.isAppLocked()
                && presenter.getPinCipherText() != null
                && presenter.isLoggedIn2()
                && !presenter.isLoggingOut()) {
            startApplicationLockedScreen();
        }

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(taskListUpdateReceiver, syncStatusFetchFilter);
        presenter.registerPreferenceListener();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are stored under keys equal to their field names.
        outState.putInt("selectedTabPosition", selectedTabPosition);
        outState.putInt("selectedMapOrList", selectedMapOrList);
    }

    public abstract void onTasksFetched(List<TaskListData> tasks);

    public abstract void onTasksFetchedPage(List<TaskListData> tasks, int currentPage);

    @Override
    public void onConnectivityStateChanged(boolean isUserConnectedToInternet) {
        // The base handling runs first. A reconnect while a roll call id is known then opens the
        // roll call screen each time the device comes back online.
        onInternetConnectivityChanged(isUserConnectedToInternet);

        if (isUserConnectedToInternet && rollCallWorkflowId != null) {
            openRollCall(rollCallWorkflowId);
        }
    }

    @Override
    public void onDateSelected(com.haibin.calendarview.Calendar selectedDate) {
        // The picker's month is moved back by one because java.util.Calendar months start at 0.
        // For example, a picker month of 3 becomes Calendar.MONTH 2, which is March. startDate is
        // changed in place, so it must not be null.
        startDate.set(Calendar.YEAR, selectedDate.getYear());
        startDate.set(Calendar.MONTH, selectedDate.getMonth() - 1);
        startDate.set(Calendar.DATE, selectedDate.getDay());
        onCalendarChanged(startDate);
    }

    public abstract void onCalendarChanged(Calendar date);

    @Override
    public void onDateFiltered(com.haibin.calendarview.Calendar selectedDate, int noOfDays) {
        // This only moves endDate and does not fetch anything. For example, a selected 10th with
        // noOfDays 6 ends on the 16th. The fetch happens later in onFilterChanged.
        endDate.set(Calendar.YEAR, selectedDate.getYear());
        endDate.set(Calendar.MONTH, selectedDate.getMonth() - 1);
        endDate.set(Calendar.DATE, selectedDate.getDay());
        endDate.add(Calendar.DATE, noOfDays);
    }

    @Override
    public Calendar getCurrentDate() {
        return startDate;
    }

    /**
     * On phones the list fragment is reset directly. Otherwise the calendar fragment's inner list
     * is reset, if both exist.
     */
    public void refreshTaskListFragment() {
        if (taskListFragment != null) {
            taskListFragment.resetList();
        } else {
            if (calendarFragment != null && calendarFragment.taskListFragment != null) {
                calendarFragment.taskListFragment.resetList();
            }
        }
    }

    /**
     * skipStartPage and isRollCall tell RollCallActivity to open the given workflow as a roll
     * call.
     */
    public final void openRollCall(String workflowId) {
        Intent intent = new Intent(this, RollCallActivity.class);
        intent.putExtra("workflowId", workflowId);
        intent.putExtra("skipStartPage", true);
        intent.putExtra("isRollCall", true);
        startActivity(intent);
    }

    public void onSyncTaskTextClicked(int syncStatus, TextView mSyncDataTextView) {
        // Rapid repeated taps are dropped by the shared click throttle.
        if (!CommonUtils.isClickAllowed()) {
            return;
        }

        // The cases follow the values of computeSyncState: 0 hides the bar, 1 opens the sync
        // details, 2 and 3 show a sync in progress alert, and any other value also hides the bar.
        switch (syncStatus) {
            case 0:
                Timber.e("%s: No instance or media pending for sync, so removing tvUnSyncData!", "TasksTabActivity");
                mSyncDataTextView.setVisibility(View.GONE);
                break;
            case 1:
                Intent intent = new Intent(this, SyncDetailsActivity.class);
                startActivity(intent);
                break;
            case 2:
            case 3:
                AlertDialogManager.getInstance()
                        .showAlert(this, "SYNC_IN_PROCESS_ON_SYNC_DETAILS_ACTIVITY",
                                null,
                                null,
                                0);
                break;
            default:
                Timber.e("%s: default case in onSyncTaskTextClicked()", "TasksTabActivity");
                mSyncDataTextView.setVisibility(View.GONE);
                break;
        }

    }

    public void replaceUnsyncedItems(List<Object> syncPendingItems) {
        // A null or empty input leaves the current contents unchanged, so these methods cannot
        // empty the list.
        if (syncPendingItems != null && !syncPendingItems.isEmpty()) {
            unsyncedItems.clear();
            unsyncedItems.addAll(syncPendingItems);
        }
    }

    public void replaceTaskList(List<TaskListData> tasks) {
        if (tasks != null && !tasks.isEmpty()) {
            taskList.clear();
            taskList.addAll(tasks);
        }
    }

    @Override
    public void showInstanceDates(List<TaskSchedule> dateItems) {
        // The calendar marks the dates only when it exists, but the date list is broadcast in
        // every case so other listeners get it too.
        if (calendarFragment != null) {
            calendarFragment.markScheduledDates(dateItems);
        }

        broadcastDateList(dateItems);
    }

    @Override
    public void showTasks(List<TaskListData> taskList) {
        onTasksFetched(taskList);
    }

    @Override
    public void showTasksPage(List<TaskListData> taskList, int currentPage) {
        onTasksFetchedPage(taskList, currentPage);
    }

    @Override
    public void showWorkflows(List<WorkflowModel> workflows) {
        // More than five workflows: show the first four followed by a "more" entry.
        List<WorkflowModel> tempWorkFlowList = new ArrayList<>();
        // For example, seven workflows give the first four plus a "more" entry, five in all, while
        // exactly five pass through unchanged. The "more" entry has only its process name set. The
        // workflows list must not be null.
        if (workflows.size() <= 5) {
            tempWorkFlowList.addAll(workflows);
        } else {
            for (int i = 0; i < 4; i++) {
                tempWorkFlowList.add(workflows.get(i));
            }
            WorkflowModel workflowModel = new WorkflowModel();
            workflowModel.setProcessName(presenter.getLocalizedString2("more"));
            tempWorkFlowList.add(workflowModel);
        }
        // When there is no list fragment, workflows reach the calendar fragment only on tablets.
        if (taskListFragment != null) {
            taskListFragment.displayTaskList(tempWorkFlowList, projectModel);
        } else if (isTablet) {
            if (calendarFragment != null) {
                calendarFragment.onWorkflowsLoaded(tempWorkFlowList, projectModel);
            }
        }
    }

    @Override
    public void onTaskSelected(TaskListData taskListData) {
        Intent intent = new Intent(this, TaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("WORKFLOW_INSTANCE_MODEL", taskListData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onWorkflowSelected(WorkflowModel workflowModel) {
        // An APP_MODULE workflow (matched ignoring case) first looks for an existing instance in
        // openWorkflowInstance. Every other workflow opens a new task screen with the workflow
        // itself.
        if (!TextUtils.isEmpty(workflowModel.getProcessTypeId())
                && workflowModel.getProcessTypeId().equalsIgnoreCase("APP_MODULE")) {
            openWorkflowInstance(workflowModel);
        } else {
            Intent intent = new Intent(this, TaskActivity.class);
            // SINGLE_TOP reuses a TaskActivity that is already on top instead of stacking a second
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("workflow", workflowModel);
            startActivity(intent);
        }
    }

    public String getAppVersionText() {
        // Adds a fixed version string after the localized label.
        return presenter.getLocalizedString2("appVersion") + " 3.4.1 (401)";
    }

    @Override
    public void onFilterChanged(String type) {
        // Both ends are formatted in UTC as "yyyy-MM-dd HH:mm:ss", and the fetch always starts
        // again from page 1.
        String startDateString = DateTimeUtils.formatUtcDate(startDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        String endDateString = DateTimeUtils.formatUtcDate(endDate.getTime(), "yyyy-MM-dd HH:mm:ss");

        scheduleFetchTaskListByDate(1, startDateString, endDateString);
    }

    @Override
    public void onDateRangeChanged(String startDate, String endDate) {
        // The range load is posted to the handler instead of called directly, so onPause can
        // cancel it through cancelPendingActionCallbacks.
        pendingActionRunnable = () -> sendPendingAction(startDate, endDate);
        handler.postDelayed(pendingActionRunnable, 0);
    }

    public void cancelPendingActionCallbacks() {
        if (pendingActionRunnable != null) {
            handler.removeCallbacks(pendingActionRunnable);
        }
    }

    /**
     * The old page fetch is cancelled before page 1 is posted, so only the new request stays
     * queued. Instance dates are reloaded only when the calendar fragment is attached, after the
     * presenter computes the range.
     */
    public void resetTaskState() {
        unsyncedItems.clear();
        refreshTaskListFragment();
        cancelFetchTaskListCallbacks();
        scheduleFetchTaskList(1);
        dateItems.clear();
        taskList.clear();
        if (calendarFragment != null && calendarFragment.isAdded()) {
            presenter.computeDateRange();
            presenter.loadInstanceDates(presenter.getStartDateText(), presenter.getEndDateText());
        }
        presenter.release();
    }

    public synchronized void scheduleFetchTaskList(int pageToFetch) {
        // postDelayed with 0 runs the fetch on the main looper after the messages already queued.
        // Any runnable posted earlier and not cancelled still runs.
        fetchTaskListRunnable = () -> fetchTaskList(pageToFetch);
        handler.postDelayed(fetchTaskListRunnable, 0);
    }

    public void cancelFetchTaskListCallbacks() {
        if (fetchTaskListRunnable != null) {
            handler.removeCallbacks(fetchTaskListRunnable);
        }
    }

    public void cancelFetchByDateCallbacks() {
        if (fetchByDateRunnable != null) {
            handler.removeCallbacks(fetchByDateRunnable);
        }
    }

    public void clearTaskListAndRefresh() {
        cancelFetchByDateCallbacks();
        taskList.clear();
        presenter.release();
    }

    public void refreshPresenterData() {
        presenter.release();
    }


    private void sendPendingAction(String startDate, String endDate) {
        presenter.loadInstanceDates(startDate, endDate);
    }

    private void fetchTaskList(int page) {
        // Three cases: a project with an id loads the given page, while a project with an empty id
        // or no project at all only logs.
        if (projectModel != null && !TextUtils.isEmpty(projectModel.getProjectId())) {
            presenter.loadTasks(projectModel.getProjectId(), page);
        } else if (projectModel != null && TextUtils.isEmpty(projectModel.getProjectId())) {
            Timber.d("%s: fetchTaskList -- projectId is null", "TasksTabActivity");
        } else {
            Timber.d("%s: fetchTaskList -- projectModel is null", "TasksTabActivity");
        }
    }

    private void fetchTaskListByDate(int currentPage, String startDate, String endDate) {
        if (projectModel != null && !TextUtils.isEmpty(projectModel.getProjectId())) {

            presenter.refreshTasks(projectModel.getProjectId(), currentPage, startDate,
                    endDate);
        } else if (projectModel != null && TextUtils.isEmpty(projectModel.getProjectId())) {
            Timber.d("%s: ByDate projectId is null", "TasksTabActivity");
        } else {
            Timber.d("%s: ByDate projectModel is null", "TasksTabActivity");
        }
    }

    public final synchronized void scheduleFetchTaskListByDate(int currentPage, String startDate, String endDate) {
        fetchByDateRunnable = () -> fetchTaskListByDate(currentPage, startDate, endDate);
        handler.postDelayed(fetchByDateRunnable, 0);
    }

    public void logout() {
        // Logging out offline with unsaved data shows a separate dialog. Any other case, including
        // online with unsaved data, gets the normal logout dialog. The count is a Room query: it is
        // read on the db executor and the dialog shown back on the main thread.
        boolean offline = !CommonUtils.isNetworkConnected();
        // offline is read before the executor hop, so the choice of dialog reflects the network
        // state at the moment of the tap. When online, the short-circuit skips the unsaved count
        // query entirely.
        app.data.manager2.AppDataManager.getDbExecutor(app.data.manager2.AppDataManager.getInstance()).execute(() -> {
            boolean unsaved = offline && presenter.getUnsavedCount() != 0;
            runOnUiThread(() -> {
                if (unsaved) {
                    AlertDialogManager.getInstance().showAlert(this,
                            "UNSAVED_DATA_AT_LOGOUT",
                            null, this::onOfflineLogoutDialogResult, 0);
                } else {
                    AlertDialogManager.getInstance().showAlert(this,
                            "LOGOUT",
                            null, this::onLogoutDialogResult, 0);
                }
            });
        });
    }

    public void performLogout() {
        presenter.performLogout();
    }

    public void showTermsPrivacyContent() {
        // Uses the cached HTML when present, and otherwise asks the presenter, whose answer comes
        // back through showEula.
        if (eulaContent != null) {
            showEula(eulaContent);
        } else {
            presenter.loadEula();
        }
    }

    @Override
    public void showEula(String eulaContent) {
        // The content is cached even when the link view is not bound yet, so a later
        // showTermsPrivacyContent call can display it without loading again.
        this.eulaContent = eulaContent;
        if (termsPrivacyLinkView != null) {
            termsPrivacyLinkView.setHtml(eulaContent);
        } else {
            Timber.e("%s: html_tv_terms_privacy_link is null in onEULAContentFetchSuccessful()", "TasksTabActivity");
        }
    }

    public void bindTermsPrivacyLink(NavigationView navigationView) {
        termsPrivacyLinkView = navigationView.findViewById(R.id.html_tv_terms_privacy_link);
    }


    public void initializeViews() {
        // The lists are replaced with new ones here, so they are non-null from this point even
        // after earlier use.
        unsyncedItems = new ArrayList<>();
        taskList = new ArrayList<>();
        dateItems = new ArrayList<>();

        // Every scheduling method posts to this handler, so fetches and cancels need
        // initializeViews to have run first.
        handler = new Handler(getMainLooper());

        startDate = DateTimeUtils.startOfDay(1);
        endDate = DateTimeUtils.startOfDay(2);

        presenter.selectProject(projectModel);

        // projectModel must be non-null here. Without device params, the default brand stays in
        // place and only an error is logged.
        if (projectModel.getDeviceParams() != null) {
            presenter.applyBranding(projectModel.getDeviceParams().getBranding());
            setAppBrand(presenter.getAppBrand());
        } else {
            Timber.e("%s: Unable to set the app branding data as the device param is null.", "TasksTabActivity");
        }

        if (!getAppBrand().isDefaultAppBrand()) {
            setStatusBarForOtherBrand();
        }
    }

    public final void broadcastDateList(List<TaskSchedule> dates) {
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(ZApplication.getAppContext());
        Intent intent = new Intent("INTENT_ACTION_RENDER_TASK_DATE_LIST");
        // The cast requires the list's runtime class to be Serializable, as ArrayList is.
        // Receivers read the list back under the "dates" key.
        intent.putExtra("dates", (Serializable) dates);
        localBroadcastManager.sendBroadcast(intent);
    }

    public void applyPrimaryColorToDrawable(LayerDrawable layerDrawable) {
        ((GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.gradientDrawable))
                .setColor(getAppBrand().getPrimaryColor());
    }

    public void applyNavigationTint(NavigationView navView) {
        // One tint list, built from the brand primary color and the title text color, is applied
        // to both the item icons and the item text.
        ColorStateList navItemColorTint = ColorUtils.createCheckableTint(getAppBrand().getPrimaryColor(),
                ContextCompat.getColor(this, R.color.title_text_color));
        navView.setItemIconTintList(navItemColorTint);
        navView.setItemTextColor(navItemColorTint);
    }

    public boolean hasPendingInstances() {
        return presenter.isFeatureEnabled();
    }

    public boolean isLoggedIn() {
        return presenter.isSyncing();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter is told before the base class handles the configuration change.
        presenter.onConfigChanged();
        super.onConfigurationChanged(newConfig);
    }

    public final void loadWorkflowInstanceAsync(String processId, String projectId, Callback<TaskInstance> callback) {
        // The lookup runs on the DataManager executor, and the callback is then invoked on that
        // background thread.
        DataManager.getInstance().getExecutor().execute(() -> loadWorkflowInstance(processId, projectId, callback));
    }

    private void loadWorkflowInstance(String processId, String projectId, Callback callback) {
        TaskInstance appModuleWorkflowInstanceInfo = dataManager.findAppModuleInstance(processId, projectId);

        // A missing instance is still reported through onSuccess, with an empty Result, so callers
        // tell the two cases apart by a null value and onError is not called here.
        if (appModuleWorkflowInstanceInfo != null) {
            callback.onSuccess(Result.of(appModuleWorkflowInstanceInfo));
        } else {
            callback.onSuccess(Result.of(null));
        }
    }

    public final void openWorkflowInstance(WorkflowModel workflowModel) {
        loadWorkflowInstanceAsync(workflowModel.getProcessId(), workflowModel.getProjectId(), new Callback<TaskInstance>() {
            @Override
            public void onSuccess(Result<TaskInstance> result) {
                // An existing instance reopens as a task. Without one, a new task is opened with
                // the workflow under either the "workflow" or the "offline_allowed_workflow"
                // extra, depending on isOfflineAllowed. When the conversion to TaskListData
                // returns null, nothing is opened.
                if (result.getValue() != null) {
                    TaskListData taskListData = result.getValue().toTaskListData();

                    if (taskListData != null) {
                        Intent intent = new Intent(TasksTabActivity.this, TaskActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WORKFLOW_INSTANCE_MODEL", taskListData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    if (!workflowModel.isOfflineAllowed()) {
                        openWorkflowFromActivity(TasksTabActivity.this, workflowModel);
                    } else {
                        openOfflineWorkflowFromActivity(TasksTabActivity.this, workflowModel);
                    }
                }
            }

            @Override
            public void onError(@Nullable String message, @Nullable Throwable cause) {

            }
        });
    }

    public final void openTask(WorkflowModel workflowModel) {
        Intent intent = new Intent(TasksTabActivity.this, TaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("workflow", workflowModel);
        TasksTabActivity.this.startActivity(intent);
    }

    public final void openOfflineTask(WorkflowModel workflowModel) {
        Intent intent = new Intent(TasksTabActivity.this, TaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("offline_allowed_workflow", workflowModel);
        TasksTabActivity.this.startActivity(intent);
    }

    /**
     * Static entry points that the anonymous callback above uses to reach the activity's instance
     * methods.
     */
    public static void openWorkflowFromActivity(TasksTabActivity tasksTabActivity, WorkflowModel workflowModel) {
        tasksTabActivity.openTask(workflowModel);
    }

    public static void openOfflineWorkflowFromActivity(TasksTabActivity tasksTabActivity, WorkflowModel workflowModel) {
        tasksTabActivity.openOfflineTask(workflowModel);
    }

    /** The side menu's entry to the project's workflows and their instances. */
    public void openWorkflowList() {
        Intent intent = new Intent(this, WorkflowListActivity.class);
        intent.putExtra("project", projectModel);
        intent.putExtra("isComingFromNavigationMenu", true);
        startActivity(intent);
    }

    public void openWorkOfflineMode() {
        Intent intent = new Intent(this, WorkOfflineModeActivity.class);
        intent.putExtra("openWorkOfflineOnUserClickFromNavigationMenu", true);
        startActivity(intent);
    }

    private void startApplicationLockedScreen() {
        Intent intent = new Intent(this, ApplicationLockedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extra tells the lock screen it was opened again on resume while a PIN was set and
        // the app was not yet locked.
        intent.putExtra("KEY_HAS_USER_KILLED_APP_WITHOUT_UNLOCKING", true);
        startActivity(intent);
    }

    public final void openCreatePin() {
        Intent intent = new Intent(this, CreatePinActivity.class);
        // Both flags tell CreatePinActivity that it was opened on a re-login before a PIN was set.
        intent.putExtra("isCalledOnUserRelogin", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isAppKilledWithoutPinReset", true);
        startActivity(intent);
    }

    public abstract void refreshTabs();

    /** The presenter heard a sync's fetch request, also one made while the home was away. */
    @Override
    public void onContentUpdated() {
        refreshTabs();
    }

    @Override
    public void onRefreshCurrentProject() {
        // The base class handles the project refresh before the tabs are rebuilt.
        super.onRefreshCurrentProject();
        refreshTabs();
    }

    /** Tag of the fragment the tablet shows in its task container. */
    public String currentFragmentTag;

    public void updateCurrentFragment(String tag) {
        currentFragmentTag = tag;
    }

    public boolean hasChatEnabled() {
        return AppDataManager.getInstance().isSendbirdEnabled();
    }

    public void openGroupChat() {
        ChatUserDetails chatUserDetails = AppDataManager.getInstance().getChatUser();

        // Chat opens only when the application id, access token and user id are all non-empty and
        // SendBird already has an application id. Otherwise a one-time InAppMessagingWorker is
        // queued and the user is told to try again later.
        if (!TextUtils.isEmpty(chatUserDetails.getApplicationId()) && !TextUtils.isEmpty(chatUserDetails.getAccessToken())
                && !TextUtils.isEmpty(chatUserDetails.getUserId()) && SendBird.getApplicationId() != null) {
            startActivity(new Intent(this, GroupChannelActivity.class));
        } else {
            OneTimeWorkRequest chatWorkerRequest = new OneTimeWorkRequest
                    .Builder(InAppMessagingWorker.class)
                    .build();
            WorkManager.getInstance(ZApplication.getAppContext()).enqueue(chatWorkerRequest);
            Timber.d("%s: ## Sendbird not initialised", "TasksTabActivity");
            showMessage("Chat is not configured. Please try after sometime.");
        }
    }

    private void setMediaCountAndRefresh(Integer count) {
        setPendingMediaCount(count);
    }

    private void setTransactionCountAndRefresh(Integer count) {
        setPendingTransactionCount(count);
    }

    private void setInstanceCountAndRefresh(Integer count) {
        setPendingInstanceCount(count);
    }

    public final void setPendingMediaCount(Integer pendingMediaCount) {
        this.pendingMediaCount = pendingMediaCount;
        updateSyncBarState();
    }

    public final void setPendingTransactionCount(Integer pendingTransactionCount) {
        this.pendingTransactionCount = pendingTransactionCount;
        updateSyncBarState();
    }

    public final void setPendingInstanceCount(Integer pendingInstanceCount) {
        this.pendingInstanceCount = pendingInstanceCount;
        updateSyncBarState();
    }

    public final void updateSyncBarState() {
        applySyncBarText(computeSyncState());
    }

    // 0: nothing pending, 1: unsynced instances, 2/3: background sync in progress.
    public final int computeSyncState() {
        // The checks run in priority order, so instances win over media and media over
        // transactions. For example, counts of 0, 2 and 5 give state 2. Only when all three are
        // zero is the presenter cache cleared as a side effect.
        if (pendingInstanceCount > 0) {
            return 1;
        } else if (pendingMediaCount > 0) {
            return 2;
        } else if (pendingTransactionCount > 0)
            return 3;
        else {
            presenter.clearCache();
            return 0;
        }
    }

    public final void applySyncBarText(int state) {
        // State 0 keeps an empty text key with the button hidden. An unknown state is logged but
        // still passed to setSyncBarState unchanged.
        boolean showSyncButton = false;
        String textKey = "";
        switch (state) {
            case 1:
                showSyncButton = true;
                textKey = "unsyncedTasksInfoMessage";
                break;
            case 2:
            case 3:
                textKey = "backgroundSyncingInProgress";
                showSyncButton = true;
                break;
            case 0:
                showSyncButton = false;
                break;
            default:
                Timber.e("%s: default case in setUnSyncedTaskGrayBarText()", "TasksTabActivity");
        }

        setSyncBarState(state);
        showGrayBarText(showSyncButton, textKey);
    }

    /**
     * Does nothing in this class. Because it is public and not final, subclasses can override it
     * to draw the bar.
     */
    public void showGrayBarText(boolean showSyncButton, String textKey) {
    }

    public abstract void setSyncBarState(int state);

    public final void createSyncStatusReceiver() {
        syncStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts that report the sync job as stopped are handled. Whatever the
                // status, progress is hidden after the switch.
                boolean isSyncJobRunning = intent.getBooleanExtra("isSyncJobRunning", Boolean.FALSE);
                String syncStatus = intent.getStringExtra("syncStatus");

                if (!isSyncJobRunning) {
                    switch (syncStatus) {
                        case "SYNC_STATUS_COMPLETED":
                            Timber.v("%s: Sync completed", "TasksTabActivity");
                            break;
                        case "SYNC_STATUS_ERROR":
                            new ErrorReporter("TasksTabActivity",
                                    "generic", "SYNC_STATUS_ERROR",
                                    "SYNC_STATUS_ERROR").handle();
                            break;
                        default:
                            Timber.i("%s: default case for sync status: " + syncStatus, "TasksTabActivity");
                            break;
                    }
                    hideProgress();
                }
            }
        };
    }

    public final void createSyncOfflineDataReceiver() {
        syncOfflineDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registered from onCreate to onDestroy, so offline data broadcasts mark sync as
                // pending even while the screen is paused. taskListUpdateReceiver clears the mark
                // again.
                getPresenter(TasksTabActivity.this).setSyncPending(Boolean.TRUE);
            }
        };
    }

    public final void createTaskListUpdateReceiver() {
        taskListUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Timber.d("%s: Inside on Receive of TaskListUpdateReceiver.", "TasksTabActivity");
                // Clears the pending mark set by syncOfflineDataReceiver and then rebuilds the
                // tabs.
                getPresenter(TasksTabActivity.this).setSyncPending(Boolean.FALSE);
                refreshTabs();
            }
        };
    }

    public final void createTransactionalDataReceiver() {
        transactionalDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any TRANSACTIONAL_DATA_UPLOADED broadcast received between onResume and onPause
                // starts the presenter's logout.
                getPresenter(TasksTabActivity.this).performLogout();
            }
        };
    }

    public final void onLogoutDialogResult(Map<String, Object> params) {
        // Proceeds only when the dialog result holds a Boolean true under the yes key. Offline
        // mode is turned off first, and the unsaved count is then read on the db executor.
        if (params.containsKey("IS_YES_CLICKED_IN_LOGOUT_DIALOG")
                && (Boolean) params.get("IS_YES_CLICKED_IN_LOGOUT_DIALOG")) {
            showLoading();
            dataManager.setOfflineMode(false, new DataSender() {
                @Override
                public void sendData(Map<String, Object> data) {
                    dismissLoading();

                    app.data.manager2.AppDataManager.getDbExecutor(app.data.manager2.AppDataManager.getInstance()).execute(() -> {
                        boolean unsaved = TasksTabActivity.getPresenter(TasksTabActivity.this).getUnsavedCount() != 0;
                        runOnUiThread(() -> {
                            // With unsaved records the logout goes through the presenter. With
                            // none, the user is logged out directly on the main thread.
                            if (unsaved) {
                                performLogout();
                            } else {
                                logoutUser();
                            }
                        });
                    });
                }
            });
        }
    }

    public final void onOfflineLogoutDialogResult(Map<String, Object> params) {
        if (params.containsKey("IS_YES_CLICKED_IN_OFFLINE_LOGOUT_DIALOG")
                && (Boolean) params.get("IS_YES_CLICKED_IN_OFFLINE_LOGOUT_DIALOG")) {
            // A confirmed offline logout disconnects SendBird, but only when chat is enabled.
            if (AppDataManager.getInstance().isSendbirdEnabled()) {
                ChatUtils.disconnectSendBird();
            }
        }
    }

    public static TasksTabMvpPresenter getPresenter(TasksTabActivity activity) {
        // Lets the anonymous receivers and callbacks reach the presenter through a given activity.
        return activity.presenter;
    }

    @Override
    public void onTransactionalDataSynced(Boolean isDataSynced) {
        Timber.v("%s: isTransactionalDataSyncedResult() isDataSynced: %b", "TasksTabActivity", isDataSynced);
        hideProgress();
        // When the data is synced, the user is logged out and the screen closes. Otherwise the
        // sync state is reset, the loaders are hidden and a sync is started again with true.
        if (isDataSynced) {
            logoutUser();
            finish();
        } else {
            presenter.resetSyncState();
            hideLoading();
            onLoadingFinished();
            SyncManager.startSync(true);
        }

    }
}

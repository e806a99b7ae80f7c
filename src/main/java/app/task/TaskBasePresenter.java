/*
 * Presenter for a workflow task screen: it starts, resumes and restores workflow instances, moves
 * between their pages, saves them locally and submits finished ones either online or for a later
 * background sync. All methods share the static instanceState, and several of them first swap in
 * the data manager's current instance state when the held one has no resume key. Page lookups run
 * on the data manager's executor and hand the resulting PageModel to the view on the UI thread.
 * Server and database replies arrive in the callback fields, which drive the next step, such as
 * opening the current page or finishing a submit. Dotted data-context keys from button scripts and
 * form lists are written into getParams() or into AppDataManager's data-context values, with
 * putNestedValue handling indexed segments, and network-dependent actions first run
 * CommonUtils.checkNetworkStatus and branch on GOOD, POOR and NO_INTERNET.
 */
package app.task;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.models.ColumnModel;
import com.alrero.isac_platform_sdk.data.models.InstanceStateModel;
import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.models.action_on_click.ActionOnClickOfButtonModel;
import com.alrero.isac_platform_sdk.data.models.action_on_click.BeforeAndAfterUpdateOfButtonModel;
import com.alrero.isac_platform_sdk.data.network.response_models.ref_data.ReferenceDataResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.util.ErrorReporter;
import app.util.JsonUtils;
import app.util.GlobalValueStore;
import app.core.ApiCallback;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.instance.dao.PageEntity;
import app.media.upload.SyncManager;
import app.util2.MediaUtils;
import app.util2.PermissionUtils;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import app.callback.DataSender;
import app.crash.CrashlyticsLogger;
import app.ui.alert.AlertDialogManager;
import app.component.model.ExpressionEvaluator;
import app.sync2.RemoteProcessManager;
import app.sync2.RemoteSyncManager;
import timber.log.Timber;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is reached through getMvpView(), and most callbacks check it for null before touching
 * it; several paths also cast the view to Activity or TaskBaseActivity and so require the view to
 * be that activity.
 */
public class TaskBasePresenter<V extends TaskItemView> extends BasePresenter<V> implements TaskView<V> {

    private static final String TAG = "TaskBasePresenter";
    /**
     * Static, so the flag is shared by every presenter instance. Each path that opens a page sets
     * it to true first. When the page is missing locally, openPage reads it to decide whether
     * to fetch pages before giving up.
     */
    public static boolean openPageFlag = true;
    /**
     * Static and shared across presenters. The constructor and resetInstanceState replace it, so
     * creating a second presenter discards the state the first one was using.
     */
    private static InstanceStateModel instanceState;
    /**
     * syncing and keepInSync are rewritten on each saveInstance call and read later by
     * saveCallback; syncing true marks a background save that shows no loader or success message.
     * rollCall lasts from startWorkflowWithDefaults until a submit completes, and isAsync holds
     * the transactional-upload flag of the last resumeWorkflowInstance, which submitSlaLog and
     * nextMultiAction reuse.
     */
    private boolean syncing, rollCall, keepInSync, isAsync;
    /**
     * The JSON array of action keys still to run; runMultiActions stores the caller's array itself
     * and nextMultiAction removes its head, so the array handed in is consumed as the chain
     * proceeds.
     */
    private Object multiActions;
    /**
     * The navType of the last saveInstance call, sent as pageNavigationType when submitWorkflow
     * posts the instance.
     */
    private String navigationType;
    /**
     * Written from executor threads; each page-opening run first sets it to null, so a lookup that
     * finds no page leaves it null, and the run copies it into a final local before posting to the
     * UI thread because a later run may overwrite the field.
     */
    private PageModel currentPageModel;
    /**
     * The callback of the last saveInstance call; saveCallback calls it with null after the local
     * save succeeds, but only while a view is attached.
     */
    private DataSender pendingCallback;
    private List<Map<String, Object>> dataContextList = new ArrayList<>();
    /**
     * Formats seconds converted to hours with four decimals; the US symbols keep the decimal point
     * a '.' whatever the device locale. Example: 5400 seconds gives 5400 / 3600.0 = 1.5, formatted
     * as "1.5000", and 900 seconds gives 0.25, formatted as ".2500" because the '#' drops a zero
     * integer part.
     */
    private final DecimalFormat hoursFormat;
    /**
     * Set by sendWorkflowRequest before a new workflow is started and cleared when starting or
     * resuming fails.
     */
    private boolean mediaInProgress;
    /**
     * True while a submit waits for pending media uploads, as set in submitSlaLog(Boolean);
     * failures, submit completion and handleSlaPendingResult clear it, and isSubmitting reports
     * it.
     */
    private boolean submitting;
    private boolean resumed;
    /**
     * Handles the reply to saveWorkflowInstance from submitWorkflow. A foreground submit closes
     * the loader and shows the saved message; a background submit (syncing true) only copies the
     * recver of the first returned record into the instance state, and submitWorkflow sends that
     * value with the next save.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final ApiCallback<TaskStateResponse> submitCallback = new ApiCallback<TaskStateResponse>() {
        @Override
        public void onSuccess(TaskStateResponse response) {

            if (!isSyncing()) {
                Timber.d(response.toString());
                if(getMvpView() != null){
                    getMvpView().dismissLoading();
                    getMvpView().showSuccessMessage(getLocalizedString("instanceSavedSuccessfully"));
                }
            } else {
                // A null or empty data list leaves the stored recver unchanged.
                if (response.getData() != null && !response.getData().isEmpty())
                    getStaticInstanceState().setRecver(response.getData().get(0).getRecver());
            }
        }

        @Override
        public void onFailure(String instanceId, @NonNull ISACAPIException exception) {
            // Failures of a background submit are not shown to the user.
            if(getMvpView() != null && !isSyncing()){
                getMvpView().dismissLoading();
                getMvpView().onApiError(TAG, instanceId, exception.getTitle(), exception.getDisplayMessage());
            }
        }

    };
    /**
     * Handles the result of the local database save started by saveInstance, then decides whether
     * the instance is also posted to the server through submitInstanceInternal. On the paths where
     * nothing is posted it only closes the loader and, for a foreground save, shows the saved
     * message.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final Callback<Object> saveCallback = new Callback<Object>() {
        @Override
        public void onSuccess(Result<Object> result) {
            Timber.d("%s : Instance : added to DB", TAG);
            if (getMvpView() != null) {
                getMvpView().showEmpty();
                // The pending callback runs before the server decision, so it signals the local
                // save, not the upload.
                if (pendingCallback != null) {
                    pendingCallback.sendData(null);
                }
            }
            if (getStaticInstanceState().isOfflineAllowed() && !isKeepInSync()) {
                Timber.d("%s: onSuccess-Skipping SAVE API Call", TAG);
            }
            // && binds tighter than ||, so the test reads (online-only and connected) or
            // keepInSync. Example: an offline-allowed instance with keepInSync false is kept
            // local; with keepInSync true it is posted even without a connection check here, and
            // submitInstanceInternal then checks the network only for a foreground save.
            if (!getStaticInstanceState().isOfflineAllowed() && CommonUtils.isNetworkConnected() || isKeepInSync()) {
                submitInstanceInternal();
            } else {
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                }
                // saveInstance adds the seconds since the start time without resetting it, so a
                // background save that is not posted restarts the clock here; otherwise the next
                // save would count the same interval again. A posted save gets the same reset at
                // the end of submitWorkflow.
                if (isSyncing()) {
                    getStaticInstanceState().setStartTimeInSeconds(Calendar.getInstance().getTimeInMillis() / 1000);
                }
                if (!isSyncing() && getMvpView() != null) {
                    getMvpView().showSuccessMessage(getLocalizedString("instanceSavedSuccessfully"));
                }
            }
        }

        // The database error is reported first; the same post-or-not decision follows, without the
        // keepInSync override, so an online-only instance with a connection is still posted.
        @Override
        public void onError(@Nullable String message, @Nullable Throwable ignored) {
            if(getMvpView() != null){
                getMvpView().onDatabaseError(TAG, message, ignored);
            }
            if (getStaticInstanceState().isOfflineAllowed()) {
                Timber.d("%s: onError-Skipping SAVE API Call", TAG);
            }
            if (!getStaticInstanceState().isOfflineAllowed() && CommonUtils.isNetworkConnected()) {

                submitInstanceInternal();
            } else {
                if(getMvpView() != null){
                    getMvpView().hideLoading();
                }
            }
        }
    };
    /**
     * Handles replies from starting a workflow, through both startNewWorkflow and
     * startWorkflowWithDefaults. The first returned record becomes the instance state; if it names
     * a current page, that page is opened with the transactional flag set, which makes openPage
     * skip its offline check. A record without a current page is treated as already submitted and
     * finished through onSubmitSuccess. An empty reply only closes the loader and shows the empty
     * view.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final ApiCallback<TaskStateResponse> startWorkflowCallback = new ApiCallback<TaskStateResponse>() {
        @Override
        public void onSuccess(TaskStateResponse response) {
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
                getMvpView().showEmpty();
            }
            if (response.getData() != null && !response.getData().isEmpty()) {
                getStaticInstanceState().initInstanceStateModel(response.getData().get(0));
                // onSubmitSuccess resets the submitted marker again at its end, so it stays true
                // only while that method runs.
                getStaticInstanceState().setSubmitted(false);
                if (!TextUtils.isEmpty(getStaticInstanceState().getCurrentPage())) {
                    Timber.d("%s: Opening page %s from TaskBasePresenter - onSuccess of startWorkflowCallback", TAG, getStaticInstanceState().getCurrentPage());
                    openPageFlag = true;
                    openPage(getStaticInstanceState().getCurrentPage(), true);
                } else {
                    getStaticInstanceState().setSubmitted(true);
                    Timber.d("%s: Delete instance data startWorkflowCallback %s", TAG, getStaticInstanceState().getId());
                    onSubmitSuccess();
                }
            }
        }

        @Override
        public void onFailure(String instanceId, @NonNull ISACAPIException exception) {
            // Failure clears the submitted marker, the submitting flag and mediaInProgress, and
            // the error reaches the view only while one is attached.
            getStaticInstanceState().setSubmitted(false);
            submitting = false;
            if(getMvpView() != null){
                getMvpView().dismissLoading();
                getMvpView().onApiError(TAG, instanceId, exception.getTitle(), exception.getDisplayMessage());
            }

            if(mediaInProgress)
                mediaInProgress = false;
        }
    };
    /**
     * Handles the resume reply sent by submitSlaLog(Boolean) and mirrors startWorkflowCallback,
     * with two differences: the loader is hidden rather than dismissed, and the next page is
     * opened with the transactional flag false, so openPage's offline check applies. A reply
     * without a current page means the workflow has ended and onSubmitSuccess runs.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final ApiCallback<TaskStateResponse> resumeWorkflowCallback = new ApiCallback<TaskStateResponse>() {
        @Override
        public void onSuccess(TaskStateResponse response) {
            if(getMvpView() != null){
                getMvpView().hideLoading();
                getMvpView().showEmpty();
            }
            if (response.getData() != null && !response.getData().isEmpty()) {
                getStaticInstanceState().initInstanceStateModel(response.getData().get(0));
                getStaticInstanceState().setSubmitted(false);
                if (!TextUtils.isEmpty(getStaticInstanceState().getCurrentPage())) {
                    Timber.d("%s: Opening page %s from TaskBasePresenter - onSuccess of resumeWorkflowCallback", TAG, getStaticInstanceState().getCurrentPage());
                    openPageFlag = true;
                    openPage(getStaticInstanceState().getCurrentPage(), false);
                } else {
                    getStaticInstanceState().setSubmitted(true);
                    Timber.d("%s: Delete instance data resumeWorkflowCallback %s", TAG, getStaticInstanceState().getId());
                    onSubmitSuccess();
                }
            }
        }

        @Override
        public void onFailure(String instanceId, @NonNull ISACAPIException exception) {
            getStaticInstanceState().setSubmitted(false);
            submitting = false;
            if(getMvpView() != null){
                getMvpView().hideLoading();
                getMvpView().onApiError(TAG, instanceId, exception.getTitle(), exception.getDisplayMessage());
            }

            if(mediaInProgress)
                mediaInProgress = false;
        }
    };
    /**
     * Handles the local result of saveTaskList from openTask and rebuilds the session from the
     * stored record; it does nothing unless a view is attached. The record becomes the instance
     * state and its snapshot is applied. If it has a current page, the ids are released, params
     * and output contexts are restored and that page is opened; a record without a current page
     * closes the screen with a toast.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final Callback<TaskStateResponse> restoreCallback = new Callback<TaskStateResponse>() {
        @Override
        public void onSuccess(Result<TaskStateResponse> result) {
            if (getMvpView() != null) {
                getMvpView().hideLoading();

                if (result.getValue() != null && result.getValue().getData() != null && !result.getValue().getData().isEmpty()) {
                    TaskStateModel instance = result.getValue().getData().get(0);
                    getStaticInstanceState().initInstanceStateModel(instance);
                    Map map = instance.getSnapshotVar();
                    getStaticInstanceState().processSnapShot(map);
                    if (!TextUtils.isEmpty(getStaticInstanceState().getCurrentPage())) {
                        releaseInstanceIds();

                        // The snapshot's dataCtx takes precedence; the instance's inputVar is used
                        // only when the snapshot is null or its dataCtx is not a map.
                        if (map != null && map.get("dataCtx") instanceof Map) {
                            setParams((Map<String, Object>) map.get("dataCtx"));
                        } else
                            setParams(instance.getInputVar());

                        getDataManager().setInstanceListData(instance.getInstanceListData());
                        Timber.v("%s: in restoreWorkflowInstanceFromDatabaseListener callback before setOutputContext()", TAG);
                        if (map != null && map.get("outputVar") instanceof Map<?, ?>) {
                            // The live and saved output contexts receive the same source map, the
                            // snapshot's outputVar first and the instance's outputVar as fallback.
                            getDataManager().setOutputContext((Map<String, Object>) map.get("outputVar"));
                            getDataManager().setSavedOutputContext((Map<String, Object>) map.get("outputVar"));
                        } else {
                            Timber.v("%s: in FALSE case map != null && map.get(KEY_OUTPUT_VAR) instanceof Map", TAG);
                            getDataManager().setOutputContext(instance.getOutputVar());
                            getDataManager().setSavedOutputContext(instance.getOutputVar());
                        }
                        Timber.d("%s: Opening page %s from TaskBasePresenter - onSuccess of restoreWorkflowInstanceFromDBList", TAG, getStaticInstanceState().getCurrentPage());
                        openPageFlag = true;
                        openPage(getStaticInstanceState().getCurrentPage(), false);
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showToast("Can't restore instances.");
                            ((Activity) getMvpView()).finish();
                        }
                    }
                }
            }
        }

        @Override
        public void onError(@Nullable String message, @Nullable Throwable exception) {
            if (getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().onDatabaseError(TAG, message, exception);
            }
        }
    };

    /**
     * Handles the reply to saveOfflineWorkflow, which carries a single record instead of a list;
     * otherwise it follows startWorkflowCallback: open the current page with the transactional
     * flag set, or finish through onSubmitSuccess when there is none. A null record only closes
     * the loader.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final ApiCallback<TaskStateModel> saveOfflineCallback = new ApiCallback<TaskStateModel>() {
        @Override
        public void onSuccess(TaskStateModel instance) {
            Timber.d("%s OTC saveOffWFInDB onSuccess callback", TAG);
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
                getMvpView().showEmpty();
            }
            if (instance != null) {
                getStaticInstanceState().initInstanceStateModel(instance);
                getStaticInstanceState().setSubmitted(false);
                if (!TextUtils.isEmpty(getStaticInstanceState().getCurrentPage())) {

                    Timber.d("%s:OTC Opening page %s from saveOffWFCallback", TAG, getStaticInstanceState().getCurrentPage());
                    openPageFlag = true;
                    openPage(getStaticInstanceState().getCurrentPage(), true);
                } else {
                    getStaticInstanceState().setSubmitted(true);
                    Timber.d("%s:OTC Delete instance data saveOffWFCallback %s", TAG, getStaticInstanceState().getId());
                    onSubmitSuccess();
                }
            }
        }

        @Override
        public void onFailure(String instanceId, @NonNull ISACAPIException exception) {
            Timber.d("%s OTC saveOffWFInDB onError callback", TAG);
            getStaticInstanceState().setSubmitted(false);
            submitting = false;
            if(getMvpView() != null) {
                getMvpView().dismissLoading();
                getMvpView().onApiError(TAG, instanceId, exception.getTitle(), exception.getDisplayMessage());
            }
        }
    };

    /**
     * Each new presenter replaces the static instance state with an empty one.
     */
    public TaskBasePresenter(DataManager dataManager) {
        super(dataManager);
        instanceState = new InstanceStateModel();
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        hoursFormat = new DecimalFormat("#.0000", otherSymbols);
    }

    /**
     * Callbacks and executor tasks read the static field through this at run time, so they see a
     * state swapped in after they were created.
     */
    private static InstanceStateModel getStaticInstanceState() {
        return instanceState;
    }

    /** Replaces the page data with the instance's saved context. */
    private void setParams(Map<String, Object> params) {
        Map<String, Object> pageData = getParams();
        pageData.clear();
        // The existing map is cleared and refilled in place; null params leave it empty.
        if (params != null) {
            pageData.putAll(params);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void resetInstanceState() {
        instanceState = new InstanceStateModel();
        getDataManager().resetDataContext();
        getDataManager().resetOutputContext();
    }

    @Override
    public void reset() {
        // A new page is shown: its progress follows the page stack; the instance's state stays.
        updateProgress();
    }

    @Override
    public void navigateBackWithSlaLog(boolean shouldUploadTransactionalDataOnly, @NonNull Map<String, Object> slaLog) {
        if(getMvpView() != null)
            getMvpView().showLoading();

        // When the held state has no resume key and the data manager keeps a current state, that
        // stored state replaces the static one. The same swap starts resumeWorkflowInstance,
        // navigateBackWorkflowInstance, submitCurrentInstance and saveInstance.
        if (TextUtils.isEmpty(instanceState.getResumeKey()) && getDataManager().getCurrentInstanceState() != null) {
            instanceState = getDataManager().getCurrentInstanceState();
        }
        // The previous page is the second-to-last stack entry, which needs at least two entries.
        // With one entry, the loader is hidden.
        if (instanceState.getPageStack().size() > 1) {
            if (instanceState.getPageStack().size() - 2 > -1) {
                // Example: a stack of [A, B, C] has size 3, so index 1 selects B as the current
                // page.
                instanceState.setCurrentPage(instanceState.getPageStack().get(instanceState.getPageStack().size() - 2));

                final String pageId = instanceState.getCurrentPage();
                getDataManager().getExecutor().execute(() -> {
                    currentPageModel = null;
                    PageEntity page = getDataManager().getPage(pageId, getDataManager().getCurrentProjectId());
                    if (page != null) {
                        currentPageModel = page.toPageModel();

                    }

                    if (currentPageModel != null) {
                        // A page already on the stack goes through validatePageStack; a page not
                        // yet on it is passed to addPageStack.
                        if (getStaticInstanceState().getPageStack() != null && getStaticInstanceState().getPageStack().contains(pageId)) {
                            getStaticInstanceState().validatePageStack(pageId);
                        } else {
                            getStaticInstanceState().addPageStack(pageId);
                        }
                    }
                    // The log is added even when the page lookup found nothing, since this call
                    // sits outside the page check.
                    addSlaLog(shouldUploadTransactionalDataOnly, slaLog);
                });
            }

        } else {
            if (getMvpView() != null) getMvpView().hideLoading();
        }
    }

    @Override
    public void openSlaPage(String pageId, boolean slaPaused, double seconds, String currentDuration, String latestDuration, boolean isSlaButtonShown) {
        // Uses the keepInSync value left by the previous saveInstance call.
        saveInstance(true, "same", keepInSync, null);
        if (instanceState != null) {
            instanceState.setCurrentPage(pageId);
            // This timestamp drives the 1000 ms guards in resumeWorkflowInstance and navigateBackWorkflowInstance.
            instanceState.setLastPageChangeTime(Calendar.getInstance().getTimeInMillis());
            instanceState.setSlaPaused(slaPaused);

            getDataManager().getExecutor().execute(new Runnable() {
                @Override
                public synchronized void run() {
                    currentPageModel = null;

                    PageEntity page = getDataManager().getPage(pageId, getDataManager().getCurrentProjectId());
                    if (page != null) {
                        currentPageModel = page.toPageModel();
                        Timber.d("%s: SLA PageId ProjectId ProcessId:%s %s %s", TAG, pageId, page.getProjectId(), getStaticInstanceState().getProcessId());
                    } else {
                        Timber.d("%s: SLA Page is null", TAG);
                        Timber.d("%s: SLA PageId ProcessId:%s  %s", TAG, pageId, getStaticInstanceState().getProcessId());
                    }

                    if (currentPageModel != null) {
                        Timber.d("%s: SLA currentPageModel is NOT null", TAG);
                        if (getStaticInstanceState().getPageStack() != null && getStaticInstanceState().getPageStack().contains(pageId)) {
                            getStaticInstanceState().validatePageStack(pageId);
                        } else {
                            getStaticInstanceState().addPageStack(pageId);
                        }

                        // The page definition needs at least one column; the clock is added with
                        // the pause state, seconds and current duration, the button with the
                        // latest duration and its visibility.
                        ColumnModel columnModel = currentPageModel.getPageDef().getCols().get(0);
                        columnModel.addSlaClockComponentToBody(slaPaused, seconds, currentDuration);
                        columnModel.addSlaButtonComponentToBody(latestDuration, isSlaButtonShown);
                        // Actions are enabled here, while openPage disables them for normal
                        // pages.
                        if (getMvpView() != null && getMvpView() != null) {
                            final PageModel pageModel = currentPageModel;
                            ((TaskBaseActivity) getMvpView()).runOnUiThread(() -> {
                                if (getMvpView() != null) {
                                    getMvpView().setPageStackEnabled(true);
                                    getMvpView().showPage(pageModel);
                                }
                            });
                        }
                    } else {
                        // A missing SLA page triggers fetchPages with an empty page id and a
                        // not-found toast; this method does not open the page again.
                        fetchPages(1, getDataManager().getPassword(), true, "", true);
                        if (getMvpView() != null) {
                            ((TaskBaseActivity) getMvpView()).runOnUiThread(() -> {
                                if (getMvpView() != null)
                                    getMvpView().showToast(getDataManager().getLocalizedString("pageNotFound"));
                            });
                        }
                        // the crash logger reference is null here, so this call throws
                        ((CrashlyticsLogger) null).logProcessPage(true, getStaticInstanceState().getProcessId(), pageId, "PageNotFound -CurrentPageModel is NULL SLA");

                    }
                }
            });

        }
    }

    @Override
    public void openTask(TaskListData task) {
        if (task != null && task.getInstanceListData() != null) {
            Timber.d("%s: Opening task %s|%s", TAG, task.getId(), task.getInstanceListData().getMainTitle());
        }
        if (task.isOfflineAllowed()) {
            getDataManager().saveTaskList(task, restoreCallback);
        } else {

            if(getMvpView() != null) {
                getMvpView().showLoading();
            }
            getDataManager().checkPendingSync(1, data -> openTaskFromMap(task, data));
        }
    }

    /**
     * Continues openTask after the pending-sync check; restoreCallback receives the result.
     */
    private void openTaskFromMap(TaskListData item, Map<String, Object> data) {
        getDataManager().saveTaskList(item, restoreCallback);
    }

    @Override
    public InstanceStateModel getInstanceState() {
        return instanceState;
    }

    /**
     * This finishes a submit and resets the submitting flag, the roll-call flag and the submitted marker
     * together.
     */
    private void onSubmitSuccess() {
        submitting = false;
        if (rollCall)
            rollCall = false;
        if(getMvpView() != null){
            getMvpView().showSuccessMessage(getDataManager().getLocalizedString("submittedSuccessfully"));
        }
        instanceState.setSubmitted(false);
    }

    private void submitAndFinish() {
        // Unlike onSubmitSuccess, this also clears the submitted data while a view is attached
        // and, when calendar permissions are granted, deletes the calendar events of the instance
        // id. resumeWorkflowInstance calls it when an already submitted instance is resumed
        // without transactional upload.
        submitting = false;
        if (rollCall)
            rollCall = false;
        if(getMvpView() != null) {
            getMvpView().showSuccessMessage(getDataManager().getLocalizedString("submittedSuccessfully"));
            getDataManager().clearSubmittedData();
        }

        if (PermissionUtils.hasCalendarPermissions(ZApplication.getAppContext()))
            getDataManager().deleteCalendarEvents(instanceState.getId());
        instanceState.setSubmitted(false);
    }

    private boolean isSyncing() {
        return syncing;
    }

    /**
     * Writes value at the dotted path held in keys under object, where object sits at position
     * valIndex of list. A single key is written directly; an indexed key such as rows[2] steps
     * into the map at that position of a list stored under rows, creating the list if needed; a
     * plain key steps into an existing child map. A plain key that object lacks writes nothing.
     * keys is consumed from the front, so callers pass a fresh mutable list with at least one
     * entry.
     */
    private void putNestedValue(Map<String, Object> object, List<String> keys, List<Map<String, Object>> list, Object value, int valIndex, boolean ignorePush) {
        // Leaf: the value goes into object, then object is placed in list: appended when list is
        // shorter than valIndex + 1, otherwise written over position valIndex unless ignorePush is
        // set.
        if (keys.size() <= 1) {

            object.put(keys.get(0), value);
            if (list.size() <= valIndex) {
                list.add(object);

            } else if (!ignorePush) {

                list.set(valIndex, object);
            }
            dataContextList = list;
        } else if (keys.size() > 1 && keys.get(0).contains("[")) {

            // Example: keys [items[1], qty] on an empty object creates list items and a new map
            // for index 1; since items is still empty, the leaf appends that map, so it ends up at
            // position 0 rather than 1.
            String key = keys.get(0).substring(0, keys.get(0).indexOf("["));
            // Example: "rows[3]" yields key rows and index 3; text between the brackets that is
            // not a number throws NumberFormatException, which the callers' catch blocks report.
            int index = Integer.parseInt(keys.get(0).substring(keys.get(0).indexOf('[') + 1, keys.get(0).indexOf("]")));
            List<Map<String, Object>> it = (List<Map<String, Object>>) object.get(key);
            // Only a newly created list is stored under the key, and only then is object itself
            // placed in list.
            if (it == null) {
                it = new ArrayList<>();
                object.put(key, it);
                if (valIndex >= list.size()) {
                    list.add(object);
                } else if (!ignorePush) {
                    list.set(valIndex, object);
                }
            }
            Map<String, Object> subMap;

            if (index < it.size()) {
                subMap = it.get(index);
            } else {
                subMap = new HashMap<>();
            }

            // The head segment is dropped before recursing, so the nested call sees the remaining
            // path with the list and index just resolved.
            keys.remove(0);
            putNestedValue(subMap, keys, it, value, index, false);
        } else if (keys.size() > 1 && object.containsKey(keys.get(0))) {
            Map<String, Object> subMap = (Map<String, Object>) object.get(keys.get(0));
            keys.remove(0);
            putNestedValue(subMap, keys, list, value, 0, true);
        }
    }

    private boolean isKeepInSync() {
        return keepInSync;
    }

    /**
     * Appends one SLA log entry and saves. The entry map is changed in place: the current params
     * are stored under "input" before it is added to a new list that starts with the existing
     * logs. The pause state is set to the transactional flag, and the save is a foreground one, so
     * the loader and saved message appear.
     */
    private void addSlaLog(boolean shouldUploadTransactionalDataOnly, @NonNull Map<String, Object> slaLogsMap) {
        if (instanceState != null) {
            List<Map<String, Object>> slaLogs = new ArrayList<>();
            List<Map<String, Object>> instanceStateSlaLogs = instanceState.getSlaLogs();
            if (instanceStateSlaLogs != null) {
                slaLogs.addAll(instanceStateSlaLogs);
            }
            slaLogsMap.put("input", getParams());
            slaLogs.add(slaLogsMap);
            instanceState.setSlaLogs(slaLogs);
            instanceState.setSlaPaused(shouldUploadTransactionalDataOnly);
            saveInstance(false, "same", keepInSync, null);
        }
    }

    @Override
    public void uploadMedia(Uri uri, String Z_CB_FUNC, int requestCode) {
        if (requestCode == Activity.RESULT_OK && uri != null) {
            String uriString = String.valueOf(uri);
            int index = uriString.lastIndexOf('/');
            // With no '/', index is -1 and the whole string is the segment; a uri ending in '/'
            // gives an empty segment.
            String encodePath = uriString.length() > index + 1 ? uriString.substring(index + 1) : "";
            int dotPos = encodePath.lastIndexOf('.');
            String extension = dotPos >= 0 && encodePath.length() > dotPos + 1 ? encodePath.substring(dotPos) : "";
            Z_CB_FUNC = Z_CB_FUNC.concat(extension);
        }
        // saveMedia runs in every case, with the possibly extended name; onMediaCallback handles
        // its result.
        getDataManager().saveMedia(uri, requestCode, Z_CB_FUNC, data -> onMediaCallback(requestCode, data));
    }

    /**
     * A map holding Z_CB_MEDIA_S3_URL passes that url to the view for the request code. Any other
     * map shows the insert-failed alert on the UI thread and, if Z_CB_MEDIA_LCL_STOR_URL is
     * present, deletes the local file at that uri's path. A null map does nothing.
     */
    private void onMediaCallback(int requestCode, Map<String, Object> responseMap) {
        Timber.d("%s: Callback from Db", TAG);
        if (responseMap != null) {
            if (responseMap.containsKey("Z_CB_MEDIA_S3_URL")) {
                if(getMvpView() != null) {
                    String pathType = responseMap.get("Z_CB_MEDIA_S3_URL").toString();
                    Timber.d("%s: Media Url being set in DC:%s", TAG, pathType);
                    getMvpView().applyUrlValue(pathType, requestCode);
                }
            } else {
                if (getMvpView() != null) {
                    ((Activity) getMvpView()).runOnUiThread(this::showMediaInsertFailed);
                }
                if (responseMap.containsKey("Z_CB_MEDIA_LCL_STOR_URL")) {
                    String pathType = responseMap.get("Z_CB_MEDIA_LCL_STOR_URL").toString();
                    Uri uri = Uri.parse(pathType);
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        file.delete();
                        Timber.d("%s: Media Local file deleted for instance %s:", TAG, pathType);
                    } else
                        Timber.d("%s: Media Local file does not exist %s", TAG, pathType);
                }
            }
        }
    }

    private void showMediaInsertFailed() {
        // The alert needs the view to be an Activity; MEDIA_INSERT_FAILED is the key passed to
        // AlertDialogManager.
        AlertDialogManager.getInstance().showAlert((Activity) getMvpView(), "MEDIA_INSERT_FAILED", null, null, 0);
    }

    @Override
    public void runJsUpdate(Object actionOnClick, String context, int indexOfObject, String jsFlag) {
        ActionOnClickOfButtonModel actionOnClickOfButtonModel = new ActionOnClickOfButtonModel();

        // An empty or invalid string keeps the empty model, not null, so the steps below still run
        // and find no lists.
        if (actionOnClick instanceof String) {
            String actionOnClickString = (String) actionOnClick;
            if (!TextUtils.isEmpty(actionOnClickString) && (CommonUtils.isValidJson(actionOnClickString))) {
                // parseActionOnClick returns null on a Gson error, which reaches the view as null
                // and skips both lists.
                actionOnClickOfButtonModel = parseActionOnClick(actionOnClickString);
            } else {
                Timber.d("%s: Unable to get actionOnClick as the provided string is either null or %s", TAG, "empty or it's not a valid JSON.");
            }
        } else if (actionOnClick instanceof JSONObject) {
            List<BeforeAndAfterUpdateOfButtonModel> beforeAndAfterUpdateOfButtonModelList = new ArrayList<>();
            List<BeforeAndAfterUpdateOfButtonModel> afterBeforeAndAfterUpdateOfButtonModelList = new ArrayList<>();

            // For a JSONObject each of beforeUpdate and afterUpdate may be an array or a single
            // object. Only when both are arrays is the whole object parsed by Gson in one step;
            // otherwise an array is parsed element by element through parseBeforeAfterUpdate and a
            // single object becomes a one-element list through parseBeforeAfterList. Example:
            // beforeUpdate as an object and afterUpdate as an array give a one-element before list
            // and an after list with one model per array element.
            try {
                if (((JSONObject) actionOnClick).has("beforeUpdate")) {
                    if (((JSONObject) actionOnClick).get("beforeUpdate") instanceof JSONArray) {

                        if (((JSONObject) actionOnClick).has("afterUpdate")) {

                            if (((JSONObject) actionOnClick).get("afterUpdate") instanceof JSONArray) {
                                Timber.v("%s: beforeUpdate instance of JSONArray and afterUpdate Instance of JSONArray", TAG);
                                actionOnClickOfButtonModel = parseActionOnClick(actionOnClick.toString());
                            } else if (((JSONObject) actionOnClick).get("afterUpdate") instanceof JSONObject) {
                                Timber.v("%s: beforeUpdate Instance of JSONArray and afterUpdate instance of JSONObject", TAG);
                                actionOnClickOfButtonModel.setAfterUpdate(parseBeforeAfterList(((JSONObject) actionOnClick).get("afterUpdate").toString()));
                                JSONArray jsonArray = ((JSONArray) ((JSONObject) actionOnClick).get("beforeUpdate"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    beforeAndAfterUpdateOfButtonModelList.add(parseBeforeAfterUpdate(jsonArray.getJSONObject(i).toString()));
                                }
                                actionOnClickOfButtonModel.setBeforeUpdate(beforeAndAfterUpdateOfButtonModelList);
                            } else if (((JSONObject) actionOnClick).get("afterUpdate") == null) {
                                Timber.v("%s: beforeUpdate Instance of JSONArray and afterUpdate is null", TAG);
                                JSONArray jsonArray = ((JSONArray) ((JSONObject) actionOnClick).get("beforeUpdate"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    beforeAndAfterUpdateOfButtonModelList.add(parseBeforeAfterUpdate(jsonArray.getJSONObject(i).toString()));
                                }
                                actionOnClickOfButtonModel.setBeforeUpdate(beforeAndAfterUpdateOfButtonModelList);
                            }
                        } else {
                            Timber.v("%s: actionOnClick does not have key afterUpdate", TAG);
                            JSONArray jsonArray = ((JSONArray) ((JSONObject) actionOnClick).get("beforeUpdate"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                beforeAndAfterUpdateOfButtonModelList.add(parseBeforeAfterUpdate(jsonArray.getJSONObject(i).toString()));
                            }
                            actionOnClickOfButtonModel.setBeforeUpdate(beforeAndAfterUpdateOfButtonModelList);
                        }
                    } else if (((JSONObject) actionOnClick).get("beforeUpdate") instanceof JSONObject) {
                        Timber.d("beforeUpdate instance of JSONObject ");

                        // A single beforeUpdate object is stored first, whatever afterUpdate turns
                        // out to be.
                        actionOnClickOfButtonModel.setBeforeUpdate(parseBeforeAfterList(((JSONObject) actionOnClick).get("beforeUpdate").toString()));

                        if (((JSONObject) actionOnClick).has("afterUpdate")) {

                            if (((JSONObject) actionOnClick).get("afterUpdate") instanceof JSONObject) {
                                Timber.v("%s: beforeUpdate instance of JSONObject and afterUpdate Instance of JSONObject", TAG);
                                actionOnClickOfButtonModel.setAfterUpdate(parseBeforeAfterList(((JSONObject) actionOnClick).get("afterUpdate").toString()));
                            } else if (((JSONObject) actionOnClick).get("afterUpdate") instanceof JSONArray) {
                                Timber.v("%s: beforeUpdate instance of JSONObject afterUpdate Instance of JSONArray", TAG);
                                JSONArray jsonArray = ((JSONArray) ((JSONObject) actionOnClick).get("afterUpdate"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    afterBeforeAndAfterUpdateOfButtonModelList.add(parseBeforeAfterUpdate(jsonArray.getJSONObject(i).toString()));
                                }
                                actionOnClickOfButtonModel.setAfterUpdate(afterBeforeAndAfterUpdateOfButtonModelList);
                            } else {
                                // An afterUpdate of any other type leaves only the before list
                                // set.
                                Timber.v("%s: beforeUpdate instance of JSONObject and afterUpdate is null", TAG);
                            }
                        }
                    } else {
                        Timber.v("%s: beforeUpdate is not a JSONArray or JSONObject", TAG);
                    }
                } else {
                    Timber.v("%s: actionOnClick does not have beforeUpdate", TAG);
                    if (((JSONObject) actionOnClick).has("afterUpdate")) {

                        if (((JSONObject) actionOnClick).get("afterUpdate") instanceof JSONObject) {
                            Timber.v("%s: afterUpdate Instance of JSONObject", TAG);
                            actionOnClickOfButtonModel.setAfterUpdate(parseBeforeAfterList(((JSONObject) actionOnClick).get("afterUpdate").toString()));
                        } else if (((JSONObject) actionOnClick).get("afterUpdate") instanceof JSONArray) {
                            Timber.v("%s: afterUpdate Instance of JSONArray", TAG);
                            JSONArray jsonArray = ((JSONArray) ((JSONObject) actionOnClick).get("afterUpdate"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                afterBeforeAndAfterUpdateOfButtonModelList.add(parseBeforeAfterUpdate(jsonArray.getJSONObject(i).toString()));
                            }
                            actionOnClickOfButtonModel.setAfterUpdate(afterBeforeAndAfterUpdateOfButtonModelList);
                        }
                    } else {
                        Timber.v("%s: actionOnClick does not have beforeUpdate and afterUpdate", TAG);
                    }
                }
            } catch (JSONException e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Exception while extracting actionOnClick ", e).handle();
            }

        } else {
            Timber.d("%s: Unable to get actionOnClick as the object is not an instance of %s", TAG, "String or JSONObject.");
        }
        // The view receives the model before any script runs, including a null model from a failed
        // parse.
        if (getMvpView() != null)
            getMvpView().showButtonAction(actionOnClickOfButtonModel);

        if (actionOnClickOfButtonModel != null) {
            if (jsFlag.equalsIgnoreCase("beforeJsUpdate")) {
                if (actionOnClickOfButtonModel.getBeforeUpdate() != null) {
                    // Only the selected list is wrapped in a new model for handleButtonClick.
                    handleButtonClick(new ActionOnClickOfButtonModel(actionOnClickOfButtonModel.getBeforeUpdate()), context, indexOfObject);
                } else Timber.v("%s: actionOnClickOfButtonModel.getBeforeUpdate() is null", TAG);
            } else if (jsFlag.equalsIgnoreCase("afterJsUpdate")) {
                if (actionOnClickOfButtonModel.getAfterUpdate() != null) {
                    handleButtonClick(new ActionOnClickOfButtonModel(actionOnClickOfButtonModel.getAfterUpdate()), context, indexOfObject);
                } else Timber.v("%s: actionOnClickOfButtonModel.getAfterUpdate() is null", TAG);
            }
        } else Timber.v("%s: actionOnClickOfButtonModel is null", TAG);
    }

    /**
     * Parses the whole button action with a new Gson instance; null input and any parse exception
     * both yield null, the latter after an error report.
     */
    private ActionOnClickOfButtonModel parseActionOnClick(String actionOnClickOfButton) {
        if (actionOnClickOfButton != null) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(actionOnClickOfButton, ActionOnClickOfButtonModel.class);
            } catch (Exception e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error while converting JSON data to model for ActionOnClickOfButtonModel.", e).handle();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same contract as parseActionOnClick for a single before or after entry: null input or a
     * parse failure gives null.
     */
    private BeforeAndAfterUpdateOfButtonModel parseBeforeAfterUpdate(String beforeAndAfterUpdateOfButton) {
        if (beforeAndAfterUpdateOfButton != null) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(beforeAndAfterUpdateOfButton, BeforeAndAfterUpdateOfButtonModel.class);
            } catch (Exception e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error while converting JSON data to model for ActionOnClickOfButtonModel.", e).handle();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Always returns a one-element list; the element is null when parsing fails, so callers may
     * get [null].
     */
    private List<BeforeAndAfterUpdateOfButtonModel> parseBeforeAfterList(String beforeAndAfterUpdateOfButton) {
        List<BeforeAndAfterUpdateOfButtonModel> list = new ArrayList<>();
        list.add(parseBeforeAfterUpdate(beforeAndAfterUpdateOfButton));
        return list;
    }

    @Override
    public void startWorkflowWithDefaults(String processId, boolean skipStartPage, boolean isRollCall) {
        rollCall = isRollCall;
        RemoteProcessManager.getInstance().startWorkflowWithDefaults(processId, skipStartPage, startWorkflowCallback);

    }

    @Override
    public void handleButtonClick(ActionOnClickOfButtonModel actionOnClickOfButton, String dataContextKey, int index) {
        if (actionOnClickOfButton != null) {
            if (actionOnClickOfButton.getBeforeUpdate() != null) {
                for (int i = 0; i < actionOnClickOfButton.getBeforeUpdate().size(); i++) {
                    if (actionOnClickOfButton.getBeforeUpdate().get(i).getUpdateKeys() != null &&
                            !actionOnClickOfButton.getBeforeUpdate().get(i).getUpdateKeys().isEmpty() &&
                            !TextUtils.isEmpty(actionOnClickOfButton.getBeforeUpdate().get(i).getJslib())) {
                        String js = actionOnClickOfButton.getBeforeUpdate().get(i).getJslib();

                        String context = dataContextKey;
                        if (context != null) {
                            // Example: dataContextKey "rows" with index 2 becomes "rows[2]", so a
                            // key "subContext.qty" turns into "rows[2].qty"; "rows[0]" is used as
                            // given. A null key leaves script and keys unchanged.
                            if (!context.contains("[") && !context.contains("]")) {
                                context = context + "[" + index + "]";
                            }
                        }

                        if (js != null && context != null) {
                            js = js.replace("subContext", context);
                        }

                        Object JsResult = evaluateJsValue(js);
                        Timber.v("%s: getBeforeUpdate jsLib returns result: %s", TAG, JsResult);
                        for (String key : actionOnClickOfButton.getBeforeUpdate().get(i).getUpdateKeys()) {
                            if (key != null && context != null) {
                                key = key.replace("subContext", context);
                            }
                            Timber.d("%s : updating or adding value to datacontext %s : %s", TAG, key, JsResult);
                            updateDataContextValue(key, JsResult);
                        }

                    } else
                        Timber.v("%s: actionOnClickOfButtonModel.getBeforeUpdate() is null or .getUpdateKeys()%s", TAG, " or .get Js lib() is null or empty");
                }
            }

            if (actionOnClickOfButton.getAfterUpdate() != null) {
                for (int i = 0; i < actionOnClickOfButton.getAfterUpdate().size(); i++) {
                    if (actionOnClickOfButton.getAfterUpdate().get(i).getUpdateKeys() != null
                            && !actionOnClickOfButton.getAfterUpdate().get(i).getUpdateKeys().isEmpty()
                    ) {
                        String js = actionOnClickOfButton.getAfterUpdate().get(i).getJslib();

                        // The after-update script is passed as stored, without the subContext
                        // replacement used for before entries.
                        Object JsResult = evaluateJsValue(js);
                        Timber.v("%s: getAfterUpdate jsLib returns result: %s", TAG, JsResult);
                        for (String key : actionOnClickOfButton.getAfterUpdate().get(i).getUpdateKeys()) {
                            Timber.d("%s : updating or adding js value to datacontext %s : %s", TAG, key, JsResult);
                            updateDataContextValue(key, JsResult);
                        }

                    } else
                        Timber.v("%s: actionOnClickOfButtonModel.getAfterUpdate() is null or .getUpdateKeys()%s", TAG, " or .get Js lib() is null or empty");
                }
            }
        } else Timber.v("%s: actionOnClickOfButtonModel is null", TAG);

    }

    private void startDataSyncing(boolean shouldUploadTransactionalDataOnly) {
        // Starts SyncManager only while the network is connected, passing the flag on as its
        // transactional-only argument; without a connection nothing is started here.
        Timber.v("%s: in startDataSyncingImmediately() shouldUploadTransactionalDataOnly:%b", TAG, shouldUploadTransactionalDataOnly);
        if (CommonUtils.isNetworkConnected())
            SyncManager.startSync(shouldUploadTransactionalDataOnly);
    }

    @Override
    public boolean isSubmitting() {
        return submitting;
    }

    /**
     * Hands the state's process id and instance id to the data manager's release methods;
     * restoreCallback calls this before rebuilding the contexts.
     */
    private void releaseInstanceIds() {
        getDataManager().releaseProcessId(instanceState.getProcessId());
        getDataManager().releaseInstanceId(instanceState.getId());
    }

    // Writes the value into the task card fields and, where the key path resolves, into the data context.
    private void updateDataContextValue(String valueKey, Object value) {
        // Path forms handled below, by example: "total" goes straight into params; "items[0].qty"
        // updates the map at index 0 of params' items list through putNestedValue; "header.title"
        // updates an existing header entry of AppDataManager's data-context values;
        // "header.lines[1].qty" updates the indexed list inside that entry. Other shapes are only
        // logged, and exceptions are reported, not thrown.
        Timber.d("%s: valueKey for updateValueOnlyButDoNotAddNewKeyToDataContext(): %s : %s", TAG, valueKey, value);
        // The task card display value is set first, even when the key is empty or matches no
        // branch below.
        ExpressionEvaluator.setDisplayValue(getDataManager().getInstanceList(), valueKey, value);
        Timber.d("%s : Task card fields : updateOrAddValueToDataContext : %s ", TAG, new Gson().toJson(getDataManager().getTaskCardFields()));
        if (!TextUtils.isEmpty(valueKey)) {
            // Split on literal dots into a LinkedList, because putNestedValue removes segments
            // from the front.
            List<String> keys = new LinkedList<>(Arrays.asList(valueKey.split("\\.")));
            try {
                if (keys.size() <= 1) {
                    getParams().put(valueKey, value);
                } else if (keys.get(0).contains("[")) {
                    String key = keys.get(0).substring(0, keys.get(0).indexOf("["));
                    int index = Integer.parseInt(keys.get(0).substring(keys.get(0).indexOf('[') + 1, keys.get(0).indexOf("]")));
                    List<Map<String, Object>> emptyList = new ArrayList<>();
                    // A missing or non-list entry starts from an empty list, which is then stored
                    // under the key.
                    List<Map<String, Object>> it = getParams().get(key) != null && getParams().get(key) instanceof List
                            ? (List<Map<String, Object>>) getParams().get(key) : emptyList;
                    // A missing index gives a new map, which putNestedValue then adds to the list.
                    Map<String, Object> subMap = index < it.size() ? it.get(index) : new HashMap<String, Object>();
                    keys.remove(0);
                    putNestedValue(subMap, keys, it, value, index, false);
                    // This stores the outermost list, which putNestedValue has updated in place.
                    getParams().put(key, it);
                } else if (keys.size() == 2 && AppDataManager.getInstance().getDataContextValues().get(keys.get(0)) != null) {
                    Map<String, Object> dataContextData = new HashMap<>();
                    if (AppDataManager.getInstance().getDataContextValues().get(keys.get(0)) instanceof String) {
                        String dataContextStr = (String) AppDataManager.getInstance().getDataContextValues().get(keys.get(0));
                        dataContextData = new Gson().fromJson(dataContextStr, new HashMap().getClass());
                    } else if (AppDataManager.getInstance().getDataContextValues().get(keys.get(0)) instanceof Map) {
                        dataContextData = (Map<String, Object>) AppDataManager.getInstance().getDataContextValues().get(keys.get(0));
                    }
                    dataContextData.put(keys.get(1), value);
                    ((Map) AppDataManager.getInstance().getDataContextValues()).put(keys.get(0), dataContextData);
                } else if (keys.size() == 3 && AppDataManager.getInstance().getDataContextValues().get(keys.get(0)) != null) {
                    Map<String, Object> dataContextData = new HashMap<>();
                    if (AppDataManager.getInstance().getDataContextValues().get(keys.get(0)) instanceof String) {
                        String dataContextStr = (String) AppDataManager.getInstance().getDataContextValues().get(keys.get(0));
                        dataContextData = new Gson().fromJson(dataContextStr, new HashMap().getClass());
                    } else if (AppDataManager.getInstance().getDataContextValues().get(keys.get(0)) instanceof Map) {
                        dataContextData = (Map<String, Object>) AppDataManager.getInstance().getDataContextValues().get(keys.get(0));
                    }
                    // The middle segment must be indexed, as in lines[1]; otherwise the entry is
                    // stored back unchanged. The last segment becomes a single-key path for
                    // putNestedValue.
                    if (keys.get(1).contains("[")) {
                        String key = keys.get(1).substring(0, keys.get(1).indexOf("["));
                        int index = Integer.parseInt(keys.get(1).substring(keys.get(1).indexOf('[') + 1, keys.get(1).indexOf("]")));
                        List<Map<String, Object>> emptyList = new ArrayList<>();
                        List<Map<String, Object>> it = dataContextData.get(key) != null && dataContextData.get(key) instanceof List
                                ? (List<Map<String, Object>>) dataContextData.get(key) : emptyList;
                        putNestedValue(index < it.size() ? it.get(index) : new HashMap<String, Object>(),
                                new ArrayList<>(Collections.singleton(keys.get(2))), it, value, index, false);
                        dataContextData.put(key, it);
                    }
                    ((Map) AppDataManager.getInstance().getDataContextValues()).put(keys.get(0), dataContextData);
                } else {
                    Timber.d("%s : Not updated value in data context : %s : %s ", TAG, valueKey, value);
                }
            } catch (Exception e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error while updateValueOnlyButDoNotAddNewKeyToDataContext().", e).handle();
            }
        }
    }

    @Override
    public void startNewWorkflow(String processId, String mainTitle, String subTitle, String plannedStartTime, String estimatedDurationInHours, boolean isCancelable) {
        if(getMvpView() != null)
            getMvpView().showNetworkCheckProgress();

        CommonUtils.checkNetworkStatus((networkStatusEnum) ->
                handleNetworkForAction(processId, mainTitle, subTitle, plannedStartTime, estimatedDurationInHours, isCancelable, networkStatusEnum));
    }

    @Override
    public void runMultiActions(boolean shouldUploadTransactionalDataOnly, Object actionOnClick) {
        if (actionOnClick instanceof JSONArray) {
            if (actionOnClick != null && ((JSONArray) actionOnClick).length() > 0)
                try {
                    multiActions = actionOnClick;
                    // The head is cast to String and used as a key of the form data; that entry is
                    // re-read as JSON so its fields can be checked with JSONObject.
                    String action = (String) ((JSONArray) actionOnClick).get(0);
                    String definition = new Gson().toJson(getMvpView().getFormData().get(action));

                    JSONObject actionObj = new JSONObject(definition);
                    String actionType;
                    // A definition without a type, or with an empty one, is skipped and the next
                    // action runs.
                    if (actionObj.has("type") && !TextUtils.isEmpty((String) actionObj.get("type"))) {
                        actionType = (String) actionObj.get("type");
                        Timber.d("%s : Multiaction : action type is : %s", TAG, actionType);
                        switch (actionType) {
                            case "beforeJsUpdate":
                                runJsUpdate(actionObj, null, 0, "beforeJsUpdate");
                                Timber.d("%s : Multiaction : handling next action after beforeJsUpdate ", TAG);
                                nextMultiAction();
                                break;
                            case "afterJsUpdate":
                                runJsUpdate(actionObj, null, 0, "afterJsUpdate");
                                Timber.d("%s : Multiaction : handling next action after afterJsUpdate ", TAG);
                                nextMultiAction();
                                break;
                            case "api":
                                // The sender fires after the child instance is stored, whether
                                // that succeeded or not, so the chain continues in both cases.
                                handleApiAction(actionObj, new DataSender() {
                                    @Override
                                    public void sendData(Map<String, Object> map) {
                                        Timber.d("%s : Multiaction : handling next action after api", TAG);
                                        nextMultiAction();
                                    }
                                });
                                break;
                            case "navigation":
                                // When a page is opened, the remaining actions stay in
                                // multiActions and are not run by this method.
                                handleNavigationAction(actionObj);
                                break;
                            case "close":
                                // A close action saves in the foreground with navType "same" and
                                // runs no further action.
                                saveInstance(false, "same", false, new DataSender() {
                                    @Override
                                    public void sendData(Map<String, Object> map) {
                                        Timber.d("%s : Multiaction : task saved successfully", TAG);
                                    }
                                });
                                break;
                            // An unknown type runs no next action, so the chain stops here.
                            default:
                                Timber.d("%s : Multiaction : no matching action types : %s", TAG, actionType);
                        }
                    } else {
                        Timber.d("%s : Multiaction : actionType not specified for the action, so handling the next action", TAG);
                        nextMultiAction();
                    }
                } catch (JSONException e) {
                    new ErrorReporter(TAG, "APP_EXCEPTION", "Error while handling multiactions", e).handle();
                }
            else if (multiActions != null && ((JSONArray) multiActions).length() == 0) {
                Timber.d("%s : Multiaction : actionOnClick length is 0 , refreshing the page ", TAG);
                getMvpView().setRefreshing(true);
            }
        } else
            Timber.d("%s : Multiaction : actionOnClick is not instance of JSONArray", TAG);
    }

    /**
     * Removes the finished head and re-enters runMultiActions with the array; synchronous actions
     * therefore nest one call per action.
     */
    private void nextMultiAction() {
        ((JSONArray) multiActions).remove(0);
        runMultiActions(isAsync, multiActions);
    }

    /**
     * Queues an api action as a child instance of the current one. With both url and apiObject
     * present, apiObject is converted to a map and back into a fresh JSONObject, a child id is
     * built from the current instance id, an underscore and the current time in milliseconds, and
     * addChildInstance stores it. Success starts a sync; success and failure both call
     * responseMap. Without url or apiObject the next action runs directly and responseMap is never
     * called.
     */
    private void handleApiAction(JSONObject apiAction, DataSender responseMap) throws JSONException {
        String url = null;
        JSONObject apiObject = null;
        String title = null;

        if (apiAction.has("url")) {
            // url and title must be strings in the definition; the casts assume it.
            url = (String) apiAction.get("url");
        } else
            Timber.d("%s : Multiaction : url not specified for the api action", TAG);

        if (apiAction.has("apiObject")) {
            if (apiAction.get("apiObject") instanceof JSONObject) {
                apiObject = apiAction.getJSONObject("apiObject");
            } else
                Timber.d("%s : Multiaction : apiObject is not instanceof JSONObject", TAG);
        } else
            Timber.d("%s : Multiaction : apiObject is not specified for the api action", TAG);

        if (apiAction.has("title")) {
            title = (String) apiAction.get("title");
        } else
            Timber.d("%s : Multiaction : title is not specified for the api action", TAG);


        if (!TextUtils.isEmpty(url) && apiObject != null) {
            Map<String, Object> apiObjectMap = JsonUtils.toMap(apiObject);
            String apiObjectMapString = new Gson().toJson(apiObjectMap);

            JSONObject apiObject2 = new JSONObject(apiObjectMapString);
            String currentInstanceId = getInstanceState().getId();
            String childInstanceId = currentInstanceId + "_" + Calendar.getInstance().getTimeInMillis();

            getDataManager().addChildInstance(childInstanceId, currentInstanceId, url, apiObject2, title, new Callback<Object>() {
                @Override
                public void onSuccess(Result<Object> result) {
                    Timber.d("%s : Multiaction : successfully added child instance %s to DB ", TAG, childInstanceId);
                    // The sync starts with the transactional-only flag false and with no network
                    // check in this method.
                    SyncManager.startSync(false);
                    if (responseMap != null)
                        responseMap.sendData(null);
                }

                @Override
                public void onError(@Nullable String message, @Nullable Throwable error) {
                    Timber.e("%s : Multiaction : error adding child instance %s to DB ", TAG, childInstanceId);
                    if (responseMap != null)
                        responseMap.sendData(null);
                }
            });
        } else {
            Timber.d("%s : Multiaction : either url or apiObject is null, handling the next action", TAG);
            nextMultiAction();
        }
    }

    /**
     * Reads pageId from the action, evaluates it when it is an ExpressionEvaluator directive, then
     * saves in the background with navType "forward" and opens the page with the transactional
     * flag set. A missing or empty page id, before or after evaluation, moves on to the next
     * action instead.
     */
    private void handleNavigationAction(JSONObject context) throws JSONException {
        String nextPageId = null;

        if (context instanceof JSONObject) {
            if (context.has("pageId") && !TextUtils.isEmpty((String) context.get("pageId"))) {
                nextPageId = (String) context.get("pageId");

                if (ExpressionEvaluator.isDirective(nextPageId)) {
                    nextPageId = (String) ExpressionEvaluator.evaluateDirective(nextPageId);
                }

                Timber.d("%s : Multiaction : nextPageId : %s", TAG, nextPageId);

                if (!TextUtils.isEmpty(nextPageId)) {
                    saveInstance(true, "forward", false, null);
                    openPageFlag = true;
                    openPage(nextPageId, true);
                } else {
                    Timber.d("%s : Multiaction : nextPageId is null or empty", TAG);
                    nextMultiAction();
                }

            } else {
                Timber.d("%s : Multiaction : action definition does not have pageId or pageId is null or empty", TAG);
                nextMultiAction();
            }
        }
    }

    @Override
    public void resumeWorkflowInstance(boolean shouldUploadTransactionalDataOnly, boolean keepInSync) {
        // Stored so the later submit steps and nextMultiAction reuse the same flag.
        isAsync = shouldUploadTransactionalDataOnly;
        if (TextUtils.isEmpty(instanceState.getResumeKey()) && getDataManager().getCurrentInstanceState() != null) {
            instanceState = getDataManager().getCurrentInstanceState();
        }
        try {
            // Example: a page opened at time T and a call at T + 400 ms returns here without doing
            // anything, which drops a repeated tap.
            if ((Calendar.getInstance().getTimeInMillis() - instanceState.getLastPageChangeTime()) < 1000)
                return;

            if (instanceState.isSubmitted()) {

                if(getMvpView() != null)
                    getMvpView().setBusy(shouldUploadTransactionalDataOnly);

                if (shouldUploadTransactionalDataOnly)
                    submitWorkflowAsync(true);
                else {
                    submitAndFinish();
                }
            } else {

                // Example: start time 100 s, now 160 s and 30 s already spent give 90 s spent, and
                // the start time moves to 160 so the next interval begins now.
                instanceState.setActualTimeSpentInSeconds(instanceState.getActualTimeSpentInSeconds()
                        + ((Calendar.getInstance().getTimeInMillis() / 1000) - instanceState.getStartTimeInSeconds()));
                instanceState.setStartTimeInSeconds(Calendar.getInstance().getTimeInMillis() / 1000);

                Object nextPageId = getNavListEntry(instanceState.getCurrentPage());
                // A null or empty next page marks the last page, so the instance is submitted
                // instead.
                if (TextUtils.isEmpty((String) nextPageId)) {
                    if(getMvpView() != null)
                        getMvpView().showLoading();
                    // Clearing syncing lets submitSlaLog(Boolean) show the uploading state when
                    // media is still pending.
                    syncing = false;
                    submitCurrentInstance();
                } else {
                    saveInstance(true, "forward", keepInSync, null);
                    Timber.d("%s: Opening page %s from TaskBasePresenter-resumeWorkflowInstance", TAG, (String) nextPageId);
                    openPageFlag = true;
                    openPage((String) nextPageId, false);
                }


            }
        } catch (NullPointerException ne) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while resuming workflow instance.", ne).handle();
        }
    }

    /**
     * Looks up the next page for pageId in the nav list. A plain entry is returned as it is; a
     * pageContext directive is evaluated against the context data; a js directive is run and its
     * result's string form returned. A page with no entry, a null nav list, an unknown directive
     * type or a JSONException gives null.
     */
    private Object getNavListEntry(String pageId) {
        if (instanceState.getNavList() != null && instanceState.getNavList().containsKey(pageId)) {
            String navEntry = (String) instanceState.getNavList().get(pageId);
            if (!ExpressionEvaluator.isDirective(navEntry)) {
                return navEntry;
            }
            String directiveType = ExpressionEvaluator.getDirectiveType(navEntry);
            String directiveValue = ExpressionEvaluator.getDirectivePath(navEntry);
            switch (directiveType) {
                case "pageContext":
                    try {
                        return ExpressionEvaluator.evaluateContextData(directiveValue);
                    } catch (JSONException e) {
                        new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while getting nav list entry.", e).handle();
                        return null;
                    }
                case "js":
                    return evaluateJsValue(directiveValue).toString();
                default:
                    break;
            }
        }
        return null;
    }

    // Numbers, JSON values, lists and maps are returned as they are; anything else as its string form.
    private Object evaluateJsValue(String js) {
        // Of numeric results only Double passes through unchanged; other non-container results,
        // such as a Boolean true, come back as their string form like "true". A null result stays
        // null.
        Object result = ExpressionEvaluator.evaluateJavaScript(js);
        if (result != null) {
            return !(result instanceof Double) && !(result instanceof JSONObject) && !(result instanceof JSONArray)
                    && !(result instanceof List) && !(result instanceof Map) ? result.toString() : result;
        }
        return null;
    }

    /**
     * Reloads the stored state when needed, then hands over to submitSlaLog, which prepares the
     * instance and picks the online or async submit path.
     */
    private void submitCurrentInstance() {
        if (TextUtils.isEmpty(instanceState.getResumeKey()) && getDataManager().getCurrentInstanceState() != null) {
            instanceState = getDataManager().getCurrentInstanceState();
        }
        submitSlaLog();
    }

    /**
     * A background save (syncing true) posts at once without a network check; a foreground save
     * shows the network-check progress first and lets handleNetworkForSubmit decide.
     */
    private void submitInstanceInternal() {
        if (syncing) {
            submitWorkflow();
        } else {
            if(getMvpView() != null)
                getMvpView().showNetworkCheckProgress();
            CommonUtils.checkNetworkStatus((networkStatusEnum) ->
                    handleNetworkForSubmit(networkStatusEnum));

        }


    }

    /**
     * Only GOOD posts the instance; POOR and NO_INTERNET close the loader, show a message and post
     * nothing.
     */
    private void handleNetworkForSubmit(NetworkStatusEnum status) {
        switch (status) {
            case GOOD:
                if(getMvpView() != null) {
                    getMvpView().showLoading();
                }
                submitWorkflow();
                break;
            case POOR:
                if(getMvpView() != null) {
                    getMvpView().dismissLoading();
                    getMvpView().showPoorNetworkMessage();
                }
                break;
            case NO_INTERNET:
                if(getMvpView() != null) {
                    getMvpView().dismissLoading();
                    getMvpView().showNoInternetMessage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the instance to the server with its page, stack, params, timing and recver. Duration
     * example: 5400 seconds spent is sent as "1.5000" hours; the end time is the current UTC time.
     * submitCallback handles the reply.
     */
    private void submitWorkflow() {
        Map<String, Object> params = new HashMap<>();
        params.put("processId", instanceState.getProcessId());
        params.put("instanceId", instanceState.getId());
        params.put("actualStartTime", instanceState.getActualStartTime());
        params.put("actualDurationInHours", hoursFormat.format(instanceState.getActualTimeSpentInSeconds() / 3600.0));
        params.put("actualEndTime", DateTimeUtils.nowUtcWithMillis());
        params.put("pageID", instanceState.getCurrentPage());
        params.put("dataCtx", getParams());
        params.put("resumeKey", instanceState.getResumeKey());
        params.put("pageStack", instanceState.getPageStack());
        params.put("recver", instanceState.getRecver());
        params.put("pageNavigationType", navigationType);
        RemoteProcessManager.getInstance().saveWorkflowInstance(instanceState.getId(), params, instanceState.getSlaLogs(), false, submitCallback);
        // The clock restarts right after the request is sent, so the next saveInstance counts only
        // time after this submit.
        instanceState.setStartTimeInSeconds(Calendar.getInstance().getTimeInMillis() / 1000);
    }

    /**
     * Prepares the instance for submit, then chooses a path. An online-only instance in a
     * non-async flow keeps a local submitted copy and goes online through submitOnline when
     * connected, or shows the no-internet message when not. Example: offline allowed false and
     * isAsync false take the online path; either flag true takes submitWorkflowAsync(false).
     */
    private void submitSlaLog() {
        getDataManager().prepareInstanceForSubmit(instanceState.getId(), null);
        if (!instanceState.isOfflineAllowed() && !isAsync) {
            getDataManager().saveSubmittedInstance(instanceState, null);
            if (CommonUtils.isNetworkConnected()) {
                if(getMvpView() != null)
                    getMvpView().setBusy(isAsync);

                submitOnline();
            } else {
                getMvpView().hideLoading();
                getMvpView().showNoInternetMessage();
            }
        } else {

            if(getMvpView() != null)
                getMvpView().setBusy(isAsync);

            submitWorkflowAsync(false);
        }
    }

    /**
     * With media still pending and no background save running, the view shows the uploading state,
     * submitting is set and no resume request is sent yet. Otherwise, including a null isPending,
     * the resume request is built from the instance state and params, and resumeWorkflowCallback
     * handles the reply.
     */
    private void submitSlaLog(Boolean isPending) {
        if (isPending != null && isPending && !syncing) {
            if (getMvpView() != null) {
                getMvpView().showUploadingState();
                getMvpView().showToast(getDataManager().getLocalizedString("uploadingMedia"));
            }
            submitting = true;
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("id", instanceState.getId());
            params.put("resumeKey", instanceState.getResumeKey());
            params.put("currentPageId", instanceState.getCurrentPage());
            params.put("pageStack", instanceState.getPageStack());
            params.put("actualStartTime", instanceState.getActualStartTime());
            params.put("actualEndTime", DateTimeUtils.nowUtcWithMillis());
            params.put("actualDurationInHours", hoursFormat.format(instanceState.getActualTimeSpentInSeconds() / 3600.0));
            params.put("inputVar", getParams()); // the last page's answers go with the resume, as the sync's resume sends a task's

            RemoteProcessManager.getInstance().resumeWorkflow(params, instanceState.getSlaLogs(), false, resumeWorkflowCallback);
        }
    }

    /**
     * The "is_pending" entry is cast to Boolean and may be null. submitting is cleared before the
     * decision, and the next step runs on the UI thread only while a view is attached, so without
     * a view nothing is sent.
     */
    private void handleSlaPendingResult(Map<String, Object> responseMap) {
        Boolean isPending = (Boolean) responseMap.get("is_pending");
        submitting = false;
        if (getMvpView() != null)
            ((Activity) getMvpView()).runOnUiThread(() -> submitSlaLog(isPending));
    }

    /**
     * Shows the network-check progress; handleNetworkForSla continues once the status is known.
     */
    private void submitOnline() {
        if(getMvpView() != null)
            getMvpView().showNetworkCheckProgress();

        CommonUtils.checkNetworkStatus((networkStatusEnum) ->
                handleNetworkForSla(networkStatusEnum));
    }

    /**
     * GOOD checks the instance for pending media and continues in handleSlaPendingResult. POOR
     * shows a message and submits nothing. NO_INTERNET falls back to the async submit, but only
     * while a view is attached.
     */
    private void handleNetworkForSla(NetworkStatusEnum status) {
        switch (status) {
            case GOOD:
                if(getMvpView() != null) {
                    getMvpView().showLoading();
                }
                getDataManager().checkPendingMedia(instanceState.getId(), null, this::handleSlaPendingResult);
                break;
            case POOR:
                if(getMvpView() != null) {
                    getMvpView().dismissLoading();
                    getMvpView().showPoorNetworkMessage();
                }
                break;
            case NO_INTERNET:
                if(getMvpView() != null) {
                    getMvpView().dismissLoading();
                    submitWorkflowAsync(false);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Marks the instance submitted and saves it locally with the "resume" action, so a later
     * resumeWorkflowInstance sees it as submitted, then shows the async success message and starts
     * a sync when the network is connected. isNetworkBad is passed on as the transactional-only
     * flag of that sync.
     */
    private void submitWorkflowAsync(boolean isNetworkBad) {
        instanceState.setSubmitted(true);
        getDataManager().saveInstance(instanceState, "resume", "forward", null);

        if(getMvpView() != null) {
            getMvpView().hideLoading();
            getMvpView().showEmpty();
            getMvpView().showSuccessMessage(getDataManager().getLocalizedString("submittedSuccessfullyInAsync"));
        }
        startDataSyncing(isNetworkBad);
    }

    @Override
    public void saveInstance(boolean syncing, String navType, boolean keepInSync, DataSender callback) {

        // Without a state the screen is closed; this requires the view to be an Activity.
        if (instanceState == null) {
            ((Activity) getMvpView()).finish();
            return;
        }

        if (TextUtils.isEmpty(instanceState.getResumeKey()) && getDataManager().getCurrentInstanceState() != null) {
            instanceState = getDataManager().getCurrentInstanceState();
        }
        this.syncing = syncing;
        this.keepInSync = keepInSync;
        this.pendingCallback = callback;
        // Example: start 200 s, now 230 s and 50 s spent give 80 s; the start time stays 200 here.
        instanceState.setActualTimeSpentInSeconds(instanceState.getActualTimeSpentInSeconds()
                + ((Calendar.getInstance().getTimeInMillis() / 1000) - instanceState.getStartTimeInSeconds()));

        if(!this.syncing && getMvpView() != null) {
            getMvpView().showLoading();
        }
        this.navigationType = navType;
        Timber.d("%s : Instance : adding to DB", TAG);
        // The "save" action and navType go to the data manager; saveCallback continues with the
        // server decision.
        getDataManager().saveInstance(instanceState, "save", navType, saveCallback);
    }

    /**
     * GOOD shows the loader and waits for checkPendingSync before sending the start request; POOR
     * and NO_INTERNET close the loader and show a message.
     */
    private void handleNetworkForAction(String processId, String mainTitle, String subTitle, String plannedStartTime, String estimatedDurationInHours, boolean isCancelable, NetworkStatusEnum status) {
        switch (status) {
            case GOOD:
                getMvpView().showLoading();
                getDataManager().checkPendingSync(1, data -> sendWorkflowRequest(processId, mainTitle, subTitle, plannedStartTime, estimatedDurationInHours, isCancelable, data));
                break;
            case POOR:
                getMvpView().dismissLoading();
                getMvpView().showPoorNetworkMessage();
                break;
            case NO_INTERNET:
                getMvpView().dismissLoading();
                getMvpView().showNoInternetMessage();
                break;
            default:
                break;
        }
    }

    /**
     * The pending-sync data is not used.
     */
    private void sendWorkflowRequest(String processId, String mainTitle, String subTitle, String plannedStartTime, String estimatedDurationInHours, boolean isCancelable, Map<String, Object> data) {
        // The flag stays set until a start or resume failure clears it.
        mediaInProgress = true;
        RemoteProcessManager.getInstance().startNewWorkflow(processId, mainTitle, subTitle, plannedStartTime, estimatedDurationInHours, isCancelable, startWorkflowCallback);
    }

    @Override
    public String getTaskName() {
        return getDataManager().getTaskName();
    }

    @Override
    public String getLanguage() {
        return getDataManager().getLanguage();
    }

    @Override
    public void clearCurrentInstanceState() {
        getDataManager().setCurrentInstanceState(null);
    }

    @Override
    public void reloadInstanceState() {
        if (getDataManager().getCurrentInstanceState() != null) {
            instanceState = getDataManager().getCurrentInstanceState();

        }
    }

    @Override
    public File getMediaFile(String url) {
        return getDataManager().getMediaFile(url, 0, false);
    }

    @Override
    public File getTempFile(String url) {
        return getDataManager().getTempFile(url);
    }

    @Override
    public File getCacheFile(String url) {
        return getDataManager().getCacheFile(url);
    }

    @Override
    public File getThumbnailFile(String url) {
        return getDataManager().getThumbnailFile(url);
    }

    @Override
    public void fetchReferenceData(String itemKey, int itemIndex) {
        getMvpView().showMessage(getLocalizedString("updatingTask"));
        RemoteSyncManager.getInstance().fetchReferenceData(itemKey, itemIndex, new ApiCallback<ReferenceDataResponse>() {
            @Override
            public void onSuccess(ReferenceDataResponse data) {
                if(getMvpView() != null) {
                    getMvpView().hideNetworkCheckProgress();
                    getMvpView().showTaskUpdateState(false, 0);
                    getMvpView().showMessage(getLocalizedString("updateSuccessful"));
                }
            }

            @Override
            public void onFailure(String instanceId, @NonNull ISACAPIException exception) {
                Timber.d("%s: Fetch reference instance failed with ERROR:%s", TAG, exception.getDisplayMessage());
                AppDataManager.getInstance().setReferenceFetchFailed(itemKey, itemIndex, true);
                if(getMvpView() != null) {
                    getMvpView().hideNetworkCheckProgress();
                    getMvpView().showTaskUpdateState(true, 1);
                }
            }
        });
    }

    @Override
    public void updateDataContextList(String context, List<Map<String, Object>> formObjects) {
        Timber.d("%s: key for dataContext is: %s", TAG, context);
        if (!TextUtils.isEmpty(context)) {
            List<String> dataContextKeys = new LinkedList<>(Arrays.asList(context.split("\\.")));
            try {

                if (dataContextKeys.size() <= 1) {
                    getParams().put(context, formObjects);
                } else if (dataContextKeys.get(0).contains("[")) {

                    String key = dataContextKeys.get(0).substring(0, dataContextKeys.get(0).indexOf("["));
                    int index = Integer.parseInt(dataContextKeys.get(0).substring(dataContextKeys.get(0).indexOf('[') + 1, dataContextKeys.get(0).indexOf("]")));
                    List<Map<String, Object>> it = new ArrayList<>();
                    if (getParams().get(key) != null && getParams().get(key) instanceof List<?>) {
                        it = (List<Map<String, Object>>) getParams().get(key);
                    }
                    Map<String, Object> subMap;

                    if (index < it.size()) {
                        subMap = it.get(index);
                    } else {
                        subMap = new HashMap<>();
                    }

                    dataContextKeys.remove(0);
                    // As in updateDataContextValue, the resulting list is put back into params.
                    putNestedValue(subMap, dataContextKeys, it, formObjects, index, false);
                    getParams().put(key, it);
                } else if (dataContextKeys.size() == 2 && AppDataManager.getInstance().getDataContextValues().get(dataContextKeys.get(0)) != null) {
                    Map<String, Object> dataContextData = new HashMap<>();
                    dataContextData = getDataContextMap(dataContextKeys);
                    dataContextData.put(dataContextKeys.get(1), formObjects);
                    ((Map) AppDataManager.getInstance().getDataContextValues()).put(dataContextKeys.get(0), dataContextData);
                } else {
                    Timber.d("%s: Error occurred while putting value to the data context.", TAG);
                }
            } catch (Exception e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while putting value to the data context.", e).handle();
            }
        }
    }

    /**
     * Returns the data-context entry named by the first segment as a map: parsed with Gson when
     * stored as a JSON string, the stored map itself when it is a map, and an empty new map
     * otherwise. A parsed or new map is not stored anywhere, so callers put it back.
     */
    private Map<String, Object> getDataContextMap(List<String> dataContext) {
        Map<String, Object> dataContextData = new HashMap<>();
        if (AppDataManager.getInstance().getDataContextValues().get(dataContext.get(0)) instanceof String) {
            String dataContextStr = (String) AppDataManager.getInstance().getDataContextValues().get(dataContext.get(0));
            dataContextData = new Gson().fromJson(dataContextStr, new HashMap<String, Object>().getClass());
        } else if (AppDataManager.getInstance().getDataContextValues().get(dataContext.get(0)) instanceof Map<?, ?>) {
            dataContextData = (Map<String, Object>) AppDataManager.getInstance().getDataContextValues().get(dataContext.get(0));
        }
        return dataContextData;
    }

    @Override
    public void showMessage(String message) {
        getDataManager().showMessage(message);
    }

    @Override
    public void setRemark(String remarks) {
        getDataManager().setRemark(remarks);
    }

    @Override
    public void storeInstanceState() {
        getDataManager().setCurrentInstanceState(instanceState);
    }

    @Override
    public void navigateBackWorkflowInstance(boolean keepInSync) {
        if (TextUtils.isEmpty(instanceState.getResumeKey()) && getDataManager().getCurrentInstanceState() != null) {
            instanceState = getDataManager().getCurrentInstanceState();
        }
        if ((Calendar.getInstance().getTimeInMillis() - instanceState.getLastPageChangeTime()) < 1000)
            return;

        saveInstance(true, "backward", keepInSync, null);
        if (instanceState.getPageStack().size() > 0 && (instanceState.getPageStack().size() - 2) > -1) {
            instanceState.setCurrentPage(instanceState.getPageStack().get(instanceState.getPageStack().size() - 2));
            Timber.d("%s: Opening page %s from TaskBasePresenter - navigateBackWorkflowInstance", TAG, instanceState.getCurrentPage());
            openPageFlag = true;
            openPage(instanceState.getCurrentPage(), false);
        }
    }

    @Override
    public void updateProgress() {
        if (instanceState != null && instanceState.getPageStack() != null) {
            Timber.d("%s: instanceStateModel.getPageStack().size(): %s", TAG, instanceState.getPageStack().size());
            if (instanceState.getNavList() != null && getMvpView() != null) {
                int navListSize = instanceState.getNavList().size();
                int progressPercent = instanceState.getPageStack().size() * getMvpView().getMaxProgress() / navListSize;
                Timber.d("%s: instanceStateModel.getNavList().size(): %d progressPercent: %s", TAG, navListSize, progressPercent);
                getMvpView().updateProgress(progressPercent);
            } else {
                Timber.e("%s: instanceStateModel.getNavList() is null", TAG);
            }
        } else {
            Timber.e("%s: Either instanceStateModel or instanceStateModel.gertPageStack() is null", TAG);
        }
    }

    @Override
    public void showDraft(String processId, boolean shouldUploadTransactionalDataOnly) {
        openPage(processId, shouldUploadTransactionalDataOnly);
    }

    @Override
    public void saveOfflineWorkflow(WorkflowModel templateObjectsBean) {
        if(getMvpView() != null)
            getMvpView().showNetworkCheckProgress();
        RemoteProcessManager.getInstance().saveOfflineWorkflow(templateObjectsBean, saveOfflineCallback);

    }

    @Override
    public void openPage(String processId, boolean shouldUploadTransactionalDataOnly) {
        if (instanceState != null) {
            instanceState.setLastPageChangeTime(Calendar.getInstance().getTimeInMillis());
            final String pageId = processId;
            getDataManager().getExecutor().execute(new Runnable() {
                @Override
                public synchronized void run() {
                    currentPageModel = null;
                    PageEntity page = getDataManager().getPage(pageId, getDataManager().getCurrentProjectId());
                    // An empty id is only logged; the lookup above has already run with it.
                    if (pageId.isEmpty()) {
                        Timber.d("%s: PageId is empty", TAG);
                    }
                    // Example: shouldUploadTransactionalDataOnly false, no connection and an
                    // offline-allowed instance with a non-empty id pass this guard and use the
                    // local page; the same call for an online-only instance stops here.
                    if (!shouldUploadTransactionalDataOnly && !CommonUtils.isNetworkConnected() && (!getStaticInstanceState().isOfflineAllowed() || pageId.isEmpty())) {
                        if(getMvpView() != null)
                            getMvpView().showNoInternetMessage();
                        return;
                    } else if (page != null) {
                        currentPageModel = page.toPageModel();
                        Timber.d("%s: PageId PageName ProjectId :%s %s %s", TAG, pageId, page.getPageName(), page.getProjectId());
                    } else {
                        Timber.d("%s: Page is null", TAG);
                        Timber.d("%s: PageId ProcessId:%s %s", TAG, pageId, getStaticInstanceState().getProcessId());
                    }

                    // The field may be replaced by another run before the UI thread posts, so the
                    // page is captured here.
                    final PageModel pageModel = currentPageModel;
                    if (pageModel != null) {

                        if (getStaticInstanceState().getPageStack() != null && getStaticInstanceState().getPageStack().contains(pageId)) {
                            getStaticInstanceState().validatePageStack(pageId);
                        } else {
                            getStaticInstanceState().addPageStack(pageId);
                        }
                        if(getMvpView() != null)
                            ((TaskBaseActivity) getMvpView()).runOnUiThread(() -> updatePage(pageId, pageModel));
                    } else {
                        if (openPageFlag && CommonUtils.isNetworkConnected())
                            fetchPages(1, getDataManager().getPassword(), true, pageId, shouldUploadTransactionalDataOnly);
                        else if (getMvpView() != null)
                            ((TaskBaseActivity) getMvpView()).runOnUiThread(this::showPageNotFound);
                        // the crash logger reference is null here, so this call throws
                        ((CrashlyticsLogger) null).logProcessPage(true, getStaticInstanceState().getProcessId(), pageId, "PageNotFound-CurrentPageModel is null");
                    }
                }

                // Normal pages disable the page stack, and the current page is recorded only after
                // the page is shown and only while a view is attached.
                private void updatePage(String pageId, PageModel pageModel) {
                    if(getMvpView() != null) {
                        getMvpView().setPageStackEnabled(false);
                        getMvpView().showPage(pageModel);
                        getStaticInstanceState().setCurrentPage(pageId);
                    }
                }

                // Shows the not-found toast and closes the screen; the view must be a
                // TaskBaseActivity.
                private void showPageNotFound() {
                    getMvpView().showToast(getDataManager().getLocalizedString("pageNotFound"));
                    ((TaskBaseActivity)getMvpView()).finish();
                }
            });
        }
    }

    @Override
    public String getItemValue(String key, int index) {
        return MediaUtils.buildTimestampedKey(getDataManager().getPassword(), getDataManager().getLastSyncTime(), index);
    }



    @Override
    public String getProcessId() {
        return instanceState == null ? null : instanceState.getProcessId();
    }

    @Override
    public String getSavedLatitude() {
        return getDataManager().getLatitude();
    }

    @Override
    public String getSavedLongitude() {
        return getDataManager().getLongitude();
    }

    /** The task opened from the list becomes the current instance of the session. */
    @Override
    public void setInstanceId(String instanceId) {
        getDataManager().setInstanceId(instanceId);
        // Only an empty state id is filled, so an id already set by a start or restore is kept
        // while the data manager still receives the new one.
        if (instanceState != null && TextUtils.isEmpty(instanceState.getId())) {
            instanceState.setId(instanceId);
        }
    }

    /** Whether the task screen is in the foreground. */
    @Override
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /** Script results cached for the page are dropped, so the next render evaluates them again. */
    @Override
    public void clearCache() {
        GlobalValueStore.clear();
    }
}

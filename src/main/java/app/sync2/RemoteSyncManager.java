/*
 * Runs the client side of sync against the platform's query and notification APIs. Each public
 * fetch or sync method builds a request, often through one of the build...Request methods, and
 * passes it to AppDataManager with a callback that relays the body or wraps the error for the
 * caller's ApiCallback. Several success paths also change local state: rows are saved on the data
 * manager's executor, settings are written to preferences, and sync progress goes out through
 * SyncBroadcasts. Paged queries share one rule: a negative batch number turns the task, project
 * and workflow queries into a single batch of 500. Notification sync chains up to three server
 * calls, and each stage starts only after the previous one succeeds.
 */
package app.sync2;

import com.alrero.isac_platform_sdk.data.network.request_models.notification.delete.DeleteNotificationDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.delete.DeleteNotificationRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.update_read_status.UpdateNotificationReadStatusDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.update_read_status.UpdateNotificationReadStatusRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;
import app.callback.DataSender;
import app.instance.dao.NotificationEntity;
import app.media.upload.SyncBroadcasts;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.request_models.org_config.OrgConfigColumnsModel;
import com.alrero.isac_platform_sdk.data.network.request_models.org_config.OrgConfigDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.org_config.OrgConfigRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.instance_active.InstanceActive;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.instance_cancelled_or_completed_or_reassigned.InstanceCanceledOrCompletedOrReassigned;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.instance_new.InstanceNew;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.page_list.PageInputModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.project_list.ProjectInputModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.project_list_by_ids.ProjectByIdInputModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.project_version_list.ProjectVersionInputModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.reference_data_update.RefDataReqModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.reference_data_update.RefDataRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.task_list.TaskInputModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.workflow_list.WFTemplateDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.workflow_list.WorkflowInputModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.workflow_list.WorkflowTemplateRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.PageListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ProjectListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ProjectVersionResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowTemplateResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.active_instances.ActiveInstancesListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.canceled_or_completed_instances.CanceledOrCompletedInstanceListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.reassigned_instances.ReassignedInstanceListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ref_data.ReferenceDataResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.core.ApiCallback;
import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.data.manager2.prefs.PreferencesHelper;
import app.instance.dao.ProjectEntity;
import app.media.upload.SyncBroadcasts;
import app.util2.CommonUtils;
import app.util2.ConfigRefresher;
import app.util2.ConversionUtils;
import app.util2.DateTimeUtils;
import app.util2.AppLogger;
import app.util2.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Holds no instance state, so every result depends only on the arguments and on what
 * AppDataManager holds when the call runs.
 */
public final class RemoteSyncManager {

    /**
     * The field is volatile so that a thread which reads a non-null reference outside the lock
     * also sees a fully built object.
     */
    public static volatile RemoteSyncManager instance;
    private static final String TAG = "ISACRemoteSyncManager";

    /**
     * Uses double-checked locking. The outer test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each building their own instance.
     */
    public static RemoteSyncManager getInstance() {
        if (instance == null) {
            synchronized (RemoteSyncManager.class) {
                if (instance == null) {
                    instance = new RemoteSyncManager();
                }
            }
        }
        return instance;
    }


    /**
     * Asks the server for the current state of instances this device has already synced. The id
     * list comes from findSyncedInstanceIds for the stored login id and password. Nothing is saved
     * here; the body goes to the caller unchanged.
     */
    public void fetchActiveInstances(@NonNull final ApiCallback<ActiveInstancesListResponse> callback) {
        DataManager dataManager = AppDataManager.getInstance();
        // The id list must be non-null, because the builder reads its size for the batch size. An
        // empty list is sent as a batch size of 0.
        QueryRequest queryRequest = buildActiveInstancesRequest(dataManager.findSyncedInstanceIds(dataManager.getLoginId(), dataManager.getPassword()));
        AppDataManager.getInstance().fetchActiveInstancesList(queryRequest, new ApiModule.CustomCallback<ActiveInstancesListResponse>() {
            @Override
            public void onSuccess(ActiveInstancesListResponse body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                // Every error path in this manager passes the message, message id and cause into
                // one API exception, and keeps failureType as a separate argument.
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }
        });
    }

    /**
     * Works like fetchActiveInstances and uses the same synced-id list, but calls the
     * canceled-or-completed query. Its request carries no user filter and no translate flag.
     */
    public void fetchCanceledOrCompletedInstances(@NonNull final ApiCallback<CanceledOrCompletedInstanceListResponse> callback) {
        DataManager dataManager = AppDataManager.getInstance();
        QueryRequest queryRequest = buildCanceledOrCompletedInstancesRequest(dataManager.findSyncedInstanceIds(dataManager.getLoginId(), dataManager.getPassword()));
        AppDataManager.getInstance().fetchCanceledOrCompletedInstanceList(queryRequest, new ApiModule.CustomCallback<CanceledOrCompletedInstanceListResponse>() {
            @Override
            public void onSuccess(CanceledOrCompletedInstanceListResponse body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }
        });
    }

    /**
     * Fetches organisation settings as EntityConfig rows with four mapped columns. On a non-empty
     * answer it folds the rows into local variables, writes every setting to preferences, and only
     * then asks ConfigRefresher to refresh and apply.
     */
    public void fetchOrgConfig(@NonNull final ApiCallback<OrgConfigResponse> callback) {

        List<String> models;
        OrgConfigColumnsModel columnsModel;

        OrgConfigRequest request = new OrgConfigRequest();
        List<OrgConfigDataModel> data = new ArrayList<>();

        OrgConfigDataModel model = new OrgConfigDataModel();
        // Asks for five scopes, but the switch below handles only four. Rows in the "feature"
        // scope reach the default branch and are only logged.
        model.setFilter("{$configScope} in ('security', 'session', 'files', 'mobile', 'feature')");
        models = new ArrayList<>();
        models.add("EntityConfig");
        model.setModels(models);

        columnsModel = new OrgConfigColumnsModel();
        columnsModel.setConfigKey("EntityConfig.configKey");
        columnsModel.setConfigScope("EntityConfig.configScope");
        columnsModel.setConfigValue("EntityConfig.configValue");
        columnsModel.setValueType("EntityConfig.valueType");

        model.setColumns(columnsModel);
        data.add(model);
        request.setData(data);
        AppDataManager.getInstance().fetchOrgConfig(request, new ApiModule.CustomCallback<OrgConfigResponse>() {
            @Override
            public void onSuccess(OrgConfigResponse body) {
                // A null body or an empty data list leaves preferences and ConfigRefresher
                // untouched. The caller is still told of success and gets the body, which may be
                // null.
                if (body != null && body.getData() != null && !body.getData().isEmpty()) {
                    // Each setting starts at a default, and every setting is written after the
                    // loop. A key that is missing from this response therefore resets the stored
                    // value to the default here instead of keeping the older value.
                    String passwordRegex = null;
                    int maxFileSize = 10;
                    int pingResponseTime = 10;
                    int loginFailedAttempts = 5;
                    int syncBatchSize = 40;
                    boolean backgroundLocationTracking = false;
                    boolean forceRestartLocationTracking = false;
                    int locationInterval = 0;
                    int appIdleTimeout = 0;
                    boolean workOffline = false;
                    int apiQueueDelay = 5;
                    boolean hybridWorkflowEnabled = false;
                    boolean backgroundDataSync = false;
                    int appPinLength = 6;
                    String passwordHint = null;
                    // Each row is parsed inside its own try. If one row fails, for example because
                    // a null configScope makes the string switch throw, that row is logged and
                    // skipped and the later rows still apply. When the same key appears twice, the
                    // last row wins.
                    for (int i = 0; i < body.getData().size(); i++) {
                        try {
                            String configKey = body.getData().get(i).getConfigkey();
                            String configValue = body.getData().get(i).getConfigValue();
                            String configScope = body.getData().get(i).getConfigScope();
                            // Any scope other than the four cases, including "feature", only
                            // produces a log line.
                            switch (configScope) {
                                case "security":
                                    switch (configKey) {
                                        case "pwdHint":
                                            passwordHint = configValue;
                                            break;
                                        case "pwdRegEx":
                                            passwordRegex = configValue;
                                            break;
                                        case "appIdleTimeout":
                                            appIdleTimeout = ConversionUtils.toInt(configValue);
                                            break;
                                        case "appPinLength":
                                            int pinLength = ConversionUtils.toInt(configValue);
                                            // Only lengths from 4 to 12 inclusive are accepted. A
                                            // value of 3 or 13 leaves the default of 6 in place.
                                            if (pinLength > 3 && pinLength < 13) {
                                                appPinLength = pinLength;
                                            }
                                            break;
                                        case "loginFailedAttempts":
                                            int failedAttempts = ConversionUtils.toInt(configValue);
                                            // A zero or negative count is ignored, so the default
                                            // of 5 attempts stays.
                                            if (failedAttempts > 0) {
                                                loginFailedAttempts = failedAttempts;
                                            }
                                            break;
                                        default:
                                            Timber.v("%s: Received but not stored configScope: %s configKey: %s.", TAG, configScope, configKey);
                                    }
                                    break;
                                case "session":
                                    // the location and background sync keys are read under the session scope
                                    switch (configKey) {
                                        case "backgroundLocationTracking":
                                            backgroundLocationTracking = ConversionUtils.toBoolean(configValue);
                                            break;
                                        case "forceRestartLocationTracking":
                                            forceRestartLocationTracking = ConversionUtils.toBoolean(configValue);
                                            break;
                                        case "locationInterval":
                                            // The interval is stored as parsed, with no range
                                            // check, unlike the pin length and the failed-attempt
                                            // count.
                                            locationInterval = ConversionUtils.toInt(configValue);
                                            break;
                                        case "backgroundDataSync":
                                            backgroundDataSync = ConversionUtils.toBoolean(configValue);
                                            break;
                                        default:
                                            Timber.v("%s: Received but not stored configScope: %s configKey: %s.", TAG, configScope, configKey);
                                    }
                                    break;
                                case "files":
                                    switch (configKey) {
                                        case "maxSize":
                                            // The file size limit is taken as parsed, and its
                                            // default is 10 when the key is absent.
                                            maxFileSize = ConversionUtils.toInt(configValue);
                                            break;
                                        default:
                                            Timber.v("%s: Received but not stored configScope: %s configKey: %s.", TAG, configScope, configKey);
                                    }
                                    break;
                                case "mobile":
                                    switch (configKey) {
                                        case "syncBatchSize":
                                            syncBatchSize = ConversionUtils.toInt(configValue);
                                            break;
                                        case "pingResponseTime":
                                            pingResponseTime = ConversionUtils.toInt(configValue);
                                            break;
                                        case "workOffline":
                                            workOffline = ConversionUtils.toBoolean(configValue);
                                            break;
                                        case "apiQueueDelay":
                                            apiQueueDelay = ConversionUtils.toInt(configValue);
                                            // Only a negative delay is replaced. For example, -1
                                            // becomes 5, while 0 is kept and stored as 0.
                                            if (apiQueueDelay < 0) {
                                                apiQueueDelay = 5;
                                            }
                                            break;
                                        case "hybridWorkflowEnabled":
                                            hybridWorkflowEnabled = ConversionUtils.toBoolean(configValue);
                                            break;
                                        default:
                                            Timber.v("%s: Received but not stored configScope: %s configKey: %s.", TAG, configScope, configKey);
                                    }
                                    // no break: mobile keys also reach the log below
                                default:
                                    Timber.v("%s: Received but not stored configScope: %s configKey: %s.", TAG, configScope, configKey);
                            }
                        } catch (Exception e) {
                            String errorMessage = "Error while reading config values from response.";
                            AppLogger.logError(errorMessage, TAG, e);
                        }
                    }
                    // AppDataManager also serves as the preferences store. All setters run
                    // together after the loop, so a row that failed to parse leaves its setting at
                    // the default.
                    PreferencesHelper preferences = AppDataManager.getInstance();
                    preferences.setBackgroundLocationTracking(backgroundLocationTracking);
                    preferences.setForceRestartLocationTracking(forceRestartLocationTracking);
                    preferences.setLocationInterval(locationInterval);
                    preferences.setMaxFileSize(maxFileSize);
                    preferences.setAppIdleTimeout(appIdleTimeout);
                    preferences.setAppPinLength(appPinLength);
                    preferences.setLoginFailedAttempts(loginFailedAttempts);
                    preferences.setSyncBatchSize(syncBatchSize);
                    preferences.setPingResponseTime(pingResponseTime);
                    preferences.setWorkOffline(workOffline);
                    preferences.setApiQueueDelay(apiQueueDelay);
                    preferences.setHybridWorkflowEnabled(hybridWorkflowEnabled);
                    preferences.setBackgroundDataSync(backgroundDataSync);
                    // The hint and the regex are kept only as a pair. If either one is missing,
                    // both are replaced by the built-in pair, so the stored hint always goes with
                    // the stored regex.
                    if (passwordHint != null && passwordRegex != null) {
                        preferences.setPasswordHint(passwordHint);
                        preferences.setPasswordRegex(passwordRegex);
                    } else {
                        preferences.setPasswordHint("8 characters, 1 upper case letter, 1 special character, 1 number");
                        preferences.setPasswordRegex("^(?=.*?[A-Z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$");
                    }
                    // Both calls come after every setter above. Anything they read from
                    // preferences therefore already holds this response's values.
                    ConfigRefresher.refreshConfig();
                    ConfigRefresher.applyConfig();
                }
                // The caller hears of success only after preferences are written, and also when
                // the body had no data.
                callback.onSuccess(body);
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }
        });
    }

    /**
     * Plain task query with no local side effects. syncTaskList sends the same request but also
     * saves the tasks and posts progress broadcasts.
     */
    public void fetchTaskList(String projectId, int batchNumber, String searchText, String modifiedDateFilter, @NonNull final ApiCallback<TaskListResponse> callback) {
        QueryRequest queryRequest = buildTaskListRequest(projectId, batchNumber, searchText, modifiedDateFilter);
        AppDataManager.getInstance().fetchTaskList(queryRequest, new ApiModule.CustomCallback<TaskListResponse>() {
            @Override
            public void onSuccess(TaskListResponse body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }
        });
    }


    /**
     * Same query as fetchTaskList, but it also saves the tasks and drives the sync-state
     * broadcasts. Any error reports SYNC_STATUS_ERROR.
     */
    public void syncTaskList(String projectId, int batchNumber, String searchText, String modifiedDateFilter, @NonNull final ApiCallback<TaskListResponse> callback) {
        // Builds the request with the same builder as fetchTaskList, so the batch size and batch
        // number that syncTaskList later checks are the same ones that were sent.
        QueryRequest queryRequest = buildTaskListRequest(projectId, batchNumber, searchText, modifiedDateFilter);
        AppDataManager.getInstance().fetchTaskList(queryRequest, new ApiModule.CustomCallback<TaskListResponse>() {
            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                // The error broadcast goes out before the caller's onFailure, so listeners see the
                // error state first.
                SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_ERROR");
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }

            @Override
            public void onSuccess(TaskListResponse body) {
                // The body is dereferenced without a null check. A null or empty task list is
                // handled in the else branch as the end of the sync.
                if (body.getData() != null && !body.getData().isEmpty()) {
                    final DataManager dataManager = AppDataManager.getInstance();
                    // Saving and calendar assignment run later on the executor. The page check,
                    // the broadcasts and the callback below run at once, so the caller may hear
                    // success before the tasks are stored.
                    dataManager.getExecutor().execute(() -> { // Room refuses the main thread
                    dataManager.saveTasks(body.getData());

                    // Calendar assignment needs calendar permission, checked once per batch, and a
                    // signed-in user, checked for each task. Without permission the tasks are
                    // still saved.
                    if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext())) {
                        for (TaskModel taskModel : body.getData()) {
                            if (dataManager.isSignedIn()) {
                                dataManager.assignTask(taskModel.getId(), taskModel);
                            }
                        }
                    }
                    });

                    // Sync is complete once batchNumber times the batch size covers the server
                    // count. For example, batch 3 with size 40 gives 120, which covers a count of
                    // 110. A negative batch number asked for all at once, as batch 1 of 500.
                    final int currentPage = (batchNumber < 0) ? 500 : batchNumber * dataManager.getBatchSize();
                    if (currentPage >= body.getCount()) {
                        // Two broadcasts go out in a fixed order, the fetch-done state first and
                        // the completed state second. Each carries its own boolean, passed through
                        // as given.
                        SyncBroadcasts.updateSyncState(true, "SYNC_STATUS_FETCH_INSTANCES_DONE");
                        SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_COMPLETED");
                    }
                } else {
                    // An empty batch also counts as the end of the sync. Paging through tasks
                    // therefore ends either when the batch covers the server count or when a batch
                    // comes back empty.
                    Timber.d("%s: No more tasks received during login", TAG);
                    SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_COMPLETED");
                }
                callback.onSuccess(body);
            }
        });
    }

    /**
     * Asks for new instances for this user. The filters are the instance ids stored for the login
     * and the process ids found by findProcessIdsByProject. Each returned task is saved on the
     * executor. The caller's onSuccess is also called from that executor task, not from the thread
     * the response arrived on.
     */
    public void fetchNewInstances(@NonNull final ApiCallback<TaskListResponse> callback) {
        DataManager dataManager = AppDataManager.getInstance();
        List<String> instanceIds = dataManager.findInstanceIdsByLogin(dataManager.getLoginId(), dataManager.getPassword());
        // An empty id list gets one empty string, so the filter goes out with a single entry
        // instead of an empty list. A null list is passed on as null.
        if (instanceIds != null && instanceIds.isEmpty()) {
            instanceIds.add("");
        }
        List<String> strings = dataManager.findProcessIdsByProject(dataManager.getPassword());
        // The process-id list gets the same treatment: an empty list gets one empty string and
        // null stays null.
        if (strings != null && strings.isEmpty()) {
            strings.add("");
        }

        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> queryList = new ArrayList<>();
        InstanceNew instanceNew = new InstanceNew();

        instanceNew.setInstanceIds(instanceIds);

        instanceNew.setProcessIds(strings);
        instanceNew.setUserIdFilter("{@userId}");

        QueryDataModel queryDataModel = new QueryDataModel();
        queryDataModel.setGetCount(true);
        // Only batch 1 of size 20 is asked for, and nothing here pages further. At most 20 new
        // instances are stored per call.
        queryDataModel.setBatchSize(20);
        queryDataModel.setBatchNumber(1);
        queryDataModel.setQueryId("fetch_all_new_instances");
        queryDataModel.setInputs(instanceNew);
        queryDataModel.setTranslate(true);

        queryList.add(queryDataModel);
        queryRequest.setData(queryList);

        Timber.d("%s: FetchNewInstances Request: %s", TAG, queryList.toString());

        AppDataManager.getInstance().fetchNewInstancesList(queryRequest, new ApiModule.CustomCallback<TaskListResponse>() {
            @Override
            public void onSuccess(TaskListResponse body) {
                // Retrofit answers on the main thread, which Room refuses: the tasks are stored on the data manager's executor.
                AppDataManager.getInstance().getExecutor().execute(() -> {
                // The body is assumed to be non-null. Tasks are saved one at a time, and each one
                // is assigned to the calendar right after it is saved, when permission and sign-in
                // allow.
                if (body.getData() != null && body.getData().size() > 0) {
                    final DataManager dataManager = AppDataManager.getInstance();
                    for (TaskModel taskModel : body.getData()) {
                        dataManager.saveTask(taskModel);

                        if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext())) {
                            if (dataManager.isSignedIn()) {
                                dataManager.assignTask(taskModel.getId(), taskModel);
                            }
                        }
                    }

                } else {
                    Timber.d("%s: Task not received from fetch_all_new_instances", TAG);
                }
                // Runs after every task has been saved and assigned, and also when no tasks came
                // back.
                callback.onSuccess(body);
                });
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }
        });
    }


    /**
     * Downloads the templates named in wfToBeDownloaded. They are stored through setHeaders, keyed
     * by template name, together with filterStartsWith. An empty answer posts the completed state.
     * An error posts the error state before the caller is told.
     */
    public void fetchWorkflowTemplates(String filterStartsWith, int batchNumber, boolean startAllowedWf, @NonNull final ApiCallback<WorkflowTemplateResponse> callback, List<String> wfToBeDownloaded) {
        WorkflowTemplateRequest queryRequest = buildWorkflowTemplateRequest(wfToBeDownloaded);
        AppDataManager.getInstance().fetchWorkflowTemplate(queryRequest, new ApiModule.CustomCallback<WorkflowTemplateResponse>() {
            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_ERROR");
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }

            @Override
            public void onSuccess(WorkflowTemplateResponse body) {
                if (body.getData() != null && !body.getData().isEmpty()) {
                    Timber.d("OTC Workflow template list download successful");
                    HashMap<String, String> mapWfTemplates = new HashMap<String, String>();
                    try {
                        // The first data element is expected to be the Gson map of template name
                        // to template. Each value is serialised back into a JSON string. If the
                        // cast fails or a value is not a JSON object, the catch ends the loop and
                        // keeps the entries converted so far.
                        LinkedTreeMap<String, Object> tempMap = (LinkedTreeMap<String, Object>) body.getData().get(0);
                        for (Map.Entry<String, Object> entry : tempMap.entrySet()) {
                            Gson gson = new Gson();
                            String jsonString = gson.toJsonTree(entry.getValue()).getAsJsonObject().toString();
                            mapWfTemplates.put(entry.getKey(), jsonString);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The logged count is the number of templates converted, which can be fewer
                    // than the server sent if the loop above stopped early.
                    Timber.d("OTC Count of templates is %s in batch %s", mapWfTemplates.size(), batchNumber);
                    // Runs even when the map is empty or only partly filled, so setHeaders
                    // receives whatever was converted.
                    AppDataManager.getInstance().setHeaders(mapWfTemplates, filterStartsWith);
                } else {
                    SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_COMPLETED");
                }
                callback.onSuccess(body);

            }
        });
    }

    /**
     * Wraps the list in one data model. The list is passed as given, so a null or empty list
     * reaches the request as is.
     */
    public final WorkflowTemplateRequest buildWorkflowTemplateRequest(List<String> wfToBeDownloaded) {
        WorkflowTemplateRequest requestBody = new WorkflowTemplateRequest();
        List<WFTemplateDataModel> requestList = new ArrayList<>();
        WFTemplateDataModel dataModel = new WFTemplateDataModel();
        dataModel.setWorkflowList(wfToBeDownloaded);
        requestList.add(dataModel);
        requestBody.setData(requestList);
        return requestBody;
    }

    /**
     * Queries pages changed since the project's last sync time. Pages are saved only while the
     * network is connected. In that case the caller hears through the data manager's handler after
     * the save, and the early return keeps the callback from running twice.
     */
    public void fetchPageList(String projectId, int batchNumber, @NonNull final ApiCallback<PageListResponse> callback) {
        QueryRequest queryRequest = buildPageListRequest(projectId, batchNumber);
        AppDataManager.getInstance().fetchPageList(queryRequest, new ApiModule.CustomCallback<PageListResponse>() {
            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }

            @Override
            public void onSuccess(PageListResponse body) {
                final DataManager dataManager = AppDataManager.getInstance();
                if (body.getPages() != null && body.getPages().size() != 0) {
                    // When there are pages but no connection, nothing is saved and the code falls
                    // through to the callback below. The last sync time is not moved either.
                    if (CommonUtils.isNetworkConnected()) { // saved off the main thread (Room refuses it), then the caller hears
                        dataManager.getExecutor().execute(() -> { dataManager.savePages(projectId, body.getPages()); dataManager.getHandler().post(() -> callback.onSuccess(body)); });
                        return;
                    }
                } else {
                    // The last sync time moves forward only when the server has no changed pages.
                    // The next buildPageListRequest sends this time as its filter.
                    dataManager.setLastSyncTime(DateTimeUtils.nowUtcWithMillis(), projectId);
                }
                callback.onSuccess(body);

            }
        });
    }


    /**
     * Sync variant of the page fetch. It posts the error state on failure, and when the batch
     * covers the server count it records the sync time and posts pages-done. An empty answer goes
     * straight to the caller, with no broadcast and no change to the sync time.
     */
    public void fetchProjectPages(String projectId, int batchNumber, @NonNull final ApiCallback<PageListResponse> callback) {
        QueryRequest queryRequest = buildPageListRequest(projectId, batchNumber);
        AppDataManager.getInstance().fetchPageList(queryRequest, new ApiModule.CustomCallback<PageListResponse>() {
            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_ERROR");
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }

            @Override
            public void onSuccess(PageListResponse body) {
                if (body.getPages() != null && !body.getPages().isEmpty()) {
                    Timber.d("%s: Page download successful for project: %s", TAG, projectId);
                    DataManager dataManager = AppDataManager.getInstance();

                    // The callback for a non-empty answer is posted only after savePages finishes.
                    // The return below depends on that, because it skips the direct call at the
                    // end.
                    dataManager.getExecutor().execute(() -> { dataManager.savePages(projectId, body.getPages()); dataManager.getHandler().post(() -> callback.onSuccess(body)); }); // off the main thread (Room refuses it)
                    // The 40 must match the page batch size in buildPageListRequest. For example,
                    // batch 2 gives 80, which covers a count of 75, so pages are marked done.
                    final int currentPage = batchNumber * 40;
                    if (currentPage >= body.getCount()) {
                        // The sync time and the broadcast are set right away on this thread,
                        // possibly before the executor has finished saving the pages.
                        dataManager.setLastSyncTime(DateTimeUtils.nowUtcWithMillis(), projectId);
                        SyncBroadcasts.updateSyncState(true, "SYNC_STATUS_FETCH_PAGES_DONE");
                    }
                    return;
                }
                callback.onSuccess(body);
            }
        });
    }

    /**
     * Fetches the version of each project the user can see on these device types: batch 1 of 40,
     * so up to 40 projects. It compares them with the local projects on the executor. The caller's
     * onSuccess runs at once and does not wait for that comparison.
     */
    public void fetchProjectVersions(@NonNull final ApiCallback<ProjectVersionResponse> callback) {
        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> dataList = new ArrayList<>();
        ProjectVersionInputModel projectInputModel = new ProjectVersionInputModel();
        projectInputModel.setUserIdFilter("{@userId}");
        projectInputModel.setDeviceFilter(CommonUtils.getDeviceTypes());
        QueryDataModel queryModel = new QueryDataModel();
        queryModel.setQueryId("fetch_project_versions_in_device_type");
        queryModel.setInputs(projectInputModel);
        queryModel.setBatchNumber(1);
        queryModel.setBatchSize(40);
        dataList.add(queryModel);
        queryRequest.setData(dataList);
        AppDataManager.getInstance().fetchProjectVersionList(queryRequest, new ApiModule.CustomCallback<ProjectVersionResponse>() {
            @Override
            public void onSuccess(final ProjectVersionResponse response) {
                final DataManager dataManager = AppDataManager.getInstance();
                if (response != null) {
                    // Stores the server's total count, not the number of rows in this batch,
                    // before the comparison starts.
                    dataManager.setProjectCount(response.getCount());
                }
                dataManager.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null response or data list says nothing of the projects: the local ones are left as they are.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        Map<String, Integer> updatedProjectIdMap = new HashMap<>();
                        // Only projects stored for the current login id are compared, so projects
                        // of other logins never get the "__" prefix here.
                        List<ProjectEntity> currentProjectIdList = dataManager.findProjectsForLogin(dataManager.getLoginId());
                        for (ProjectVersionResponse.ProjectVersion projectVersion : response.getData()) {
                            updatedProjectIdMap.put(projectVersion.getId(), projectVersion.getProjectVersion());
                        }
                        // unchanged projects are dropped; local projects missing from the response get a "__" prefix
                        for (ProjectEntity projectModel : currentProjectIdList) {
                            if (updatedProjectIdMap.containsKey(projectModel.getProjectId()) && updatedProjectIdMap.get(projectModel.getProjectId()) != null) {
                                if (projectModel.getProjectVersion() == updatedProjectIdMap.get(projectModel.getProjectId())) {
                                    updatedProjectIdMap.remove(projectModel.getProjectId());
                                }
                            } else {
                                updatedProjectIdMap.put("__" + projectModel.getProjectId(), -1);
                            }
                        }
                        // Example: the server returns A at version 3 and B at version 2, and A at
                        // version 3 and C are stored locally. A is removed as unchanged and C is
                        // added as "__C", so the keys passed on are B and "__C". When nothing
                        // differs, only a log line is written.
                        if (!updatedProjectIdMap.keySet().isEmpty()) {
                            ArrayList<String> keys = new ArrayList<>(updatedProjectIdMap.keySet());
                            // New, changed and vanished projects arrive in one key list, and the
                            // "__" prefix is the only thing that marks the vanished ones.
                            dataManager.updateProjectIds(keys);
                        } else {
                            Timber.v("%s: mUpdatedProjectIdMap.keySet().isEmpty()", TAG);
                        }
                    }
                });
                callback.onSuccess(response);
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }

        });

    }


    /**
     * Stores only the number of rows in this batch as the project count, not a server total. With
     * 20 rows per batch, 30 assigned projects read on batch 1 store 20. A null or empty answer
     * stores 0.
     */
    public void fetchProjectList(int batchNumber, @NonNull final ApiCallback<ProjectListResponse> callback) {
        QueryRequest queryRequest = buildProjectListRequest(batchNumber);
        AppDataManager.getInstance().fetchProjectList(queryRequest, new ApiModule.CustomCallback<ProjectListResponse>() {
            @Override
            public void onSuccess(ProjectListResponse response) {
                if (response != null && response.getData() != null && response.getData().size() != 0) {
                    Timber.d("%s: Fetch projects list : Projects assigned : %s ", TAG, response.getData().size());
                    AppDataManager.getInstance().setProjectCount(response.getData().size());
                } else {
                    Timber.d("%s: Fetch projects list : No projects assigned ", TAG);
                    AppDataManager.getInstance().setProjectCount(0);
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }
        });

    }

    /**
     * Saves the fetched projects on the executor and stores the batch's row count. When the app is
     * not in offline mode, every project is first marked as not newly assigned. In offline mode
     * the flag is kept as the server sent it. The response itself is assumed to be non-null.
     */
    public void fetchAndSaveProjectList(int batchNumber, @NonNull final ApiCallback<ProjectListResponse> callback) {
        QueryRequest queryRequest = buildProjectListRequest(batchNumber);
        AppDataManager.getInstance().fetchProjectList(queryRequest, new ApiModule.CustomCallback<ProjectListResponse>() {
            @Override
            public void onSuccess(ProjectListResponse response) {
                if (response.getData() != null && !response.getData().isEmpty()) {
                    Timber.d("%s: Project list download successful", TAG);
                    DataManager dataManager = AppDataManager.getInstance();
                    if (!dataManager.isOfflineMode()) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            response.getData().get(i).setNewlyAssignedProject(false);
                        }
                    }
                    dataManager.getExecutor().execute(() -> dataManager.saveProjects(response.getData())); // Room refuses the main thread
                }
                // Runs right away on this thread, so the count is set before the executor has
                // saved the projects.
                AppDataManager.getInstance().setProjectCount(response.getData() != null ? response.getData().size() : 0);
                callback.onSuccess(response);
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }
        });
    }

    /**
     * Fetches projects by id. The query sets no batch size, batch number or count, so those fields
     * keep the values QueryDataModel starts with.
     */
    public void fetchProjectListByIds(List<String> projectId, @NonNull final ApiCallback<ProjectListResponse> callback) {

        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> dataList = new ArrayList<>();
        ProjectByIdInputModel projectInputModel = new ProjectByIdInputModel();
        projectInputModel.setProjectIds(projectId);
        QueryDataModel queryDataModel = new QueryDataModel();
        queryDataModel.setQueryId("fetch_projects_with_ids");
        queryDataModel.setInputs(projectInputModel);
        dataList.add(queryDataModel);
        queryRequest.setData(dataList);

        AppDataManager.getInstance().fetchProjectListByIds(queryRequest, new ApiModule.CustomCallback<ProjectListResponse>() {
            @Override
            public void onSuccess(ProjectListResponse response) {
                if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                    // The done broadcast goes out before the projects are stored, and each
                    // setProject call runs on the thread that delivered the response, not on the
                    // executor.
                    SyncBroadcasts.updateSyncState(true, "SYNC_STATUS_FETCH_PROJECT_WITH_IDS_DONE");
                    DataManager dataManager = AppDataManager.getInstance();
                    for (int i = 0; i < response.getData().size(); i++) {
                        dataManager.setProject(response.getData().get(i));
                    }
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_ERROR");
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }
        });
    }

    /**
     * Unlike the active and canceled queries, this one sends every instance id stored for the
     * login, found through findInstanceIdsByLogin, rather than only the synced ones.
     */
    public void fetchReassignedInstances(@NonNull final ApiCallback<ReassignedInstanceListResponse> callback) {
        DataManager dataManager = AppDataManager.getInstance();
        QueryRequest queryRequest = buildReassignedInstancesRequest(dataManager.findInstanceIdsByLogin(dataManager.getLoginId(), dataManager.getPassword()));
        AppDataManager.getInstance().fetchReassignedInstanceList(queryRequest, new ApiModule.CustomCallback<ReassignedInstanceListResponse>() {
            @Override
            public void onSuccess(ReassignedInstanceListResponse body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }
        });
    }

    /**
     * Sends one request model holding the instance id. The result is handled by
     * ReferenceDataCallback, which receives this manager, the caller's callback, the instance id
     * and the position.
     */
    public void fetchReferenceData(String instanceId, int position, @NonNull final ApiCallback<ReferenceDataResponse> callback) {
        RefDataRequest requeryModel = new RefDataRequest();
        List<RefDataReqModel> dataList = new ArrayList<>();
        RefDataReqModel reqModel = new RefDataReqModel();
        reqModel.setInstanceId(instanceId);
        dataList.add(reqModel);
        requeryModel.setData(dataList);
        AppDataManager.getInstance().fetchReferenceData(requeryModel, new ReferenceDataCallback(this, callback, instanceId, position));

    }


    /**
     * Fetches one project's workflows, either all of them or only those that may be started on
     * this device type. A non-empty answer is saved, and the caller hears after the save through
     * the handler. The done broadcast is posted once the batch covers the server count. An empty
     * answer posts the completed state.
     */
    public void fetchWorkflows(String projectId, int batchNumber, boolean startAllowedWf, @NonNull final ApiCallback<WorkflowListResponse> callback) {
        QueryRequest queryRequest = buildWorkflowListRequest(projectId, batchNumber, startAllowedWf);
        AppDataManager.getInstance().fetchWorkflowList(queryRequest, new ApiModule.CustomCallback<WorkflowListResponse>() {
            @Override
            public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
                SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_ERROR");
                callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
            }

            @Override
            public void onSuccess(WorkflowListResponse body) {
                if (body.getData() != null && !body.getData().isEmpty()) {
                    Timber.d("%s: Workflow list download successful for project: %s", TAG, projectId);
                    AppDataManager dataManager = AppDataManager.getInstance(); // saved off the main thread (Room refuses it), then the caller hears
                    dataManager.getExecutor().execute(() -> { dataManager.saveWorkflows(body.getData()); dataManager.getHandler().post(() -> callback.onSuccess(body)); });
                    // 500 and 40 match the batch sizes in buildWorkflowListRequest (a negative
                    // batch number asks for all at once) and must change with them.
                    final int currentPage = (batchNumber < 0) ? 500 : batchNumber * 40;
                    if (currentPage >= body.getCount()) {
                        SyncBroadcasts.updateSyncState(true, "SYNC_STATUS_FETCH_WORKFLOW_DONE");
                    }
                    // Returns so that the direct callback below does not run a second time after
                    // the handler post.
                    return;
                } else {
                    SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_COMPLETED");
                }
                callback.onSuccess(body);
            }
        });


    }


    /**
     * Asks for all the given instances in one page: the batch size equals the list size and the
     * batch number is 1. For example, 12 ids give a batch of 12. The query is filtered to the
     * current user and asks for a count and translation.
     */
    public final QueryRequest buildActiveInstancesRequest(List<String> instanceIds) {
        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> queryList = new ArrayList<>();
        InstanceActive instanceActive = new InstanceActive();
        instanceActive.setInstanceIds(instanceIds);
        instanceActive.setUserIdFilter("{@userId}");
        QueryDataModel queryDataModel = new QueryDataModel();
        queryDataModel.setGetCount(true);
        queryDataModel.setBatchSize(instanceIds.size());
        queryDataModel.setBatchNumber(1);
        queryDataModel.setQueryId("fetch_active_instances");
        queryDataModel.setInputs(instanceActive);
        queryDataModel.setTranslate(true);
        queryList.add(queryDataModel);
        queryRequest.setData(queryList);

        Timber.d("%s: FetchActiveInstances Request: %s", TAG, queryRequest.toString());

        return queryRequest;
    }

    /**
     * Same paging as the active request, so every id comes back in batch 1. There is no user
     * filter and no translate flag.
     */
    public final QueryRequest buildCanceledOrCompletedInstancesRequest(List<String> instanceIds) {
        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> queryList = new ArrayList<>();
        InstanceCanceledOrCompletedOrReassigned model = new InstanceCanceledOrCompletedOrReassigned();
        model.setInstanceIds(instanceIds);
        QueryDataModel queryDataModel = new QueryDataModel();
        queryDataModel.setGetCount(true);
        queryDataModel.setBatchSize(instanceIds.size());
        queryDataModel.setBatchNumber(1);
        queryDataModel.setQueryId("fetch_instance_canceled_or_completed");
        queryDataModel.setInputs(model);
        queryList.add(queryDataModel);
        queryRequest.setData(queryList);

        Timber.d("%s: FetchCancelCompInstances Request: %s", TAG, queryRequest.toString());

        return queryRequest;
    }

    /**
     * Uses the same input model and paging as the canceled-or-completed builder, and differs only
     * in the query id.
     */
    public final QueryRequest buildReassignedInstancesRequest(List<String> instanceIds) {
        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> queryList = new ArrayList<>();
        InstanceCanceledOrCompletedOrReassigned model = new InstanceCanceledOrCompletedOrReassigned();
        model.setInstanceIds(instanceIds);
        QueryDataModel queryDataModel = new QueryDataModel();
        queryDataModel.setGetCount(true);
        queryDataModel.setBatchSize(instanceIds.size());
        queryDataModel.setBatchNumber(1);
        queryDataModel.setQueryId("fetch_instance_reassign");
        queryDataModel.setInputs(model);
        queryList.add(queryDataModel);
        queryRequest.setData(queryList);

        Timber.d("%s: FetchReassignInstances Request: %s", TAG, queryRequest.toString());

        return queryRequest;
    }


    /**
     * The search text is wrapped in percent signs for a pattern match. For example, "pump" becomes
     * "%pump%", and null or empty text becomes "%%", which TextUtils.isEmpty treats the same way.
     * A missing modified-date filter is sent as an empty string instead of null.
     */
    public final QueryRequest buildTaskListRequest(String projectId, int batchNumber, String searchText, String modifiedDateFilter) {
        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> queryList = new ArrayList<>();
        String searchFilter = !TextUtils.isEmpty(searchText) ?
                ("%" + searchText + "%") : "%%";
        TaskInputModel inputModel = new TaskInputModel();
        inputModel.setProjectFilter(projectId);
        inputModel.setAssignToUserFilter("{@userId}");
        inputModel.setSearchFilter(searchFilter);

        if (!TextUtils.isEmpty(modifiedDateFilter)) {
            inputModel.setModifiedDateFilter(modifiedDateFilter);
            // The current time is read only for the two log lines that follow and does not go into
            // the request.
            long millis = (AppDataManager.getInstance().getCurrentTimeMillis());
            long secs = millis / 1000;
            final String dtUTC = DateTimeUtils.epochSecondsToString(secs, true);
            String dtCurrent = DateTimeUtils.epochSecondsToString(secs, false);
            Timber.d("%s: UTC:%s", TAG, dtUTC);
            Timber.d("%s: Current TZ:%s", TAG, dtCurrent);
        } else {
            inputModel.setModifiedDateFilter("");
        }
        Timber.d("%s: fetch_project_instances modifiedDateFilter Request:%s", TAG, inputModel.getModifiedDateFilter());

        QueryDataModel queryDataModel = new QueryDataModel();
        queryDataModel.setGetCount(true);
        // A negative batch number gives batch 1 of 500. Otherwise the stored batch size is used
        // with the given batch number. syncTaskList repeats this same rule when it checks for the
        // last page.
        queryDataModel.setBatchSize((batchNumber < 0) ? 500 : AppDataManager.getInstance().getBatchSize());
        queryDataModel.setBatchNumber((batchNumber < 0) ? 1 : batchNumber);
        queryDataModel.setQueryId("fetch_project_instances");
        queryDataModel.setTranslate(true);
        queryDataModel.setInputs(inputModel);
        queryList.add(queryDataModel);
        queryRequest.setData(queryList);
        Timber.d("%s: fetch_project_instances Request:%s", TAG, queryList.toString());

        return queryRequest;
    }


    /**
     * Pages are filtered by the project's stored last sync time, which fetchPageList and
     * fetchProjectPages move forward. The batch size is fixed at 40, and the batch number is used
     * as given, with no handling for negative values.
     */
    public final QueryRequest buildPageListRequest(String projectId, int batchNumber) {
        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> queryList = new ArrayList<>();
        PageInputModel pageInputModel = new PageInputModel();
        pageInputModel.setProjectId(projectId);
        pageInputModel.setLastSyncTime(AppDataManager.getInstance().getLastSyncTime(projectId));
        Timber.d("%s: Page-LastSyncTime %s", TAG, pageInputModel.getLastSyncTime());
        QueryDataModel queryModel = new QueryDataModel();
        queryModel.setGetCount(true);
        queryModel.setBatchSize(40);
        queryModel.setBatchNumber(batchNumber);
        queryModel.setQueryId("fetch_pages_with_lastsynctime");
        queryModel.setTranslate(true);
        queryModel.setInputs(pageInputModel);
        Timber.d("%s: FetchPageList Request:%s", TAG, queryModel.toString());
        queryList.add(queryModel);
        queryRequest.setData(queryList);
        return queryRequest;
    }

    public final QueryRequest buildProjectListRequest(int batchNumber) {
        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> dataList = new ArrayList<>();
        ProjectInputModel projectInputModel = new ProjectInputModel();
        projectInputModel.setUserIdFilter("{@userId}");
        projectInputModel.setDeviceFilter(CommonUtils.getDeviceTypes());
        QueryDataModel queryModel = new QueryDataModel();
        queryModel.setGetCount(true);
        // A negative batch number gives one batch of 500; otherwise batches hold 20 projects.
        // fetchProjectList stores a count that is capped by this batch size.
        queryModel.setBatchSize((batchNumber < 0) ? 500 : 20);
        queryModel.setBatchNumber((batchNumber < 0) ? 1 : batchNumber);
        queryModel.setQueryId("fetch_projects_with_in_group");
        queryModel.setTranslate(true);
        queryModel.setInputs(projectInputModel);
        dataList.add(queryModel);
        queryRequest.setData(dataList);
        return queryRequest;
    }


    public final QueryRequest buildWorkflowListRequest(String projectId, int batchNumber, boolean startAllowedWf) {
        QueryRequest queryRequest = new QueryRequest();
        List<QueryDataModel> dataList = new ArrayList<>();
        WorkflowInputModel workflowInputModel = new WorkflowInputModel();
        workflowInputModel.setUserIdFilter("{@userId}");
        workflowInputModel.setProjectId(projectId);
        QueryDataModel queryModel = new QueryDataModel();
        queryModel.setGetCount(true);
        // The 500 and 40 here are the same numbers fetchWorkflows uses to decide when the last
        // page has arrived.
        queryModel.setBatchSize((batchNumber < 0) ? 500 : 40);
        queryModel.setBatchNumber((batchNumber < 0) ? 1 : batchNumber);
        // Only the start-allowed variant adds the device-type filter, and it switches to a query
        // that filters by device.
        if (startAllowedWf) {
            workflowInputModel.setDeviceFilter(CommonUtils.getDeviceTypes());
            queryModel.setQueryId("fetch_start_allowed_workflows_in_device_type");
        } else {
            queryModel.setQueryId("fetch_workflows");
        }
        queryModel.setTranslate(true);
        queryModel.setInputs(workflowInputModel);
        dataList.add(queryModel);
        queryRequest.setData(dataList);
        return queryRequest;
    }



    /**
     * Notification sync (NotificationWorker, logout): sends the read and deleted marks made on the
     * device (/admin/PushNotification/update, /delete) and, when fetch is set, replaces the stored
     * notifications with the server's (/query/read), keeping which were seen. done, when given,
     * gets {"notificationsSynced": ok} at the end or at the first failure.
     */
    public void syncNotifications(boolean fetch, @Nullable DataSender done) {
        DataManager dm = AppDataManager.getInstance();
        // Everything runs on the data executor, because the first step reads stored notifications.
        dm.getExecutor().execute(() -> {
            // Both lists are read once. The marks are built from them, and the same lists are used
            // later to update local rows, so a mark made after this point waits for the next sync.
            List<NotificationEntity> read = dm.getReadNotifications(), deleted = dm.getDeletedNotifications();
            List<UpdateNotificationReadStatusDataModel> readMarks = new ArrayList<>();
            for (NotificationEntity n : read) readMarks.add(new UpdateNotificationReadStatusDataModel(n.getNotificationId(), true, n.getRecordVersion()));
            List<DeleteNotificationDataModel> deleteMarks = new ArrayList<>();
            for (NotificationEntity n : deleted) deleteMarks.add(new DeleteNotificationDataModel(n.getNotificationId(), n.getRecordVersion()));
            // The steps are built in reverse order because each one refers to the next. The chain
            // is read marks, then delete marks, then fetch. A stage with no marks is skipped by
            // running the next stage directly. For example, no read marks and two deletions give a
            // delete call followed by the fetch.
            Runnable fetchStep = () -> {
                // Without fetch, the sync reports success once the marks are sent.
                if (!fetch) notificationsSynced(done, true);
                else dm.fetchNotificationListForSync(buildNotificationListRequest(), notificationStep(done, response -> {
                    // The seen ids are read before the stored rows are wiped, so each fresh row
                    // can keep its seen flag.
                    List<String> seen = dm.getSeenIds();
                    List<NotificationEntity> rows = new ArrayList<>();
                    List<NotificationModel> models = ((NotificationListResponse) response).getData();
                    // A null data list is treated as empty. In that case every stored notification
                    // is deleted and nothing is inserted.
                    for (NotificationModel m : models != null ? models : new ArrayList<NotificationModel>()) rows.add(toEntity(m, seen.contains(m.getId())));
                    dm.deleteAllNotifications();
                    dm.insertAll(rows);
                    // Status and list-reload broadcasts go out only after the new rows are
                    // inserted.
                    SyncBroadcasts.sendStatus("SYNC_STATUS_UPLOAD_AND_FETCH_NOTIFICATIONS_DONE");
                    // the notification screens and the task homes reload their lists on this
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext())
                            .sendBroadcast(new android.content.Intent("app.alrero.intent.action.SYNC_NOTIFICATION_LIST_WITH_APP"));
                    notificationsSynced(done, true);
                }));
            };
            Runnable deleteStep = deleteMarks.isEmpty() ? fetchStep : () -> dm.deleteNotificationForSync(new DeleteNotificationRequest(deleteMarks), notificationStep(done, response -> {
                // Local rows are marked deleted only after the server accepts the delete request.
                for (NotificationEntity n : deleted) dm.markDeleted(n.getNotificationId(), true, null);
                fetchStep.run();
            }));
            if (readMarks.isEmpty()) deleteStep.run();
            else dm.updateNotificationReadStatusForSync(new UpdateNotificationReadStatusRequest(readMarks), notificationStep(done, response -> {
                // Local read flags are set only after the server accepts the read marks. Only then
                // does the delete stage start.
                for (NotificationEntity n : read) dm.updateReadStatus(n.getNotificationId(), true, null);
                deleteStep.run();
            }));
        });
    }

    /** Runs next with the answer on the data executor; a failure ends the notification sync. */
    private ApiModule.CustomCallback<Object> notificationStep(@Nullable DataSender done, java.util.function.Consumer<Object> next) {
        return new ApiModule.CustomCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                AppDataManager.getInstance().getExecutor().execute(() -> next.accept(response));
            }

            @Override
            public void onError(String errorCode, String errorTitle, String errorMessage, @Nullable ISACException error) {
                Timber.e("%s: notification sync failed: %s", TAG, errorMessage);
                notificationsSynced(done, false);
            }
        };
    }

    /**
     * Does nothing when done is null. Otherwise done receives a one-entry map whose value tells
     * whether the sync succeeded.
     */
    private static void notificationsSynced(@Nullable DataSender done, boolean ok) {
        if (done != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("notificationsSynced", ok);
            done.sendData(data);
        }
    }

    /**
     * Asks for one batch of 500 with no count or translation, so only the first 500 notifications
     * replace the stored ones.
     */
    private static QueryRequest buildNotificationListRequest() {
        QueryDataModel queryModel = new QueryDataModel();
        queryModel.setQueryId("fetch_notifications");
        queryModel.setBatchSize(500);
        queryModel.setBatchNumber(1);
        QueryRequest queryRequest = new QueryRequest();
        queryRequest.setData(new ArrayList<>(java.util.Collections.singletonList(queryModel)));
        return queryRequest;
    }

    /**
     * Payload fields stay unset when the notification has no payload. The read state comes from
     * the server, the seen state comes from the local list, and deleted starts at 0. Each flag is
     * stored as 1 or 0.
     */
    private static NotificationEntity toEntity(NotificationModel m, boolean seen) {
        NotificationEntity e = new NotificationEntity();
        e.setNotificationId(m.getId());
        e.setTitle(m.getTitle());
        e.setMessage(m.getMessage());
        e.setCreatedDate(m.getCreatedDate());
        if (m.getNotificationDataPayload() != null) {
            e.setTargetId(m.getNotificationDataPayload().getTargetId());
            e.setTargetType(m.getNotificationDataPayload().getTargetType());
            e.setActionTitle(m.getNotificationDataPayload().getActionTitle());
            e.setUrl(m.getNotificationDataPayload().getUrl());
        }
        e.setIsRead(m.isRead() ? 1 : 0);
        e.setIsDeleted(0);
        e.setRecordVersion(m.getRecordVersion());
        e.setIsSeen(seen ? 1 : 0);
        return e;
    }
}

/*
 * Builds and sends workflow requests for starting, saving, resuming, syncing and cancelling
 * instances, and copies server replies into the AppDataManager singleton. Each public action
 * assembles request models from a TaskInstance or plain maps and hands them to AppDataManager with
 * an ApiModule.CustomCallback. That callback turns server errors into ISACAPIException before
 * notifying the caller's ApiCallback. Cancels take a two-step path: prepareCancelRequest finishes
 * the request on the DataManager executor and passes it to a cancel listener, whose cancel
 * callback handles the reply. Start and resume replies overwrite the data manager's current
 * process id, instance id, settings and params from the first returned instance, and
 * saveOfflineWorkflow does the same from a local template under a generated temporary id.
 */
package app.sync2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrero.isac_platform_sdk.data.models.InstanceStateModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.request_models.cancel_sub_task.CancelSubTaskDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.cancel_sub_task.CancelSubTaskRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.cancel.CancelWorkflowInstanceDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.cancel.CancelWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.save.SaveWorkflowInstanceDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.save.SaveWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.start.StartWorkflowInstanceDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.start.StartWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.CancelSubTaskResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.core.ApiCallback;
import app.core.SdkInitializer;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.TaskInstance;
import app.monitoring.datadog.DatadogManager;
import app.util2.DateTimeUtils;
import app.util2.AppLogger;
import app.util2.PermissionUtils;
import com.datadog.android.Datadog;
import timber.log.Timber;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteProcessManager {
    /**
     * The field is created lazily by getInstance and is volatile, so a thread that skips the lock
     * still sees a fully constructed object.
     */
    public static volatile RemoteProcessManager instance = null;

    /**
     * Uses double-checked locking: the second null check inside the lock stops two threads that
     * both saw null from each creating a manager.
     */
    public static RemoteProcessManager getInstance() {
        if (instance == null) {
            synchronized (RemoteProcessManager.class) {
                if (instance == null) {
                    instance = new RemoteProcessManager();
                }
            }
        }
        return instance;
    }

    /**
     * cancel workflow
     *
     * @param instance_id       instance id to be cancelled
     * @param resumeKey         resume key for canceling
     * @param cancelReason      cancel reason for canceling
     * @param slaLogs           record and save logs of cancelling
     * @param useBufferedSync   useBufferedSync param to submit data to server
     * @param callback          callback for cancel workflow (success/failure)
     */
    public void cancelWorkflow(String instance_id, String resumeKey, String cancelReason, List<Map<String, Object>> slaLogs,
                               boolean useBufferedSync, @NonNull ApiCallback<BaseResponse> callback) {
        // The listener keeps the instance id so that CancelWorkflowCallback can clear that
        // instance's cached file and calendar events once the server accepts the cancel.
        prepareCancelRequest(instance_id, resumeKey, cancelReason, slaLogs, new CancelWorkflowListener(this, useBufferedSync, callback, instance_id));
    }

    /**
     * cancel the task
     *
     * @param t      context of task to be cancelled
     * @param callback callback for cancel workflow (success/failure)
     */
    public void cancelTask(TaskInstance t, @NonNull ApiCallback<BaseResponse> callback) {
        // SLA logs stay null when the task has no stored JSON; otherwise Gson parses the stored
        // string into a list of maps.
        List<Map<String, Object>> slaLogs = null;
        if (!TextUtils.isEmpty(t.getSlaLogs()))
            slaLogs = new Gson().fromJson(t.getSlaLogs(), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        String cancelReason = null;
        // A cancelReason inside a dataCtx map wins: inputs {dataCtx:{cancelReason:"late"},
        // cancelReason:"x"} give "late". If dataCtx is a map without that key, the result is null
        // and the top-level key is not consulted. Whichever value is read must be a String or
        // null, or the cast throws ClassCastException.
        if (null != t.parseInputVar().get("dataCtx") && t.parseInputVar().get("dataCtx") instanceof Map)
            cancelReason = (String) ((Map<String, Object>) t.parseInputVar().get("dataCtx")).get("cancelReason");
        else if (null != t.parseInputVar().get("cancelReason"))
            cancelReason = (String) (t.parseInputVar().get("cancelReason"));

        // The task's own instance id and resume key address the cancel. The task itself travels in
        // the listener, where it decides buffered sync and keys the error tracing.
        prepareCancelRequest(t.instanceId, t.resumeKey, cancelReason, slaLogs, new CancelTaskListener(this, t, callback));
    }

    /**
     * to cancel the sub task
     *
     * @param processId   process id of workflow to be canceled
     * @param contextVar  context vars for sub task
     * @param callback    callback for cancel sub task (success/failure)
     */
    public void cancelSubTask(String processId, Map<String, Object> contextVar, @NonNull final ApiCallback<CancelSubTaskResponse> callback) {

        // Exactly one data entry is sent, carrying the caller's context vars and process id.
        CancelSubTaskDataModel cancelSubTaskDataModel = new CancelSubTaskDataModel();
        cancelSubTaskDataModel.setContextVar(contextVar);
        cancelSubTaskDataModel.setProcessId(processId);

        List<CancelSubTaskDataModel> dataList = new ArrayList<>();
        dataList.add(cancelSubTaskDataModel);

        CancelSubTaskRequest cancelSubTaskRequest = new CancelSubTaskRequest();
        cancelSubTaskRequest.setData(dataList);

        // The reply and any error are passed straight to the caller, and no local state is
        // touched.
        AppDataManager.getInstance().cancelSubTask(cancelSubTaskRequest,
                new ApiModule.CustomCallback<CancelSubTaskResponse>() {
                    @Override
                    public void onSuccess(CancelSubTaskResponse res) {
                        callback.onSuccess(res);
                    }

                    @Override
                    public void onError(String method, String title, String message, ISACException error) {
                        callback.onFailure(method, new ISACAPIException(title, message, error));
                    }
                });
    }

    /**
     * this function used to extract all items (key/value pair) in the data model/list
     *
     * @param dmu        DataManager object to get local data from Data Model Unit
     * @param valueKey   key to fetch particular value from the map
     * @param itemIndex  index to fetch particular item from the map
     * @return           a map that contains extracted key/value pairs from valueKey and itemIndex
     */
    public Map<String, Object> extractItemMap(DataManager dmu, String valueKey, int itemIndex) {

        // A blank key or a negative index gives null before any lookup.
        if (TextUtils.isEmpty(valueKey) || itemIndex < 0) {
            return null;
        }

        // Validate the valueKey (ex. inputVar.abc.0.def)
        List<String> valueKeyList = new LinkedList<>(Arrays.asList(valueKey.split("\\.")));
        // Only a single-segment key is looked up. For example, "items" reads params["items"],
        // while a dotted key such as "inputVar.abc" splits into two parts and returns null.
        if (valueKeyList.size() > 1) {
            return null;
        } else {
            // Get the object at this valueKey.
            Object container = dmu.getParams().get(valueKey);
            // In-memory lists of maps and org.json arrays are both accepted. Anything else,
            // including a key absent from params, is logged and gives null.
            if (container instanceof List) {
                // retrieve a map object from list
                return getMapFromList((List<Map<String, Object>>) container, itemIndex);
            } else if (container instanceof JSONArray) {
                // retrieve a json object from list
                return jsonArrayToMap((JSONArray) container, itemIndex);
            } else {
                Timber.d("%s: Unable to extract data as the Object for the valueKey is neither a %s", "ISACRemoteProcessManager", "List nor a JSONArray.");
                return null;
            }
        }
    }

    /**
     * Copies the JSON object at itemIndex into a new HashMap, key by key. optJSONObject gives null
     * for an index past the end or for an entry that is not an object, so those cases return null
     * instead of throwing.
     */
    public Map<String, Object> jsonArrayToMap(JSONArray jsonArray, int itemIndex) {

        if (null == jsonArray || itemIndex < 0) return null;

        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = jsonArray.optJSONObject(itemIndex);
            if (null != jsonObject) {
                map = new HashMap<String, Object>();
                Iterator<?> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    map.put(key, jsonObject.get(key));
                }
            }
        } catch (JSONException e) {
            // A JSONException during the copy is logged, and the map built so far, possibly
            // partial, is returned.
            AppLogger.logError("Error occurred while extracting data from a JSON array.", "ISACRemoteProcessManager", e);
        }
        return map;
    }

    /**
     * Unlike jsonArrayToMap, an index past the end is not checked here, so List.get throws
     * IndexOutOfBoundsException. The map returned is the list's own element object.
     */
    public Map<String, Object> getMapFromList(List<Map<String, Object>> list, int itemIndex) {

        if (null == list || itemIndex < 0) return null;
        // Read the map at this index
        return list.get(itemIndex);
    }

    /**
     * Returns a new mutable map on each call, so buildSaveWorkflowRequest and
     * startWorkflowWithInput can add keys without changing another request's context.
     */
    public Map<String, Object> buildSecurityContext(DataManager dmu) {
        Map<String, Object> ctx = new HashMap<>();
        ctx.put("userId", dmu.getUserId());
        ctx.put("securityContextId", dmu.getSecurityContextId());
        return ctx;
    }

    /**
     * Reports a failure with an empty method name, the localized default title and message, and no
     * cause. saveOfflineWorkflow uses it on each of its failure paths.
     */
    public void reportDefaultError(@NonNull ApiCallback<TaskStateModel> callback) {
        callback.onFailure("", new ISACAPIException(AppDataManager.getInstance()
                .getLocalizedString2("defaultErrorTitle"), AppDataManager.getInstance()
                .getLocalizedString2("defaultErrorMessage"), null));
    }

    /**
     * Builds a one-entry cancel request but finishes it inside a task queued on the DataManager
     * executor. The listener is called from that task after the local lookup, so callers must not
     * expect the result when this method returns.
     */
    public void prepareCancelRequest(final String instance_id, final String resumeKey, final String cancelReason, final List<Map<String, Object>> slaLogs, final Callback<CancelWorkflowInstanceRequest> listener) {

        final CancelWorkflowInstanceRequest cancelWorkflowInstanceRequest = new CancelWorkflowInstanceRequest();
        final List<CancelWorkflowInstanceDataModel> dataList = new ArrayList<>();

        final Map<String, Object> inputVar = new HashMap<>();
        inputVar.put("cancelReason", cancelReason);
        // The end time is stamped in UTC when the request is built, formatted as year-month-day
        // hours:minutes:seconds.
        inputVar.put("actualEndTime", DateTimeUtils.formatUtcDate(Calendar.getInstance().getTime(),
                "yyyy-MM-dd HH:mm:ss"));

        final Map<String, Object> contextVar = new HashMap<>();
        contextVar.put("resumeKey", resumeKey);

        final CancelWorkflowInstanceDataModel workflowInstanceDataModel = new CancelWorkflowInstanceDataModel();
        workflowInstanceDataModel.setInputVar(inputVar);
        workflowInstanceDataModel.setContextVar(contextVar);
        workflowInstanceDataModel.setId(instance_id);
        workflowInstanceDataModel.setSlaLogs(slaLogs);

        final DataManager dataManager = AppDataManager.getInstance();
        dataManager.getExecutor().execute(() -> {
            // The local task's request id is preferred and the user token is the fallback. When no
            // local task has this id, the request id stays unset.
            TaskInstance taskInstance = dataManager.findById(instance_id);
            if (null != taskInstance) {
                if (null != taskInstance.getRequestId())
                    workflowInstanceDataModel.setRequestId(taskInstance.getRequestId());
                else workflowInstanceDataModel.setRequestId(dataManager.getUserToken());
            }
            // The action type and the data list are filled in inside the queued task, so the
            // request is complete only when the listener receives it.
            workflowInstanceDataModel.setActionType("cancel");

            dataList.add(workflowInstanceDataModel);
            cancelWorkflowInstanceRequest.setData(dataList);

            listener.onSuccess(Result.of(cancelWorkflowInstanceRequest));
        });
    }

    /**
     * Null or empty input and context maps are left unset instead of being sent empty, and a null
     * parent id leaves the parent field unset. Process id, request id and action are always set,
     * even when null.
     */
    public StartWorkflowInstanceRequest buildStartWorkflowRequest(Map<String, Object> inputVar, Map<String, Object> context,
                                                                  String processId, String requestId, String action,
                                                                  String parentId) {
        StartWorkflowInstanceRequest startWorkflowInstanceRequest = new StartWorkflowInstanceRequest();
        List<StartWorkflowInstanceDataModel> startWorkDataList = new ArrayList<>();
        StartWorkflowInstanceDataModel startWorkModel = new StartWorkflowInstanceDataModel();

        if (null != inputVar && !inputVar.isEmpty())
            startWorkModel.setInputVar(inputVar);
        if (null != context && !context.isEmpty())
            startWorkModel.setContextVar(context);
        startWorkModel.setProcessId(processId);
        startWorkModel.setRequestId(requestId);
        startWorkModel.setActionType(action);
        if (null != parentId)
            startWorkModel.setParentInstanceId(parentId);
        startWorkDataList.add(startWorkModel);
        startWorkflowInstanceRequest.setData(startWorkDataList);

        return startWorkflowInstanceRequest;
    }

    /**
     * inputVar must not be null, because it supplies the instance id, request id, resume key, page
     * id and page stack, and is also sent whole as the input vars. taskInstance may be null, which
     * skips the offline fields.
     */
    public SaveWorkflowInstanceRequest buildSaveWorkflowRequest(Map<String, Object> inputVar, List<Map<String, Object>> slaLogs, TaskInstance taskInstance) {
        DataManager dm = AppDataManager.getInstance();
        SaveWorkflowInstanceRequest req = new SaveWorkflowInstanceRequest();
        List<SaveWorkflowInstanceDataModel> dataList = new ArrayList<>();

        Map<String, Object> pageStack = new HashMap<>();
        // The page stack is nested under a "stack" key, so a list [p1, p2] is sent as {stack:[p1,
        // p2]} inside the context.
        pageStack.put("stack", inputVar.get("pageStack"));
        Map<String, Object> context = buildSecurityContext(dm);
        context.put("pageStack", pageStack);
        context.put("resumeKey", inputVar.get("resumeKey"));
        context.put("currentPageId", inputVar.get("pageID"));
        // The three timing values are copied to the context only as a set. Keys that are present
        // with null values still pass containsKey and are copied as null.
        if (inputVar.containsKey("actualStartTime")
                && inputVar.containsKey("actualDurationInHours")
                && inputVar.containsKey("actualEndTime")) {

            context.put("actualStartTime", inputVar.get("actualStartTime"));
            context.put("actualDurationInHours", inputVar.get("actualDurationInHours"));
            context.put("actualEndTime", inputVar.get("actualEndTime"));
        }

        SaveWorkflowInstanceDataModel model = new SaveWorkflowInstanceDataModel();
        model.setInputVar(inputVar);
        model.setContextVar(context);
        // The id cast expects a String or null. For offline tasks built by
        // buildSaveRequestFromTask there is no instanceId key, so the id is null.
        model.setId((String) inputVar.get("instanceId"));
        model.setSlaLogs(slaLogs);

        // A request id that is not a String, including a missing one, falls back to the user
        // token.
        if (inputVar.get("requestId") instanceof String)
            model.setRequestId((String) inputVar.get("requestId"));
        else
            model.setRequestId(dm.getUserToken());

        model.setActionType("save");
        // Only tasks flagged as added offline get the offline flag and their process id, plus
        // their temporary id when it is non-empty.
        if (taskInstance != null && Boolean.TRUE.equals(taskInstance.taskAddedOffline)) {
            Timber.d("%s OTC save isTaskAddedOffline is true,tempTaskId is : %s", "ISACRemoteProcessManager", taskInstance.getTempTaskId());
            model.setTaskAddedOffline(true);

            if (!TextUtils.isEmpty(taskInstance.getTempTaskId()))
                model.setTempTaskId(taskInstance.getTempTaskId());
            model.setProcessId(taskInstance.processId);
        }

        dataList.add(model);
        req.setData(dataList);

        return req;
    }

    /**
     * Flattens a stored TaskInstance into the inputVar shape that buildSaveWorkflowRequest reads,
     * so both save paths produce the same request layout.
     */
    public SaveWorkflowInstanceRequest buildSaveRequestFromTask(TaskInstance taskInstance) {
        Map<String, Object> inputVar = new HashMap<>();
        inputVar.put("processId", taskInstance.getProcessId());
        // An offline task sends its planned start time in place of an instance id, while an online
        // task sends its instance id.
        if (null != taskInstance.taskAddedOffline && taskInstance.taskAddedOffline) {
            Timber.d("%s OTC save req changed inside inputVar", "ISACRemoteProcessManager");
            inputVar.put("{@plannedStartTime}", taskInstance.getPlannedStartTime());
        } else
            inputVar.put("instanceId", taskInstance.getInstanceId());

        // These three keys are always put, even with null values, so buildSaveWorkflowRequest
        // always copies the timing into the context on this path.
        inputVar.put("actualStartTime", taskInstance.getActualStartTime());
        inputVar.put("actualDurationInHours", taskInstance.getActualDurationInHours());
        inputVar.put("actualEndTime", taskInstance.getActualEndTime());
        inputVar.put("pageID", taskInstance.getCurrentPage());
        // The task's parsed input vars travel nested under dataCtx, separate from the top-level
        // keys built here.
        inputVar.put("dataCtx", taskInstance.parseInputVar());
        inputVar.put("resumeKey", taskInstance.getResumeKey());
        inputVar.put("pageStack", taskInstance.parsePageStack());
        inputVar.put("recver", taskInstance.getRecver());
        inputVar.put("pageNavigationType", taskInstance.getPageNavigationType());

        List<Map<String, Object>> slaLogs = null;
        if (!TextUtils.isEmpty(taskInstance.getSlaLogs()))
            slaLogs = new Gson().fromJson(taskInstance.getSlaLogs(), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        return buildSaveWorkflowRequest(inputVar, slaLogs, taskInstance);
    }

    /**
     * Fills 256 random bytes, decodes them as UTF-8, strips everything except uppercase ASCII
     * letters and digits, and keeps the first seven characters left. In UTF-8, only bytes that are
     * themselves ASCII letters or digits decode to those characters, so the result holds fewer
     * than seven characters, or none, when few such bytes come up.
     */
    public String generateTempTaskId() {
        byte[] macInByte = new byte[256];
        new Random().nextBytes(macInByte);
        String strMAC = new String(macInByte, StandardCharsets.UTF_8);
        StringBuilder mac = new StringBuilder();
        String strippedMAC = strMAC.replaceAll("[^A-Z0-9]", "");
        // keep at most 7 letters or digits
        for (int loop = 0, remaining = 7; loop < strippedMAC.length(); ++loop) {
            // After stripping, every character left is a letter or digit, so only the remaining
            // counter limits the loop. For example, "A1B2C3D4E" yields "A1B2C3D".
            if ((Character.isLetter(strippedMAC.charAt(loop)) && remaining > 0) || (Character.isDigit(strippedMAC.charAt(loop)) && remaining > 0)) {
                mac.append(strippedMAC.charAt(loop));
                remaining--;
            }
        }

        return mac.toString();
    }

    /**
     * resume workflow
     *
     * @param contextVar       contextVar of resume workflow
     * @param slaLogs          Logs for resume workflow
     * @param useBufferedSync  bufferred sync param to submit data to server
     * @param callback         callback for resume workflow (success/failure)
     */
    public void resumeWorkflow(final Map<String, Object> contextVar, List<Map<String, Object>> slaLogs,
                               boolean useBufferedSync, @NonNull ApiCallback<TaskStateResponse> callback) {
        // Only a non-empty reply changes local state, and only its first instance is used. The
        // caller's onSuccess runs in every success case, after the local updates have been
        // started.
        final ApiModule.CustomCallback<TaskStateResponse> resumeWorkflowCallback = new ApiModule.CustomCallback<TaskStateResponse>() {

            @Override
            public void onSuccess(TaskStateResponse body) {
                if (null != body.getData() && !body.getData().isEmpty()) {

                    // Update data model.
                    DataManager dmu = AppDataManager.getInstance();
                    InstanceStateModel instanceStateModel = new InstanceStateModel();

                    // The first instance's process id and instance id become the data manager's
                    // current ones, and its input vars are saved as settings.
                    instanceStateModel.initInstanceStateModel(body.getData().get(0));
                    dmu.setProcessId(instanceStateModel.getProcessId());
                    dmu.setInstanceId(instanceStateModel.getId());
                    dmu.saveSettings(body.getData().get(0).getInputVar());

                    Timber.v("%s: in resumeWorkflowCallback before setOutputContext()", "ISACRemoteProcessManager");
                    if (null != body.getData().get(0).getOutputVar()) {
                        dmu.setRawData(body.getData().get(0).getOutputVar());
                    } else {
                        Timber.v("%s: outputContext body.getData().get(0).getOutputVar() is null.", "ISACRemoteProcessManager");
                    }
                    // Params are saved even when the output vars are null; only setRawData is
                    // skipped in that case.
                    dmu.saveParams(body.getData().get(0).getOutputVar());
                    // With a current page, the instance is stored as a task. Without one, its
                    // cached file is removed, its calendar events are deleted when permitted, and
                    // the data manager reconnects.
                    if (!TextUtils.isEmpty(instanceStateModel.getCurrentPage())) {
                        Gson gson = new Gson();
                        // A Gson round trip turns the reply item into a TaskModel, so only fields
                        // whose JSON names match TaskModel carry over.
                        TaskModel model = gson.fromJson(gson.toJson(body.getData().get(0)), TaskModel.class);
                        model.setProjectId(dmu.getPassword());
                        model.setResumeKey(instanceStateModel.getResumeKey());
                        dmu.getExecutor().execute(() -> { // Retrofit answers on the main thread, which Room refuses
                        dmu.saveTask(model);
                        // Calendar assignment needs both calendar permission and a signed-in user;
                        // the task is saved either way.
                        if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext()) &&
                                dmu.isSignedIn())
                            dmu.assignTask(instanceStateModel.getId(), model);
                        });
                    } else {
                        Timber.d("%s: Delete instance data resumeWorkflowCallback %s", "ISACRemoteProcessManager", instanceStateModel.getId());
                        dmu.removeCachedFile(instanceStateModel.getId());
                        if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext()))
                            dmu.deleteCalendarEvents(instanceStateModel.getId());
                        dmu.reconnect();
                    }
                }
                callback.onSuccess(body);
            }

            @Override
            public void onError(String method, String title, String message, ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
            }
        };
        // Submits with a null task, unlike syncTaskState, which passes its TaskInstance along with
        // the context.
        AppDataManager.getInstance().submitTaskState(null, contextVar, slaLogs, useBufferedSync, resumeWorkflowCallback);
    }


    /**
     * sync task state
     *
     * @param task       task instance to be synced
     * @param callback   callback for syncTaskState (success/failure)
     */
    public void syncTaskState(final TaskInstance task, @NonNull final ApiCallback<TaskStateResponse> callback) {
        Map<String, Object> contextVar = new HashMap<>();
        // The planned start time is stamped with the current UTC time only for a task added
        // offline that is not on buffered sync, meaning its flag is not 1.
        if (!Integer.valueOf(1).equals(task.getUseBufferedSync()))
            if (null != task.taskAddedOffline && task.taskAddedOffline)
                contextVar.put("{@plannedStartTime}", DateTimeUtils.nowUtcWithMillis());

        // The context carries the task's stored state in one map, including its parsed page stack
        // and its input and output vars.
        contextVar.put("id", task.getInstanceId());
        contextVar.put("requestId", task.getRequestId());
        contextVar.put("actionType", task.getAction());
        contextVar.put("resumeKey", task.getResumeKey());
        contextVar.put("currentPageId", task.getCurrentPage());
        contextVar.put("pageStack", task.parsePageStack());
        contextVar.put("actualStartTime", task.getActualStartTime());
        contextVar.put("actualEndTime", task.getActualEndTime());
        contextVar.put("actualDurationInHours", task.getActualDurationInHours());
        contextVar.put("outputVar", task.parseOutputVar());
        contextVar.put("inputVar", task.parseInputVar());
        List<Map<String, Object>> slaLogs = null;
        if (!TextUtils.isEmpty(task.getSlaLogs()))
            slaLogs = new Gson().fromJson(task.getSlaLogs(), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        // Buffered sync is chosen only when the task's flag equals 1; null counts as off.
        AppDataManager.getInstance().submitTaskState(task, contextVar, slaLogs, Integer.valueOf(1).equals(task.useBufferedSync), new ApiModule.CustomCallback<TaskStateResponse>() {

            @Override
            public void onSuccess(TaskStateResponse res) {
                callback.onSuccess(res);
            }

            @Override
            public void onError(String method, String title, String message, ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
                // The error is traced only when Datadog.isInitialized() is true, after the caller has already been
                // told.
                if (Datadog.isInitialized()) {
               DatadogManager.createTracer(task.getAction(), task.getInstanceId()).logError(message);
            }
        }
        });
    }

    /**
     * To save workflow instances into server
     * @param instance_id       instance id
     * @param inputVar          input var for workflow instance
     * @param slaLogs list      of SLA logs
     * @param useBufferedSync   buffer sync param 1 or 0
     * @param callback          callback for saved workflow instance (success/failure)
     */
    public void saveWorkflowInstance(String instance_id, Map<String, Object> inputVar, List<Map<String, Object>> slaLogs,
                                      boolean useBufferedSync, @NonNull ApiCallback<TaskStateResponse> callback) {
        // No TaskInstance is given, so the offline fields are never set on this path. inputVar
        // must carry instanceId and the other keys that buildSaveWorkflowRequest reads.
        final SaveWorkflowInstanceRequest req = buildSaveWorkflowRequest(inputVar, slaLogs, null);

        ApiModule.CustomCallback<TaskStateResponse> onWorkflowSaveCallback = new ApiModule.CustomCallback<TaskStateResponse>() {

            @Override
            public void onError(String method, String title, String message, ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
            }

            @Override
            public void onSuccess(TaskStateResponse res) {

                DataManager dataManager = AppDataManager.getInstance();
                // The recver update runs later on the executor, so the caller's onSuccess below
                // can run before it finishes. It reads the first reply item's recver, passes 1,
                // and is skipped when no local task has this id.
                dataManager.getExecutor().execute(() -> {
                    TaskInstance taskInstance = dataManager.findById(instance_id);
                    if (null != taskInstance)
                        dataManager.updateRecver(taskInstance.getInstanceId(), res.getData().get(0).getRecver(), 1);
                });
                callback.onSuccess(res);
            }
        };

        AppDataManager.getInstance().saveWorkflowInstance(req, useBufferedSync, onWorkflowSaveCallback);
    }

    /**
     * saved the task
     *
     * @param t      taskinstance to be saved
     * @param callback   callback for saved task (success/failure)
     */
    public void saveTaskInstance(TaskInstance t, @NonNull ApiCallback<TaskStateResponse> callback) {
        //build the request
        final SaveWorkflowInstanceRequest req = buildSaveRequestFromTask(t);

        //send the request
        ApiModule.CustomCallback<TaskStateResponse> onWorkflowSaveCallback = new ApiModule.CustomCallback<TaskStateResponse>() {
            @Override
            public void onSuccess(TaskStateResponse res) {
                callback.onSuccess(res);

            }

            @Override
            public void onError(String method, String title, String message, ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
            }
        };
        // The stored task supplies every request field through buildSaveRequestFromTask and
        // decides buffered sync by its flag equalling 1. No local state changes on success.
        AppDataManager.getInstance().saveWorkflowInstance(req, Integer.valueOf(1).equals(t.getUseBufferedSync()), onWorkflowSaveCallback);
    }

    /**
     * saved the workflow offline
     *
     * @param wfmodel  workflow model
     * @param callback callback for saving offline workflow (success)
     */
    public void saveOfflineWorkflow(final WorkflowModel wfmodel, @NonNull final ApiCallback<TaskStateModel> callback) {

        // Creates an instance locally from the workflow's stored JSON template instead of calling
        // the server. An empty template, a template with an error message, or any exception all
        // end in reportDefaultError. onSuccess receives the parsed model only when every step
        // passes.
        if (!TextUtils.isEmpty(wfmodel.getTemplate())) {
            TaskStateModel taskStateModel = null;
            Gson gson = new Gson();
            try {
                taskStateModel = gson.fromJson(wfmodel.getTemplate(), TaskStateModel.class);
                if (!TextUtils.isEmpty(taskStateModel.getErrorMessage())) {
                    Timber.d("%s:OTC  Error received from template:%s", "ISACRemoteProcessManager", taskStateModel.getErrorMessage());
                    reportDefaultError(callback);
                    return;
                }
                // The instance gets a generated temporary id with "AND" appended, so "K3Z9A1Q"
                // becomes "K3Z9A1QAND", and the same value is kept as the temp task id.
                taskStateModel.setId(generateTempTaskId() + "AND");

                taskStateModel.setTempTaskId(taskStateModel.getId());
                Timber.d("%s OTC temptaskId set in InstanceStateModel", "ISACRemoteProcessManager");
                DataManager dmu = AppDataManager.getInstance();
                InstanceStateModel instanceStateModel = new InstanceStateModel();

                instanceStateModel.initInstanceStateModel(taskStateModel);
                Timber.d("%s:OTC generated temptaskId:%s", "ISACRemoteProcessManager", instanceStateModel.getId());
                // Unlike startNewWorkflow, which sets the instance list only when one is present,
                // this sets it unconditionally, even to null.
                dmu.setInstances(taskStateModel.getInstanceListData());
                dmu.setProcessId(instanceStateModel.getProcessId());
                dmu.setInstanceId(instanceStateModel.getId());
                dmu.saveSettings(taskStateModel.getInputVar());

                dmu.resetState();

                Timber.d("%s: in saveOffWFInDB before setOutputContext()", "ISACRemoteProcessManager");
                if (null != taskStateModel.getOutputVar()) {
                    dmu.setRawData(taskStateModel.getOutputVar());
                } else {
                    Timber.d("%s: outputContext taskStateModel.getOutputVar() is null.", "ISACRemoteProcessManager");
                }
                dmu.saveParams(taskStateModel.getOutputVar());

                // With a current page, the model is stored through handleTask on the calling
                // thread. Calendar assignment also needs a signed-in user; when the user is not
                // signed in, that is only logged.
                if (!TextUtils.isEmpty(instanceStateModel.getCurrentPage())) {
                    TaskModel model = gson.fromJson(new Gson().toJson(taskStateModel), TaskModel.class);
                    model.setProjectId(dmu.getPassword());
                    model.setResumeKey(instanceStateModel.getResumeKey());
                    // The model is flagged offline and carries the temporary id. The process type
                    // id is copied only when the workflow has a non-empty one.
                    model.setTaskAddedOffline(true);
                    model.setTempTaskId(instanceStateModel.getId());
                    if (!TextUtils.isEmpty(wfmodel.getProcessTypeId()))
                        model.setProcessTypeId(wfmodel.getProcessTypeId());
                    dmu.handleTask(model);
                    if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext())) {
                        if (dmu.isSignedIn()) {
                            Timber.d("%s OTC Instance inserted to Calender table:%s", "ISACRemoteProcessManager", instanceStateModel.getId());
                            dmu.assignTask(instanceStateModel.getId(), model);
                        } else {
                            Timber.d("%s OTC Instance Not inserted to Calender table", "ISACRemoteProcessManager");
                        }

                    }

                } else {
                    Timber.d("%s: OTC Delete instance data saveOffWFInDB %s",
                            "ISACRemoteProcessManager", instanceStateModel.getId());
                    dmu.removeCachedFile(instanceStateModel.getId());
                    if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext()))
                        dmu.deleteCalendarEvents(instanceStateModel.getId());
                    dmu.reconnect();
                }

            } catch (Exception e) {
                // Changes made before the exception, such as the current ids, settings and params,
                // stay in place when the default error is reported.
                Timber.d("%s:OTC Exception in saveOffWFInDB", "ISACRemoteProcessManager");
                reportDefaultError(callback);
                return;
            }
            // Reached only when the try block completes, because its early returns skip this line.
            callback.onSuccess(taskStateModel);
        } else {
            Timber.d("%s:OTC  Empty Template", "ISACRemoteProcessManager");
            reportDefaultError(callback);
        }
    }

    /**
     * start the task workflow
     *
     * @param t  task instance
     * @param callback  callback for  start taskworkflow (success/failure)
     */
    public void startTaskWorkflow(TaskInstance t, @NonNull final ApiCallback<TaskStateResponse> callback) {
        // A task without a parent uses its own instance id as the parent id, so the parent field
        // is set only when one of the two ids is non-null.
        String parentId = t.getParentInstanceId() == null ? t.getInstanceId() : t.getParentInstanceId();
        Timber.d("%s: DMU-Call to startWorkflowInstance %s", "ISACRemoteProcessManager", parentId);
        // build request
        StartWorkflowInstanceRequest req = buildStartWorkflowRequest(t.parseInputVar(), buildSecurityContext(AppDataManager.getInstance()),
                t.getDmuProcessId(), t.getRequestId(), "start", parentId);

        // send request
        ApiModule.CustomCallback<TaskStateResponse> onWorkflowStartedListener = new ApiModule.CustomCallback<TaskStateResponse>() {

            @Override
            public void onSuccess(TaskStateResponse res) {
                callback.onSuccess(res);
            }

            @Override
            public void onError(String method, String title, String message, ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
            }
        };
        // Sends the DMU process id with the fixed action "start", unlike startWorkflowFromTask,
        // which sends the task's process id and action. Buffered sync follows the task's flag
        // equalling 1.
        AppDataManager.getInstance().startWorkflowInstance(req, Integer.valueOf(1).equals(t.getUseBufferedSync()), onWorkflowStartedListener);
    }

    /**
     * start the new workflow
     *
     * @param processId                 processId of workflow
     * @param mainTitle                 main title
     * @param subTitle                  task title
     * @param plannedStartTime          planned starttime
     * @param estimatedDurationInHours  estimated duration in hours
     * @param isCancelable              isCancelable param to check
     * @param callback                  callback for starting new workflow (success/failure)
     */
    public void startNewWorkflow(String processId, String mainTitle, String subTitle,
                                 String plannedStartTime, String estimatedDurationInHours,
                                 boolean isCancelable, @NonNull ApiCallback<TaskStateResponse> callback) {
        final DataManager dm = AppDataManager.getInstance();

        Map<String, Object> inputVar = new HashMap<>();
        // Blank titles and times are left out of inputVar.
        if (!TextUtils.isEmpty(mainTitle)) inputVar.put("mainTitle", mainTitle);
        if (!TextUtils.isEmpty(subTitle)) inputVar.put("subTitle", subTitle);
        if (!TextUtils.isEmpty(plannedStartTime))
            inputVar.put("{@plannedStartTime}", plannedStartTime);
        // The estimated duration must parse as a double, or NumberFormatException escapes before
        // any request is sent.
        if (!TextUtils.isEmpty(estimatedDurationInHours))
            inputVar.put("{@estimatedDurationInHours}", Double.parseDouble(estimatedDurationInHours));

        // Coordinates are sent only when both latitude and longitude are non-empty, and both must
        // parse as doubles. The address and cancel flag are always sent, the address possibly as
        // null.
        if (!TextUtils.isEmpty(dm.getLatitude()) && !TextUtils.isEmpty(dm.getLongitude())) {
            inputVar.put("{@lat}", Double.parseDouble(dm.getLatitude()));
            inputVar.put("{@lng}", Double.parseDouble(dm.getLongitude()));
        }
        inputVar.put("{@address}", dm.getAddress());
        inputVar.put("{@cancelAllowed}", isCancelable);
        inputVar.put("skipStartPage", false);

        // build request
        StartWorkflowInstanceRequest req = buildStartWorkflowRequest(inputVar, buildSecurityContext(dm), processId,
                dm.getUserToken(), "start", null);

        // send request
        ApiModule.CustomCallback<TaskStateResponse> onWorkflowStartedListener = new ApiModule.CustomCallback<TaskStateResponse>() {

            @Override
            public void onSuccess(TaskStateResponse res) {
                // Handles the first reply instance as resumeWorkflow does, and adds a state reset
                // plus the instance list when the reply has one. The caller is notified even for
                // an empty reply.
                if (null != res.getData() && !res.getData().isEmpty()) {
                    // Update data model.
                    DataManager dmu = AppDataManager.getInstance();
                    InstanceStateModel instanceStateModel = new InstanceStateModel();

                    instanceStateModel.initInstanceStateModel(res.getData().get(0));
                    dmu.setProcessId(instanceStateModel.getProcessId());
                    dmu.setInstanceId(instanceStateModel.getId());
                    dmu.saveSettings(res.getData().get(0).getInputVar());

                    // resetState runs after the new ids and settings are stored and before the
                    // instance list and output vars are applied.
                    dmu.resetState();
                    if (null != res.getData().get(0).getInstanceListData())
                        dmu.setInstances(res.getData().get(0).getInstanceListData());

                    Timber.v("%s: in startWorkflowCallback before setOutputContext()", "ISACRemoteProcessManager");
                    if (null != res.getData().get(0).getOutputVar()) {
                        dmu.setRawData(res.getData().get(0).getOutputVar());
                    } else {
                        Timber.v("%s: outputContext body.getData().get(0).getOutputVar() is null.", "ISACRemoteProcessManager");
                    }
                    dmu.saveParams(res.getData().get(0).getOutputVar());
                    if (!TextUtils.isEmpty(instanceStateModel.getCurrentPage())) {
                        Gson gson = new Gson();
                        TaskModel model = gson.fromJson(gson.toJson(res.getData().get(0)), TaskModel.class);
                        model.setProjectId(dmu.getPassword());
                        model.setResumeKey(instanceStateModel.getResumeKey());
                        dmu.getExecutor().execute(() -> { // Retrofit answers on the main thread, which Room refuses
                        dmu.saveTask(model);
                        if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext()) &&
                                dmu.isSignedIn())
                            dmu.assignTask(instanceStateModel.getId(), model);
                        });
                    } else {
                        Timber.d("%s: Delete instance data startWorkflowCallback %s", "ISACRemoteProcessManager", instanceStateModel.getId());
                        dmu.removeCachedFile(instanceStateModel.getId());
                        if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext()))
                            dmu.deleteCalendarEvents(instanceStateModel.getId());
                        dmu.reconnect();
                    }

                }
                callback.onSuccess(res);

            }

            @Override
            public void onError(String method, String title, String message, ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
            }
        };
        // Requests on this path are always sent unbuffered, whatever any stored task says.
        AppDataManager.getInstance().startWorkflowInstance(req, false, onWorkflowStartedListener);
    }

    /**
     * start workflow from task
     *
     * @param t  task instance for the workflow to start
     * @param callback  callback for start workflow from task (success/failure)
     */
    public void startWorkflowFromTask(final TaskInstance t, @NonNull final ApiCallback<TaskStateResponse> callback) {

        // build the request
        StartWorkflowInstanceRequest req = buildStartWorkflowRequest(t.parseInputVar(), buildSecurityContext(AppDataManager.getInstance()),
                t.getProcessId(), t.getRequestId(), t.getAction(), t.getParentInstanceId());
        //send request
        ApiModule.CustomCallback<TaskStateResponse> onWorkflowStartedListener = new ApiModule.CustomCallback<TaskStateResponse>() {

            @Override
            public void onSuccess(TaskStateResponse res) {
                callback.onSuccess(res);
            }

            @Override
            public void onError(String method, String title, String message, ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
                // Traced only when Datadog is initialized, after the caller has been told, and
                // keyed by this task's action and instance id.
                if (Datadog.isInitialized()) {
                    DatadogManager.createTracer(t.getAction(), t.getInstanceId()).logError(message);
                }
            }
        };
        // Unlike startTaskWorkflow, the task's own process id, action and parent id are sent as
        // they are, so a null parent leaves the field unset. Buffered sync follows the task's flag
        // equalling 1.
        AppDataManager.getInstance().startWorkflowInstance(req, Integer.valueOf(1).equals(t.getUseBufferedSync()), onWorkflowStartedListener);
    }

    /**
     * start workflow with defaults
     *
     * @param processId      processId of new workflow
     * @param skipStartPage  skip startpage of workflow
     * @param callback       callback for start workflow with defaults (success/failure)
     */
    public void startWorkflowWithDefaults(String processId, boolean skipStartPage, @NonNull ApiCallback<TaskStateResponse> callback) {
        final DataManager dm = AppDataManager.getInstance();
        Map<String, Object> inputVar = null;
        // With skipStartPage true, inputVar stays null and buildStartWorkflowRequest leaves the
        // input vars unset. Otherwise the start-page keys are sent explicitly as null.
        if (!skipStartPage) {
            inputVar = new HashMap<>();
            //If there are no start page data in input vars, null is used.
            inputVar.put("mainTitle", null);
            inputVar.put("subTitle", null);
            inputVar.put("{@plannedStartTime}", null);
            inputVar.put("{@estimatedDurationInHours}", null);
            if (!TextUtils.isEmpty(dm.getLatitude()) && !TextUtils.isEmpty(dm.getLongitude())) {
                inputVar.put("{@lat}", Double.parseDouble(dm.getLatitude()));
                inputVar.put("{@lng}", Double.parseDouble(dm.getLongitude()));
            }
            inputVar.put("{@address}", dm.getAddress());
            inputVar.put("{@cancelAllowed}", false);
            // This value is always false here, because the block runs only when skipStartPage is
            // false.
            inputVar.put("skipStartPage", skipStartPage);
        }
        StartWorkflowInstanceRequest req = buildStartWorkflowRequest(inputVar, buildSecurityContext(dm), processId,
                dm.getUserToken(), "start", null);

        ApiModule.CustomCallback<TaskStateResponse> onWorkflowStartedCallback = new ApiModule.CustomCallback<TaskStateResponse>() {
            @Override
            public void onSuccess(TaskStateResponse res) {

                if (null != res.getData() && !res.getData().isEmpty()) {

                    DataManager dmu = AppDataManager.getInstance();
                    InstanceStateModel instanceStateModel = new InstanceStateModel();

                    instanceStateModel.initInstanceStateModel(res.getData().get(0));
                    dmu.setProcessId(instanceStateModel.getProcessId());
                    dmu.setInstanceId(instanceStateModel.getId());
                    dmu.saveSettings(res.getData().get(0).getInputVar());

                    dmu.resetState();

                    Timber.v("%s: in startWorkflowCallback before setOutputContext()", "ISACRemoteProcessManager");
                    if (null != res.getData().get(0).getOutputVar()) {
                        dmu.setRawData(res.getData().get(0).getOutputVar());
                    } else {
                        Timber.v("%s: outputContext body.getData().get(0).getOutputVar() is null.", "ISACRemoteProcessManager");
                    }
                    dmu.saveParams(res.getData().get(0).getOutputVar());

                    // Updates local state like startNewWorkflow but never saves a task. Cleanup
                    // happens only for an instance without a current page.
                    if (TextUtils.isEmpty(instanceStateModel.getCurrentPage())) {
                        Timber.d("%s: Delete instance data startWorkflowCallback %s", "ISACRemoteProcessManager", instanceStateModel.getId());
                        dmu.removeCachedFile(instanceStateModel.getId());
                        if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext()))
                            dmu.deleteCalendarEvents(instanceStateModel.getId());
                        dmu.reconnect();
                    }
                }
                callback.onSuccess(res);
            }


            @Override
            public void onError(String method, String title, String message, ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
            }
        };
        // Sent unbuffered, like the other start paths that build their input from the data
        // manager.
        AppDataManager.getInstance().startWorkflowInstance(req, false, onWorkflowStartedCallback);
    }

    /**
     * start workflow with input params
     *
     * @param processId      processId of new workflow
     * @param sourceType     source type to start workflow
     * @param valueKey       value key to iterate items in loop
     * @param itemIndex      index of menuItem that will be sent to the server
     * @param parentId       instance id for server
     * @param callback       callback for start workflow with valueKey and index
     */
    public void startWorkflowWithInput(String processId, String sourceType, String valueKey,
                                       int itemIndex, String parentId, @NonNull ApiCallback<TaskStateResponse> callback) {
        final DataManager dm = AppDataManager.getInstance();
        Map<String, Object> inputVar = null, contextVar = null;

        // A KMZ source type, in any letter case, sends no input vars and adds the selected item's
        // entries to the security context. Any other or blank type sends the current params as
        // input vars with just the security context.
        if (!TextUtils.isEmpty(sourceType)) {
            if (sourceType.equalsIgnoreCase("KMZ")) {
                contextVar = buildSecurityContext(dm);

                // Only add values from the value if the object is not empty.
                Map<String, Object> extractedItems = extractItemMap(dm, valueKey, itemIndex);
                if (null != extractedItems && !extractedItems.isEmpty()) {
                    // putAll lets the item's entries replace userId or securityContextId when the
                    // item has keys with those names.
                    contextVar.putAll(extractedItems);
                }
            } else {
                inputVar = dm.getParams();
                contextVar = buildSecurityContext(dm);
            }
        } else {
            inputVar = dm.getParams();
            contextVar = buildSecurityContext(dm);
        }
        //  Build the request model
        StartWorkflowInstanceRequest req = buildStartWorkflowRequest(inputVar, contextVar, processId,
                dm.getUserToken(), "start", parentId);

        final ApiModule.CustomCallback<TaskStateResponse> onWorkflowStartedCallback = new ApiModule.CustomCallback<TaskStateResponse>() {
            @Override
            public void onSuccess(TaskStateResponse res) {

                // A null or empty reply changes nothing locally, is only logged, and still reaches
                // the caller's onSuccess, possibly as null.
                if (null != res && null != res.getData() && !res.getData().isEmpty()) {
                    Timber.v("%s: onWorkflowActionSubmitTaskStateResponse onSuccess() %s%d", "body.getData().size():", "ISACRemoteProcessManager", res.getData().size());
                    // Only the input vars of the first returned instance are saved.
                    if (null != res.getData().get(0)) {
                        if (null != res.getData().get(0).getInputVar()) {
                            AppDataManager.getInstance().saveSettings(res.getData().get(0).getInputVar());
                        }
                    } else {
                        Timber.e("%s: body.getData().get(0) is null", "ISACRemoteProcessManager");
                    }
                } else {
                    Timber.e("%s: body or body.getData() is null", "ISACRemoteProcessManager");
                }
                callback.onSuccess(res);
            }

            @Override
            public void onError(String method, String title, String message, ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
            }
        };

        // Sent unbuffered, with the caller's parentId passed through; a null parentId leaves the
        // parent field unset.
        AppDataManager.getInstance().startWorkflowInstance(req, false, onWorkflowStartedCallback);
    }

    /**
     * start the multi action workflow for the task
     *
     * @param t       task instance for workflow action
     * @param callback callback for workflow action (success/failure)
     */
    public void startMultiAction(final TaskInstance t, @NonNull final ApiCallback<TaskStateResponse> callback) {
        Gson gson = new Gson();

        // The stored input var JSON is parsed into a plain Object, so Gson yields maps, lists,
        // strings, doubles or booleans instead of a typed model.
        Object inputVar = gson.fromJson(t.getInputVar(), Object.class);
        String action = t.getAction();
        ApiModule.CustomCallback<TaskStateResponse> onMultiActionStartedCallback = new ApiModule.CustomCallback<TaskStateResponse>() {

            @Override
            public void onSuccess(TaskStateResponse res) {
                callback.onSuccess(res);
            }

            @Override
            public void onError(String method, String title, String message, @Nullable ISACException error) {
                callback.onFailure(method, new ISACAPIException(title, message, error));
            }
        };

        // Only the action and the parsed input are sent. Buffered sync and local state play no
        // part on this path.
        AppDataManager.getInstance().startMultiActionApi(action, inputVar, onMultiActionStartedCallback);
    }
}

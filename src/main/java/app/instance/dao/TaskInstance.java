/*
 * Room entity for the instance table, with one row per task instance keyed by its instance id. A
 * row holds schedule times, status codes, SLA settings and several JSON documents stored as plain
 * strings. The conversion methods turn a row into network-side models (task list entry, task
 * model, task state response, schedule assignment) and parse the JSON strings with Gson on every
 * call. Integer flag columns become true only when they equal 1, and null numbers become 0. When
 * no planned end time is stored, two of the conversions derive one from the start time and the
 * estimated duration.
 */
package app.instance.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListHeader;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.WaitingOnPageModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.WorkflowInputVarModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateResponse;

import app.data.model.TaskSchedule;
import app.logging.TimberLogger;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.DateTimeUtils;
import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * instance_id is both the primary key and a unique index, so two rows with the same instance id
 * cannot coexist; how a clash is resolved depends on the insert strategy of whichever DAO writes
 * the row.
 */
@Entity(indices = {@Index(value = "instance_id", unique = true)}, tableName = "instance")
public class TaskInstance {
    // Log tag passed to the logger calls in this class.
    public static final String TAG = "d";
    // JSON text for an InstanceListHeader; a null column is kept as a null header in every
    // conversion.
    @ColumnInfo(name = "instance_list_header")
    public String instanceListHeader;
    @ColumnInfo(name = "tempTaskId")
    public String tempTaskId;
    @ColumnInfo(name = "processTypeId")
    public String processTypeId;
    @ColumnInfo(name = "parent_instance_id")
    public String parentInstanceId;
    @ColumnInfo(name = "requestId")
    public String requestId;
    @ColumnInfo(name = "page_navigation_type")
    public String pageNavigationType;
    // Actual start and end times are copied only into toTaskStateResponse, not into the list or
    // model conversions.
    @ColumnInfo(name = "actual_start_time")
    public String actualStartTime;
    @ColumnInfo(name = "actual_end_time")
    public String actualEndTime;
    @ColumnInfo(name = "planned_end_time")
    public String plannedEndTime;
    @ColumnInfo(name = "recver")
    public String recver;
    // JSON text parsed into InstanceListData by each conversion and, through toTaskListData, by
    // toString.
    @ColumnInfo(name = "instance_list_data")
    public String instanceListData;
    // Room requires a non-null value because this is the primary key; the setter itself does not
    // check it.
    @NonNull
    @ColumnInfo(name = "instance_id")
    @PrimaryKey()
    public String instanceId;
    @ColumnInfo(name = "project_id")
    public String projectId;
    @ColumnInfo(name = "process_id")
    public String processId;
    // Primitive double, so an unset duration is 0.0, never null.
    @ColumnInfo(name = "actual_duration_in_hours")
    public double actualDurationInHours;
    // Read only by toTaskAssignment.
    @ColumnInfo(name = "assigned_to_user_id")
    public String assignedToUserId;
    // Nullable status code; the conversions report null as 0.
    @ColumnInfo(name = "task_status")
    public Integer taskStatus;
    @ColumnInfo(name = "media_status")
    public Integer mediaStatus;
    @ColumnInfo(name = "media_updated_time")
    public String mediaUpdatedTime;
    // JSON array text; null or empty text becomes null SLA logs in the converted models rather
    // than an empty list.
    @ColumnInfo(name = "sla_logs")
    public String slaLogs;
    // Sync state as a plain int, copied unchanged into the converted models.
    @ColumnInfo(name = "synced")
    public int synced;
    @ColumnInfo(name = "isTaskAddedOffline")
    public Boolean taskAddedOffline;
    // Flag stored as an Integer: conversions treat only the value 1 as true, so null, 0 or 2 all
    // become false; the same rule applies to the DMU, SLA-paused and buffered-sync columns.
    @ColumnInfo(name = "is_sla_monitor_enabled")
    public Integer slaMonitorEnabled;
    @ColumnInfo(name = "isDmuEnabled")
    public Integer dmuEnabled;
    @ColumnInfo(name = "is_sla_paused")
    public Integer slaPaused;
    // Nullable hours; converted models get 0 when it is null.
    @ColumnInfo(name = "sla_time_in_hours")
    public Double slaTimeInHours;
    // Primitive booleans, so they default to false when never set.
    @ColumnInfo(name = "offline_allowed")
    public boolean offlineAllowed;
    @ColumnInfo(name = "cancel_allowed")
    public boolean cancelAllowed;
    // JSON text parsed into a WorkflowInputVarModel in toTaskListData and toTaskModel.
    @ColumnInfo(name = "workflow_input_var")
    public String workflowInputVar;
    @ColumnInfo(name = "planned_start_time")
    public String plannedStartTime;
    @ColumnInfo(name = "estimated_duration_in_hours")
    public double estimatedDurationInHours;
    // Input and output variables are JSON object text turned into maps by parseInputVar and
    // parseOutputVar.
    @ColumnInfo(name = "input_var")
    public String inputVar;
    @ColumnInfo(name = "output_var")
    public String outputVar;
    // Page id written into the state snapshot under the key pageID.
    @ColumnInfo(name = "current_page")
    public String currentPage;
    @ColumnInfo(name = "resume_key")
    public String resumeKey;
    @ColumnInfo(name = "login_id")
    public String loginId;
    @ColumnInfo(name = "org_id")
    public String orgId;
    // JSON text for a WaitingOnPageModel, read through parseWaitingOnPage.
    @ColumnInfo(name = "waiting_on_page")
    public String waitingOnPage;
    // Nullable; converted models get 0 travel time when it is null.
    @ColumnInfo(name = "travel_time")
    public Double travelTime;
    // JSON array text for the navigation page stack, read by parsePageStack.
    @ColumnInfo(name = "nav_stack")
    public String navStack;
    @ColumnInfo(name = "updated_at")
    public String updatedAt;
    @ColumnInfo(name = "created_at")
    public String createdAt;
    // Nullable; converted models get 0 when the getter returns null.
    @ColumnInfo(name = "reference_data_version")
    public Integer referenceDataVersion;
    // Nullable; toTaskModel reports a null value as false.
    @ColumnInfo(name = "update_pending")
    public Boolean updatePending;
    // Stored in the column named action_val but exposed in Java as action.
    @ColumnInfo(name = "action_val")
    public String action;
    @ColumnInfo(name = "picked")
    public Integer picked;
    @ColumnInfo(name = "pickTime")
    public String pickTime;
    @ColumnInfo(name = "useBufferedSync")
    public Integer useBufferedSync;
    @ColumnInfo(name = "dmuProcessId")
    public String dmuProcessId;
    // Room and callers create an empty instance and fill it through fields or setters; no field
    // has a value beyond Java defaults.
    public TaskInstance() { }


    public String getPickTime() {
        return pickTime;
    }
    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public Integer getPicked() {
        return picked;
    }
    public void setPicked(Integer picked) {
        this.picked = picked;
    }

    public String getPlannedEndTime() {
        return plannedEndTime;
    }

    public String getPlannedStartTime() {
        return plannedStartTime;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRecver() {
        return recver;
    }

    // Passes the field through ConversionUtils rather than returning it directly; the conversions
    // still check the result for null.
    public Integer getReferenceDataVersion() {
        return ConversionUtils.toInteger(referenceDataVersion);
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResumeKey() {
        return resumeKey;
    }

    public String getSlaLogs() {
        return slaLogs;
    }

    public Double getSlaTimeInHours() {
        return slaTimeInHours;
    }

    public int getSynced() {
        return synced;
    }

    /**
     * Create task list data from {@link TaskInstance}
     *
     * @return {@link TaskListData}
     */
    public TaskListData toTaskListData() {
        TaskListData taskListData = new TaskListData();
        taskListData.setId(getInstanceId());
        taskListData.setProcessId(getProcessId());
        taskListData.setProjectId(getProjectId());
        taskListData.setModifiedDate(getUpdatedAt());
        taskListData.setResumeKey(getResumeKey());
        taskListData.setOfflineAllowed(getOfflineAllowed());
        // Gson parses the stored JSON on every call; no parsed copy is kept on the instance.
        taskListData.setInstanceListData(new Gson().fromJson(getInstanceListData(), InstanceListData.class));
        taskListData.setPlannedStartTime(getPlannedStartTime());
        taskListData.setEstimatedDurationInHours(getEstimatedDurationInHours());
        taskListData.setCancelAllowed(getCancelAllowed());
        // A stored planned end time wins; otherwise one is derived from the start time and the
        // estimated duration.
        if (getPlannedEndTime() != null) {
            taskListData.setPlannedEndTime(getPlannedEndTime());
        }  else {
            // The start string is read as UTC in the yyyy-MM-dd HH:mm:ss pattern, and the derived
            // end is formatted with the same pattern.
            Date sdt = DateTimeUtils.parseDate(getPlannedStartTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
            if (sdt != null) {
                // Hours become whole minutes by truncation: 1.5 hours adds 90 minutes, while 0.01
                // hours gives 0.6 and adds 0.
                taskListData.setPlannedEndTime(DateTimeUtils.formatUtcDate(DateTimeUtils.addMinutes(sdt, (int) (getEstimatedDurationInHours() * 60)), "yyyy-MM-dd HH:mm:ss"));
            } else {
                // With no parsable start time, the planned end stays unset and only an info line
                // is logged.
                TimberLogger.i("%s : plannedStartDateTime is null", TAG);
            }
        }
        // Null status codes are reported as 0, so the list model always gets a number.
        taskListData.setTaskStatus((getTaskStatus() == null) ? 0 : getTaskStatus());
        taskListData.setMediaStatus((getMediaStatus() == null) ? 0 : getMediaStatus());
        taskListData.setSynced(getSynced());
        taskListData.setReferenceDataVersion((getReferenceDataVersion() == null) ? 0 : getReferenceDataVersion());
        taskListData.setTravelTime((getTravelTime() != null) ? getTravelTime() : 0);
        taskListData.setWorkflowInputVar(new Gson().fromJson(getWorkflowInputVar(), WorkflowInputVarModel.class));
        taskListData.setCreatedDate(getCreatedAt());
        // Only 1 counts as enabled; null or any other value gives false.
        taskListData.setSlaMonitorEnabled(getSlaMonitorEnabled() != null && getSlaMonitorEnabled() == 1);
        // Null or empty SLA text yields null logs without calling the JSON helper.
        taskListData.setSlaLogs(!TextUtils.isEmpty(getSlaLogs()) ? CommonUtils.parseJsonArrayToMaps(getSlaLogs()) : null);
        taskListData.setSlaPaused(getSlaPaused() != null && getSlaPaused() == 1);
        taskListData.setSlaTimeInHours(getSlaTimeInHours() != null ? getSlaTimeInHours() : 0);
        // Header parsing is skipped for a null column, so the model gets a null header instead of
        // a Gson call.
        taskListData.setInstanceListHeader(getInstanceListHeader() != null ? new Gson().fromJson(getInstanceListHeader() , InstanceListHeader.class) : null);
        taskListData.setParentInstanceId(parentInstanceId);
        taskListData.setDmuEnabled(getDmuEnabled() != null && getDmuEnabled() == 1);
        taskListData.setDmuProcessId(dmuProcessId);
        // Buffered sync follows the same flag rule: it is true only for 1.
        taskListData.setUseBufferedSync(getUseBufferedSync() != null && getUseBufferedSync() == 1);
        taskListData.setAction(getAction());
        return taskListData;
    }

    /**
     * Create Model from {@link app.instance.dao.TaskInstance}
     *
     * @return TaskModel
     */
    public TaskModel toTaskModel() {
        TaskModel model = new TaskModel();
        // Unlike toTaskListData, this model also carries output variables, recver, the waiting
        // page, actual duration, media update time and the pending-update flag.
        model.setCreatedDate(getCreatedAt());
        model.setId(getInstanceId());
        model.setProcessId(getProcessId());
        model.setProjectId(getProjectId());
        model.setModifiedDate(getUpdatedAt());
        model.setResumeKey(getResumeKey());
        model.setInstanceListData(new Gson().fromJson(getInstanceListData(), InstanceListData.class));
        model.setOutputVar(parseOutputVar());
        model.setRecver(getRecver());
        model.setWaitingOnPage(parseWaitingOnPage());
        model.setActualDurationInHours(getActualDurationInHours());
        model.setPlannedStartTime(getPlannedStartTime());
        // Same end-time fallback as toTaskListData: the stored value first, else the start plus
        // the truncated estimated minutes, else left unset with a log line.
        if (getPlannedEndTime() != null) {
            model.setPlannedEndTime(getPlannedEndTime());
        }  else {
            Date sdt = DateTimeUtils.parseDate(getPlannedStartTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
            if (sdt != null) {
                model.setPlannedEndTime(DateTimeUtils.formatUtcDate(DateTimeUtils.addMinutes(sdt, (int) (getEstimatedDurationInHours() * 60)), "yyyy-MM-dd HH:mm:ss"));
            } else {
                TimberLogger.i("%s : plannedStartDateTime is null", TAG);
            }
        }
        model.setEstimatedDurationInHours(getEstimatedDurationInHours());
        model.setCancelAllowed(getCancelAllowed());
        model.setOfflineAllowed(getOfflineAllowed());
        model.setTravelTime((getTravelTime() != null) ? getTravelTime() : 0);
        model.setWorkflowInputVar(new Gson().fromJson(getWorkflowInputVar(), WorkflowInputVarModel.class));
        model.setOutputVar(parseOutputVar());
        model.setCreatedDate(getCreatedAt());
        model.setSlaMonitorEnabled(getSlaMonitorEnabled() != null && getSlaMonitorEnabled() == 1);
        model.setSlaLogs(!TextUtils.isEmpty(getSlaLogs()) ? CommonUtils.parseJsonArrayToMaps(getSlaLogs()) : null);
        model.setSlaPaused(getSlaPaused() != null && getSlaPaused() == 1);
        model.setSlaTimeInHours(getSlaTimeInHours() != null ? getSlaTimeInHours() : 0);
        model.setInstanceListHeader(getInstanceListHeader() != null ? new Gson().fromJson(getInstanceListHeader() , InstanceListHeader.class) : null);
        model.setParentInstanceId(getParentInstanceId());
        model.setTaskStatus((getTaskStatus() == null) ? 0 : getTaskStatus());
        model.setMediaStatus((getMediaStatus() == null) ? 0 : getMediaStatus());
        model.setMediaUpdatedTime(getMediaUpdatedTime());
        model.setSynced(getSynced());
        model.setReferenceDataVersion((getReferenceDataVersion() == null) ? 0 : getReferenceDataVersion());
        // A null pending flag is reported as false.
        model.setUpdatePending((getUpdatePending() != null) ? getUpdatePending() : false);
        model.setAction(getAction());
        return model;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public String getTempTaskId() {
        return tempTaskId;
    }

    public Double getTravelTime() {
        return travelTime;
    }

    public Boolean getUpdatePending() {
        return ConversionUtils.toBoolean(updatePending);
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
    public Integer getUseBufferedSync() {
        return useBufferedSync;
    }
    public String getWaitingOnPage() {
        return waitingOnPage;
    }

    public WaitingOnPageModel parseWaitingOnPage() {
        // Null or empty text returns null without calling Gson, so a blank column never reaches
        // the parser.
        return (!TextUtils.isEmpty(getWaitingOnPage())) ? new Gson().fromJson(getWaitingOnPage(), WaitingOnPageModel.class) : null;
    }

    public String getWorkflowInputVar() {
        return workflowInputVar;
    }

    /**
     * Generate Task State from this instance
     *
     * @return TaskStateResponse
     */
    public TaskStateResponse toTaskStateResponse() {
        // Builds one TaskStateModel from this row and wraps it as the only entry of a
        // TaskStateResponse.
        TaskStateModel data = new TaskStateModel();
        data.setId(getInstanceId());
        data.setInputVar(parseInputVar());
        data.setOutputVar(parseOutputVar());
        data.setProcessId(getProcessId());
        data.setOfflineAllowed(getOfflineAllowed());
        data.setWaitingOnPage(parseWaitingOnPage());
        data.setRecver(getRecver());
        data.setActualDurationInHours(getActualDurationInHours());
        data.setActualStartTime(getActualStartTime());
        data.setActualEndTime(getActualEndTime());
        // The nav stack JSON fills the page stack wrapper; a null or unparsable stack leaves the
        // wrapper holding null.
        TaskStateModel.PageStack pageStack = new TaskStateModel.PageStack();
        pageStack.setStack(parsePageStack());
        data.setPageStack(pageStack);
        // Context variables carry only the resume key.
        Map<String, Object> contextVar = new HashMap<>();
        contextVar.put("resumeKey", getResumeKey());
        data.setContextVar(contextVar);
        // The snapshot repeats state the model already holds: the page id, the input variables as
        // dataCtx, the resume key, a second parse of the page stack, and recver.
        Map<String, Object> snapshotVarMap = new HashMap<>();
        snapshotVarMap.put("pageID", getCurrentPage());
        snapshotVarMap.put("dataCtx", data.getInputVar());
        snapshotVarMap.put("resumeKey", getResumeKey());
        snapshotVarMap.put("pageStack", parsePageStack());
        snapshotVarMap.put("recver", getRecver());
        data.setSnapshotVar(snapshotVarMap);
        data.setCreatedDate(getCreatedAt());
        data.setSlaMonitorEnabled(getSlaMonitorEnabled() != null && getSlaMonitorEnabled() == 1);
        data.setSlaLogs(!TextUtils.isEmpty(getSlaLogs()) ? CommonUtils.parseJsonArrayToMaps(getSlaLogs()) : null);
        data.setSlaPaused(getSlaPaused() != null && getSlaPaused() == 1);
        // A null SLA time becomes 0.0 hours.
        data.setSlaTimeInHours(getSlaTimeInHours() != null ? getSlaTimeInHours() : 0.0d);
        InstanceListHeader header = getInstanceListHeader() != null ? new Gson().fromJson(getInstanceListHeader(), InstanceListHeader.class) : null;
        data.setInstanceListData(new Gson().fromJson(getInstanceListData(), InstanceListData.class));
        data.setInstanceListHeader(header);
        List<TaskStateModel> list = new ArrayList<>();
        list.add(data);
        TaskStateResponse taskStateResponse = new TaskStateResponse(list);
        // Status is set to true unconditionally, since the response is assembled from the stored
        // row.
        taskStateResponse.setStatus(true);
        return taskStateResponse;
    }

    public boolean getCancelAllowed() {
        return cancelAllowed;
    }

    public String getAction() {
        return action;
    }

    public Integer getMediaStatus() {
        return mediaStatus;
    }

    public String getMediaUpdatedTime() {
        return mediaUpdatedTime;
    }

    public boolean getOfflineAllowed() {
        return offlineAllowed;
    }

    public double getActualDurationInHours() {
        return actualDurationInHours;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActualEndTime() {
        return actualEndTime;
    }

    public void setActualDurationInHours(double actualDurationInHours) {
        this.actualDurationInHours = actualDurationInHours;
    }

    public String getActualStartTime() {
        return actualStartTime;
    }

    public void setActualEndTime(String actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public String getAssignedToUserId() {
        return assignedToUserId;
    }
    public void setActualStartTime(String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }
    public String getCreatedAt() {
        return createdAt;
    }
    public void setCancelAllowed(boolean cancelAllowed) {
        this.cancelAllowed = cancelAllowed;
    }
    public String getCurrentPage() {
        return currentPage;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDmuProcessId() {
        return dmuProcessId;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public double getEstimatedDurationInHours() {
        return estimatedDurationInHours;
    }

    public void setDmuProcessId(String dmuProcessId) {
        this.dmuProcessId = dmuProcessId;
    }

    public String getInputVar() {
        return inputVar;
    }

    public void setEstimatedDurationInHours(double estimatedDurationInHours) {
        this.estimatedDurationInHours = estimatedDurationInHours;
    }

    public Map<String, Object> parseInputVar() {
        // A null column gives a new empty HashMap and never reaches CommonUtils, so the snapshot's
        // dataCtx is then an empty map.
        if (this.getInputVar() == null) {
            return new HashMap<>();
        } else {
            return CommonUtils.parseJsonToMap(this.getInputVar());
        }
    }

    public void setInputVar(String inputVar) {
        this.inputVar = inputVar;
    }
    public TaskSchedule toTaskAssignment() {
        // Copies the raw planned end time, so unlike toTaskListData and toTaskModel no end is
        // derived when the column is null.
        TaskSchedule assignment = new TaskSchedule();
        assignment.setAssignedToUserId(getAssignedToUserId());
        assignment.setPlannedStartTime(getPlannedStartTime());
        assignment.setPlannedEndTime(getPlannedEndTime());
        assignment.setProjectId(getProjectId());
        return assignment;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }
    public void setInstanceListData(String instanceListData) {
        this.instanceListData = instanceListData;
    }

    public String getInstanceListData() {
        return instanceListData;
    }

    public void setInstanceListHeader(String instanceListHeader) {
        this.instanceListHeader = instanceListHeader;
    }
    public String getInstanceListHeader() {
        return instanceListHeader;
    }

    public void setDmuEnabled(Integer dmuEnabled) {
        this.dmuEnabled = dmuEnabled;
    }
    public Integer getDmuEnabled() {
        return dmuEnabled;
    }

    public void setSlaMonitorEnabled(Integer slaMonitorEnabled) {
        this.slaMonitorEnabled = slaMonitorEnabled;
    }

    public Integer getSlaMonitorEnabled() {
        return slaMonitorEnabled;
    }

    public void setSlaPaused(Integer slaPaused) {
        this.slaPaused = slaPaused;
    }

    public Integer getSlaPaused() {
        return slaPaused;
    }
    public void setTaskAddedOffline(Boolean taskAddedOffline) {
        this.taskAddedOffline = taskAddedOffline;
    }
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
    public void setMediaStatus(Integer mediaStatus) {
        this.mediaStatus = mediaStatus;
    }
    public void setNavStack(String navStack) {
        this.navStack = navStack;
    }

    public String getNavStack() {
        return navStack;
    }

    public void setOfflineAllowed(boolean offlineAllowed) {
        this.offlineAllowed = offlineAllowed;
    }

    public String getOutputVar() {
        return outputVar;
    }

    public Map<String, Object> parseOutputVar() {
        // No null check here: the stored text, null included, goes straight to CommonUtils.
        return CommonUtils.parseJsonToMap(getOutputVar());
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOutputVar(String outputVar) {
        this.outputVar = outputVar;
    }
    public List parsePageStack() {
        // Gson reads the JSON into an untyped List, so numbers come back as Double and objects as
        // maps, e.g. [1, 2] yields [1.0, 2.0]; a null column returns null, and any parse error is
        // logged and also returns null.
        try {
            if (getNavStack() != null) {
                return new Gson().fromJson(getNavStack(), List.class);
            }
        } catch (Exception e) {
            AppLogger.logError("Error occurred while getting page stack.", TAG, e);
        }
        return null;
    }
    public String getPageNavigationType() {
        return pageNavigationType;
    }
    public void setPageNavigationType(String pageNavigationType) {
        this.pageNavigationType = pageNavigationType;
    }
    public String getParentInstanceId() {
        return parentInstanceId;
    }
    public void setParentInstanceId(String parentInstanceId) {
        this.parentInstanceId = parentInstanceId;
    }
    public void setPlannedEndTime(String plannedEndTime) {
        this.plannedEndTime = plannedEndTime;
    }

    public void setPlannedStartTime(String plannedStartTime) {
        this.plannedStartTime = plannedStartTime;
    }
    public void setProcessId(String processId) {
        this.processId = processId;
    }
    public void setProcessTypeId(String processTypeId) {
        this.processTypeId = processTypeId;
    }
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    public void setRecver(String recver) {
        this.recver = recver;
    }
    public void setReferenceDataVersion(Integer referenceDataVersion) {
        this.referenceDataVersion = referenceDataVersion;
    }
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
    public void setResumeKey(String resumeKey) {
        this.resumeKey = resumeKey;
    }
    public void setSlaLogs(String slaLogs) {
        this.slaLogs = slaLogs;
    }

    public void setSlaTimeInHours(Double slaTimeInHours) {
        this.slaTimeInHours = slaTimeInHours;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }
    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }
    public void setTempTaskId(String tempTaskId) {
        this.tempTaskId = tempTaskId;
    }
    public void setTravelTime(Double travelTime) {
        this.travelTime = travelTime;
    }
    public void setUpdatePending(Boolean updatePending) {
        this.updatePending = updatePending;
    }
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
    public void setUseBufferedSync(Integer useBufferedSync) {
        this.useBufferedSync = useBufferedSync;
    }
    public void setWaitingOnPage(String waitingOnPage) {
        this.waitingOnPage = waitingOnPage;
    }

    public void setWorkflowInputVar(String workflowInputVar) {
        this.workflowInputVar = workflowInputVar;
    }

    @Override
    public String toString() {
        // A null temp id prints as an empty string rather than 'null'.
        String tId = (tempTaskId != null) ? tempTaskId : "";
        // Runs the full toTaskListData conversion, with all its Gson parsing, only to read the
        // main title; null list data gives an empty title.
        TaskListData localData = toTaskListData();
        InstanceListData listData = localData.getInstanceListData();
        String mainTitle = listData != null ? listData.getMainTitle() : "";
        return "Instance{" +
                "instanceId='" + instanceId + '\'' +
                ", mainTitle='" + mainTitle + '\'' +
                ", offlineAllowed=" + offlineAllowed +
                ", action='" + action + '\'' +
                ", synced=" + getSynced() +
                ", isTaskAddedOffline=" + taskAddedOffline +
                ", tempTaskId='" + tId + '\'' +
                ", updatedAt=" + updatedAt +
                ", parentInstanceId='" + parentInstanceId + '\'' +
                '}';
    }
}

package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The model for task list data.
 */
public class TaskListData implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("plannedStartTime")
    private String plannedStartTime;
    @Expose
    @SerializedName("plannedEndTime")
    private String plannedEndTime;
    @Expose
    @SerializedName("estimatedDurationInHours")
    private double estimatedDurationInHours;
    @Expose
    @SerializedName("instanceListData")
    private InstanceListData instanceListData;
    @Expose
    @SerializedName("workflowInputVar")
    private WorkflowInputVarModel workflowInputVar;
    @Expose
    @SerializedName("parentInstanceId")
    private String parentInstanceId;
    @Expose
    @SerializedName("dmuEnabled")
    private boolean dmuEnabled;
    @Expose
    @SerializedName("dmuProcessId")
    private String dmuProcessId;
    @Expose
    @SerializedName("useBufferedSync")
    private boolean useBufferedSync;
    @Expose
    @SerializedName("processId")
    private String processId;
    @Expose
    @SerializedName("projectId")
    private String projectId;
    @Expose
    @SerializedName("resumeKey")
    private String resumeKey;
    @Expose
    @SerializedName("modifiedDate")
    private String modifiedDate;
    @Expose
    @SerializedName("cancelAllowed")
    private boolean cancelAllowed;
    @Expose
    @SerializedName("travelTime")
    private double travelTime;
    @Expose
    @SerializedName("offlineAllowed")
    private boolean offlineAllowed;
    @Expose
    @SerializedName("createdDate")
    private String createdDate;
    @Expose
    @SerializedName("enableSlaMonitor")
    private boolean isSlaMonitorEnabled;
    @Expose
    @SerializedName("slaLogs")
    private List<Map<String, Object>> slaLogs;
    @Expose
    @SerializedName("slaPaused")
    private boolean isSlaPaused;
    @Expose
    @SerializedName("slaInHours")
    private double slaTimeInHours;
    @Expose
    @SerializedName("instanceListHeader")
    private InstanceListHeader instanceListHeader;
    @Expose
    @SerializedName("taskStatus")
    public int taskStatus;
    @Expose
    @SerializedName("mediaStatus")
    public int mediaStatus;
    @Expose
    @SerializedName("mediaUpdatedTime")
    public String mediaUpdatedTime;
    @Expose
    @SerializedName("synced")
    public int synced;
    @Expose
    @SerializedName("referenceDataVersion")
    public int referenceDataVersion;
    @Expose
    @SerializedName("updatePending")
    public boolean updatePending;
    @SerializedName("isTaskAddedOffline")
    public boolean isTaskAddedOffline;
    @Expose
    @SerializedName("syncActionPending")
    private boolean syncActionPending = false;
    @SerializedName("tempTaskId")
    public String tempTaskId;
    public String action;
    @SerializedName("processTypeId")
    public String processTypeId;
    /**
     * A value of -1 means no header position has been assigned yet. This field is not exposed, so
     * an expose-only Gson leaves it at -1 on every parsed object.
     */
    public int headerPosition = -1;

    /**
     * This is transient, so both Gson and Java serialization skip it. After deserialization by
     * Java serialization it is null, not this lambda, because field initializers do not run for a
     * Serializable class; Gson's no-arg constructor path does run them.
     */
    public transient
    Comparator<TaskModel> mapComparator = (o1, o2) -> {
        if (o2.getModifiedDate() != null && o1.getModifiedDate() != null) {
            return o2.getModifiedDate().compareTo(o1.getModifiedDate());
        }
        // When either date is null, models with a null date sort after those with a date, and two
        // null dates compare as equal.
        if (o1.getModifiedDate() == null) {
            return o2.getModifiedDate() == null ? 0 : 1;
        }
        return -1;
    };


    /**
     * Empty constructor for Gson.
     */
    public TaskListData() {
    }

    /**
     * Returns the action.
     *
     * @return the action
     */
    public String getAction() {
        return action;
    }


    /**
     * Returns created date.
     *
     * @return created date
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Returns the dmu processId.
     *
     * @return the dmu processId
     */
    public String getDmuProcessId() {
        return dmuProcessId;
    }

    /**
     * The field is a primitive double, so a missing "estimatedDurationInHours" key reads as 0.0
     * and cannot be told apart from an explicit zero.
     */
    public double getEstimatedDurationInHours() {
        return estimatedDurationInHours;
    }

    /**
     * Returns header position.
     *
     * @return header position
     */
    public int getHeaderPosition() {
        return headerPosition;
    }

    /**
     * Returns the id of workflow.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Returns list data of workflow instance.
     *
     * @return list data
     */
    public InstanceListData getInstanceListData() {
        return instanceListData;
    }

    /**
     * Returns instance list header.
     *
     * @return list header
     */
    public InstanceListHeader getInstanceListHeader() {
        return instanceListHeader;
    }

    /**
     * Returns map comparator.
     *
     * @return map comparator
     */
    public Comparator<TaskModel> getMapComparator() {
        // Returns the live comparator field, which may be null on an object restored by Java
        // deserialization or after setMapComparator(null).
        return mapComparator;
    }

    /**
     * The meaning of the int codes is defined by the server; a missing key reads as 0.
     */
    public int getMediaStatus() {
        return mediaStatus;
    }

    /**
     * Returns media updated time.
     *
     * @return media updated time
     */
    public String getMediaUpdatedTime() {
        return mediaUpdatedTime;
    }

    /**
     * Returns modified time.
     *
     * @return modified time
     */
    public String getModifiedDate() {
        return modifiedDate;
    }

    /**
     * Returns the id of parent workflow.
     *
     * @return the id of parent workflow
     */
    public String getParentInstanceId() {
        return parentInstanceId;
    }

    /**
     * Returns planned end time of workflow.
     *
     * @return the planned end time
     */
    public String getPlannedEndTime() {
        return plannedEndTime;
    }

    /**
     * Returns planned start time of workflow.
     *
     * @return the planned start time
     */
    public String getPlannedStartTime() {
        return plannedStartTime;
    }

    /**
     * Returns process id of workflow.
     *
     * @return the process id
     */
    public String getProcessId() {
        return processId;
    }

    public String getProcessTypeId() {
        return processTypeId;
    }

    /**
     * Returns project id of workflow.
     *
     * @return the project id
     */
    public String getProjectId() {
        return projectId;
    }

    public int getReferenceDataVersion() {
        return referenceDataVersion;
    }

    /**
     * Returns resume key of workflow.
     *
     * @return the resume key
     */
    public String getResumeKey() {
        return resumeKey;
    }

    /**
     * Returns the list as stored, so changes made by the caller show up in this object. It is null
     * when the key was absent from the response.
     */
    public List<Map<String, Object>> getSlaLogs() {
        return slaLogs;
    }

    public double getSlaTimeInHours() {
        return slaTimeInHours;
    }

    /**
     * This is an int flag rather than a boolean; a missing key reads as 0.
     */
    public int getSynced() {
        return synced;
    }

    /**
     * Returns task status.
     *
     * @return the task status.
     */
    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTempTaskId() {
        return tempTaskId;
    }

    public double getTravelTime() {
        return travelTime;
    }

    /**
     * Returns workflow input variables.
     *
     * @return the workflow input variables.
     */
    public WorkflowInputVarModel getWorkflowInputVar() {
        return workflowInputVar;
    }

    public boolean isCancelAllowed() {
        return cancelAllowed;
    }

    public boolean isDmuEnabled() {
        return dmuEnabled;
    }

    public boolean isOfflineAllowed() {
        return offlineAllowed;
    }

    public boolean isSlaMonitorEnabled() {
        return isSlaMonitorEnabled;
    }

    public boolean isSlaPaused() {
        return isSlaPaused;
    }

    /**
     * This defaults to false through its initializer, which runs on Gson's no-arg construction
     * path and is kept when the key is absent.
     */
    public boolean isSyncActionPending() {
        return syncActionPending;
    }

    public boolean isTaskAddedOffline() {
        return isTaskAddedOffline;
    }

    public boolean isUpdatePending() {
        return updatePending;
    }

    /**
     * Returns use buffered sync.
     *
     * @return the use buffered sync
     */
    public boolean isUseBufferedSync() {
        return useBufferedSync;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Set true to allow cancellation of the task.
     *
     * @param cancelAllowed the task can be cancel or not
     */
    public void setCancelAllowed(boolean cancelAllowed) {
        this.cancelAllowed = cancelAllowed;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDmuEnabled(boolean dmuEnabled) {
        this.dmuEnabled = dmuEnabled;
    }

    public void setDmuProcessId(String dmuProcessId) {
        this.dmuProcessId = dmuProcessId;
    }

    public void setEstimatedDurationInHours(double estimatedDurationInHours) {
        this.estimatedDurationInHours = estimatedDurationInHours;
    }

    public void setHeaderPosition(int headerPosition) {
        this.headerPosition = headerPosition;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstanceListData(InstanceListData instanceListData) {
        this.instanceListData = instanceListData;
    }

    public void setInstanceListHeader(InstanceListHeader instanceListHeader) {
        this.instanceListHeader = instanceListHeader;
    }

    /**
     * Passing null here makes getMapComparator return null, so any caller that sorts with it must
     * handle that.
     */
    public void setMapComparator(Comparator<TaskModel> mapComparator) {
        this.mapComparator = mapComparator;
    }

    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public void setMediaUpdatedTime(String mediaUpdatedTime) {
        this.mediaUpdatedTime = mediaUpdatedTime;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Set true to allow offline task.
     *
     * @param offlineAllowed the task can be done offline or not
     */
    public void setOfflineAllowed(boolean offlineAllowed) {
        this.offlineAllowed = offlineAllowed;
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

    public void setReferenceDataVersion(int referenceDataVersion) {
        this.referenceDataVersion = referenceDataVersion;
    }

    public void setResumeKey(String resumeKey) {
        this.resumeKey = resumeKey;
    }

    public void setSlaLogs(List<Map<String, Object>> slaLogs) {
        this.slaLogs = slaLogs;
    }

    public void setSlaMonitorEnabled(boolean slaMonitorEnabled) {
        this.isSlaMonitorEnabled = slaMonitorEnabled;
    }

    public void setSlaPaused(boolean slaPaused) {
        isSlaPaused = slaPaused;
    }

    public void setSlaTimeInHours(double slaTimeInHours) {
        this.slaTimeInHours = slaTimeInHours;
    }

    public void setSyncActionPending(boolean syncActionPending) {
        this.syncActionPending = syncActionPending;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setTaskAddedOffline(boolean taskAddedOffline) {
        isTaskAddedOffline = taskAddedOffline;
    }

    /**
     * Set task status.
     *
     * @param taskStatus the task status
     */
    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTempTaskId(String tempTaskId) {
        this.tempTaskId = tempTaskId;
    }

    public void setTravelTime(double travelTime) {
        this.travelTime = travelTime;
    }

    public void setUpdatePending(boolean updatePending) {
        this.updatePending = updatePending;
    }

    /**
     * Set buffered sync.
     *
     * @param useBufferedSync the useBufferedSync
     */
    public void setUseBufferedSync(boolean useBufferedSync) {
        this.useBufferedSync = useBufferedSync;
    }

    /**
     * Set workflow input variables.
     *
     * @param workflowInputVar the workflow input variables
     */
    public void setWorkflowInputVar(WorkflowInputVarModel workflowInputVar) {
        this.workflowInputVar = workflowInputVar;
    }

    @Override
    public String toString() {
        // Only a subset of fields is printed; the SLA, DMU, sync and timing fields are left out.
        return "TaskListData{" +
                "id='" + id + '\'' +
                ", instanceListData=" + instanceListData +
                ", parentInstanceId='" + parentInstanceId + '\'' +
                ", processId='" + processId + '\'' +
                ", projectId='" + projectId + '\'' +
                ", offlineAllowed=" + offlineAllowed +
                ", createdDate='" + createdDate + '\'' +
                ", taskStatus=" + taskStatus +
                ", mediaStatus=" + mediaStatus +
                ", mediaUpdatedTime='" + mediaUpdatedTime + '\'' +
                ", synced=" + synced +
                ", isTaskAddedOffline=" + isTaskAddedOffline +
                ", tempTaskId='" + tempTaskId + '\'' +
                '}';
    }

    /**
     * The constructor a new {@link TaskListData} type.
     *
     * @param id                   the workflow id
     * @param plannedStartTime     the workflow planned start time
     * @param plannedEndTime       the workflow planned end time
     * @param estimatedDuration    the estimated duration in hours.
     * @param instanceListData     the instance list data
     * @param workflowInputVar     the work flow input vars
     * @param parentInstanceId     the parentInstanceId of workflow
     * @param dmuEnabled           the dmu enabled or not
     * @param dmuProcessId         the dmu processId
     * @param useBufferedSync      the useBufferedSync
     * @param processId            the workflow process id
     * @param syncActionPending    the sync pending
     * @param projectId            the workflow project id
     * @param resumeKey            the resumeKey of workflow
     * @param modifiedDate         modified date
     * @param cancelAllowed        is cancel allowed or not
     * @param travelTime           the travel time of task
     * @param offlineAllowed       offline allowed or not
     * @param createdDate          created date
     * @param isSlaMonitorEnabled  sla monitor enabled or not
     * @param slaLogs              sla logs
     * @param isSlaPaused          the sla paused or not
     * @param slaTimeInHours       the sla time in hours
     * @param instanceListHeader   the header of instance list
     * @param taskStatus           the status of workflow
     * @param mediaStatus          the media status of workflow
     * @param mediaUpdatedTime     the media updated time of workflow
     * @param synced               the synced
     * @param referenceDataVersion the version of task data
     * @param updatePending        the update is pending or not
     * @param isTaskAddedOffline   is task added offline or not
     * @param tempTaskId           the temp task id
     * @param action               the action
     * @param processTypeId        the process type id
     * @param headerPosition       the header position
     * @param mapComparator        the mapComparator for sorting task models
     */
    public TaskListData(String id, String plannedStartTime, String plannedEndTime,
                        double estimatedDuration, InstanceListData instanceListData, WorkflowInputVarModel workflowInputVar
            , String parentInstanceId, boolean dmuEnabled, String dmuProcessId
            , boolean useBufferedSync, String processId, boolean syncActionPending,
                        String projectId, String resumeKey, String modifiedDate,
                        boolean cancelAllowed, double travelTime, boolean offlineAllowed, String createdDate,
                        boolean isSlaMonitorEnabled, List<Map<String, Object>> slaLogs, boolean isSlaPaused, double slaTimeInHours, InstanceListHeader instanceListHeader, int taskStatus,
                        int mediaStatus, String mediaUpdatedTime, int synced, int referenceDataVersion, boolean updatePending
            , boolean isTaskAddedOffline, String tempTaskId
            , String action, String processTypeId
            , int headerPosition, Comparator<TaskModel> mapComparator) {
        this.id = id;
        this.plannedStartTime = plannedStartTime;
        this.plannedEndTime = plannedEndTime;
        this.estimatedDurationInHours = estimatedDuration;
        this.instanceListData = instanceListData;
        this.workflowInputVar = workflowInputVar;
        this.parentInstanceId = parentInstanceId;
        this.dmuEnabled = dmuEnabled;
        this.dmuProcessId = dmuProcessId;
        this.useBufferedSync = useBufferedSync;
        this.processId = processId;
        this.syncActionPending = syncActionPending;
        this.projectId = projectId;
        this.resumeKey = resumeKey;
        this.modifiedDate = modifiedDate;
        this.cancelAllowed = cancelAllowed;
        this.travelTime = travelTime;
        this.offlineAllowed = offlineAllowed;
        this.createdDate = createdDate;
        this.isSlaMonitorEnabled = isSlaMonitorEnabled;
        this.slaLogs = slaLogs;
        this.isSlaPaused = isSlaPaused;
        this.slaTimeInHours = slaTimeInHours;
        this.instanceListHeader = instanceListHeader;
        this.taskStatus = taskStatus;
        this.mediaStatus = mediaStatus;
        this.mediaUpdatedTime = mediaUpdatedTime;
        this.synced = synced;
        this.referenceDataVersion = referenceDataVersion;
        this.updatePending = updatePending;
        this.isTaskAddedOffline = isTaskAddedOffline;
        this.tempTaskId = tempTaskId;
        this.action = action;
        this.processTypeId = processTypeId;
        this.headerPosition = headerPosition;
        this.mapComparator = mapComparator;
    }


}

/*
 * Carries one resume item as a flat Gson object: two free-form variable maps, a list of SLA log
 * maps, and ids for the instance, request, process and a temporary task. It also holds an action
 * type string and an offline flag. Values go in through the all-argument constructor or the
 * setters and come out through the getters. Gson reads and writes the fields directly, so the
 * annotated names, not the accessor names, fix the JSON keys. No method checks or transforms a
 * value.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.resume;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ResumeWorkflowInstanceDataModel {

    /**
     * Object values are written by their runtime type. When Gson reads them back, a JSON number
     * such as 3 comes out as the Double 3.0, and a nested object comes out as a map.
     */
    @SerializedName("inputVar")
    private Map<String, Object> inputVar;

    @SerializedName("contextVar")
    private Map<String, Object> contextVar;

    @SerializedName("id")
    private String id;

    @SerializedName("slaLogs")
    private List<Map<String, Object>> slaLogs;

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("actionType")
    private String actionType;

    @SerializedName("tempTaskId")
    private String tempTaskId;

    /**
     * This field is a primitive, so it defaults to false and is written even when never set,
     * unlike the reference fields, which stay null.
     */
    @SerializedName("isTaskAddedOffline")
    private boolean isTaskAddedOffline;

    @SerializedName("processId")
    private String processId;

    /**
     * Constructor with all parameters
     */
    public ResumeWorkflowInstanceDataModel(Map<String, Object> inputVar,
                                           Map<String, Object> contextVar,
                                           String id,
                                           List<Map<String, Object>> slaLogs,
                                           String requestId,
                                           String actionType,
                                           String tempTaskId,
                                           boolean isTaskAddedOffline,
                                           String processId) {
        // Each argument is stored as given, so the maps and list are shared with the caller, and
        // later edits to them change what is serialized.
        this.inputVar = inputVar;
        this.contextVar = contextVar;
        this.id = id;
        this.slaLogs = slaLogs;
        this.requestId = requestId;
        this.actionType = actionType;
        this.tempTaskId = tempTaskId;
        this.isTaskAddedOffline = isTaskAddedOffline;
        this.processId = processId;
    }

    // Getters
    public Map<String, Object> getInputVar() {
        return inputVar;
    }

    public Map<String, Object> getContextVar() {
        return contextVar;
    }

    public String getId() {
        return id;
    }

    public List<Map<String, Object>> getSlaLogs() {
        return slaLogs;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getTempTaskId() {
        return tempTaskId;
    }

    public boolean isTaskAddedOffline() {
        return isTaskAddedOffline;
    }

    public String getProcessId() {
        return processId;
    }

    // Setters
    public void setInputVar(Map<String, Object> inputVar) {
        this.inputVar = inputVar;
    }

    public void setContextVar(Map<String, Object> contextVar) {
        this.contextVar = contextVar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSlaLogs(List<Map<String, Object>> slaLogs) {
        this.slaLogs = slaLogs;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setTempTaskId(String tempTaskId) {
        this.tempTaskId = tempTaskId;
    }

    /**
     * The accessors drop the "is" prefix (setTaskAddedOffline, isTaskAddedOffline), while the
     * field and the JSON key keep it.
     */
    public void setTaskAddedOffline(boolean taskAddedOffline) {
        isTaskAddedOffline = taskAddedOffline;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public ResumeWorkflowInstanceDataModel() {
    }

}

/*
 * Describes one start item with input and context maps plus process, request, action type and
 * parent instance ids, each mapped to a JSON key of the same name. Unlike the resume and save
 * items, it has no instance id, SLA logs, temporary task id or offline flag. Fields are set
 * through the six-argument constructor or the setters and read through the getters, with no
 * checks.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.start;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class StartWorkflowInstanceDataModel {

    /**
     * Gson writes each map value by its runtime class, so a nested map becomes a JSON object and a
     * list becomes a JSON array.
     */
    @SerializedName("inputVar")
    private Map<String, Object> inputVar;

    @SerializedName("contextVar")
    private Map<String, Object> contextVar;

    @SerializedName("processId")
    private String processId;

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("actionType")
    private String actionType;

    @SerializedName("parentInstanceId")
    private String parentInstanceId;

    /**
     * Constructor with all parameters
     */
    public StartWorkflowInstanceDataModel(Map<String, Object> inputVar,
                                          Map<String, Object> contextVar,
                                          String processId,
                                          String requestId,
                                          String actionType,
                                          String parentInstanceId) {
        // Stores the arguments as given. A null parentInstanceId stays null and, with Gson's
        // default settings, that key is omitted.
        this.inputVar = inputVar;
        this.contextVar = contextVar;
        this.processId = processId;
        this.requestId = requestId;
        this.actionType = actionType;
        this.parentInstanceId = parentInstanceId;
    }

    // Getters
    public Map<String, Object> getInputVar() {
        return inputVar;
    }

    public Map<String, Object> getContextVar() {
        return contextVar;
    }

    public String getProcessId() {
        return processId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getParentInstanceId() {
        return parentInstanceId;
    }

    // Setters
    public void setInputVar(Map<String, Object> inputVar) {
        this.inputVar = inputVar;
    }

    public void setContextVar(Map<String, Object> contextVar) {
        this.contextVar = contextVar;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setParentInstanceId(String parentInstanceId) {
        this.parentInstanceId = parentInstanceId;
    }

    /**
     * Leaves all six fields null until setters or Gson fill them.
     */
    public StartWorkflowInstanceDataModel() {
    }
}

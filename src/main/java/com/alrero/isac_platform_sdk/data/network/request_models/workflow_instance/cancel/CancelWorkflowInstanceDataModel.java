/*
 * Describes one workflow instance to cancel: its id, a request id and action type, plus input and
 * context variables as free-form maps and SLA log entries as a list of maps. Gson writes each
 * field under the key in its annotation.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.cancel;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CancelWorkflowInstanceDataModel {
    /**
     * Values are typed Object, so any value Gson can serialise may go here; nested maps and lists
     * become nested JSON.
     */
    @SerializedName("inputVar")
    private Map<String, Object> inputVar;
    @SerializedName("contextVar")
    private Map<String, Object> contextVar;
    @SerializedName("id")
    private String id;
    /**
     * Each list element is one log entry held as its own key-value map.
     */
    @SerializedName("slaLogs")
    private List<Map<String, Object>> slaLogs;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("actionType")
    private String actionType;

    /**
     * Takes six arguments in declaration order. The String parameters id, requestId and actionType
     * sit at positions three, five and six, so check their placement.
     */
    public CancelWorkflowInstanceDataModel(Map<String, Object> inputVar, Map<String, Object> contextVar, String id, List<Map<String, Object>> slaLogs, String requestId, String actionType) {
        this.inputVar = inputVar;
        this.contextVar = contextVar;
        this.id = id;
        this.slaLogs = slaLogs;
        this.requestId = requestId;
        this.actionType = actionType;
    }

    public String getActionType() {
        return this.actionType;
    }

    public Map<String, Object> getContextVar() {
        return this.contextVar;
    }

    public String getId() {
        return this.id;
    }

    public Map<String, Object> getInputVar() {
        return this.inputVar;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public List<Map<String, Object>> getSlaLogs() {
        return this.slaLogs;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setContextVar(Map<String, Object> contextVar) {
        this.contextVar = contextVar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputVar(Map<String, Object> inputVar) {
        this.inputVar = inputVar;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSlaLogs(List<Map<String, Object>> slaLogs) {
        this.slaLogs = slaLogs;
    }

    /**
     * No-argument constructor for Gson and setter-based building; every field starts null.
     */
    public CancelWorkflowInstanceDataModel() {
    }
}

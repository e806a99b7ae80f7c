/*
 * Describes one sync item: a receiver, an action, input and context maps, an instance id and a
 * list of SLA log maps. The receiver and action fields are public and can be set directly as well
 * as through setters. The other four are private and reachable only by accessor. Gson uses the
 * annotated keys, not the field names.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.sync;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SyncWorkflowInstanceDataModel {

    /**
     * The JSON key is spelled "recver", while the field and accessors say receiver. Gson follows
     * the annotation, so renaming the field keeps the key.
     */
    @SerializedName("recver")
    public String receiver;

    @SerializedName("action")
    public String action;

    @SerializedName("inputVar")
    private Map<String, Object> inputVar;

    @SerializedName("contextVar")
    private Map<String, Object> contextVar;

    @SerializedName("id")
    private String id;

    @SerializedName("slaLogs")
    private List<Map<String, Object>> slaLogs;

    /**
     * Constructor with all parameters
     */
    public SyncWorkflowInstanceDataModel(String receiver,
                                         String action,
                                         Map<String, Object> inputVar,
                                         Map<String, Object> contextVar,
                                         String id,
                                         List<Map<String, Object>> slaLogs) {
        // Stores every argument as given, with no null checks and no copying of the maps or the
        // list.
        this.receiver = receiver;
        this.action = action;
        this.inputVar = inputVar;
        this.contextVar = contextVar;
        this.id = id;
        this.slaLogs = slaLogs;
    }

    // Getters
    public String getReceiver() {
        return receiver;
    }

    public String getAction() {
        return action;
    }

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

    // Setters
    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setAction(String action) {
        this.action = action;
    }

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

    public SyncWorkflowInstanceDataModel() {
    }
}

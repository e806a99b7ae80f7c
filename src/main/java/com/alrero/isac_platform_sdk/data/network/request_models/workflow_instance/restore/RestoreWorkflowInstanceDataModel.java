/*
 * Holds the body of one restore item, a context-variable map and an instance id, which Gson writes
 * and reads under the keys "contextVar" and "id".
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.restore;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RestoreWorkflowInstanceDataModel {

    @SerializedName("contextVar")
    private Map<String, Object> contextVar;

    @SerializedName("id")
    private String id;

    /**
     * Constructor with all parameters
     */
    public RestoreWorkflowInstanceDataModel(Map<String, Object> contextVar, String id) {
        this.contextVar = contextVar;
        this.id = id;
    }

    // Getters
    public Map<String, Object> getContextVar() {
        return contextVar;
    }

    public String getId() {
        return id;
    }

    // Setters
    public void setContextVar(Map<String, Object> contextVar) {
        this.contextVar = contextVar;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The no-argument constructor leaves both fields null, so with Gson's default settings neither
     * key is written until a setter fills it.
     */
    public RestoreWorkflowInstanceDataModel() {
    }
}

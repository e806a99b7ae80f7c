/*
 * Carries one cancel item, a processId string plus a contextVar map of arbitrary values, written
 * by Gson under those keys.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.cancel_sub_task;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CancelSubTaskDataModel {

    /**
     * Values are typed Object, so Gson writes each by its runtime type; the constructor and setter
     * store the given map itself rather than a copy.
     */
    @SerializedName("contextVar")
    private Map<String, Object> contextVar;

    @SerializedName("processId")
    private String processId;

    public CancelSubTaskDataModel(Map<String, Object> contextVar, String processId) {
        this.contextVar = contextVar;
        this.processId = processId;
    }

    public Map<String, Object> getContextVar() {
        return contextVar;
    }

    public String getProcessId() {
        return processId;
    }

    public void setContextVar(Map<String, Object> contextVar) {
        this.contextVar = contextVar;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public CancelSubTaskDataModel() {
    }
    
}

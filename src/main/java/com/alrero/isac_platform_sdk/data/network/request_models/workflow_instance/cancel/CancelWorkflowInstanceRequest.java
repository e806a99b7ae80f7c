/*
 * Envelope that sends instance cancellations as a list under the JSON key data, so several
 * instances can go in one body.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.cancel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CancelWorkflowInstanceRequest {
    @SerializedName("data")
    private List<CancelWorkflowInstanceDataModel> data;

    public CancelWorkflowInstanceRequest() {
    }

    public List<CancelWorkflowInstanceDataModel> getData() {
        return this.data;
    }

    public void setData(List<CancelWorkflowInstanceDataModel> data) {
        this.data = data;
    }

    public CancelWorkflowInstanceRequest(List<CancelWorkflowInstanceDataModel> data) {
        this.data = data;
    }
}

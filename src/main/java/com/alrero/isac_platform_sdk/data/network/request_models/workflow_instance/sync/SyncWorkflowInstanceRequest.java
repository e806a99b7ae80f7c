/*
 * Wraps sync items in a list serialized under "data", so one item reads
 * {"data":[{"recver":...,"action":...}]}. A null list is dropped under Gson's default settings.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.sync;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncWorkflowInstanceRequest {

    @SerializedName("data")
    private List<SyncWorkflowInstanceDataModel> data;

    public SyncWorkflowInstanceRequest() {
    }

    // Getter
    public List<SyncWorkflowInstanceDataModel> getData() {
        return data;
    }

    // Setter
    public void setData(List<SyncWorkflowInstanceDataModel> data) {
        this.data = data;
    }

    public SyncWorkflowInstanceRequest(List<SyncWorkflowInstanceDataModel> data) {
        this.data = data;
    }
}

/*
 * Groups start items under a single "data" key, so N items become a JSON array of N objects. The
 * list is held by reference, so items added to it after construction still appear in the
 * serialized output.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.start;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StartWorkflowInstanceRequest {

    @SerializedName("data")
    private List<StartWorkflowInstanceDataModel> data;

    public StartWorkflowInstanceRequest() {
    }

    // Getter
    public List<StartWorkflowInstanceDataModel> getData() {
        return data;
    }

    // Setter
    public void setData(List<StartWorkflowInstanceDataModel> data) {
        this.data = data;
    }

    public StartWorkflowInstanceRequest(List<StartWorkflowInstanceDataModel> data) {
        this.data = data;
    }

}

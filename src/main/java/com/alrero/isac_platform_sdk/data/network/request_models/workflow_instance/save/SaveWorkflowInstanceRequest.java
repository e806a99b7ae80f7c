/*
 * Puts save items in one list serialized under "data", so one item yields {"data":[{"id":...}]}.
 * The list reference passed to the constructor or setter is stored without copying.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.save;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaveWorkflowInstanceRequest {

    @SerializedName("data")
    private List<SaveWorkflowInstanceDataModel> data;

    public SaveWorkflowInstanceRequest() {
    }

    // Getter
    public List<SaveWorkflowInstanceDataModel> getData() {
        return data;
    }

    // Setter
    public void setData(List<SaveWorkflowInstanceDataModel> data) {
        this.data = data;
    }

    public SaveWorkflowInstanceRequest(List<SaveWorkflowInstanceDataModel> data) {
        this.data = data;
    }

}

/*
 * Wraps resume items in a single "data" array, so two items serialize as {"data":[{...},{...}]}.
 * An empty list gives {"data":[]}, and a null list is left out under Gson's default settings.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.resume;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResumeWorkflowInstanceRequest {

    @SerializedName("data")
    private List<ResumeWorkflowInstanceDataModel> data;

    public ResumeWorkflowInstanceRequest() {
    }

    // Getter
    public List<ResumeWorkflowInstanceDataModel> getData() {
        return data;
    }

    // Setter
    public void setData(List<ResumeWorkflowInstanceDataModel> data) {
        this.data = data;
    }

    public ResumeWorkflowInstanceRequest(List<ResumeWorkflowInstanceDataModel> data) {
        this.data = data;
    }

}

/*
 * Wraps a list of WFTemplateDataModel entries under the JSON key data, using the single annotated
 * field.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.workflow_list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkflowTemplateRequest {
    @SerializedName("data")
    private List<WFTemplateDataModel> data;

    public WorkflowTemplateRequest() {
    }

    public List<WFTemplateDataModel> getData() {
        return this.data;
    }

    public void setData(List<WFTemplateDataModel> data) {
        this.data = data;
    }

    /**
     * Prints the list through its own toString, so a null list shows as data=null.
     */
    @Override
    public String toString() {
        return "WorkflowTemplateRequest(data=" + getData() + ")";
    }

    public WorkflowTemplateRequest(List<WFTemplateDataModel> data) {
        this.data = data;
    }
}

/*
 * Carries a response's JSON "data" array as a list of WorkflowModel objects that Gson fills on top
 * of the BaseResponse fields.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;

import java.util.List;

public class WorkflowListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<WorkflowModel> data;

    public WorkflowListResponse(List<WorkflowModel> data) {
        this.data = data;
    }

    public List<WorkflowModel> getData() {
        return data;
    }

    public void setData(List<WorkflowModel> data) {
        this.data = data;
    }

    /**
     * Gson can create the instance through this no-argument constructor, and data stays null until
     * the "data" key is read.
     */
    public WorkflowListResponse() {}
}

package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;
import java.util.List;

/**
 * Workflow instances of a query, each read as a TaskModel.
 */
public class WorkflowInstanceListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<TaskModel> data;

    public WorkflowInstanceListResponse() {
    }

    public List<TaskModel> getData() {
        return data;
    }

    public void setData(List<TaskModel> data) {
        this.data = data;
    }
}

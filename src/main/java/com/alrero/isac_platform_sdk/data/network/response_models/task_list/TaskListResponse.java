package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import java.util.List;

/**
 * Task instances of a query; count is the server total used for paging.
 */
public class TaskListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<TaskModel> data;

    public TaskListResponse() {
    }

    public List<TaskModel> getData() {
        return data;
    }

    public void setData(List<TaskModel> data) {
        this.data = data;
    }
}

/*
 * Holds the task list carried in a response's "data" array, which Gson maps into TaskListData
 * items through the @Expose and @SerializedName annotations, alongside fields inherited from
 * BaseResponse.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

public class TaskListDataResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<TaskListData> data;

    public TaskListDataResponse() {
    }

    /**
     * Returns the stored list itself rather than a copy, and it stays null when the JSON has no
     * "data" key.
     */
    public List<TaskListData> getData() {
        return data;
    }

    public void setData(List<TaskListData> data) {
        this.data = data;
    }

    /**
     * The constructor a new {@link TaskListDataResponse} type.
     *
     * @param data the list of task
     */
    public TaskListDataResponse(List<TaskListData> data) {
        super();
        this.data = data;
    }

}

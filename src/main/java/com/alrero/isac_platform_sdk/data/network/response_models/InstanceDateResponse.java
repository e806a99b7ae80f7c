/*
 * Wraps the data array of a reply as a list of TaskSchedule entries alongside the inherited
 * envelope fields.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.SerializedName;

import app.data.model.TaskSchedule;

import java.util.List;

public class InstanceDateResponse extends BaseResponse {

    @SerializedName("data") public List<TaskSchedule> data;


    public List<TaskSchedule> getData() {
        return data;
    }

    public void setData(List<TaskSchedule> data) {
        this.data = data;
    }

    public InstanceDateResponse(List<TaskSchedule> data) {
        this.data = data;
    }

    public InstanceDateResponse() {
    }
}

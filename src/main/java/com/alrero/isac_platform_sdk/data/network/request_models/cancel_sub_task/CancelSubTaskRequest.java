/*
 * Envelope that puts a list of CancelSubTaskDataModel items under the JSON key "data"; the
 * no-argument constructor leaves that list null until setData is called.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.cancel_sub_task;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CancelSubTaskRequest {

    @SerializedName("data")
    private List<CancelSubTaskDataModel> data;

    public CancelSubTaskRequest() {
    }

    public List<CancelSubTaskDataModel> getData() {
        return data;
    }

    public void setData(List<CancelSubTaskDataModel> data) {
        this.data = data;
    }

    public CancelSubTaskRequest(List<CancelSubTaskDataModel> data) {
        this.data = data;
    }
}

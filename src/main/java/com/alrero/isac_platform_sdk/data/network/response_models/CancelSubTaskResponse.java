package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the sub-task cancel process; data is null when nothing was cancelled.
 */
public class CancelSubTaskResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<Object> data;

    public CancelSubTaskResponse() {
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}

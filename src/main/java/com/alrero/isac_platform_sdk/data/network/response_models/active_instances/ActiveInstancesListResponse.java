/*
 * Maps a response's JSON "data" array into a list of ActiveInstanceModel entries. Gson can build
 * it through the empty constructor and then set data, or code can pass a list to the second
 * constructor.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.active_instances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

public class ActiveInstancesListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<ActiveInstanceModel> data;

    public ActiveInstancesListResponse() {
    }

    public List<ActiveInstanceModel> getData() {
        return data;
    }

    public void setData(List<ActiveInstanceModel> data) {
        this.data = data;
    }

    public ActiveInstancesListResponse(List<ActiveInstanceModel> data) {
        this.data = data;
    }

}

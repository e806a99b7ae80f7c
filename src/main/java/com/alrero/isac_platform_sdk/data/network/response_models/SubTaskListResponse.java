package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Map;
import java.util.List;

/**
 * Sub-task rows as plain maps, one per row of the sub-task query.
 */
public class SubTaskListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<Map<String, Object>> data;

    public SubTaskListResponse() {
    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }
}

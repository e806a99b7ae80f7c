/*
 * Wraps a response whose JSON "data" array is deserialized into a list of reassigned instance
 * models, extending BaseResponse.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.reassigned_instances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

public class ReassignedInstanceListResponse extends BaseResponse {
    /**
     * The explicit null is the same as the default. When the JSON has no "data" key, the getter
     * returns null, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<ReassignedInstanceModel> data = null;

    public List<ReassignedInstanceModel> getData() {
        return data;
    }

    public void setData(List<ReassignedInstanceModel> data) {
        this.data = data;
    }

    public ReassignedInstanceListResponse(List<ReassignedInstanceModel> data) {
        this.data = data;
    }

    public ReassignedInstanceListResponse() {
    }
}

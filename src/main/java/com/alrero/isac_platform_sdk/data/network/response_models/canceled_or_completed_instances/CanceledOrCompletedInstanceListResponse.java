/*
 * Maps a response's JSON "data" array into a list of CanceledOrCompletedInstanceModel entries, on
 * top of the BaseResponse fields.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.canceled_or_completed_instances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

public class CanceledOrCompletedInstanceListResponse extends BaseResponse {

    /**
     * Stays null when the body has no "data" key and becomes an empty list when the array is
     * empty, so callers must handle both cases.
     */
    @Expose
    @SerializedName("data")
    private List<CanceledOrCompletedInstanceModel> data;

    public CanceledOrCompletedInstanceListResponse() {
    }

    public List<CanceledOrCompletedInstanceModel> getData() {
        return data;
    }

    public void setData(List<CanceledOrCompletedInstanceModel> data) {
        this.data = data;
    }

    public CanceledOrCompletedInstanceListResponse(List<CanceledOrCompletedInstanceModel> data) {
        this.data = data;
    }

}

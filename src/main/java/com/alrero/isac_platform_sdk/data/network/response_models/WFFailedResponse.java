/*
 * Maps a response's JSON "data" array into a list of InstanceId entries, on top of the
 * BaseResponse fields.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WFFailedResponse extends BaseResponse {
 /**
  * The field name differs from the JSON key, and Gson goes by the "data" key.
  */
 @Expose
    @SerializedName("data")
    private List<InstanceId> dataList;

    public List<InstanceId> getDataList() {
        return dataList;
    }

    public void setDataList(List<InstanceId> dataList) {
        this.dataList = dataList;
    }
}

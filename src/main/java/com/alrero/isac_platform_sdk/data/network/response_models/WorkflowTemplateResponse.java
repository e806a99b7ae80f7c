package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The first data element is a map from workflow key to its template object.
 */
public class WorkflowTemplateResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<Object> data;

    public WorkflowTemplateResponse() {
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}

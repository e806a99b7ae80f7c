/*
 * Wraps a list of empty DummyRequest items under the JSON key "data", the same list envelope that
 * the other request classes here use when Gson serializes them.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DummyListRequest {

    @SerializedName("data")
    private List<DummyRequest> data;
    
    public DummyListRequest() {
    }

    public List<DummyRequest> getData() {
        return data;
    }

    public void setData(List<DummyRequest> data) {
        this.data = data;
    }

    public DummyListRequest(List<DummyRequest> data) {
        this.data = data;
    }

    
}

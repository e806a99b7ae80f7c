/*
 * Top-level query body, {"data": [...]}, holding QueryDataModel entries whose "inputs" object
 * differs by query type.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryRequest {

    @SerializedName("data")
    private List<QueryDataModel> data;

    public QueryRequest() {
    }

    public List<QueryDataModel> getData() {
        return data;
    }

    public void setData(List<QueryDataModel> data) {
        this.data = data;
    }

    /**
     * Delegates to the list's toString, which prints each entry through QueryDataModel's
     * Lombok-generated toString; a null list prints as "QueryRequest(data=null)".
     */
    @Override
    public String toString() {
        return "QueryRequest(data=" + this.getData() + ")";
    }

    public QueryRequest(List<QueryDataModel> data) {
        this.data = data;
    }
}

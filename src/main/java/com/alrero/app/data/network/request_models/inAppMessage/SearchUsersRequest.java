/*
 * Request body for searchUsersApi, wrapping SearchUsersDataModel entries in a public list that
 * Gson writes under the data key.
 */
package com.alrero.app.data.network.request_models.inAppMessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchUsersRequest {
    @SerializedName("data")
    public List<SearchUsersDataModel> data;

    public SearchUsersRequest() {
    }

    public List<SearchUsersDataModel> getData() {
        return data;
    }

    public void setData(List<SearchUsersDataModel> data) {
        this.data = data;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public SearchUsersRequest(List<SearchUsersDataModel> data) {
        this.data = data;
    }
}

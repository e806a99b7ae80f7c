package com.alrero.app.data.network.response_models.inappmessaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

/**
 * One page of the chat user search.
 */
public class SearchUsersResponse extends BaseResponse {

    @SerializedName("data") @Expose private List<SearchUsersData> data;

    public List<SearchUsersData> getData() {
        return data;
    }
}

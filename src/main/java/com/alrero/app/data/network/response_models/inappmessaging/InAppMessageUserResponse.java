package com.alrero.app.data.network.response_models.inappmessaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

/**
 * Chat profiles of the users asked for.
 */
public class InAppMessageUserResponse extends BaseResponse {

    @SerializedName("data") @Expose private List<ChatUserData> data;

    public List<ChatUserData> getData() {
        return data;
    }
}

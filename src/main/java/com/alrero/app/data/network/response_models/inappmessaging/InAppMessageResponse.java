package com.alrero.app.data.network.response_models.inappmessaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

/**
 * Chat profile reply: one encrypted entry per chat user of the login.
 */
public class InAppMessageResponse extends BaseResponse {

    @SerializedName("data") @Expose private List<ChatCipherData> userDetailsArr;

    public List<ChatCipherData> getUserDetailsArr() {
        return userDetailsArr;
    }
}

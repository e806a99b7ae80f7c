package com.alrero.app.data.network.response_models.inappmessaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An encrypted secret key and the user details encrypted under it (see ChatUserDetails).
 */
public class ChatCipherData {

    @SerializedName("secretKey") @Expose private String secretKey;
    @SerializedName("userDetails") @Expose private String userDetails;

    public String getSecretKey() {
        return secretKey;
    }

    public String getUserDetails() {
        return userDetails;
    }
}

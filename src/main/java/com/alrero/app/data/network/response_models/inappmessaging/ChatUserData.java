package com.alrero.app.data.network.response_models.inappmessaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A chat user: display name, role and chat id.
 */
public class ChatUserData {

    @SerializedName("name") @Expose private String name;
    @SerializedName("roleName") @Expose private String roleName;
    @SerializedName("sendbirdId") @Expose private String sendBirdId;

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSendBirdId() {
        return sendBirdId;
    }
}

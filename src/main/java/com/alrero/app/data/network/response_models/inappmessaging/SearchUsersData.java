package com.alrero.app.data.network.response_models.inappmessaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user found by the chat user search.
 */
public class SearchUsersData {

    @SerializedName("sendbirdId") @Expose private String sendbirdId;
    @SerializedName("name") @Expose private String name;
    @SerializedName("roleName") @Expose private String roleName;

    public String getSendbirdId() {
        return sendbirdId;
    }

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }
}

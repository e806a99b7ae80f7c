package com.alrero.isac_platform_sdk.data.network.request_models.user_update;

import com.google.gson.annotations.SerializedName;

/**
 * /user/update entry that sets the user's avatar URL and name.
 */
public class UserProfilePicModel extends UserDataModel {

    @SerializedName("avatarUrl")
    private String avatarUrl;

    @SerializedName("name")
    private String name;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}

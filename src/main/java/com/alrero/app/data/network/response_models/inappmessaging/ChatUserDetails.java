/*
 * A plain data holder for one chat user's details, filled by Gson from JSON whose keys match each
 * @SerializedName value. It carries an active flag, an access token, an application id and a user
 * id, each with a getter and a setter. It can be built empty for Gson or fully through the
 * four-argument constructor, and toString prints all four values.
 */
package com.alrero.app.data.network.response_models.inappmessaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatUserDetails {

    @Expose
    @SerializedName("isActive")
    private boolean isActive;

    @Expose
    @SerializedName("accessToken")
    private String accessToken;

    @Expose
    @SerializedName("applicationId")
    private String applicationId;

    @Expose
    @SerializedName("userId")
    private String userId;

    /**
     * Leaves isActive false and the three strings null until Gson or the setters fill them.
     */
    public ChatUserDetails() {

    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The boolean setter is named setActive, but it writes the isActive field that isActive()
     * reads.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "ChatUserDetails(isActive=" + this.isActive() + ", accessToken=" + this.getAccessToken() + ", applicationId=" + this.getApplicationId() + ", userId=" + this.getUserId() + ")";
    }

    public ChatUserDetails(boolean isActive, String accessToken, String applicationId, String userId) {
        this.isActive = isActive;
        this.accessToken = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }
}

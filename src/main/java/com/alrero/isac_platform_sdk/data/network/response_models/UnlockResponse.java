/*
 * Holds a reply carrying a login id, a password token, a display name and an organisation id as
 * strings, on top of the inherited envelope fields, and renders them through toString().
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnlockResponse extends BaseResponse {

    @SerializedName("loginId") @Expose private String loginId;
    /**
     * Each string stays null when its key is missing from the reply.
     */
    @SerializedName("passwordToken") @Expose private String passwordToken;
    @SerializedName("name") @Expose private String name;
    @SerializedName("orgId") @Expose private String orgId;

    public UnlockResponse(){}

    public String getLoginId() {
        return loginId;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPasswordToken() {
        return passwordToken;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPasswordToken(String passwordToken) {
        this.passwordToken = passwordToken;
    }

    /**
     * Builds the text through the getters, so a null field prints as null; the inherited envelope
     * fields are left out.
     */
    @Override public String toString() {
        return "UnlockResponse(loginId=" + this.getLoginId() + ", passwordToken=" + this.getPasswordToken() + ", name=" + this.getName() + ", orgId=" + this.getOrgId() + ")";
    }

    public UnlockResponse(String loginId, String passwordToken, String name, String orgId) {
        this.loginId = loginId;
        this.passwordToken = passwordToken;
        this.name = name;
        this.orgId = orgId;
    }
}

/*
 * Holds the result of an activation-code call as Gson fills it from JSON. The shared status and
 * error fields come from BaseResponse, and this class adds login, organisation, token and user
 * identifiers as plain strings.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationCodeResponse extends BaseResponse {

    /**
     * The first three fields are public, so callers can read or change them directly as well as
     * through the accessors; userId is reachable only through its accessors.
     */
    @Expose
    @SerializedName("loginId") public String loginId;

    @Expose
    @SerializedName("orgId") public String orgId;

    @Expose
    @SerializedName("token") public String token;

    @SerializedName("userId")
    @Expose
    private String userId;

    public String getLoginId() {
        return loginId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ActivationCodeResponse() {
    }

    public ActivationCodeResponse(String loginId, String orgId, String token,
                                  String userId) {
        this.loginId = loginId;
        this.orgId = orgId;
        this.token = token;
        this.userId = userId;
    }
}

package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /session/refresh: the new session token with the ids it belongs to.
 */
public class RefreshTokenResponse extends BaseResponse {

    @SerializedName("loginId") @Expose private String loginId;
    @SerializedName("orgId") @Expose private String orgId;
    @SerializedName("token") @Expose private String token;
    @SerializedName("username") @Expose private String username;

    public String getLoginId() {
        return loginId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}

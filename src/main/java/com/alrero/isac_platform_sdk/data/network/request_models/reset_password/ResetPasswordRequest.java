/*
 * Holds the three strings Gson writes as the body of a password reset: organisation id, login id
 * and internalEnv. They are set either by the all-arguments constructor or by the setters after
 * the empty one.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.reset_password;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {
    @SerializedName("orgId")
    private String orgId;
    @SerializedName("loginId")
    private String loginId;
    @SerializedName("internalEnv")
    private String internalEnv;

    public ResetPasswordRequest() {
    }

    public String getInternalEnv() {
        return this.internalEnv;
    }

    public String getLoginId() {
        return this.loginId;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public void setInternalEnv(String internalEnv) {
        this.internalEnv = internalEnv;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Argument order matches the keys orgId, loginId and internalEnv. Swapping the two id strings
     * still compiles but sends each under the wrong key.
     */
    public ResetPasswordRequest(String orgId, String loginId, String internalEnv) {
        this.orgId = orgId;
        this.loginId = loginId;
        this.internalEnv = internalEnv;
    }
}

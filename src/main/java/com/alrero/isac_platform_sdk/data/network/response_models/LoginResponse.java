/*
 * Holds a login reply as Gson reads it: the envelope from BaseResponse plus session tokens, user
 * and organisation ids, display details, one-time-code settings and a nested AuthOptions object.
 * The two booleans default to false when absent and the strings to null, so a reply lacking a key
 * reads as the flag being off or the value unset. Each value is reached through an accessor, and
 * three fields are also public.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

    /**
     * Null when the reply has no authOptions object, so calling getAuthOptions().getEmail() then
     * throws.
     */
    @SerializedName("authOptions") @Expose private AuthOptions authOptions;
    @SerializedName("deploymentStatus") public String deploymentStatus;
    @SerializedName("eulaUpdateAvailable") @Expose private boolean eulaUpdateAvailable;
    /**
     * Bound to the key istwoFactorAuthEnabled exactly as spelled and cased; a reply that sends
     * isTwoFactorAuthEnabled would leave it false.
     */
    @SerializedName("istwoFactorAuthEnabled") @Expose private boolean istwoFactorAuthEnabled;
    @SerializedName("loginId") @Expose private String loginId;

    @SerializedName("orgId") @Expose private String orgId;
    @SerializedName("otpMode") @Expose private String otpMode;
    @SerializedName("otpTarget") @Expose private String otpTarget;
    /**
     * The JSON key is refreshKey while the field and its accessors use refreshTokenKey; only the
     * annotation links them, so renaming the field is harmless but changing the string leaves it
     * null.
     */
    @SerializedName("refreshKey") @Expose private String refreshTokenKey;
    @SerializedName("token") @Expose private String token;
    @SerializedName("userId") @Expose private String userId;
    @SerializedName("avatarUrl") public String avatarUrl;
    @SerializedName("name") public String name;

    public AuthOptions getAuthOptions() {
        return authOptions;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDeploymentStatus() {
        return deploymentStatus;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOtpMode() {
        return otpMode;
    }

    public String getOtpTarget() {
        return otpTarget;
    }

    public String getRefreshTokenKey() {
        return refreshTokenKey;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEulaUpdateAvailable() {
        return eulaUpdateAvailable;
    }

    public boolean isIstwoFactorAuthEnabled() {
        return istwoFactorAuthEnabled;
    }

    public void setAuthOptions(AuthOptions authOptions) {
        this.authOptions = authOptions;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDeploymentStatus(String deploymentStatus) {
        this.deploymentStatus = deploymentStatus;
    }

    public void setEulaUpdateAvailable(boolean eulaUpdateAvailable) {
        this.eulaUpdateAvailable = eulaUpdateAvailable;
    }

    public void setIstwoFactorAuthEnabled(boolean istwoFactorAuthEnabled) {
        this.istwoFactorAuthEnabled = istwoFactorAuthEnabled;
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

    public void setOtpMode(String otpMode) {
        this.otpMode = otpMode;
    }

    public void setOtpTarget(String otpTarget) {
        this.otpTarget = otpTarget;
    }

    public void setRefreshTokenKey(String refreshTokenKey) {
        this.refreshTokenKey = refreshTokenKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



}

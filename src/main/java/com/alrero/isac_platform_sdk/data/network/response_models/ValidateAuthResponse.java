/*
 * Holds the body of an authentication check as Gson maps it from JSON onto the private fields
 * below. Each field is bound to its JSON key by @SerializedName and marked @Expose, so a Gson
 * built to skip unexposed fields still reads and writes it. Gson fills the fields directly rather
 * than through the constructor or setters, so a key missing from the body leaves a String field
 * null and a boolean false. The constructor and setters are for code that builds or changes an
 * instance by hand, and the getters return the stored values unchanged.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateAuthResponse extends BaseResponse {

    @Expose
    @SerializedName("deploymentStatus")
    private String deploymentStatus;

    @Expose
    @SerializedName("loginId")
    private String loginId;

    @Expose
    @SerializedName("refreshKey")
    private String refreshKey;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("orgId")
    private String orgId;

    @Expose
    @SerializedName("token")
    private String token;


    /**
     * The JSON key is spelled with a lowercase t, unlike the field. Gson matches only this exact
     * key, so a body that sends a differently cased key leaves the flag false.
     */
    @Expose
    @SerializedName("istwoFactorAuthEnabled")
    private boolean isTwoFactorAuthEnabled;

    @Expose
    @SerializedName("isSolutionAdmin")
    private boolean isSolutionAdmin;

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("eulaUpdateAvailable")
    private boolean eulaUpdateAvailable;

    @Expose
    @SerializedName("changePasswordAllowed")
    private boolean changePasswordAllowed;

    @Expose
    @SerializedName("mobileLogOutUrl")
    private String mobileLogOutUrl;

    /**
     * Takes every field in declaration order. Swapping two adjacent String or boolean arguments
     * still compiles but stores the values in the wrong fields. The BaseResponse part is built by
     * its no-argument constructor, because no explicit super call is made.
     */
    public ValidateAuthResponse(String deploymentStatus, String loginId,
                                String refreshKey, String name,
                                String orgId, String token,
                                boolean isTwoFactorAuthEnabled, boolean isSolutionAdmin,
                                String userId, boolean eulaUpdateAvailable, boolean changePasswordAllowed, String mobileLogOutUrl) {


        this.deploymentStatus = deploymentStatus;
        this.loginId = loginId;
        this.refreshKey = refreshKey;
        this.name = name;
        this.orgId = orgId;
        this.token = token;
        this.isTwoFactorAuthEnabled = isTwoFactorAuthEnabled;
        this.isSolutionAdmin = isSolutionAdmin;
        this.userId = userId;
        this.eulaUpdateAvailable = eulaUpdateAvailable;
        this.changePasswordAllowed = changePasswordAllowed;
        this.mobileLogOutUrl = mobileLogOutUrl;
    }

    public String getDeploymentStatus() {
        return deploymentStatus;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getMobileLogOutUrl() {
        return mobileLogOutUrl;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getRefreshKey() {
        return refreshKey;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isChangePasswordAllowed() {
        return changePasswordAllowed;
    }

    public boolean isEulaUpdateAvailable() {
        return eulaUpdateAvailable;
    }

    public boolean isSolutionAdmin() {
        return isSolutionAdmin;
    }

    public boolean isTwoFactorAuthEnabled() {
        return isTwoFactorAuthEnabled;
    }

    public void setChangePasswordAllowed(boolean changePasswordAllowed) {
        this.changePasswordAllowed = changePasswordAllowed;
    }

    public void setDeploymentStatus(String deploymentStatus) {
        this.deploymentStatus = deploymentStatus;
    }

    public void setEulaUpdateAvailable(boolean eulaUpdateAvailable) {
        this.eulaUpdateAvailable = eulaUpdateAvailable;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMobileLogOutUrl(String mobileLogOutUrl) {
        this.mobileLogOutUrl = mobileLogOutUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setRefreshKey(String refreshKey) {
        this.refreshKey = refreshKey;
    }

    /**
     * Writes the isSolutionAdmin field that isSolutionAdmin() returns. The parameter drops the is
     * prefix, so the assignment needs no this qualifier.
     */
    public void setSolutionAdmin(boolean solutionAdmin) {
        isSolutionAdmin = solutionAdmin;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public void setTwoFactorAuthEnabled(boolean twoFactorAuthEnabled) {
        isTwoFactorAuthEnabled = twoFactorAuthEnabled;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Holds six strings from a reply (deployment status, login id, refresh key, display name,
 * organisation id and token) on top of the inherited envelope fields. Gson fills each field from
 * its matching JSON key, and callers read them through accessors.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThirdPartyAuthResponse extends BaseResponse {
    @SerializedName("deploymentStatus") @Expose private String deploymentStatus;
    @SerializedName("loginId") @Expose private String loginId;
    /**
     * LoginResponse maps the same refreshKey key to a field named refreshTokenKey, while this
     * class keeps the key's name for both field and accessor.
     */
    @SerializedName("refreshKey") @Expose private String refreshKey;
    @SerializedName("name") @Expose private String name;
    @SerializedName("orgId") @Expose private String orgId;
    @SerializedName("token") @Expose private String token;

    /**
     * With no no-argument constructor, Gson allocates instances without calling this one, so it
     * runs only when code builds the object by hand; on the Gson path absent keys stay null.
     */
    public ThirdPartyAuthResponse(String deploymentStatus, String loginId, String refreshKey, String name, String orgId, String token) {
        this.deploymentStatus = deploymentStatus;
        this.loginId = loginId;
        this.refreshKey = refreshKey;
        this.name = name;
        this.orgId = orgId;
        this.token = token;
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

    public String getRefreshKey() {
        return refreshKey;
    }

    public String getToken() {
        return token;
    }

    public void setDeploymentStatus(String deploymentStatus) {
        this.deploymentStatus = deploymentStatus;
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

    public void setRefreshKey(String refreshKey) {
        this.refreshKey = refreshKey;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Adds an organisation id and an environment name and URL, read from JSON, to the envelope fields
 * inherited from BaseResponse.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrgDetailResponse extends BaseResponse{

    /**
     * Each of the three strings stays null when its key is missing, whatever the inherited status
     * says.
     */
    @SerializedName("envName")
    @Expose private String envName;

    @SerializedName("envUrl")
    @Expose private String envUrl;

    @SerializedName("orgId")
    @Expose private String orgId;

    public String getEnvName() {
        return envName;
    }

    public String getEnvUrl() {
        return envUrl;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public void setEnvUrl(String envUrl) {
        this.envUrl = envUrl;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}

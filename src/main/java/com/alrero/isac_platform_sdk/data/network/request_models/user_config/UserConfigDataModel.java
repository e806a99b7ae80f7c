/*
 * Names one user configuration entry by scope and key, the pair Gson writes as configScope and
 * configKey.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.user_config;

import com.google.gson.annotations.SerializedName;

public class UserConfigDataModel {
    @SerializedName("configScope")
    private String configScope;
    @SerializedName("configKey")
    private String configKey;

    public UserConfigDataModel() {
    }

    public String getConfigKey() {
        return this.configKey;
    }

    public String getConfigScope() {
        return this.configScope;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigScope(String configScope) {
        this.configScope = configScope;
    }

    /**
     * Scope comes first and key second, the reverse of the getter order, so check the order when
     * calling.
     */
    public UserConfigDataModel(String configScope, String configKey) {
        this.configScope = configScope;
        this.configKey = configKey;
    }
}

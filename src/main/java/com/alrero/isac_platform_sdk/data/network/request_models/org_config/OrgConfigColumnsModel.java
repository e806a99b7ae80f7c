/*
 * Holds the column values of an org config entry as four strings, nested under "columns" in
 * OrgConfigDataModel and serialized by Gson with the key given on each field.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.org_config;

import com.google.gson.annotations.SerializedName;

public class OrgConfigColumnsModel {

    /**
     * The wire key is "configkey" in all lower case, unlike the camel-case keys of the other three
     * fields, so changing it to match them would change the JSON sent.
     */
    @SerializedName("configkey")
    private String configKey;
    @SerializedName("configScope")
    private String configScope;
    @SerializedName("valueType")
    private String valueType;
    @SerializedName("configValue")
    private String configValue;

    public OrgConfigColumnsModel() {
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigScope() {
        return configScope;
    }

    public String getConfigValue() {
        return configValue;
    }

    public String getValueType() {
        return valueType;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigScope(String configScope) {
        this.configScope = configScope;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /**
     * All four parameters are Strings, so passing them in any order other than key, scope, value
     * type, value still compiles but sends each value under the wrong key.
     */
    public OrgConfigColumnsModel(String configKey, String configScope, String valueType, String configValue) {
        this.configKey = configKey;
        this.configScope = configScope;
        this.valueType = valueType;
        this.configValue = configValue;
    }
}

/*
 * Carries one configuration entry as four strings that Gson reads from JSON: a key, a value type,
 * a scope and the value itself. Nothing here parses or converts the value.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.org_config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrgConfigResponseModel {

    /**
     * The JSON name is lowercase "configkey", so the field and its accessors use that spelling;
     * renaming the field alone keeps the mapping, but changing the annotation breaks it.
     */
    @SerializedName("configkey")
    @Expose
    private String configkey;
    @SerializedName("valueType")
    @Expose
    private String valueType;
    @SerializedName("configScope")
    @Expose
    private String configScope;
    @SerializedName("configValue")
    @Expose
    private String configValue;

    public OrgConfigResponseModel() {
    }

    /**
     * Arguments go key, type, scope, value, which is not the order of the getters below.
     */
    public OrgConfigResponseModel(String configkey, String valueType, String configScope, String configValue) {
        super();
        this.configkey = configkey;
        this.valueType = valueType;
        this.configScope = configScope;
        this.configValue = configValue;
    }

    public String getConfigScope() {
        return configScope;
    }

    public void setConfigScope(String configScope) {
        this.configScope = configScope;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getConfigkey() {
        return configkey;
    }

    public void setConfigkey(String configkey) {
        this.configkey = configkey;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

}

/*
 * Holds three strings, standardKey, configKey and configScope, which Gson writes under the same
 * JSON names; each can be filled through the constructor or its own setter.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.data_dog;

import com.google.gson.annotations.SerializedName;

public class DataDogDataModel {

    @SerializedName("standardKey")
    private String standardKey;

    @SerializedName("configKey")
    private String configKey;

    @SerializedName("configScope")
    private String configScope;
    
    /**
     * Arguments go in the order standardKey, configKey, configScope, and since all three are
     * Strings the compiler cannot catch two of them being swapped.
     */
    public DataDogDataModel(String standardKey, String configKey, String configScope) {
        this.standardKey = standardKey;
        this.configKey = configKey;
        this.configScope = configScope;
    }

    public DataDogDataModel() {
    }
    public String getConfigKey() {
        return configKey;
    }

    public String getConfigScope() {
        return configScope;
    }

    public String getStandardKey() {
        return standardKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigScope(String configScope) {
        this.configScope = configScope;
    }

    public void setStandardKey(String standardKey) {
        this.standardKey = standardKey;
    }
    
}

/*
 * Holds one configuration entry as three strings, filled either by Gson from the JSON keys
 * configValue, configScope and znrCKey, or through the setters and the three-argument constructor.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigSetting {

    @Expose
    @SerializedName("configValue")
    private String configValue;
    @SerializedName("configScope")
    private String configScope;
    @SerializedName("znrCKey")
    private String znrCKey;

    public ConfigSetting() {

    }

    public String getConfigScope() {
        return configScope;
    }

    public String getConfigValue() {
        return configValue;
    }

    public String getZnrCKey() {
        return znrCKey;
    }

    public void setConfigScope(String configScope) {
        this.configScope = configScope;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setZnrCKey(String znrCKey) {
        this.znrCKey = znrCKey;
    }

    public ConfigSetting(String configValue, String configScope, String znrCKey) {
        this.configValue = configValue;
        this.configScope = configScope;
        this.znrCKey = znrCKey;
    }
}

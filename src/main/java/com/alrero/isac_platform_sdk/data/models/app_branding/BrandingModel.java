/*
 * Carries an app's branding settings: a logo location and the colours of the main theme, the top
 * header and its text, and the primary and secondary buttons with their text. Gson fills every
 * field from JSON, and the object is Serializable so it can travel inside DeviceParamsModel. All
 * values are kept as raw strings with no parsing or checking here, so callers must turn them into
 * colours or image sources themselves.
 */
package com.alrero.isac_platform_sdk.data.models.app_branding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandingModel implements Serializable {

    /**
     * The field keeps whatever string the JSON gives under the key logo, without checking its
     * form.
     */
    @SerializedName("logo")
    @Expose
    private String logoUrl;

    @SerializedName("primaryColor")
    @Expose
    private String primaryColor;

    /**
     * The JSON calls this the top header while the Java side calls it the toolbar, so search for
     * both terms when tracing where the value is used.
     */
    @SerializedName("topHeaderColor")
    @Expose
    private String toolbarColor;

    /**
     * Changing this key, not the field name, is what alters the JSON mapping for the header text
     * colour.
     */
    @SerializedName("topHeaderTextColor")
    @Expose
    private String toolbarTitleColor;

    @SerializedName("primaryButtonTextColor")
    @Expose
    private String primaryButtonTextColor;

    @SerializedName("primaryButtonColor")
    @Expose
    private String primaryButtonColor;

    @SerializedName("secondaryButtonTextColor")
    @Expose
    private String secondaryButtonTextColor;

    @SerializedName("secondaryButtonColor")
    @Expose
    private String secondaryButtonColor;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPrimaryButtonColor() {
        return primaryButtonColor;
    }

    public String getPrimaryButtonTextColor() {
        return primaryButtonTextColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryButtonColor() {
        return secondaryButtonColor;
    }

    public String getSecondaryButtonTextColor() {
        return secondaryButtonTextColor;
    }

    public String getToolbarColor() {
        return toolbarColor;
    }

    public String getToolbarTitleColor() {
        return toolbarTitleColor;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setPrimaryButtonColor(String primaryButtonColor) {
        this.primaryButtonColor = primaryButtonColor;
    }

    public void setPrimaryButtonTextColor(String primaryButtonTextColor) {
        this.primaryButtonTextColor = primaryButtonTextColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryButtonColor(String secondaryButtonColor) {
        this.secondaryButtonColor = secondaryButtonColor;
    }

    public void setSecondaryButtonTextColor(String secondaryButtonTextColor) {
        this.secondaryButtonTextColor = secondaryButtonTextColor;
    }

    public void setToolbarColor(String toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public void setToolbarTitleColor(String toolbarTitleColor) {
        this.toolbarTitleColor = toolbarTitleColor;
    }
}

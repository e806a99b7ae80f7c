/*
 * Bundles the branding settings and navigation data that Gson reads from the JSON keys branding
 * and navigation into one Serializable object.
 */
package com.alrero.isac_platform_sdk.data.models.app_branding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.models.NavigationModel;

import java.io.Serializable;

public class DeviceParamsModel implements Serializable {
    @SerializedName("branding")
    @Expose
    private BrandingModel branding;

    /**
     * Java serialization of this object also writes this field, so NavigationModel must be
     * Serializable whenever the field is non-null, or writing fails with NotSerializableException.
     */
    @SerializedName("navigation")
    @Expose
    private NavigationModel navigation;

    public BrandingModel getBranding() {
        return branding;
    }

    public NavigationModel getNavigation() {
        return navigation;
    }

    public void setBranding(BrandingModel branding) {
        this.branding = branding;
    }

    public void setNavigation(NavigationModel navigation) {
        this.navigation = navigation;
    }
}

/*
 * Holds the user's preferred landing page and locale. UserLocaleModel nests it under the
 * preferences key, which is the only name in UserUpdateRequest.LOCALE_COLUMNS.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.user_update;

import com.google.gson.annotations.SerializedName;

public class PreferencesModel {
    @SerializedName("landingPage")
    private String landingPage;
    @SerializedName("userLocale")
    private String userLocale;

    public PreferencesModel() {
    }

    public String getLandingPage() {
        return this.landingPage;
    }

    public String getUserLocale() {
        return this.userLocale;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public void setUserLocale(String userLocale) {
        this.userLocale = userLocale;
    }

    /**
     * Landing page comes before locale. Both are strings, so swapping them compiles without error.
     */
    public PreferencesModel(String landingPage, String userLocale) {
        this.landingPage = landingPage;
        this.userLocale = userLocale;
    }
}

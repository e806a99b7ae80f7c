/*
 * Wraps a PreferencesModel as a UserDataModel, so locale and landing-page changes fit the data
 * list of UserUpdateRequest.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.user_update;

import com.google.gson.annotations.SerializedName;

public class UserLocaleModel extends UserDataModel {
    /**
     * The field is public and also has accessors, so it can be set either way.
     */
    @SerializedName("preferences")
    public PreferencesModel preferences;

    public UserLocaleModel() {
    }

    public PreferencesModel getPreferences() {
        return this.preferences;
    }

    public void setPreferences(PreferencesModel preferences) {
        this.preferences = preferences;
    }

    public UserLocaleModel(PreferencesModel preferences) {
        this.preferences = preferences;
    }
}

/*
 * Builds a user-update body that pairs a columns array with a list of UserDataModel payloads, both
 * written by Gson.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.user_update;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserUpdateRequest {
    /**
     * Each constant lists the JSON keys for one kind of update. This one is empty, so a request
     * built with it names no columns.
     */
    public static final String[] EULA_ACCEPTED_COLUMNS = new String[0];
    public static final String[] LOCALE_COLUMNS = {"preferences"};
    /**
     * These names match the keys LocationModel writes, lastSeenTime included.
     */
    public static final String[] LOCATION_COLUMNS = {"latitude", "longitude", "deviceId", "userContextId", "lastSeenTime"};
    public static final String[] PROFILE_PIC_COLUMNS = {"avatarUrl", "name"};
    /**
     * The array is stored by reference. If one of the public constants is passed and then changed,
     * the shared constant changes too.
     */
    @SerializedName("columns")
    private String[] columns;
    @SerializedName("data")
    private List<UserDataModel> data;

    public UserUpdateRequest() {
    }

    public String[] getColumns() {
        return this.columns;
    }

    public List<UserDataModel> getData() {
        return this.data;
    }

    public void setColumns(String[] columns) {
        this.columns = columns;
    }

    public void setData(List<UserDataModel> data) {
        this.data = data;
    }

    public UserUpdateRequest(String[] columns, List<UserDataModel> data) {
        this.columns = columns;
        this.data = data;
    }
}

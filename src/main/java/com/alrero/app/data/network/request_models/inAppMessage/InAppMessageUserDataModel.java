/*
 * Gson model for one data entry of a user-profile request, pairing a userType string with a list
 * of user strings.
 */
package com.alrero.app.data.network.request_models.inAppMessage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InAppMessageUserDataModel {

    @SerializedName("userType")
    private String userType;

    @SerializedName("users")
    private ArrayList<String> users;

    public InAppMessageUserDataModel() {
    }

    public String getUserType() {
        return userType;
    }

    public ArrayList<String> getUsers() {
        return users;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    /**
     * Stores both references as given, without copying the list.
     */
    public InAppMessageUserDataModel(String userType, ArrayList<String> users) {
        this.userType = userType;
        this.users = users;
    }
}

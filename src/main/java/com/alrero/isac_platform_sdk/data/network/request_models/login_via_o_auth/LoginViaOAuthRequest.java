/*
 * Envelope that places a list of LoginViaOAuthDataModel items under the JSON key "data"; the
 * no-argument constructor leaves that list null until setData is called.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.login_via_o_auth;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginViaOAuthRequest {
    @SerializedName("data")
    private List<LoginViaOAuthDataModel> data;

    public LoginViaOAuthRequest() {
    }

    public List<LoginViaOAuthDataModel> getData() {
        return data;
    }

    public void setData(List<LoginViaOAuthDataModel> data) {
        this.data = data;
    }

    public LoginViaOAuthRequest(List<LoginViaOAuthDataModel> data) {
        this.data = data;
    }


}

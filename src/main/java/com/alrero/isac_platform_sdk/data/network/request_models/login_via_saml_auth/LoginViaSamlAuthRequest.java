/*
 * Carries the SAML login request body, which Gson writes as a JSON object whose "data" key holds
 * the list of LoginViaSamlAuthDataModel entries given to the constructor or setter.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.login_via_saml_auth;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginViaSamlAuthRequest {

    @SerializedName("data")
    private List<LoginViaSamlAuthDataModel> data;

    public LoginViaSamlAuthRequest() {
    }

    public List<LoginViaSamlAuthDataModel> getData() {
        return data;
    }

    public void setData(List<LoginViaSamlAuthDataModel> data) {
        this.data = data;
    }

    public LoginViaSamlAuthRequest(List<LoginViaSamlAuthDataModel> data) {
        this.data = data;
    }
}

package com.alrero.isac_platform_sdk.data.network.request_models.login_via_saml_auth;

import com.google.gson.annotations.SerializedName;

/**
 * The SAML assertion returned by the identity provider.
 */
public class LoginViaSamlAuthDataModel {

    @SerializedName("samlResponse")
    private String samlResponse;

    public LoginViaSamlAuthDataModel(String samlResponse) {
        this.samlResponse = samlResponse;
    }
}

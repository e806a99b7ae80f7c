/*
 * Holds an identity-provider name and a code string, which Gson writes as oauthIdentityProvider
 * and code.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.login_via_o_auth;

import com.google.gson.annotations.SerializedName;

public class LoginViaOAuthDataModel {

    /**
     * The JSON key is written all in lower case as "oauthIdentityProvider", while the field and
     * its accessors spell it oAuth.
     */
    @SerializedName("oauthIdentityProvider")
    private String oAuthIdentityProvider;

    @SerializedName("code")
    private String code;
    
    public LoginViaOAuthDataModel(String oAuthIdentityProvider, String code) {
        this.oAuthIdentityProvider = oAuthIdentityProvider;
        this.code = code;
    }

    public LoginViaOAuthDataModel() {
    }
    public String getCode() {
        return code;
    }

    public String getOAuthIdentityProvider() {
        return oAuthIdentityProvider;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOAuthIdentityProvider(String oAuthIdentityProvider) {
        this.oAuthIdentityProvider = oAuthIdentityProvider;
    }
}

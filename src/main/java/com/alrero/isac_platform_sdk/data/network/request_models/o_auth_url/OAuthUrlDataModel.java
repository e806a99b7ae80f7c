/*
 * Names the OAuth identity provider for which a URL is requested, serialized as
 * {"oauthIdentityProvider": ...} and wrapped in a list by OAuthUrlRequest.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.o_auth_url;

import com.google.gson.annotations.SerializedName;

public class OAuthUrlDataModel {

    /**
     * The JSON key spells "oauth" in lower case while the Java name uses "oAuth"; the annotation
     * fixes the wire name whatever the field is called.
     */
    @SerializedName("oauthIdentityProvider")
    private String oAuthIdentityProvider;

    @SuppressWarnings("unused")
    public OAuthUrlDataModel() {
    }

    @SuppressWarnings("unused")
    public String getOAuthIdentityProvider() {
        return oAuthIdentityProvider;
    }

    @SuppressWarnings("unused")
    public void setOAuthIdentityProvider(String oAuthIdentityProvider) {
        this.oAuthIdentityProvider = oAuthIdentityProvider;
    }

    public OAuthUrlDataModel(String oAuthIdentityProvider) {
        this.oAuthIdentityProvider = oAuthIdentityProvider;
    }
}

/*
 * Wraps the data array of a reply as a list of OAuthServerModel entries, each holding an
 * identity-provider name, a creation date and an authentication server URL, all as strings. Gson
 * builds the outer object alongside the inherited envelope fields and builds each entry through
 * its no-argument constructor. The other constructors let code build the same shapes by hand.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OAuthServerResponse extends BaseResponse {
    /**
     * Null when the data key is missing.
     */
    @SerializedName("data") @Expose private List<OAuthServerModel> data ;

    public OAuthServerResponse() {
    }

    public List<OAuthServerModel> getData() {
        return data;
    }

    public void setData(List<OAuthServerModel> data) {
        this.data = data;
    }

    public OAuthServerResponse(List<OAuthServerModel> data) {
        this.data = data;
    }

    public static class  OAuthServerModel{
        /**
         * The key oauthIdentityProvider differs in case from the field oAuthIdentityProvider, and
         * Gson matches keys exactly, so this annotation is what binds them.
         */
        @Expose @SerializedName("oauthIdentityProvider") private String oAuthIdentityProvider;
        /**
         * createdDate is kept as the raw string the server sends; nothing here parses it.
         */
        @Expose @SerializedName("createdDate") private String createdDate;
        @Expose @SerializedName("authenticationServerUrl") private String authenticationServerUrl;

        public OAuthServerModel() {
        }

        public String getAuthenticationServerUrl() {
            return authenticationServerUrl;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getOAuthIdentityProvider() {
            return oAuthIdentityProvider;
        }

        public void setAuthenticationServerUrl(String authenticationServerUrl) {
            this.authenticationServerUrl = authenticationServerUrl;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public void setOAuthIdentityProvider(String oAuthIdentityProvider) {
            this.oAuthIdentityProvider = oAuthIdentityProvider;
        }

        public OAuthServerModel(String oAuthIdentityProvider, String createdDate, String authenticationServerUrl) {
            this.oAuthIdentityProvider = oAuthIdentityProvider;
            this.createdDate = createdDate;
            this.authenticationServerUrl = authenticationServerUrl;
        }
    }


}

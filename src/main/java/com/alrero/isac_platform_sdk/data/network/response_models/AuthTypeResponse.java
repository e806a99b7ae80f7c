/*
 * Wraps the data array of a reply as a list of AuthTypeModel entries, each holding four strings
 * read from the JSON. Gson fills the outer object with the inherited BaseResponse fields plus this
 * list, and builds each entry through its no-argument constructor. Callers walk getData() and read
 * each entry's accessors.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthTypeResponse extends BaseResponse {
    /**
     * Stays null, not empty, when the reply has no data key, so callers must check it before
     * iterating.
     */
    @SerializedName("data") @Expose private List<AuthTypeModel> data ;

    public AuthTypeResponse() {
    }

    public List<AuthTypeModel> getData() {
        return data;
    }

    public void setData(List<AuthTypeModel> data) {
        this.data = data;
    }

    /**
     * Static so that Gson can create entries without an outer instance.
     */
    public static class AuthTypeModel{
        @SerializedName("authType") @Expose private String authType;
        @SerializedName("clientId") @Expose private String clientId;
        @SerializedName("provider") @Expose private String provider;
        @SerializedName("redirectUri") @Expose private String redirectUri;

        public AuthTypeModel() {
        }

        public String getAuthType() {
            return authType;
        }

        public String getClientId() {
            return clientId;
        }

        public String getProvider() {
            return provider;
        }

        public String getRedirectUri() {
            return redirectUri;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
        }
    }
}

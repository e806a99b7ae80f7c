/*
 * Wraps the data array of a reply as a list of single-field entries, each holding one OAuth URL
 * string, alongside the inherited envelope fields.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OAuthUrlResponse extends BaseResponse {
    /**
     * Null when data is absent; a caller wanting the first URL must check both the list and its
     * size.
     */
    @SerializedName("data") @Expose private List<OAuthUrlModel> data ;

    public OAuthUrlResponse() {
    }

    public List<OAuthUrlModel> getData() {
        return data;
    }

    public void setData(List<OAuthUrlModel> data) {
        this.data = data;
    }

    public OAuthUrlResponse(List<OAuthUrlModel> data) {
        this.data = data;
    }

    public static class  OAuthUrlModel{
        /**
         * The key oauthUrl differs in case from the field oAuthUrl, so the annotation binds them.
         */
        @Expose @SerializedName("oauthUrl") private String oAuthUrl;

        public OAuthUrlModel() {
        }

        public String getOAuthUrl() {
            return oAuthUrl;
        }

        public void setOAuthUrl(String oAuthUrl) {
            this.oAuthUrl = oAuthUrl;
        }

        public OAuthUrlModel(String oAuthUrl) {
            this.oAuthUrl = oAuthUrl;
        }
    }


}

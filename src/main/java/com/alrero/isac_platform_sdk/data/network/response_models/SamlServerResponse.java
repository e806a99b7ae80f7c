/*
 * Wraps the data array of a reply as a list of SamlServerModel entries, each holding eight string
 * values read from matching JSON keys: identifiers, URLs, an issuer, a binding and a creation
 * date. Gson fills the outer object together with the inherited envelope fields and builds each
 * entry through its no-argument constructor, leaving any absent key null. The eight-argument
 * constructor builds an entry by hand, and callers read entries through getData() and the getters.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SamlServerResponse extends BaseResponse {
    /**
     * Null when data is absent, and an empty list when the server sends an empty array.
     */
    @SerializedName("data") @Expose private List<SamlServerModel> data ;

    public SamlServerResponse() {
    }

    public List<SamlServerModel> getData() {
        return data;
    }

    public void setData(List<SamlServerModel> data) {
        this.data = data;
    }

    public SamlServerResponse(List<SamlServerModel> data) {
        this.data = data;
    }

    /**
     * Static so that Gson can create entries without an enclosing SamlServerResponse.
     */
    public static class  SamlServerModel{
        @Expose @SerializedName("relyingPartyIdentifier") private String relyingPartyIdentifier;
        @Expose @SerializedName("assertionConsumerServiceUrl") private String assertionConsumerServiceUrl;
        @Expose @SerializedName("responseIssuer") private String responseIssuer;
        /**
         * createdDate is a raw string; nothing here parses it.
         */
        @Expose @SerializedName("createdDate") private String createdDate;

        @Expose @SerializedName("identityProviderUrl") private String identityProviderUrl;
        /**
         * The key identiyProvider is matched letter for letter, and the field and its accessors
         * use the same spelling; a reply sending identityProvider would leave this null.
         */
        @Expose @SerializedName("identiyProvider") private String identiyProvider;
        @Expose @SerializedName("identityProviderLogoutUrl") private String identityProviderLogoutUrl;
        /**
         * Like every field here, samlBinding is held as free text, and nothing in this class
         * checks it against a fixed set of values.
         */
        @Expose @SerializedName("samlBinding") private String samlBinding;

        public SamlServerModel() {
        }

        public String getAssertionConsumerServiceUrl() {
            return assertionConsumerServiceUrl;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getIdentityProviderLogoutUrl() {
            return identityProviderLogoutUrl;
        }

        public String getIdentityProviderUrl() {
            return identityProviderUrl;
        }

        public String getIdentiyProvider() {
            return identiyProvider;
        }

        public String getRelyingPartyIdentifier() {
            return relyingPartyIdentifier;
        }

        public String getResponseIssuer() {
            return responseIssuer;
        }

        public String getSamlBinding() {
            return samlBinding;
        }

        public void setAssertionConsumerServiceUrl(String assertionConsumerServiceUrl) {
            this.assertionConsumerServiceUrl = assertionConsumerServiceUrl;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public void setIdentityProviderLogoutUrl(String identityProviderLogoutUrl) {
            this.identityProviderLogoutUrl = identityProviderLogoutUrl;
        }

        public void setIdentityProviderUrl(String identityProviderUrl) {
            this.identityProviderUrl = identityProviderUrl;
        }

        public void setIdentiyProvider(String identiyProvider) {
            this.identiyProvider = identiyProvider;
        }

        public void setRelyingPartyIdentifier(String relyingPartyIdentifier) {
            this.relyingPartyIdentifier = relyingPartyIdentifier;
        }

        public void setResponseIssuer(String responseIssuer) {
            this.responseIssuer = responseIssuer;
        }

        public void setSamlBinding(String samlBinding) {
            this.samlBinding = samlBinding;
        }

        /**
         * Arguments follow field declaration order, not the alphabetical order of the accessors;
         * with eight strings in a row, swapping two still compiles, so match each argument to its
         * position with care.
         */
        public SamlServerModel(String relyingPartyIdentifier, String assertionConsumerServiceUrl, String responseIssuer, String createdDate, String identityProviderUrl, String identiyProvider, String identityProviderLogoutUrl, String samlBinding) {
            this.relyingPartyIdentifier = relyingPartyIdentifier;
            this.assertionConsumerServiceUrl = assertionConsumerServiceUrl;
            this.responseIssuer = responseIssuer;
            this.createdDate = createdDate;
            this.identityProviderUrl = identityProviderUrl;
            this.identiyProvider = identiyProvider;
            this.identityProviderLogoutUrl = identityProviderLogoutUrl;
            this.samlBinding = samlBinding;
        }
    }


}

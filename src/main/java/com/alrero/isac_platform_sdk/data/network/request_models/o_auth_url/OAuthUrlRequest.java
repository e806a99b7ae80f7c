/*
 * Wraps OAuthUrlDataModel entries as the body {"data": [...]}; under Gson's default settings a
 * null list leaves "data" out, while an empty list sends "data": [].
 */
package com.alrero.isac_platform_sdk.data.network.request_models.o_auth_url;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OAuthUrlRequest {

    @SerializedName("data")
    private List<OAuthUrlDataModel> data;

    public OAuthUrlRequest() {
    }

    public List<OAuthUrlDataModel> getData() {
        return data;
    }

    public void setData(List<OAuthUrlDataModel> data) {
        this.data = data;
    }

    public OAuthUrlRequest(List<OAuthUrlDataModel> data) {
        this.data = data;
    }
}

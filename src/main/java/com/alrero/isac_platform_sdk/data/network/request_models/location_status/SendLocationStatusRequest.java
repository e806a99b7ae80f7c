/*
 * Envelope that places a list of SendLocationStatusDataModel items under the JSON key "data"; the
 * no-argument constructor leaves that list null until setData is called.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.location_status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendLocationStatusRequest {

    @SerializedName("data")
    private List<SendLocationStatusDataModel> data;

    public SendLocationStatusRequest() {
    }

    public List<SendLocationStatusDataModel> getData() {
        return data;
    }

    public void setData(List<SendLocationStatusDataModel> data) {
        this.data = data;
    }

    public SendLocationStatusRequest(List<SendLocationStatusDataModel> data) {
        this.data = data;
    }
    
}

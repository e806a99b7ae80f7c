/*
 * Envelope that places a list of DataDogDataModel items under the JSON key "data"; the no-argument
 * constructor leaves that list null until setData is called.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.data_dog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataDogRequest {

    @SerializedName("data")
    private List<DataDogDataModel> data;

    public DataDogRequest() {
    }

    public List<DataDogDataModel> getData() {
        return data;
    }

    public void setData(List<DataDogDataModel> data) {
        this.data = data;
    }

    public DataDogRequest(List<DataDogDataModel> data) {
        this.data = data;
    }
    
}

/*
 * Maps a response's JSON "data" array into a list of AwsCredentialsModel entries. It is marked
 * Serializable so it can be written with Java serialization, which succeeds only if the stored
 * list and each of its elements are serializable too.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AwsCredentialsResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName("data")
    private List<AwsCredentialsModel> data;

    public AwsCredentialsResponse() {
    }

    public List<AwsCredentialsModel> getData() {
        return data;
    }

    public void setData(List<AwsCredentialsModel> data) {
        this.data = data;
    }

    public AwsCredentialsResponse(List<AwsCredentialsModel> data) {
        this.data = data;
    }

}

/*
 * Wraps a response whose JSON "data" array becomes a list of password rule entries, each pairing a
 * regex with a hint, on top of the fields of BaseResponse.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.password_validations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

public class GetValidationsForPasswordResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<PasswordHintAndRegex> data;

    public List<PasswordHintAndRegex> getData() {
        return data;
    }

    public void setData(List<PasswordHintAndRegex> data) {
        this.data = data;
    }

    /**
     * Stores the list reference as given, without copying it.
     */
    public GetValidationsForPasswordResponse(List<PasswordHintAndRegex> data) {
        this.data = data;
    }

    public GetValidationsForPasswordResponse() {
    }
}

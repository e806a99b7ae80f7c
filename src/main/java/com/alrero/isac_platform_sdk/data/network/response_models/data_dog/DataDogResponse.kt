package com.alrero.isac_platform_sdk.data.network.response_models.data_dog

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse

/**
 * API response model for get config value for data dog
 */
class DataDogResponse : BaseResponse() {
    @SerializedName("data")
    @Expose
    var data: List<DataDogData>? = null

     /**
      * The JSON key is "zRequestId", not "requestId"; renaming the annotation value breaks parsing
      * silently.
      */
     @SerializedName("zRequestId")
    @Expose
    var requestId: String? = null
}

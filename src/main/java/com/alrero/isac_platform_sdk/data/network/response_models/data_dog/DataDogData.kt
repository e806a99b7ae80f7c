package com.alrero.isac_platform_sdk.data.network.response_models.data_dog

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * API response model for get config value for data dog
 */
class DataDogData : Serializable {
    /**
     * Gson fills this by the JSON key "secretKey"; it stays null when the response omits it.
     */
    @SerializedName("secretKey")
    @Expose
    var secretKey: String? = null

    @SerializedName("configValue")
    @Expose
    var configValue: String? = null
}

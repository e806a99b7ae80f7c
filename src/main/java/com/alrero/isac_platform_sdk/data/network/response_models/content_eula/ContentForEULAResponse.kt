package com.alrero.isac_platform_sdk.data.network.response_models.content_eula

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse

/**
 * API response model for get content for eula
 * @see BaseResponse
 */
class ContentForEULAResponse : BaseResponse() {

    /**
     * Contains the eula content
     *
     * @see EULAContent
     */
    @SerializedName("data")
    @Expose
    var data: List<EULAContent>? = null

}

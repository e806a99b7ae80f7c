/*
 * Describes an onboarding page's media as Gson parses it: a type, its url and a thumbnail url,
 * each null when its key is absent.
 */
package com.alrero.isac_platform_sdk.data.models.on_boarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OnBoardingMedia : Serializable {
    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    @SerializedName("thumbnailURL")
    @Expose
    var thumbnailURL: String? = null
}

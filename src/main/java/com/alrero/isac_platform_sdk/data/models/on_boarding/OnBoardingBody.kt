/*
 * One onboarding page's title, description and media, filled by Gson from JSON.
 */
package com.alrero.isac_platform_sdk.data.models.on_boarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OnBoardingBody : Serializable {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("media")
    @Expose
    var media: OnBoardingMedia? = null
        /**
         * The private setter leaves Gson's reflection as the only way to fill media.
         */
        private set
}

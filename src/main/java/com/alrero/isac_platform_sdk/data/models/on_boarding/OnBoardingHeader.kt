package com.alrero.isac_platform_sdk.data.models.on_boarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The header of the onboarding help: the title shown above the pages.
 */
class OnBoardingHeader : Serializable {
    @SerializedName("title")
    @Expose
    var title: String? = null
}

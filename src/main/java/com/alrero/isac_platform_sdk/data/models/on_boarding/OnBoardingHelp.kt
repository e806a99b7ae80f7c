/*
 * Top level of the onboarding help JSON: a header plus the list of OnBoardingBody pages, filled by
 * Gson.
 */
package com.alrero.isac_platform_sdk.data.models.on_boarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class OnBoardingHelp : Serializable {
    @SerializedName("recver")
    @Expose
    var recver: String = "0"

    @SerializedName("header")
    @Expose
    var header: OnBoardingHeader? = null

    @SerializedName("body")
    @Expose
    var body: ArrayList<OnBoardingBody>? = null
        /**
         * Only Gson can fill body; outside code can read it but cannot replace it.
         */
        private set
}

/*
 * Gson maps each field of one EULA document entry from the JSON key of the same name, and a field
 * stays null when its key is absent. ContentForEULAResponse carries a list of these entries under
 * "data".
 */
package com.alrero.isac_platform_sdk.data.network.response_models.content_eula

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Contains the eula content
 */

class EULAContent {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("docType")
    @Expose
    var docType: String? = null

    /**
     * Both templates are kept as raw strings, and nothing in this class fills them in.
     */
    @SerializedName("shortTextTemplate")
    @Expose
    var shortTextTemplate: String? = null

    @SerializedName("longTextTemplate")
    @Expose
    var longTextTemplate: String? = null
}

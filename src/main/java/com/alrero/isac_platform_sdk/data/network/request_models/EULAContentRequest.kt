/*
 * Request body whose data key holds a list of name and docType pairs, shaped as
 * {"data":[{"name":...,"docType":...}]}.
 */
package com.alrero.isac_platform_sdk.data.network.request_models

import com.google.gson.annotations.SerializedName

class EULAContentRequest {
    @SerializedName("data")
    var data: List<Input>? = null

    class Input {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("docType")
        var docType: String? = null
    }
}

package com.alrero.isac_platform_sdk.data.models.action_on_click

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class contains jslib and updateKeys parameter
 * jslib contains the string of javascript to be executed and updateKeys determines which value
 * should be updated.
 */
class BeforeAndAfterUpdateOfButtonModel : Serializable {
    @SerializedName("jslib")
    @Expose
    var jslib: String? = null
        /**
         * Only Gson reflection fills this, so callers can read the script but never replace it.
         */
        private set

    /**
     * Null when the key is absent, so callers must treat null apart from an empty list.
     */
    @SerializedName("updateKeys")
    @Expose
    var updateKeys: List<String>? = null
        private set
}

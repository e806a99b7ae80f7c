/*
 * Extends UserDataModel with user contact fields, a status and an acceptedEula flag, each sent
 * under the JSON key given in its SerializedName.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.eula_accepted

import com.google.gson.annotations.SerializedName
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.UserDataModel

class EulaAcceptedRequestModel : UserDataModel() {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("recver")
    var recver: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("mobileNumber")
    var mobileNumber: String? = null

    @SerializedName("phoneNumber")
    var phoneNumber: String? = null

    @SerializedName("emailId")
    var emailId: String? = null

    @SerializedName("status")
    var status: String? = null

    /**
     * If this flag is left null, a default Gson drops it from the JSON, because Gson omits null
     * fields unless told otherwise.
     */
    @SerializedName("acceptedEula")
    var acceptedEula: Boolean? = null
}

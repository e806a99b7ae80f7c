package com.alrero.isac_platform_sdk.data.models.action_on_click

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class has "beforeUpdate" and "afterUpdate" keys for js calling before and after updating
 */
class ActionOnClickOfButtonModel(beforeUpdate: List<BeforeAndAfterUpdateOfButtonModel>? = null) : Serializable {
    /**
     * Stays null unless assigned after construction, because only beforeUpdate can be passed to
     * the constructor.
     */
    @SerializedName("afterUpdate")
    @Expose
    var afterUpdate: List<BeforeAndAfterUpdateOfButtonModel>? = null

    /**
     * Gson sets fields directly, so parsed JSON overrides this constructor default.
     */
    @SerializedName("beforeUpdate")
    @Expose
    var beforeUpdate: List<BeforeAndAfterUpdateOfButtonModel>? = beforeUpdate
}

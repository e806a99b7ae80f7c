/*
 * Holds the "buttons" array of a notification payload's layout as a list of NotificationButtons.
 * It is Serializable so it can be serialized as part of a NotificationDataPayload.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.notification_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataPayloadLayout implements Serializable {
    @Expose
    @SerializedName("buttons")
    private ArrayList<NotificationButtons> buttons;

    public ArrayList<NotificationButtons> getButtons() {
        return buttons;
    }

    public void setButtons(ArrayList<NotificationButtons> buttons) {
        this.buttons = buttons;
    }
}

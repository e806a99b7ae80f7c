/*
 * Holds a status as a label and value pair from the JSON keys keyToDisplay and valueToDisplay,
 * nested inside InstanceListData.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Defines no toString, so when InstanceListData prints its status, this object shows in Object's
 * default class-name-and-hash form.
 */
public class TaskCardStatus implements Serializable {

    @SerializedName("keyToDisplay")
    @Expose
    private String keyToDisplay;

    @SerializedName("valueToDisplay")
    @Expose
    private String valueToDisplay;

    public String getKeyToDisplay() {
        return keyToDisplay;
    }

    public String getValueToDisplay() {
        return valueToDisplay;
    }

    public void setKeyToDisplay(String keyToDisplay) {
        this.keyToDisplay = keyToDisplay;
    }

    public void setValueToDisplay(String valueToDisplay) {
        this.valueToDisplay = valueToDisplay;
    }

    /**
     * The key comes first, then the value.
     */
    public TaskCardStatus(String keyToDisplay, String valueToDisplay) {
        this.keyToDisplay = keyToDisplay;
        this.valueToDisplay = valueToDisplay;
    }

    public TaskCardStatus() {
    }
}

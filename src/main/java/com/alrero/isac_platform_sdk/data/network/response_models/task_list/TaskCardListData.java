/*
 * Represents one row on a task card: a label, its value and an image URL, all strings filled by
 * Gson, with a toString that lists all three.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskCardListData implements Serializable {
    /**
     * Uses the same keyToDisplay and valueToDisplay JSON names as TaskCardStatus, and adds an
     * image URL.
     */
    @SerializedName("keyToDisplay")
    @Expose
    private String keyToDisplay;

    @SerializedName("valueToDisplay")
    @Expose
    private String valueToDisplay;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKeyToDisplay() {
        return keyToDisplay;
    }

    public String getValueToDisplay() {
        return valueToDisplay;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setKeyToDisplay(String keyToDisplay) {
        this.keyToDisplay = keyToDisplay;
    }

    public void setValueToDisplay(String valueToDisplay) {
        this.valueToDisplay = valueToDisplay;
    }

    @Override
    public String toString() {
        // Null fields print as the text null rather than throwing, because string concatenation
        // converts them.
        return "TaskCardListData(keyToDisplay=" + this.getKeyToDisplay() + ", valueToDisplay=" + this.getValueToDisplay() + ", imageUrl=" + this.getImageUrl() + ")";
    }

    /**
     * Arguments go key, value, then image URL.
     */
    public TaskCardListData(String keyToDisplay, String valueToDisplay, String imageUrl) {
        this.keyToDisplay = keyToDisplay;
        this.valueToDisplay = valueToDisplay;
        this.imageUrl = imageUrl;
    }

    public TaskCardListData() {
    }
}

package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reason offered for cancelling a sub-task: the text shown and the value sent.
 */
public class TaskCancellationReasonModel {

    @SerializedName("title") @Expose private String title;
    @SerializedName("value") @Expose private String value;

    public TaskCancellationReasonModel(String value, String title) {
        this.value = value;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}

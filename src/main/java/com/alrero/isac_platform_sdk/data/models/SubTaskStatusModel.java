/*
 * Holds a sub-task's status text and its colour code, read by Gson from the keys status and
 * colorCode of the status object nested in SubTaskListDataModel. Both are plain strings with no
 * checks, and absent keys leave them null.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubTaskStatusModel implements Serializable {

    @Expose
    @SerializedName("colorCode")
    private String colorCode;

    @Expose
    @SerializedName("status")
    private String status;

    public SubTaskStatusModel() {
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getStatus() {
        return status;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SubTaskStatusModel(String colorCode, String status) {
        this.colorCode = colorCode;
        this.status = status;
    }
}

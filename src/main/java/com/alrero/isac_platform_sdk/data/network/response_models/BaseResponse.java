/*
 * Holds the envelope fields shared by the response classes that extend it: paging counters, an
 * error code, title and message, a success flag and a success message. Gson reads inherited fields
 * as part of each subclass, so these come from the same JSON object as a subclass's own fields.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    /**
     * The three int counters default to 0 when their keys are missing, so a reply without paging
     * data reads as batch 0 of size 0 with a count of 0.
     */
    @SerializedName("batchNumber")
    @Expose private int batchNumber;

    @SerializedName("batchSize")
    @Expose private int batchSize;

    @SerializedName("count")
    @Expose private int count;

    /**
     * The error strings stay null unless the server sends them.
     */
    @SerializedName("errorCode")
    @Expose private String errorCode;

    @SerializedName("errorMessage")
    @Expose private String errorMessage;

    @SerializedName("errorTitle")
    @Expose private String errorTitle;

    /**
     * Defaults to false when the key is absent, so through isStatus() a reply missing status looks
     * the same as a failed one.
     */
    @SerializedName("status")
    @Expose private boolean status;

    @SerializedName("successMessage")
    @Expose private String successMessage;

    public int getBatchNumber() {
        return batchNumber;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getCount() {
        return count;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBatchNumber(int batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }
}

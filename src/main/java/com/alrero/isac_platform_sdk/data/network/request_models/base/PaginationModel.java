/*
 * Holds paging settings that Gson writes as getCount, batchSize and batchNumber; the no-argument
 * constructor keeps the field defaults, while the three-argument constructor replaces all three.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.base;

import com.google.gson.annotations.SerializedName;

public class PaginationModel {
    /**
     * Defaults to true, and its accessor is isGetCount rather than getGetCount.
     */
    @SerializedName("getCount")
    private boolean getCount = true;

    @SerializedName("batchSize")
    private int batchSize = 500;

    /**
     * Batch numbering starts at 1 by default, and no setter checks its value, so zero or negative
     * numbers pass through unchanged.
     */
    @SerializedName("batchNumber")
    private int batchNumber = 1;

    public PaginationModel() {
    }

    public int getBatchNumber() {
        return batchNumber;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public boolean isGetCount() {
        return getCount;
    }

    public void setBatchNumber(int batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setGetCount(boolean getCount) {
        this.getCount = getCount;
    }

    public PaginationModel(boolean getCount, int batchSize, int batchNumber) {
        this.getCount = getCount;
        this.batchSize = batchSize;
        this.batchNumber = batchNumber;
    }

}

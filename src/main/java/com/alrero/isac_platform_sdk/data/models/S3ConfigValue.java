/*
 * Carries storage bucket and pool settings that Gson reads from the JSON keys bucketRegion,
 * bucketName, poolId and poolRegion. All four are plain strings with no checks, so any missing key
 * leaves its field null.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class S3ConfigValue implements Serializable {

    @Expose
    @SerializedName("bucketRegion")
    private String bucketRegion;

    @Expose
    @SerializedName("bucketName")
    private String bucketName;

    @Expose
    @SerializedName("poolId")
    private String poolId;

    @Expose
    @SerializedName("poolRegion")
    private String poolRegion;

    public S3ConfigValue() {
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getBucketRegion() {
        return bucketRegion;
    }

    public String getPoolId() {
        return poolId;
    }

    public String getPoolRegion() {
        return poolRegion;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketRegion(String bucketRegion) {
        this.bucketRegion = bucketRegion;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public void setPoolRegion(String poolRegion) {
        this.poolRegion = poolRegion;
    }

    /**
     * Arguments come in the order region, name, pool id, pool region, which differs from the
     * getter order, so positional calls must follow this signature.
     */
    public S3ConfigValue(String bucketRegion, String bucketName, String poolId, String poolRegion) {
        this.bucketRegion = bucketRegion;
        this.bucketName = bucketName;
        this.poolId = poolId;
        this.poolRegion = poolRegion;
    }
}

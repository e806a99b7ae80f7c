package com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Temporary S3 session credentials from /aws/readCredentials.
 */
public class AwsCredentialsModel implements Serializable {

    @SerializedName("accessKeyId") @Expose private String accessKeyId;
    @SerializedName("secretAccessKey") @Expose private String secretAccessKey;
    @SerializedName("sessionToken") @Expose private String sessionToken;
    @SerializedName("expiration") @Expose private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getExpiration() {
        return expiration;
    }
}

package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place suggestion: the full description and, when given, its main and secondary parts.
 */
public class Prediction {

    @SerializedName("description") @Expose private String description;
    @SerializedName("structured_formatting") @Expose private StructuredFormatting structuredFormatting;

    public String getDescription() {
        return description;
    }

    public StructuredFormatting getStructuredFormatting() {
        return structuredFormatting;
    }

    public static class StructuredFormatting {
        @SerializedName("main_text") @Expose private String mainText;
        @SerializedName("secondary_text") @Expose private String secondaryText;

        public String getMainText() {
            return mainText;
        }

        public String getSecondaryText() {
            return secondaryText;
        }
    }
}

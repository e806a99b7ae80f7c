/*
 * Holds three colour strings for SLA levels, read from the JSON keys high, low and medium. The
 * field names restate each level as how SLA time stands against its target.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SlaStatusColor implements Serializable {
    /**
     * "high" maps to the colour for time that has exceeded the target.
     */
    @SerializedName("high")
    @Expose
    private String colorWhenSlaTimeExceededTarget;

    /**
     * "low" maps to the colour for time that has yet to reach the target.
     */
    @SerializedName("low")
    @Expose
    private String colorWhenSlaTimeYetToReachTarget;

    /**
     * "medium" maps to the colour for time that is about to reach the target. The getters and
     * setters below are sorted by name, not in JSON key order.
     */
    @SerializedName("medium")
    @Expose
    private String colorWhenSlaTimeAboutToReachTarget;

    public String getColorWhenSlaTimeAboutToReachTarget() {
        return colorWhenSlaTimeAboutToReachTarget;
    }

    public String getColorWhenSlaTimeExceededTarget() {
        return colorWhenSlaTimeExceededTarget;
    }

    public String getColorWhenSlaTimeYetToReachTarget() {
        return colorWhenSlaTimeYetToReachTarget;
    }

    public void setColorWhenSlaTimeAboutToReachTarget(String colorWhenSlaTimeAboutToReachTarget) {
        this.colorWhenSlaTimeAboutToReachTarget = colorWhenSlaTimeAboutToReachTarget;
    }

    public void setColorWhenSlaTimeExceededTarget(String colorWhenSlaTimeExceededTarget) {
        this.colorWhenSlaTimeExceededTarget = colorWhenSlaTimeExceededTarget;
    }

    public void setColorWhenSlaTimeYetToReachTarget(String colorWhenSlaTimeYetToReachTarget) {
        this.colorWhenSlaTimeYetToReachTarget = colorWhenSlaTimeYetToReachTarget;
    }

    /**
     * Argument order is high, low, medium, following the field declarations rather than a
     * low-to-high scale. Swapping two arguments compiles fine but silently mixes the colours.
     */
    public SlaStatusColor(String colorWhenSlaTimeExceededTarget, String colorWhenSlaTimeYetToReachTarget, String colorWhenSlaTimeAboutToReachTarget) {
        this.colorWhenSlaTimeExceededTarget = colorWhenSlaTimeExceededTarget;
        this.colorWhenSlaTimeYetToReachTarget = colorWhenSlaTimeYetToReachTarget;
        this.colorWhenSlaTimeAboutToReachTarget = colorWhenSlaTimeAboutToReachTarget;
    }

    public SlaStatusColor() {
    }
}

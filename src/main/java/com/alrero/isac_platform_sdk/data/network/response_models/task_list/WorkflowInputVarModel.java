package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The model for workflow Input variables.
 */
public class WorkflowInputVarModel implements Serializable {

    /**
     * A primitive double means a missing coordinate reads as 0.0, the same as a real value at the
     * equator or prime meridian.
     */
    @Expose
    @SerializedName("{@lng}")
    private double longitude;
    @Expose
    @SerializedName("{@lat}")
    private double latitude;
    @Expose
    @SerializedName("{@address}")
    private String address;
    @Expose
    @SerializedName("{@priorityText}")
    private String priority;
    @Expose
    @SerializedName("{@priorityColor}")
    private String priorityColor;

    /**
     * Empty constructor.
     */
    public WorkflowInputVarModel() {
    }

    /**
     * Returns the address of workflow.
     *
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Returns the latitude of workflow.
     *
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns the longitude of the workflow.
     *
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the priority of the workflow.
     *
     * @return the priority
     */
    public String getPriority() {
        return priority;
    }

    public String getPriorityColor() {
        return priorityColor;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Set the latitude of the workflow.
     *
     * @param latitude the latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Sets the longitude of the workflow.
     *
     * @param longitude the longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPriorityColor(String priorityColor) {
        this.priorityColor = priorityColor;
    }

    /**
     * Creates a new {@link WorkflowInputVarModel} instance.
     *
     * @param longitude     the longitude
     * @param latitude      the latitude
     * @param address       the address
     * @param priority      the priority
     * @param priorityColor the priority color
     */
    public WorkflowInputVarModel(double longitude, double latitude, String address, String priority, String priorityColor) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.priority = priority;
        this.priorityColor = priorityColor;
    }
}

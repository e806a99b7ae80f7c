/*
 * Holds one project as read by Gson from JSON, with each @SerializedName giving the JSON key, and
 * turns it into a ProjectEntity row through getProject. Gson fills the fields through the
 * no-argument constructor, and callers can also use the setters or the nine-argument constructor,
 * which sets every field. isNewlyAssignedProject has neither @Expose nor @SerializedName. A Gson
 * set to keep only exposed fields skips it, so under that setting it stays false until
 * setNewlyAssignedProject or the full constructor sets it.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.models.app_branding.DeviceParamsModel;

import app.data.manager2.AppDataManager;
import app.instance.dao.ProjectEntity;

import java.io.Serializable;

public class ProjectModel implements Serializable {
    @Expose
    @SerializedName("deviceType")
    private String deviceType;
    @Expose
    @SerializedName("createdDate")
    private String createdDate;
    @Expose
    @SerializedName("description")
    private String projectDescription;
    @Expose
    @SerializedName("name")
    private String projectName;
    @Expose
    @SerializedName("id")
    private String projectId;
    /**
     * Nested object that getProcess-style conversion in getProject stores as a JSON string rather
     * than as an object. Java serialization of this model also serializes it, so DeviceParamsModel
     * needs to be Serializable for that to succeed.
     */
    @Expose
    @SerializedName("deviceParams")
    private DeviceParamsModel deviceParams;
    /**
     * A primitive, so a project whose JSON has no projectVersion key reads as 0.
     */
    @Expose
    @SerializedName("projectVersion")
    private int projectVersion;
    @Expose
    @SerializedName("hideWorkflows")
    private boolean hideWorkflows;
    private boolean isNewlyAssignedProject;

    public ProjectModel() {
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public DeviceParamsModel getDeviceParams() {
        return deviceParams;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Builds a new entity on every call. Device params become a JSON string from a fresh Gson, or
     * null when absent. The login id is read from AppDataManager at call time, so the entity
     * records whichever login is current then. The two flags become integers: for example,
     * hideWorkflows true and isNewlyAssignedProject false give 1 and 0. deviceType is not among
     * the values passed.
     */
    public ProjectEntity getProject() {
        return new ProjectEntity(getProjectId(), getProjectName(), getProjectDescription(), getCreatedDate(),
                getDeviceParams() != null ? new Gson().toJson(getDeviceParams()) : null,
                AppDataManager.getInstance().getLoginId(), getProjectVersion(), isHideWorkflows() ? 1 : 0, isNewlyAssignedProject() ? 1 : 0);
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getProjectVersion() {
        return projectVersion;
    }

    public boolean isHideWorkflows() {
        return hideWorkflows;
    }

    public boolean isNewlyAssignedProject() {
        return isNewlyAssignedProject;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeviceParams(DeviceParamsModel deviceParams) {
        this.deviceParams = deviceParams;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setHideWorkflows(boolean hideWorkflows) {
        this.hideWorkflows = hideWorkflows;
    }

    public void setNewlyAssignedProject(boolean newlyAssignedProject) {
        isNewlyAssignedProject = newlyAssignedProject;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectVersion(int projectVersion) {
        this.projectVersion = projectVersion;
    }

    public ProjectModel(String deviceType, String createdDate, String projectDescription, String projectName, String projectId, DeviceParamsModel deviceParams, int projectVersion, boolean hideWorkflows, boolean isNewlyAssignedProject) {
        this.deviceType = deviceType;
        this.createdDate = createdDate;
        this.projectDescription = projectDescription;
        this.projectName = projectName;
        this.projectId = projectId;
        this.deviceParams = deviceParams;
        this.projectVersion = projectVersion;
        this.hideWorkflows = hideWorkflows;
        this.isNewlyAssignedProject = isNewlyAssignedProject;
    }
}

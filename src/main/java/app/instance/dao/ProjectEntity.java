/*
 * Holds one row of the project table, with each public field mapped to the column named in its
 * annotation, and converts it into the SDK's ProjectModel. The full constructor sets every column
 * at once. toProjectModel parses the deviceParams JSON and turns the two integer flags into
 * booleans.
 */
package app.instance.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.util2.CommonUtils;

import com.google.gson.Gson;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.app_branding.DeviceParamsModel;

/**
 * project_id is the primary key and also carries a unique index, so a second row with the same id
 * conflicts on insert.
 */
@Entity(
        tableName = "project",
        indices = {@Index(value = {"project_id"}, unique = true)}
)
public class ProjectEntity {

    public ProjectEntity(){}
    @PrimaryKey
    @ColumnInfo(name = "project_id")
    @NonNull
    public String projectId;
    @ColumnInfo(name = "project_name")
    public String projectName;
    @ColumnInfo(name = "project_description")
    public String projectDescription;
    @ColumnInfo(name = "created_date")
    public String createdDate;
    @ColumnInfo(name = "device_params")
    public String deviceParams;
    @ColumnInfo(name = "login_id")
    public String loginId;
    // Primitive int columns hold 0 until set, so a project with no stored value maps to version 0
    // and to hideWorkflows false.
    @ColumnInfo(name = "project_version")
    public int projectVersion;
    @ColumnInfo(name = "hideWorkflows")
    public int hideWorkflows;
    // Declared non-null in the schema; toProjectModel unboxes this value, so a null here throws
    // NullPointerException there.
    @NonNull
    @ColumnInfo(name = "is_newly_assigned_project")
    public Integer isNewlyAssignedProject;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDeviceParams() {
        return deviceParams;
    }

    public int getHideWorkflows() {
        return hideWorkflows;
    }

    public Integer getIsNewlyAssignedProject() {
        return isNewlyAssignedProject;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public String getProjectId() {
        return projectId;
    }

    // deviceParams is parsed with Gson, and a null string yields a null DeviceParamsModel.
    // hideWorkflows becomes true only when it equals 1, so a value of 2 gives false.
    // isNewlyAssignedProject becomes true for any nonzero value, so a value of 2 gives true.
    public ProjectModel toProjectModel() {
        return new ProjectModel(
                CommonUtils.getDeviceType(),
                getCreatedDate(),
                getProjectDescription(),
                getProjectName(),
                getProjectId(),
                new Gson().fromJson(getDeviceParams(), DeviceParamsModel.class),
                getProjectVersion(),
                getHideWorkflows() == 1,
                getIsNewlyAssignedProject() != 0
        );
    }

    public String getProjectName() {
        return projectName;
    }

    public int getProjectVersion() {
        return projectVersion;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeviceParams(String deviceParams) {
        this.deviceParams = deviceParams;
    }

    public void setHideWorkflows(int hideWorkflows) {
        this.hideWorkflows = hideWorkflows;
    }

    public void setIsNewlyAssignedProject(Integer isNewlyAssignedProject) {
        this.isNewlyAssignedProject = isNewlyAssignedProject;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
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

    // Prints every column, including the raw deviceParams JSON.
    @Override
    public String toString() {
        return "Project(" +
                "projectId=" + getProjectId() +
                ", projectName=" + getProjectName() +
                ", projectDescription=" + getProjectDescription() +
                ", createdDate=" + getCreatedDate() +
                ", deviceParams=" + getDeviceParams() +
                ", loginId=" + getLoginId() +
                ", projectVersion=" + getProjectVersion() +
                ", hideWorkflows=" + getHideWorkflows() +
                ", isNewlyAssignedProject=" + getIsNewlyAssignedProject() +
                ")";
    }

    // Sets all nine columns; passing a null isNewlyAssignedProject makes a later toProjectModel
    // call throw on unboxing.
    public ProjectEntity(String projectId,
                         String projectName,
                         String projectDescription,
                         String createdDate,
                         String deviceParams,
                         String loginId,
                         int projectVersion,
                         int hideWorkflows,
                         Integer isNewlyAssignedProject) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.projectDescription = projectDescription;
        this.createdDate = createdDate;
        this.deviceParams = deviceParams;
        this.loginId = loginId;
        this.projectVersion = projectVersion;
        this.hideWorkflows = hideWorkflows;
        this.isNewlyAssignedProject = isNewlyAssignedProject;
    }
}

/*
 * Gson-mapped record that ties a user id and a project id to planned start and end times, all kept
 * as raw strings with no parsing or validation.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class TaskSchedule {

    @SerializedName("assignedToUserId")
    private String assignedToUserId;
    /**
     * Both planned times are Strings, so callers must parse them to order or compare them; nothing
     * here checks that start comes before end.
     */
    @SerializedName("plannedEndTime")
    private String plannedEndTime;
    @SerializedName("plannedStartTime")
    private String plannedStartTime;
    @SerializedName("projectId")
    private String projectId;

    public String getAssignedToUserId() {
        return assignedToUserId;
    }

    public String getPlannedEndTime() {
        return plannedEndTime;
    }

    public String getPlannedStartTime() {
        return plannedStartTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setAssignedToUserId(String assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }

    public void setPlannedEndTime(String plannedEndTime) {
        this.plannedEndTime = plannedEndTime;
    }

    public void setPlannedStartTime(String plannedStartTime) {
        this.plannedStartTime = plannedStartTime;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}

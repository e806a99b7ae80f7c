/*
 * Gson-mapped record that links a target, by id and type, to a task, a project and a user, along
 * with an integer reference-data version; it can be built empty for Gson or filled at once through
 * the six-argument constructor.
 */
package app.data.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskTarget {

    @Expose
    @SerializedName("targetId")
    private String targetId;
    /**
     * The Java name is taskId but the JSON key is idTask, so payloads must use "idTask"; the
     * getter and setter keep the Java name.
     */
    @Expose
    @SerializedName("idTask")
    private String taskId;
    @Expose
    @SerializedName("targetType")
    private String targetType;
    @Expose
    @SerializedName("projectId")
    private String projectId;
    /**
     * Primitive int: when the JSON omits referenceDataVersion, Gson leaves it at 0, which cannot
     * be told apart from an explicit version 0.
     */
    @Expose
    @SerializedName("referenceDataVersion")
    private int referenceDataVersion;
    @Expose
    @SerializedName("userId")
    private String userId;

    public TaskTarget() {
    }

    public String getProjectId() {
        return projectId;
    }

    public int getReferenceDataVersion() {
        return referenceDataVersion;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setReferenceDataVersion(int referenceDataVersion) {
        this.referenceDataVersion = referenceDataVersion;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Five String parameters surround one int, so swapping two of the Strings compiles silently;
     * keep the declared order.
     */
    public TaskTarget(String targetId, String taskId, String targetType, String projectId, int referenceDataVersion, String userId) {
        this.targetId = targetId;
        this.taskId = taskId;
        this.targetType = targetType;
        this.projectId = projectId;
        this.referenceDataVersion = referenceDataVersion;
        this.userId = userId;
    }
}

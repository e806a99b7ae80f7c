/*
 * Room entity for the media table, one row per media item keyed by its url. Each row holds the
 * local file path, the ids that tie the item to an org, login, project, process, instance,
 * component and workflow action instance, and the upload state that MediaDao filters and sorts on:
 * is_uploaded, retry_count, picked and pickTime. Setters and getters cover the columns, and two
 * helpers convert between the stored path string and an Android Uri.
 */
package app.instance.dao;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * url is both the primary key and a unique index, so MediaDao's REPLACE inserts overwrite any
 * earlier row with the same url instead of adding a second one.
 */
@Entity(tableName = "media", indices = {@Index(value = {"url"}, unique = true)})
public class Media {
    // MediaDao looks rows up, deletes them and updates upload status through this value, so two
    // records with the same url cannot both be stored.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "url")
    public String url;
    @ColumnInfo(name = "file_path")
    public String filePath;
    @ColumnInfo(name = "org_id")
    public String orgId;
    @ColumnInfo(name = "login_id")
    public String loginId;
    @ColumnInfo(name = "project_id")
    public String projectId;
    @ColumnInfo(name = "process_id")
    public String processId;
    @ColumnInfo(name = "instance_id")
    public String instanceId;
    @ColumnInfo(name = "component_id")
    public String componentId;
    // MediaDao's pending queries treat 0 as not yet uploaded; other values only take part where
    // the caller passes them as an argument.
    @ColumnInfo(name = "is_uploaded")
    public int isUploaded;
    // First sort key of every pending list in MediaDao, so rows with fewer retries come out ahead
    // of rows that have been retried more.
    @ColumnInfo(name = "retry_count")
    public int retryCount;
    @ColumnInfo(name = "media_type")
    public int mediaType;
    @ColumnInfo(name = "aws_task_id")
    public int awsTaskId;
    // Stored as REAL and used as the last tie-breaker after retry_count and task_submitted_time.
    @ColumnInfo(name = "updated_at")
    public double updatedAt;
    @ColumnInfo(name = "file_size")
    public int fileSize;
    @ColumnInfo(name = "workflow_action_instance_id")
    public String workflowActionInstanceId;
    // Stored as TEXT and sorted as a string, so pending lists come out in time order only if the
    // format sorts lexically, such as a fixed-width year-first layout.
    @ColumnInfo(name = "task_submitted_time")
    public String taskSubmittedTime;
    // Read by SQLite's datetime() and strftime(); if those functions cannot parse the value they
    // return NULL, the time test in getPendingUploads is not true, and the row is left out even
    // though it is not uploaded.
    @ColumnInfo(name = "pickTime")
    public String pickTime;
    // Nullable: getPendingUploads treats null or 0 as unpicked and 1 as picked, and a row with any
    // other value matches neither branch of that query.
    @ColumnInfo(name = "picked")
    public Integer picked;
    @ColumnInfo(name = "requestId")
    public String requestId;

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    // Stores the Uri's string form in filePath, and getLocalUri parses that string back, so a Uri
    // set here comes back out of getLocalUri.
    public void setFilePathFromUri(Uri uri) {
        this.setFilePath(uri.toString());
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public void setPicked(Integer picked) {
        this.picked = picked;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTaskSubmittedTime(String taskSubmittedTime) {
        this.taskSubmittedTime = taskSubmittedTime;
    }

    public void setUpdatedAt(double updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    public void setWorkflowActionInstanceId(String workflowActionInstanceId) {
        this.workflowActionInstanceId = workflowActionInstanceId;
    }

    public int getAwsTaskId() {
        return awsTaskId;
    }

    public String getComponentId() {
        return componentId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public String getLoginId() {
        return loginId;
    }

    public int getMediaType() {
        return mediaType;
    }

    // Null while no file is stored for the media.
    public Uri getLocalUri() {
        return filePath == null ? null : Uri.parse(filePath);
    }

    // Parses filePath the same way as getLocalUri but without a null branch, so it assumes
    // filePath has been set.
    public Uri getUri() {
        return Uri.parse(getFilePath());
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPickTime() {
        return pickTime;
    }

    public Integer getPicked() {
        return picked;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTaskSubmittedTime() {
        return taskSubmittedTime;
    }

    public double getUpdatedAt() {
        return updatedAt;
    }

    public String getFilePath() {
        return filePath;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public String getWorkflowActionInstanceId() {
        return workflowActionInstanceId;
    }

    @Override
    public String toString() {
        // Prints every column, with filePath shown under the label uriPath.
        return "Media(url=" + this.getUrl() + ", uriPath=" + this.getFilePath() + ", orgId=" + this.getOrgId() + ", loginId=" + this.getLoginId() + ", projectId=" + this.getProjectId() + ", processId=" + this.getProcessId() + ", instanceId=" + this.getInstanceId() + ", componentId=" + this.getComponentId() + ", isUploaded=" + this.getIsUploaded() + ", retryCount=" + this.getRetryCount() + ", mediaType=" + this.getMediaType() + ", awsTaskId=" + this.getAwsTaskId() + ", updatedAt=" + this.getUpdatedAt() + ", fileSize=" + this.getFileSize() + ", workflowActionInstanceId=" + this.getWorkflowActionInstanceId() + ", taskSubmittedTime=" + this.getTaskSubmittedTime() + ", pickTime=" + this.getPickTime() + ", picked=" + this.getPicked() + ", requestId=" + this.getRequestId() + ")";
    }

    public void setAwsTaskId(int awsTaskId) {
        this.awsTaskId = awsTaskId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}

/*
 * Room row for a process, keyed by process_id. Flag columns are stored as integers, and the
 * instance list header is kept as JSON text. Rows are filled through the no-argument constructor
 * and the public fields or setters. toWorkflowModel converts a row into a WorkflowModel, turning
 * each 0/1 flag into a boolean and parsing the header with Gson.
 */
package app.instance.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.alrero.isac_platform_sdk.data.models.InstanceListHeader;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;

@Entity(
        indices = {  @Index(value = "process_id", unique = true)},
        tableName = "process")
public class ProcessEntity {
    // process_id is the primary key and also uniquely indexed, so the DAO's REPLACE insert with an
    // existing id overwrites the old row.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "process_id")
    public String processId;

    @ColumnInfo(name = "project_id")
    public String projectId;

    @ColumnInfo(name = "process_name")
    public String processName;

    // The paged DAO queries sort processes by this value in ascending order.
    @ColumnInfo(name = "display_order")
    public int displayOrder;

    @ColumnInfo(name = "instance_count")
    public int instanceCount;

    @ColumnInfo(name = "created_date")
    public String createdDate;

    // Stored as an int, and only 1 means hidden. The paged DAO queries list rows where it is 0, so
    // a value such as 2 is neither listed nor treated as hidden.
    @ColumnInfo(name = "hide_start_action")
    public int hideStartAction;

    // Only 1 marks the process as allowed offline, and the offline DAO queries filter on
    // offline_allowed == 1.
    @ColumnInfo(name = "offline_allowed")
    public int offlineAllowed;

    @ColumnInfo(name = "instance_list_header")
    public String instanceListHeader;

    @ColumnInfo(name = "icon_url")
    public String iconUrl;

    // A boxed Integer marked non-null. toWorkflowModel unboxes it, so a null value throws
    // NullPointerException there.
    @NonNull
    @ColumnInfo(name = "skipStartPage")
    public Integer skipStartPage;

    @ColumnInfo(name = "template")
    public String template;

    @ColumnInfo(name = "processTypeId")
    public String processTypeId;

    // Leaves all fields at their defaults: null strings, 0 for ints, and a null skipStartPage
    // until it is set.
    public ProcessEntity(){}

    public void setProcessTypeId(String processTypeId) {
        this.processTypeId = processTypeId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSkipStartPage(Integer skipStartPage) {
        this.skipStartPage = skipStartPage;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getHideStartAction() {
        return hideStartAction;
    }

    public boolean isHideStartAction(){
        // Any value other than 1, such as 0 or 2, counts as not hidden.
        return getHideStartAction() == 1;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getInstanceCount() {
        return instanceCount;
    }

    public String getInstanceListHeader() {
        return instanceListHeader;
    }

    public InstanceListHeader toInstanceListHeader(){
        // A new Gson parses the stored JSON on each call. A null header returns null, and
        // malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(getInstanceListHeader(), InstanceListHeader.class);
    }
    public int getOfflineAllowed() {
        return offlineAllowed;
    }

    public boolean isOfflineAllowed() {
        // Same rule as isHideStartAction: only 1 gives true.
        return getOfflineAllowed() == 1;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessTypeId() {
        return processTypeId;
    }

    public String getProjectId() {
        return projectId;
    }

    public Integer getSkipStartPage() {
        return skipStartPage;
    }

    public String getTemplate() {
        return template;
    }

    public WorkflowModel toWorkflowModel(){
        // Arguments are positional, so their order must match the WorkflowModel constructor.
        // skipStartPage becomes a boolean by comparing it with 1: 1 gives true, while 0 or 2 gives
        // false.
        WorkflowModel model = new WorkflowModel(getProcessName(), getProcessId(), getProjectId(), getDisplayOrder(), getInstanceCount(), getCreatedDate(), isHideStartAction(), isOfflineAllowed(), toInstanceListHeader(), getIconUrl(), true, getSkipStartPage() == 1, getTemplate(), getProcessTypeId()
        );
        return model;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setHideStartAction(int hideStartAction) {
        this.hideStartAction = hideStartAction;
    }

    @Override
    public String toString() {
        return "Process(processId=" + getProcessId() + ", projectId=" + getProjectId() + ", processName=" + getProcessName() + ", displayOrder=" + getDisplayOrder() + ", instanceCount=" + getInstanceCount() + ", createdDate=" + getCreatedDate() + ", hideStartAction=" + getHideStartAction() + ", offlineAllowed=" + getOfflineAllowed() + ", instanceListHeader=" + getInstanceListHeader() + ", iconUrl=" + getIconUrl() + ", skipStartPage=" + getSkipStartPage() + ", template=" + getTemplate() + ", processTypeId=" + getProcessTypeId() + ")";
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInstanceCount(int instanceCount) {
        this.instanceCount = instanceCount;
    }

    public void setInstanceListHeader(String instanceListHeader) {
        this.instanceListHeader = instanceListHeader;
    }

    public void setOfflineAllowed(int offlineAllowed) {
        this.offlineAllowed = offlineAllowed;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    // Takes every column in field-declaration order, with the flags as raw ints. Nothing is
    // validated, so a null skipStartPage is accepted here and only fails later, in
    // toWorkflowModel.
    public ProcessEntity(String processId, String projectId, String processName, int displayOrder, int instanceCount, String createdDate, int hideStartAction, int offlineAllowed, String instanceListHeader, String iconUrl, Integer skipStartPage, String template, String processTypeId) {
        this.processId = processId;
        this.projectId = projectId;
        this.processName = processName;
        this.displayOrder = displayOrder;
        this.instanceCount = instanceCount;
        this.createdDate = createdDate;
        this.hideStartAction = hideStartAction;
        this.offlineAllowed = offlineAllowed;
        this.instanceListHeader = instanceListHeader;
        this.iconUrl = iconUrl;
        this.skipStartPage = skipStartPage;
        this.template = template;
        this.processTypeId = processTypeId;
    }
}

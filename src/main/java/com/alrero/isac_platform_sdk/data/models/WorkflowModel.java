/*
 * Holds one workflow as read by Gson from JSON and turns it into a ProcessEntity row through
 * getProcess. offlineAllowed starts true both from its field initializer and from the no-argument
 * constructor, so a payload without that key yields an offline-capable workflow, while the other
 * booleans default to false. Two public fields sit outside the exposed set: template has no
 * annotations, and processTypeId has @SerializedName without @Expose. A Gson set to keep only
 * exposed fields skips both, so under that setting they are filled only by setters or the full
 * constructor.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.instance.dao.ProcessEntity;

import java.io.Serializable;

public class WorkflowModel implements Serializable {
    @Expose
    @SerializedName("offlineAllowed")
    private boolean offlineAllowed = true;
    @Expose
    @SerializedName("name")
    private String processName;
    @Expose
    @SerializedName("id")
    private String processId;
    @Expose
    @SerializedName("projectId")
    private String projectId;
    @Expose
    @SerializedName("displayOrder")
    private int displayOrder;
    @Expose
    @SerializedName("instanceCount")
    private int instanceCount;
    @Expose
    @SerializedName("createdDate")
    private String createdDate;
    @Expose
    @SerializedName("hideStartAction")
    private boolean hideStartAction;
    /**
     * Nested header object that getProcess stores as a JSON string. Java serialization of this
     * model needs InstanceListHeader to be Serializable.
     */
    @Expose
    @SerializedName("instanceListHeader")
    private InstanceListHeader instanceListHeader;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    /**
     * Kept on the model only; getProcess does not pass it to the entity.
     */
    @Expose
    @SerializedName("cancelAllowed")
    private boolean cancelAllowed;
    @Expose
    @SerializedName("skipStartPage")
    private boolean skipStartPage;

    public String template;

    @SerializedName("processTypeId")
    public String processTypeId;

    /**
     * Takes fourteen arguments. offlineAllowed comes eighth, after hideStartAction, rather than
     * first as in the field order, so positional calls must follow this signature.
     */
    public WorkflowModel(String processName, String processId, String projectId, int displayOrder, int instanceCount, String createdDate, boolean hideStartAction, boolean offlineAllowed, InstanceListHeader instanceListHeader, String iconUrl, boolean cancelAllowed, boolean skipStartPage, String template, String processTypeId) {
        this.processName = processName;
        this.processId = processId;
        this.projectId = projectId;
        this.displayOrder = displayOrder;
        this.instanceCount = instanceCount;
        this.createdDate = createdDate;
        this.hideStartAction = hideStartAction;
        this.offlineAllowed = offlineAllowed;
        this.instanceListHeader = instanceListHeader;
        this.iconUrl = iconUrl;
        this.cancelAllowed = cancelAllowed;
        this.skipStartPage = skipStartPage;
        this.template = template;
        this.processTypeId = processTypeId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getInstanceCount() {
        return instanceCount;
    }

    public InstanceListHeader getInstanceListHeader() {
        return instanceListHeader;
    }

    /**
     * Builds a new entity on each call. It turns hideStartAction, offlineAllowed and skipStartPage
     * into 1 or 0, and turns the header into JSON text with a fresh Gson, or null when there is
     * none. For example, a model from the no-argument constructor with nothing else set gives an
     * offline flag of 1, hide-start and skip-start flags of 0, and a null header. template and
     * processTypeId are passed as they stand.
     */
    public ProcessEntity getProcess() {
        return new ProcessEntity(getProcessId(), getProjectId(), getProcessName(),
                getDisplayOrder(), getInstanceCount(), getCreatedDate(), isHideStartAction() ? 1 : 0,
                isOfflineAllowed() ? 1 : 0, getInstanceListHeader() != null ? new Gson().toJson(getInstanceListHeader()) : null, getIconUrl(), isSkipStartPage() ? 1 : 0, getTemplate(), getProcessTypeId());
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

    public String getTemplate() {
        return template;
    }

    public boolean isCancelAllowed() {
        return cancelAllowed;
    }

    public boolean isHideStartAction() {
        return hideStartAction;
    }

    public boolean isOfflineAllowed() {
        return offlineAllowed;
    }

    public boolean isSkipStartPage() {
        return skipStartPage;
    }

    public void setCancelAllowed(boolean cancelAllowed) {
        this.cancelAllowed = cancelAllowed;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setHideStartAction(boolean hideStartAction) {
        this.hideStartAction = hideStartAction;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInstanceCount(int instanceCount) {
        this.instanceCount = instanceCount;
    }

    public void setInstanceListHeader(InstanceListHeader instanceListHeader) {
        this.instanceListHeader = instanceListHeader;
    }

    public void setOfflineAllowed(boolean offlineAllowed) {
        this.offlineAllowed = offlineAllowed;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessTypeId(String processTypeId) {
        this.processTypeId = processTypeId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSkipStartPage(boolean skipStartPage) {
        this.skipStartPage = skipStartPage;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Reassigns true, matching the field initializer, so this default holds for objects Gson
     * builds with this constructor.
     */
    public WorkflowModel() {
        offlineAllowed = true;
    }
}

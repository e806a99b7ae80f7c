/*
 * Describes one workflow action menu entry as read by Gson: identity and display fields, the
 * process ids that start or cancel it, feature switches, and a listData array of
 * SubTaskListInfoModel entries for its sub-task lists. Most switches, such as enabled, hidden,
 * cancelAllowed and hideSlaActionButton, are strings, so absent keys give null and callers compare
 * text. dmuEnabled and useBufferedSync are primitive booleans that default to false when absent.
 * Setters and the full constructor write the same fields with no checks, and no method here
 * derives one field from another.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WorkflowActionsMenuModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("startPage")
    private String startPage;

    @Expose
    @SerializedName("startProcessId")
    private String startProcessId;

    /**
     * The JSON key is cancelProcessId while the field and accessors say cancellation. The mapping
     * depends only on the key string, so changing that string breaks reading the payload.
     */
    @Expose
    @SerializedName("cancelProcessId")
    private String cancellationProcessId;

    /**
     * Read from the JSON key image; the value is kept as given, with no URL check.
     */
    @Expose
    @SerializedName("image")
    private String imageUrl;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Text flag from the key cancelAllowed. WorkflowModel reads a key of the same name into a
     * boolean, so the two fields are not interchangeable.
     */
    @Expose
    @SerializedName("cancelAllowed")
    private String cancellationAllowed;

    @Expose
    @SerializedName("enabled")
    private String enabled;

    /**
     * Null when the key is absent. Each element is a SubTaskListInfoModel that Gson builds from
     * one object in the listData array.
     */
    @Expose
    @SerializedName("listData")
    private List<SubTaskListInfoModel> subTaskListInfoModelList;

    @Expose
    @SerializedName("hideSlaActionButton")
    private String hideSlaActionButton;

    /**
     * Primitive, so a missing dmuEnabled key and an explicit false read the same. dmuProcessId is
     * a separate string and is not cleared or checked against this flag.
     */
    @Expose
    @SerializedName("dmuEnabled")
    private boolean dmuEnabled;

    @Expose
    @SerializedName("dmuProcessId")
    private String dmuProcessId;

    @Expose
    @SerializedName("useBufferedSync")
    private boolean useBufferedSync;

    @Expose
    @SerializedName("hidden")
    private String hidden;

    public WorkflowActionsMenuModel() {
    }

    public String getCancellationAllowed() {
        return cancellationAllowed;
    }

    public String getCancellationProcessId() {
        return cancellationProcessId;
    }

    public String getDmuProcessId() {
        return dmuProcessId;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getHidden() {
        return hidden;
    }

    public String getHideSlaActionButton() {
        return hideSlaActionButton;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getStartPage() {
        return startPage;
    }

    public String getStartProcessId() {
        return startProcessId;
    }

    public List<SubTaskListInfoModel> getSubTaskListInfoModelList() {
        return subTaskListInfoModelList;
    }

    public String getType() {
        return type;
    }

    public boolean isDmuEnabled() {
        return dmuEnabled;
    }

    public boolean isUseBufferedSync() {
        return useBufferedSync;
    }

    public void setCancellationAllowed(String cancellationAllowed) {
        this.cancellationAllowed = cancellationAllowed;
    }

    public void setCancellationProcessId(String cancellationProcessId) {
        this.cancellationProcessId = cancellationProcessId;
    }

    public void setDmuEnabled(boolean dmuEnabled) {
        this.dmuEnabled = dmuEnabled;
    }

    public void setDmuProcessId(String dmuProcessId) {
        this.dmuProcessId = dmuProcessId;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setHideSlaActionButton(String hideSlaActionButton) {
        this.hideSlaActionButton = hideSlaActionButton;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public void setStartProcessId(String startProcessId) {
        this.startProcessId = startProcessId;
    }

    public void setSubTaskListInfoModelList(List<SubTaskListInfoModel> subTaskListInfoModelList) {
        this.subTaskListInfoModelList = subTaskListInfoModelList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseBufferedSync(boolean useBufferedSync) {
        this.useBufferedSync = useBufferedSync;
    }

    /**
     * Takes all fifteen values in field order, ending with hidden. Many neighbouring parameters
     * are Strings, so swapping two of them still compiles.
     */
    public WorkflowActionsMenuModel(String id, String name, String startPage, String startProcessId, String cancellationProcessId, String imageUrl, String type, String cancellationAllowed, String enabled, List<SubTaskListInfoModel> subTaskListInfoModelList, String hideSlaActionButton, boolean dmuEnabled, String dmuProcessId, boolean useBufferedSync, String hidden) {
        this.id = id;
        this.name = name;
        this.startPage = startPage;
        this.startProcessId = startProcessId;
        this.cancellationProcessId = cancellationProcessId;
        this.imageUrl = imageUrl;
        this.type = type;
        this.cancellationAllowed = cancellationAllowed;
        this.enabled = enabled;
        this.subTaskListInfoModelList = subTaskListInfoModelList;
        this.hideSlaActionButton = hideSlaActionButton;
        this.dmuEnabled = dmuEnabled;
        this.dmuProcessId = dmuProcessId;
        this.useBufferedSync = useBufferedSync;
        this.hidden = hidden;
    }
}

/*
 * Describes how a sub-task list and its rejection entries are loaded. It pairs the listQuery id
 * with the listMap object, read as a SubTaskListDataModel, and the rejectionQuery id with the
 * rejectionMap object, read as a TaskCancellationReasonModel. It is nested inside
 * WorkflowActionsMenuModel through that class's listData list. Java field names differ from the
 * JSON keys, so only the @SerializedName values tie each field to the payload.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubTaskListInfoModel implements Serializable {

    @Expose
    @SerializedName("listQuery")
    private String subTaskListQueryId;

    @Expose
    @SerializedName("listMap")
    private SubTaskListDataModel subTaskListDataModel;

    @Expose
    @SerializedName("rejectionQuery")
    private String subTaskCancellationQueryId;

    /**
     * Java serialization of this model also serializes this nested object, so
     * TaskCancellationReasonModel needs to be Serializable for that to succeed.
     */
    @Expose
    @SerializedName("rejectionMap")
    private TaskCancellationReasonModel subTaskCancellationReasonModel;

    /**
     * Held as a string, not a boolean, so callers compare its text. When the key is absent it is
     * null.
     */
    @Expose
    @SerializedName("otherAllowed")
    private String isOtherReasonAllowed;

    /**
     * Read from its own key, separate from listQuery; nothing in this class links the two.
     */
    @Expose
    @SerializedName("searchListQuery")
    private String searchListQuery;

    /**
     * Null when the JSON has no inputs key, not an empty list.
     */
    @Expose
    @SerializedName("inputs")
    private List<String> inputs;

    public SubTaskListInfoModel() {
    }

    public List<String> getInputs() {
        return inputs;
    }

    public String getIsOtherReasonAllowed() {
        return isOtherReasonAllowed;
    }

    public String getSearchListQuery() {
        return searchListQuery;
    }

    public String getSubTaskCancellationQueryId() {
        return subTaskCancellationQueryId;
    }

    public TaskCancellationReasonModel getSubTaskCancellationReasonModel() {
        return subTaskCancellationReasonModel;
    }

    public SubTaskListDataModel getSubTaskListDataModel() {
        return subTaskListDataModel;
    }

    public String getSubTaskListQueryId() {
        return subTaskListQueryId;
    }

    public void setInputs(List<String> inputs) {
        this.inputs = inputs;
    }

    public void setIsOtherReasonAllowed(String isOtherReasonAllowed) {
        this.isOtherReasonAllowed = isOtherReasonAllowed;
    }

    public void setSearchListQuery(String searchListQuery) {
        this.searchListQuery = searchListQuery;
    }

    public void setSubTaskCancellationQueryId(String subTaskCancellationQueryId) {
        this.subTaskCancellationQueryId = subTaskCancellationQueryId;
    }

    public void setSubTaskCancellationReasonModel(TaskCancellationReasonModel subTaskCancellationReasonModel) {
        this.subTaskCancellationReasonModel = subTaskCancellationReasonModel;
    }

    public void setSubTaskListDataModel(SubTaskListDataModel subTaskListDataModel) {
        this.subTaskListDataModel = subTaskListDataModel;
    }

    public void setSubTaskListQueryId(String subTaskListQueryId) {
        this.subTaskListQueryId = subTaskListQueryId;
    }

    /**
     * Parameter order follows the field order, so each query id sits just before the object read
     * alongside it.
     */
    public SubTaskListInfoModel(String subTaskListQueryId, SubTaskListDataModel subTaskListDataModel, String subTaskCancellationQueryId, TaskCancellationReasonModel subTaskCancellationReasonModel, String isOtherReasonAllowed, String searchListQuery, List<String> inputs) {
        this.subTaskListQueryId = subTaskListQueryId;
        this.subTaskListDataModel = subTaskListDataModel;
        this.subTaskCancellationQueryId = subTaskCancellationQueryId;
        this.subTaskCancellationReasonModel = subTaskCancellationReasonModel;
        this.isOtherReasonAllowed = isOtherReasonAllowed;
        this.searchListQuery = searchListQuery;
        this.inputs = inputs;
    }
}

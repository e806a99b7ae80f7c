/*
 * Describes one list entry for display: a date and titles as text, an icon URL, an integer
 * priority, a nested list of key/value card rows and a status pair. Gson fills it from JSON, and
 * toString renders every field, including the nested ones.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InstanceListData implements Serializable {
    @SerializedName("listDate")
    @Expose
    private String listDate;

    @SerializedName("subTitle")
    @Expose
    private String subTitle;

    @SerializedName("mainTitle")
    @Expose
    private String mainTitle;

    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    /**
     * A primitive int, so a missing or null "priority" in the JSON leaves it at 0 rather than
     * null, and 0 cannot be told apart from an explicit zero.
     */
    @SerializedName("priority")
    @Expose
    private int priority;

    /**
     * The JSON key is "taskCardList" while the field is taskCardDataList. The annotation keeps
     * that mapping, so renaming the field is harmless, but the annotation must stay.
     */
    @SerializedName("taskCardList")
    @Expose
    private List<TaskCardListData> taskCardDataList;

    /**
     * Status is a nested object holding its own key and value, not a plain string.
     */
    @SerializedName("status")
    @Expose
    private TaskCardStatus status;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getListDate() {
        return listDate;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public int getPriority() {
        return priority;
    }

    public TaskCardStatus getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<TaskCardListData> getTaskCardDataList() {
        return taskCardDataList;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setListDate(String listDate) {
        this.listDate = listDate;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStatus(TaskCardStatus status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTaskCardDataList(List<TaskCardListData> taskCardDataList) {
        this.taskCardDataList = taskCardDataList;
    }

    @Override
    public String toString() {
        // The card list prints through each TaskCardListData's own toString. The status prints
        // through TaskCardStatus, which overrides nothing, so it shows its default identity form.
        return "InstanceListData(listDate=" + this.getListDate() + ", subTitle=" + this.getSubTitle() + ", mainTitle=" + this.getMainTitle() + ", iconUrl=" + this.getIconUrl() + ", priority=" + this.getPriority() + ", taskCardDataList=" + this.getTaskCardDataList() + ", status=" + this.getStatus() + ")";
    }

    /**
     * Arguments follow field declaration order, ending with the card list and then the status.
     */
    public InstanceListData(String listDate, String subTitle, String mainTitle, String iconUrl, int priority, List<TaskCardListData> taskCardDataList, TaskCardStatus status) {
        this.listDate = listDate;
        this.subTitle = subTitle;
        this.mainTitle = mainTitle;
        this.iconUrl = iconUrl;
        this.priority = priority;
        this.taskCardDataList = taskCardDataList;
        this.status = status;
    }

    public InstanceListData() {
    }
}

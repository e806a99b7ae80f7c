/*
 * Describes one entry of a sub-task list. Gson maps the JSON key date onto createdDate, heading
 * onto heading, the subHeading array onto a list of strings and the nested status object onto a
 * SubTaskStatusModel.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubTaskListDataModel implements Serializable {

    @Expose
    @SerializedName("date")
    private String createdDate;

    @Expose
    @SerializedName("heading")
    private String heading;

    /**
     * The JSON key is singular though it holds an array. A missing key leaves the list null rather
     * than empty, so readers must check for null.
     */
    @Expose
    @SerializedName("subHeading")
    private List<String> subHeadingList;

    /**
     * Java serialization of this model carries the status object with it, which SubTaskStatusModel
     * supports by implementing Serializable.
     */
    @Expose
    @SerializedName("status")
    private SubTaskStatusModel subTaskStatusModel;

    public SubTaskListDataModel() {
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getHeading() {
        return heading;
    }

    public List<String> getSubHeadingList() {
        return subHeadingList;
    }

    public SubTaskStatusModel getSubTaskStatusModel() {
        return subTaskStatusModel;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setSubHeadingList(List<String> subHeadingList) {
        this.subHeadingList = subHeadingList;
    }

    public void setSubTaskStatusModel(SubTaskStatusModel subTaskStatusModel) {
        this.subTaskStatusModel = subTaskStatusModel;
    }

    public SubTaskListDataModel(String createdDate, String heading, List<String> subHeadingList, SubTaskStatusModel subTaskStatusModel) {
        this.createdDate = createdDate;
        this.heading = heading;
        this.subHeadingList = subHeadingList;
        this.subTaskStatusModel = subTaskStatusModel;
    }
}

/*
 * Carries the filter values for a workflow-list query. It implements QueryInputModel, so it can be
 * used wherever that input type is expected. Gson writes its three fields under the JSON keys
 * given in their annotations.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.workflow_list;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.ArrayList;

public class WorkflowInputModel implements QueryInputModel {
    @SerializedName("userIdFilter")
    private String userIdFilter;
    @SerializedName("projectId")
    private String projectId;
    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show up in
     * the request.
     */
    @SerializedName("deviceFilter")
    private ArrayList<String> deviceFilter;

    public WorkflowInputModel() {
    }

    public ArrayList<String> getDeviceFilter() {
        return this.deviceFilter;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public String getUserIdFilter() {
        return this.userIdFilter;
    }

    public void setDeviceFilter(ArrayList<String> deviceFilter) {
        this.deviceFilter = deviceFilter;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setUserIdFilter(String userIdFilter) {
        this.userIdFilter = userIdFilter;
    }

    /**
     * Arguments follow the field declaration order: user filter, project id, then the device list.
     */
    public WorkflowInputModel(String userIdFilter, String projectId, ArrayList<String> deviceFilter) {
        this.userIdFilter = userIdFilter;
        this.projectId = projectId;
        this.deviceFilter = deviceFilter;
    }
}

package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import java.util.List;

/**
 * Wraps the "data" array of ProjectModel returned by the project queries.
 */
public class ProjectListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<ProjectModel> data;

    public ProjectListResponse() {
    }

    public ProjectListResponse(List<ProjectModel> data) {
        this.data = data;
    }
    public List<ProjectModel> getData() {
        return data;
    }

    public void setData(List<ProjectModel> data) {
        this.data = data;
    }
}

/*
 * Wraps the data array of a reply as a list of ProjectVersion entries, each pairing a string id
 * with an int version number, alongside the inherited envelope fields.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectVersionResponse extends BaseResponse {

    @SerializedName("data") private List<ProjectVersion> data;

    public List<ProjectVersion> getData() {
        return data;
    }

    public void setData(List<ProjectVersion> data) {
        this.data = data;
    }

    public ProjectVersionResponse(List<ProjectVersion> data) {
        this.data = data;
    }

    public ProjectVersionResponse() {
    }

    public static class ProjectVersion {

        @SerializedName("id") private String id;
        /**
         * An int, so an entry without projectVersion reads as version 0.
         */
        @SerializedName("projectVersion") private int projectVersion;

        public String getId() {
            return id;
        }

        public int getProjectVersion() {
            return projectVersion;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProjectVersion(int projectVersion) {
            this.projectVersion = projectVersion;
        }

        public ProjectVersion(String id, int projectVersion) {
            this.id = id;
            this.projectVersion = projectVersion;
        }

        public ProjectVersion() {
        }
    }


}

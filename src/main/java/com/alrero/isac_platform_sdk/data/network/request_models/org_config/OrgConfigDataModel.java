/*
 * Describes one org config entry: a "filter" string, a "models" list of strings and a single
 * "columns" object, serialized by Gson and sent as an element of OrgConfigRequest's "data" list.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.org_config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrgConfigDataModel {

    @SerializedName("filter")
    private String filter;
    @SerializedName("models")
    private List<String> models;
    /**
     * Unlike "models", this is one nested OrgConfigColumnsModel object rather than an array, so
     * the JSON reads {"filter": ..., "models": [...], "columns": {...}}.
     */
    @SerializedName("columns")
    private OrgConfigColumnsModel columns;

    public OrgConfigDataModel() {
    }

    public OrgConfigColumnsModel getColumns() {
        return columns;
    }

    public String getFilter() {
        return filter;
    }

    public List<String> getModels() {
        return models;
    }

    public void setColumns(OrgConfigColumnsModel columns) {
        this.columns = columns;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setModels(List<String> models) {
        this.models = models;
    }

    public OrgConfigDataModel(String filter, List<String> models, OrgConfigColumnsModel columns) {
        this.filter = filter;
        this.models = models;
        this.columns = columns;
    }
}

/*
 * Gson model for one entry of a listUsers search request, holding the filter and paging values
 * sent to the server. Every field starts null and is set either through its setter or all at once
 * through the six-argument constructor.
 */
package com.alrero.app.data.network.request_models.inAppMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchUsersDataModel {

    @Expose
    @SerializedName("users")
    private List<Object> users = null;
    @Expose
    @SerializedName("roleIds")
    private List<String> roleIds = null;
    @Expose
    @SerializedName("userType")
    private String userType;
    @Expose
    @SerializedName("batchSize")
    private Integer batchSize;
    @Expose
    @SerializedName("page")
    private Integer page;
    @Expose
    @SerializedName("userNamePattern")
    private String userNamePattern;

    public SearchUsersDataModel() {
    }

    public Integer getBatchSize() {
        return batchSize;
    }

    public Integer getPage() {
        return page;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public String getUserNamePattern() {
        return userNamePattern;
    }

    public String getUserType() {
        return userType;
    }

    public List<Object> getUsers() {
        return users;
    }

    public void setBatchSize(Integer batchSize) {
        this.batchSize = batchSize;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setUserNamePattern(String userNamePattern) {
        this.userNamePattern = userNamePattern;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUsers(List<Object> users) {
        this.users = users;
    }

    /**
     * Argument order differs from field order: users, userType, batchSize, page, roleIds, then
     * userNamePattern, so callers must follow this sequence.
     */
    public SearchUsersDataModel(List<Object> users, String userType, Integer batchSize, Integer page, List<String> roleIds, String userNamePattern) {
        this.users = users;
        this.userType = userType;
        this.batchSize = batchSize;
        this.page = page;
        this.roleIds = roleIds;
        this.userNamePattern = userNamePattern;
    }
}

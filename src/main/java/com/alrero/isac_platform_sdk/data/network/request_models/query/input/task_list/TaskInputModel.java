/*
 * Query input of four string filters for project, assignee, search text and modified date; Lombok
 * adds accessors, toString, and constructors whose all-args order follows the field order.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.task_list;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @NoArgsConstructor @AllArgsConstructor @ToString
public class TaskInputModel implements QueryInputModel {

    @SerializedName("projectFilter")
    private String projectFilter;

    /**
     * Unlike the instance date input, this has no default, so it starts null.
     */
    @SerializedName("assignToUserFilter")
    private String assignToUserFilter;

    @SerializedName("searchFilter")
    private String searchFilter;

    @SerializedName("modifiedDateFilter")
    private String modifiedDateFilter;
}

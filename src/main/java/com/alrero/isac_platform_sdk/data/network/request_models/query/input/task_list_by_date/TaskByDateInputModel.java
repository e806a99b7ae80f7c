/*
 * Query input of project, assignee, start and end date filters, all strings; the Lombok all-args
 * constructor takes them in that declared order, which differs from the instance date input's
 * field order.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.task_list_by_date;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class TaskByDateInputModel implements QueryInputModel {

    @SerializedName("projectFilter")
    private String projectFilter;

    @SerializedName("assignToUserFilter")
    private String assignToUserFilter;

    @SerializedName("startDateFilter")
    private String startDateFilter;

    @SerializedName("endDateFilter")
    private String endDateFilter;
}

/*
 * Gson-serialized query input of string filters for dates, project and assignee, with
 * Lombok-generated getters and setters.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.instance_date;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class InstanceDateInputModel implements QueryInputModel {

	@SerializedName("endDateFilter")
	private String endDateFilter;

	@SerializedName("projectFilter")
	private String projectFilter;

	@SerializedName("startDateFilter")
	private String startDateFilter;

	/**
	 * Starts as this literal rather than null, so it is sent unless a setter replaces it.
	 */
	@SerializedName("assignToUserFilter")
	private String assignToUserFilter = "{@userId}";

}

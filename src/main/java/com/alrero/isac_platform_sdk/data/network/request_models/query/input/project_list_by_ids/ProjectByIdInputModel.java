package com.alrero.isac_platform_sdk.data.network.request_models.query.input.project_list_by_ids;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Query inputs: the projects to fetch by id.
 */
@Getter @Setter
public class ProjectByIdInputModel implements QueryInputModel {

	@SerializedName("projectIds")
	private List<String> projectIds;
}

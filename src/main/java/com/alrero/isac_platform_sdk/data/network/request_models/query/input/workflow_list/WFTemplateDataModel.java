package com.alrero.isac_platform_sdk.data.network.request_models.query.input.workflow_list;

import com.google.gson.annotations.SerializedName;


import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The workflows whose templates are to be fetched.
 */
@Getter @Setter
public class WFTemplateDataModel {

	@SerializedName("workflowList")
	private List<String> workflowList;
}

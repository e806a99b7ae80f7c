/*
 * Query input of two ID lists and a user filter that Gson writes under the annotated names; Lombok
 * generates accessors, and with no initializers every field starts null until set.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.instance_new;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class InstanceNew implements QueryInputModel {

	@SerializedName("instanceIds")
	private List<String> instanceIds;

	@SerializedName("processIds")
	private List<String> processIds;

	@SerializedName("userIdFilter")
	private String userIdFilter;

}

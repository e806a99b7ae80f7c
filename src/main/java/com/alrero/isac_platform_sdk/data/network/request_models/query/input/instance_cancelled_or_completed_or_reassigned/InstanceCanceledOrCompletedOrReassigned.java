package com.alrero.isac_platform_sdk.data.network.request_models.query.input.instance_cancelled_or_completed_or_reassigned;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Query inputs: the local instance ids to check for cancellation, completion or reassignment.
 */
@Getter @Setter
public class InstanceCanceledOrCompletedOrReassigned implements QueryInputModel {

	@SerializedName("instanceIds")
	private List<String> instanceIds;
}

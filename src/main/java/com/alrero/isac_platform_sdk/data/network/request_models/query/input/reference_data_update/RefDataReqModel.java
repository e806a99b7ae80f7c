package com.alrero.isac_platform_sdk.data.network.request_models.query.input.reference_data_update;

import com.google.gson.annotations.SerializedName;



import lombok.Getter;
import lombok.Setter;

/**
 * Asks for the reference data of one instance.
 */
@Getter @Setter
public class RefDataReqModel {

	@SerializedName("instanceId")
	private String instanceId;
}

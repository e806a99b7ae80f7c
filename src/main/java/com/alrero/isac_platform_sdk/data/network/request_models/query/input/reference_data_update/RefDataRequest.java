/*
 * Wraps a list of RefDataReqModel entries under the JSON key data; unlike the query inputs it does
 * not implement QueryInputModel, and Lombok adds toString.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.reference_data_update;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString @NoArgsConstructor @AllArgsConstructor
public class RefDataRequest {
	@SerializedName("data")
	private List<RefDataReqModel> data;
}

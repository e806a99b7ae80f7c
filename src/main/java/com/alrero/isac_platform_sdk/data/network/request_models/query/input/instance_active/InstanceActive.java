/*
 * Supplies query inputs as a list of instance ids plus a user id filter; implementing
 * QueryInputModel lets it be set as a QueryDataModel's "inputs", serialized as {"instanceIds":
 * [...], "userIdFilter": ...}.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.instance_active;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok generates only a no-arg constructor here, so callers fill both fields through the
 * generated setters.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class InstanceActive implements QueryInputModel {

  @SerializedName("instanceIds")
  private List<String> instanceIds;
  @SerializedName("userIdFilter")
  private String userIdFilter;
}

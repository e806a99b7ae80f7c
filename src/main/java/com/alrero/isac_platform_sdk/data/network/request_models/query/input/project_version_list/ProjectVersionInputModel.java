/*
 * Query input with the same two fields as the project list input, a user filter and an ArrayList
 * device filter; Lombok adds accessors and both an empty and an all-fields constructor.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.project_version_list;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class ProjectVersionInputModel implements QueryInputModel {

    @SerializedName("userIdFilter")
    private String userIdFilter;

    @SerializedName("deviceFilter")
    private ArrayList<String> deviceFilter;
}

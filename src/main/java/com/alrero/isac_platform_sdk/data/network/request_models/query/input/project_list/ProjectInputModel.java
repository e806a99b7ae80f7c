/*
 * Query input of a user filter and a device list; the Lombok all-args constructor takes them in
 * declaration order, userIdFilter first, and Gson writes them under the annotated names.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.project_list;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class ProjectInputModel implements QueryInputModel {

    @SerializedName("userIdFilter")
    private String userIdFilter;

    @SerializedName("deviceFilter")
    private ArrayList<String> deviceFilter;
}

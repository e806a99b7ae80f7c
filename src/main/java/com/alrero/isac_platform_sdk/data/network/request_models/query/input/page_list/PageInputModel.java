/*
 * Query input naming a project and a last-sync time, both strings; Lombok provides accessors plus
 * an empty constructor and one taking projectId then lastSyncTime in declaration order.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.page_list;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class PageInputModel implements QueryInputModel {

    @SerializedName("projectId")
    private String projectId;

    @SerializedName("lastSyncTime")
    private String lastSyncTime;
}

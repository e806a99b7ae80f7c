/*
 * Top-level org config body, {"data": [...]}, holding OrgConfigDataModel entries; the list passed
 * in is stored directly, so later changes to it still appear when it is serialized.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.org_config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrgConfigRequest {

    @SerializedName("data")
    private List<OrgConfigDataModel> data;

    public OrgConfigRequest() {
    }

    public List<OrgConfigDataModel> getData() {
        return data;
    }

    public void setData(List<OrgConfigDataModel> data) {
        this.data = data;
    }

    public OrgConfigRequest(List<OrgConfigDataModel> data) {
        this.data = data;
    }
}

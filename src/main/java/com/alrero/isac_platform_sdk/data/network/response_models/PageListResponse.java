package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.models.PageModel;

import java.util.List;

/**
 * Page definitions of a project; the JSON key is "data", the Java name pages.
 */
public class PageListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<PageModel> pages;

    public List<PageModel> getPages() {
        return pages;
    }

    public void setPages(List<PageModel> pages) {
        this.pages = pages;
    }

    @Override
    public String toString() {
        return "PageListResponse(count=" + getCount() + ", pages=" + (pages == null ? 0 : pages.size()) + ")";
    }
}

package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Both fields stay null when their keys are missing from the response.
 */
public class WaitingOnPageModel implements Serializable {

    @Expose
    @SerializedName("startPage")
    private String startPage;
    @Expose
    @SerializedName("navList")
    private Map<String, String> navList;

    /**
     * Empty constructor
     */
    public WaitingOnPageModel() {
    }

    public Map<String, String> getNavList() {
        return navList;
    }

    /**
     * Returns startPage which the task was waiting on.
     *
     * @return the start page
     */
    public String getStartPage() {
        return startPage;
    }


    public void setNavList(Map<String, String> navList) {
        this.navList = navList;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    /**
     * Instantiate a new {@link WaitingOnPageModel} instance.
     * @param startPage waiting on start page
     * @param navList waiting on navList
     */
    public WaitingOnPageModel(String startPage, Map<String, String> navList) {
        this.startPage = startPage;
        this.navList = navList;
    }

}

/*
 * Serialisable set of headers and placeholders for an instance list, in four pairs: main title,
 * subtitle, date and time field. Each value is a public field that also has a getter and setter,
 * and each maps to the JSON key of the same name.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstanceListHeader implements Serializable {

    @Expose
    @SerializedName("mainTitleHeader")
    public String mainTitleHeader;
    @Expose
    @SerializedName("mainTitlePlaceHolder")
    public String mainTitlePlaceHolder;
    @Expose
    @SerializedName("subTitleHeader")
    public String subTitleHeader;
    @Expose
    @SerializedName("subTitlePlaceHolder")
    public String subTitlePlaceHolder;

    /**
     * The date and time pairs declare the placeholder before the header, the reverse of the two
     * title pairs.
     */
    @Expose
    @SerializedName("datePlaceHolder")
    public String datePlaceHolder;
    @Expose
    @SerializedName("dateHeader")
    public String dateHeader;

    @Expose
    @SerializedName("timefldPlaceHolder")
    public String timefldPlaceHolder;
    @Expose
    @SerializedName("timefldHeader")
    public String timefldHeader;

    /**
     * The only constructor takes all eight values and accepts null for any of them. Order differs
     * by pair: the title pairs take header then placeholder, while the date and time pairs take
     * placeholder then header. Since every parameter is a String, a swapped argument compiles
     * without any warning.
     */
    public InstanceListHeader(String mainTitleHeader, String mainTitlePlaceHolder, String subTitleHeader, String subTitlePlaceHolder, String datePlaceHolder, String dateHeader, String timefldPlaceHolder, String timefldHeader) {
        this.mainTitleHeader = mainTitleHeader;
        this.mainTitlePlaceHolder = mainTitlePlaceHolder;
        this.subTitleHeader = subTitleHeader;
        this.subTitlePlaceHolder = subTitlePlaceHolder;
        this.datePlaceHolder = datePlaceHolder;
        this.dateHeader = dateHeader;
        this.timefldPlaceHolder =timefldPlaceHolder;
        this.timefldHeader = timefldHeader;
    }

    public String getDateHeader() {
        return dateHeader;
    }

    public String getDatePlaceHolder() {
        return datePlaceHolder;
    }

    public String getMainTitleHeader() {
        return mainTitleHeader;
    }

    public String getMainTitlePlaceHolder() {
        return mainTitlePlaceHolder;
    }

    public String getSubTitleHeader() {
        return subTitleHeader;
    }

    public String getSubTitlePlaceHolder() {
        return subTitlePlaceHolder;
    }

    public String getTimefldHeader() {
        return timefldHeader;
    }

    public String getTimefldPlaceHolder() {
        return timefldPlaceHolder;
    }

    /**
     * Setters replace one value after construction; because the fields are public, callers can
     * also assign them directly.
     */
    public void setDateHeader(String dateHeader) {
        this.dateHeader = dateHeader;
    }

    public void setDatePlaceHolder(String datePlaceHolder) {
        this.datePlaceHolder = datePlaceHolder;
    }

    public void setMainTitleHeader(String mainTitleHeader) {
        this.mainTitleHeader = mainTitleHeader;
    }

    public void setMainTitlePlaceHolder(String mainTitlePlaceHolder) {
        this.mainTitlePlaceHolder = mainTitlePlaceHolder;
    }

    public void setSubTitleHeader(String subTitleHeader) {
        this.subTitleHeader = subTitleHeader;
    }

    public void setSubTitlePlaceHolder(String subTitlePlaceHolder) {
        this.subTitlePlaceHolder = subTitlePlaceHolder;
    }

    public void setTimefldHeader(String timefldHeader) {
        this.timefldHeader = timefldHeader;
    }

    public void setTimefldPlaceHolder(String timefldPlaceHolder) {
        this.timefldPlaceHolder = timefldPlaceHolder;
    }
}

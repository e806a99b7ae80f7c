/*
 * A serialisable name/value pair for one column, mapped to the JSON keys colName and colValue.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class  ContextualChatModel implements Serializable {
    @Expose
    @SerializedName("colName")
    private String colName;
    @Expose
    @SerializedName("colValue")
    private String colValue;

    /**
     * Leaves both fields null; Gson can build the object through this constructor before filling
     * the fields.
     */
    public ContextualChatModel() {

    }

    public String getColName() {
        return colName;
    }

    public String getColValue() {
        return colValue;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public void setColValue(String colValue) {
        this.colValue = colValue;
    }

    public ContextualChatModel(String colName, String colValue) {
        this.colName = colName;
        this.colValue = colValue;
    }
}

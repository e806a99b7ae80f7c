/*
 * Serializable holder for one column of a select item: a key, a display name, a row and column
 * position, and a data type string.
 */
package com.alrero.app.ui.z_components.parse_models;

import java.io.Serializable;

public class SelectItemColumnModel implements Serializable {

    private String key;
    private String name;

    private int row;

    private int col;

    private String dataType;

    /**
     * Fields stay null and 0 until the setters are called.
     */
    public SelectItemColumnModel() {

    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public String getDataType() {
        return dataType;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Sets all five fields at once and checks none of them.
     */
    public SelectItemColumnModel(String key, String name, int row, int col, String dataType) {
        this.key = key;
        this.name = name;
        this.row = row;
        this.col = col;
        this.dataType = dataType;
    }
}

/*
 * Gson model for one table cell: its row and column index, a header and an info string, mapped
 * from JSON keys with the same names.
 */
package com.alrero.app.ui.z_components.parse_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableCell {
  @SerializedName("columnIndex") @Expose private int columnIndex;
  @SerializedName("header") @Expose private String header;
  @SerializedName("info") @Expose private String info;
  @SerializedName("rowIndex") @Expose private int rowIndex;

  public int getColumnIndex() {
    return columnIndex;
  }

  public String getHeader() {
    return header;
  }

  public String getInfo() {
    return info;
  }

  public int getRowIndex() {
    return rowIndex;
  }

  public void setColumnIndex(int columnIndex) {
    this.columnIndex = columnIndex;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public void setRowIndex(int rowIndex) {
    this.rowIndex = rowIndex;
  }
}

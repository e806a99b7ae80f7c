/*
 * Gson model for one table column header, pairing a column index with its header text. A missing
 * JSON key leaves 0 or null.
 */
package com.alrero.app.ui.z_components.parse_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableColumnHeader {
  @SerializedName("columnIndex") @Expose private int columnIndex;
  @SerializedName("header") @Expose private String header;

  public int getColumnIndex() {
    return columnIndex;
  }

  public String getHeader() {
    return header;
  }

  public void setColumnIndex(int columnIndex) {
    this.columnIndex = columnIndex;
  }

  public void setHeader(String header) {
    this.header = header;
  }
}

/*
 * Builds four corner watermark texts from a JSON object, given either as a string or as a parsed
 * JSONObject. The constructor looks up the topLeft, topRight, bottomLeft and bottomRight keys and
 * hands each array it finds to createWatermarkTextModel. Left corners get alignment 0 and right
 * corners 1. That method walks an array of lines, each an array of item objects, and decodes every
 * item with Gson into WaterMarkItem. It then concatenates each item's label, delimiter and value,
 * where the value may first be evaluated as a directive and formatted as a date or coordinates.
 * Corners whose key is missing stay null, and parse errors go to ErrorReporter instead of being
 * thrown.
 */
package com.alrero.app.ui.z_components.parse_models;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.util.ErrorReporter;
import app.component.model.ExpressionEvaluator;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging.TimberLogger;

public class WatermarkModel {

  private static final String TAG = WatermarkModel.class.getSimpleName();
  private WatermarkTextModel topLeft;
  private WatermarkTextModel topRight;
  private WatermarkTextModel bottomLeft;
  private WatermarkTextModel bottomRight;

  /**
   * JSON key names for the four corners, exposed through the getters below so callers can use the
   * same names.
   */
  private final String KEY_TOP_LEFT = "topLeft",
      KEY_TOP_RIGHT = "topRight",
      KEY_BOTTOM_LEFT = "bottomLeft",
      KEY_BOTTOM_RIGHT = "bottomRight";

  public String getKEY_BOTTOM_LEFT() {
    return KEY_BOTTOM_LEFT;
  }

  public String getKEY_BOTTOM_RIGHT() {
    return KEY_BOTTOM_RIGHT;
  }

  public String getKEY_TOP_LEFT() {
    return KEY_TOP_LEFT;
  }

  public String getKEY_TOP_RIGHT() {
    return KEY_TOP_RIGHT;
  }

  /**
   * Any type other than String or JSONObject, or null, is reported and leaves every corner null. A
   * JSONException from a malformed string, or from a corner whose value is not an array, is
   * reported, and corners parsed before it stay set.
   */
  public WatermarkModel(Object json) {
    if (json != null) {
      try {
        JSONObject watermarkJsonObject = null;
        if (json instanceof String) {
          // we have a string
          watermarkJsonObject = new JSONObject((String) json);
        } else if (json instanceof JSONObject) {
          watermarkJsonObject = (JSONObject) json;
        } else {
          new ErrorReporter(TAG, "generic", "Error",
              "Can't read watermarkObject as it is not an instanceof String or JSONObject")
              .handle();
        }

        if (watermarkJsonObject != null) {
          if (watermarkJsonObject.has(KEY_TOP_LEFT)) {
            this.topLeft = createWatermarkTextModel(watermarkJsonObject.getJSONArray(KEY_TOP_LEFT),
                0);
          } else {
            TimberLogger.warn("watermarkJsonObject.has(KEY_TOP_LEFT) returns false");
          }

          if (watermarkJsonObject.has(KEY_TOP_RIGHT)) {
            this.topRight = createWatermarkTextModel(
                watermarkJsonObject.getJSONArray(KEY_TOP_RIGHT), 1);
          } else {
            TimberLogger.warn("watermarkJsonObject.has(KEY_TOP_RIGHT) returns false");
          }

          if (watermarkJsonObject.has(KEY_BOTTOM_LEFT)) {
            this.bottomLeft = createWatermarkTextModel(
                watermarkJsonObject.getJSONArray(KEY_BOTTOM_LEFT), 0);
          } else {
            TimberLogger.warn("watermarkJsonObject.has(KEY_BOTTOM_LEFT) returns false");
          }

          if (watermarkJsonObject.has(KEY_BOTTOM_RIGHT)) {
            this.bottomRight = createWatermarkTextModel(
                watermarkJsonObject.getJSONArray(KEY_BOTTOM_RIGHT), 1);
          } else {
            TimberLogger.warn("watermarkJsonObject.has(KEY_BOTTOM_RIGHT) returns false");
          }

        } else {
          TimberLogger.warn("watermarkJsonObject is null");
        }
      } catch (JSONException e) {
        new ErrorReporter(TAG, "APP_EXCEPTION", "error while parsing watermark json", e).handle();
      }
    } else {
      new ErrorReporter(TAG, "generic", "Error", "Watermark json is null").handle();
    }
  }

  /**
   * Each element of textJson is one output line and must itself be a JSONArray of item objects.
   * Lines are joined with newlines. Keys missing from an item leave its strings null and maxlen 0,
   * and null parts are skipped.
   */
  private WatermarkTextModel createWatermarkTextModel(JSONArray textJson, int alignment) {
    String text = "";
    Gson gson = new Gson();

    for (int i = 0; i < textJson.length(); i++) {
      try {
        JSONArray line = (JSONArray) textJson.get(i);
        for (int j = 0; j < line.length(); j++) {
          line.get(j);

          // The item is turned back into JSON text and decoded by Gson, which matches the keys
          // label, value, delimeter, type, format and maxlen to the fields of the same names.
          WaterMarkItem item = gson.fromJson(line.get(j).toString(), WaterMarkItem.class);

          if (item.getLabel() != null) {
            text = text.concat(item.getLabel());
          }

          if (item.getDelimeter() != null) {
            text = text.concat(item.getDelimeter());
          }

          if (item.getValue() != null) {
            String value = item.getValue();

            // A directive value is replaced by its evaluation. A result that is not a String,
            // including null, becomes empty, which also skips formatting below.
            if (ExpressionEvaluator.isDirective(value)) {
              final Object evaluateDirective = ExpressionEvaluator.evaluateDirective(value);
              if (evaluateDirective instanceof String) {
                value = (String) evaluateDirective;
              } else {
                value = "";
              }
            }

            // Formatting needs a format, a non-empty value and a type. With no type, or a type
            // other than dateTime or geolocation, formattedValue stays empty and the raw value is
            // kept.
            if (item.getFormat() != null && !TextUtils.isEmpty(value)) {

              try {
                if (item.getType() != null) {
                  // an empty result keeps the unformatted value
                  String formattedValue = "";
                  switch (item.getType()) {
                    case "dateTime":
                        // The raw value is read as a UTC timestamp in yyyy-MM-dd HH:mm:ss form and
                        // rewritten with the item's format in the device locale. An unparsable
                        // value yields null, and the raw text is kept.
                        Date date =
                                DateTimeUtils.parseDate(value, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
                        if (date != null) {
                          if (item.getFormat() != null) {
                            formattedValue =
                                    DateTimeUtils.formatDateLocale(date, item.getFormat(), DateTimeUtils.getDeviceLocale());
                          } else {
                            formattedValue =
                                    DateTimeUtils.formatDateLocale(date, "yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDeviceLocale());
                          }
                        } else {
                          formattedValue = "";
                        }
                        break;
                    case "geolocation":
                      // Expects lat,lng. For value 12.5,77.25 and format %.2f, %.2f the result is
                      // 12.50, 77.25, followed by the distance text in parentheses. A value
                      // without a comma or with non-numeric parts throws; the catch below reports
                      // it and keeps the raw value. String.format uses the default locale for the
                      // decimal separator.
                      String[] array = value.split(",");
                      Double lat = Double.parseDouble(array[0]);
                      Double lng = Double.parseDouble(array[1]);
                      formattedValue = String.format(item.getFormat(), lat, lng);
                      formattedValue += " (" + CommonUtils.getFormattedDistance() + ")";
                      break;
                  }
                  if (!TextUtils.isEmpty(formattedValue)) {
                    value = formattedValue;
                  }
                }
              } catch (Exception e) {
                new ErrorReporter(TAG, "APP_EXCEPTION",
                    "Error occurred while formatting value for the custom type.", e).handle();
              }
            }
            else{
              TimberLogger.debug("item.getFormat() != null && !TextUtils.isEmpty(value) returns");
            }
            text = text.concat(value);
          }

          // maxlen trims the whole text built so far, including earlier items and lines, not just
          // this item. For example, text Date: 12:30 (11 chars) with maxlen 8 becomes Date: 12
          // plus three dots. A maxlen of 0 or less disables the cut.
          if (item.getMaxlen() > 0 && text.length() > item.getMaxlen()) {
            text = text.substring(0, item.getMaxlen());
            text = text.concat("...");
          }
        }
        // The newline is added only when the whole line parsed. A JSONException mid-line keeps
        // that line's partial text with no newline.
        text = text.concat("\n");
      } catch (JSONException e) {
        new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while processing watermark line.",
            e).handle();
      }
    }
    // Drops the last character, which is the final line's newline when that line completed: lines
    // A and B build A, newline, B, newline and return A, newline, B.
    if (!text.isEmpty()) {
      text = text.substring(0, text.length() - 1);
    }
    return new WatermarkTextModel(text, alignment);
  }

  public WatermarkTextModel getBottomLeft() {
    return bottomLeft;
  }

  public WatermarkTextModel getBottomRight() {
    return bottomRight;
  }

  public WatermarkTextModel getTopLeft() {
    return topLeft;
  }

  public WatermarkTextModel getTopRight() {
    return topRight;
  }

  public void setBottomLeft(WatermarkTextModel bottomLeft) {
    this.bottomLeft = bottomLeft;
  }

  public void setBottomRight(WatermarkTextModel bottomRight) {
    this.bottomRight = bottomRight;
  }

  public void setTopLeft(WatermarkTextModel topLeft) {
    this.topLeft = topLeft;
  }

  public void setTopRight(WatermarkTextModel topRight) {
    this.topRight = topRight;
  }

  public WatermarkModel() {

  }

  public WatermarkModel(WatermarkTextModel topLeft, WatermarkTextModel topRight,
      WatermarkTextModel bottomLeft, WatermarkTextModel bottomRight) {
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.bottomLeft = bottomLeft;
    this.bottomRight = bottomRight;
  }

  /**
   * Text of one corner, possibly several lines, with its alignment: 0 for left and 1 for right as
   * set by the parsing constructor.
   */
  public class WatermarkTextModel {
    private String text;
    private int Alignment;

    public WatermarkTextModel(String text, int alignment) {
      this.text = text;
      this.Alignment = alignment;
    }

    public int getAlignment() {
      return Alignment;
    }

    public String getText() {
      return text;
    }

    public void setAlignment(int alignment) {
      Alignment = alignment;
    }

    public void setText(String text) {
      this.text = text;
    }

    public WatermarkTextModel() {

    }
  }

  /**
   * One watermark fragment decoded from JSON. Label, delimiter and value are appended in that
   * order, type and format control how the value is rewritten, and maxlen caps the accumulated
   * text.
   */
  public class WaterMarkItem {
    private String label;
    private String value;
    private String delimeter;
    private String type;
    private String format;
    private int maxlen;

    public WaterMarkItem(String label, String value, String delimeter, String type, String format,
        int maxlen) {
      this.label = label;
      this.value = value;
      this.delimeter = delimeter;
      this.type = type;
      this.format = format;
      this.maxlen = maxlen;
    }

    public String getDelimeter() {
      return delimeter;
    }

    public String getFormat() {
      return format;
    }

    public String getLabel() {
      return label;
    }

    public int getMaxlen() {
      return maxlen;
    }

    public String getType() {
      return type;
    }

    public String getValue() {
      return value;
    }

    public void setDelimeter(String delimeter) {
      this.delimeter = delimeter;
    }

    public void setFormat(String format) {
      this.format = format;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public void setMaxlen(int maxlen) {
      this.maxlen = maxlen;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setValue(String value) {
      this.value = value;
    }

    public WaterMarkItem() {

    }
  }
}

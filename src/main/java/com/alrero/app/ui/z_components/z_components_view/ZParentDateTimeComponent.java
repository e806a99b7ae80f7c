/*
 * Shows a tappable field that lets the user pick a date, a time, or a date followed by a time,
 * chosen by the subtype string saved in preRender. It converts between the stored string values
 * and local display text. onRender inflates the layout and seeds the cached year, month, day, hour
 * and minute with the current local time. It then attaches the click handler for the type and
 * applies the static props, whose "value" key parses a stored string into the text and cached
 * fields. A tap opens a DatePickerDialog or RangeTimePickerDialog preset from the cache and
 * limited by the "max"/"min" props. onDateSet and onTimeSet update the cache, write the formatted
 * value to the data context and refresh the text; for dateTimeType, onDateSet opens the time
 * dialog and onTimeSet combines the saved date with the chosen time.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alrero.app.R;

import app.analytics.NavigationKt;
import app.util.ErrorReporter;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class ZParentDateTimeComponent extends ZComponent
    implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

  /**
   * Static, yet assigned in preRender from the class name, so every instance writes the same value
   * to it.
   */
  private static String TAG;
  private TextView dateTv;
  private ImageView imageView;
  private RangeTimePickerDialog timeDialog;
  private LinearLayout ll_content;
  public View view;
  private String type;
  private DatePickerDialog datePickerDialog;
  /**
   * year, month, dayOfMonth, hr and min are the current selection shared by the dialogs and
   * callbacks. month is zero-based, as in Calendar.
   */
  private int year;
  private int month;
  private int dayOfMonth;
  public int hr;
  public int min;

  public ZParentDateTimeComponent(Activity context, String key,
      ComponentDelegate listener, String subType, String columnName, boolean isSubComponent,
      int index) {
    super(context, key, listener, columnName, subType, isSubComponent,
        index);
  }

  @Override
  public void preRender(Activity context, String key, ComponentDelegate listener,
      String columnName) {
    super.preRender(context, key, listener, columnName);
    // Every switch in this class keys off type. A type matching no case gets no click handler in
    // onRender, and a "value" prop then leaves date as "", which clears the text.
    this.type = (String) subType;
    TAG = ZParentDateTimeComponent.class.getSimpleName();
  }

  @Override
  public void setProps(Map<String, Object> map) {

    for (String attr : map.keySet()) {
      switch (attr) {

        case "title":
          setTitle((String) map.get("title"));
          break;

        case "placeHolder":
          Object label = map.get("placeHolder");
          if (label instanceof String) {
            dateTv.setHint((String) label);
          }
          break;

        case "value":

          // During a listener refresh, "value" is applied only when refreshCompValues returns
          // true; continue moves on to the next key.
          if (mListener.isRefreshing()) {
            if (!mListener.refreshCompValues()) {
              continue;
            }
          }

          String dateValue = (String) map.get("value");
          String date = "";
          Date calDate = null;
          try {
            // Any exception from padding, parsing or formatting is reported. date keeps whatever
            // it held, "" if it was never assigned, and that is what the field then shows.
            String actualMillis = DateTimeUtils.padMillis(dateValue);
            switch (type) {
              case "inputDate":
                // inputDate, dateTimeType and inputTime all read a full timestamp parsed with UTC,
                // and differ only in the display pattern.
                calDate = DateTimeUtils
                    .parseDate(actualMillis, "yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getTimeZone("UTC"));
                date = DateTimeUtils.formatLocalDate(calDate, "dd MMM, yyyy");
                break;

              case "absoluteDate":
                calDate = DateTimeUtils
                    .parseDate(actualMillis, "yyyy-MM-dd", TimeZone.getTimeZone("UTC"));
                // A plain date is parsed as midnight UTC, which can fall on another day in local
                // time. Subtracting the local offset keeps the local wall clock at the same date.
                // With +05:30, 2024-03-05 00:00 UTC becomes 2024-03-04 18:30 UTC, which is
                // 2024-03-05 00:00 local. The offset used is the zone's offset at the parsed
                // date.
                if (calDate != null) {
                  calDate.setTime(calDate.getTime() - Calendar.getInstance().getTimeZone()
                      .getOffset(calDate.getTime()));
                }
                date = DateTimeUtils.formatLocalDate(calDate, "dd MMM, yyyy");
                break;

              case "dateTimeType":
                calDate = DateTimeUtils
                    .parseDate(actualMillis, "yyyy-MM-dd HH:mm:ss.SSS",
                        TimeZone.getTimeZone("UTC"));
                date = DateTimeUtils.formatLocalDate(calDate, "dd MMM, yyyy hh:mm a");
                break;

              case "absoluteTime":
                calDate = DateTimeUtils
                    .parseDate(actualMillis, "HH:mm:ss", TimeZone.getTimeZone("UTC"));
                if (calDate != null) {
                  calDate.setTime(calDate.getTime() - Calendar.getInstance().getTimeZone()
                      .getOffset(15L));
                }
                date = DateTimeUtils.formatLocalDate(calDate, "hh:mm a");
                break;

              case "inputTime":
                calDate = DateTimeUtils
                    .parseDate(actualMillis, "yyyy-MM-dd HH:mm:ss.SSS",
                        TimeZone.getTimeZone("UTC"));
                date = DateTimeUtils.formatDateLocale(calDate, "hh:mm a", DateTimeUtils.getDeviceLocale());
                break;
            }

            // Calendar.getInstance uses the device zone, so the cache holds local wall-clock
            // fields. For example, an instant of 20:00 UTC on 5 March read at +05:30 gives
            // dayOfMonth 6, hr 1 and min 30. If calDate is null, the cache keeps its earlier
            // values.
            if (calDate != null) {
              Calendar calendar = Calendar.getInstance();
              calendar.setTime(calDate);
              this.year = calendar.get(Calendar.YEAR);
              this.month = calendar.get(Calendar.MONTH);
              this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
              this.hr = calendar.get(Calendar.HOUR_OF_DAY);
              this.min = calendar.get(Calendar.MINUTE);
            }
          } catch (Exception e) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Error while formatting value into local string date-time format", e).handle();
          }
          // Runs even after a caught exception, so a failed parse replaces the old text.
          dateTv.setText(date);

          break;

        case "enabled":
          // Only an explicit false disables the row; a null result from toBoolean, such as for a
          // missing value, counts as enabled.
          if (ConversionUtils.toBoolean(map.get("enabled")) == null || ConversionUtils.toBoolean(map.get("enabled"))) {
            ll_content.setEnabled(true);
            enableComponent(true);
          } else {
            ll_content.setEnabled(false);
            enableComponent(false);
          }
          break;

        case "hidden":
          handleHidden(map.get("hidden"));
          break;
      }
    }
  }

  @Override
  public void onRender() {
    super.onRender();
    // Inflated with no parent; addNewComponentBodyWithShadow attaches it at the end of onRender.
    view = mContext.getLayoutInflater().inflate(R.layout.component_time, null);
    dateTv = view.findViewById(R.id.editText);
    imageView = view.findViewById(R.id.icon);
    ll_content = view.findViewById(R.id.ll_content);

    // Seeding with "now" makes the dialogs open at the current date and time when no value is set.
    // A "value" prop in setProps below overwrites these.
    year = Calendar.getInstance().get(Calendar.YEAR);
    month = Calendar.getInstance().get(Calendar.MONTH);
    dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    hr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    min = Calendar.getInstance().get(Calendar.MINUTE);

    // Views must be looked up before this switch and before setProps, since both write to
    // imageView, dateTv and ll_content.
    switch (type) {
      case "dateTimeType":
        getDateTimeView();
        break;
      case "absoluteTime":
      case "inputTime":
        getTimeView();
        break;
      case "absoluteDate":
      case "inputDate":
        getDateView();
        break;
    }

    setProps(staticProps);
    refreshComponent();
    addNewComponentBodyWithShadow(view);
  }

  @Override
  public void onDestroy() {
    // Drops the view and dialog references before the base class tears down.
    view = null;
    timeDialog = null;
    dateTv = null;
    imageView = null;
    datePickerDialog = null;
    ll_content = null;
    type = null;
    super.onDestroy();
  }

  @Override
  public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
    // Saved before the switch because the dateTimeType branch reads hr and min together with the
    // date saved by onDateSet.
    this.hr = hourOfDay;
    this.min = minute;

    switch (type) {
      case "inputTime":
        try {
          Calendar calendar = Calendar.getInstance();
          // Only hour and minute are replaced, so the date, seconds and milliseconds stay those of
          // the moment the time was picked.
          calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
          calendar.set(Calendar.MINUTE, minute);

          NavigationKt.openComponent(mContext, type.toLowerCase());
          putValueToDataContext(DateTimeUtils.formatUtcDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"), true);
          dateTv.setText(
              DateTimeUtils.formatDateLocale(calendar.getTime(), "hh:mm a", DateTimeUtils.getDeviceLocale()));
        } catch (NullPointerException e){
          new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while setting time.", e).handle();
        }
        break;

      case "dateTimeType":
        try {
          Calendar calendar = Calendar.getInstance();
          // Seconds stay from the current time. With year 2024, month 2, dayOfMonth 5, hr 9 and
          // min 0, this is 5 March 2024 09:00 local, because month is zero-based.
          calendar.set(year, month, dayOfMonth, hr, min);

          NavigationKt.openComponent(mContext, type.toLowerCase());
          putValueToDataContext(DateTimeUtils.formatUtcDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"),true);
          dateTv.setText(DateTimeUtils.formatLocalDate(calendar.getTime(), "dd MMM, yyyy hh:mm a"));
        } catch (NullPointerException e){
          new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while setting time.", e).handle();
        }
        break;

      case "absoluteTime":
        try {
          Calendar calendar = Calendar.getInstance();
          calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
          calendar.set(Calendar.MINUTE, minute);
          // Seconds are zeroed, and the value goes through formatDate as bare "HH:mm:ss" rather
          // than through formatUtcDate like the other time types.
          calendar.set(Calendar.SECOND, 0);

          NavigationKt.openComponent(mContext, type.toLowerCase());
          putValueToDataContext(DateTimeUtils.formatDate(calendar.getTime(), "HH:mm:ss"),true);
          dateTv.setText(
              DateTimeUtils.formatDateLocale(calendar.getTime(), "hh:mm a", DateTimeUtils.getDeviceLocale()));
        } catch (NullPointerException e){
          new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while setting time.", e).handle();
        }
    }
  }

  public void getTimeView() {
    imageView.setImageResource(R.drawable.ic_tim_clock);
    ll_content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Runs on every tap, even one that isClickAllowed then rejects.
        mListener.handleInputComponentCursor();
        if (CommonUtils.isClickAllowed()) {
          indicateError(false, "");
          timeDialog = new RangeTimePickerDialog(mContext, R.style.DefaultDateTimeTheme,
                  ZParentDateTimeComponent.this, hr, min, false);
          // Must follow the dialog's creation, because applyLimitsOnDatePicker works on the
          // timeDialog and datePickerDialog fields.
          applyLimitsOnDatePicker();
          timeDialog.show();
        }
      }
    });
  }

  public void getDateTimeView() {
    imageView.setImageResource(R.drawable.ic_tim_calendar_time);
    ll_content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mListener.handleInputComponentCursor();
        if (CommonUtils.isClickAllowed()) {
          indicateError(false, "");
          // Only the date dialog opens here; onDateSet opens the time dialog after a date is
          // chosen.
          datePickerDialog =
              new DatePickerDialog(mContext, R.style.DefaultDateTimeTheme, ZParentDateTimeComponent.this, year, month,
                  dayOfMonth);
          applyLimitsOnDatePicker();
          datePickerDialog.show();
        }
      }
    });
  }

  public void getDateView() {
    imageView.setImageResource(R.drawable.ic_tim_calendar);
    ll_content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mListener.handleInputComponentCursor();
        if (CommonUtils.isClickAllowed()) {
          indicateError(false, "");
          datePickerDialog =
              new DatePickerDialog(mContext, R.style.DefaultDateTimeTheme, ZParentDateTimeComponent.this, year, month,
                  dayOfMonth);
          applyLimitsOnDatePicker();
          datePickerDialog.show();
        }
      }
    });
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    this.year = year;
    this.month = month;
    this.dayOfMonth = dayOfMonth;

    switch (type) {
      case "dateTimeType":
        // Nothing is stored yet for dateTimeType. If the time dialog is cancelled, the cached date
        // changes but the stored value and the text stay as they were.
        timeDialog = new RangeTimePickerDialog(mContext, R.style.DefaultDateTimeTheme, this, hr, min, false);
        timeDialog.show();
        break;

      case "inputDate":
        Calendar calendarDate = Calendar.getInstance();
        // set(year, month, day) keeps the current time of day. inputDate stores the full timestamp
        // through formatUtcDate, while absoluteDate below stores only "yyyy-MM-dd" through
        // formatDate.
        calendarDate.set(year, month, dayOfMonth);
        NavigationKt.openComponent(mContext, type.toLowerCase());
        putValueToDataContext(DateTimeUtils.formatUtcDate(calendarDate.getTime(), "yyyy-MM-dd HH:mm:ss"), true);
        dateTv.setText(DateTimeUtils.formatLocalDate(calendarDate.getTime(), "dd MMM, yyyy"));

        break;

      case "absoluteDate":
        Calendar calendarDate1 = Calendar.getInstance();
        calendarDate1.set(year, month, dayOfMonth);
        NavigationKt.openComponent(mContext, type.toLowerCase());
        putValueToDataContext(DateTimeUtils.formatDate(calendarDate1.getTime(), "yyyy-MM-dd"),true);
        dateTv.setText(DateTimeUtils.formatLocalDate(calendarDate1.getTime(), "dd MMM, yyyy"));
        break;
    }
  }

  private void applyLimitsOnDatePicker() {
    Date maxDate = null;
    Date minDate = null;

    // The instanceof check alone already excludes null.
    if (staticProps.get("max") != null && staticProps.get("max") instanceof String) {
      String maxDateString = (String) staticProps.get("max");

      // A value starting with a digit is taken as a plain date
      if (type.equals("absoluteDate") && !Pattern.compile("[^0-9]", Pattern.CASE_INSENSITIVE)
          .matcher(maxDateString.substring(0, 1)).find()) {
        // An absoluteDate max is read in the device zone; an absoluteDate max that starts with a
        // non-digit goes to the final else branch instead.
        maxDate = DateTimeUtils.parseDate(maxDateString,
            "yyyy-MM-dd", TimeZone.getDefault());

      } else if (type.equals("absoluteTime")) {
        // Max value in Time Picker
        String[] startSplit = maxDateString.split(":");

        // Expects "hour:minute"; for example, "18:30" gives setMax(18, 30). A string without a
        // colon fails on startSplit[1], and the error is reported without setting a limit.
        try {
          timeDialog.setMax(ConversionUtils.toInt(startSplit[0]), ConversionUtils.toInt(startSplit[1]));
        } catch (Exception e) {
          new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while parsing time.", e).handle();
        }
      } else {
        // Used by every type other than absoluteTime, so a time-only subtype parses into maxDate
        // here as well.
        maxDate = DateTimeUtils.parseDate(maxDateString,
            "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
      }
    }

    if (staticProps.get("min") != null && staticProps.get("min") instanceof String) {
      String minDateString = (String) staticProps.get("min");
      if (type.equals("absoluteDate") && !Pattern.compile("[^0-9]", Pattern.CASE_INSENSITIVE)
          .matcher(minDateString.substring(0, 1)).find()) {
        minDate = DateTimeUtils.parseDate(minDateString,
            "yyyy-MM-dd", TimeZone.getDefault());

      } else if (type.equals("absoluteTime")) {
        String[] startSplit = minDateString.split(":");
        // Min value in Time Picker
        try {
          // Same "hour:minute" format as max; for example, "08:15" gives setMin(8, 15).
          timeDialog.setMin(ConversionUtils.toInt(startSplit[0]), ConversionUtils.toInt(startSplit[1]));
        } catch (Exception e) {
          new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while parsing time.", e).handle();
        }
      } else {
        minDate = DateTimeUtils.parseDate(minDateString,
            "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
      }
    }

    // Safety checks
    //Date comparison
    if (minDate != null && maxDate != null && (minDate.getTime() > maxDate.getTime())) {
      // An inverted range applies none of the date limits and skips setAppropriateMinMaxTime. Any
      // setMin or setMax already passed to timeDialog above still stands.
      return;
    }

    // datePickerDialog is null until a date view has been tapped, so time views take no date
    // limits.
    if (maxDate != null && this.datePickerDialog != null) {
      this.datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
    }
    if (minDate != null && this.datePickerDialog != null) {
      this.datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
    }

    // Time validations
    if (this.timeDialog != null) {
      // Runs after setMin and setMax so both bounds are in place; it is skipped when the early
      // return fires.
      this.timeDialog.setAppropriateMinMaxTime();
    }
  }
}

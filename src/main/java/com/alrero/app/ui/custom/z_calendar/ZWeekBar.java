/*
 * Header row of upper-case weekday labels from the device locale's short names. onWeekStartChange
 * rotates the labels to the chosen first day, and onDateSelected moves the selected state from the
 * last highlighted label to the one for the new date.
 */
package com.alrero.app.ui.custom.z_calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.alrero.app.R;

import app.util2.DateTimeUtils;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class ZWeekBar extends WeekBar {

  public String[] weekNames;
  public int selectedIndex;

  public ZWeekBar(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.week_bar, this, true);
    setBackgroundColor(Color.WHITE);

    DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(DateTimeUtils.getDeviceLocale());
    final String[] shortWeekdays = dateFormatSymbols.getShortWeekdays();

    // getShortWeekdays has an unused entry at index 0 followed by Sunday through Saturday, so this
    // leaves seven names starting at Sunday.
    this.weekNames = Arrays.copyOfRange(shortWeekdays, 1, shortWeekdays.length);
  }

  /**
   * weekStart 1 keeps Sunday first. 2 makes position 0 Monday, and position 6 wraps to Sunday. Any
   * other value puts Saturday first.
   */
  private String getWeekLabel(int position, int weekStart) {
    String weekLabel;
    if (weekStart == 1) {
      weekLabel = weekNames[position];
    } else if (weekStart == 2) {
      int index = position == 6 ? 0 : position + 1;
      weekLabel = weekNames[index];
    } else {
      int index = position == 0 ? 6 : position - 1;
      weekLabel = weekNames[index];
    }
    return weekLabel.toUpperCase();
  }

  @Override public void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    // selectedIndex starts at 0, so the first call clears child 0.
    getChildAt(selectedIndex).setSelected(false);

    int index = getViewIndexByCalendar(calendar, weekStart);
    getChildAt(index).setSelected(true);

    selectedIndex = index;
  }

  @Override public void onWeekStartChange(int weekStart) {
    for (int i = 0; i < getChildCount(); i++) {
      final TextView child = (TextView) getChildAt(i);
      child.setText(getWeekLabel(i, weekStart));
    }
  }
}

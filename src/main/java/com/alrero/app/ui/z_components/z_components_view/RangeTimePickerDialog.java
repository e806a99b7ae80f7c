package com.alrero.app.ui.z_components.z_components_view;

import android.content.Context;
import android.widget.TimePicker;

/**
 * Time picker that keeps the chosen time between an optional minimum and maximum: a time outside
 * the range is moved back to the nearest bound while the user turns the picker.
 */
public class RangeTimePickerDialog extends android.app.TimePickerDialog {

    private int minHour = -1, minMinute = -1, maxHour = 25, maxMinute = 25;
    private int currentHour, currentMinute;

    public RangeTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay,
                                 int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
        currentHour = hourOfDay;
        currentMinute = minute;
    }

    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    public void setMax(int hour, int minute) {
        maxHour = hour;
        maxMinute = minute;
    }

    /** Drops a range whose minimum lies after its maximum, then moves the shown time into the range. */
    public void setAppropriateMinMaxTime() {
        if (minHour >= 0 && maxHour <= 24 && minHour * 60 + minMinute > maxHour * 60 + maxMinute) {
            minHour = minMinute = -1;
            maxHour = maxMinute = 25;
        }
        int[] t = clamp(currentHour, currentMinute);
        updateTime(t[0], t[1]);
    }

    private int[] clamp(int hour, int minute) {
        int value = hour * 60 + minute;
        if (minHour >= 0 && value < minHour * 60 + minMinute) return new int[]{minHour, minMinute};
        if (maxHour <= 24 && value > maxHour * 60 + maxMinute) return new int[]{maxHour, maxMinute};
        return new int[]{hour, minute};
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        int[] t = clamp(hourOfDay, minute);
        currentHour = t[0];
        currentMinute = t[1];
        if (t[0] != hourOfDay || t[1] != minute) {
            updateTime(t[0], t[1]);
        }
    }
}

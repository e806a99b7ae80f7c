// Stand-in for com.haibin.calendarview.CalendarView (CalendarView 3.7, not served): the calendar's container view.
// It shows one month as rows of day cells; a tap selects a day, scrollToNext/scrollToPre change the month,
// and days given to setSchemeDate are marked.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final java.util.Calendar shown = java.util.Calendar.getInstance();
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(java.util.Calendar.DAY_OF_MONTH, 1);
        selected = day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void scrollToNext() {
        moveMonth(1);
    }

    public void scrollToPre() {
        moveMonth(-1);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates != null ? schemeDates : new HashMap<>();
        render();
    }

    private void moveMonth(int by) {
        shown.add(java.util.Calendar.MONTH, by);
        render();
        if (monthListener != null) {
            monthListener.onMonthChange(shown.get(java.util.Calendar.YEAR), shown.get(java.util.Calendar.MONTH) + 1);
        }
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        calendar.setCurrentMonth(true);
        calendar.setCurrentDay(year == today.get(java.util.Calendar.YEAR) && month == today.get(java.util.Calendar.MONTH) + 1
                && dayOfMonth == today.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    private void render() {
        removeAllViews();
        int year = shown.get(java.util.Calendar.YEAR);
        int month = shown.get(java.util.Calendar.MONTH) + 1;
        int lead = shown.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = shown.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < lead + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (cell < lead) {
                continue;
            }
            final Calendar calendar = day(year, month, cell - lead + 1);
            text.setText(String.valueOf(calendar.getDay()));
            String key = String.format(java.util.Locale.US, "%04d%02d%02d", year, month, calendar.getDay());
            boolean isSelected = selected != null && selected.getYear() == year && selected.getMonth() == month
                    && selected.getDay() == calendar.getDay();
            text.setTypeface(null, schemes.containsKey(key) || isSelected ? Typeface.BOLD : Typeface.NORMAL);
            text.setOnClickListener(v -> {
                selected = calendar;
                render();
                if (selectListener != null) {
                    selectListener.onCalendarSelect(calendar, true);
                }
            });
        }
    }
}

// Stand-in for com.haibin.calendarview.WeekView (CalendarView 3.7, not served): one row of days that calls the
// app's drawing hooks for each day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureItems(getWidth());
        for (int i = 0; i < mItems.size() && i < 7; i++) {
            int x = i * mItemWidth;
            Calendar c = mItems.get(i);
            boolean scheme = hasScheme(c), selected = isSelected(c);
            boolean keepScheme = !selected || !onDrawSelected(canvas, c, x, scheme);
            if (scheme && keepScheme) onDrawScheme(canvas, c, x);
            onDrawText(canvas, c, x, scheme, selected);
        }
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}

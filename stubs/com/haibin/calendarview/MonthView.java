// Stand-in for com.haibin.calendarview.MonthView (CalendarView 3.7, not served): a grid of weeks that calls the
// app's drawing hooks for each day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = Math.max(1, (mItems.size() + 6) / 7);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureItems(getWidth());
        for (int i = 0; i < mItems.size(); i++) {
            int x = (i % 7) * mItemWidth, y = (i / 7) * mItemHeight;
            onLoopStart(x, y);
            Calendar c = mItems.get(i);
            boolean scheme = hasScheme(c), selected = isSelected(c);
            // a selected day's onDrawSelected returning false leaves the scheme to be drawn as well
            boolean keepScheme = !selected || !onDrawSelected(canvas, c, x, y, scheme);
            if (scheme && keepScheme) onDrawScheme(canvas, c, x, y);
            onDrawText(canvas, c, x, y, scheme, selected);
        }
    }

    protected void onLoopStart(int x, int y) {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}

/*
 * Draws each day cell of a month grid for the com.haibin.calendarview library: the day number, a
 * small dot in the day's scheme color, and an outlined circle around the selected day.
 * onPreviewHook sets the selection radius from the current cell size, and onDrawSelected uses it.
 * Each shape is centered horizontally at x plus half the cell width.
 */
package com.alrero.app.ui.custom.z_calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class ZMonthView extends MonthView {

    public int selectRadius;
    public Paint schemePaint = new Paint();
    public int schemeRadius;

    public ZMonthView(Context context) {
        super(context);
        //兼容硬件加速无效的代码
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(0xFF333333);
        schemePaint.setAlpha(127);


        dpToPx(getContext(), 4);
        schemeRadius = dpToPx(getContext(), 2);
        dpToPx(getContext(), 8);
    }

    /**
     * Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5, truncated to 6.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    @Override
    public void onPreviewHook() {
        // Integer division comes first, so a 100 by 83 cell gives 83 / 5 = 16, times 2 = 32 px.
        // STROKE makes the selection an outline rather than a filled disc.
        selectRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSelectedPaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    public void onLoopStart(int w, int h) {

    }


    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        schemePaint.setColor(calendar.getSchemeColor());
        int cx = x + mItemWidth / 2;
        // The dot sits three quarters of the way down the cell, for example y + 60 in an 80 px
        // cell, with the fixed 2 dp radius.
        int cy = y + mItemHeight * 3 / 4;
        canvas.drawCircle(cx, cy, schemeRadius, schemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, selectRadius, mSelectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        // Selected days use the selection paint. Otherwise today uses the current-day paint, and
        // other days use the scheme or current-month paint inside the shown month and the
        // other-month paint outside it.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ?
                            mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ?
                            mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

}

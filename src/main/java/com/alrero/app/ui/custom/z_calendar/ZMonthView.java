package com.alrero.app.ui.custom.z_calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * Month grid that draws a small dot for each scheme day and a stroked circle around the selected
 * day.
 */
public class ZMonthView extends MonthView {

    public int selectRadius;
    public Paint schemePaint = new Paint();
    public int schemeRadius;

    public ZMonthView(Context context) {
        super(context);
        //兼容硬件加速无效的代码
        setLayerType(View.LAYER_TYPE_SOFTWARE, o);
        // The scheme paint is filled, centered and half transparent (alpha 127); its color is
        // replaced on every draw by the calendar's scheme color.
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
     * Rounds to the nearest pixel: 2dp at density 2.75 gives (int)(5.5 + 0.5) = 6.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    @Override
    public void m() {
        // Integer division runs before the multiply: a 45 by 40 cell gives 40 / 5 * 2 = 16, two
        // fifths of the shorter side.
        selectRadius = Math.min(w, v) / 5 * 2;
        n.setStyle(Paint.Style.STROKE);
    }


    @Override
    public void l(int w, int h) {

    }


    @Override
    public void q(Canvas canvas, Calendar calendar, int x, int y) {

        schemePaint.setColor(calendar.h());
        // The dot sits centered horizontally at three quarters of the cell height, below the day
        // number.
        int cx = x + w / 2;
        int cy = y + v * 3 / 4;
        canvas.drawCircle(cx, cy, schemeRadius, schemePaint);
    }

    @Override
    public boolean r(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + w / 2, y + v / 2, selectRadius, o);
        // Returning false leaves the scheme dot to be drawn as well on a selected day.
        return false;
    }

    @Override
    public void s(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline is offset by the cell's y, so every row's text lines up at the same height
        // within its cell.
        float baselineY = this.x + y;
        int cx = x + w / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.d()),
                    cx,
                    baselineY,
                    q);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.d()), cx, baselineY,
                    calendar.o() ? r : calendar.p() ?
                            p : this.i);

        } else {
            canvas.drawText(String.valueOf(calendar.d()), cx, baselineY,
                    calendar.o() ? r : calendar.p() ?
                            h : this.i);
        }
    }

}

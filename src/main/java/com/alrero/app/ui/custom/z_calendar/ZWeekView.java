/*
 * Draws each day of a single-week row for the calendar library, with the month view's look: a day
 * number, a scheme-colored dot and an outlined selection circle. Since no y offset is passed,
 * vertical positions are measured from the top of the view. onPreviewHook sets the radius that
 * onDrawSelected uses.
 */
package com.alrero.app.ui.custom.z_calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class ZWeekView extends WeekView {

  public int selectRadius;
  public Paint schemePaint = new Paint();
  public int schemeRadius;

  public ZWeekView(Context context) {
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
   * Same rounding as the month view: 4 dp at density 1.5 gives 6.5, truncated to 6.
   */
  public static int dpToPx(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  @Override public void onPreviewHook() {
    // Two fifths of the smaller cell side after integer division: 100 by 90 gives 90 / 5 * 2 = 36
    // px. STROKE draws it as a ring.
    selectRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    mSelectedPaint.setStyle(Paint.Style.STROKE);
  }

  @Override public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    schemePaint.setColor(calendar.getSchemeColor());

    int cx = x + mItemWidth / 2;
    int cy = mItemHeight * 3 / 4;
    canvas.drawCircle(cx, cy, schemeRadius, schemePaint);
  }

  @Override
  public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
    int cx = x + mItemWidth / 2;
    int cy = mItemHeight / 2;
    canvas.drawCircle(cx, cy, selectRadius, mSelectedPaint);
    return false;
  }

  @Override
  public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
    // Only today gets a distinct paint here. Other scheme days use the scheme paint, and other
    // plain days use the current-month paint, whatever their month.
    float baselineY = mTextBaseLine;
    int cx = x + mItemWidth / 2;
    if (isSelected) {
      canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
    } else if (hasScheme) {
      canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
          calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ?
              mSchemeTextPaint : mSchemeTextPaint);
    } else {
      canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
          calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ?
              mCurMonthTextPaint : mCurMonthTextPaint);
    }
  }
}

// Stand-in for com.haibin.calendarview.BaseView (CalendarView 3.7, not served): the paints and cell sizes the
// month and week views draw with.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = textPaint(0xFF111111);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFE1E1E1);
    protected Paint mSchemeTextPaint = textPaint(0xFF111111);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mCurDayTextPaint = textPaint(Color.RED);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    protected List<Calendar> mItems = new ArrayList<>();
    protected Calendar mSelected;

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80CFCFCF);
        mItemHeight = (int) (context.getResources().getDisplayMetrics().density * 48);
    }

    private static Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(color);
        p.setTextSize(36);
        return p;
    }

    /** Sets the days shown, and the selected one. */
    public void setup(List<Calendar> items, Calendar selected) {
        mItems = items;
        mSelected = selected;
        invalidate();
    }

    protected void onPreviewHook() {
    }

    /** Sizes the cells for a view of the given width, then lets the subclass prepare. */
    protected void measureItems(int width) {
        mItemWidth = width / 7;
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
        onPreviewHook();
    }

    protected boolean hasScheme(Calendar c) {
        return c.getSchemeColor() != 0;
    }

    protected boolean isSelected(Calendar c) {
        return mSelected != null && mSelected.getYear() == c.getYear() && mSelected.getMonth() == c.getMonth()
                && mSelected.getDay() == c.getDay();
    }
}

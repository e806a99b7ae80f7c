/*
 * An image view that is always square, with both sides taken from the height it is offered.
 */
package com.alrero.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageViewH extends androidx.appcompat.widget.AppCompatImageView
{
    public SquareImageViewH(Context context) {
        super(context);
    }

    public SquareImageViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a height spec of exactly 120 px gives 120 x 120; the width spec is ignored.
        int size = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // Square sized from the height
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Width is passed as both sides to the base class, matching the square measure.
        super.onSizeChanged(width, width, oldWidth, oldHeight);
    }
}

// Stand-in for BubbleLayout 1.2 (com.daasuu.bl), not served: a layout drawn as a rounded bubble with
// an arrow on the side its ArrowDirection names.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private ArrowDirection direction = ArrowDirection.LEFT;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrow;

    public BubbleLayout(Context context) { this(context, null); }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrow = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setArrowDirection(direction);
    }

    public BubbleLayout setArrowDirection(ArrowDirection d) {
        direction = d;
        int a = (int) arrow;
        setPadding(d == ArrowDirection.LEFT ? a : 0, 0, 0, d == ArrowDirection.BOTTOM_CENTER ? a : 0);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = arrow;
        RectF body = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        canvas.drawRoundRect(body, r, r, paint);
        Path p = new Path();
        if (direction == ArrowDirection.BOTTOM_CENTER) {
            p.moveTo(w / 2 - r, body.bottom); p.lineTo(w / 2, h); p.lineTo(w / 2 + r, body.bottom);
        } else {
            p.moveTo(body.left, 2 * r); p.lineTo(0, 3 * r); p.lineTo(body.left, 4 * r);
        }
        canvas.drawPath(p, paint);
    }
}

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
        int a = (int) arrow; String n = d.name();
        setPadding(n.startsWith("LEFT") ? a : 0, n.startsWith("TOP") ? a : 0, n.startsWith("RIGHT") ? a : 0, n.startsWith("BOTTOM") ? a : 0);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = arrow;
        RectF body = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        canvas.drawRoundRect(body, r, r, paint);
        Path p = new Path();
        boolean centred = direction.name().endsWith("CENTER");
        float cx = centred ? w / 2 : 3 * r, cy = centred ? h / 2 : 3 * r;
        switch (direction) {
            case BOTTOM: case BOTTOM_CENTER: p.moveTo(cx - r, body.bottom); p.lineTo(cx, h); p.lineTo(cx + r, body.bottom); break;
            case TOP: case TOP_CENTER: p.moveTo(cx - r, body.top); p.lineTo(cx, 0); p.lineTo(cx + r, body.top); break;
            case LEFT: case LEFT_CENTER: p.moveTo(body.left, cy - r); p.lineTo(0, cy); p.lineTo(body.left, cy + r); break;
            default: p.moveTo(body.right, cy - r); p.lineTo(w, cy); p.lineTo(body.right, cy + r);
        }
        canvas.drawPath(p, paint);
    }
}

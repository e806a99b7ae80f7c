/*
 * Draws a square focus marker: a green outline inset from the edges plus a short inward tick at
 * the middle of each side. The view always sizes itself to a focusSize square read from a
 * dimension resource, and onMeasure derives the centre and half-size that onDraw uses.
 */
package com.alrero.app.utils.camera2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alrero.app.R;

public class FocusView extends View {

    //focus Paint
    public Paint paint;

    public int focusSize;

    //center of view
    public int centerX;
    public int centerY;

    public int halfSize;


    public FocusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        Resources resources = context.getResources();
        focusSize = resources.getDimensionPixelSize(R.dimen.focus_view_size);

        initialize(focusSize);
    }


    /**
     * Sets the side length and builds the 3-pixel green stroke paint; centre and half-size change
     * only at the next onMeasure.
     */
    public final void initialize(int size){

        focusSize = size;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With focusSize 100 the centre is 50 and halfSize is 48, so the outline spans 2 to 98 and
        // the 3-pixel stroke stays inside the view.
        canvas.drawRect(centerX-halfSize,centerY-halfSize,centerX+halfSize,centerY+halfSize,paint);

        // Ticks reach a tenth of the side in from each edge, e.g. from 2 to 10 pixels for size
        // 100, centred on that edge using the actual width and height.
        int lineSize = focusSize/10;

        canvas.drawLine(2,getHeight()/2,lineSize,getHeight()/2,paint);

        canvas.drawLine(getWidth()-2,getHeight()/2,getWidth()-lineSize,getHeight()/2,paint);

        canvas.drawLine(getWidth()/2,2,getWidth()/2,lineSize,paint);

        canvas.drawLine(getWidth()/2,getHeight()-2,getWidth()/2,getHeight()-lineSize,paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        centerX = (int) (focusSize / 2.0);
        centerY = (int) (focusSize / 2.0);

        halfSize = (int) (focusSize / 2.0) - 2;

        setMeasuredDimension(focusSize,focusSize);
    }


}

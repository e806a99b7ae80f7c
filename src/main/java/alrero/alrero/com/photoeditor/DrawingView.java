package alrero.alrero.com.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer: while enabled, a touch draws a pen stroke or, for the other tools, the shape
 * spanned from the touch-down point to the finger. Each finished stroke is handed to the listener.
 */
public class DrawingView extends View {
    public interface OnStrokeListener { void onStrokeAdded(Object stroke); }

    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;
        Stroke(Paint paint) { this.paint = new Paint(paint); }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Stroke current;
    private float startX, startY;
    private boolean drawingEnabled;
    private DrawingTool tool = DrawingTool.PEN;
    private OnStrokeListener listener;

    public DrawingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnStrokeListener(OnStrokeListener l) { listener = l; }

    public void setDrawingEnabled(boolean enabled) { drawingEnabled = enabled; }

    public void setTool(DrawingTool t) { tool = t == null || t == DrawingTool.NONE ? DrawingTool.PEN : t; }

    public void setColor(int color) { paint.setColor(color); }

    public int getColor() { return paint.getColor(); }

    public void addStroke(Object stroke) { strokes.add((Stroke) stroke); invalidate(); }

    public void removeStroke(Object stroke) { strokes.remove(stroke); invalidate(); }

    public void clear() { strokes.clear(); invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke s : strokes) canvas.drawPath(s.path, s.paint);
        if (current != null) canvas.drawPath(current.path, current.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!drawingEnabled) return false;
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(paint);
                startX = x;
                startY = y;
                current.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) break;
                if (tool == DrawingTool.PEN) current.path.lineTo(x, y);
                else shape(current.path, x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (current == null) break;
                if (tool == DrawingTool.PEN) current.path.lineTo(x + 0.1f, y);
                else shape(current.path, x, y);
                strokes.add(current);
                if (listener != null) listener.onStrokeAdded(current);
                current = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    private void shape(Path p, float x, float y) {
        p.reset();
        RectF r = new RectF(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        switch (tool) {
            case SQUARE: p.addRect(r, Path.Direction.CW); break;
            case CIRCLE: p.addOval(r, Path.Direction.CW); break;
            case TRIANGLE:
                p.moveTo(r.centerX(), r.top);
                p.lineTo(r.right, r.bottom);
                p.lineTo(r.left, r.bottom);
                p.close();
                break;
            case STAR: polygon(p, r, 10, true); break;
            case PENTAGONE: polygon(p, r, 5, false); break;
            default:
                p.moveTo(startX, startY);
                p.lineTo(x, y);
                if (tool == DrawingTool.ARROW || tool == DrawingTool.DOUBLE_ARROW) head(p, startX, startY, x, y);
                if (tool == DrawingTool.DOUBLE_ARROW) head(p, x, y, startX, startY);
        }
    }

    private void head(Path p, float x0, float y0, float x1, float y1) {
        double a = Math.atan2(y1 - y0, x1 - x0);
        float len = paint.getStrokeWidth() * 4;
        for (int side = -1; side <= 1; side += 2) {
            p.moveTo(x1, y1);
            p.lineTo(x1 - (float) (len * Math.cos(a + side * Math.PI / 6)), y1 - (float) (len * Math.sin(a + side * Math.PI / 6)));
        }
    }

    private void polygon(Path p, RectF r, int corners, boolean star) {
        for (int i = 0; i < corners; i++) {
            double a = -Math.PI / 2 + i * 2 * Math.PI / corners;
            float k = star && i % 2 == 1 ? 0.4f : 1f;
            float px = r.centerX() + k * r.width() / 2 * (float) Math.cos(a), py = r.centerY() + k * r.height() / 2 * (float) Math.sin(a);
            if (i == 0) p.moveTo(px, py); else p.lineTo(px, py);
        }
        p.close();
    }
}

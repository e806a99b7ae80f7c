package alrero.alrero.com.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The photo with its annotation canvas on top. The canvas holds the drawing layer and the texts and
 * is sized by setCanvasSize to the bounds of the photo as displayed (centred), so that what is drawn
 * on it maps onto the photo's pixels when saved.
 */
public class PhotoEditorView extends FrameLayout {
    private final ImageView source;
    private final FrameLayout canvas;
    private final DrawingView drawingView;

    public PhotoEditorView(Context context) { this(context, null); }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        canvas = new FrameLayout(context);
        addView(canvas, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        drawingView = new DrawingView(context);
        canvas.addView(drawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() { return source; }

    public void setCanvasSize(int width, int height) {
        canvas.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public FrameLayout getCanvas() { return canvas; }

    public DrawingView getDrawingView() { return drawingView; }
}

/*
 * Keeps an activity's root content view sized to the window's visible display frame, so the
 * content shrinks or grows with the visible area. The constructor registers a global-layout
 * listener on the first child of android.R.id.content, and each layout pass measures the visible
 * frame and, when its height changed, writes that height into the child's FrameLayout parameters
 * and lays it out again.
 */
package app.ui.chat;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ContentResizer {

    private Rect visibleFrame = new Rect();
    private View contentView;
    private FrameLayout.LayoutParams layoutParams;
    private int lastHeight;

    public ContentResizer(Activity activity) {
        // Needs the content view already set: child 0 must exist and have
        // FrameLayout.LayoutParams, or the cast below fails.
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);

        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this::onLayoutChanged);

        this.layoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    private int getVisibleHeight() {
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        return visibleFrame.height();
    }

    private void onLayoutChanged() {
        int currentHeight = getVisibleHeight();

        // lastHeight starts at 0, so the first pass always applies a height; afterwards only real
        // changes relayout, which stops requestLayout from retriggering the listener endlessly.
        if (currentHeight != lastHeight) {
            layoutParams.height = currentHeight;

            contentView.layout(visibleFrame.left, visibleFrame.top, visibleFrame.right, visibleFrame.bottom);
            contentView.requestLayout();

            lastHeight = currentHeight;
        }
    }
}

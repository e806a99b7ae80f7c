// Stand-in for com.github.aakira.expandablelayout.ExpandableRelativeLayout (ExpandableLayout 1.6, not served):
// a RelativeLayout that shows or hides its children, without animation, and tells its listener.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {
    private ExpandableLayoutListener listener;
    private boolean expanded = true;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void expand() {
        move(true);
    }

    public void collapse() {
        move(false);
    }

    public void toggle() {
        move(!expanded);
    }

    private void move(boolean open) {
        if (listener != null) {
            listener.onAnimationStart();
            if (open) listener.onPreOpen(); else listener.onPreClose();
        }
        setExpanded(open);
        if (listener != null) {
            if (open) listener.onOpened(); else listener.onClosed();
            listener.onAnimationEnd();
        }
    }
}

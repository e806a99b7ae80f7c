// Stand-in for com.github.aakira.expandablelayout.ExpandableLayoutListener (ExpandableLayout 1.6, not served).
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}

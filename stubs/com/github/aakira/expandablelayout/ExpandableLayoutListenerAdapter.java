// Stand-in for com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter (ExpandableLayout 1.6, not served).
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {
    @Override public void onAnimationStart() { }
    @Override public void onAnimationEnd() { }
    @Override public void onPreOpen() { }
    @Override public void onPreClose() { }
    @Override public void onOpened() { }
    @Override public void onClosed() { }
}

// Stand-in for BubbleShowCase's listener (com.bubbleview, the app's copy of BubbleShowCase, not served).
package com.bubbleview;

public interface BubbleShowCaseListener {
    void onBackgroundDimClick(BubbleShowCase bubbleShowCase);

    void onBubbleClick(BubbleShowCase bubbleShowCase);

    void onCloseActionImageClick(BubbleShowCase bubbleShowCase);

    void onTargetClick(BubbleShowCase bubbleShowCase);
}

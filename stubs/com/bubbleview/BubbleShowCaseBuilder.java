// Stand-in for BubbleShowCaseBuilder (com.bubbleview, the app's copy of BubbleShowCase, not served): collects the
// hint's texts, colours and target, then shows it.
package com.bubbleview;

import android.app.Activity;
import android.view.View;

public class BubbleShowCaseBuilder {
    final Activity activity;
    String title, description;
    int backgroundColor, textColor, titleTextSize = 16, descriptionTextSize = 14, titleStyle, descriptionStyle;
    boolean showCloseAction;
    BubbleShowCaseListener listener;
    View targetView;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder backgroundColor(int color) { backgroundColor = color; return this; }
    public BubbleShowCaseBuilder textColor(int color) { textColor = color; return this; }
    public BubbleShowCaseBuilder titleTextSize(int sp) { titleTextSize = sp; return this; }
    public BubbleShowCaseBuilder descriptionTextSize(int sp) { descriptionTextSize = sp; return this; }
    public BubbleShowCaseBuilder showCloseAction(boolean show) { showCloseAction = show; return this; }
    public BubbleShowCaseBuilder textStyle(int titleStyle, int descriptionStyle) {
        this.titleStyle = titleStyle;
        this.descriptionStyle = descriptionStyle;
        return this;
    }
    public BubbleShowCaseBuilder listener(BubbleShowCaseListener listener) { this.listener = listener; return this; }
    public BubbleShowCaseBuilder targetView(View view) { targetView = view; return this; }
    public BubbleShowCaseBuilder title(String title) { this.title = title; return this; }
    public BubbleShowCaseBuilder description(String description) { this.description = description; return this; }

    public BubbleShowCase show() {
        BubbleShowCase showCase = new BubbleShowCase(this);
        showCase.show();
        return showCase;
    }
}

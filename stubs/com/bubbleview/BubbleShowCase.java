// Stand-in for BubbleShowCase (com.bubbleview, the app's copy of BubbleShowCase, not served): a hint bubble in a
// PopupWindow under its target view; a tap outside it tells the listener.
package com.bubbleview;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BubbleShowCase {
    private final BubbleShowCaseBuilder b;
    private PopupWindow popup;

    BubbleShowCase(BubbleShowCaseBuilder builder) {
        this.b = builder;
    }

    void show() {
        LinearLayout box = new LinearLayout(b.activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(b.backgroundColor);
        int pad = (int) (12 * b.activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        if (b.title != null) box.addView(text(b.title, b.titleStyle, b.titleTextSize));
        if (b.description != null) box.addView(text(b.description, b.descriptionStyle, b.descriptionTextSize));
        if (b.showCloseAction) {
            TextView close = text("\u2715", 0, b.titleTextSize);
            close.setOnClickListener(v -> { if (b.listener != null) b.listener.onCloseActionImageClick(this); else dismiss(); });
            box.addView(close, 0);
        }
        box.setOnClickListener(v -> { if (b.listener != null) b.listener.onBubbleClick(this); });
        popup = new PopupWindow(box, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_OUTSIDE && b.listener != null) {
                b.listener.onBackgroundDimClick(this);
                return true;
            }
            return false;
        });
        if (b.targetView != null) popup.showAsDropDown(b.targetView);
    }

    private TextView text(String s, int style, int sp) {
        TextView tv = new TextView(b.activity);
        if (style != 0) tv.setTextAppearance(style);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(b.textColor);
        tv.setText(s);
        return tv;
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) popup.dismiss();
    }
}

/*
 * A URL link span that keeps the standard link drawing but without the underline.
 */
package com.alrero.app.utils.removeunderlinefromlink;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }
    @Override public void updateDrawState(TextPaint ds) {
        // The superclass sets colour and underline first, so clearing the underline afterwards
        // wins.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}

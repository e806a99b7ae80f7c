/*
 * Text span that draws and measures with a given Typeface object instead of a family name, faking
 * any bold or italic that the paint had but the new typeface lacks.
 */
package com.alrero.app.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    public final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    // Fakes bold and italic when the current paint style has them but the new typeface does not
    public static void applyTypefaceStyle(Paint p, Typeface typeface) {
        Typeface oldTypeface = p.getTypeface();
        int oldStyle = oldTypeface == null ? Typeface.NORMAL : oldTypeface.getStyle();
        // Keeps the styles the old paint had but the new typeface lacks: old BOLD_ITALIC (3) with
        // an ITALIC (2) typeface gives 3 & ~2 = 1, so only bold is faked.
        int fakeStyle = oldStyle & ~typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            p.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            p.setTextSkewX(-0.25f);
        }

        p.setTypeface(typeface);
    }

    /**
     * Drawing and measuring apply the same styling, so the measured width matches the drawn text.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypefaceStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypefaceStyle(paint, typeface);
    }

}

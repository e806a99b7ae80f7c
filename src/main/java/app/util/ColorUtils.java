/*
 * Small color helpers: one tints a view with the brand color of its hosting activity, one builds a
 * checked/unchecked ColorStateList, and one splits a color string into components from 0 to 1.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.alrero.app.ui.base.BaseActivity;

import timber.log.Timber;

public class ColorUtils {

    public static void applyBrandTint(Context context, View view) {

        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).getAppBrand() != null) {
                int color = ((BaseActivity) context).getAppBrand().getPrimaryColor();
                // An empty state set matches every state, so the brand color applies whatever
                // state the view is in.
                view.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]},
                        new int[]{color}));
            }
        } else {
            Timber.e("%s: mContext is not instanceof BaseActivity, can't get branding data",
                    "ZColorUtils");
        }

    }

    public static ColorStateList createCheckableTint(int colorTint, int colorNoTint) {

        // Checked views get colorTint and all other views get colorNoTint.
        final int[][] STATES_CHECKABLE = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };

        int[] COLORS_CHECKABLE = new int[]{
                colorTint,
                colorNoTint
        };

        return new ColorStateList(STATES_CHECKABLE, COLORS_CHECKABLE);
    }

    public static float[] parseColorComponents(String hexColor) {

        float[] components = new float[4];

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse. For
        // #80FF0000 the result is red 1, green 0, blue 0 and alpha about 0.502 (128/255).
        int color = Color.parseColor(hexColor);

        components[0] = ((float) Color.red(color)) / 255f;
        components[1] = ((float) Color.green(color)) / 255f;
        components[2] = ((float) Color.blue(color)) / 255f;
        components[3] = ((float) Color.alpha(color)) / 255f;

        return components;
    }
}

/*
 * Pads the bottom of a given view by the soft keyboard's height so that content stays above the
 * keyboard. A global-layout listener on the activity's decor view, attached in the constructor on
 * KitKat and later, estimates that height on each layout pass. hideKeyboard is a separate static
 * helper that needs the activity's focused view.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardPaddingHelper {
    public Activity activity;
    public View decorView;
    public View paddingView;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            DisplayMetrics metrics = decorView.getContext().getResources().getDisplayMetrics();
            // Screen height minus the bottom of the visible frame. For example, 2000 minus 1200
            // gives 800 px of padding, while a 50 px gap falls below the 100 px threshold and
            // counts as no keyboard.
            int heightDiff = metrics.heightPixels - r.bottom;

            int keyboardHeight = 0;
            if (heightDiff >= 100) { // At 100px or more, we consider keyboard as visible
                keyboardHeight = heightDiff;
            }

            if (keyboardHeight != 0) {
                // Padding is written only when it changes, and every write sets the left, top and
                // right padding to 0.
                if (paddingView.getPaddingBottom() != keyboardHeight) {
                    paddingView.setPadding(0, 0, 0, keyboardHeight);
                }
            } else {
                if (paddingView.getPaddingBottom() != 0) {
                    paddingView.setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    public KeyboardPaddingHelper(Activity activity, View paddingView) {
        this.activity = activity;
        decorView = activity.getWindow().getDecorView();
        this.paddingView = paddingView;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view, so without one there is nothing to hide.
        if (activity == null || activity.getCurrentFocus() == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
}

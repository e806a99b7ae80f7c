/*
 * Guesses soft keyboard visibility on each global layout pass by comparing the root view's height
 * with the bottom of the window's visible frame, calling one of the two abstract hooks on every
 * pass; the root is held weakly so the listener doesn't keep it alive.
 */
package app.divider;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public abstract class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public WeakReference<ViewGroup> rootViewRef;

  public KeyboardVisibilityListener(ViewGroup rootView) {
    rootViewRef = new WeakReference<>(rootView);
  }

  @Override
  public void onGlobalLayout() {
    if (rootViewRef.get() == null) return;

    Rect r = new Rect();
    rootViewRef.get().getWindowVisibleDisplayFrame(r);

    int screenHeight = rootViewRef.get().getRootView().getHeight();
    int keypadHeight = screenHeight - r.bottom;

    // Example: a height of 2000 and a visible bottom of 1200 leave 800 hidden, above the 300
    // threshold, so the keyboard counts as shown.
    if (keypadHeight > screenHeight * 0.15) {
      // keyboard is opened
      onKeyboardShown();
    } else {
      // keyboard is closed
      onKeyboardHidden();
    }
  }

  public abstract void onKeyboardShown();

  public abstract void onKeyboardHidden();
}

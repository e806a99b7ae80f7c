/*
 * Turns a fling into swipe direction codes for an OnSwipeListener: onFling measures how far the
 * pointer travelled between the down and up events and reports a direction when that distance
 * falls inside the static bounds, which all instances share, while the tap callbacks only return
 * true.
 */
package app.divider;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

  public static int minHorizontalDistance = 500;
  public static int minVerticalDistance = 500;
  public static int maxHorizontalDistance = 2000;
  public static int maxVerticalDistance = 2000;

  public OnSwipeListener listener = null;

  public void setListener(OnSwipeListener listener){
    this.listener = listener;
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2,
      float velocityX, float velocityY) {

    final float xDistance = Math.abs(e1.getX() - e2.getX());
    final float yDistance = Math.abs(e1.getY() - e2.getY());

    // Horizontal and vertical checks are independent, so a diagonal fling can fire two callbacks;
    // e.g. x moving from 900 to 200 gives 700, inside 500 to 2000, and the positive difference
    // reports 0.
    if (xDistance >= minHorizontalDistance && xDistance <= maxHorizontalDistance) {
      if (e1.getX() - e2.getX() > 0) {
        listener.onSwipe(0);
      } else {
        listener.onSwipe(1);
      }
    }

    if (yDistance >= minVerticalDistance && yDistance <= maxVerticalDistance) {
      if (e1.getY() - e2.getY() > 0) {
        listener.onSwipe(2);
      } else {
        listener.onSwipe(3);
      }
    }

    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    return true;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    return true;
  }

  public interface OnSwipeListener {
    /**
     * @param direction:
     *        0 - right to left, 1 - left to right, 2 - bottom to top, 3 - top to bottom
     */
    void onSwipe(int direction);
  }
}

/*
 * Item decoration that sets only the bottom offset, giving every row, the last one included,
 * spacing pixels of space below it.
 */
package app.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  public final int spacing;

  public SpacingItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.bottom = spacing;
  }
}

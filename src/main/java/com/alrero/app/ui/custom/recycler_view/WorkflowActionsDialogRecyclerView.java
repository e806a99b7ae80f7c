/*
 * A RecyclerView whose measured height is capped by the dimension resource
 * workflow_actions_dialog_height, so the list never measures taller than that value whatever its
 * content.
 */
package com.alrero.app.ui.custom.recycler_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;

public class WorkflowActionsDialogRecyclerView extends RecyclerView {
  public WorkflowActionsDialogRecyclerView(@NonNull Context context) {
    super(context);
  }

  /**
   * The incoming height spec is discarded and replaced by AT_MOST of the dimension, so even an
   * exact height from the parent is ignored.
   */
  @Override public void onMeasure(int widthSpec, int heightSpec) {
    int expandedHeightSpec = MeasureSpec.makeMeasureSpec(
        (int) getResources().getDimension(R.dimen.workflow_actions_dialog_height),
        MeasureSpec.AT_MOST);

    super.onMeasure(widthSpec, expandedHeightSpec);
  }

  public WorkflowActionsDialogRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public WorkflowActionsDialogRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

/*
 * Collects typed references to the views in R.layout.fragment_task_list_map, whose root is a
 * RelativeLayout that also serves as rootLayout. The only inflate method takes a parent and an
 * attach flag, and it builds the tree before calling bind. bind checks five ids in order and casts
 * the root after the first two lookups. A missing id raises a NullPointerException naming it, so
 * callers get either all views or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class TaskListMapBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The container found under R.id.fl_task_list; this binding only keeps a reference and places
   * nothing in it.
   */
  @NonNull
  public final FrameLayout flTaskList;

  @NonNull
  public final RelativeLayout rlNoTaskAvailable;

  @NonNull
  public final FrameLayout taskMap;

  @NonNull
  public final TextView tvNoTaskAvailable;

  /**
   * rootView and rootLayout are both given the same cast root when called from bind.
   */
  public TaskListMapBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flTaskList, @NonNull ImageView ivNoTaskAvailable,
      @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout rlNoTaskAvailable,
      @NonNull FrameLayout taskMap, @NonNull TextView tvNoTaskAvailable) {
    this.rootView = rootView;
    this.flTaskList = flTaskList;
    this.rlNoTaskAvailable = rlNoTaskAvailable;
    this.taskMap = taskMap;
    this.tvNoTaskAvailable = tvNoTaskAvailable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params, because attachToRoot is false; attaching
    // depends on the flag below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_task_list_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the first view missing in
    // this order.
    missingId: {
      id = R.id.fl_task_list;
      FrameLayout flTaskList = rootView.findViewById(id);
      if (flTaskList == null) {
        break missingId;
      }

      id = R.id.iv_no_task_available;
      ImageView ivNoTaskAvailable = rootView.findViewById(id);
      if (ivNoTaskAvailable == null) {
        break missingId;
      }

      // The root is cast instead of looked up. A root that is not a RelativeLayout throws
      // ClassCastException here, once fl_task_list and iv_no_task_available have already been
      // found.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rl_no_task_available;
      RelativeLayout rlNoTaskAvailable = rootView.findViewById(id);
      if (rlNoTaskAvailable == null) {
        break missingId;
      }

      id = R.id.task_map;
      // task_map is resolved as a FrameLayout; the assignment casts the result, so another view
      // type under that id throws ClassCastException.
      FrameLayout taskMap = rootView.findViewById(id);
      if (taskMap == null) {
        break missingId;
      }

      id = R.id.tv_no_task_available;
      TextView tvNoTaskAvailable = rootView.findViewById(id);
      if (tvNoTaskAvailable == null) {
        break missingId;
      }

      // rootLayout is passed in both root positions, so rootView and the rootLayout parameter are
      // the same view.
      return new TaskListMapBinding(rootLayout, flTaskList, ivNoTaskAvailable,
          rootLayout, rlNoTaskAvailable, taskMap, tvNoTaskAvailable);
    }
    // Reached only through a break; for example, if task_map is absent, the message names
    // R.id.task_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

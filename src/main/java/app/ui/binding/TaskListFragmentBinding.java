/*
 * Gives typed access to the fragment_task_list views: a floating add button, two RecyclerViews, an
 * overlay and an empty-state layout with its text. bind checks seven ids in order and throws a
 * NullPointerException naming the first absent one. Several fields are named differently from
 * their ids, as noted at each field. Only the three-argument inflate exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alrero.app.R;

public final class TaskListFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the fab_add_new_task view.
   */
  @NonNull
  public final FloatingActionButton addTaskButton;

  /**
   * Typed as plain View, so any view class carrying the overlay id satisfies bind.
   */
  @NonNull
  public final View overlay;

  /**
   * Holds rl_no_task_available; noTaskText below holds tv_no_task_available.
   */
  @NonNull
  public final RelativeLayout noTaskLayout;

  /**
   * Holds rv_task_list, distinct from wfListRecyclerView, which keeps its id's name.
   */
  @NonNull
  public final RecyclerView taskRecyclerView;

  @NonNull
  public final TextView noTaskText;

  @NonNull
  public final RecyclerView wfListRecyclerView;

  public TaskListFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAddNewTask, @NonNull ImageView ivNoTaskAvailable,
      @NonNull View overlay, @NonNull RelativeLayout rlNoTaskAvailable,
      @NonNull RecyclerView rvTaskList, @NonNull TextView tvNoTaskAvailable,
      @NonNull RecyclerView wfListRecyclerView) {
    this.rootView = rootView;
    this.addTaskButton = fabAddNewTask;
    this.overlay = overlay;
    this.noTaskLayout = rlNoTaskAvailable;
    this.taskRecyclerView = rvTaskList;
    this.noTaskText = tvNoTaskAvailable;
    this.wfListRecyclerView = wfListRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it; attaching below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // A break from this labeled block jumps past the return to the throw, with id left at the
    // failed lookup.
    missingId: {
      id = R.id.fab_add_new_task;
      FloatingActionButton fabAddNewTask = rootView.findViewById(id);
      if (fabAddNewTask == null) {
        break missingId;
      }

      id = R.id.iv_no_task_available;
      ImageView ivNoTaskAvailable = rootView.findViewById(id);
      if (ivNoTaskAvailable == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.rl_no_task_available;
      RelativeLayout rlNoTaskAvailable = rootView.findViewById(id);
      if (rlNoTaskAvailable == null) {
        break missingId;
      }

      id = R.id.rv_task_list;
      RecyclerView rvTaskList = rootView.findViewById(id);
      if (rvTaskList == null) {
        break missingId;
      }

      id = R.id.tv_no_task_available;
      TextView tvNoTaskAvailable = rootView.findViewById(id);
      if (tvNoTaskAvailable == null) {
        break missingId;
      }

      id = R.id.wfListRecyclerView;
      RecyclerView wfListRecyclerView = rootView.findViewById(id);
      if (wfListRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass, so a root that is not a RelativeLayout
      // fails with ClassCastException.
      return new TaskListFragmentBinding((RelativeLayout) rootView, fabAddNewTask,
          ivNoTaskAvailable, overlay, rlNoTaskAvailable, rvTaskList, tvNoTaskAvailable,
          wfListRecyclerView);
    }
    // Example: if fab_add_new_task and overlay both exist but iv_no_task_available does not, the
    // overlay check never runs and the message names iv_no_task_available.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Lets rows of the instance, task, sub-task and notification lists be swiped while moving only an
 * inner layout of each holder, not the whole item view, so other children of the row stay in place
 * behind it. clearView, onChildDraw, onChildDrawOver and onSelectedChanged each map the holder to
 * that layout and hand it to the default UI util; getSwipeDirs turns swiping off for headers and
 * for rows the adapter won't cancel, and onSwiped passes the result on to the listener.
 */
package app.divider;

import timber.log.Timber;
import android.graphics.Canvas;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.search.adapter.InstanceListAdapter;
import app.search.adapter.NotificationAdapter;
import app.search.adapter.SubTaskListAdapter;
import app.search.adapter.TaskListAdapter;

public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

  /**
   * Called once per completed swipe with the direction flag and the holder's adapter position at
   * that moment.
   */
  public interface OnItemSwipedListener {
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int adapterPosition);
  }

  public OnItemSwipedListener listener;

  /**
   * dragDirs and swipeDirs are ItemTouchHelper direction flags; swipeDirs applies to every holder
   * that getSwipeDirs does not switch off.
   */
  public SwipeCallback(int dragDirs, int swipeDirs, OnItemSwipedListener listener) {
    super(dragDirs, swipeDirs);
    this.listener = listener;
  }

  /**
   * Reports every move as accepted without reordering any adapter data.
   */
  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
      RecyclerView.ViewHolder target) {
    return true;
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    ViewGroup implementView = null;

    // Each supported holder type names its own foreground layout; both task holder types use
    // detailsLayout.
    if (viewHolder instanceof InstanceListAdapter.InstanceViewHolder) {
      final InstanceListAdapter.InstanceViewHolder instance = (InstanceListAdapter.InstanceViewHolder) viewHolder;
      implementView = instance.containerLayout;
    } else if (viewHolder instanceof TaskListAdapter.TaskViewHolder) {
      final TaskListAdapter.TaskViewHolder instance = (TaskListAdapter.TaskViewHolder) viewHolder;
      implementView = instance.detailsLayout;
    } else if (viewHolder instanceof  TaskListAdapter.ConfigurableTaskViewHolder){
      final TaskListAdapter.ConfigurableTaskViewHolder holder = (TaskListAdapter.ConfigurableTaskViewHolder) viewHolder;
      implementView = holder.detailsLayout;
    } else if (viewHolder instanceof SubTaskListAdapter.SubTaskViewHolder) {
      final SubTaskListAdapter.SubTaskViewHolder instance = (SubTaskListAdapter.SubTaskViewHolder) viewHolder;
      implementView = instance.detailsLayout;
    } else if (viewHolder instanceof NotificationAdapter.NotificationViewHolder) {
      final NotificationAdapter.NotificationViewHolder instance = (NotificationAdapter.NotificationViewHolder)viewHolder;
      implementView = instance.notificationLayout;
    } else {
      // Unmatched holders are logged and nothing is reset.
      Timber.e("viewHolder doesn't match any instanceof in clearView()");
    }

    // We need to clear the state of the ItemView to reset its position
    if (implementView != null) {
      super.getDefaultUIUtil().clearView(implementView);
    }
  }

  /**
   * Passes through unchanged, so relative START and END flags are resolved against the layout
   * direction as in the base class.
   */
  @Override
  public int convertToAbsoluteDirection(int flags, int layoutDirection) {
    return super.convertToAbsoluteDirection(flags, layoutDirection);
  }

  @Override
  public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Returning 0 means no swipe direction, so the helper ignores swipes on that row.
    if (viewHolder instanceof TaskListAdapter.HeaderViewHolder) {
      return 0; // Don't allow swipe on header
    } else if (viewHolder instanceof TaskListAdapter.TaskViewHolder) {
      // The adapter is cast to TaskListAdapter, so this holder type must only appear in that
      // adapter; the position is checked against the adapter's cancel rule.
      if (!((TaskListAdapter) recyclerView.getAdapter()).isCancelAllowed(
          viewHolder.getAdapterPosition())) {
        return 0;
      }
    } else if (viewHolder instanceof  TaskListAdapter.ConfigurableTaskViewHolder){
      // ConfigurableTaskViewHolder follows the same rule as TaskViewHolder.
      if (!((TaskListAdapter) recyclerView.getAdapter()).isCancelAllowed(
        viewHolder.getAdapterPosition())) {
        return 0;
      }
    } else if (viewHolder instanceof SubTaskListAdapter.SubTaskViewHolder) {
      // Sub-task rows ask SubTaskListAdapter through isPositionCancellable instead.
      if (!((SubTaskListAdapter) recyclerView.getAdapter()).isPositionCancellable(
          viewHolder.getAdapterPosition())) {
        return 0;
      }
    }
    // Allowed rows, and every other holder type including instance and notification rows, fall
    // back to the flags given to the constructor.
    return super.getSwipeDirs(recyclerView, viewHolder);
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
      int actionState, boolean isCurrentlyActive) {
    // Called while a row is being swiped or animating back into place.
    ViewGroup implementView = null;

    if (viewHolder instanceof InstanceListAdapter.InstanceViewHolder) {
      final InstanceListAdapter.InstanceViewHolder instance = (InstanceListAdapter.InstanceViewHolder) viewHolder;
      implementView = instance.containerLayout;
    } else if(viewHolder instanceof TaskListAdapter.TaskViewHolder) {
      final TaskListAdapter.TaskViewHolder instance = (TaskListAdapter.TaskViewHolder) viewHolder;
      implementView = instance.detailsLayout;
    }  else if (viewHolder instanceof TaskListAdapter.ConfigurableTaskViewHolder){
      final TaskListAdapter.ConfigurableTaskViewHolder holder = (TaskListAdapter.ConfigurableTaskViewHolder) viewHolder;
      implementView = holder.detailsLayout;
    } else if (viewHolder instanceof SubTaskListAdapter.SubTaskViewHolder) {
      final SubTaskListAdapter.SubTaskViewHolder holder = (SubTaskListAdapter.SubTaskViewHolder) viewHolder;
      implementView = holder.detailsLayout;
    } else if (viewHolder instanceof NotificationAdapter.NotificationViewHolder) {
      final NotificationAdapter.NotificationViewHolder instance = (NotificationAdapter.NotificationViewHolder) viewHolder;
      implementView = instance.notificationLayout;
    } else {
      // Logged on every draw of an unmatched holder.
      Timber.e("viewHolder doesn't match any instanceof in onChildDraw()");
    }

    if (implementView != null) {
      // The default util translates the given layout by dX and dY rather than the item view; e.g.
      // a 120 px swipe to the left gives a dX of -120 and shifts only that layout.
      super.getDefaultUIUtil()
          .onDraw(c, recyclerView, implementView, dX, dY, actionState, isCurrentlyActive);
    }
  }

  /**
   * Same mapping as onChildDraw, but unmatched holders are skipped without logging.
   */
  @Override
  public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
      float dY, int actionState, boolean isCurrentlyActive) {
    ViewGroup implementView = null;

    if (viewHolder instanceof InstanceListAdapter.InstanceViewHolder) {
      final InstanceListAdapter.InstanceViewHolder instance = (InstanceListAdapter.InstanceViewHolder) viewHolder;
      implementView = instance.containerLayout;
    } else if (viewHolder instanceof TaskListAdapter.TaskViewHolder) {
      final TaskListAdapter.TaskViewHolder instance = (TaskListAdapter.TaskViewHolder) viewHolder;
      implementView = instance.detailsLayout;
    } else if (viewHolder instanceof TaskListAdapter.ConfigurableTaskViewHolder){
      final TaskListAdapter.ConfigurableTaskViewHolder holder = (TaskListAdapter.ConfigurableTaskViewHolder) viewHolder;
      implementView = holder.detailsLayout;
    } else if (viewHolder instanceof SubTaskListAdapter.SubTaskViewHolder) {
      final SubTaskListAdapter.SubTaskViewHolder holder = (SubTaskListAdapter.SubTaskViewHolder) viewHolder;
      implementView = holder.detailsLayout;
    } else if (viewHolder instanceof NotificationAdapter.NotificationViewHolder) {
      final NotificationAdapter.NotificationViewHolder instance = (NotificationAdapter.NotificationViewHolder) viewHolder;
      implementView = instance.notificationLayout;
    }

    if (implementView != null) {
      super.getDefaultUIUtil().onDrawOver(c, recyclerView, implementView, dX, dY, actionState, isCurrentlyActive);
    }
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // The helper can pass null here when a swipe ends; instanceof fails for null, so nothing
    // happens. This method handles the layout itself instead of calling the base method.
    ViewGroup implementView = null;

    if (viewHolder instanceof InstanceListAdapter.InstanceViewHolder) {
      final InstanceListAdapter.InstanceViewHolder instance = (InstanceListAdapter.InstanceViewHolder) viewHolder;
      implementView = instance.containerLayout;
    } else if (viewHolder instanceof TaskListAdapter.TaskViewHolder) {
      final TaskListAdapter.TaskViewHolder instance = (TaskListAdapter.TaskViewHolder) viewHolder;
      implementView = instance.detailsLayout;
    }  else if (viewHolder instanceof TaskListAdapter.ConfigurableTaskViewHolder){
      final TaskListAdapter.ConfigurableTaskViewHolder holder = (TaskListAdapter.ConfigurableTaskViewHolder) viewHolder;
      implementView = holder.detailsLayout;
    } else if (viewHolder instanceof SubTaskListAdapter.SubTaskViewHolder) {
      final SubTaskListAdapter.SubTaskViewHolder holder = (SubTaskListAdapter.SubTaskViewHolder) viewHolder;
      implementView = holder.detailsLayout;
    } else if (viewHolder instanceof NotificationAdapter.NotificationViewHolder) {
      final NotificationAdapter.NotificationViewHolder instance = (NotificationAdapter.NotificationViewHolder) viewHolder;
      implementView = instance.notificationLayout;
    }

    if (implementView != null) {
      // Passes the foreground layout, not the item view, to the util's selection hook.
      super.getDefaultUIUtil().onSelected(implementView);
    }
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
    // The row isn't removed here; keeping or removing it is up to the listener through the
    // adapter.
    listener.onItemSwiped(viewHolder, swipeDir, viewHolder.getAdapterPosition());
  }
}

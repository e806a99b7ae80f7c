/*
 * Gives typed access to the fragment_task_list_calendar views: the CalendarView, its back and next
 * ImageViews and its title. bind requires six ids and throws a NullPointerException naming the
 * first absent one. ll_body and nestedScrollView are looked up without a check and may be null.
 * Only the three-argument inflate exists, so callers supply a parent, possibly null, and the
 * attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.alrero.app.R;

public final class TaskListCalendarFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CalendarView cvCalendar;

  @NonNull
  public final ImageView ivCalendarBack;

  @NonNull
  public final ImageView ivCalendarNext;

  @NonNull
  public final TextView tvCalendarTitle;

  /**
   * llBody and nestedScrollView are marked Nullable because bind accepts a layout without them.
   */
  public TaskListCalendarFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull CalendarView cvCalendar,
      @NonNull FrameLayout flTaskContainer, @NonNull ImageView ivCalendarBack,
      @NonNull ImageView ivCalendarNext, @Nullable LinearLayout llBody,
      @Nullable NestedScrollView nestedScrollView, @NonNull TextView tvCalendarTitle) {
    this.rootView = rootView;
    this.cvCalendar = cvCalendar;
    this.ivCalendarBack = ivCalendarBack;
    this.ivCalendarNext = ivCalendarNext;
    this.tvCalendarTitle = tvCalendarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching so layout params come from parent; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_task_list_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListCalendarFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // A break from this labeled block skips the return and lands on the throw, with id holding the
    // id just found missing.
    missingId: {
      id = R.id.calendarLayout;
      CalendarLayout calendarLayout = rootView.findViewById(id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.cv_calendar;
      CalendarView cvCalendar = rootView.findViewById(id);
      if (cvCalendar == null) {
        break missingId;
      }

      id = R.id.fl_task_container;
      FrameLayout flTaskContainer = rootView.findViewById(id);
      if (flTaskContainer == null) {
        break missingId;
      }

      id = R.id.iv_calendar_back;
      ImageView ivCalendarBack = rootView.findViewById(id);
      if (ivCalendarBack == null) {
        break missingId;
      }

      id = R.id.iv_calendar_next;
      ImageView ivCalendarNext = rootView.findViewById(id);
      if (ivCalendarNext == null) {
        break missingId;
      }

      // Optional lookup: id is not assigned and nothing breaks on null, so a missing ll_body
      // neither throws nor changes which id a later failure reports.
      LinearLayout llBody = rootView.findViewById(R.id.ll_body);

      // Follows the same optional rule as ll_body; a null here goes straight to the constructor.
      NestedScrollView nestedScrollView = rootView.findViewById(R.id.nestedScrollView);

      id = R.id.tv_calendar_title;
      TextView tvCalendarTitle = rootView.findViewById(id);
      if (tvCalendarTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all six required lookups pass, so a wrong root type
      // fails with ClassCastException.
      return new TaskListCalendarFragmentBinding((LinearLayout) rootView, calendarLayout, cvCalendar,
          flTaskContainer, ivCalendarBack, ivCalendarNext, llBody, nestedScrollView,
          tvCalendarTitle);
    }
    // Example: with ll_body and tv_calendar_title both absent, ll_body is ignored and the message
    // names tv_calendar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

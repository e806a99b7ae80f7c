/*
 * Gives typed access to the activity_filter_roll views, including a nested ToolbarBinding built
 * from the included toolbar view. The inflate methods build the tree and hand its root to bind.
 * bind checks five ids in order and throws a NullPointerException naming the first absent one. The
 * root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class FilterRollActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filterRecyclerview;

  /**
   * Holds a binding built over the toolbar view, not the view itself; the toolbar's children are
   * reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvFilterByRole;

  @NonNull
  public final TextView tvFiltersSelected;

  public FilterRollActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filterRecyclerview, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvClearAll, @NonNull TextView tvFilterByRole,
      @NonNull TextView tvFiltersSelected) {
    this.rootView = rootView;
    this.filterRecyclerview = filterRecyclerview;
    this.toolbar = toolbar;
    this.tvClearAll = tvClearAll;
    this.tvFilterByRole = tvFilterByRole;
    this.tvFiltersSelected = tvFiltersSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterRollActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterRollActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_filter_roll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterRollActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // Breaking out of this block lands on the throw below, with id set to the id that was just not
    // found.
    missingId: {
      id = R.id.filter_recyclerview;
      RecyclerView filterRecyclerview = rootView.findViewById(id);
      if (filterRecyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its presence is checked here; it is then handed to
      // ToolbarBinding.bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception it raises comes ahead of the checks
      // for tv_clear_all and later ids.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_clear_all;
      TextView tvClearAll = rootView.findViewById(id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tv_filter_by_role;
      TextView tvFilterByRole = rootView.findViewById(id);
      if (tvFilterByRole == null) {
        break missingId;
      }

      id = R.id.tv_filters_selected;
      TextView tvFiltersSelected = rootView.findViewById(id);
      if (tvFiltersSelected == null) {
        break missingId;
      }

      return new FilterRollActivityBinding((ConstraintLayout) rootView, filterRecyclerview,
          binding_toolbar, tvClearAll, tvFilterByRole, tvFiltersSelected);
    }
    // Example: if only tv_filters_selected is missing, every earlier check passes and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

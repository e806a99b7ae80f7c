/*
 * Binds the activity_work_offline_mode layout, a LinearLayout root with a FrameLayout container,
 * an internet-status include and a toolbar include. bind finds each by ID, wraps the two includes
 * in their own binding types and builds the holder. The single-argument inflate delegates with no
 * parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class WorkOfflineActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  public WorkOfflineActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flWorkOfflineActivity,
      @NonNull InternetLayoutBinding internetLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.internetLayout = internetLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkOfflineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkOfflineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens by addView below, so a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_work_offline_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkOfflineActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    // The includes are bound only after their views are found non-null. A missing toolbar, the
    // last lookup, leaves id at R.id.toolbar for the message below.
    missingId: {
      id = R.id.fl_work_offline_activity;
      FrameLayout flWorkOfflineActivity = rootView.findViewById(id);
      if (flWorkOfflineActivity == null) {
        break missingId;
      }

      id = R.id.internet_layout;
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast happens after all lookups, so a root of another type throws ClassCastException
      // only when every required child exists.
      return new WorkOfflineActivityBinding((LinearLayout) rootView, flWorkOfflineActivity,
          binding_internetLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

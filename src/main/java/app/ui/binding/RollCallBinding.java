/*
 * Binds the roll-call activity layout: a fragment container plus two included sub-layouts, each
 * wrapped in its own binding class. inflate builds activity_roll_call and passes its root to bind.
 * bind finds the container, then finds each include's root view and passes it to
 * InternetLayoutBinding.bind or ToolbarBinding.bind. The resulting object lets callers reach the
 * included views through internetLayout and toolbar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class RollCallBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Frame Layout container for fragments
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  public RollCallBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull InternetLayoutBinding internetLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.internetLayout = internetLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RollCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RollCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_roll_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RollCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The container is found under fl_wf_frag_container_mobile, an id that does not match the
      // field name.
      id = R.id.fl_wf_frag_container_mobile;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.internet_layout;
      // The include's root is found as a plain View and only checked for presence here. An
      // exception thrown by the nested bind leaves this method directly instead of reaching the
      // missing-id message.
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

      // The root cast comes last, so a root that is not a RelativeLayout fails with
      // ClassCastException after both nested bindings are built.
      return new RollCallBinding((RelativeLayout) rootView, flContainer, binding_internetLayout,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_new_task_request layout: a LinearLayout root holding a fragment container, a
 * decline row with icon, progress bar and label, and a slide-to-act accept control from the
 * slidetoact library. inflate builds the tree and bind checks each required child by ID before
 * building the holder. A layout that lacks any of them therefore fails at bind time, not later
 * when a field is used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ncorti.slidetoact.SlideToActView;
import com.alrero.app.R;

public final class NewTaskRequestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbDecline;

  @NonNull
  public final RelativeLayout rlDecline;

  @NonNull
  public final SlideToActView slideBtnAccept;

  @NonNull
  public final TextView tvDecline;

  public NewTaskRequestBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flFragmentContainer, @NonNull ImageView ivDecline,
      @NonNull ProgressBar pbDecline, @NonNull RelativeLayout rlDecline,
      @NonNull SlideToActView slideBtnAccept, @NonNull TextView tvDecline) {
    this.rootView = rootView;
    this.pbDecline = pbDecline;
    this.rlDecline = rlDecline;
    this.slideBtnAccept = slideBtnAccept;
    this.tvDecline = tvDecline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTaskRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTaskRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot stays false and attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_task_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTaskRequestBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    // Checks run in the same order as the constructor's parameters. For example, with
    // fl_fragment_container and iv_decline present but pb_decline absent, the break leaves id at
    // R.id.pb_decline and the error names that view.
    missingId: {
      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = rootView.findViewById(id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_decline;
      ImageView ivDecline = rootView.findViewById(id);
      if (ivDecline == null) {
        break missingId;
      }

      id = R.id.pb_decline;
      ProgressBar pbDecline = rootView.findViewById(id);
      if (pbDecline == null) {
        break missingId;
      }

      id = R.id.rl_decline;
      RelativeLayout rlDecline = rootView.findViewById(id);
      if (rlDecline == null) {
        break missingId;
      }

      id = R.id.slide_btn_accept;
      SlideToActView slideBtnAccept = rootView.findViewById(id);
      if (slideBtnAccept == null) {
        break missingId;
      }

      id = R.id.tv_decline;
      TextView tvDecline = rootView.findViewById(id);
      if (tvDecline == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only once all six lookups succeed, and throws
      // ClassCastException if the root has another type.
      return new NewTaskRequestBinding((LinearLayout) rootView, flFragmentContainer, ivDecline,
          pbDecline, rlDecline, slideBtnAccept, tvDecline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

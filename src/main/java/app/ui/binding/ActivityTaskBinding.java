/*
 * Binds the task screen layout, whose root is a RelativeLayout, to a frame container for workflow
 * fragments, an SLA-paused bar with its label, and six nested bindings for included layouts.
 * inflate builds R.layout.activity_task and calls bind, which finds each child by id in a fixed
 * order. For an included layout, the found view is passed to that layout's own bind, so the nested
 * binding is complete before the next lookup. Any missing view, including one inside an include,
 * ends bind with a NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class ActivityTaskBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flWorkflowFragmentContainerForMobile;

  /**
   * Holds a DataSyncBinding rather than a view. The included view itself is reached through
   * goOnlineLayout.getRoot().
   */
  @NonNull
  public final DataSyncBinding goOnlineLayout;

  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final ProgressBarBinding progressBarWorkflow;

  @NonNull
  public final RefDataUpdateBinding refDataLayout;

  @NonNull
  public final DataUpdateBinding refDataRetryLayout;

  @NonNull
  public final RelativeLayout rlSlaPausedBar;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvSlaPausedLabel;

  public ActivityTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flWorkflowFragmentContainerForMobile,
      @NonNull DataSyncBinding goOnlineLayout, @NonNull InternetLayoutBinding internetLayout,
      @NonNull ProgressBarBinding progressBarWorkflow, @NonNull RefDataUpdateBinding refDataLayout,
      @NonNull DataUpdateBinding refDataRetryLayout, @NonNull RelativeLayout rlSlaPausedBar,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvSlaPausedLabel) {
    this.rootView = rootView;
    this.flWorkflowFragmentContainerForMobile = flWorkflowFragmentContainerForMobile;
    this.goOnlineLayout = goOnlineLayout;
    this.internetLayout = internetLayout;
    this.progressBarWorkflow = progressBarWorkflow;
    this.refDataLayout = refDataLayout;
    this.refDataRetryLayout = refDataRetryLayout;
    this.rlSlaPausedBar = rlSlaPausedBar;
    this.toolbar = toolbar;
    this.tvSlaPausedLabel = tvSlaPausedLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout. It is cast only in the constructor call after all lookups
   * succeed.
   */
  @NonNull
  public static ActivityTaskBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.fl_workflow_fragment_container_for_mobile;
      FrameLayout flWorkflowFragmentContainerForMobile = rootView.findViewById(id);
      if (flWorkflowFragmentContainerForMobile == null) {
        break missingId;
      }

      id = R.id.go_online_layout;
      View goOnlineLayout = rootView.findViewById(id);
      if (goOnlineLayout == null) {
        break missingId;
      }
      // DataSyncBinding.bind casts this view to RelativeLayout and requires iv_data_sync and
      // tv_ref_data_update inside it. If either is missing, that inner bind throws and names the
      // inner id, not go_online_layout.
      DataSyncBinding binding_goOnlineLayout = DataSyncBinding.bind(goOnlineLayout);

      id = R.id.internet_layout;
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      // InternetLayoutBinding.bind requires tv_internet_connectivity_status inside this view, and
      // its error names that inner id.
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.progress_bar_workflow;
      View progressBarWorkflow = rootView.findViewById(id);
      if (progressBarWorkflow == null) {
        break missingId;
      }
      ProgressBarBinding binding_progressBarWorkflow = ProgressBarBinding.bind(progressBarWorkflow);

      id = R.id.ref_data_layout;
      View refDataLayout = rootView.findViewById(id);
      if (refDataLayout == null) {
        break missingId;
      }
      RefDataUpdateBinding binding_refDataLayout = RefDataUpdateBinding.bind(refDataLayout);

      // The two ref-data ids use different binding classes: ref_data_layout binds through
      // RefDataUpdateBinding, and ref_data_retry_layout through DataUpdateBinding.
      id = R.id.ref_data_retry_layout;
      View refDataRetryLayout = rootView.findViewById(id);
      if (refDataRetryLayout == null) {
        break missingId;
      }
      DataUpdateBinding binding_refDataRetryLayout = DataUpdateBinding.bind(refDataRetryLayout);

      id = R.id.rl_sla_paused_bar;
      RelativeLayout rlSlaPausedBar = rootView.findViewById(id);
      if (rlSlaPausedBar == null) {
        break missingId;
      }

      // Only the include's own view is checked here. Its children are resolved by
      // ToolbarBinding.bind on the next step.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_sla_paused_label;
      TextView tvSlaPausedLabel = rootView.findViewById(id);
      if (tvSlaPausedLabel == null) {
        break missingId;
      }

      return new ActivityTaskBinding((RelativeLayout) rootView, flWorkflowFragmentContainerForMobile,
          binding_goOnlineLayout, binding_internetLayout, binding_progressBarWorkflow,
          binding_refDataLayout, binding_refDataRetryLayout, rlSlaPausedBar, binding_toolbar,
          tvSlaPausedLabel);
    }
    // Reached only through break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

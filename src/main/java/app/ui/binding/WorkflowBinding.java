/*
 * Binds the activity_workflow layout. Its RelativeLayout root holds separate fragment containers
 * for an instance, for mobile and for tablet, a placeholder image with a select-task instruction,
 * a content container, and internet-status, progress-bar and toolbar includes. Both inflate
 * overloads end in bind, which looks up ten children in a fixed order, wraps the three includes in
 * their own bindings and passes everything to the constructor. All ten IDs must be present in the
 * inflated layout, because any absent one makes bind throw.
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

public final class WorkflowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout instanceContainer;

  @NonNull
  public final FrameLayout mobileFragmentContainer;

  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final ProgressBarBinding progressBar;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final RelativeLayout instructionLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Receives the three includes already wrapped as bindings. Three FrameLayout parameters come
   * first in a row, so argument order alone decides which container each field refers to.
   */
  public WorkflowBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flInstanceFragmentContainer,
      @NonNull FrameLayout flWfFragContainerMobile,
      @NonNull FrameLayout flWorkflowFragmentContainerForTablet,
      @NonNull InternetLayoutBinding internetLayout, @NonNull ImageView ivPlaceholder,
      @NonNull ProgressBarBinding progressBarWorkflow, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlSelectTaskInstruction, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvSelectTaskInstruction) {
    this.rootView = rootView;
    this.instanceContainer = flInstanceFragmentContainer;
    this.mobileFragmentContainer = flWfFragContainerMobile;
    this.internetLayout = internetLayout;
    this.progressBar = progressBarWorkflow;
    this.contentContainer = rlContainer;
    this.instructionLayout = rlSelectTaskInstruction;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkflowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkflowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params, since attachToRoot is false. When attachToParent
    // is true, addView does the attaching and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_workflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkflowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    // If the mobile container is found but the tablet container is not, the break leaves id at
    // R.id.fl_workflow_fragment_container_for_tablet and the later lookups never run.
    missingId: {
      id = R.id.fl_instance_fragment_container;
      FrameLayout flInstanceFragmentContainer = rootView.findViewById(id);
      if (flInstanceFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fl_wf_frag_container_mobile;
      FrameLayout flWfFragContainerMobile = rootView.findViewById(id);
      if (flWfFragContainerMobile == null) {
        break missingId;
      }

      id = R.id.fl_workflow_fragment_container_for_tablet;
      FrameLayout flWorkflowFragmentContainerForTablet = rootView.findViewById(id);
      if (flWorkflowFragmentContainerForTablet == null) {
        break missingId;
      }

      id = R.id.internet_layout;
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.iv_placeholder;
      ImageView ivPlaceholder = rootView.findViewById(id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.progress_bar_workflow;
      View progressBarWorkflow = rootView.findViewById(id);
      if (progressBarWorkflow == null) {
        break missingId;
      }
      // The progress-bar include is wrapped like the other two includes, once its root view is
      // known to be non-null.
      ProgressBarBinding binding_progressBarWorkflow = ProgressBarBinding.bind(progressBarWorkflow);

      id = R.id.rl_container;
      RelativeLayout rlContainer = rootView.findViewById(id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rl_select_task_instruction;
      RelativeLayout rlSelectTaskInstruction = rootView.findViewById(id);
      if (rlSelectTaskInstruction == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_select_task_instruction;
      TextView tvSelectTaskInstruction = rootView.findViewById(id);
      if (tvSelectTaskInstruction == null) {
        break missingId;
      }

      // The RelativeLayout cast is reached only after all ten lookups succeed, and throws
      // ClassCastException for a root of another type.
      return new WorkflowBinding((RelativeLayout) rootView, flInstanceFragmentContainer,
          flWfFragContainerMobile, flWorkflowFragmentContainerForTablet, binding_internetLayout,
          ivPlaceholder, binding_progressBarWorkflow, rlContainer, rlSelectTaskInstruction,
          binding_toolbar, tvSelectTaskInstruction);
    }
    // The int id becomes a readable package:type/entry name for the NullPointerException message,
    // so the failure names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the task workflow list screen. It covers a toolbar row with a back button and title, a
 * swipe-to-refresh wrapper and a RecyclerView for the workflows, a no-items panel with its text,
 * and a nested internet status binding. inflate builds R.layout.activity_task_workflow_list and
 * hands the root to bind. bind requires thirteen children in a fixed order and builds the binding
 * only if all of them are found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class ActivityTaskWorkflowListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding for the included connectivity layout; its status text is reached through
   * internetLayout.statusText.
   */
  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout noItemLayout;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final RecyclerView workflowList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView noItemText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView toolbarTitle;

  public ActivityTaskWorkflowListBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout container, @NonNull InternetLayoutBinding internetLayout,
      @NonNull ImageView ivBackBtn, @NonNull ImageView ivNoItemAvailable,
      @NonNull LinearLayout llTaskWorkflow, @NonNull RelativeLayout rlNoItemAvailable,
      @NonNull RelativeLayout rlToolbar, @NonNull RecyclerView rvWorkflowList,
      @NonNull SwipeRefreshLayout srlWorkflowList, @NonNull TextView tvNoItemAvailable,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull TextView tvToolbarTitle) {
    // Stored fields are renamed from their ids: iv_back_btn becomes backButton,
    // rl_no_item_available becomes noItemLayout, srl_workflow_list becomes refreshLayout, and
    // tv_sub_title becomes subtitleText.
    this.rootView = rootView;
    this.internetLayout = internetLayout;
    this.backButton = ivBackBtn;
    this.noItemLayout = rlNoItemAvailable;
    this.toolbarLayout = rlToolbar;
    this.workflowList = rvWorkflowList;
    this.refreshLayout = srlWorkflowList;
    this.noItemText = tvNoItemAvailable;
    this.subtitleText = tvSubTitle;
    this.titleText = tvTitle;
    this.toolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskWorkflowListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskWorkflowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_task_workflow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, which the constructor call casts after all lookups succeed.
   */
  @NonNull
  public static ActivityTaskWorkflowListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      // container is checked first. A layout lacking both container and tv_title fails with a
      // message naming container.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.internet_layout;
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      // InternetLayoutBinding.bind casts this view to RelativeLayout and requires
      // tv_internet_connectivity_status inside it. If that is missing, the exception names the
      // inner id.
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.iv_back_btn;
      ImageView ivBackBtn = rootView.findViewById(id);
      if (ivBackBtn == null) {
        break missingId;
      }

      id = R.id.iv_no_item_available;
      ImageView ivNoItemAvailable = rootView.findViewById(id);
      if (ivNoItemAvailable == null) {
        break missingId;
      }

      id = R.id.ll_task_workflow;
      LinearLayout llTaskWorkflow = rootView.findViewById(id);
      if (llTaskWorkflow == null) {
        break missingId;
      }

      id = R.id.rl_no_item_available;
      RelativeLayout rlNoItemAvailable = rootView.findViewById(id);
      if (rlNoItemAvailable == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = rootView.findViewById(id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.rv_workflow_list;
      RecyclerView rvWorkflowList = rootView.findViewById(id);
      if (rvWorkflowList == null) {
        break missingId;
      }

      // Both srl_workflow_list and rv_workflow_list are searched from the root. findViewById walks
      // the whole tree, so how the two are nested in the layout does not affect these lookups.
      id = R.id.srl_workflow_list;
      SwipeRefreshLayout srlWorkflowList = rootView.findViewById(id);
      if (srlWorkflowList == null) {
        break missingId;
      }

      id = R.id.tv_no_item_available;
      TextView tvNoItemAvailable = rootView.findViewById(id);
      if (tvNoItemAvailable == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      return new ActivityTaskWorkflowListBinding((RelativeLayout) rootView, container,
          binding_internetLayout, ivBackBtn, ivNoItemAvailable, llTaskWorkflow, rlNoItemAvailable,
          rlToolbar, rvWorkflowList, srlWorkflowList, tvNoItemAvailable, tvSubTitle, tvTitle,
          tvToolbarTitle);
    }
    // id holds the last assigned value, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

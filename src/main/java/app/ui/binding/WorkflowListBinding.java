/*
 * Binds the activity_workflow_list layout, whose root must be a RelativeLayout: a ConstraintLayout
 * container, a toolbar, a swipe-to-refresh list, a placeholder area with image and texts, and an
 * included internet-status layout wrapped in its own nested binding. inflate builds the tree and
 * optionally attaches it; bind checks every required ID in a fixed order before building the
 * binding. Field names differ from the layout IDs, and the constructor is where they are paired.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class WorkflowListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final InternetLayoutBinding internetContainer;

  @NonNull
  public final RelativeLayout placeholderLayout;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final RecyclerView workflowList;

  @NonNull
  public final ImageView imagePlaceholder;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView noItemText;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * imgPlaceHolder is accepted but not stored, while the settingsBtn argument fills
   * imagePlaceholder.
   */
  public WorkflowListBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView imgPlaceHolder,
      @NonNull InternetLayoutBinding internetContainer, @NonNull RelativeLayout rlPlaceholder,
      @NonNull RelativeLayout rlToolbar, @NonNull RecyclerView rvWorkflowList,
      @NonNull ImageView settingsBtn, @NonNull SwipeRefreshLayout srlWorkflowList,
      @NonNull TextView tvNoItemAvailable, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.container = container;
    this.internetContainer = internetContainer;
    // rl_placeholder becomes placeholderLayout, rl_toolbar becomes toolbarLayout and
    // rv_workflow_list becomes workflowList.
    this.placeholderLayout = rlPlaceholder;
    this.toolbarLayout = rlToolbar;
    this.workflowList = rvWorkflowList;
    // The view found under settingsBtn, not the one under img_placeHolder, is what
    // imagePlaceholder holds.
    this.imagePlaceholder = settingsBtn;
    // srl_workflow_list becomes swipeRefresh.
    this.swipeRefresh = srlWorkflowList;
    // tv_no_item_available, tv_sub_title and tv_title become noItemText, subTitleText and
    // titleText.
    this.noItemText = tvNoItemAvailable;
    this.subTitleText = tvSubTitle;
    this.titleText = tvTitle;
    this.toolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkflowListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root is detached and gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkflowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; it must be non-null whenever attachToParent is true
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_workflow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkflowListBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // container is a child looked up by ID, a ConstraintLayout distinct from the RelativeLayout
      // root.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img_placeHolder;
      ImageView imgPlaceHolder = rootView.findViewById(id);
      if (imgPlaceHolder == null) {
        break missingId;
      }

      id = R.id.internet_container;
      // The include is checked as a plain View first, so a missing include reports
      // internet_container before InternetLayoutBinding.bind resolves its children.
      View internetContainer = rootView.findViewById(id);
      if (internetContainer == null) {
        break missingId;
      }
      InternetLayoutBinding binding_internetContainer = InternetLayoutBinding.bind(internetContainer);

      id = R.id.rl_placeholder;
      RelativeLayout rlPlaceholder = rootView.findViewById(id);
      if (rlPlaceholder == null) {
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

      id = R.id.settingsBtn;
      ImageView settingsBtn = rootView.findViewById(id);
      if (settingsBtn == null) {
        break missingId;
      }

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

      // The cast requires a RelativeLayout root; any other root throws ClassCastException after
      // every lookup has succeeded.
      return new WorkflowListBinding((RelativeLayout) rootView, container, imgPlaceHolder,
          binding_internetContainer, rlPlaceholder, rlToolbar, rvWorkflowList, settingsBtn,
          srlWorkflowList, tvNoItemAvailable, tvSubTitle, tvTitle, tvToolbarTitle);
    }
    // A tree lacking only srl_workflow_list leaves that ID in id after the break, giving a name of
    // the form package:id/srl_workflow_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

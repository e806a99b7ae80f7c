/*
 * Collects typed references to the views in R.layout.activity_invite_member so that callers do not
 * have to look each one up. Both inflate paths build the view tree and pass its root to bind. bind
 * resolves every required id in a fixed order, wraps the internet-status and toolbar subtrees in
 * their own binding objects, and then constructs the instance. If any lookup returns null, binding
 * stops at once and throws a NullPointerException that names the missing resource, so a caller
 * gets either a fully populated binding or an exception.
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
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

/**
 * getRoot returns a RelativeLayout, so the view handed to bind must have that type at its root.
 */
public final class InviteMemberBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SearchView chatSearchView;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final InternetLayoutBinding rlInternetConnectivityStatus;

  @NonNull
  public final RelativeLayout rlNoResultAvailable;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvContactSelected;

  @NonNull
  public final TextView tvNoResultAvailable;

  public InviteMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull SearchView chatSearchView, @NonNull View divider,
      @NonNull LinearLayout filterContainer, @NonNull View horizontalDivider,
      @NonNull ImageView ivNoTaskAvailable, @NonNull RecyclerView recyclerInviteMember,
      @NonNull InternetLayoutBinding rlInternetConnectivityStatus,
      @NonNull RelativeLayout rlNoResultAvailable, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvClearAll, @NonNull TextView tvContactSelected,
      @NonNull TextView tvNoResultAvailable, @NonNull View viewVertLine) {
    this.rootView = rootView;
    this.chatSearchView = chatSearchView;
    this.horizontalDivider = horizontalDivider;
    this.rlInternetConnectivityStatus = rlInternetConnectivityStatus;
    this.rlNoResultAvailable = rlNoResultAvailable;
    this.toolbar = toolbar;
    this.tvClearAll = tvClearAll;
    this.tvContactSelected = tvContactSelected;
    this.tvNoResultAvailable = tvNoResultAvailable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is passed with attachToRoot false so that the inflater can still build layout
    // params from it. Adding the view is left to the attachToParent check below.
    View root = inflater.inflate(R.layout.activity_invite_member, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    // Binding right after inflation means a layout that lacks a required id fails here, not later
    // when the view is first used.
    return bind(root);
  }

  @NonNull
  public static InviteMemberBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // id is reassigned just before each lookup. When a break leaves this labelled block, id still
    // holds the first view, in this order, that was not found.
    missingId: {
      id = R.id.chatSearchView;
      // findViewById searches rootView and all its descendants, so nesting depth inside the layout
      // does not matter.
      SearchView chatSearchView = rootView.findViewById(id);
      if (chatSearchView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filter_container;
      LinearLayout filterContainer = rootView.findViewById(id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.horizontal_divider;
      View horizontalDivider = rootView.findViewById(id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.iv_no_task_available;
      ImageView ivNoTaskAvailable = rootView.findViewById(id);
      if (ivNoTaskAvailable == null) {
        break missingId;
      }

      id = R.id.recycler_invite_member;
      RecyclerView recyclerInviteMember = rootView.findViewById(id);
      if (recyclerInviteMember == null) {
        break missingId;
      }

      id = R.id.rl_internet_connectivity_status;
      View rlInternetConnectivityStatus = rootView.findViewById(id);
      if (rlInternetConnectivityStatus == null) {
        break missingId;
      }
      // The subtree is wrapped only after its null check, so InternetLayoutBinding.bind is never
      // given null.
      InternetLayoutBinding binding_rlInternetConnectivityStatus = InternetLayoutBinding.bind(rlInternetConnectivityStatus);

      id = R.id.rl_no_result_available;
      RelativeLayout rlNoResultAvailable = rootView.findViewById(id);
      if (rlNoResultAvailable == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar follows the same pattern: the raw view is checked first, then its children are
      // reached through ToolbarBinding.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_clear_all;
      TextView tvClearAll = rootView.findViewById(id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tv_contact_selected;
      TextView tvContactSelected = rootView.findViewById(id);
      if (tvContactSelected == null) {
        break missingId;
      }

      id = R.id.tv_no_result_available;
      TextView tvNoResultAvailable = rootView.findViewById(id);
      if (tvNoResultAvailable == null) {
        break missingId;
      }

      id = R.id.view_vert_line;
      View viewVertLine = rootView.findViewById(id);
      if (viewVertLine == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. If the layout root is not a
      // RelativeLayout, the cast throws ClassCastException instead of the missing-view error.
      return new InviteMemberBinding((RelativeLayout) rootView, chatSearchView, divider,
          filterContainer, horizontalDivider, ivNoTaskAvailable, recyclerInviteMember,
          binding_rlInternetConnectivityStatus, rlNoResultAvailable, binding_toolbar, tvClearAll,
          tvContactSelected, tvNoResultAvailable, viewVertLine);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name. For example, if tv_clear_all is absent, the message ends in
    // id/tv_clear_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

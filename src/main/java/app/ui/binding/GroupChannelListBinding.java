/*
 * Binds the fragment_group_channel_list layout, whose root must be a FrameLayout, either by
 * inflating it through inflate or by resolving an existing tree through bind. bind looks up its
 * required children in a fixed order and wraps the included internet-status and search-bar
 * subtrees in their own nested bindings. Only some of the checked views are kept in fields.
 * layoutProgress is filled in after construction, which makes it the one field that is not final
 * and the one view looked up without the required-view check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class GroupChannelListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerGroupChannelList;

  @NonNull
  public final InternetLayoutBinding rlInternetConnectivityStatus;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final SearchBarBinding searchLayout;

  @NonNull
  public final SwipeRefreshLayout swipeLayoutGroupChannelList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoResultAvailable;

  @NonNull
  public final TextView tvToolbarTitle;

  /** The progress overlay (layout_progress), set by bind. */
  public LayoutProgressBinding layoutProgress;

  /**
   * ivCreateChat, ivLeftBtn, ivNoTaskAvailable, rlNoResultAvailable, rlRightTopToolbar,
   * rlToolbarTitle and toolbarContainer are accepted but not stored, so they cannot be reached
   * from the binding.
   */
  public GroupChannelListBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCreateChat,
      @NonNull ImageView ivLeftBtn, @NonNull ImageView ivNoTaskAvailable,
      @NonNull RecyclerView recyclerGroupChannelList,
      @NonNull InternetLayoutBinding rlInternetConnectivityStatus,
      @NonNull RelativeLayout rlNoResultAvailable, @NonNull LinearLayout rlRightTopToolbar,
      @NonNull RelativeLayout rlToolbarTitle, @NonNull ImageView searchIcon,
      @NonNull SearchBarBinding searchLayout,
      @NonNull SwipeRefreshLayout swipeLayoutGroupChannelList, @NonNull Toolbar toolbar,
      @NonNull LinearLayout toolbarContainer, @NonNull TextView tvNoResultAvailable,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.recyclerGroupChannelList = recyclerGroupChannelList;
    this.rlInternetConnectivityStatus = rlInternetConnectivityStatus;
    this.searchIcon = searchIcon;
    this.searchLayout = searchLayout;
    this.swipeLayoutGroupChannelList = swipeLayoutGroupChannelList;
    this.toolbar = toolbar;
    this.tvNoResultAvailable = tvNoResultAvailable;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater use parent's layout params
    // while leaving the view detached; it is added by hand only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_group_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same bind checks as an externally supplied view,
    // so a layout file lacking a required ID fails here too.
    return bind(root);
  }

  @NonNull
  public static GroupChannelListBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_create_chat;
      ImageView ivCreateChat = rootView.findViewById(id);
      if (ivCreateChat == null) {
        break missingId;
      }

      id = R.id.iv_left_btn;
      ImageView ivLeftBtn = rootView.findViewById(id);
      if (ivLeftBtn == null) {
        break missingId;
      }

      id = R.id.iv_no_task_available;
      ImageView ivNoTaskAvailable = rootView.findViewById(id);
      if (ivNoTaskAvailable == null) {
        break missingId;
      }

      id = R.id.recycler_group_channel_list;
      RecyclerView recyclerGroupChannelList = rootView.findViewById(id);
      if (recyclerGroupChannelList == null) {
        break missingId;
      }

      id = R.id.rl_internet_connectivity_status;
      // The include is fetched as a plain View and null-checked before nesting, so a missing
      // include reports rl_internet_connectivity_status instead of failing inside the nested bind.
      View rlInternetConnectivityStatus = rootView.findViewById(id);
      if (rlInternetConnectivityStatus == null) {
        break missingId;
      }
      // InternetLayoutBinding.bind resolves the include's own children; a failure there surfaces
      // from its bind, not from this method's message.
      InternetLayoutBinding binding_rlInternetConnectivityStatus = InternetLayoutBinding.bind(rlInternetConnectivityStatus);

      id = R.id.rl_no_result_available;
      RelativeLayout rlNoResultAvailable = rootView.findViewById(id);
      if (rlNoResultAvailable == null) {
        break missingId;
      }

      id = R.id.rl_right_top_toolbar;
      LinearLayout rlRightTopToolbar = rootView.findViewById(id);
      if (rlRightTopToolbar == null) {
        break missingId;
      }

      id = R.id.rl_toolbar_title;
      RelativeLayout rlToolbarTitle = rootView.findViewById(id);
      if (rlToolbarTitle == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      // Like the internet-status include, the search bar is fetched as a plain View and checked
      // before SearchBarBinding.bind resolves its children.
      View searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }
      SearchBarBinding binding_searchLayout = SearchBarBinding.bind(searchLayout);

      id = R.id.swipe_layout_group_channel_list;
      SwipeRefreshLayout swipeLayoutGroupChannelList = rootView.findViewById(id);
      if (swipeLayoutGroupChannelList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      LinearLayout toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.tv_no_result_available;
      TextView tvNoResultAvailable = rootView.findViewById(id);
      if (tvNoResultAvailable == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root throws ClassCastException here, after
      // every required ID has already been found.
      GroupChannelListBinding binding = new GroupChannelListBinding((FrameLayout) rootView, ivCreateChat, ivLeftBtn,
          ivNoTaskAvailable, recyclerGroupChannelList, binding_rlInternetConnectivityStatus,
          rlNoResultAvailable, rlRightTopToolbar, rlToolbarTitle, searchIcon, binding_searchLayout,
          swipeLayoutGroupChannelList, toolbar, toolbarContainer, tvNoResultAvailable,
          tvToolbarTitle);
      // layout_progress is passed straight to LayoutProgressBinding.bind without the null check
      // used above, so its absence is handled only by that method; the constructor has no
      // parameter for it, hence the assignment after construction.
      binding.layoutProgress = LayoutProgressBinding.bind(rootView.findViewById(R.id.layout_progress));
      return binding;
    }
    // The failing ID survives the break in id, so a tree lacking only toolbar produces a name of
    // the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

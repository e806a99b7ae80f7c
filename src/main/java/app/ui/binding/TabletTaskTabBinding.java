/*
 * Collects typed references to the views in R.layout.activity_tablet_task_tab, whose root is a
 * DrawerLayout. inflate builds the tree and bind resolves each required id in order. bind takes
 * the drawer from the root itself rather than by lookup, and wraps the internet and action-item
 * subtrees in nested bindings. The public fields use different names from the layout ids; the
 * constructor maps, for example, chat_icon to chatContainer and iv_unseen_notification to
 * unseenCountBadge. A missing id stops bind with a NullPointerException naming that resource.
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
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.alrero.app.R;

public final class TabletTaskTabBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout chatContainer;

  /**
   * When built by bind, this is the same object as rootView, because bind passes the cast root for
   * both arguments.
   */
  @NonNull
  public final DrawerLayout drawerContent;

  /**
   * Comes from the internet_layout id and is wrapped in InternetLayoutBinding so its inner views
   * are reachable.
   */
  @NonNull
  public final InternetLayoutBinding internetStatus;

  @NonNull
  public final ImageView chatImage;

  @NonNull
  public final ImageView newProjectImage;

  @NonNull
  public final ImageView notificationImage;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final ImageView unseenChatImage;

  /**
   * Filled from iv_unseen_notification, so code that looks for that id reaches it through this
   * name.
   */
  @NonNull
  public final ImageView unseenCountBadge;

  /**
   * Filled from ll_action_items, and typed as the nested DateFilterBinding rather than a layout
   * view.
   */
  @NonNull
  public final DateFilterBinding actionItems;

  @NonNull
  public final NavigationView navigationView;

  /**
   * This is the androidx.appcompat Toolbar view itself, not a ToolbarBinding wrapper, so its
   * children are not exposed through it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView unSyncDataText;

  /**
   * Parameter names follow the layout ids, while the fields they fill use the names declared
   * above; the assignments below are the only place that pairs them.
   */
  public TabletTaskTabBinding(@NonNull DrawerLayout rootView, @NonNull RelativeLayout chatIcon,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flTaskListFragmentContainer,
      @NonNull InternetLayoutBinding internetLayout, @NonNull ImageView ivChat,
      @NonNull ImageView ivNewProject, @NonNull ImageView ivNotification,
      @NonNull ImageView ivSearch, @NonNull ImageView ivUnseenChat,
      @NonNull ImageView ivUnseenNotification, @NonNull DateFilterBinding llActionItems,
      @NonNull FragmentContainerView map, @NonNull NavigationView navigationView,
      @NonNull RelativeLayout notificationBell, @NonNull Toolbar toolbar,
      @NonNull TextView tvToolbarTitle, @NonNull TextView tvUnSyncData) {
    this.rootView = rootView;
    this.chatContainer = chatIcon;
    // drawerContent receives the drawerLayout argument, which bind sets to the root.
    this.drawerContent = drawerLayout;
    this.internetStatus = internetLayout;
    this.chatImage = ivChat;
    this.newProjectImage = ivNewProject;
    this.notificationImage = ivNotification;
    this.searchImage = ivSearch;
    this.unseenChatImage = ivUnseenChat;
    this.unseenCountBadge = ivUnseenNotification;
    this.actionItems = llActionItems;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
    this.toolbarTitle = tvToolbarTitle;
    this.unSyncDataText = tvUnSyncData;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletTaskTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the drawer root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletTaskTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through addView below, and only when a
    // non-null parent is given.
    View root = inflater.inflate(R.layout.activity_tablet_task_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletTaskTabBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // id is set before each lookup, so a break leaves it naming the first absent view.
    missingId: {
      id = R.id.chat_icon;
      RelativeLayout chatIcon = rootView.findViewById(id);
      if (chatIcon == null) {
        break missingId;
      }

      // The drawer is the root view, so it is cast instead of looked up. The cast runs before the
      // remaining lookups, so a root that is not a DrawerLayout throws ClassCastException even if
      // later ids are also missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fl_task_list_fragment_container;
      FrameLayout flTaskListFragmentContainer = rootView.findViewById(id);
      if (flTaskListFragmentContainer == null) {
        break missingId;
      }

      id = R.id.internet_layout;
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      // The internet-status subtree is wrapped only after its null check, so the nested bind never
      // receives null.
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.iv_chat;
      ImageView ivChat = rootView.findViewById(id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_new_project;
      ImageView ivNewProject = rootView.findViewById(id);
      if (ivNewProject == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = rootView.findViewById(id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_unseen_chat;
      ImageView ivUnseenChat = rootView.findViewById(id);
      if (ivUnseenChat == null) {
        break missingId;
      }

      id = R.id.iv_unseen_notification;
      ImageView ivUnseenNotification = rootView.findViewById(id);
      if (ivUnseenNotification == null) {
        break missingId;
      }

      id = R.id.ll_action_items;
      View llActionItems = rootView.findViewById(id);
      if (llActionItems == null) {
        break missingId;
      }
      // The action-item container is wrapped in DateFilterBinding; the plain view found here is
      // not kept.
      DateFilterBinding binding_llActionItems = DateFilterBinding.bind(llActionItems);

      id = R.id.map;
      // The result is cast to FragmentContainerView on assignment, so a view of another type under
      // R.id.map throws ClassCastException.
      FragmentContainerView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      // NavigationView comes from the Material Components library and is looked up like any other
      // descendant of the drawer.
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.notification_bell;
      RelativeLayout notificationBell = rootView.findViewById(id);
      if (notificationBell == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // This id is written tvUnSyncData, in camel case unlike the snake-case ids around it, so
      // renaming it in the layout requires the same change here.
      id = R.id.tvUnSyncData;
      TextView tvUnSyncData = rootView.findViewById(id);
      if (tvUnSyncData == null) {
        break missingId;
      }

      // drawerLayout is passed twice, once as the root and once as the drawer, which is why
      // rootView and drawerContent refer to one object.
      return new TabletTaskTabBinding(drawerLayout, chatIcon, drawerLayout,
          flTaskListFragmentContainer, binding_internetLayout, ivChat, ivNewProject, ivNotification,
          ivSearch, ivUnseenChat, ivUnseenNotification, binding_llActionItems, map, navigationView,
          notificationBell, toolbar, tvToolbarTitle, tvUnSyncData);
    }
    // Example: if iv_search is absent, every lookup before it succeeds, id holds R.id.iv_search at
    // the break, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

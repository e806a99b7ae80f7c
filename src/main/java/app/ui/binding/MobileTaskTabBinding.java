/*
 * Holds references into the activity_mobile_task_tab layout: a DrawerLayout root with toolbar icon
 * views, a navigation view, an internet-status include and a map/list toggle include. Inflating
 * goes through bind, which resolves every required child in a fixed order, wraps the two includes
 * in their own bindings and passes everything to the constructor. Any absent view aborts with a
 * NullPointerException that names it. The drawerLayout field and rootView refer to the same
 * object, because bind casts the root rather than looking it up.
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

public final class MobileTaskTabBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout chatIconContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final InternetLayoutBinding internetLayout;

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

  @NonNull
  public final ImageView unseenNotificationImage;

  @NonNull
  public final MapListToggleBinding actionItems;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView unsyncDataText;

  /**
   * Takes every resolved view in the order bind supplies them. Anyone building one by hand must
   * keep this order, because many neighbouring parameters share a type, such as the six
   * ImageViews, and a swap would still compile.
   */
  public MobileTaskTabBinding(@NonNull DrawerLayout rootView, @NonNull RelativeLayout chatIcon,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flTaskListFragmentContainer,
      @NonNull InternetLayoutBinding internetLayout, @NonNull ImageView ivChat,
      @NonNull ImageView ivNewProject, @NonNull ImageView ivNotification,
      @NonNull ImageView ivSearch, @NonNull ImageView ivUnseenChat,
      @NonNull ImageView ivUnseenNotification, @NonNull MapListToggleBinding llActionItems,
      @NonNull FragmentContainerView map, @NonNull NavigationView navigationView,
      @NonNull RelativeLayout notificationBell, @NonNull Toolbar toolbar,
      @NonNull TextView tvToolbarTitle, @NonNull TextView tvUnSyncData) {
    this.rootView = rootView;
    this.chatIconContainer = chatIcon;
    this.drawerLayout = drawerLayout;
    this.internetLayout = internetLayout;
    this.chatImage = ivChat;
    this.newProjectImage = ivNewProject;
    this.notificationImage = ivNotification;
    this.searchImage = ivSearch;
    this.unseenChatImage = ivUnseenChat;
    this.unseenNotificationImage = ivUnseenNotification;
    this.actionItems = llActionItems;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
    this.titleText = tvToolbarTitle;
    this.unsyncDataText = tvUnSyncData;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileTaskTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileTaskTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, with attachToRoot false.
    // Attaching happens by hand below, so a null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_mobile_task_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileTaskTabBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    // The first missing view in this sequence is the one reported. id is reassigned before each
    // lookup, so the value at a break always matches the view that failed.
    missingId: {
      id = R.id.chat_icon;
      RelativeLayout chatIcon = rootView.findViewById(id);
      if (chatIcon == null) {
        break missingId;
      }

      // The root itself serves as the drawer, so this cast happens before the remaining lookups. A
      // root of another type throws ClassCastException here, even if later views are also missing.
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
      // The included internet layout is wrapped only after its view is confirmed non-null, so the
      // nested bind never receives null.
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
      // The map/list toggle include follows the same pattern: the constructor receives the bound
      // wrapper, not the raw view.
      MapListToggleBinding binding_llActionItems = MapListToggleBinding.bind(llActionItems);

      id = R.id.map;
      FragmentContainerView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.navigation_view;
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

      id = R.id.tvUnSyncData;
      TextView tvUnSyncData = rootView.findViewById(id);
      if (tvUnSyncData == null) {
        break missingId;
      }

      return new MobileTaskTabBinding((DrawerLayout) rootView, chatIcon, drawerLayout,
          flTaskListFragmentContainer, binding_internetLayout, ivChat, ivNewProject, ivNotification,
          ivSearch, ivUnseenChat, ivUnseenNotification, binding_llActionItems, map, navigationView,
          notificationBell, toolbar, tvToolbarTitle, tvUnSyncData);
    }
    // getResourceName turns the int ID into its package:type/entry form. For example, a missing
    // tvUnSyncData yields a message ending in id/tvUnSyncData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

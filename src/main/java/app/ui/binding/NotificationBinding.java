/*
 * Binds the activity_notification layout, whose root must be a LinearLayout, holding two frame
 * containers plus an included internet-status layout and an included toolbar, each of the latter
 * wrapped in its own nested binding. The one-argument inflate builds a detached tree, the
 * three-argument form can attach it to a parent, and both end in bind, which throws on the first
 * of the four IDs it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class NotificationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout notificationDetails;

  @NonNull
  public final FrameLayout notificationList;

  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  public NotificationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flNotificationDetails, @NonNull FrameLayout flNotificationList,
      @NonNull InternetLayoutBinding internetLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    // The views under fl_notification_details and fl_notification_list are stored as
    // notificationDetails and notificationList.
    this.notificationDetails = flNotificationDetails;
    this.notificationList = flNotificationList;
    this.internetLayout = internetLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root has no parent and default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since addView is called on it
    // otherwise.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.fl_notification_details;
      FrameLayout flNotificationDetails = rootView.findViewById(id);
      if (flNotificationDetails == null) {
        break missingId;
      }

      id = R.id.fl_notification_list;
      FrameLayout flNotificationList = rootView.findViewById(id);
      if (flNotificationList == null) {
        break missingId;
      }

      id = R.id.internet_layout;
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.toolbar;
      // The toolbar include is fetched as a plain View and checked here, so a missing include
      // reports the toolbar ID before ToolbarBinding.bind resolves its children.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires a LinearLayout root; any other root throws ClassCastException once all
      // four IDs have been found.
      return new NotificationBinding((LinearLayout) rootView, flNotificationDetails,
          flNotificationList, binding_internetLayout, binding_toolbar);
    }
    // For a tree lacking only internet_layout, id still holds that ID after the break, giving a
    // name of the form package:id/internet_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the notification-search screen, whose LinearLayout root holds two frames for a list and
 * details, an internet-status include, a search bar include, a toolbar include and an empty-state
 * group. inflate builds the tree and bind resolves each id in a fixed order, wrapping the three
 * includes in their own bindings. bind then keeps a subset of the views as public fields. The
 * first id found missing aborts binding with an exception that names it.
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
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SearchNotificationBinding implements ViewBinding {

   @NonNull public final LinearLayout rootView;

   @NonNull public final FrameLayout flNotificationDetails;

   @NonNull public final FrameLayout flNotificationList;

   @NonNull public final InternetLayoutBinding internetLayout;

   /**
    * Holds the view found under rl_search_notification_container. The field name differs from the
    * id, so search the layouts by that id when changing it.
    */
   @NonNull public final RelativeLayout layoutBackground;

   @NonNull public final SearchBarBinding searchToolbar;

   @NonNull public final ToolbarBinding toolbar;

   /**
    * Argument order matches bind's call. The container passed as rlSearchNotificationContainer is
    * exposed as layoutBackground.
    */
   public SearchNotificationBinding(@NonNull LinearLayout rootView,
       @NonNull FrameLayout flNotificationDetails, @NonNull FrameLayout flNotificationList,
       @NonNull InternetLayoutBinding internetLayout,
       @NonNull ImageView ivNoNotificationAvailable,
       @NonNull RelativeLayout rlNoNotificationAvailable,
       @NonNull RelativeLayout rlSearchNotificationContainer,
       @NonNull SearchBarBinding searchToolbar, @NonNull ToolbarBinding toolbar,
       @NonNull TextView tvNoNotificationAvailable) {
      this.rootView = rootView;
      this.flNotificationDetails = flNotificationDetails;
      this.flNotificationList = flNotificationList;
      this.internetLayout = internetLayout;
      this.layoutBackground = rlSearchNotificationContainer;
      this.searchToolbar = searchToolbar;
      this.toolbar = toolbar;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static SearchNotificationBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent given, the inflater creates no layout params for the root view; the caller
      // supplies them when adding it somewhere.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static SearchNotificationBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // parent is used for layout params only. Attaching is done just below, so the returned root
      // is always the inflated view, never the parent.
      View root = inflater.inflate(R.layout.activity_search_notification, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SearchNotificationBinding bind(@NonNull View rootView) {
      // On a missing view, break out with its id so it can be named in the error.
      int id;
      // Order matters for the error: views are checked top to bottom as listed. If
      // fl_notification_list and toolbar were both absent, the message would name
      // fl_notification_list.
      missingId: {
         FrameLayout flNotificationDetails = rootView.findViewById(R.id.fl_notification_details);
         if (flNotificationDetails == null) {
            id = R.id.fl_notification_details;
            break missingId;
         }

         FrameLayout flNotificationList = rootView.findViewById(R.id.fl_notification_list);
         if (flNotificationList == null) {
            id = R.id.fl_notification_list;
            break missingId;
         }

         // Each include root is null-checked as a plain View before its binding is made. This way
         // a missing include is reported through the same id path as every other view.
         View internetLayout = rootView.findViewById(R.id.internet_layout);
         if (internetLayout == null) {
            id = R.id.internet_layout;
            break missingId;
         }
         InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

         ImageView ivNoNotificationAvailable = rootView.findViewById(R.id.iv_no_notification_available);
         if (ivNoNotificationAvailable == null) {
            id = R.id.iv_no_notification_available;
            break missingId;
         }

         RelativeLayout rlNoNotificationAvailable = rootView.findViewById(R.id.rl_no_notification_available);
         if (rlNoNotificationAvailable == null) {
            id = R.id.rl_no_notification_available;
            break missingId;
         }

         RelativeLayout rlSearchNotificationContainer = rootView.findViewById(R.id.rl_search_notification_container);
         if (rlSearchNotificationContainer == null) {
            id = R.id.rl_search_notification_container;
            break missingId;
         }

         View searchToolbar = rootView.findViewById(R.id.search_toolbar);
         if (searchToolbar == null) {
            id = R.id.search_toolbar;
            break missingId;
         }
         SearchBarBinding binding_searchToolbar = SearchBarBinding.bind(searchToolbar);

         View toolbar = rootView.findViewById(R.id.toolbar);
         if (toolbar == null) {
            id = R.id.toolbar;
            break missingId;
         }
         ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

         TextView tvNoNotificationAvailable = rootView.findViewById(R.id.tv_no_notification_available);
         if (tvNoNotificationAvailable == null) {
            id = R.id.tv_no_notification_available;
            break missingId;
         }

         // The cast requires the root to be a LinearLayout. Any other root type throws
         // ClassCastException, even after all lookups have succeeded.
         return new SearchNotificationBinding((LinearLayout) rootView, flNotificationDetails,
             flNotificationList, binding_internetLayout, ivNoNotificationAvailable,
             rlNoNotificationAvailable, rlSearchNotificationContainer, binding_searchToolbar,
             binding_toolbar, tvNoNotificationAvailable);
      }
      // id is assigned right before each break, so here it names the first missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

/*
 * Binds the create-group-channel screen. inflate builds the layout and bind checks for a container
 * frame and two included layouts. Each include is wrapped in its own binding, so callers reach its
 * children through rlInternetConnectivityStatus and toolbar. A missing view stops binding with an
 * exception that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class CreateGroupChannelBinding implements ViewBinding {

   @NonNull public final RelativeLayout rootView;

   @NonNull public final InternetLayoutBinding rlInternetConnectivityStatus;

   @NonNull public final ToolbarBinding toolbar;

   public CreateGroupChannelBinding(@NonNull RelativeLayout rootView,
       @NonNull FrameLayout containerCreateGroupChannel,
       @NonNull InternetLayoutBinding rlInternetConnectivityStatus,
       @NonNull ToolbarBinding toolbar) {
      this.rootView = rootView;
      this.rlInternetConnectivityStatus = rlInternetConnectivityStatus;
      this.toolbar = toolbar;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static CreateGroupChannelBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static CreateGroupChannelBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_create_group_channel, parent, false);
      // parent is dereferenced here, so attaching needs a non-null parent. The inflater was told
      // not to attach, so the add happens exactly once.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static CreateGroupChannelBinding bind(@NonNull View rootView) {
      // On a missing view, break out with its id so it can be named in the error.
      int id;
      missingId: {
         // The container frame must be present for bind to succeed, even though no field of this
         // class holds it.
         FrameLayout containerCreateGroupChannel = rootView.findViewById(R.id.container_create_group_channel);
         if (containerCreateGroupChannel == null) {
            id = R.id.container_create_group_channel;
            break missingId;
         }

         // Included layouts are found as plain View and null-checked before being wrapped, so a
         // missing include is reported by id like any other view. The found view is the include's
         // root, which the nested bind receives.
         View rlInternetConnectivityStatus = rootView.findViewById(R.id.rl_internet_connectivity_status);
         if (rlInternetConnectivityStatus == null) {
            id = R.id.rl_internet_connectivity_status;
            break missingId;
         }
         InternetLayoutBinding binding_rlInternetConnectivityStatus = InternetLayoutBinding.bind(rlInternetConnectivityStatus);

         View toolbar = rootView.findViewById(R.id.toolbar);
         if (toolbar == null) {
            id = R.id.toolbar;
            break missingId;
         }
         ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

         return new CreateGroupChannelBinding((RelativeLayout) rootView, containerCreateGroupChannel,
             binding_rlInternetConnectivityStatus, binding_toolbar);
      }
      // Only reached by a break with id set. The resulting message reads like Missing required
      // view with ID: package:id/toolbar.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

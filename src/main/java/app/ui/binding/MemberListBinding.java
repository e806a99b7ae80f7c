/*
 * Wraps the activity_member_list layout so callers get its root RelativeLayout and its
 * internet-status and toolbar includes as fields, instead of looking views up themselves. Either
 * inflate overload builds the view tree and hands it to bind, which finds each required child by
 * ID, wraps the two includes in their own binding types and builds the holder. bind can also be
 * called directly on a tree inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class MemberListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final InternetLayoutBinding rlInternetConnectivityStatus;

  @NonNull
  public final ToolbarBinding toolbar;

  public MemberListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerMemberList,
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
  public static MemberListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is left
    // false here and done by hand below, so parent must be non-null whenever attachToParent is
    // true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    // Lookups run in a fixed order and the first absent view ends the block. For example, if the
    // recycler list is present but rl_internet_connectivity_status is not, id still holds that ID
    // when the break lands at the error below.
    missingId: {
      id = R.id.recycler_member_list;
      RecyclerView recyclerMemberList = rootView.findViewById(id);
      if (recyclerMemberList == null) {
        break missingId;
      }

      id = R.id.rl_internet_connectivity_status;
      View rlInternetConnectivityStatus = rootView.findViewById(id);
      if (rlInternetConnectivityStatus == null) {
        break missingId;
      }
      InternetLayoutBinding binding_rlInternetConnectivityStatus = InternetLayoutBinding.bind(rlInternetConnectivityStatus);

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast runs only after every lookup has passed, and throws ClassCastException if the
      // root is not a RelativeLayout.
      return new MemberListBinding((RelativeLayout) rootView, recyclerMemberList,
          binding_rlInternetConnectivityStatus, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

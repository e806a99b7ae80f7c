/*
 * Gives typed access to the activity_sub_page_def views. Four of them are included layouts,
 * wrapped in DataSyncBinding, InternetLayoutBinding, RefDataUpdateBinding and DataUpdateBinding.
 * bind looks up nine ids in order and wraps each included view as soon as it is found. It throws a
 * NullPointerException naming the first absent id, and the root must be a RelativeLayout.
 */
package app.ui.binding;

import android.gesture.GestureOverlayView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SubPageDefBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as GestureOverlayView; a layout that gives this id another view class fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final GestureOverlayView flWfFragContainerMobile;

  @NonNull
  public final DataSyncBinding goOnlineLayout;

  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final ImageView ivBackBtn;

  @NonNull
  public final ImageView ivRightBtn;

  /**
   * ref_data_layout is wrapped as RefDataUpdateBinding while ref_data_retry_layout is wrapped as
   * DataUpdateBinding; the two fields are different binding types.
   */
  @NonNull
  public final RefDataUpdateBinding refDataLayout;

  @NonNull
  public final DataUpdateBinding refDataRetryLayout;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  public SubPageDefBinding(@NonNull RelativeLayout rootView,
      @NonNull GestureOverlayView flWfFragContainerMobile,
      @NonNull DataSyncBinding goOnlineLayout, @NonNull InternetLayoutBinding internetLayout,
      @NonNull ImageView ivBackBtn, @NonNull ImageView ivRightBtn,
      @NonNull RefDataUpdateBinding refDataLayout, @NonNull DataUpdateBinding refDataRetryLayout,
      @NonNull RelativeLayout rlToolbar, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.flWfFragContainerMobile = flWfFragContainerMobile;
    this.goOnlineLayout = goOnlineLayout;
    this.internetLayout = internetLayout;
    this.ivBackBtn = ivBackBtn;
    this.ivRightBtn = ivRightBtn;
    this.refDataLayout = refDataLayout;
    this.refDataRetryLayout = refDataRetryLayout;
    this.rlToolbar = rlToolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubPageDefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubPageDefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root gets layout params from it, without attaching; the
    // optional add below requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_sub_page_def, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubPageDefBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // A break from this labeled block jumps to the throw below, leaving id set to the lookup that
    // returned null.
    missingId: {
      id = R.id.fl_wf_frag_container_mobile;
      GestureOverlayView flWfFragContainerMobile = rootView.findViewById(id);
      if (flWfFragContainerMobile == null) {
        break missingId;
      }

      id = R.id.go_online_layout;
      // Each included layout is first fetched as a plain View so its presence can be checked
      // before its binding is built.
      View goOnlineLayout = rootView.findViewById(id);
      if (goOnlineLayout == null) {
        break missingId;
      }
      // Each nested bind runs right after its view is found and before later ids are checked, so
      // an exception from it surfaces ahead of those checks.
      DataSyncBinding binding_goOnlineLayout = DataSyncBinding.bind(goOnlineLayout);

      id = R.id.internet_layout;
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.iv_back_btn;
      ImageView ivBackBtn = rootView.findViewById(id);
      if (ivBackBtn == null) {
        break missingId;
      }

      id = R.id.iv_right_btn;
      ImageView ivRightBtn = rootView.findViewById(id);
      if (ivRightBtn == null) {
        break missingId;
      }

      id = R.id.ref_data_layout;
      View refDataLayout = rootView.findViewById(id);
      if (refDataLayout == null) {
        break missingId;
      }
      RefDataUpdateBinding binding_refDataLayout = RefDataUpdateBinding.bind(refDataLayout);

      id = R.id.ref_data_retry_layout;
      View refDataRetryLayout = rootView.findViewById(id);
      if (refDataRetryLayout == null) {
        break missingId;
      }
      DataUpdateBinding binding_refDataRetryLayout = DataUpdateBinding.bind(refDataRetryLayout);

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = rootView.findViewById(id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup passes, so a root that is not a RelativeLayout fails
      // with ClassCastException, not a missing-id error.
      return new SubPageDefBinding((RelativeLayout) rootView, flWfFragContainerMobile,
          binding_goOnlineLayout, binding_internetLayout, ivBackBtn, ivRightBtn,
          binding_refDataLayout, binding_refDataRetryLayout, rlToolbar, tvToolbarTitle);
    }
    // Example: if go_online_layout is present but internet_layout is absent, the DataSyncBinding
    // already built is dropped and the message names internet_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

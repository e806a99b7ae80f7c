/*
 * Wraps an already-inflated tree with a RelativeLayout root, resolving its children once in bind;
 * there is no inflate, so the caller supplies the view. The lookups match those of
 * DataUpdateBinding, but here the root itself is stored as container and the LinearLayout under
 * ll_update as llUpdate.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class RefDataUpdateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final TextView tvRefDataUpdate;

  @NonNull
  public final TextView tvUpdate;

  /**
   * llUpdate precedes container in this parameter list, the reverse of DataUpdateBinding; their
   * types differ too, so swapping them fails to compile.
   */
  public RefDataUpdateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDataSync,
      @NonNull LinearLayout llUpdate, @NonNull RelativeLayout container,
      @NonNull TextView tvRefDataUpdate, @NonNull TextView tvUpdate) {
    this.rootView = rootView;
    this.container = container;
    this.llUpdate = llUpdate;
    this.tvRefDataUpdate = tvRefDataUpdate;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefDataUpdateBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_data_sync;
      ImageView ivDataSync = rootView.findViewById(id);
      if (ivDataSync == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = rootView.findViewById(id);
      if (llUpdate == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout before tv_ref_data_update is checked, so a root of
      // another type throws ClassCastException rather than a missing-ID error.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_ref_data_update;
      TextView tvRefDataUpdate = rootView.findViewById(id);
      if (tvRefDataUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      return new RefDataUpdateBinding((RelativeLayout) rootView, ivDataSync, llUpdate, container,
          tvRefDataUpdate, tvUpdate);
    }
    // A tree lacking only tv_ref_data_update leaves that ID in id, giving a name of the form
    // package:id/tv_ref_data_update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

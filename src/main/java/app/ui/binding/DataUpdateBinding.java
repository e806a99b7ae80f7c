/*
 * Wraps an already-inflated view tree whose root is a RelativeLayout, resolving its children once
 * in bind and holding them in final fields so callers skip repeated findViewById calls. There is
 * no inflate method, so the caller passes in a view it got elsewhere, and bind throws when any
 * required child is absent.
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

public final class DataUpdateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout llUpdate;

  @NonNull
  public final TextView tvRefDataUpdate;

  @NonNull
  public final TextView tvUpdate;

  /**
   * ivDataSync is required by bind but not kept in a field, so it cannot be reached from the
   * binding.
   */
  public DataUpdateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDataSync,
      @NonNull LinearLayout container, @NonNull RelativeLayout llUpdate,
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
  public static DataUpdateBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_data_sync;
      ImageView ivDataSync = rootView.findViewById(id);
      if (ivDataSync == null) {
        break missingId;
      }

      id = R.id.ll_update;
      // The LinearLayout found under ll_update is stored in the container field, not in llUpdate.
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // llUpdate is the root view itself, cast to RelativeLayout; a root of any other type throws
      // ClassCastException here, before the remaining IDs are checked.
      RelativeLayout llUpdate = (RelativeLayout) rootView;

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

      return new DataUpdateBinding((RelativeLayout) rootView, ivDataSync, container, llUpdate,
          tvRefDataUpdate, tvUpdate);
    }
    // Each break leaves id holding the last ID tried, so a tree lacking only tv_update yields a
    // name of the form package:id/tv_update in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

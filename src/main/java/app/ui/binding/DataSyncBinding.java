/*
 * Binds an included sync layout whose root is a RelativeLayout containing a sync icon and a text
 * view. It is built only through bind from an already inflated view, as ActivityTaskBinding does
 * for go_online_layout. A missing child makes bind throw a NullPointerException naming that child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class DataSyncBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the single cast root for both. The
   * field can share the name getRoot with the method, since Java keeps field and method names
   * apart.
   */
  @NonNull
  public final RelativeLayout getRoot;

  @NonNull
  public final TextView tvRefDataUpdate;

  public DataSyncBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout getRoot,
      @NonNull ImageView ivDataSync, @NonNull TextView tvRefDataUpdate) {
    this.rootView = rootView;
    this.getRoot = getRoot;
    this.tvRefDataUpdate = tvRefDataUpdate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataSyncBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a RelativeLayout therefore throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout getRoot = (RelativeLayout) rootView;

      id = R.id.iv_data_sync;
      ImageView ivDataSync = rootView.findViewById(id);
      if (ivDataSync == null) {
        break missingId;
      }

      // Reached only if iv_data_sync was found; otherwise the message names iv_data_sync.
      id = R.id.tv_ref_data_update;
      TextView tvRefDataUpdate = rootView.findViewById(id);
      if (tvRefDataUpdate == null) {
        break missingId;
      }

      return new DataSyncBinding((RelativeLayout) rootView, getRoot, ivDataSync, tvRefDataUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the data-sync settings fragment layout: a ScrollView root holding a sync button, a
 * constraint container, a reusable header include and a parent LinearLayout. inflate creates the
 * tree and bind resolves every id, wrapping the header in its own binding, before handing all the
 * views to the constructor. A missing id ends in an exception that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SettingDataSyncBinding implements ViewBinding {

   @NonNull public final ScrollView rootView;

   @NonNull public final Button btnSyncNow;

   @NonNull public final ConstraintLayout container;

   @NonNull public final ReusableLayoutBinding headerContainer;

   @NonNull public final LinearLayout llParentDataSync;

   public SettingDataSyncBinding(@NonNull ScrollView rootView, @NonNull Button btnSyncNow,
       @NonNull ConstraintLayout container, @NonNull ReusableLayoutBinding headerContainer,
       @NonNull LinearLayout llParentDataSync) {
      this.rootView = rootView;
      this.btnSyncNow = btnSyncNow;
      this.container = container;
      this.headerContainer = headerContainer;
      this.llParentDataSync = llParentDataSync;
   }

   @Override
   @NonNull
   public ScrollView getRoot() {
      return rootView;
   }

   @NonNull
   public static SettingDataSyncBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout params. Attaching is manual, just below, and requires a
      // non-null parent when attachToParent is true.
      View root = inflater.inflate(R.layout.fragment_setting_data_sync, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SettingDataSyncBinding bind(@NonNull View rootView) {
      // On a missing view, break out with its id so it can be named in the error.
      int id;
      missingId: {
         // Here id is set before each lookup rather than inside the null check, so at any break it
         // already holds the id that failed. Moving a lookup means moving its assignment with it.
         id = R.id.btn_sync_now;
         Button btnSyncNow = rootView.findViewById(id);
         if (btnSyncNow == null) {
            break missingId;
         }

         id = R.id.container;
         ConstraintLayout container = rootView.findViewById(id);
         if (container == null) {
            break missingId;
         }

         id = R.id.header_container;
         View headerContainer = rootView.findViewById(id);
         if (headerContainer == null) {
            break missingId;
         }
         ReusableLayoutBinding binding_headerContainer = ReusableLayoutBinding.bind(headerContainer);

         id = R.id.ll_parent_data_sync;
         LinearLayout llParentDataSync = rootView.findViewById(id);
         if (llParentDataSync == null) {
            break missingId;
         }

         // The root must be a ScrollView, or this cast throws ClassCastException even after all
         // four views were found.
         return new SettingDataSyncBinding((ScrollView) rootView, btnSyncNow, container,
             binding_headerContainer, llParentDataSync);
      }
      // Produces a message like Missing required view with ID: package:id/header_container.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

/*
 * Binds the work-offline settings layout to typed fields: a container, the included header as its
 * own binding, a LinearLayout and the offline switch. inflate hands the inflated ScrollView root
 * to bind. bind looks up each required id in order and throws with the resource name of the first
 * missing one. Otherwise it builds a binding whose fields never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SettingWorkOfflineBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Wraps the view at header_container through ReusableLayoutBinding.bind.
   */
  @NonNull
  public final ReusableLayoutBinding headerContainer;

  @NonNull
  public final LinearLayout workOfflineLayout;

  /**
   * From switch_work_offline.
   */
  @NonNull
  public final Switch workOfflineSwitch;

  public SettingWorkOfflineBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout container, @NonNull ReusableLayoutBinding headerContainer,
      @NonNull LinearLayout workOfflineLayout, @NonNull Switch workOfflineSwitch) {
    this.rootView = rootView;
    this.container = container;
    this.headerContainer = headerContainer;
    this.workOfflineLayout = workOfflineLayout;
    this.workOfflineSwitch = workOfflineSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingWorkOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. Attaching happens below, so bind receives the inflated
    // root.
    View root = inflater.inflate(R.layout.fragment_setting_work_offline, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingWorkOfflineBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id naming the missing view. Success returns
    // from inside.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.header_container;
      // Checked for null before wrapping, so ReusableLayoutBinding.bind only ever gets a found
      // view.
      View headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }
      ReusableLayoutBinding binding_headerContainer = ReusableLayoutBinding.bind(headerContainer);

      id = R.id.ll_setting_work_offline;
      LinearLayout llSettingWorkOffline = rootView.findViewById(id);
      if (llSettingWorkOffline == null) {
        break missingId;
      }

      id = R.id.switch_work_offline;
      Switch switchWorkOffline = rootView.findViewById(id);
      if (switchWorkOffline == null) {
        break missingId;
      }

      // Casting to ScrollView assumes rootView is the layout's root.
      return new SettingWorkOfflineBinding((ScrollView) rootView, container, binding_headerContainer,
          llSettingWorkOffline, switchWorkOffline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the map address display layout, giving typed access to a confirm button, the address,
 * latitude, longitude and label inputs with their labels, and a nested binding for the toolbar.
 * inflate builds R.layout.activity_map_address_display and passes the root to bind. bind resolves
 * ten children in a fixed order and builds the binding only when all of them exist. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class ActivityMapAddressDisplayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnConfirmSelection;

  @NonNull
  public final EditText etGoogleAddress;

  @NonNull
  public final EditText etLatitude;

  @NonNull
  public final EditText etLocationLabel;

  @NonNull
  public final EditText etLongitude;

  /**
   * The toolbar field holds a binding object rather than a view. That binding is built over the
   * toolbar view, and the toolbar's children are reached through its own fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvGoogleAddress;

  @NonNull
  public final TextView tvLatitudeLabel;

  @NonNull
  public final TextView tvLocationLabel;

  @NonNull
  public final TextView tvLongitudeLabel;

  public ActivityMapAddressDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirmSelection, @NonNull EditText etGoogleAddress,
      @NonNull EditText etLatitude, @NonNull EditText etLocationLabel,
      @NonNull EditText etLongitude, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvGoogleAddress, @NonNull TextView tvLatitudeLabel,
      @NonNull TextView tvLocationLabel, @NonNull TextView tvLongitudeLabel) {
    this.rootView = rootView;
    this.btnConfirmSelection = btnConfirmSelection;
    this.etGoogleAddress = etGoogleAddress;
    this.etLatitude = etLatitude;
    this.etLocationLabel = etLocationLabel;
    this.etLongitude = etLongitude;
    this.toolbar = toolbar;
    this.tvGoogleAddress = tvGoogleAddress;
    this.tvLatitudeLabel = tvLatitudeLabel;
    this.tvLocationLabel = tvLocationLabel;
    this.tvLongitudeLabel = tvLongitudeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapAddressDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapAddressDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens on the next line, and that
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_map_address_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. The cast happens only in the final constructor call, so a
   * root of the wrong type surfaces as ClassCastException after every child has been found.
   */
  @NonNull
  public static ActivityMapAddressDisplayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_confirm_selection;
      Button btnConfirmSelection = rootView.findViewById(id);
      if (btnConfirmSelection == null) {
        break missingId;
      }

      id = R.id.et_google_address;
      EditText etGoogleAddress = rootView.findViewById(id);
      if (etGoogleAddress == null) {
        break missingId;
      }

      id = R.id.et_latitude;
      EditText etLatitude = rootView.findViewById(id);
      if (etLatitude == null) {
        break missingId;
      }

      id = R.id.et_location_label;
      EditText etLocationLabel = rootView.findViewById(id);
      if (etLocationLabel == null) {
        break missingId;
      }

      id = R.id.et_longitude;
      EditText etLongitude = rootView.findViewById(id);
      if (etLongitude == null) {
        break missingId;
      }

      // The toolbar is found as a plain View. It is handed to ToolbarBinding.bind before
      // tv_google_address is looked up, so the nested binding is built in field order.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // If both toolbar and tv_google_address are absent, the message names toolbar, because it is
      // checked first and the block is left there.
      id = R.id.tv_google_address;
      TextView tvGoogleAddress = rootView.findViewById(id);
      if (tvGoogleAddress == null) {
        break missingId;
      }

      id = R.id.tv_latitude_label;
      TextView tvLatitudeLabel = rootView.findViewById(id);
      if (tvLatitudeLabel == null) {
        break missingId;
      }

      id = R.id.tv_location_label;
      TextView tvLocationLabel = rootView.findViewById(id);
      if (tvLocationLabel == null) {
        break missingId;
      }

      id = R.id.tv_longitude_label;
      TextView tvLongitudeLabel = rootView.findViewById(id);
      if (tvLongitudeLabel == null) {
        break missingId;
      }

      return new ActivityMapAddressDisplayBinding((LinearLayout) rootView, btnConfirmSelection,
          etGoogleAddress, etLatitude, etLocationLabel, etLongitude, binding_toolbar,
          tvGoogleAddress, tvLatitudeLabel, tvLocationLabel, tvLongitudeLabel);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the create-PIN screen layout to typed final fields, so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods, which end in bind, or passes an already inflated root straight to bind. bind resolves
 * each required id under the root in a fixed order. It stops at the first id that is absent and
 * throws with that id's resource name. Only when every lookup succeeds does it build the binding,
 * whose fields are set once in the constructor and then never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class CreatePinBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to ScrollView, so the layout root
   * must be a ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * Resolved from btn_confirm in bind.
   */
  @NonNull
  public final Button doneButton;

  @NonNull
  public final EditText pinConfirmEditText;

  @NonNull
  public final EditText pinEditText;

  @NonNull
  public final ImageButton showHideConfirmButton;

  @NonNull
  public final ImageButton showHidePinButton;

  @NonNull
  public final RelativeLayout parentCreatePinLayout;

  @NonNull
  public final TextView confirmPinRequirementsText;

  @NonNull
  public final TextView createPinText;

  @NonNull
  public final TextView createPinDescriptionText;

  /**
   * Resolved from tv_pin_hint as an HtmlTextView rather than a plain TextView. The layout must
   * declare that type, or the assignment of the lookup result throws ClassCastException.
   */
  @NonNull
  public final HtmlTextView pinHintText;

  @NonNull
  public final TextView pinRequirementsText;

  /**
   * Arguments arrive in the order bind resolves them. Several share a type (two EditText, two
   * ImageButton), so swapping them would still compile yet store the wrong views; change this list
   * and the call in bind together.
   */
  public CreatePinBinding(@NonNull ScrollView rootView, @NonNull Button doneButton,
      @NonNull EditText pinConfirmEditText, @NonNull EditText pinEditText,
      @NonNull ImageButton showHideConfirmButton, @NonNull ImageButton showHidePinButton,
      @NonNull ImageView lockImage, @NonNull ImageView backImage,
      @NonNull RelativeLayout confirmPinLayout, @NonNull RelativeLayout parentCreatePinLayout,
      @NonNull RelativeLayout pinLayout, @NonNull TextView confirmPinRequirementsText,
      @NonNull TextView createPinText, @NonNull TextView createPinDescriptionText,
      @NonNull HtmlTextView pinHintText, @NonNull TextView pinRequirementsText) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.pinConfirmEditText = pinConfirmEditText;
    this.pinEditText = pinEditText;
    this.showHideConfirmButton = showHideConfirmButton;
    this.showHidePinButton = showHidePinButton;
    this.parentCreatePinLayout = parentCreatePinLayout;
    this.confirmPinRequirementsText = confirmPinRequirementsText;
    this.createPinText = createPinText;
    this.createPinDescriptionText = createPinDescriptionText;
    this.pinHintText = pinHintText;
    this.pinRequirementsText = pinRequirementsText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while still returning the root itself, not parent. Attaching, when asked, is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_create_pin, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePinBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the code after it, with id still holding the
    // view that was not found. A complete pass returns from inside, so reaching the throw always
    // means a view was missing.
    missingId: {
      // Lookups run in this order and the first null ends the search. If both et_pin and
      // tv_pin_hint were absent, only et_pin would be named in the exception.
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_confirm_pin;
      EditText etConfirmPin = rootView.findViewById(id);
      if (etConfirmPin == null) {
        break missingId;
      }

      id = R.id.et_pin;
      EditText etPin = rootView.findViewById(id);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_confirm_pin;
      ImageButton ibShowHideConfirmPin = rootView.findViewById(id);
      if (ibShowHideConfirmPin == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_pin;
      ImageButton ibShowHidePin = rootView.findViewById(id);
      if (ibShowHidePin == null) {
        break missingId;
      }

      id = R.id.img_lock;
      ImageView imgLock = rootView.findViewById(id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_confirm_pin_CreatePin;
      RelativeLayout rlConfirmPinCreatePin = rootView.findViewById(id);
      if (rlConfirmPinCreatePin == null) {
        break missingId;
      }

      id = R.id.rl_parent_create_pin;
      RelativeLayout rlParentCreatePin = rootView.findViewById(id);
      if (rlParentCreatePin == null) {
        break missingId;
      }

      id = R.id.rl_pin_CreatePin;
      RelativeLayout rlPinCreatePin = rootView.findViewById(id);
      if (rlPinCreatePin == null) {
        break missingId;
      }

      id = R.id.tv_confirm_pin_requirements_status;
      TextView tvConfirmPinRequirementsStatus = rootView.findViewById(id);
      if (tvConfirmPinRequirementsStatus == null) {
        break missingId;
      }

      id = R.id.tv_create_pin;
      TextView tvCreatePin = rootView.findViewById(id);
      if (tvCreatePin == null) {
        break missingId;
      }

      id = R.id.tv_create_pin_description;
      TextView tvCreatePinDescription = rootView.findViewById(id);
      if (tvCreatePinDescription == null) {
        break missingId;
      }

      id = R.id.tv_pin_hint;
      HtmlTextView tvPinHint = rootView.findViewById(id);
      if (tvPinHint == null) {
        break missingId;
      }

      id = R.id.tv_pin_requirements_status;
      TextView tvPinRequirementsStatus = rootView.findViewById(id);
      if (tvPinRequirementsStatus == null) {
        break missingId;
      }

      // The cast needs rootView to be the layout's root ScrollView. Passing a child view would
      // throw ClassCastException here even when every id resolved.
      return new CreatePinBinding((ScrollView) rootView, btnConfirm, etConfirmPin, etPin,
          ibShowHideConfirmPin, ibShowHidePin, imgLock, ivBack, rlConfirmPinCreatePin,
          rlParentCreatePin, rlPinCreatePin, tvConfirmPinRequirementsStatus, tvCreatePin,
          tvCreatePinDescription, tvPinHint, tvPinRequirementsStatus);
    }
    // Turns the numeric id of the missing view into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this exception, so callers never receive a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

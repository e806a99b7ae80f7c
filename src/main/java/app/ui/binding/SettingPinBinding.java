/*
 * Binds the change-PIN settings layout to typed final fields. These cover the old, new and confirm
 * PIN entries, their show/hide buttons, and the status and hint texts. inflate takes a parent and
 * an attach flag and hands the inflated root to bind. bind looks up each required id under the
 * ScrollView root in a fixed order, stops at the first absent one, and throws with its resource
 * name. Otherwise it passes all found views to the constructor; after that the fields are fixed
 * and getRoot returns the root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class SettingPinBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Resolved from btn_done.
   */
  @NonNull
  public final Button doneButton;

  @NonNull
  public final ConstraintLayout container;

  /**
   * From et_pin_confirm_ChangePin. pinNewEditText and pinOldEditText come from et_pin_new and
   * et_pin_old.
   */
  @NonNull
  public final EditText pinConfirmEditText;

  @NonNull
  public final EditText pinNewEditText;

  @NonNull
  public final EditText pinOldEditText;

  /**
   * From ib_show_hide_confirm_ChangePin. showHideOldButton and showHidePinButton come from
   * ib_show_hide_old_ChangePin and ib_show_hide_pin_ChangePin.
   */
  @NonNull
  public final ImageButton showHideConfirmButton;

  @NonNull
  public final ImageButton showHideOldButton;

  @NonNull
  public final ImageButton showHidePinButton;

  @NonNull
  public final RelativeLayout parentSettingPinLayout;

  @NonNull
  public final TextView confirmPinRequirementsText;

  /**
   * Holds the view at tv_entered_pin_wrong. The constructor receives it as enteredPinWrongText and
   * stores it under this name.
   */
  @NonNull
  public final TextView oldPinErrorText;

  @NonNull
  public final TextView newPinText;

  @NonNull
  public final TextView newPinDescriptionText;

  @NonNull
  public final TextView pinRequirementsText;

  /**
   * HtmlTextView from tv_suggestion_ChangePin. The layout must declare that type, or the lookup's
   * assignment throws ClassCastException.
   */
  @NonNull
  public final HtmlTextView suggestionText;

  /**
   * Arguments follow bind's lookup order and are positional. Three EditText and three ImageButton
   * arguments share types, so swapping two of them would compile yet wire, say, the old-PIN field
   * into pinNewEditText.
   */
  public SettingPinBinding(@NonNull ScrollView rootView, @NonNull Button doneButton,
      @NonNull ConstraintLayout container, @NonNull EditText pinConfirmEditText,
      @NonNull EditText pinNewEditText, @NonNull EditText pinOldEditText,
      @NonNull ImageButton showHideConfirmButton, @NonNull ImageButton showHideOldButton,
      @NonNull ImageButton showHidePinButton, @NonNull ImageView lockImage,
      @NonNull RelativeLayout confirmPinLayout, @NonNull RelativeLayout parentSettingPinLayout,
      @NonNull RelativeLayout pinNewLayout, @NonNull RelativeLayout pinOldLayout,
      @NonNull TextView confirmPinRequirementsText, @NonNull TextView enteredPinWrongText,
      @NonNull TextView newPinText, @NonNull TextView newPinDescriptionText,
      @NonNull TextView pinRequirementsText, @NonNull HtmlTextView suggestionText) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.container = container;
    this.pinConfirmEditText = pinConfirmEditText;
    this.pinNewEditText = pinNewEditText;
    this.pinOldEditText = pinOldEditText;
    this.showHideConfirmButton = showHideConfirmButton;
    this.showHideOldButton = showHideOldButton;
    this.showHidePinButton = showHidePinButton;
    this.parentSettingPinLayout = parentSettingPinLayout;
    this.confirmPinRequirementsText = confirmPinRequirementsText;
    // Field and parameter names differ here: the view passed as enteredPinWrongText is exposed as
    // oldPinErrorText.
    this.oldPinErrorText = enteredPinWrongText;
    this.newPinText = newPinText;
    this.newPinDescriptionText = newPinDescriptionText;
    this.pinRequirementsText = pinRequirementsText;
    this.suggestionText = suggestionText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, so the view returned is the inflated root and not
    // parent.
    View root = inflater.inflate(R.layout.fragment_setting_pin, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPinBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a null lookup breaks out carrying the current id. Reaching the end returns
    // the binding from inside.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The three PIN fields are found in the order confirm, new, old. If all three were missing,
      // the message would name et_pin_confirm_ChangePin only.
      id = R.id.et_pin_confirm_ChangePin;
      EditText etPinConfirmChangePin = rootView.findViewById(id);
      if (etPinConfirmChangePin == null) {
        break missingId;
      }

      id = R.id.et_pin_new;
      EditText etPinNew = rootView.findViewById(id);
      if (etPinNew == null) {
        break missingId;
      }

      id = R.id.et_pin_old;
      EditText etPinOld = rootView.findViewById(id);
      if (etPinOld == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_confirm_ChangePin;
      ImageButton ibShowHideConfirmChangePin = rootView.findViewById(id);
      if (ibShowHideConfirmChangePin == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_old_ChangePin;
      ImageButton ibShowHideOldChangePin = rootView.findViewById(id);
      if (ibShowHideOldChangePin == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_pin_ChangePin;
      ImageButton ibShowHidePinChangePin = rootView.findViewById(id);
      if (ibShowHidePinChangePin == null) {
        break missingId;
      }

      id = R.id.img_lock;
      ImageView imgLock = rootView.findViewById(id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.rl_confirm_pin_ChangePin;
      RelativeLayout rlConfirmPinChangePin = rootView.findViewById(id);
      if (rlConfirmPinChangePin == null) {
        break missingId;
      }

      id = R.id.rl_parent_setting_pin;
      RelativeLayout rlParentSettingPin = rootView.findViewById(id);
      if (rlParentSettingPin == null) {
        break missingId;
      }

      id = R.id.rl_pin_new_ChangePin;
      RelativeLayout rlPinNewChangePin = rootView.findViewById(id);
      if (rlPinNewChangePin == null) {
        break missingId;
      }

      id = R.id.rl_pin_old_ChangePin;
      RelativeLayout rlPinOldChangePin = rootView.findViewById(id);
      if (rlPinOldChangePin == null) {
        break missingId;
      }

      id = R.id.tv_confirm_pin_requirements_status;
      TextView tvConfirmPinRequirementsStatus = rootView.findViewById(id);
      if (tvConfirmPinRequirementsStatus == null) {
        break missingId;
      }

      // This lookup supplies the view stored as oldPinErrorText.
      id = R.id.tv_entered_pin_wrong;
      TextView tvEnteredPinWrong = rootView.findViewById(id);
      if (tvEnteredPinWrong == null) {
        break missingId;
      }

      id = R.id.tv_new_pin;
      TextView tvNewPin = rootView.findViewById(id);
      if (tvNewPin == null) {
        break missingId;
      }

      id = R.id.tv_new_pin_description;
      TextView tvNewPinDescription = rootView.findViewById(id);
      if (tvNewPinDescription == null) {
        break missingId;
      }

      id = R.id.tv_pin_requirements_status;
      TextView tvPinRequirementsStatus = rootView.findViewById(id);
      if (tvPinRequirementsStatus == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_ChangePin;
      HtmlTextView tvSuggestionChangePin = rootView.findViewById(id);
      if (tvSuggestionChangePin == null) {
        break missingId;
      }

      // The ScrollView cast requires rootView to be the layout root; any other view type throws
      // ClassCastException.
      return new SettingPinBinding((ScrollView) rootView, btnDone, container, etPinConfirmChangePin,
          etPinNew, etPinOld, ibShowHideConfirmChangePin, ibShowHideOldChangePin,
          ibShowHidePinChangePin, imgLock, rlConfirmPinChangePin, rlParentSettingPin,
          rlPinNewChangePin, rlPinOldChangePin, tvConfirmPinRequirementsStatus, tvEnteredPinWrong,
          tvNewPin, tvNewPinDescription, tvPinRequirementsStatus, tvSuggestionChangePin);
    }
    // Resource name of the first id that came back null, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

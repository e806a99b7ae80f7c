/*
 * Binds the fragment_setting_password layout, a ScrollView holding three EditTexts (old, new and
 * confirm, by their ids), an ImageButton for each, a done button, status texts and an HtmlTextView
 * hint. inflate creates the hierarchy and passes its root to bind. bind looks up eighteen child
 * ids in order and builds the binding, or throws a NullPointerException naming the first id that
 * is absent. The constructor stores the root and the exposed views as final fields, and getRoot
 * hands back the ScrollView.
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

public final class SettingPasswordBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Bound from btn_done.
   */
  @NonNull
  public final Button doneButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText confirmPasswordEdit;

  @NonNull
  public final EditText newPasswordEdit;

  /**
   * Bound from et_password_old; the new password field comes from et_password_new and the confirm
   * field from et_confirm_change_pass.
   */
  @NonNull
  public final EditText oldPasswordEdit;

  @NonNull
  public final ImageButton confirmPasswordToggleButton;

  /**
   * Bound from ib_show_hide_old_ChangePassword.
   */
  @NonNull
  public final ImageButton oldPasswordToggleButton;

  /**
   * Bound from ib_show_hide_password_ChangePassword, whose id has no "new" in it, unlike the
   * field.
   */
  @NonNull
  public final ImageButton newPasswordToggleButton;

  /**
   * Bound from rl_parent_setting_password.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final TextView confirmRequirementStatus;

  @NonNull
  public final TextView enterNewPasswordText;

  @NonNull
  public final TextView requirementsStatus;

  /**
   * Bound from tv_suggestion_ChangePassword, a different id from the hint view in the
   * create-password layout.
   */
  @NonNull
  public final HtmlTextView suggestionText;

  @NonNull
  public final TextView unlockText;

  /**
   * Parameters follow the lookup order in bind. Runs of three EditTexts, three ImageButtons and
   * four RelativeLayouts share a type, so a swapped argument compiles but silently wires the wrong
   * view.
   */
  public SettingPasswordBinding(@NonNull ScrollView rootView, @NonNull Button btnDone,
      @NonNull ConstraintLayout container, @NonNull EditText etConfirmChangePass,
      @NonNull EditText etPasswordNew, @NonNull EditText etPasswordOld,
      @NonNull ImageButton ibShowHideConfirmChangePassword,
      @NonNull ImageButton ibShowHideOldChangePassword,
      @NonNull ImageButton ibShowHidePasswordChangePassword, @NonNull ImageView imgLock,
      @NonNull RelativeLayout rlConfirmPasswordChangePassword,
      @NonNull RelativeLayout rlParentSettingPassword,
      @NonNull RelativeLayout rlPasswordNewChangePassword,
      @NonNull RelativeLayout rlPasswordOldChangePassword, @NonNull TextView tvConfirmPassReqStatus,
      @NonNull TextView tvEnterNewPassTxt, @NonNull TextView tvPassRequirementsStatus,
      @NonNull HtmlTextView tvSuggestionPasswordHint, @NonNull TextView tvUnlock) {
    this.rootView = rootView;
    this.doneButton = btnDone;
    this.container = container;
    this.confirmPasswordEdit = etConfirmChangePass;
    this.newPasswordEdit = etPasswordNew;
    this.oldPasswordEdit = etPasswordOld;
    this.confirmPasswordToggleButton = ibShowHideConfirmChangePassword;
    this.oldPasswordToggleButton = ibShowHideOldChangePassword;
    this.newPasswordToggleButton = ibShowHidePasswordChangePassword;
    this.parentLayout = rlParentSettingPassword;
    this.confirmRequirementStatus = tvConfirmPassReqStatus;
    this.enterNewPasswordText = tvEnterNewPassTxt;
    this.requirementsStatus = tvPassRequirementsStatus;
    this.suggestionText = tvSuggestionPasswordHint;
    this.unlockText = tvUnlock;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind gets the layout root rather than the parent; parent, if any,
    // only provides layout params.
    View root = inflater.inflate(R.layout.fragment_setting_password, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPasswordBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    // A failed lookup breaks out of this block with id set to the id that was not found. Only a
    // full pass reaches the constructor call.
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

      id = R.id.et_confirm_change_pass;
      EditText etConfirmChangePass = rootView.findViewById(id);
      if (etConfirmChangePass == null) {
        break missingId;
      }

      id = R.id.et_password_new;
      EditText etPasswordNew = rootView.findViewById(id);
      if (etPasswordNew == null) {
        break missingId;
      }

      id = R.id.et_password_old;
      EditText etPasswordOld = rootView.findViewById(id);
      if (etPasswordOld == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_confirm_ChangePassword;
      ImageButton ibShowHideConfirmChangePassword = rootView.findViewById(id);
      if (ibShowHideConfirmChangePassword == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_old_ChangePassword;
      ImageButton ibShowHideOldChangePassword = rootView.findViewById(id);
      if (ibShowHideOldChangePassword == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_password_ChangePassword;
      ImageButton ibShowHidePasswordChangePassword = rootView.findViewById(id);
      if (ibShowHidePasswordChangePassword == null) {
        break missingId;
      }

      id = R.id.img_lock;
      ImageView imgLock = rootView.findViewById(id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.rl_confirm_password_ChangePassword;
      RelativeLayout rlConfirmPasswordChangePassword = rootView.findViewById(id);
      if (rlConfirmPasswordChangePassword == null) {
        break missingId;
      }

      id = R.id.rl_parent_setting_password;
      RelativeLayout rlParentSettingPassword = rootView.findViewById(id);
      if (rlParentSettingPassword == null) {
        break missingId;
      }

      id = R.id.rl_password_new_ChangePassword;
      RelativeLayout rlPasswordNewChangePassword = rootView.findViewById(id);
      if (rlPasswordNewChangePassword == null) {
        break missingId;
      }

      id = R.id.rl_password_old_ChangePassword;
      RelativeLayout rlPasswordOldChangePassword = rootView.findViewById(id);
      if (rlPasswordOldChangePassword == null) {
        break missingId;
      }

      id = R.id.tv_confirm_pass_req_status;
      TextView tvConfirmPassReqStatus = rootView.findViewById(id);
      if (tvConfirmPassReqStatus == null) {
        break missingId;
      }

      id = R.id.tv_enter_new_pass_txt;
      TextView tvEnterNewPassTxt = rootView.findViewById(id);
      if (tvEnterNewPassTxt == null) {
        break missingId;
      }

      id = R.id.tv_pass_requirements_status;
      TextView tvPassRequirementsStatus = rootView.findViewById(id);
      if (tvPassRequirementsStatus == null) {
        break missingId;
      }

      // findViewById is generic, so assigning its result to HtmlTextView inserts a checked cast. A
      // view of another class at this id would throw ClassCastException here rather than break out
      // to the error path.
      id = R.id.tv_suggestion_ChangePassword;
      HtmlTextView tvSuggestionPasswordHint = rootView.findViewById(id);
      if (tvSuggestionPasswordHint == null) {
        break missingId;
      }

      id = R.id.tv_unlock;
      TextView tvUnlock = rootView.findViewById(id);
      if (tvUnlock == null) {
        break missingId;
      }

      // rootView is cast to ScrollView, so a layout whose root has another type fails here even
      // when all eighteen lookups succeeded.
      return new SettingPasswordBinding((ScrollView) rootView, btnDone, container,
          etConfirmChangePass, etPasswordNew, etPasswordOld, ibShowHideConfirmChangePassword,
          ibShowHideOldChangePassword, ibShowHidePasswordChangePassword, imgLock,
          rlConfirmPasswordChangePassword, rlParentSettingPassword, rlPasswordNewChangePassword,
          rlPasswordOldChangePassword, tvConfirmPassReqStatus, tvEnterNewPassTxt,
          tvPassRequirementsStatus, tvSuggestionPasswordHint, tvUnlock);
    }
    // Example: if btn_done and container resolve but et_confirm_change_pass does not, id is
    // R.id.et_confirm_change_pass, and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

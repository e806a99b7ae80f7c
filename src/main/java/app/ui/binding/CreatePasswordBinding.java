/*
 * Wraps the views of the activity_create_password layout in one object, so callers get typed,
 * non-null references instead of repeated id lookups. inflate builds the layout from resources and
 * hands its root to bind. bind finds each required child by id and either constructs the binding
 * or throws, naming the first id it could not find. The constructor copies the chosen views into
 * final fields, and getRoot returns the ScrollView so it can be displayed. The static methods keep
 * no state, so each call works on the one hierarchy it is given.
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

public final class CreatePasswordBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy. bind casts the view it receives to ScrollView, so this is only
   * set when the layout's root is a ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageButton ibShowHideConfirmPassword;

  @NonNull
  public final ImageButton ibShowHidePassword;

  @NonNull
  public final RelativeLayout rlParentCreatePassword;

  @NonNull
  public final TextView tvConfirmPassReqStatus;

  @NonNull
  public final TextView tvCreateNewPasswordFor;

  @NonNull
  public final TextView tvPassRequirementsStatus;

  @NonNull
  public final HtmlTextView tvSuggestionPasswordHint;

  @NonNull
  public final TextView tvUnlock;

  /**
   * Parameters arrive in the same order as the lookups in bind. Several share a type (two
   * EditTexts, two ImageButtons, three RelativeLayouts), so swapping two of them would still
   * compile but would wire the wrong view to a field.
   */
  public CreatePasswordBinding(@NonNull ScrollView rootView, @NonNull Button btnConfirm,
      @NonNull EditText etConfirmPassword, @NonNull EditText etPassword,
      @NonNull ImageButton ibShowHideConfirmPassword,
      @NonNull ImageButton ibShowHidePassword, @NonNull ImageView imgLock,
      @NonNull ImageView ivBack, @NonNull RelativeLayout rlConfirmPasswordCreatePassword,
      @NonNull RelativeLayout rlParentCreatePassword,
      @NonNull RelativeLayout rlPasswordCreatePassword, @NonNull TextView tvConfirmPassReqStatus,
      @NonNull TextView tvCreateNewPasswordFor, @NonNull TextView tvPassRequirementsStatus,
      @NonNull HtmlTextView tvSuggestionPasswordHint, @NonNull TextView tvUnlock) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.ibShowHideConfirmPassword = ibShowHideConfirmPassword;
    this.ibShowHidePassword = ibShowHidePassword;
    this.rlParentCreatePassword = rlParentCreatePassword;
    this.tvConfirmPassReqStatus = tvConfirmPassReqStatus;
    this.tvCreateNewPasswordFor = tvCreateNewPasswordFor;
    this.tvPassRequirementsStatus = tvPassRequirementsStatus;
    this.tvSuggestionPasswordHint = tvSuggestionPasswordHint;
    this.tvUnlock = tvUnlock;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same root instance on every call. After the one-argument inflate, that root has
    // no parent, and the caller must add it to a window or container itself.
    return rootView;
  }

  @NonNull
  public static CreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A parent, if any, only supplies layout params
    // here, and the returned view is then the layout root itself rather than the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.activity_create_password, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and a NullPointerException is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePasswordBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break while id
    // still holds the failing value. Falling through to the return means every lookup found its
    // view.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = rootView.findViewById(id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_confirm_password;
      ImageButton ibShowHideConfirmPassword = rootView.findViewById(id);
      if (ibShowHideConfirmPassword == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_password;
      ImageButton ibShowHidePassword = rootView.findViewById(id);
      if (ibShowHidePassword == null) {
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

      id = R.id.rl_confirm_password_CreatePassword;
      RelativeLayout rlConfirmPasswordCreatePassword = rootView.findViewById(id);
      if (rlConfirmPasswordCreatePassword == null) {
        break missingId;
      }

      id = R.id.rl_parent_create_password;
      RelativeLayout rlParentCreatePassword = rootView.findViewById(id);
      if (rlParentCreatePassword == null) {
        break missingId;
      }

      id = R.id.rl_password_CreatePassword;
      RelativeLayout rlPasswordCreatePassword = rootView.findViewById(id);
      if (rlPasswordCreatePassword == null) {
        break missingId;
      }

      id = R.id.tv_confirm_pass_req_status;
      TextView tvConfirmPassReqStatus = rootView.findViewById(id);
      if (tvConfirmPassReqStatus == null) {
        break missingId;
      }

      id = R.id.tv_Create_new_password_for;
      TextView tvCreateNewPasswordFor = rootView.findViewById(id);
      if (tvCreateNewPasswordFor == null) {
        break missingId;
      }

      id = R.id.tv_pass_requirements_status;
      TextView tvPassRequirementsStatus = rootView.findViewById(id);
      if (tvPassRequirementsStatus == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_password_hint;
      HtmlTextView tvSuggestionPasswordHint = rootView.findViewById(id);
      if (tvSuggestionPasswordHint == null) {
        break missingId;
      }

      id = R.id.tv_unlock;
      TextView tvUnlock = rootView.findViewById(id);
      if (tvUnlock == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ScrollView, even
      // after every child id resolved.
      return new CreatePasswordBinding((ScrollView) rootView, btnConfirm, etConfirmPassword,
          etPassword, ibShowHideConfirmPassword, ibShowHidePassword, imgLock, ivBack,
          rlConfirmPasswordCreatePassword, rlParentCreatePassword, rlPasswordCreatePassword,
          tvConfirmPassReqStatus, tvCreateNewPasswordFor, tvPassRequirementsStatus,
          tvSuggestionPasswordHint, tvUnlock);
    }
    // Example: if btn_confirm and et_confirm_password resolve but et_password does not, id equals
    // R.id.et_password here. The message then ends with that id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

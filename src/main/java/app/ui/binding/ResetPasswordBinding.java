/*
 * Wraps the reset-password screen inflated from activity_reset_password. It holds two buttons, an
 * organisation card and spinner, an email field, a close image, two state containers, an
 * HTML-capable link text and several message texts. inflate, with or without a parent, produces
 * the tree and passes its root to bind. bind requires eighteen ids in a fixed order and casts the
 * root to RelativeLayout. The first absent id aborts the lookup with a NullPointerException naming
 * it. The constructor takes every found view and keeps fifteen, plus the root, as public final
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CardView cvOrg;

  @NonNull
  public final EditText etEmail;

  /**
   * Holds the view bind finds under img_back; no close-named id is looked up.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlResetPassword;

  @NonNull
  public final RelativeLayout rlValidating;

  @NonNull
  public final Spinner spOrg;

  @NonNull
  public final HtmlTextView tvChangeOrgLink;

  @NonNull
  public final TextView tvCodeValidated;

  @NonNull
  public final TextView tvInvalidEmailFormat;

  @NonNull
  public final TextView tvPasswordResetInstruction;

  @NonNull
  public final TextView tvResetPwd;

  @NonNull
  public final TextView tvSuggestion;

  /**
   * Arguments follow bind's lookup order. cvEmail, imgEmail, imgSuccess and ivDropdown are
   * required by bind but are not kept, and imgBack is stored as ivClose.
   */
  public ResetPasswordBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnSubmit, @NonNull CardView cvEmail, @NonNull CardView cvOrg,
      @NonNull EditText etEmail, @NonNull ImageView imgBack, @NonNull ImageView imgEmail,
      @NonNull ImageView imgSuccess, @NonNull ImageView ivDropdown,
      @NonNull RelativeLayout rlResetPassword, @NonNull RelativeLayout rlValidating,
      @NonNull Spinner spOrg, @NonNull HtmlTextView tvChangeOrgLink,
      @NonNull TextView tvCodeValidated, @NonNull TextView tvInvalidEmailFormat,
      @NonNull TextView tvPasswordResetInstruction, @NonNull TextView tvResetPwd,
      @NonNull TextView tvSuggestion) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.cvOrg = cvOrg;
    this.etEmail = etEmail;
    this.ivClose = imgBack;
    this.rlResetPassword = rlResetPassword;
    this.rlValidating = rlValidating;
    this.spOrg = spOrg;
    this.tvChangeOrgLink = tvChangeOrgLink;
    this.tvCodeValidated = tvCodeValidated;
    this.tvInvalidEmailFormat = tvInvalidEmailFormat;
    this.tvPasswordResetInstruction = tvPasswordResetInstruction;
    this.tvResetPwd = tvResetPwd;
    this.tvSuggestion = tvSuggestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent. The root gets no layout params from a parent and is never attached.
   */
  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView only when asked keeps one path into
    // bind. A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break carries the first missing id to the throw. For
    // example, if btn_back through et_email resolve but img_back is absent, the message names
    // img_back.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cv_email;
      CardView cvEmail = rootView.findViewById(id);
      if (cvEmail == null) {
        break missingId;
      }

      id = R.id.cv_org;
      CardView cvOrg = rootView.findViewById(id);
      if (cvOrg == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_email;
      ImageView imgEmail = rootView.findViewById(id);
      if (imgEmail == null) {
        break missingId;
      }

      // This id is spelled img_Success with a capital S, and resource ids are case sensitive, so
      // the layout must use that exact spelling.
      id = R.id.img_Success;
      ImageView imgSuccess = rootView.findViewById(id);
      if (imgSuccess == null) {
        break missingId;
      }

      id = R.id.iv_dropdown;
      ImageView ivDropdown = rootView.findViewById(id);
      if (ivDropdown == null) {
        break missingId;
      }

      id = R.id.rl_reset_password;
      RelativeLayout rlResetPassword = rootView.findViewById(id);
      if (rlResetPassword == null) {
        break missingId;
      }

      id = R.id.rl_validating;
      RelativeLayout rlValidating = rootView.findViewById(id);
      if (rlValidating == null) {
        break missingId;
      }

      id = R.id.sp_org;
      Spinner spOrg = rootView.findViewById(id);
      if (spOrg == null) {
        break missingId;
      }

      id = R.id.tv_change_org_link;
      // findViewById is generic, so the assignment inserts a cast. A plain TextView under this id
      // would throw ClassCastException here rather than reach the missing-view message.
      HtmlTextView tvChangeOrgLink = rootView.findViewById(id);
      if (tvChangeOrgLink == null) {
        break missingId;
      }

      id = R.id.tv_code_validated;
      TextView tvCodeValidated = rootView.findViewById(id);
      if (tvCodeValidated == null) {
        break missingId;
      }

      id = R.id.tv_invalid_email_format;
      TextView tvInvalidEmailFormat = rootView.findViewById(id);
      if (tvInvalidEmailFormat == null) {
        break missingId;
      }

      id = R.id.tv_password_reset_instruction;
      TextView tvPasswordResetInstruction = rootView.findViewById(id);
      if (tvPasswordResetInstruction == null) {
        break missingId;
      }

      id = R.id.tv_reset_pwd;
      TextView tvResetPwd = rootView.findViewById(id);
      if (tvResetPwd == null) {
        break missingId;
      }

      id = R.id.tv_suggestion;
      TextView tvSuggestion = rootView.findViewById(id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // The root cast runs after all eighteen lookups, so a root of another type fails only once
      // every id has been found.
      return new ResetPasswordBinding((RelativeLayout) rootView, btnBack, btnSubmit, cvEmail,
          cvOrg, etEmail, imgBack, imgEmail, imgSuccess, ivDropdown, rlResetPassword, rlValidating,
          spOrg, tvChangeOrgLink, tvCodeValidated, tvInvalidEmailFormat,
          tvPasswordResetInstruction, tvResetPwd, tvSuggestion);
    }
    // Turns the id left by the break into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

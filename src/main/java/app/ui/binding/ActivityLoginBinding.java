/*
 * Binds the login screen layout to typed view references. inflate builds the view tree from
 * R.layout.activity_login and hands its root to bind. bind looks up each required child by id in a
 * fixed order and calls the constructor only when every lookup succeeds. Callers then read the
 * public final fields instead of calling findViewById themselves. A missing child stops the
 * lookups at that point and raises a NullPointerException naming its resource, so each instance is
 * tied to one fully resolved tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final ImageButton togglePasswordButton;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView dropdownIcon;

  /**
   * Holds the same object as rootView, because bind casts the root itself for this parameter
   * rather than finding a child.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final Spinner orgSpinner;

  @NonNull
  public final TextView backButtonLabel;

  @NonNull
  public final HtmlTextView changeOrgLink;

  @NonNull
  public final TextView invalidEmailLabel;

  @NonNull
  public final HtmlTextView linkText;

  @NonNull
  public final TextView loginLabel;

  @NonNull
  public final TextView suggestionText;

  public ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull CardView cvEmail, @NonNull CardView cvOrg, @NonNull CardView cvPassword,
      @NonNull EditText etEmail, @NonNull EditText etPassword,
      @NonNull ImageButton ibShowHidePassword, @NonNull ImageView ivBack,
      @NonNull ImageView ivDropdown, @NonNull ImageView ivKey, @NonNull LinearLayout rootLayout,
      @NonNull Spinner spOrg, @NonNull TextView tvBackBtn,
      @NonNull HtmlTextView tvChangeOrgLink, @NonNull TextView tvInvalidEmailFormat,
      @NonNull HtmlTextView tvLink, @NonNull TextView tvLogin, @NonNull TextView tvSuggestion,
      @NonNull View view) {
    // Fields take names that differ from the layout ids they came from: for example btnLogin
    // (btn_login) is stored as loginButton, and tvInvalidEmailFormat as invalidEmailLabel.
    this.rootView = rootView;
    this.loginButton = btnLogin;
    this.emailField = etEmail;
    this.passwordField = etPassword;
    this.togglePasswordButton = ibShowHidePassword;
    this.backIcon = ivBack;
    this.dropdownIcon = ivDropdown;
    this.rootContainer = rootLayout;
    this.orgSpinner = spOrg;
    this.backButtonLabel = tvBackBtn;
    this.changeOrgLink = tvChangeOrgLink;
    this.invalidEmailLabel = tvInvalidEmailFormat;
    this.linkText = tvLink;
    this.loginLabel = tvLogin;
    this.suggestionText = tvSuggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflater builds no container-specific layout params and the root stays
   * detached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type while leaving attachment to the step below. When attachToParent is true,
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the returned binding refers to the same tree the parent now
    // holds.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because it is cast both for the root layout and for the
   * constructor. findViewById searches the root and all its descendants, so children may sit at
   * any depth.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // Any failed lookup leaves this labeled block with break while id still holds the id that
    // failed. Reaching the return inside the block means every lookup succeeded.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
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

      id = R.id.cv_password;
      CardView cvPassword = rootView.findViewById(id);
      if (cvPassword == null) {
        break missingId;
      }

      // Lookups run in this order and the first null wins. If both et_email and et_password are
      // absent, the message names et_email, because the block is left before et_password is tried.
      id = R.id.et_email;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ib_show_hide_password;
      ImageButton ibShowHidePassword = rootView.findViewById(id);
      if (ibShowHidePassword == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_dropdown;
      ImageView ivDropdown = rootView.findViewById(id);
      if (ivDropdown == null) {
        break missingId;
      }

      id = R.id.iv_key;
      ImageView ivKey = rootView.findViewById(id);
      if (ivKey == null) {
        break missingId;
      }

      // There is no lookup here: the root is itself the root layout, so there is nothing that
      // could be null to check. A root of another type throws ClassCastException at this point
      // instead of the missing-view error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.sp_org;
      Spinner spOrg = rootView.findViewById(id);
      if (spOrg == null) {
        break missingId;
      }

      id = R.id.tv_back_btn;
      TextView tvBackBtn = rootView.findViewById(id);
      if (tvBackBtn == null) {
        break missingId;
      }

      id = R.id.tv_change_org_link;
      HtmlTextView tvChangeOrgLink = rootView.findViewById(id);
      if (tvChangeOrgLink == null) {
        break missingId;
      }

      id = R.id.tv_invalid_email_format;
      TextView tvInvalidEmailFormat = rootView.findViewById(id);
      if (tvInvalidEmailFormat == null) {
        break missingId;
      }

      id = R.id.tv_link;
      HtmlTextView tvLink = rootView.findViewById(id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_suggestion;
      TextView tvSuggestion = rootView.findViewById(id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // The view with id view is still required: if only it is absent, bind throws even though
      // every earlier child was found.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, cvEmail, cvOrg, cvPassword,
          etEmail, etPassword, ibShowHidePassword, ivBack, ivDropdown, ivKey, rootLayout, spOrg,
          tvBackBtn, tvChangeOrgLink, tvInvalidEmailFormat, tvLink, tvLogin, tvSuggestion, view);
    }
    // getResourceName turns the int id into its full name, of the form package:id/btn_login, so
    // the message names the layout entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_organisation layout, whose root must be a RelativeLayout: an organisation-ID
 * text field with its continue button, an unlock control, phone and tablet background layouts,
 * several text views and a WebView. bind requires all nineteen child IDs in one fixed order, while
 * only thirteen of them are kept in fields. The fields carry names that differ from the layout
 * IDs, so the constructor assignments are the one place that maps each ID to its field. inflate
 * builds the tree and optionally attaches it before handing it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class OrganisationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final EditText orgIdEditText;

  @NonNull
  public final LinearLayout userUnlockButton;

  @NonNull
  public final RelativeLayout phoneLayout;

  @NonNull
  public final RelativeLayout orgInputLayout;

  @NonNull
  public final RelativeLayout webViewLayout;

  @NonNull
  public final RelativeLayout tabletLayout;

  @NonNull
  public final TextView firstTimeText;

  @NonNull
  public final TextView forgotOrgNameText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView lastLoginText;

  @NonNull
  public final TextView viewUnlockInstructionsText;

  @NonNull
  public final WebView samlWebView;

  /**
   * cvOrg, ivCloseBtn, ivUnlockArrow, ivAlreroLogo, rlToolbar and tvToolbarTitle are required at
   * bind time but not stored, so they cannot be reached from the binding.
   */
  public OrganisationBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOrgContinue,
      @NonNull CardView cvOrg, @NonNull EditText etOrg, @NonNull ImageView ivCloseBtn,
      @NonNull ImageView ivUnlockArrow, @NonNull ImageView ivAlreroLogo,
      @NonNull LinearLayout llUnlock, @NonNull RelativeLayout rlMobileBg,
      @NonNull RelativeLayout rlOrgId, @NonNull RelativeLayout rlSamlAuth,
      @NonNull RelativeLayout rlTabletBg, @NonNull RelativeLayout rlToolbar,
      @NonNull TextView tvFirstTime, @NonNull TextView tvForgotOrg,
      @NonNull TextView tvInvalidOrgFormat, @NonNull TextView tvSuggestion,
      @NonNull TextView tvToolbarTitle, @NonNull TextView tvUnlockInstn,
      @NonNull WebView wvSamlServer) {
    this.rootView = rootView;
    // btn_org_continue becomes continueButton and et_org becomes orgIdEditText.
    this.continueButton = btnOrgContinue;
    this.orgIdEditText = etOrg;
    // The view under ll_unlock is a LinearLayout, not a Button, even though the field is named
    // userUnlockButton.
    this.userUnlockButton = llUnlock;
    // rl_mobile_bg and rl_tablet_bg become phoneLayout and tabletLayout, rl_orgId becomes
    // orgInputLayout, and rl_saml_auth becomes webViewLayout.
    this.phoneLayout = rlMobileBg;
    this.orgInputLayout = rlOrgId;
    this.webViewLayout = rlSamlAuth;
    this.tabletLayout = rlTabletBg;
    // tv_first_time and tv_forgot_org become firstTimeText and forgotOrgNameText.
    this.firstTimeText = tvFirstTime;
    this.forgotOrgNameText = tvForgotOrg;
    // tv_invalid_org_format becomes errorText and tv_suggestion becomes lastLoginText, so a search
    // for a layout ID will not find these field names.
    this.errorText = tvInvalidOrgFormat;
    this.lastLoginText = tvSuggestion;
    // tv_unlock_instn becomes viewUnlockInstructionsText and wv_saml_server becomes samlWebView.
    this.viewUnlockInstructionsText = tvUnlockInstn;
    this.samlWebView = wvSamlServer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganisationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is detached and gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganisationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here; the root is added to parent by hand,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_organisation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganisationBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_org_continue;
      Button btnOrgContinue = rootView.findViewById(id);
      if (btnOrgContinue == null) {
        break missingId;
      }

      id = R.id.cv_org;
      CardView cvOrg = rootView.findViewById(id);
      if (cvOrg == null) {
        break missingId;
      }

      id = R.id.et_org;
      EditText etOrg = rootView.findViewById(id);
      if (etOrg == null) {
        break missingId;
      }

      id = R.id.iv_close_btn;
      ImageView ivCloseBtn = rootView.findViewById(id);
      if (ivCloseBtn == null) {
        break missingId;
      }

      id = R.id.iv_unlock_arrow;
      ImageView ivUnlockArrow = rootView.findViewById(id);
      if (ivUnlockArrow == null) {
        break missingId;
      }

      id = R.id.iv_alrero_logo;
      ImageView ivAlreroLogo = rootView.findViewById(id);
      if (ivAlreroLogo == null) {
        break missingId;
      }

      id = R.id.ll_unlock;
      LinearLayout llUnlock = rootView.findViewById(id);
      if (llUnlock == null) {
        break missingId;
      }

      id = R.id.rl_mobile_bg;
      RelativeLayout rlMobileBg = rootView.findViewById(id);
      if (rlMobileBg == null) {
        break missingId;
      }

      id = R.id.rl_orgId;
      RelativeLayout rlOrgId = rootView.findViewById(id);
      if (rlOrgId == null) {
        break missingId;
      }

      id = R.id.rl_saml_auth;
      RelativeLayout rlSamlAuth = rootView.findViewById(id);
      if (rlSamlAuth == null) {
        break missingId;
      }

      id = R.id.rl_tablet_bg;
      RelativeLayout rlTabletBg = rootView.findViewById(id);
      if (rlTabletBg == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = rootView.findViewById(id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.tv_first_time;
      TextView tvFirstTime = rootView.findViewById(id);
      if (tvFirstTime == null) {
        break missingId;
      }

      id = R.id.tv_forgot_org;
      TextView tvForgotOrg = rootView.findViewById(id);
      if (tvForgotOrg == null) {
        break missingId;
      }

      id = R.id.tv_invalid_org_format;
      TextView tvInvalidOrgFormat = rootView.findViewById(id);
      if (tvInvalidOrgFormat == null) {
        break missingId;
      }

      id = R.id.tv_suggestion;
      TextView tvSuggestion = rootView.findViewById(id);
      if (tvSuggestion == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_unlock_instn;
      TextView tvUnlockInstn = rootView.findViewById(id);
      if (tvUnlockInstn == null) {
        break missingId;
      }

      id = R.id.wv_saml_server;
      WebView wvSamlServer = rootView.findViewById(id);
      if (wvSamlServer == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root throws ClassCastException only
      // after all nineteen lookups have succeeded.
      return new OrganisationBinding((RelativeLayout) rootView, btnOrgContinue, cvOrg, etOrg,
          ivCloseBtn, ivUnlockArrow, ivAlreroLogo, llUnlock, rlMobileBg, rlOrgId, rlSamlAuth,
          rlTabletBg, rlToolbar, tvFirstTime, tvForgotOrg, tvInvalidOrgFormat, tvSuggestion,
          tvToolbarTitle, tvUnlockInstn, wvSamlServer);
    }
    // For a tree lacking only tv_suggestion, id holds that ID when the block is left, giving a
    // message ending in a name of the form package:id/tv_suggestion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Runs the one-time-code step of sign-in: the typed code is handed to presenter.enableTwoFactor,
 * and showSuccess opens a dialog whose dismissal calls presenter.onNextClicked. The next screen is
 * chosen in navigateNext from the "reLoginUserSource" extra, the stored PIN state and offline
 * mode, while a FETCH_USER_DATA local broadcast either opens the PIN screen or fetches user data.
 * reLoginUser, read once from the intent, decides whether onResume logs the previous user out and
 * is passed on to the organisation screen on back or close. Both local receivers are registered
 * only between onResume and onPause.
 */
package com.alrero.app.ui.activities.two_factor_authentication;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.R;
import com.alrero.app.ui.activities.application_locked.ApplicationLockedActivity;
import com.alrero.app.ui.activities.choose_authentication.ChooseAuthenticationMethodActivity;
import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.splash.SplashActivity;
import com.alrero.app.ui.base.BaseActivity;

import app.analytics.NavigationKt;
import app.ui.binding.TwoFactorAuthBinding;
import app.ui.twofactor.TwoFactorView;
import app.ui.twofactor.TwoFactorPresenter;
import app.ui.alert.AlertDialogManager;
import app.util.ErrorReporter;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

public class TwoFactorAuthenticationActivity extends BaseActivity implements TwoFactorView {
  public TwoFactorPresenter<TwoFactorView> presenter;

  public BroadcastReceiver fetchUserReceiver;
  public IntentFilter fetchUserFilter;
  public BroadcastReceiver logoutReceiver;
  public IntentFilter logoutFilter;
  public TextWatcher codeWatcher;

  /**
   * Last enabled state of the verify button, kept so onProjectRefreshed repaints it to match.
   */
  public boolean verifyEnabled;

  /**
   * True when the screen was opened with reLoginUser set; also the value hasInput returns.
   */
  public boolean reLoginUser = false;

  public TwoFactorAuthBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = TwoFactorAuthBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("reLoginUser")) {
      reLoginUser = getIntent().getExtras().getBoolean("reLoginUser");
    }

    initViews();

    // The receivers are built inside initViews and the filters here; both pairs are used only from
    // onResume on.
    fetchUserFilter = new IntentFilter();
    fetchUserFilter.addAction("app.alrero.intent.action.FETCH_USER_DATA");

    logoutFilter = new IntentFilter();
    logoutFilter.addAction("app.alrero.intent.action.LOGOUT");
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfiguration) {
    super.onConfigurationChanged(newConfiguration);
  }

  @Override
  public void onPause() {
    // Mirrors the registration in onResume, so broadcasts sent while the screen is paused are not
    // handled here.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(fetchUserReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    LocalBroadcastManager.getInstance(this).registerReceiver(fetchUserReceiver, fetchUserFilter);
    LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, logoutFilter);

    // This repeats on each resume, not just once, unless reLoginUser is true.
    if (!reLoginUser) {
      presenter.logoutPreviousUser();
    }

    onProjectRefreshed();

    setAutoSyncEnabled(false);

    // Each resume starts with an empty code field and a disabled verify button; the new watcher
    // then enables it once text is typed.
    binding.etOtp.setText("");
    setLoading(false);
    initCodeWatcher();
    binding.etOtp.addTextChangedListener(codeWatcher);

    // Set OTP sent to email info
    if (presenter.getOrgId().equals("email")) {
      StringBuilder emailDescription = new StringBuilder();
      // The localized template's two placeholders are filled with the address and the word
      // "email".
      String otpSentToEmailInfo = presenter.getLocalizedString("otpSentToEmailInfo");
      otpSentToEmailInfo = otpSentToEmailInfo.replace("{@emailId}", presenter.getAuthEmail());
      otpSentToEmailInfo = otpSentToEmailInfo.replace("{@emailText}", "email");
      emailDescription.append(otpSentToEmailInfo);
      binding.tvNotifyOtpSent.setText(emailDescription);
    } else if (presenter.getOrgId().equals("sms")) {
      StringBuilder emailDescription = new StringBuilder();
      String otpSentToEmailInfo = presenter.getLocalizedString("otpSentToEmailInfo");
      String phoneNumber  = presenter.getAuthPhone();
      // Without a phone number the notice keeps whatever text it already had.
      if(!TextUtils.isEmpty(phoneNumber)){
        otpSentToEmailInfo = otpSentToEmailInfo.replace("{@emailId}", phoneNumber);
        otpSentToEmailInfo = otpSentToEmailInfo.replace("{@emailText}", "sms");
        emailDescription.append(otpSentToEmailInfo);
        binding.tvNotifyOtpSent.setText(emailDescription);
      }
    }
  }

  @Override
  public void onDestroy() {
    if (presenter != null) {
      presenter.onDetach();
    }
    presenter = null;

    // Detached while the reference is still held; once nulled it could no longer be removed.
    binding.etOtp.removeTextChangedListener(codeWatcher);

    codeWatcher = null;
    fetchUserFilter = null;
    logoutFilter = null;
    fetchUserReceiver = null;
    logoutReceiver = null;

    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back leaves for the organisation screen, passing reLoginUser along, instead of returning to
    // the previous screen.
    openOrganisation(reLoginUser);
  }

  private void onVerifyClick(View view) {
    verifyOtp();
  }

  private void onResendClick(View view) {
    resendOtp();
  }

  private void onOtherMethodsClick(View view) {
    openOtherMethods();
  }

  private void onCloseClick(View view) {
    closeScreen();
  }

  private void retryUserSetup() {
    // Runs after the success dialog is dismissed; an exception from the presenter is reported
    // through ErrorReporter instead of propagating into the dialog callback.
    try {
      showLoading();
      presenter.onNextClicked();
    } catch (Exception e) {
      new ErrorReporter("TwoFactorAuthenticationActivity", "APP_EXCEPTION",
                        "Error occurred while setting up user", e).handle();
    }
  }

  public void initViews() {
    binding.btnVerify.setOnClickListener(this::onVerifyClick);
    binding.tvLinkResendCode.setOnClickListener(this::onResendClick);
    binding.tvLinkAnotherLogin.setOnClickListener(this::onOtherMethodsClick);
    binding.ivBackArrow.setOnClickListener(this::onCloseClick);

    // Created before the string, visibility and receiver setup below, which all read from the
    // presenter.
    presenter = new TwoFactorPresenter<>();
    presenter.onAttach(this);

    onStringResourcesFetched();

    updateResendVisibility();

    initFetchUserReceiver();
    initLogoutReceiver();
  }

  public final void initFetchUserReceiver() {
    NavigationKt.openFile(this, presenter.getFilePath());
    fetchUserReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // With PIN attempts allowed the PIN screen comes next, flagged as a re-login when
        // reLoginUser is true; otherwise the presenter fetches user data, given the
        // reLoginUserSource extra or null when it is absent.
        if (presenter.getAllowedPinAttempts() > 0) {
          openCreatePinActivity(true, hasInput());
        } else {
          presenter.fetchUserData(true, hasInput(), getIntent().hasExtra("reLoginUserSource") ?
                  getIntent().getStringExtra("reLoginUserSource") : null);
        }
      }
    };
  }

  public final void initCodeWatcher() {
    codeWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The verify button is enabled only while the code field has text.
        setLoading(s.length() > 0);
      }
    };
  }

  public final void initLogoutReceiver() {
    logoutReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // The logout broadcast is only logged; no navigation follows.
        Timber.v("%s: Previous user logged out", "TwoFactorAuthenticationActivity");
      }
    };
  }

  @Override
  public void setLoading(boolean loading) {
    // The argument is the enabled state of verify: true makes the button clickable and enabled,
    // and the value is stored for later repaints.
    setPrimaryButtonBackground(binding.btnVerify, loading);
    binding.btnVerify.setClickable(loading);
    binding.btnVerify.setEnabled(loading);
    verifyEnabled = loading;
  }

  @Override
  public void clearFields() {
    binding.etOtp.setText("");
  }

  @Override
  public boolean hasInput() {
    // Used as the re-login argument to openCreatePinActivity and fetchUserData.
    return reLoginUser;
  }

  @Override
  public void navigateNext() {
    // Set when a branch below has already started an activity.
    boolean navigated = false;
    if (getIntent().getExtras() != null
            && getIntent().getExtras().containsKey("reLoginUserSource")) {
      String sourceActivityName = getIntent().getExtras().getString("reLoginUserSource");
      // The PIN screen comes first when the source is the application-locked screen, or when PIN
      // attempts are allowed but none is stored, for example allowed attempts 3 with getUserPin()
      // null.
      if ((sourceActivityName != null && sourceActivityName.equalsIgnoreCase(ApplicationLockedActivity.class.getSimpleName())) ||
              ((presenter.getAllowedPinAttempts() > 0) && (presenter.getUserPin() == null))){
        openCreatePin();
        navigated = true;
      } else if (sourceActivityName != null
              && sourceActivityName.equalsIgnoreCase(SplashActivity.class.getSimpleName())) {
        openProjectList();
        navigated = true;
      } else {
        Timber.v("%s: reLoginUserSource is not SplashActivity or TwoFactorAuthenticationActivity or ApplicationLockedActivity",
                "TwoFactorAuthenticationActivity");
      }
    } else {
      Timber.v("%s: getIntent().getExtras() is null or KEY_RE_LOGIN_USER_SOURCE not present",
              "TwoFactorAuthenticationActivity");
    }
    // Offline mode opens the project list only if no branch above already started an activity.
    if (!navigated && AppDataManager.getInstance().isOfflineMode()) {
      openProjectList();
    }
    // Whatever was started, the user is marked verified and RESULT_OK is returned before this
    // screen finishes. Example: no source extra and online mode, so nothing is started and the
    // screen just finishes.
    presenter.setUserVerified(true);
    setResult(RESULT_OK, null);
    finish();
  }

  @Override
  public void showSuccess() {
    showVerifiedText();
  }

  @Override
  public void onConnectivityStateChanged(boolean isConnected) {
  }

  @Override
  public void onProjectRefreshed() {
    setPrimaryButtonBackground(binding.btnVerify, verifyEnabled);
    applyPrimaryButtonText(binding.btnVerify);
  }

  public final void closeScreen() {
    // Like the other click handlers, does nothing while isClickAllowed returns false.
    if (CommonUtils.isClickAllowed()) {
      openOrganisation(reLoginUser);
      finish();
    }
  }

  public final void showVerifiedText() {
    postSuccessMessage(presenter.getLocalizedString("verified"));
  }

  public final void resendOtp() {
    if (CommonUtils.isClickAllowed()) {
      presenter.disableTwoFactor(presenter.getOrgId());
    }
  }

  public final void openOtherMethods() {
    if (CommonUtils.isClickAllowed()) {
      Intent intent = new Intent(this, ChooseAuthenticationMethodActivity.class);
      startActivity(intent);
    }
  }

  public final void verifyOtp() {
    if (CommonUtils.isClickAllowed()) {
      // The typed code is sent untrimmed; verify is enabled only once the field is non-empty.
      presenter.enableTwoFactor(binding.etOtp.getText().toString());
    }
  }

  public final void postSuccessMessage(String msg) {
    // May be called off the main thread; the dialog itself is shown on the UI thread.
    runOnUiThread(() -> showSuccessMessage(msg));
  }

  private void showSuccessMessage(String msg) {
    // Dismissing the success dialog continues sign-in through retryUserSetup.
    showSuccessDialog(msg, R.drawable.ic_icon_success_white_big, false, () ->
        retryUserSetup());
  }

  public final void openProjectList() {
    Intent loggedIn;
    loggedIn = new Intent(this, ProjectListActivity.class);
    loggedIn.putExtra("isComingFromNavigationMenu", false);
    startActivity(loggedIn);
  }

  public final void showSuccessDialog(String header, @DrawableRes int resId, boolean showLogo,
                                 AlertDialogManager.DismissCallback callback) {
    Bundle bundle = new Bundle();
    bundle.putString("success_msg", header);
    bundle.putInt("success_img", resId);
    bundle.putBoolean("success_mark", showLogo);
    AlertDialogManager.getInstance().showSuccessAlert(this, "SUCCESS", bundle, callback);
  }

  /** A PIN is needed before the user's data is used: the first login or the re-login goes on from the PIN screen. */
  public final void openCreatePinActivity(boolean onUserLogin, boolean onUserRelogin) {
    Intent createPin = new Intent(this, CreatePinActivity.class);
    // Only one flag is set, chosen by onUserRelogin: true gives the re-login key, false the login
    // key.
    createPin.putExtra(onUserRelogin ? "isCalledOnUserRelogin" : "isCalledOnUserLogin", true);
    startActivity(createPin);
  }

  public final void openCreatePin() {
    Intent createPin = new Intent(this, CreatePinActivity.class);
    createPin.putExtra("isCalledOnUserRelogin", true);
    // SINGLE_TOP reuses a PIN screen already at the top of the stack instead of stacking another.
    createPin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Same condition as in navigateNext: attempts remain but no PIN is stored.
    if ((presenter.getAllowedPinAttempts() > 0) && (presenter.getUserPin() == null)){
      createPin.putExtra("isAppKilledWithoutPinReset", true);
    }
    startActivity(createPin);
  }

  public final void openOrganisation(boolean reLoginUser) {
    Intent intent = new Intent(this, OrganisationActivity.class);
    intent.putExtra("reLoginUser", reLoginUser);
    startActivity(intent);
    finish();
  }

  public final void updateResendVisibility() {
    // The other-method link and its divider show only when both an email and a phone number are
    // present.
    if (!TextUtils.isEmpty(presenter.getAuthEmail()) && !TextUtils.isEmpty(presenter.getAuthPhone())) {
      binding.tvLinkAnotherLogin.setVisibility(View.VISIBLE);
      binding.tvDivider.setVisibility(View.VISIBLE);
    } else {
      binding.tvLinkAnotherLogin.setVisibility(View.GONE);
      binding.tvDivider.setVisibility(View.GONE);
    }
  }

  @Override
  public void onStringResourcesFetched() {
    binding.tvTwoStepVerification.setText(presenter.getLocalizedString("twoStepVerification"));
    binding.etOtp.setHint(presenter.getLocalizedString("enterCodeHint"));
    binding.btnVerify.setText(presenter.getLocalizedString("verify"));
    binding.tvLinkResendCode.setHtml(presenter.getLocalizedString("otpResendRequestText"));
    binding.tvLinkAnotherLogin.setHtml(presenter.getLocalizedString("tryAnotherLogin"));
  }
}

/*
 * Runs the login screen: the user picks an organisation, enters email and password, and a
 * LoginPresenter performs the login and reports back through the LoginView methods. Input is
 * validated in two stages: text watchers enable the login button as soon as all three values are
 * non-empty, and attemptLogin checks organisation and email format on tap. In re-login mode, set
 * by the "reLoginUser" extra, switching to another user or organisation first asks for
 * confirmation, logs the current user out, and the LOGOUT broadcast then retries the pending
 * login. A FETCH_USER_DATA broadcast moves on to PIN creation or presenter.continueLogin, and
 * onOrgConfigLoaded ends the screen with RESULT_OK. Both broadcast receivers are registered only
 * between onResume and onPause.
 */
package com.alrero.app.ui.activities.login;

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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.R;
import com.alrero.app.ui.activities.application_locked.ApplicationLockedActivity;
import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.reset_password.ResetPasswordActivity;
import com.alrero.app.ui.activities.splash.SplashActivity;
import com.alrero.app.ui.activities.two_factor_authentication.TwoFactorAuthenticationActivity;
import com.alrero.app.ui.base.BaseActivity;

import app.analytics.NavigationKt;
import app.ui.binding.ActivityLoginBinding;
import login.LoginPresenter;
import login.LoginPresenterImpl;
import login.LoginView;
import app.divider.KeyboardVisibilityListener;
import app.ui.alert.AlertDialogManager;
import app.util.CommonUiUtils;
import app.util.KeyboardPaddingHelper;
import app.data.manager2.AppDataManager;
import app.util2.AppState;
import app.util2.CommonUtils;

import java.util.Calendar;
import java.util.Map;

import app.logging.TimberLogger;

public class LoginActivity extends BaseActivity implements LoginView {

    public ActivityLoginBinding binding;
    /**
     * Created and attached in initScreen during onCreate, detached and set to null in onDestroy.
     */
    public LoginPresenter<LoginView> presenter;

    public IntentFilter fetchUserDataFilter;
    public IntentFilter logoutFilter;

    /**
     * Built in initScreen and registered with LocalBroadcastManager against the two filters only
     * while the screen is resumed.
     */
    public BroadcastReceiver fetchUserDataReceiver;
    public BroadcastReceiver logoutReceiver;

    public KeyboardVisibilityListener layoutListener;

    public String[] orgNames;
    /**
     * Starts as the presenter's current org, then follows spinner selections and updateOrgList.
     */
    public String selectedOrg;

    public boolean passwordVisible;
    /**
     * Cleared by onUserChanged, so the retry triggered by the logout broadcast logs in without
     * asking again.
     */
    public boolean reLoginUser = false;
    /**
     * Set only when the user confirms a user change, and consumed once by the logout receiver.
     */
    public boolean loginPending = false;
    /**
     * The last state given to setLoginButtonEnabled, kept so onProjectRefreshed can redraw the
     * button background to match.
     */
    public boolean loginEnabled;

    public ArrayAdapter<String> orgAdapter;

    public TextWatcher emailWatcher;
    public TextWatcher passwordWatcher;

    public View.OnFocusChangeListener emailFocusListener;

    /**
     * Fills the spinner and selects selectedOrg. With orgNames ["a","b"] and selectedOrg "b", the
     * adapter is built from ["a","b"] and row 1 is selected. With selectedOrg "c", the list
     * becomes ["c","a","b"] and row 0 is selected.
     */
    private void updateOrgList() {
        // With no org chosen yet, the first name in the list becomes the selection, so selectedOrg
        // is never empty once the list has entries.
        if (TextUtils.isEmpty(selectedOrg) && orgNames != null && orgNames.length > 0) {
            selectedOrg = orgNames[0];
        }
        if (orgNames != null) {
            // One extra slot is kept for placing selectedOrg in front when it is not among the
            // names.
            final String[] orgs = new String[orgNames.length + 1];
            for (int i = 0; i < orgs.length; i++) {
                if (i == 0) {
                    orgs[i] = selectedOrg;
                    // An empty list leaves the spinner untouched.
                    if (orgNames.length == 0) {
                        return;
                    }
                    // A single name equal to the selection ends the loop before any adapter is
                    // built, so the spinner keeps whatever adapter it had before.
                    if (orgNames.length == 1 && orgNames[0].equals(orgs[i])) {
                        break;
                    }
                    // The adapter is first built from the names as received; it is rebuilt only if
                    // the selection turns out to be missing from them.
                    setupOrgAdapter();
                } else {
                    orgs[i] = orgNames[i - 1];
                    // On a match the spinner row is i - 1, because orgs is shifted by one against
                    // orgNames.
                    if (selectedOrg.equals(orgs[i])) {
                        binding.orgSpinner.setSelection(i - 1);
                        return;
                    } else if (i == orgNames.length) {
                        // Selected entry not in the list: put it first
                        orgNames = orgs;
                        setupOrgAdapter();
                        binding.orgSpinner.setSelection(0);
                        return;
                    }
                }
            }

        }
    }

    // UI EVENT HANDLERS =============================================================

    private void onEmailFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus puts the caret at the end of the text. Losing it checks the format,
            // but an empty field never shows the error.
            binding.emailField.setSelection(binding.emailField.getText().length());
        } else {
            if (TextUtils.isEmpty(binding.emailField.getText())) {
                showEmailError(false);
            } else {
                boolean isInvalidEmail = !CommonUtils.isValidEmail(binding.emailField.getText().toString());
                showEmailError(isInvalidEmail);
            }
        }
    }

    private void onUserChanged(final Map map) {
        // Runs when the user confirms the user-change alert. reLoginUser is cleared first, so the
        // retry is an ordinary login. The calling screen gets RESULT_CANCELED, and the current
        // user is logged out. The logout broadcast then calls attemptLogin because loginPending is
        // set.
        reLoginUser = false;
        loginPending = true;
        setCanceledResult();
        presenter.logoutCurrentUser();
    }

    private void onCancelClick(View view) {
        finishLogin();
    }

    private void onBackClick(View view) {
        finishLoginOnBack();
    }

    private void onClearAndCloseClick(View view) {
        clearFieldsAndClose();
    }

    private void onTogglePasswordClick(View view) {
        requestPasswordToggle();
    }

    private void onLoginClick(View view) {
        loginIfAllowed();
    }

    private void onForgotPasswordClick(View view) {
        openResetPassword();
    }

    private void onOrgSpinnerClick(View view) {
        openOrgSpinner();
    }

    public final void attemptLogin() {
        // Checks run in order: organisation, email format, then password. An invalid organisation
        // or an empty password stops the login without any message; only a bad email shows an
        // error.
        if (isSelectedOrgValid()) {
            if (isEmailValid()) {
                showEmailError(false);

                if (isPasswordNotEmpty()) {
                    KeyboardPaddingHelper.hideKeyboard(this);

                    // In re-login mode a confirmation is needed only when a user is stored and the
                    // email (case-insensitive) or the organisation differs from it; the same user
                    // goes straight to loginUser.
                    if (reLoginUser && !TextUtils.isEmpty(presenter.getCurrentUserEmail())
                            && (!presenter.getCurrentUserEmail().equalsIgnoreCase(binding.emailField.getText().toString())
                            || !presenter.getCurrentOrg().equalsIgnoreCase(selectedOrg))) {
                        final Bundle bundle = new Bundle();
                        AlertDialogManager.getInstance().showAlert(this, "CHANGE_USER_ON_REFRESH_TOKEN",
                                bundle, this::onUserChanged, 0);
                    } else {
                        // The button is made unusable while the request runs; reenableLogin, or
                        // enableLoginButton on the next resume, turns it back on.
                        binding.loginButton.setEnabled(false);
                        binding.loginButton.setClickable(false);
                        binding.loginButton.setFocusable(false);

                        setPrimaryButtonBackground(binding.loginButton, false);
                        presenter.loginUser(selectedOrg, binding.emailField.getText().toString(), binding.passwordField.getText().toString());
                    }
                }
            } else {
                showEmailError(true);
            }
        }
    }

    public final void finishLogin() {
        if (CommonUtils.isClickAllowed()) {
            finish();
        }
    }

    public final void finishLoginOnBack() {
        if (CommonUtils.isClickAllowed()) {
            finish();
        }
    }

    public final void clearFieldsAndClose() {
        if (CommonUtils.isClickAllowed()) {
            // The fields are emptied before the screen finishes; finishLogin and finishLoginOnBack
            // finish without clearing them.
            binding.emailField.setText("");
            binding.passwordField.setText("");

            finish();
        }
    }

    public final void openResetPassword() {
        if (CommonUtils.isClickAllowed()) {
            // Both fields are emptied before the reset-password screen opens, so they are blank if
            // the user comes back.
            binding.emailField.setText("");
            binding.passwordField.setText("");

            Intent intent = new Intent(this, ResetPasswordActivity.class);
            startActivity(intent);
        }
    }

    public final void loginIfAllowed() {
        if (CommonUtils.isClickAllowed()) {
            attemptLogin();
        }
    }

    public final void requestPasswordToggle() {
        togglePasswordVisibility();
    }

    public final void openOrgSpinner() {
        if (CommonUtils.isClickAllowed()) {
            // The dropdown icon opens the spinner by simulating a click on it.
            binding.orgSpinner.performClick();
        }
    }

    public final void openProjectList2() {
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("isComingFromNavigationMenu", false);
        startActivity(intent);
    }

    // HANDLERS =============================================================

    public final void enableLoginButton() {
        // Restores only clickability and enabled state; the background and loginEnabled are left
        // as they were, and onResume redraws the background afterwards through onProjectRefreshed.
        binding.loginButton.setClickable(true);
        binding.loginButton.setEnabled(true);
    }

    public final void setLoginButtonEnabled(boolean loginButtonEnabled) {

        // Background, clickability, enabled state and the remembered flag are updated together so
        // they stay in step.
        setPrimaryButtonBackground(binding.loginButton, loginButtonEnabled);
        binding.loginButton.setClickable(loginButtonEnabled);
        binding.loginButton.setEnabled(loginButtonEnabled);
        loginEnabled = loginButtonEnabled;
    }

    @Override
    public void onProjectRefreshed() {
        // Apply primary button background and text
        setPrimaryButtonBackground(binding.loginButton, loginEnabled);
        applyPrimaryButtonText(binding.loginButton);
    }

    public final void setupOrgAdapter() {
        // Built from the current orgNames array, which keeps spinner positions equal to indexes
        // into orgNames.
        orgAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, orgNames);
        orgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.orgSpinner.setAdapter(orgAdapter);
    }

    // LIFE CYCLE  =============================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhenToolbarAbsent();

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The re-login flag is read before initScreen runs and defaults to false when the extra is
        // missing.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("reLoginUser")) {
            reLoginUser = getIntent().getExtras().getBoolean("reLoginUser");
        }
        initScreen();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The filters are created here and the receivers in initScreen; both must exist before
        // onResume registers them.
        fetchUserDataFilter = new IntentFilter();
        fetchUserDataFilter.addAction("app.alrero.intent.action.FETCH_USER_DATA");

        logoutFilter = new IntentFilter();
        logoutFilter.addAction("app.alrero.intent.action.LOGOUT");

        // Reset to false each time the login screen is created.
        AppState.initialized = false;
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the fields that refer to it are cleared.
        if (presenter != null) presenter.onDetach();

        // Listeners are removed from the views before their fields are set to null; setting a
        // field to null alone would leave the view still holding the listener.
        if (binding.rootContainer.getViewTreeObserver() != null) {
            binding.rootContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        layoutListener = null;

        orgNames = null;
        orgAdapter = null;
        presenter = null;

        selectedOrg = null;
        fetchUserDataFilter = null;
        logoutFilter = null;

        binding.emailField.removeTextChangedListener(emailWatcher);
        emailWatcher = null;

        binding.passwordField.removeTextChangedListener(passwordWatcher);
        passwordWatcher = null;

        binding.emailField.setOnFocusChangeListener(null);
        emailFocusListener = null;

        fetchUserDataReceiver = null;
        logoutReceiver = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unregistering here matches the registration in onResume, so broadcasts are handled only
        // while the screen is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fetchUserDataReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The button is re-enabled on each resume, even if it was disabled by an earlier login
        // attempt.
        enableLoginButton();

        LocalBroadcastManager.getInstance(this).registerReceiver(fetchUserDataReceiver, fetchUserDataFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, logoutFilter);

        // Redraws the button background from loginEnabled, undoing the background set by
        // enableLoginButton, and reapplies the button text.
        onProjectRefreshed();
        setAutoSyncEnabled(false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter is told about the configuration change before the framework handles it.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setOrgNames(String[] orgNames) {
        // The org list can arrive off the main thread. The argument is stored in the orgNames
        // field on the main thread, which updateOrgList reads.
        runOnUiThread(() -> {
            this.orgNames = orgNames;
            updateOrgList();
        });
    }

    public void initScreen() {
        // The presenter is created first because the calls below read localized strings and the
        // current org from it.
        presenter = new LoginPresenterImpl<>(AppDataManager.getInstance());
        presenter.onAttach(this);

        // Get selected account
        selectedOrg = presenter.getCurrentOrg();

        // Fetch strings
        onStringResourcesFetched();

        // Refresh Account
        presenter.checkAccount(selectedOrg);

        // Fetch org names
        if (AppDataManager.getInstance().getCurrentUserEmail() != null) {
            presenter.loadAccounts();
        }

        binding.orgSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner rows match orgNames one for one, because the adapter is always built
                // from that same array.
                selectedOrg = orgNames[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Empty
            }
        });

        // Change values to email and password if set
        if (!TextUtils.isEmpty(presenter.getSavedEmail())) {
            // The saved email is filled in, with the caret at its end and focus on the field,
            // before the watchers are attached, so this prefill does not run the email watcher.
            binding.emailField.setText(presenter.getSavedEmail());
            binding.emailField.setSelection(binding.emailField.getText().length());
            binding.emailField.requestFocus();
        }

        // Setup text watchers and on focus listeners
        initEmailWatcher();
        binding.emailField.addTextChangedListener(emailWatcher);

        initEmailFocusListener();
        binding.emailField.setOnFocusChangeListener(emailFocusListener);

        initPasswordWatcher();
        binding.passwordField.addTextChangedListener(passwordWatcher);

        initFetchUserDataReceiver();
        initLogoutReceiver();

        // Auto sync stays off on this screen; onResume switches it off again.
        setAutoSyncEnabled(false);

        binding.backIcon.setOnClickListener(this::onCancelClick);
        binding.backButtonLabel.setOnClickListener(this::onBackClick);
        binding.changeOrgLink.setOnClickListener(this::onClearAndCloseClick);
        binding.togglePasswordButton.setOnClickListener(this::onTogglePasswordClick);
        binding.loginButton.setOnClickListener(this::onLoginClick);
        binding.linkText.setOnClickListener(this::onForgotPasswordClick);
        binding.dropdownIcon.setOnClickListener(this::onOrgSpinnerClick);
    }

    /** The user changed during a re-login: the screen that asked for the re-login gets no result. */
    public final void setCanceledResult() {
        setResult(RESULT_CANCELED, null);
    }

    /**
     * The user's data is in and the app needs a PIN: one is created first when none is stored (on a
     * first login the PIN screen completes the login).
     */
    public final void navigateAfterLogin(boolean fetched, boolean reLogin) {
        // With no PIN stored, a re-login opens PIN creation marked as a re-login, and a first
        // login opens it with "isCalledOnUserLogin". With a PIN stored, the presenter continues
        // the login, given the re-login source (null when the extra is missing).
        if (presenter.getPin() == null && reLogin) {
            openCreatePin();
        } else if (presenter.getPin() == null) {
            startActivity(new Intent(this, CreatePinActivity.class).putExtra("isCalledOnUserLogin", true));
        } else {
            presenter.continueLogin(fetched, reLogin, getIntent().getStringExtra("reLoginUserSource"));
        }
    }

    public final void openCreatePin() {
        Intent intent = new Intent(this, CreatePinActivity.class);
        intent.putExtra("isCalledOnUserRelogin", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isAppKilledWithoutPinReset", true);
        startActivity(intent);
    }

    public final void initEmailFocusListener() {
        emailFocusListener = this::onEmailFocusChange;
    }

    // HELPERS =============================================================

    public final void showEmailError(boolean isError) {
        if (isError) {
            // The error state swaps the field background and shows the invalid-email label;
            // clearing it restores the white background.
            binding.emailField.setBackground(getDrawable(R.drawable.bkg_error_component_body));
            binding.invalidEmailLabel.setVisibility(View.VISIBLE);
        } else {
            binding.emailField.setBackground(getDrawable(R.drawable.bkg_solid_white_corner));
            binding.invalidEmailLabel.setVisibility(View.GONE);
        }
    }

    public final void togglePasswordVisibility() {
        // The new input type and icon are computed from the negated flag and the flag is flipped
        // last. The caret is moved back to the end and the text style is applied again after the
        // input type changes.
        int inputType = CommonUtils.getPasswordInputType(!passwordVisible);
        int toggleIcon = CommonUiUtils.getPasswordToggleIcon(!passwordVisible);
        binding.passwordField.setInputType(inputType);
        binding.passwordField.setSelection(binding.passwordField.getText().length());
        binding.passwordField.setTextAppearance(R.style.title_black_regular_text_style);
        binding.togglePasswordButton.setImageResource(toggleIcon);
        passwordVisible = !passwordVisible;
    }

    @Override
    public void showTwoFactorPrompt(boolean isTwoFactorPrompt) {
        Intent intent = new Intent(this, TwoFactorAuthenticationActivity.class);
        intent.putExtra("reLoginUser", isTwoFactorPrompt);

        // For a re-login the two-factor screen is started for result with request code 4 and
        // receives the re-login source; otherwise it is started normally.
        if (isTwoFactorPrompt) {
            if (getIntent().getExtras() != null &&
                    getIntent().getExtras().containsKey("reLoginUserSource")) {
                intent.putExtra("reLoginUserSource", getIntent().getExtras().getString("reLoginUserSource"));
            }
            startActivityForResult(intent, 4);
        } else {
            startActivity(intent);
        }

    }

    @Override
    public void clearPassword() {
        binding.passwordField.setText(null);
    }

    @Override
    public boolean isPinRequired() {
        // A PIN is treated as required exactly when the screen was opened as a re-login.
        return reLoginUser;
    }

    @Override
    public void onOrgConfigLoaded() {
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("reLoginUserSource")) {
            String reLoginUserSource = getIntent().getExtras().getString("reLoginUserSource");
            TimberLogger.debug("%s: reLoginUserSource : %s", LoginActivity.class.getSimpleName(), reLoginUserSource);
            // Source names are compared case-insensitively with the simple class names. From the
            // lock screen, PIN creation opens only when the org requires a PIN and none is stored.
            // From the splash screen, the project list opens. Any other source is only logged.
            if (reLoginUserSource != null && reLoginUserSource.equalsIgnoreCase(ApplicationLockedActivity.class.getSimpleName())
                    && presenter.getPinRequirement() > 0 && presenter.getPin() == null) {
                openCreatePin();

            } else if (reLoginUserSource != null && reLoginUserSource.equalsIgnoreCase(SplashActivity.class.getSimpleName())) {
                openProjectList();
            } else {
                TimberLogger.warn("%s: reLoginUserSource is not OrganisationActivity", LoginActivity.class.getSimpleName());
            }
        } else {
            TimberLogger.warn("%s: getIntent().getExtras() is null or KEY_RE_LOGIN_USER_SOURCE not present", LoginActivity.class.getSimpleName());
        }

        // Whatever the source, the user is marked logged in and the screen finishes with
        // RESULT_OK.
        presenter.setLoggedIn(true);
        setResult(RESULT_OK, null);
        finish();
    }

    public final void initEmailWatcher() {
        emailWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Emptying the field clears any email error, and every edit recomputes whether the
                // login button is enabled.
                if (TextUtils.isEmpty(s)) {
                    showEmailError(false);
                }
                setLoginButtonEnabled(hasCredentials());
            }
        };
    }

    public final void initFetchUserDataReceiver() {
        fetchUserDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NavigationKt.openFile(LoginActivity.this, presenter.getCurrentOrg());

                // Runs when the user's data has been fetched. The current org is passed to
                // NavigationKt.openFile. When the org requires a PIN, navigateAfterLogin decides
                // about PIN creation; otherwise the login continues at once with the re-login
                // source, or null without one.
                if (presenter.getPinRequirement() > 0) {
                    navigateAfterLogin(true, isPinRequired());
                } else {
                    presenter.continueLogin(true, isPinRequired(), getIntent().hasExtra("reLoginUserSource") ?
                            getIntent().getStringExtra("reLoginUserSource") : null);
                }
            }
        };
    }

    public final void initPasswordWatcher() {
        passwordWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Any password edit recomputes the button state, the same as email edits do.
                setLoginButtonEnabled(hasCredentials());
            }
        };
    }

    public final void initLogoutReceiver() {
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a login waiting for a user change is retried, and the flag is cleared first
                // so a second broadcast does nothing.
                if (loginPending) {
                    loginPending = false;
                    attemptLogin();
                }
            }
        };
    }

    public final boolean isEmailValid() {
        // The empty check runs before the format check.
        return !TextUtils.isEmpty(binding.emailField.getText()) && CommonUtils.isValidEmail(binding.emailField.getText().toString());
    }

    @Override
    public void showNetworkMessage(String message) {

        // The message is a last sign-in time in epoch milliseconds, split into days, hours,
        // minutes and seconds since then. Each part is the remainder within its unit, so 90,000 ms
        // gives 1 minute and 30 seconds.
        long lastSigninTime = Long.parseLong(message);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long timeDiffInMs = currentTime - lastSigninTime;
        long seconds = (timeDiffInMs / 1000) % 60;
        long minutes = (timeDiffInMs / (1000 * 60)) % 60;
        long hours = (timeDiffInMs / (1000 * 60 * 60)) % 24;
        long days = (timeDiffInMs / (1000 * 60 * 60 * 24));

        long timeUnitValue = 0;
        String timeUnit = null;

        // Only the largest non-zero unit is shown: 90,000 ms reads as "1" plus the singular minute
        // string, and 3 days 5 hours as "3" plus the plural days string.
        if (days > 0) {
            timeUnit = days == 1 ? getString(R.string.day) : getString(R.string.days);
            timeUnitValue = days;
        } else if (hours > 0) {
            timeUnit = hours == 1 ? getString(R.string.hour) : getString(R.string.hours);
            timeUnitValue = hours;
        } else if (minutes > 0) {
            timeUnit = minutes == 1 ? getString(R.string.minute) : getString(R.string.minutes);
            timeUnitValue = minutes;
        } else if (seconds > 0) {
            timeUnit = seconds == 1 ? getString(R.string.second) : getString(R.string.seconds);
            timeUnitValue = seconds;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(presenter.getLocalizedString("welcomeBack"))
                .append("\n");
        // A difference under one second, or a time in the future, gives no unit, so only the
        // welcome line is shown.
        if (timeUnitValue > 0 && !TextUtils.isEmpty(timeUnit)) {
            sb.append(" ").append(presenter.getLocalizedString("lastLoginInfo").replace("{@time}", timeUnitValue + " " + timeUnit));
        }
        binding.suggestionText.setText(sb.toString());
    }

    @Override
    public void reenableLogin() {
        setLoginButtonEnabled(true);
    }

    public final boolean hasCredentials() {
        // Enabling the button needs only three non-empty values; format rules are checked later,
        // in attemptLogin.
        return !TextUtils.isEmpty(selectedOrg)
                && !TextUtils.isEmpty(binding.emailField.getText())
                && !TextUtils.isEmpty(binding.passwordField.getText());
    }

    public final boolean isSelectedOrgValid() {
        // selectedOrg holds an organisation name, checked as letters, digits
        // and underscores.
        return !TextUtils.isEmpty(selectedOrg) && CommonUtils.isAlphanumericUnderscore(selectedOrg);
    }

    public final boolean isPasswordNotEmpty() {
        return !TextUtils.isEmpty(binding.passwordField.getText());
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
    }

    @Override
    public void onStringResourcesFetched() {
        // Every label comes from the presenter's localized strings. In the change-organisation
        // link, "{@org}" is replaced by selectedOrg, or removed when no org is selected.
        binding.backButtonLabel.setText(presenter.getLocalizedString("goToUnlock"));
        binding.emailField.setHint(presenter.getLocalizedString("email"));
        final String invalidFormat = presenter.getLocalizedString("invalidFormat");
        binding.invalidEmailLabel.setText(invalidFormat);
        binding.suggestionText.setText(presenter.getLocalizedString("enterCredentials"));
        binding.passwordField.setHint(presenter.getLocalizedString("password"));
        binding.loginLabel.setText(presenter.getLocalizedString("login"));
        binding.loginButton.setText(presenter.getLocalizedString("login"));
        binding.linkText.setHtml(presenter.getLocalizedString("forgotPasswordInstruction"));
        binding.changeOrgLink.setHtml(presenter.getLocalizedString("loginChangeOrg").replace("{@org}",
                TextUtils.isEmpty(selectedOrg) ? "" : selectedOrg));
    }
}

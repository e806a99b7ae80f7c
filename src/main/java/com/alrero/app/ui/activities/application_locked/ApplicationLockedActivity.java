/*
 * Locks the app behind a numeric PIN and verifies each complete entry against a stored, encrypted
 * hash, counting wrong tries up to a limit that forces logout. setupViews wires everything once:
 * it builds the presenter, the broadcast receiver and filter, the length filter and the text
 * watcher, and it seeds the attempt counters from the persisted count. pinTextWatcher then drives
 * verification. A correct PIN marks the app unlocked and resets the count; a wrong one persists
 * the higher count and shows either the remaining tries or the limit alert. onFlagChanged and
 * onNetworkStatusChanged route the user to re-login, sync or logout.
 */
package com.alrero.app.ui.activities.application_locked;

import timber.log.Timber;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.R;
import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.ui.binding.ApplicationLockedBinding;
import app.ui.base.ViewCallbacks;
import app.ui.alert.AlertDialogManager;
import app.presenter.flag.FlagPresenter;
import app.presenter.flag.FlagPresenterImpl;
import app.util.CommonUiUtils;
import app.util.CryptoUtils;
import app.util.ErrorReporter;
import app.util.HashUtils;
import app.data.manager2.AppDataManager;
import app.media.upload.SyncManager;
import app.util2.CommonUtils;
import app.util2.SessionManager;

import java.util.Map;
import java.util.regex.Pattern;

public class ApplicationLockedActivity extends BaseActivity implements ViewCallbacks {
    /**
     * Set in setupViews and cleared in onDestroy; the other methods use it without a null check.
     */
    public FlagPresenter<Object> presenter;
    /**
     * Digits only; isPinInputComplete returns false while this is null.
     */
    public Pattern pinPattern;
    /**
     * Read from the presenter; it both caps the input through a LengthFilter and is the exact
     * length that triggers verification.
     */
    public int pinLength;
    /**
     * Seeded in setupViews from the persisted count, e.g. maximum 5 and stored 2 gives
     * failedAttempts 2 and attemptsRemaining 3; each wrong PIN moves both by one, so they keep
     * summing to the maximum.
     */
    public int failedAttempts;
    public int attemptsRemaining;
    /**
     * Starts false and is flipped after each visibility toggle.
     */
    public boolean isPinShown;
    public BroadcastReceiver dataUploadedReceiver;
    public IntentFilter dataUploadedFilter;
    public ApplicationLockedBinding binding;
    public final TextWatcher pinTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The LengthFilter stops input at pinLength, so verification runs as the last digit is
            // typed.
            if (isPinInputComplete()) {
                if (isPinCorrect()) {
                    // The unlocked flag and the reset count are persisted before the success alert
                    // closes the screen.
                    presenter.setAppUnlocked(true);
                    presenter.setFailedAttemptCount(0);
                    showUnlockSuccess(presenter.getLabel("applicationUnlocked"));
                } else {
                    attemptsRemaining--;
                    failedAttempts++;
                    presenter.setFailedAttemptCount(failedAttempts);
                    // Clearing the field calls afterTextChanged again with empty text, which fails
                    // the length check as long as pinLength is positive.
                    binding.etPin.setText("");
                    // With a maximum of 5, the alert appears on the 5th wrong PIN.
                    // A count restored at or above the maximum also shows the alert.
                    if (failedAttempts >= presenter.getMaxAttempts()) {
                        AlertDialogManager.getInstance().showAlert(ApplicationLockedActivity.this,
                                "ATTEMPT_LIMIT_REACHED", null, this::handleAttemptLimitEvent, 0);
                    } else {
                        // The placeholder gets the decremented value, e.g. maximum 5 and a third
                        // wrong PIN shows 2.
                        String wrongPinMessage = presenter.getLabel("wrongPIN").replace("{@attemptsRemaining}", String.valueOf(attemptsRemaining));
                        binding.tvPinAttempts.setText("" + wrongPinMessage);
                        binding.tvPinAttempts.setVisibility(View.VISIBLE);
                        binding.tvPinAttempts.setTextColor(getColor(R.color.error_text_color));
                        binding.etPin.setBackground(getDrawable(R.drawable.bkg_error_component_body));
                    }
                }
            }

        }

        // Same check as onAttemptLimitAlertResult, used when the limit is reached while typing; it
        // logs out only if the key is present and true.
        private void handleAttemptLimitEvent(Map<String, Object> eventData) {
            if (eventData.containsKey("KEY_ATTEMPT_LIMIT_REACHED")) {
                if ((boolean) eventData.get("KEY_ATTEMPT_LIMIT_REACHED")) {
                    forceLogout();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding must be inflated and set as content before setupViews, which touches its
        // views.
        super.onCreate(savedInstanceState);
        setStatusBarWhenToolbarAbsent();
        binding = ApplicationLockedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detach runs before the reference is dropped, so the presenter can release the view.
            presenter.onDetach();
        }
        presenter = null;
        dataUploadedFilter = null;
        dataUploadedReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered only while the screen is resumed, so upload broadcasts are
        // ignored while paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataUploadedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto sync is switched off each time the locked screen returns to the foreground.
        setAutoSyncEnabled(false);
        binding.etPin.requestFocus();
        LocalBroadcastManager.getInstance(this).registerReceiver(dataUploadedReceiver, dataUploadedFilter);
    }

    private void onForgotPinClicked(View view) {
        showForgotPinAlert();
    }

    private void onPinVisibilityToggleClicked(View view) {
        togglePinVisibility();
    }

    private void onAttemptLimitAlertResult(Map<String, Object> eventData) {
        if (eventData.containsKey("KEY_ATTEMPT_LIMIT_REACHED")) {
            if ((boolean) eventData.get("KEY_ATTEMPT_LIMIT_REACHED")) {
                forceLogout();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        // The presenter is notified before the superclass handles the new configuration.
        presenter.handleConfigurationChange();

        super.onConfigurationChanged(newConfig);
    }

    private void onForgotPinAlertResult(Map<String, Object> eventData) {
        if (eventData.containsKey("IS_LOGIN_AGAIN_BUTTON_CLICKED_WHEN_FORGOT_PIN")) {
            if ((boolean) eventData.get("IS_LOGIN_AGAIN_BUTTON_CLICKED_WHEN_FORGOT_PIN")) {
                forceLogout();
            }
        }
    }

    public final void showForgotPinAlert() {
        // isClickAllowed filters rapid repeat taps so the alert is not stacked.
        if (CommonUtils.isClickAllowed()) {
            AlertDialogManager.getInstance().showAlert(ApplicationLockedActivity.this,
                    "FORGOT_PIN", null, ApplicationLockedActivity.this::onForgotPinAlertResult, 0);
        }
    }

    public final void createDataUploadedReceiver() {
        // Any TRANSACTIONAL_DATA_UPLOADED local broadcast received while resumed logs the user out
        // through the presenter.
        dataUploadedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                presenter.performLogout();
            }
        };
    }

    public final boolean isPinCorrect() {

        String userEnteredPin = binding.etPin.getText().toString();
        // Only the SHA-512 hex of the entry is compared, against the stored value decrypted with
        // the key under APP_PIN_ALIAS.
        String hashedEnteredPin = HashUtils.sha512Hex(userEnteredPin);

        boolean isPinValid = false;
        String decryptedValue;
        String aliasName = "APP_PIN_ALIAS";

        byte[] createPinDataEncodedIV = AppDataManager.getInstance().getPinIv();
        String cipherTextBase64EncodedValue = AppDataManager.getInstance().getPinCipherText();

        decryptedValue = CryptoUtils.decryptData(aliasName, CryptoUtils.parseByteArrayCopy(createPinDataEncodedIV), CryptoUtils.parseByteArray(cipherTextBase64EncodedValue));
        // Calling equals on the computed hash means a null decrypted value gives false rather than
        // an exception.
        if (hashedEnteredPin.equals(decryptedValue)) {
            isPinValid = true;
        }

        return isPinValid;
    }

    public final boolean isPinInputComplete() {
        // Validate if the text entered is matching the pattern and also in proper length.
        boolean isValidInput = false;
        if (pinPattern != null) {
            // The pattern also matches an empty string, so the length check below decides that
            // case.
            isValidInput = pinPattern.matcher(binding.etPin.getText()).matches();
            if (isValidInput) {
                // Now if its matching the pattern checking its length.
                isValidInput = binding.etPin.getText().length() == pinLength;
            }
        }

        return isValidInput;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code startLoginActivity uses for re-login; a successful re-login
        // leads to creating a new PIN and closing this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            startCreatePinActivity();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Allow the back button to trigger the default behaviour
        // Only if the flag is enabled.
        if (presenter.isBackNavigationAllowed())
            super.onBackPressed();
    }

    @Override
    public void onStringResourcesFetched() {
        // Called once directly from setupViews; every label comes from the presenter by key.
        binding.tvApplicationLocked.setText(presenter.getLabel("applicationLocked"));
        binding.tvApplicationLockedDescription.setText(presenter.getLabel("applicationLockedDescription"));
        binding.etPin.setHint(presenter.getLabel("pin"));
        binding.tvForgotPin.setHtml(presenter.getLabel("forgotPinInstruction"));
    }

    @Override
    public void onConnectivityStateChanged(final boolean isConnected) {

    }

    @Override
    public void onFlagChanged(Boolean isLoggedOut) {
        // A true flag clears the session and opens re-login; false shows progress, refreshes the
        // session and checks the network first.
        if (isLoggedOut) {
            hideProgress();
            presenter.updateSession(null);
            startLoginActivity(true);
            // The screen finishes only when the presenter reports it enabled; otherwise it stays
            // under the login screen.
            if (presenter.isEnabled()) {
                finish();
            }
        } else {
            showProgress();
            presenter.refreshSession();
            CommonUtils.checkNetworkStatus(this::onNetworkStatusChecked);
        }
    }

    /**
     * GOOD resumes sync or logs out, POOR hides progress and hands over to onPoorNetwork, and
     * NO_INTERNET takes the same re-login path as a true logout flag.
     */
    private void onNetworkStatusChecked(NetworkStatusEnum networkState) {
        switch (networkState) {
            case GOOD:
                onNetworkGood();
                resumeSyncOrLogout();
                break;
            case POOR:
                hideProgress();
                onPoorNetwork();
                break;
            case NO_INTERNET:
                hideProgress();
                presenter.updateSession(null);
                startLoginActivity(true);
                if (presenter.isEnabled()) {
                    finish();
                }
                break;
        }
    }

    public final void applyPinVisibility(@NonNull EditText editText) {
        int inputType;
        int iconRes;

        // Both helpers get the negation of isPinShown, and the flag is flipped at the end, so each
        // call switches the field to the other state.
        if (isPinShown) {
            inputType = CommonUtils.getPinInputType(false);
            iconRes = CommonUiUtils.getPasswordToggleIcon(false);
        } else {
            inputType = CommonUtils.getPinInputType(true);
            iconRes = CommonUiUtils.getPasswordToggleIcon(true);
        }

        // apply the current input-type settings on the input edit-text
        binding.etPin.removeTextChangedListener(pinTextWatcher);
        binding.etPin.setInputType(inputType);
        // Moves the cursor to the end of the existing digits after the input type changes.
        binding.etPin.setSelection(binding.etPin.getText().length());
        binding.etPin.addTextChangedListener(pinTextWatcher);
        // apply the "show/hide" icon based on the <code>isPinShown</code> flag
        binding.ibShowHidePin.setImageResource(iconRes);
        // toggle the 'isPinShown' flag
        isPinShown = !isPinShown;
    }

    public final void togglePinVisibility() {
        applyPinVisibility(binding.etPin);
    }

    public void setupViews() {
        // Order matters: the presenter is attached before pinLength and the labels are read, and
        // the length filter is set before the watcher.
        binding.tvForgotPin.setOnClickListener(this::onForgotPinClicked);
        binding.ibShowHidePin.setOnClickListener(this::onPinVisibilityToggleClicked);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        presenter = new FlagPresenterImpl<>(AppDataManager.getInstance());
        presenter.onAttach(this);
        createDataUploadedReceiver();
        dataUploadedFilter = new IntentFilter();
        dataUploadedFilter.addAction("app.alrero.intent.action.TRANSACTIONAL_DATA_UPLOADED");
        // Initialise the pattern
        pinPattern = Pattern.compile("^[0-9]*$");
        // Initialise the PIN length
        pinLength = presenter.getPinLength();
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(pinLength);
        binding.etPin.setFilters(filters);
        onStringResourcesFetched();
        binding.etPin.addTextChangedListener(pinTextWatcher);
        Bundle bundle = getIntent().getExtras();
        // Without extras the persisted count is reset to 0, so a fresh launch starts with every
        // attempt available.
        if (bundle == null) {
            presenter.setFailedAttemptCount(0);
        } else {
            if (bundle.containsKey("KEY_HAS_USER_KILLED_APP_WITHOUT_UNLOCKING")) {
                // If user kills the app without unlocking it, however, already exhausted the max attept limit. Lock the app further & show reason.
                if (bundle.getBoolean("KEY_HAS_USER_KILLED_APP_WITHOUT_UNLOCKING")) {
                    // Only an exact match with the maximum shows the alert here, while the watcher
                    // uses greater-or-equal.
                    if (presenter.getFailedAttemptCount() == presenter.getMaxAttempts()) {
                        AlertDialogManager.getInstance().showAlert(ApplicationLockedActivity.this,
                                "ATTEMPT_LIMIT_REACHED", null, ApplicationLockedActivity.this::onAttemptLimitAlertResult, 0);
                    }
                }
            }
        }
        failedAttempts = presenter.getFailedAttemptCount();
        // E.g. maximum 5 and a stored count of 5 gives 0 remaining.
        attemptsRemaining = presenter.getMaxAttempts() - failedAttempts;
        // Every time this screen is set up, the app is marked locked until a correct PIN is
        // entered.
        presenter.setAppUnlocked(false);
    }

    public final void showUnlockSuccess(String successMessage) {
        Bundle successAlertConfig = new Bundle();
        successAlertConfig.putString("success_msg", successMessage);
        successAlertConfig.putInt("success_img", R.drawable.icon_actions_unlock_24_dp);
        successAlertConfig.putBoolean("success_mark", false);
        // When the success alert closes, it finishes this screen through finishSafely.
        AlertDialogManager.getInstance().showSuccessAlert(ApplicationLockedActivity.this,
                "SUCCESS", successAlertConfig, this::finishSafely);
    }

    public final void startCreatePinActivity() {
        Intent createPinActivityIntent = new Intent(this, CreatePinActivity.class);
        createPinActivityIntent.putExtra("isCalledOnUserRelogin", true);
        createPinActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(createPinActivityIntent);
    }

    /**
     * A re-login keeps the stored credentials and waits for a result under 1002; a full login
     * clears the stored password, its IV and the credentials and starts the organisation screen in
     * a new, cleared task.
     */
    public final void startLoginActivity(final boolean isUserReLogin) {
        Intent organisationActivityIntent = new Intent(ZApplication.getAppContext(), OrganisationActivity.class);
        organisationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        organisationActivityIntent.putExtra("reLoginUser", isUserReLogin);
        dataManager.setUserReLogin(isUserReLogin);
        Timber.d("%s: startLoginActivity-IsUserReLogin set to %s", ApplicationLockedActivity.class.getSimpleName(), String.valueOf(isUserReLogin));
        if (!isUserReLogin) {
            dataManager.setEncryptedPassword("");
            dataManager.setPasswordIv("");
            dataManager.setUserCredentials(null);
            organisationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(organisationActivityIntent);
        } else {
            organisationActivityIntent.putExtra("reLoginUserSource", ApplicationLockedActivity.class.getSimpleName());
            startActivityForResult(organisationActivityIntent, 1002);
        }

    }

    public final void resumeSyncOrLogout() {
        // A non-zero session status turns sync on; zero hides progress and logs out.
        if (presenter.getSessionStatus() != 0) {
            SessionManager.setSyncActive(true);
            SyncManager.startSync(true);
        } else {
            hideProgress();
            logoutUser();
        }
    }

    private void finishSafely() {
        // Any exception from finish is reported instead of being thrown back to the alert
        // callback.
        try {
            finish();
        } catch (Exception exception) {
            new ErrorReporter("ApplicationLockedActivity", "APP_EXCEPTION", "Error occurred finishing the activity", exception).handle();
        }
    }

    public final void forceLogout() {
        presenter.performLogout();
    }
}

package com.alrero.app.ui.activities.create_password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.ui.activities.login.LoginActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.content_eula.EULAContent;

import app.data.manager2.AppDataManager;
import app.disclaimer.DisclaimerPresenter;
import app.disclaimer.DisclaimerView;
import app.presenter.password.PasswordPresenterImpl;
import app.presenter.password.PasswordView;
import app.ui.binding.CreatePasswordBinding;
import app.ui.binding.DisclaimerActivityBinding;

/**
 * Activation after the unlock link: the user picks a password that meets the org's rule, accepts
 * the terms of use, and the account is activated with the password token the unlock stored.
 */
public class CreatePasswordActivity extends BaseActivity implements PasswordView, DisclaimerView {
    public CreatePasswordBinding binding;
    public DisclaimerActivityBinding termsBinding;
    public PasswordPresenterImpl<PasswordView> presenter;
    public DisclaimerPresenter termsPresenter;
    public String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CreatePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new PasswordPresenterImpl<>(AppDataManager.getInstance());
        presenter.onAttach(this);
        termsPresenter = new DisclaimerPresenter();
        termsPresenter.onAttach(this);
        binding.tvCreateNewPasswordFor.setText(presenter.getLocalizedString("createPassword"));
        binding.etPassword.setHint(presenter.getLocalizedString("password"));
        binding.etConfirmPassword.setHint(presenter.getLocalizedString("reEnterPassword"));
        binding.btnConfirm.setText(presenter.getLocalizedString("confirmAndContinue"));
        binding.btnConfirm.setOnClickListener(v -> onConfirmClicked());
        presenter.validatePassword();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        termsPresenter.onDetach();
        super.onDestroy();
    }

    /** The rule (regex and hint) fetchPasswordValidations stored. */
    private void showRule() {
        binding.tvSuggestionPasswordHint.setText(dataManager.getPasswordHint());
    }

    @Override
    public void setPassword(String password) {
        showRule();
        if (!TextUtils.isEmpty(password)) binding.etPassword.setText(password);
    }

    @Override
    public void setConfirmPassword(String confirmPassword) {
        if (!TextUtils.isEmpty(confirmPassword)) binding.etConfirmPassword.setText(confirmPassword);
    }

    public final void onConfirmClicked() {
        String typed = binding.etPassword.getText().toString();
        boolean meetsRule = typed.matches(dataManager.getPasswordRegex());
        boolean matches = typed.equals(binding.etConfirmPassword.getText().toString());
        binding.tvPassRequirementsStatus.setText(presenter.getLocalizedString(meetsRule ? "passwordMeetsRequirements" : "passwordDoesNotMeetRequirements"));
        binding.tvConfirmPassReqStatus.setText(presenter.getLocalizedString(matches ? "passwordsMatch" : "passwordsDontMatch"));
        if (!meetsRule || !matches) return;
        password = typed;
        showTerms();
    }

    /** The terms of use: the account is activated once they are accepted. */
    public final void showTerms() {
        termsBinding = DisclaimerActivityBinding.inflate(getLayoutInflater());
        setContentView(termsBinding.getRoot());
        termsBinding.btnSubmit.setEnabled(false);
        termsBinding.checkBoxTncAndPrivacy.setOnCheckedChangeListener((b, checked) -> termsBinding.btnSubmit.setEnabled(checked));
        termsBinding.btnSubmit.setOnClickListener(v -> termsPresenter.verifyActivationCode(password));
        termsBinding.btnCancel.setOnClickListener(v -> finish());
        termsPresenter.fetchEula(false);
    }

    @Override
    public void showEulaContent(EULAContent data) {
        runOnUiThread(() -> {
            termsBinding.htmlTvDisclaimerTitle.setHtml(data.getShortTextTemplate());
            termsBinding.htmlTvContentBeforeCheckbox.setHtml(data.getLongTextTemplate());
        });
    }

    @Override
    public void onConsentSubmitted(String name) {
        onActivated(name);
    }

    /**
     * Ends as a login does: with the session the activation's answer carries (its token, stored by
     * activateAccount) the presenter sets it up (org config, S3 config, strings) and, once the user's
     * data is fetched, the PIN screen completes the sign-in and opens the user's projects. Without one
     * the user signs in, the email the unlock stored filled in.
     */
    @Override
    public void onActivated(String name) {
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(dataManager.getSessionToken())) return;
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }

    private final BroadcastReceiver userDataFetched = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(CreatePasswordActivity.this, CreatePinActivity.class).putExtra("isCalledOnUserLogin", true));
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(userDataFetched, new IntentFilter("app.alrero.intent.action.FETCH_USER_DATA"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userDataFetched);
        super.onPause();
    }

    @Override
    public void onFcmTokenSaved() {
    }
}

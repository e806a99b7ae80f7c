/*
 * Runs the forgot-password screen, where a user enters an email and asks for a reset link for an
 * organisation. onCreate inflates the layout and calls initViews. initViews wires the buttons,
 * creates and attaches ResetPasswordPresenter, and reads the current organisation id from it. It
 * then fills the labels and starts a background load. The presenter calls back through showOptions
 * with the organisation list, which fills the spinner. It calls onResetSuccess when the request is
 * accepted. An email text watcher and a focus listener decide whether the submit button is enabled
 * and whether the format error is visible. submitReset checks both inputs before passing them to
 * presenter.resetPassword.
 */
package com.alrero.app.ui.activities.reset_password;

import android.content.Intent;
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

import com.alrero.app.R;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.base.BaseActivity;

import app.ui.binding.ResetPasswordBinding;
import app.reset.ResetView;
import app.reset.ResetViewExtended;
import app.reset.ResetPasswordPresenter;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

public class ResetPasswordActivity extends BaseActivity implements ResetViewExtended {
    public ResetPasswordBinding binding;

    public ResetView<ResetViewExtended> presenter;

    public String[] organisations;

    public ArrayAdapter<String> organisationAdapter;
    public String selectedOrganisation;
    public TextWatcher emailWatcher;
    public View.OnFocusChangeListener focusListener;
    /**
     * Holds the last value passed to setSubmitEnabled so onProjectRefreshed can repaint the submit
     * button in the same state. It starts false, so the button looks disabled until the email
     * watcher first runs.
     */
    public boolean submitEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStatusBarWhenToolbarAbsent();
        binding = ResetPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Keeps the soft keyboard closed when the screen opens, even though etEmail is on the
        // page.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours and texts of both buttons are reapplied on every resume, and auto sync is
        // switched off while this screen is showing.
        onProjectRefreshed();
        setAutoSyncEnabled(false);

    }

    @Override
    public void onConnectivityStateChanged(boolean connected) {

    }

    @Override
    public void onDestroy() {
        // Detaches before the field is cleared so the presenter has no view left to call back
        // into.
        if (this.presenter != null) {
            this.presenter.onDetach();
        }

        organisations = null;
        organisationAdapter = null;
        selectedOrganisation = null;

        this.presenter = null;

        // Removes the exact watcher and focus listener instances stored in initViews from etEmail,
        // then drops the fields.
        binding.etEmail.removeTextChangedListener(emailWatcher);
        emailWatcher = null;
        binding.etEmail.setOnFocusChangeListener(null);
        focusListener = null;
        super.onDestroy();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter is created in initViews during onCreate, so it is set before any
        // configuration change reaches this method.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    public void initViews() {
        binding.tvChangeOrgLink.setOnClickListener(this::onOrganisationClicked);
        binding.btnSubmit.setOnClickListener(this::onSubmitClicked);
        binding.btnBack.setOnClickListener(this::onBackToLoginClicked);
        binding.ivClose.setOnClickListener(this::onCloseClicked);
        // Every later call to presenter, including getLabel in onStringResourcesFetched, depends
        // on this assignment, so initViews must run before them.
        presenter = new ResetPasswordPresenter<>(AppDataManager.getInstance());

        presenter.onAttach(this);
        // Must be read before onStringResourcesFetched, because the change-organisation link puts
        // this value in place of "{@org}".
        selectedOrganisation = presenter.getOrgId();
        onStringResourcesFetched();
        // The list produced by this load comes back through showOptions.
        presenter.startBackgroundLoad();

        // Both listeners are kept in fields before registration so onDestroy can remove the same
        // objects.
        createEmailWatcher();
        binding.etEmail.addTextChangedListener(emailWatcher);
        createFocusListener();
        binding.etEmail.setOnFocusChangeListener(focusListener);
        setAutoSyncEnabled(false);
    }


    @Override
    public void onProjectRefreshed() {
        // Uses submitEnabled instead of true, so a resume does not make a disabled submit button
        // look active.
        setPrimaryButtonBackground(binding.btnSubmit, submitEnabled);
        applyPrimaryButtonText(binding.btnSubmit);

        setPrimaryButtonBackground(binding.btnBack, true);
        applyPrimaryButtonText(binding.btnBack);

    }

    @Override
    public void onStringResourcesFetched() {
        binding.tvResetPwd.setText(presenter.getLabel("resetPassword"));
        binding.tvSuggestion.setText(presenter.getLabel("resetPasswordInstruction"));
        binding.tvCodeValidated.setText(presenter.getLabel("instructionsSent"));
        binding.tvPasswordResetInstruction.setText(presenter.getLabel("passwordResetInstruction"));
        binding.btnBack.setText(presenter.getLabel("backToLogin"));
        binding.etEmail.setHint(presenter.getLabel("email"));
        binding.tvInvalidEmailFormat.setText(presenter.getLabel("invalidFormat"));
        binding.btnSubmit.setText(presenter.getLabel("submit"));
        // The placeholder is filled only here, so a later spinner choice changes
        // selectedOrganisation but not this link text.
        binding.tvChangeOrgLink.setHtml(presenter.getLabel("loginChangeOrg").replace("{@org}", selectedOrganisation));
    }


    @Override
    public void showOptions(String[] list) {
        // Posts the work to the UI thread, so the presenter may deliver the list from any thread.
        runOnUiThread(() -> populateOrganisations(list));
    }

    @Override
    public void onResetSuccess() {
        // Swaps the entry form for the confirmation panel. Nothing in this class shows the form
        // again.
        binding.rlResetPassword.setVisibility(View.GONE);
        binding.rlValidating.setVisibility(View.VISIBLE);
    }

    private void onEmailFocusChanged(View view, boolean hasFocus) {
        // Gaining focus moves the cursor to the end of the text. Losing focus hides the error for
        // an empty field and otherwise shows it only when the text fails CommonUtils.isValidEmail.
        if (hasFocus) {
            binding.etEmail.setSelection(binding.etEmail.getText().length());
        } else {
            if (TextUtils.isEmpty(binding.etEmail.getText())) {
                showEmailError(false);
            } else {
                showEmailError(!CommonUtils.isValidEmail(binding.etEmail.getText().toString()));
            }
        }


    }


    private void onOrganisationClicked(View view) {
        openOrganisationScreen();
    }

    private void onBackToLoginClicked(View view) {
        closeToLogin();
    }

    private void onCloseClicked(View view) {
        closeScreen();
    }

    private void onSubmitClicked(View view) {
        submitReset();
    }

    public final boolean isEmailValid() {
        return !TextUtils.isEmpty(binding.etEmail.getText()) && CommonUtils.isValidEmail(binding.etEmail.getText().toString());
    }

    public final boolean isOrganisationValid() {
        // When this is false, submitReset does nothing and shows no message.
        return !TextUtils.isEmpty(selectedOrganisation) && CommonUtils.isAlphanumericUnderscore(selectedOrganisation);
    }

    /**
     * Checks presence, not format: with an organisation set and the text "abc", this returns true
     * and submit is enabled. The format error appears only on losing focus or on submit.
     */
    public final boolean isEmailFilled() {

        if (!TextUtils.isEmpty(selectedOrganisation)) {
            return !TextUtils.isEmpty(binding.etEmail.getText());
        }
        return false;
    }

    public final void createFocusListener() {
        focusListener = (view, hasFocus) -> onEmailFocusChanged(view, hasFocus);
    }

    public final void createEmailWatcher() {
        emailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field also clears any format error. Submit state is then recomputed
                // on every edit.
                if (TextUtils.isEmpty(s)) {
                    showEmailError(false);
                }

                setSubmitEnabled(isEmailFilled());
            }
        };
    }

    public final void setSubmitEnabled(boolean isEnabled) {
        // Background, clickability and enabled state are changed together so the button's look
        // matches whether it reacts to taps.
        setPrimaryButtonBackground(binding.btnSubmit, isEnabled);
        binding.btnSubmit.setClickable(isEnabled);
        binding.btnSubmit.setEnabled(isEnabled);
        submitEnabled = isEnabled;
    }

    public final void showEmailError(boolean show) {
        if (show) {
            binding.etEmail.setBackground(getDrawable(R.drawable.bkg_error_component_body));
            binding.tvInvalidEmailFormat.setVisibility(View.VISIBLE);
        } else {
            binding.etEmail.setBackground(getDrawable(R.drawable.bkg_solid_white_corner));
            binding.tvInvalidEmailFormat.setVisibility(View.GONE);
        }
    }

    public final void closeScreen() {
        // Each button action in this class runs only when CommonUtils.isClickAllowed returns true.
        if (CommonUtils.isClickAllowed()) {
            finish();
        }
    }

    public final void closeToLogin() {

        if (CommonUtils.isClickAllowed()) {
            hideKeyboard();
            finish();
        }

    }

    public final void openOrganisationScreen() {
        if (CommonUtils.isClickAllowed()) {
            // For auth type 2 no organisation screen is started, but this activity still finishes.
            // Otherwise OrganisationActivity opens as a new task with the existing task cleared.
            if (dataManager.getAuthType() != 2) {
                Intent organisation = new Intent(this, OrganisationActivity.class);
                organisation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(organisation);
            }
            finish();
        }
    }

    public final void submitReset() {
        if (CommonUtils.isClickAllowed()) {
            // Three outcomes follow. An invalid organisation does nothing. An invalid email shows
            // the error and sends nothing. A valid pair hides the keyboard, clears the error and
            // sends the raw email text with the organisation.
            if (isOrganisationValid()) {
                if (!isEmailValid()) {
                    showEmailError(true);
                } else {
                    hideKeyboard();
                    showEmailError(false);
                    presenter.resetPassword(binding.etEmail.getText().toString(), selectedOrganisation);
                }
            }
        }

    }

    // Prepends the selected organisation to the list when it is not among the given ones
    private void populateOrganisations(String[] orgNames) {
        organisations = orgNames;
        // With no organisation from the presenter, the first listed one becomes the selection.
        if (TextUtils.isEmpty(selectedOrganisation)) {
            if (organisations.length > 0) {
                selectedOrganisation = organisations[0];
            }
        }

        // Holds the selected organisation at index 0 followed by the given list. It is used only
        // when the selection is not found in that list.
        String[] org = new String[organisations.length + 1];
        org[0] = selectedOrganisation;

        // The selector card is hidden when there is nothing to choose, either an empty list or a
        // single entry equal to the selection.
        if (organisations.length == 0) {
            binding.cvOrg.setVisibility(View.GONE);
        } else if (organisations.length == 1 && organisations[0].equals(selectedOrganisation)) {
            binding.cvOrg.setVisibility(View.GONE);
        } else {
            // The spinner is first built from the given list so setSelection(i) below indexes into
            // that list.
            setupOrganisationSpinner();
            boolean found = false;
            // org[i + 1] is filled before the check, so org is complete when the last index is
            // reached. With selection "b" and list ["a","b"], index 1 matches and position 1 is
            // selected. With selection "x", the last index is reached unmatched, the spinner is
            // rebuilt from ["x","a","b"] and position 0 is selected.
            for (int i = 0; i < organisations.length; i++) {
                org[i + 1] = organisations[i];
                if (selectedOrganisation.equals(organisations[i])) {
                    binding.spOrg.setSelection(i);
                    found = true;
                } else if (!found && i == (organisations.length - 1)) {
                    organisations = org;
                    setupOrganisationSpinner();
                    binding.spOrg.setSelection(0);
                    break;
                }

            }


        }

    }

    public final void setupOrganisationSpinner() {
        // Reads the organisations field at call time, so calling this after the field is
        // reassigned shows the prepended list.
        organisationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, organisations);
        organisationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spOrg.setAdapter(organisationAdapter);
        binding.spOrg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry becomes the organisation that submitReset sends.
                selectedOrganisation = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}

/*
 * Runs the screen where the user picks a PIN, types it again to confirm it, and then carries on
 * with whichever login, unlock or re-login flow opened the screen. setupScreen reads the intent
 * extras into the call flags, creates and attaches the presenter, and wires the inputs to two text
 * watchers. pinWatcher checks the first PIN and enables or disables the confirm field.
 * confirmPinWatcher compares the two entries and enables or disables the done button. On submit,
 * the PIN is SHA-512 hashed, encrypted, stored through the presenter and followed by a
 * flow-specific next step chosen from the flags.
 */
package com.alrero.app.ui.activities.create_pin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.alrero.app.R;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.base.BaseActivity;

import app.ui.binding.CreatePinBinding;
import app.mvp.base.ViewContract;
import app.mvp.base.GenericPresenter;
import app.ui.base.ViewCallbacks;
import app.util.CryptoUtils;
import app.util.HashUtils;
import app.util.CommonUiUtils;
import app.analytics.NavigationKt;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Activity that lets the user create (or reset) the app PIN.
 *
 * <p>This view is responsible for:</p>
 * <ul>
 *     <li>Configuring the screen (binding initialization, input filters, pattern matching)</li>
 *     <li>Handling user interaction (toggle visibility, validate input, action buttons)</li>
 *     <li>Rendering localized string resources</li>
 * </ul>
 *
 * <p>Presentation/business logic is delegated to {@link GenericPresenter}.</p>
 */
public class CreatePinActivity extends BaseActivity implements ViewCallbacks {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                  Activity LifeCycle                                        //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding must be inflated before setupScreen, because every later step reads its
        // views.
        super.onCreate(savedInstanceState);
        binding = CreatePinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarWhenToolbarAbsent();
        setupScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recolours the done button from whatever enabled state it already has, before
        // updateButtonState re-evaluates both inputs.
        onProjectRefreshed();//set primaryButton properly
        updateButtonState();
        setAutoSyncEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Detaches before the reference is dropped so the presenter no longer calls back into this
        // destroyed activity.
        if (presenter != null) {
            presenter.onDetach();
        }
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStringResourcesFetched() {
        // The heading depends only on the re-login flag: re-login shows the reset text, and every
        // other flow shows the create text.
        if (calledOnUserRelogin) {
            binding.createPinDescriptionText.setText(presenter.getLocalizedString("resetPin"));
        } else {
            binding.createPinDescriptionText.setText(presenter.getLocalizedString("createPin"));
        }
        binding.pinHintText.setText(String.format(presenter.getLocalizedString("createPinDescription")));
        binding.pinEditText.setHint(presenter.getLocalizedString("pin"));
        String requirementsText = presenter.getLocalizedString("pinRequirements");
        // Fills the placeholder with the presenter's PIN length; for a length of 4, "{@pinLength}"
        // in the requirements text becomes "4".
        requirementsText = requirementsText.replace("{@pinLength}", String.valueOf(presenter.getPinLength()));
        binding.pinRequirementsText.setText("" + requirementsText);
        binding.pinConfirmEditText.setHint(presenter.getLocalizedString("reEnterpin"));
        binding.doneButton.setText(presenter.getLocalizedString("confirmAndContinue"));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                Constants & Variables                                       //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public ViewContract<Object> presenter;
    /**
     * Holds the view binding, which is set in onCreate before any other method touches the views.
     */
    public CreatePinBinding binding;
    /**
     * Matches digits only. It also matches an empty string, so the length check in
     * meetsPinRequirements is what rejects empty input.
     */
    public Pattern pinPattern;
    /**
     * Taken from the presenter in setupScreen; it both caps input length and is the exact length a
     * valid PIN must have.
     */
    public int pinLength;
    /**
     * Tracks whether each field currently shows its text in clear form; togglePasswordVisibility
     * flips these after each change.
     */
    public boolean pinVisible = false;
    public boolean confirmPinVisible = false;
    /**
     * Set only for the duration of togglePinVisibility, and read and reset by pinWatcher.
     */
    public boolean togglingPinVisibility = false;
    /**
     * These flags are filled from intent extras and decide which branch submitPin takes after
     * storing the PIN.
     */
    public boolean calledOnAppUnlock = false;
    public boolean calledOnUserLogin = false;
    public boolean calledOnUserRelogin = false;
    /**
     * Read only when the re-login extra is present; together with re-login, it sends submit to the
     * project list instead of just finishing.
     */
    public boolean appKilledWithoutPinReset = false;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                Screen setup and helpers                                    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public void setupScreen() {

        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The presenter gets the shared AppDataManager instance and is attached here, so any
        // presenter call must come after setupScreen.
        presenter = new GenericPresenter<>(AppDataManager.getInstance());
        presenter.onAttach(this);
        presenter.setSubmitting(false);
        Bundle params = getIntent().getExtras();

        // Each extra is checked on its own and calls setFlow in turn, so the last present extra
        // wins the flow; if both login and re-login are present, the flow ends up as
        // "USER_RELOGIN".
        if ((params != null) && (params.containsKey("isCalledOnAppUnlock"))) {
            calledOnAppUnlock = params.getBoolean("isCalledOnAppUnlock");
            presenter.setFlow("APP_UNLOCK");

        }
        if ((params != null) && (params.containsKey("isCalledOnUserLogin"))) {
            calledOnUserLogin = params.getBoolean("isCalledOnUserLogin");
            presenter.setFlow("USER_LOGIN");
        }
        if ((params != null) && (params.containsKey("isCalledOnUserRelogin"))) {
            calledOnUserRelogin = params.getBoolean("isCalledOnUserRelogin");
            presenter.setFlow("USER_RELOGIN");
            if (params.containsKey("isAppKilledWithoutPinReset")) {
                appKilledWithoutPinReset = params.getBoolean("isAppKilledWithoutPinReset");
            }
        }
        pinPattern = Pattern.compile("^[0-9]*$");
        pinLength = presenter.getPinLength();

        // A single filter array is shared by both fields, so neither field accepts more than
        // pinLength characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(pinLength)};
        binding.pinEditText.setFilters(filters);
        binding.pinConfirmEditText.setFilters(filters);

        // Called directly, not through a fetch callback, so labels are filled as soon as the
        // presenter is attached.
        onStringResourcesFetched();
        binding.pinEditText.setOnFocusChangeListener((v, hasFocus) -> onPinFocusChanged(v, hasFocus));
        binding.pinConfirmEditText.setOnFocusChangeListener((v, hasFocus) -> onConfirmFocusChanged(v, hasFocus));
        addTextWatchers();
        // The confirm field stays disabled and dimmed until pinWatcher sees a valid first PIN.
        setConfirmPinEnabled(false);
        binding.pinConfirmEditText.requestFocus();
        binding.confirmPinRequirementsText.setVisibility(View.GONE);
        binding.pinEditText.setOnClickListener(v -> onPinClicked(v));
        binding.doneButton.setOnClickListener(v -> onSubmitClicked(v));
        binding.showHideConfirmButton.setOnClickListener(v -> onConfirmToggleClicked(v));
        binding.showHidePinButton.setOnClickListener(v -> onPinToggleClicked(v));
        // Tapping the background hides the keyboard and the requirements hint.
        binding.parentCreatePinLayout.setOnClickListener(v -> onRequirementsCloseClicked(v));
        setAutoSyncEnabled(false);
    }

    @Override
    public void onProjectRefreshed() {
        // Passes the button's own enabled state, so this only restyles the button and never
        // changes whether it can be pressed.
        setPrimaryButtonBackground(binding.doneButton, binding.doneButton.isEnabled());
        applyPrimaryButtonText(binding.doneButton);
    }

    private void onPinFocusChanged(View v, boolean hasFocus) {
        // Moves the cursor to the end when the field gains focus. The requirements hint appears
        // only if something is already typed and hides again when focus leaves.
        if (hasFocus) {
            binding.pinEditText.setSelection(binding.pinEditText.getText().length());
            if (!TextUtils.isEmpty(binding.pinEditText.getText())) {
                binding.pinRequirementsText.setVisibility(View.VISIBLE);
            }
        } else {
            binding.pinRequirementsText.setVisibility(View.GONE);
        }
    }

    private void onConfirmFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.pinConfirmEditText.setSelection(binding.pinConfirmEditText.getText().length());
        }
    }

    private void onPinClicked(View v) {
        showPinRequirements();
    }

    private void onSubmitClicked(View v) {
        submitPin();
    }

    private void onConfirmToggleClicked(View v) {
        toggleConfirmPinVisibility();
    }

    private void onPinToggleClicked(View v) {
        togglePinVisibility();
    }

    private void onRequirementsCloseClicked(View v) {
        hideRequirements();
    }

    public final void addTextWatchers() {
        binding.pinEditText.addTextChangedListener(pinWatcher);
        binding.pinConfirmEditText.addTextChangedListener(confirmPinWatcher);
    }

    /**
     * Alpha 0.5 gives a visual cue for the disabled state; enabling restores full opacity.
     */
    public final void setConfirmPinEnabled(boolean enabled) {
        binding.pinConfirmEditText.setEnabled(enabled);
        if (enabled) {
            binding.pinConfirmEditText.setAlpha(1.0f);
        } else {
            binding.pinConfirmEditText.setAlpha(0.5f);
        }
    }

    /**
     * Re-derives the error styling and button state from both fields. Example with pinLength 4:
     * PIN "1234" and confirm "1235" meet the requirements but do not match, and the confirm text
     * is non-empty, so the confirm field gets the error background and "pinsDontMatch"; the final
     * block then disables the button.
     */
    public final void updateButtonState() {
        boolean requirementsMet = meetsPinRequirements();
        boolean pinsMatch = pinsMatch();

        if (requirementsMet) {
            if (pinsMatch) {
                setPrimaryButtonBackground(binding.doneButton, true);
                binding.doneButton.setEnabled(true);
            } else if (!TextUtils.isEmpty(binding.pinConfirmEditText.getText())) {
                binding.pinConfirmEditText.setBackground(getDrawable(R.drawable.bkg_error_component_body));
                binding.createPinText.setVisibility(View.VISIBLE);
                binding.createPinText.setText(presenter.getLocalizedString("pinsDontMatch"));
                binding.createPinText.setTextColor(getColor(R.color.error_text_color));
            } else {
                Timber.i("%s: et_confirm_pin.getText() is empty", "CreatePinActivity");
            }
        } else {
            if (!TextUtils.isEmpty(binding.pinEditText.getText())) {
                binding.pinEditText.setBackground(getDrawable(R.drawable.bkg_error_component_body));
                binding.confirmPinRequirementsText.setVisibility(View.VISIBLE);
                binding.confirmPinRequirementsText.setText(presenter.getLocalizedString("pinDoesNotMeetRequirements"));
                binding.confirmPinRequirementsText.setTextColor(getColor(R.color.error_text_color));
            } else {
                Timber.i("%s: et_pin.getText() is empty", "CreatePinActivity");
            }
        }

        // Only the fully valid case enables the button above; every other case falls through to
        // here and disables it.
        if (!requirementsMet || !pinsMatch) {
            setPrimaryButtonBackground(binding.doneButton, false);
            binding.doneButton.setEnabled(false);
        }
    }

    public final TextWatcher confirmPinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Clears the requirements message and the first field's highlight on every confirm edit,
        // then styles the confirm field by whether the two entries match.
        @Override
        public void afterTextChanged(Editable s) {
            binding.confirmPinRequirementsText.setVisibility(View.GONE);
            binding.pinEditText.setBackground(getDrawable(R.color.view_background_color_white));
            int formatResId;
            // When the confirm field is empty, it goes back to the neutral background with no
            // match message, and the button keeps its current state.
            if (TextUtils.isEmpty(s.toString())) {
                formatResId = R.drawable.bkg_solid_white_corner;
                binding.createPinText.setVisibility(View.GONE);
            } else {
                String message;
                int textColorResId;
                if (pinsMatch()) {
                    formatResId = R.drawable.white_rectangle_green_border;
                    message = presenter.getLocalizedString("pinsMatch");
                    textColorResId = R.color.point_tile_green;
                    // The done button is enabled here directly from the match result rather than
                    // through updateButtonState.
                    binding.doneButton.setEnabled(true);
                } else {
                    formatResId = R.drawable.bkg_error_component_body;
                    message = presenter.getLocalizedString("pinsDontMatch");
                    textColorResId = R.color.error_text_color;
                    binding.doneButton.setEnabled(false);
                }
                binding.createPinText.setVisibility(View.VISIBLE);
                binding.createPinText.setText(message);
                binding.createPinText.setTextColor(getColor(textColorResId));
            }
            binding.pinConfirmEditText.setBackground(getDrawable(formatResId));
            // Recolours the button to match whatever enabled state the branch above left it in.
            setPrimaryButtonBackground(binding.doneButton, binding.doneButton.isEnabled());
        }
    };

    public final TextWatcher pinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.createPinText.setVisibility(View.GONE);
            // The confirm watcher stays detached while the confirm text is cleared, so the
            // clearing does not produce a match or mismatch message; it is re-attached near the
            // end.
            binding.pinConfirmEditText.removeTextChangedListener(confirmPinWatcher);
            // togglePinVisibility sets togglingPinVisibility, which spares the confirm text on the next run of
            // this watcher; the flag is reset right after, so only that one run is skipped.
            if (!togglingPinVisibility) {
                binding.pinConfirmEditText.setText("");
            }
            togglingPinVisibility = false;
            binding.pinConfirmEditText.setBackground(getDrawable(R.color.view_background_color_white));
            int strokeResId;

            if (!TextUtils.isEmpty(s.toString())) {
                // The requirements message still holds the text from the previous run here, so the
                // hint is shown again only when the last evaluation had failed.
                if ((binding.confirmPinRequirementsText.getText().equals(presenter.getLocalizedString("pinDoesNotMeetRequirements")))) {
                    binding.pinRequirementsText.setVisibility(View.VISIBLE);
                } else {
                    binding.pinRequirementsText.setVisibility(View.GONE);
                }
                String message;
                int textColorResId;
                // A valid PIN unlocks the confirm field. An invalid one locks it again, for
                // example "12a4" fails the digit pattern and "123" fails the length when pinLength
                // is 4.
                if (meetsPinRequirements()) {
                    strokeResId = R.drawable.white_rectangle_green_border;
                    message = presenter.getLocalizedString("pinMeetsRequirements");
                    textColorResId = R.color.point_tile_green;
                    setConfirmPinEnabled(true);
                } else {
                    strokeResId = R.drawable.bkg_error_component_body;
                    message = presenter.getLocalizedString("pinDoesNotMeetRequirements");
                    textColorResId = R.color.error_text_color;
                    setConfirmPinEnabled(false);
                }
                binding.confirmPinRequirementsText.setVisibility(View.VISIBLE);
                binding.confirmPinRequirementsText.setText(message);
                binding.confirmPinRequirementsText.setTextColor(getColor(textColorResId));
            } else {
                binding.pinRequirementsText.setVisibility(View.GONE);
                strokeResId = R.drawable.bkg_solid_white_corner;
                binding.confirmPinRequirementsText.setVisibility(View.GONE);
            }
            binding.pinEditText.setBackground(getDrawable(strokeResId));
            binding.pinConfirmEditText.addTextChangedListener(confirmPinWatcher);
            // When the confirm field is in clear-text mode, this toggles it back to masked and
            // resets confirmPinVisible.
            refreshConfirmInputTypeIfVisible();
            // Any edit of the first PIN disables submit until the confirm field is typed again.
            binding.doneButton.setEnabled(false);
            setPrimaryButtonBackground(binding.doneButton, binding.doneButton.isEnabled());
        }
    };

    public final void refreshConfirmInputTypeIfVisible() {
        if (confirmPinVisible) {
            // togglePasswordVisibility flips state, so calling it while visible always switches
            // the field to masked.
            togglePasswordVisibility(binding.pinConfirmEditText);
        }
    }

    public final void togglePasswordVisibility(EditText view) {
        // The view id picks which field and flag to act on; a view that is neither input is
        // ignored.
        if (view.getId() == R.id.et_confirm_pin) {
            // Asks for the opposite of the current state: when the field is visible it gets the
            // hidden input type and icon, and the reverse when it is hidden.
            int inputType = confirmPinVisible ? CommonUtils.getPinInputType(false) : CommonUtils.getPinInputType(true);
            int iconRes = confirmPinVisible ? CommonUiUtils.getPasswordToggleIcon(false) : CommonUiUtils.getPasswordToggleIcon(true);
            // The watcher is detached while the input type changes and then re-attached. The
            // cursor is kept at the end, and the font is reapplied after the type change.
            binding.pinConfirmEditText.removeTextChangedListener(confirmPinWatcher);
            binding.pinConfirmEditText.setInputType(inputType);
            binding.pinConfirmEditText.setSelection(binding.pinConfirmEditText.getText().length());
            CommonUiUtils.applyOpenSansFont(binding.pinConfirmEditText);
            binding.pinConfirmEditText.addTextChangedListener(confirmPinWatcher);
            binding.showHideConfirmButton.setImageResource(iconRes);
            // The flag is flipped only after the change is applied, so it always describes what
            // the field now shows.
            confirmPinVisible = !confirmPinVisible;
        } else if (view.getId() == R.id.et_pin) {
            int inputType = pinVisible ? CommonUtils.getPinInputType(false) : CommonUtils.getPinInputType(true);
            int iconRes = pinVisible ? CommonUiUtils.getPasswordToggleIcon(false) : CommonUiUtils.getPasswordToggleIcon(true);
            binding.pinEditText.removeTextChangedListener(pinWatcher);
            binding.pinEditText.setInputType(inputType);
            binding.pinEditText.setSelection(binding.pinEditText.getText().length());
            CommonUiUtils.applyOpenSansFont(binding.pinEditText);
            binding.pinEditText.addTextChangedListener(pinWatcher);
            binding.showHidePinButton.setImageResource(iconRes);
            pinVisible = !pinVisible;
        }
    }

    public final void showPinRequirements() {
        // The hint is shown only when the field has content, the same rule the focus handler uses.
        if (!TextUtils.isEmpty(binding.pinEditText.getText())) {
            binding.pinRequirementsText.setVisibility(View.VISIBLE);
        }
    }

    public final void toggleConfirmPinVisibility() {
        togglePasswordVisibility(binding.pinConfirmEditText);
    }

    public final void togglePinVisibility() {
        // Marks a pinWatcher run during the toggle as a visibility toggle rather than a new PIN, so
        // the confirmation is kept; the flag is cleared once the toggle is done.
        togglingPinVisibility = true;
        togglePasswordVisibility(binding.pinEditText);
        togglingPinVisibility = false;
    }

    public final void hideRequirements() {
        // Hides the keyboard along with the hint, since this runs on background taps.
        hideKeyboard();
        binding.pinRequirementsText.setVisibility(View.GONE);
    }

    /**
     * Encrypts the entered pin, hands it to the presenter and continues the flow that opened this screen
     */
    public final void submitPin() {
        // Nothing happens unless CommonUtils.isClickAllowed returns true.
        if (CommonUtils.isClickAllowed()) {
            // The SHA-512 hex of the typed PIN is encrypted under the "APP_PIN_ALIAS" alias. The
            // resulting bytes are stored as Arrays.toString text, so bytes {1, -2} become "[1,
            // -2]".
            byte[] encryptedPinInBytes = CryptoUtils.encryptData("APP_PIN_ALIAS", HashUtils.sha512Hex(binding.pinEditText.getText().toString()));
            presenter.storePin(Arrays.toString(encryptedPinInBytes));
            // Clears the flow and marks the presenter as submitting before the next URL is opened
            // and the flow-specific step runs.
            presenter.setFlow(null);
            presenter.setSubmitting(true);
            NavigationKt.openEmail(this, presenter.getNextUrl());
            // The branches are checked in a fixed order: login, then unlock, then re-login with
            // the app-killed flag, then plain re-login. The first set flag wins, and if none is
            // set, nothing further happens after storing.
            if (calledOnUserLogin) {
                String reLoginUserSource = null;
                // The re-login source is read only in the login branch and stays null when the
                // extra is absent.
                if (getIntent().hasExtra("reLoginUserSource")) {
                    reLoginUserSource = getIntent().getStringExtra("reLoginUserSource");
                }
                presenter.completeLogin(calledOnUserLogin, calledOnUserRelogin, reLoginUserSource);
            } else if (calledOnAppUnlock) {
                presenter.completeUnlock();
            } else if (calledOnUserRelogin && appKilledWithoutPinReset) {
                navigateToProjectList();
            } else if (calledOnUserRelogin) {
                finish();
            }
        }
    }

    public final void navigateToProjectList() {
        // Opens the project list with the navigation-menu extra set to false, then finishes this
        // screen so back does not return to it.
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("isComingFromNavigationMenu", false);
        startActivity(intent);
        finish();
    }

    public final boolean pinsMatch() {
        // An empty confirm field never counts as a match, even when the first field is also empty.
        return binding.pinConfirmEditText.getText().length() != 0 && binding.pinEditText.getText().toString().equals(binding.pinConfirmEditText.getText().toString());
    }

    public final boolean meetsPinRequirements() {
        // Returns false if called before setupScreen has compiled the pattern. Otherwise it needs
        // digits only and exactly pinLength characters.
        return (pinPattern != null) && (pinPattern.matcher(binding.pinEditText.getText()).matches() && (binding.pinEditText.getText().length() == pinLength));
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {}
}

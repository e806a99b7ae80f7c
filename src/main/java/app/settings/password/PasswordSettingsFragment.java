/*
 * Drives a three-field password change form (current, new, confirmation), checking input as the
 * user types and passing a valid request to the presenter. Three TextWatchers restyle the fields
 * and control the done button. The new-password watcher detaches the confirm watcher, clears the
 * confirmation and attaches it again. The isConfirmPasswordTextWatcherEnabled and
 * isNewPasswordEdited flags keep visibility toggles from being treated as typing. onCreateView
 * inflates the binding and calls initViews, which creates and attaches the presenter, compiles the
 * regex and wires listeners, before loadData runs; onResume checks the whole form again.
 */
package app.settings.password;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrero.app.R;
import com.alrero.app.ui.activities.settings.SettingsActivity;

import app.data.manager2.AppDataManager;
import app.ui.alert.AlertDialogManager;
import app.ui.base.BaseFragment;
import app.ui.binding.SettingPasswordBinding;
import app.util.CommonUiUtils;
import app.util.ErrorReporter;
import app.util2.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import lombok.NonNull;

import timber.log.Timber;

public class PasswordSettingsFragment extends BaseFragment implements PasswordView {

    /**
     * Inflated in onCreateView; every watcher and handler reads its views through it, so none of
     * them may run before inflation.
     */
    public SettingPasswordBinding binding;

    /**
     * Created and attached in initViews, then detached and set to null in onDestroy.
     */
    public PasswordPresenter<PasswordView> presenter;

    /**
     * Taken from the host context in onAttach, which throws unless that context implements
     * PasswordFragmentListener.
     */
    public PasswordFragmentListener passwordListener;

    /**
     * Snapshot of the done button's enabled state, taken in onBrandUpdated before the button is
     * restyled.
     */
    public boolean buttonEnabled;
    /**
     * Each visibility flag records whether its field shows plain text; toggleVisibility reads it
     * to choose the opposite input type and then flips it.
     */
    public boolean oldPasswordVisible = false;
    public boolean newPasswordVisible = false;
    public boolean confirmPasswordVisible = false;

    //used for avoid confirmPasswordWatcher to trigger case from passwordWatcher
    public boolean isConfirmPasswordTextWatcherEnabled = false;

    //used to check if it is newPasswordEdit being edited by the user or is it a toggled visibility
    public boolean isNewPasswordEdited = false;

    /**
     * Source text of the rule from the presenter; passwordPattern below is its compiled form and
     * is replaced whenever setPasswordRegex is called.
     */
    public String passwordRegex;
    public String passwordRegexSuggestionText;
    public Pattern passwordPattern;

    /**
     * Host activity captured in onAttach; submitPasswordChange and onPasswordChangeSuccess do
     * nothing once it is null or has been cleared.
     */
    public WeakReference<Activity> activityRef;


    /**
     * Checks the confirmation against the new password on each edit, colours its border and status
     * text, and enables done only when both match and the current password is filled in.
     */
    public TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            //to avoid being triggered by setText() from passwordWatcher below
            if (isConfirmPasswordTextWatcherEnabled) {
                // While the user works in the confirm field, the new-password rule status is
                // hidden and that field's border is reset to plain white.
                binding.requirementsStatus.setVisibility(View.GONE);
                binding.newPasswordEdit.setBackground(getActivity().getDrawable(R.color.view_background_color_white));

                // Zero placeholders: every branch below assigns a real drawable, and textColor is
                // only read on the non-empty path, where it is always set first.
                int backgroundRectangle = 0;

                String statusDescription = "";
                int textColor = 0;

                // An empty confirmation hides the match message and shows the neutral border,
                // leaving the button state as it was.
                if (TextUtils.isEmpty(editable.toString())) {
                    binding.confirmRequirementStatus.setVisibility(View.GONE);
                    backgroundRectangle = R.drawable.bkg_solid_white_corner;
                } else {
                    if (passwordsMatch()) {
                        backgroundRectangle = R.drawable.white_rectangle_green_border;
                        statusDescription = localize("passwordMatch");
                        textColor = R.color.point_tile_green;

                        // A match is not enough on its own; with a blank current password the
                        // button keeps its previous state.
                        if (!isOldPasswordEmpty()) {
                            binding.doneButton.setEnabled(true);
                        } else {
                            Timber.v("%s: isOldPasswordValueEmpty() returns true", "SettingPasswordFragment");
                        }
                    } else {
                        backgroundRectangle = R.drawable.bkg_error_component_body;
                        statusDescription = localize("passwordsDontMatch");
                        textColor = R.color.error_text_color;
                        binding.doneButton.setEnabled(false);
                    }

                    binding.confirmRequirementStatus.setVisibility(View.VISIBLE);
                    binding.confirmRequirementStatus.setText(statusDescription);
                    binding.confirmRequirementStatus.setTextColor(getActivity().getColor(textColor));
                }
                binding.confirmPasswordEdit.setBackground(getActivity().getDrawable(backgroundRectangle));
                // Restyles the button from its own enabled flag, so its look follows whichever
                // setEnabled call ran above.
                setButtonEnabled(binding.doneButton, binding.doneButton.isEnabled());
            } else {
                Timber.v("%s: isConfirmPasswordTextWatcherEnabled: false", "SettingPasswordFragment");
            }
        }
    };


    /**
     * Checks the new password against passwordPattern on every edit and resets the confirmation,
     * so an earlier match cannot outlive a change.
     */
    public TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            binding.confirmRequirementStatus.setVisibility(View.GONE);
            // The confirm watcher is switched off and detached first, so clearing the confirm
            // field below does not run its match logic.
            isConfirmPasswordTextWatcherEnabled = false;

            binding.confirmPasswordEdit.removeTextChangedListener(confirmPasswordWatcher);

            //to reset confirm_password field after new_password is being edited again
            if (!isNewPasswordEdited) {
                binding.confirmPasswordEdit.setText("");
            }

            // The flag is reset here, so only a callback that arrives while
            // toggleNewPasswordVisibility holds it raised keeps the confirmation text.
            isNewPasswordEdited = false;
            binding.confirmPasswordEdit.setBackground(getActivity().getDrawable(R.color.view_background_color_white));

            int backgroundRectangle = 0;
            String statusDescription = "";
            int textColor = 0;

            if (TextUtils.isEmpty(editable.toString())) {
                binding.suggestionText.setVisibility(View.GONE);
                binding.requirementsStatus.setVisibility(View.GONE);
                backgroundRectangle = R.drawable.bkg_solid_white_corner;

            } else {
                // Compares against the status text left by the previous run, so the hint appears
                // from the second failing keystroke on: the first failing character only sets the
                // status, the second finds it and shows the hint.
                if (binding.requirementsStatus.getText().equals(localize("passwordDoesntMeetRequirements"))) {
                    binding.suggestionText.setVisibility(View.VISIBLE);
                } else {
                    binding.suggestionText.setVisibility(View.GONE);
                }

                // A passing value unlocks the confirm field; a failing one disables and dims it.
                if (isNewPasswordValid()) {
                    backgroundRectangle = R.drawable.white_rectangle_green_border;
                    statusDescription = localize("passwordMeetsRequirements");
                    textColor = R.color.point_tile_green;
                    setConfirmFieldEnabled(true);

                } else {
                    backgroundRectangle = R.drawable.bkg_error_component_body;
                    statusDescription = localize("passwordDoesntMeetRequirements");
                    textColor = R.color.error_text_color;
                    setConfirmFieldEnabled(false);
                }

                binding.requirementsStatus.setVisibility(View.VISIBLE);
                binding.requirementsStatus.setText(statusDescription);
                binding.requirementsStatus.setTextColor(getActivity().getColor(textColor));

            }

            binding.newPasswordEdit.setBackground(getActivity().getDrawable(backgroundRectangle));

            // Reattached only after all changes made in code, so later typing in the confirm field
            // is checked again.
            isConfirmPasswordTextWatcherEnabled = true;
            binding.confirmPasswordEdit.addTextChangedListener(confirmPasswordWatcher);

            // If the confirmation was shown as plain text, it is masked again after any
            // new-password edit.
            refreshConfirmVisibility();
            setButtonEnabled(binding.doneButton, binding.doneButton.isEnabled());
        }
    };

    /**
     * Any change to the current password reruns the whole form check in updateFormState.
     */
    public TextWatcher oldPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateFormState();
        }
    };

    @Override
    public void onConnectivityChanged(boolean isConnected) {

    }

    /**
     * Restyles the done button from its current enabled state, then resets it; onResume calls this
     * right after updateFormState.
     */
    @Override
    public void onBrandUpdated() {
        buttonEnabled = binding.doneButton.isEnabled();
        setButtonEnabled(binding.doneButton, buttonEnabled);
        resetButton(binding.doneButton);
    }

    public PasswordSettingsFragment() {
        // Required empty public constructor
    }

    public final boolean isOldPasswordEmpty() {
        return TextUtils.isEmpty(binding.oldPasswordEdit.getText().toString());
    }

    /**
     * Returns false while no pattern is compiled. matches() needs the whole text to fit, so with a
     * pattern such as [a-z]{8,} the text abcdefgh passes and abcdefgh1 fails.
     */
    public final boolean isNewPasswordValid() {
        return passwordPattern != null && passwordPattern.matcher(binding.newPasswordEdit.getText()).matches();
    }

    @Override
    public void setPasswordRegex(String passwordRegexConfigValue) {
        Timber.d("%s: setPasswordRegex() passwordRegexConfigValue is %s",
                "SettingPasswordFragment",
                passwordRegexConfigValue);

        // Replaces the pattern compiled in initViews, and the next isNewPasswordValid call uses
        // it; Pattern.compile throws PatternSyntaxException for a malformed value.
        passwordPattern = Pattern.compile(passwordRegexConfigValue);
    }

    @Override
    public void initViews(View parentView) {
        // Built here rather than passed in, so each inflation makes a new presenter on the shared
        // AppDataManager instance.
        presenter = new SettingPasswordPresenter<>(AppDataManager.getInstance());

        presenter.attachView(this);
        // The labels are read through the presenter, so this must follow attachView.
        onStringResourcesFetched();

        binding.doneButton.setOnClickListener(v -> onDoneClicked(v));
        binding.newPasswordEdit.setOnClickListener(v -> onNewPasswordClicked(v));

        // Compiled before addTextWatchers runs, so the first keystroke already has a pattern to
        // test.
        passwordRegex = presenter.getPasswordRegex();
        passwordPattern = Pattern.compile(passwordRegex);
        passwordRegexSuggestionText = presenter.getRequirementsHtml();
        binding.suggestionText.setHtml(passwordRegexSuggestionText);

        binding.oldPasswordToggleButton.setOnClickListener(view -> onOldPasswordToggleClicked(view));

        binding.newPasswordToggleButton.setOnClickListener(view -> onNewPasswordToggleClicked(view));

        binding.confirmPasswordToggleButton.setOnClickListener(view -> onConfirmPasswordToggleClicked(view));

        // Tapping the background hides the keyboard and the rule hint.
        binding.parentLayout.setOnClickListener(view -> onExitClicked(view));

        // On gaining focus the cursor moves to the end and the hint shows only for non-empty text;
        // on losing focus the hint is always hidden.
        binding.newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    binding.newPasswordEdit.setSelection(binding.newPasswordEdit.getText().length());

                    if (!TextUtils.isEmpty(binding.newPasswordEdit.getText())) {
                        binding.suggestionText.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.suggestionText.setVisibility(View.GONE);
                }
            }
        });

        binding.confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    int et_length = binding.confirmPasswordEdit.getText().length();
                    binding.confirmPasswordEdit.setSelection(et_length);
                }
            }
        });
        // Watchers are attached after the labels and pattern are in place, and the confirm field
        // starts disabled until the new password passes.
        addTextWatchers();

        setConfirmFieldEnabled(false);
        binding.requirementsStatus.setVisibility(View.GONE);

        // On tablets the form is limited to 80% of the container width, held between the
        // container's start and end edges, and given 16dp of end padding.
        if (CommonUtils.isTabletByScreenLayout(getActivity())) {
            binding.container.setPadding(0, 0, (int) CommonUtils.dpToPx(getActivity(), 16), 0);

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            );
            params.matchConstraintPercentWidth = 0.8f; // 80% of parent width
            params.endToEnd = binding.container.getId();
            params.startToStart = binding.container.getId();
            binding.parentLayout.setLayoutParams(params);
        }
    }

    /**
     * The enable flag is set before the confirm watcher is attached, so its first callback is
     * processed.
     */
    public final void addTextWatchers() {

        binding.oldPasswordEdit.addTextChangedListener(oldPasswordWatcher);
        binding.newPasswordEdit.addTextChangedListener(newPasswordWatcher);
        isConfirmPasswordTextWatcherEnabled = true;
        binding.confirmPasswordEdit.addTextChangedListener(confirmPasswordWatcher);
    }

    /**
     * Checks the form from the current text: it shows rule or mismatch errors only for non-empty
     * fields and enables done only when all three checks pass. For example, a valid new password
     * with an empty confirmation makes passwordsMatch false, shows no message and turns the button
     * off.
     */
    public final void updateFormState() {
        final boolean isNewPasswordCorrect = isNewPasswordValid();
        final boolean isPasswordMatch = passwordsMatch();
        final boolean isOldPasswordEmpty = isOldPasswordEmpty();

        if (isNewPasswordCorrect) {
            if (isPasswordMatch) {
                if (!isOldPasswordEmpty) {
                    setButtonEnabled(binding.doneButton, true);
                    binding.doneButton.setEnabled(true);
                } else {
                    // Matching new passwords with a blank current password clear the confirm error
                    // styling instead of showing an error.
                    binding.confirmPasswordEdit.setBackground(getActivity().getDrawable(R.color.view_background_color_white));
                    binding.confirmRequirementStatus.setVisibility(View.GONE);
                    setButtonEnabled(binding.doneButton, false);
                    binding.doneButton.setEnabled(false);
                }
            } else {

                if (!TextUtils.isEmpty(binding.confirmPasswordEdit.getText())) {
                    binding.confirmPasswordEdit.setBackground(getActivity().getDrawable(R.drawable.bkg_error_component_body));
                    binding.confirmRequirementStatus.setVisibility(View.VISIBLE);
                    binding.confirmRequirementStatus.setText(localize("passwordsDontMatch"));
                    binding.confirmRequirementStatus.setTextColor(getActivity().getColor(R.color.error_text_color));

                } else {
                    Timber.v("%s: et_confirm_password.getText() is empty",
                            "SettingPasswordFragment");
                }
            }
        } else {

            if (!TextUtils.isEmpty(binding.newPasswordEdit.getText())) {
                binding.newPasswordEdit.setBackground(getActivity().getDrawable(R.drawable.bkg_error_component_body));
                binding.requirementsStatus.setVisibility(View.VISIBLE);
                binding.requirementsStatus.setText(localize("passwordDoesntMeetRequirements"));
                binding.requirementsStatus.setTextColor(getActivity().getColor(R.color.error_text_color));
            } else {
                Timber.v("%s: et_password_new.getText() is empty",
                        "SettingPasswordFragment");
            }
        }

        // A final guard: any failed check disables the button, even where the branches above only
        // logged.
        if (!isNewPasswordCorrect || !isPasswordMatch || isOldPasswordEmpty) {
            setButtonEnabled(binding.doneButton, false);
            binding.doneButton.setEnabled(false);
        }
    }

    private void onDoneClicked(View view) {
        submitPasswordChange();
    }

    private void onNewPasswordClicked(View view) {
        showNewPasswordRequirements();
    }

    /**
     * Each setText fires the watchers, so the confirm field and button states are set last to fix
     * the end result.
     */
    public final void clearForm() {
        binding.oldPasswordEdit.setText("");
        binding.newPasswordEdit.setText("");
        binding.confirmPasswordEdit.setText("");

        setConfirmFieldEnabled(false);
        binding.doneButton.setEnabled(false);
    }

    /**
     * An empty confirmation never counts as a match, so two empty fields give false; abc against
     * abc gives true, and abc against abC gives false because equals is case-sensitive.
     */
    public final boolean passwordsMatch() {
        return binding.confirmPasswordEdit.getText().length() != 0 && binding.newPasswordEdit.getText().toString().equals(binding.confirmPasswordEdit.getText().toString());
    }

    /**
     * Checks every rule again at tap time instead of relying on the button state. A missing
     * activity or a refused isClickAllowed makes the tap do nothing. A mismatch is reported before
     * a rule failure, and a blank current password only disables the button.
     */
    public final void submitPasswordChange() {
        if (activityRef != null && activityRef.get() != null && CommonUtils.isClickAllowed()) {
            if (passwordsMatch()) {
                if (isNewPasswordValid()) {
                    if (!TextUtils.isEmpty(binding.oldPasswordEdit.getText().toString())) {
                        presenter.setLoadingVisible(false);
                        // Sends the confirmation text as the new password; passwordsMatch has just
                        // shown that it equals the new-password field.
                        presenter.changePassword(binding.oldPasswordEdit.getText().toString(), binding.confirmPasswordEdit.getText().toString());
                    } else {
                        setButtonEnabled(binding.doneButton, false);
                        binding.doneButton.setEnabled(false);
                    }
                } else {
                    new ErrorReporter(getActivity(), "SettingPasswordFragment", "SES5007").handle();
                }
            } else {
                new ErrorReporter(getActivity(), "SettingPasswordFragment", "PASSWORD_MISMATCH").handle();
            }
        }
    }

    /**
     * Every watcher reads its messages through this, so it needs a non-null presenter.
     */
    public final String localize(String key) {
        return presenter.getLocalizedString2(key);
    }

    @Override
    public void onStringResourcesFetched() {
        binding.unlockText.setText(presenter.getLocalizedString2("newPassword"));
        // Joins the localized prefix and the email with a space before formatting, passing "." as
        // the format argument.
        binding.enterNewPasswordText.setText(String.format(presenter.getLocalizedString2("enterANewPasswordFor") + " " + presenter.getUserEmail(), "."));
        binding.oldPasswordEdit.setHint(presenter.getLocalizedString2("currentPassword"));
        binding.newPasswordEdit.setHint(presenter.getLocalizedString2("newPassword"));
        binding.confirmPasswordEdit.setHint(presenter.getLocalizedString2("confirmNewPassword"));
        binding.doneButton.setText(presenter.getLocalizedString2("done"));
    }

    @Override
    public void setRequirementsHtml(String suggestionHtmlString) {
        Timber.d("%s: setPasswordRegex() passwordRegexConfigValue is %s",
                "SettingPasswordFragment",
                suggestionHtmlString);

        binding.suggestionText.setHtml(suggestionHtmlString);
    }

    //hides the confirm password again when the new password has been edited
    public final void refreshConfirmVisibility() {
        if (confirmPasswordVisible) {
            toggleVisibility(binding.confirmPasswordEdit);
        }
    }

    /**
     * A disabled confirm field is drawn at half opacity, an enabled one at full opacity.
     */
    public final void setConfirmFieldEnabled(boolean isEnabled) {
        binding.confirmPasswordEdit.setEnabled(isEnabled);

        if (isEnabled) {
            binding.confirmPasswordEdit.setAlpha((float) 1);
        } else {
            binding.confirmPasswordEdit.setAlpha((float) 0.5);
        }
    }

    //shows/hide password

    private void onOldPasswordToggleClicked(View view) {
        toggleOldPasswordVisibility();
    }

    private void onNewPasswordToggleClicked(View view) {
        toggleNewPasswordVisibility();
    }

    private void onConfirmPasswordToggleClicked(View view) {
        toggleConfirmPasswordVisibility();
    }


    public final void toggleConfirmPasswordVisibility() {
        toggleVisibility(binding.confirmPasswordEdit);
    }

    public final void toggleOldPasswordVisibility() {
        toggleVisibility(binding.oldPasswordEdit);
    }

    public final void toggleNewPasswordVisibility() {
        // The flag is raised only while the toggle runs, marking any watcher callback it causes as
        // not being a user edit.
        isNewPasswordEdited = true;
        toggleVisibility(binding.newPasswordEdit);
        isNewPasswordEdited = false;
    }

    /**
     * Switches a field between masked and plain input by its view id. Each case detaches its
     * watcher while the input type and cursor change, moves the cursor to the end and reapplies
     * the font, then reattaches the watcher, swaps the icon and flips the flag. Other ids are
     * ignored.
     */
    public final void toggleVisibility(@NonNull final EditText editText) {
        switch (editText.getId()) {
            case R.id.et_password_old:
                int inputType = -1;
                int toggleIcon = -1;
                if (oldPasswordVisible) {
                    inputType = CommonUtils.getPasswordInputType(false);
                    toggleIcon = CommonUiUtils.getPasswordToggleIcon(false);
                } else {
                    inputType = CommonUtils.getPasswordInputType(true);
                    toggleIcon = CommonUiUtils.getPasswordToggleIcon(true);
                }
                binding.oldPasswordEdit.removeTextChangedListener(oldPasswordWatcher);
                binding.oldPasswordEdit.setInputType(inputType);
                binding.oldPasswordEdit.setSelection(binding.oldPasswordEdit.getText().length());
                CommonUiUtils.applyOpenSansFont(binding.oldPasswordEdit);
                binding.oldPasswordEdit.addTextChangedListener(oldPasswordWatcher);
                binding.oldPasswordToggleButton.setImageResource(toggleIcon);
                oldPasswordVisible = !oldPasswordVisible;
                break;

            case R.id.et_password_new:
                inputType = -1;
                toggleIcon = -1;
                if (newPasswordVisible) {
                    inputType = CommonUtils.getPasswordInputType(false);
                    toggleIcon = CommonUiUtils.getPasswordToggleIcon(false);
                } else {
                    inputType = CommonUtils.getPasswordInputType(true);
                    toggleIcon = CommonUiUtils.getPasswordToggleIcon(true);
                }

                binding.newPasswordEdit.removeTextChangedListener(newPasswordWatcher);
                binding.newPasswordEdit.setInputType(inputType);
                binding.newPasswordEdit.setSelection(binding.newPasswordEdit.getText().length());
                CommonUiUtils.applyOpenSansFont(binding.newPasswordEdit);
                binding.newPasswordEdit.addTextChangedListener(newPasswordWatcher);
                binding.newPasswordToggleButton.setImageResource(toggleIcon);
                newPasswordVisible = !newPasswordVisible;

                break;

            case R.id.et_confirm_change_pass:
                inputType = -1;
                toggleIcon = -1;
                if (confirmPasswordVisible) {
                    inputType = CommonUtils.getPasswordInputType(false);
                    toggleIcon = CommonUiUtils.getPasswordToggleIcon(false);
                } else {
                    inputType = CommonUtils.getPasswordInputType(true);
                    toggleIcon = CommonUiUtils.getPasswordToggleIcon(true);
                }
                // The confirm case also clears isConfirmPasswordTextWatcherEnabled, so even a
                // callback that arrives during the swap is skipped.
                isConfirmPasswordTextWatcherEnabled = false;
                binding.confirmPasswordEdit.removeTextChangedListener(confirmPasswordWatcher);
                binding.confirmPasswordEdit.setInputType(inputType);
                binding.confirmPasswordEdit.setSelection(binding.confirmPasswordEdit.getText().length());
                CommonUiUtils.applyOpenSansFont(binding.confirmPasswordEdit);
                isConfirmPasswordTextWatcherEnabled = true;
                binding.confirmPasswordEdit.addTextChangedListener(confirmPasswordWatcher);
                binding.confirmPasswordToggleButton.setImageResource(toggleIcon);
                confirmPasswordVisible = !confirmPasswordVisible;
                break;

            default:
                break;
        }
    }

    /**
     * Shows the rule hint only when there is new-password text to judge.
     */
    public final void showNewPasswordRequirements() {
        if (!TextUtils.isEmpty(binding.newPasswordEdit.getText())) {
            binding.suggestionText.setVisibility(View.VISIBLE);
        }
    }

    public final void exitPasswordChange() {
        getBaseActivity().hideKeyboard();

        binding.suggestionText.setVisibility(View.GONE);
    }

    private void onExitClicked(View view) {
        exitPasswordChange();
    }

    /**
     * The context must be an Activity that implements PasswordFragmentListener; it is cast to
     * Activity before the listener check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activityRef = new WeakReference<>((Activity) context);

        if (context instanceof PasswordFragmentListener) {
            passwordListener = (PasswordFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragPwdListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; initViews wires everything, and loadData
        // then runs with the view already attached to the presenter.
        binding = SettingPasswordBinding.inflate(inflater, container, false);

        initViews(binding.getRoot());

        presenter.loadData();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The view is detached before the fields are set to null, so the presenter stops calling
        // back into this fragment.
        if (presenter != null) {
            presenter.detachView();
        }

        presenter = null;
        activityRef = null;

        super.onDestroy();
    }

    @Override
    public void onPasswordChangeSuccess() {
        // Skipped once the activity is gone. Tablets clear the form. Every device shows a success
        // alert, and when it is dismissed the host is cast to SettingsActivity to show the menu,
        // with any exception reported through ErrorReporter.
        if (activityRef != null && activityRef.get() != null) {
            if (CommonUtils.isTabletByScreenLayout(getActivity())) {
                clearForm();
            }

            Bundle bundle = new Bundle();
            bundle.putString("success_msg", presenter.getLocalizedString2("passwordChanged"));
            bundle.putBoolean("success_mark", true);
            AlertDialogManager.getInstance().showSuccessAlert(activityRef.get(),
                    "PASSWORD_CHANGED_SUCCESSFULLY", bundle, new AlertDialogManager.DismissCallback() {
                @Override
                public void onDismissed() {
                    try {
                        if (activityRef.get() != null) {
                            ((SettingsActivity) activityRef.get()).showMenuFragment();
                        }
                    } catch (Exception e) {
                        new ErrorReporter("SettingPasswordFragment",
                                "APP_EXCEPTION", "Error occurred while showing success alert dialog.", e).handle();
                    }
                }
            });
        }

    }

    /** A new request starts without the previous rule or mismatch messages. */
    @Override
    public void clearErrors() {
        // Hides only the two status texts; field borders and the done button keep their state.
        binding.requirementsStatus.setVisibility(View.GONE);
        binding.confirmRequirementStatus.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the form again so errors and the button match any text restored while paused,
        // then restyles the button.
        updateFormState();
        onBrandUpdated();
    }

    public interface PasswordFragmentListener {
    }
}

package app.settings.pin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrero.app.R;
import com.alrero.app.ui.activities.settings.SettingsActivity;

import app.ui.alert.AlertDialogManager;
import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.ui.binding.SettingPinBinding;
import app.data.manager2.AppDataManager;
import app.util.CommonUiUtils;
import app.util.CryptoUtils;
import app.util.ErrorReporter;
import app.util.HashUtils;
import app.util2.CommonUtils;

import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 *
 * Setting Fragment handles the functionality of pin setting
 */
public class SettingPinFragment extends BaseFragment implements ViewCallbacks {

    /**
     * Maximum and exact required pin length, taken from the presenter in initViews.
     */
    public int pinLength;
    public Pattern pinPattern;
    public String pinRegex;
    public SettingPinBinding binding;

    // weak reference to the activity hosting this fragment
    public WeakReference<Activity> activityRef;

    //This holds a reference to presenter
    public SettingPinView<Object> presenter;

    // visibility flags of the pin fields and the state of the confirm pin watcher
    public boolean oldPinVisible = false, newPinVisible = false, confirmPinVisible = false, confirmWatcherEnabled = false;

    // set when the new pin visibility is toggled by click
    public boolean newPinRequested = false;

    // flag to check done button should be enabled
    public boolean doneEnabled;
    /**
     * Called when the fragment is attached to its context
     *
     * @param context: current activity context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // keep only a weak reference to the activity
        activityRef = new WeakReference<>((Activity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates and returns the view hierarchy associated with
     * the fragment.
     * @param inflater:           LayoutInflater to inflate view.
     * @param container:          ViewGroup
     * @param savedInstanceState: Bundle object to memorize last state.
     * @return: the root view of the binding
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        binding = SettingPinBinding.inflate(inflater, container, false);
        initViews(binding.getRoot());
        return binding.getRoot();
    }

    /**
     * called on Destroy life cycle of fragment
     */
    @Override
    public void onDestroy() {

        if (presenter != null) {
            presenter.onDetach();
        }
        // clear presenter, activityRef
        presenter = null;
        activityRef = null;
        super.onDestroy();
    }

    /**
     * Handle Pin done click action
     **/
    private void onDoneClicked(View view) {
        submitPinChange();
    }

    /**
     * show hint to user to see requirements to meet
     */
    private void onNewPinClicked(View view) {
        showPinRequirementsHint();
    }

    /**
     * listener on old pin eye icon click
     */
    private void onOldPinEyeClicked(View view) {
        toggleOldPinVisibility();
    }

    /**
     * listener on second eye icon click
     */
    private void onNewPinEyeClicked(View view) {
        toggleNewPinVisibility();
    }

    /**
     * listener on third eye icon click
     */
    private void onConfirmPinEyeClicked(View view) {
        toggleConfirmPinVisibility();
    }

    /**
     * When the layout is clicked then hide application keyboard
     * @param view: clicked view
     */
    private void onCancelClicked(View view) {
        cancelPinChange();
    }

    /**
     * When used clicks ok on success dialog then after that this method get called
     */
    private void onSuccessDismissed() {
        // weak-referenced check
        try {
            if (activityRef.get() != null) {
                ((SettingsActivity) activityRef.get()).showMenuFragment();
            }
        } catch (Exception e) {
            // if fails log exception
            new ErrorReporter(
                    "SettingPinFragment",
                    "APP_EXCEPTION",
                    "Error occurred while showing success alert dialog.",
                    e)
                    .handle();
        }
    }

    /**
     * initialize views
     */
    @SuppressLint({"ClickableViewAccessibility", "UseCompatLoadingForDrawables"})
    @Override
    public void initViews(View view) {
        // initialize presenter
        presenter = new SettingPinPresenter<>(AppDataManager.getInstance());
        // presenter attached
        presenter.onAttach(this);

        // set all view like new pin, confirm pin etc
        onStringResourcesFetched();

        // pin accepts digits only
        pinRegex = "^[0-9]*$";
        pinPattern = Pattern.compile(pinRegex);
        pinLength = presenter.getPinLength();
        // used to limit entered text
        InputFilter[] FilterArray = new InputFilter[1];
        // setting max length
        FilterArray[0] = new InputFilter.LengthFilter(pinLength);
        // apply filter of old pin
        binding.pinOldEditText.setFilters(FilterArray);
        // apply filter of new pin
        binding.pinNewEditText.setFilters(FilterArray);
        // apply filter of confirm pin
        binding.pinConfirmEditText.setFilters(FilterArray);

        // conditional case to render while new pin is in focus
        binding.pinNewEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                // in focus
                if (focus) {
                    // move cursor to last of view
                    binding.pinNewEditText.setSelection(binding.pinNewEditText.getText().length());
                    // conditional case to handle empty view
                    if (!TextUtils.isEmpty(binding.pinNewEditText.getText())) {
                        // show hint, if view is not empty
                        binding.suggestionText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // hint
                    binding.suggestionText.setVisibility(View.GONE);
                }
            }
        });

        // conditional case to render when confirm pin is in focus
        binding.pinConfirmEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                // in focus
                if (focus) {
                    binding.pinConfirmEditText.setSelection(binding.pinConfirmEditText.getText().length());
                }
            }
        });

        attachTextWatchers();

        // confirm pin field stays disabled until a valid new pin is entered
        setConfirmPinEnabled(false);

        binding.pinRequirementsText.setVisibility(View.GONE);

        // listener on done button
        binding.doneButton.setOnClickListener(this::onDoneClicked);

        // listener on new pin edit text
        binding.pinNewEditText.setOnClickListener(this::onNewPinClicked);

        // listener on eye icon click of old pin
        binding.showHideOldButton.setOnClickListener(this::onOldPinEyeClicked);

        // listener on eye icon click of new pin
        binding.showHidePinButton.setOnClickListener(this::onNewPinEyeClicked);

        // listener on eye icon click of confirm pin
        binding.showHideConfirmButton.setOnClickListener(this::onConfirmPinEyeClicked);

        binding.parentSettingPinLayout.setOnClickListener(this::onCancelClicked);

        // tablet layout adjustments
        if (CommonUtils.isTabletByScreenLayout(getActivity())) {
            binding.container.setPadding(0, 0, (int) CommonUtils.dpToPx(getActivity(), 16), 0);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.matchConstraintPercentWidth = 0.80F;
            layoutParams.endToEnd = binding.container.getId();
            layoutParams.startToStart = binding.container.getId();

            binding.parentSettingPinLayout.setLayoutParams(layoutParams);
        }
    }

    ///////BINDING PART////////
    public TextWatcher oldPinWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.oldPinErrorText.setVisibility(View.GONE);
            updatePinState();
        }
    };

    /**
     * Recomputes done button state from all three fields; the final block disables it whenever any
     * check fails, overriding earlier branches.
     */
    public final void updatePinState() {
        boolean newPinValid = isNewPinValid();
        boolean pinMatching = arePinsMatching();
        boolean oldPinEmpty = isOldPinEmpty();
        if (newPinValid) {
            if (pinMatching) {
                if (!oldPinEmpty)  {
                    setButtonEnabled(binding.doneButton, true);
                    binding.doneButton.setEnabled(true);
                    doneEnabled = true;
                } else {
                    // Pins match but the old pin is empty, so confirm feedback is reset to neutral
                    // rather than shown as success.
                    binding.pinConfirmEditText.setBackground(getActivity().getDrawable(R.color.view_background_color_white));
                    binding.confirmPinRequirementsText.setVisibility(View.GONE);
                    setButtonEnabled(binding.doneButton,false);
                    binding.doneButton.setEnabled(false);
                    doneEnabled = false;
                }
            } else {
                // Mismatch errors appear only once something is typed in confirm, so an empty
                // confirm field is not flagged.
                if (!TextUtils.isEmpty(binding.pinConfirmEditText.getText())) {
                    // notify user PINs are different
                    binding.pinConfirmEditText.setBackground(getActivity().getDrawable(R.drawable.bkg_error_component_body));
                    binding.confirmPinRequirementsText.setVisibility(View.VISIBLE);
                    binding.confirmPinRequirementsText.setText(getLocalizedText("pinsDontMatch"));
                    binding.confirmPinRequirementsText.setTextColor(getActivity().getColor(R.color.error_text_color));
                } else {
                    Timber.v("%s: et_confirm_pin.getText() is empty", "SettingPinFragment");
                }
            }
        } else {
            if (!TextUtils.isEmpty(binding.pinNewEditText.getText())) {
                // notify PIN Requirements invalid
                binding.pinNewEditText.setBackground(getActivity().getDrawable(R.drawable.bkg_error_component_body));
                binding.pinRequirementsText.setVisibility(View.VISIBLE);
                binding.pinRequirementsText.setText(getLocalizedText("pinDoesNotMeetRequirements"));
                binding.pinRequirementsText.setTextColor(getActivity().getColor(R.color.error_text_color));
            } else {
                Timber.v("%s: et_pin_new.getText() is empty", "SettingPinFragment");
            }
        }

        // disable done button if something goes wrong
        if (!newPinValid || !pinMatching || oldPinEmpty) {
            setButtonEnabled(binding.doneButton, false);
            binding.doneButton.setEnabled(false);
            doneEnabled =false;
        }
    }
    public TextWatcher newPinWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.confirmPinRequirementsText.setVisibility(View.GONE);
            // suspend the confirm pin watcher while the confirm field is updated
            confirmWatcherEnabled = false;

            // The watcher is removed as well as flagged off so that clearing confirm below does
            // not trigger its validation.
            binding.pinConfirmEditText.removeTextChangedListener(confirmPinWatcher);

            // clear the entered confirm pin unless the change
            // comes from toggling the new pin visibility
            if (!newPinRequested) {
                binding.pinConfirmEditText.setText("");
            }

            // now new pin is written we able to reset its flag
            newPinRequested = false;

            // reset confirm pin background
            binding.pinConfirmEditText.setBackground(getActivity().getDrawable(R.color.view_background_color_white));

            // empty new pin: hide hints and requirements
            if (TextUtils.isEmpty(s.toString())) {
                binding.suggestionText.setVisibility(View.GONE);
                binding.pinNewEditText.setBackground(getActivity().getDrawable(R.drawable.bkg_solid_white_corner));
                binding.pinRequirementsText.setVisibility(View.GONE);
            } else {
                // The hint is shown only while the previous state was an error; this reads the
                // label before it is updated below.
                if (binding.pinRequirementsText.getText().equals(getLocalizedText("pinDoesNotMeetRequirements"))) {
                    binding.suggestionText.setVisibility(View.VISIBLE);
                } else {
                    binding.suggestionText.setVisibility(View.GONE);
                }
                if (isNewPinValid()) {
                    // tell user that its satisfactions regex check
                    binding.pinNewEditText.setBackground(getActivity().getDrawable(R.drawable.white_rectangle_green_border));
                    binding.pinRequirementsText.setVisibility(View.VISIBLE);
                    binding.pinRequirementsText.setText(getLocalizedText("pinMeetsRequirements"));
                    binding.pinRequirementsText.setTextColor(getActivity().getColor(R.color.point_tile_green));
                    setConfirmPinEnabled(true);
                } else {
                    // let user know that its violating regex patterns
                    binding.pinNewEditText.setBackground(getActivity().getDrawable(R.drawable.bkg_error_component_body));
                    binding.pinRequirementsText.setVisibility(View.VISIBLE);
                    binding.pinRequirementsText.setText(getLocalizedText("pinDoesNotMeetRequirements"));
                    binding.pinRequirementsText.setTextColor(getActivity().getColor(R.color.error_text_color));
                    setConfirmPinEnabled(false);
                }
            }
            // enable watcher on confirm field now
            confirmWatcherEnabled = true;
            binding.pinConfirmEditText.addTextChangedListener(confirmPinWatcher);
            // Reapplies confirm visibility after the field was rewritten, keeping confirmPinVisible
            // as it was.
            restoreConfirmPinVisibility();

            // Restyles the button to match its current enabled state after confirm changes may
            // have altered it.
            setButtonEnabled(binding.doneButton, binding.doneButton.isEnabled());
        }
    };
    public TextWatcher confirmPinWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped while the confirm field is being rewritten programmatically by newPinWatcher
            // or a visibility toggle.
            if (confirmWatcherEnabled) {
                binding.pinRequirementsText.setVisibility(View.GONE);
                binding.pinNewEditText.setBackground(getActivity().getDrawable(R.color.view_background_color_white));
                int rectangleColorId;
                if (TextUtils.isEmpty(s.toString())) {
                    binding.confirmPinRequirementsText.setVisibility(View.GONE);
                    rectangleColorId = R.drawable.bkg_solid_white_corner;
                } else {
                    String requirementsString;
                    int textColorId;
                    if (arePinsMatching()) {
                        rectangleColorId = R.drawable.white_rectangle_green_border;
                        requirementsString = getLocalizedText("pinsMatch");
                        textColorId = R.color.point_tile_green;
                        // Matching pins enable done only if an old pin is present; otherwise the
                        // button is left as it was.
                        if (!isOldPinEmpty()) {
                            binding.doneButton.setEnabled(true);
                            doneEnabled = true;
                        } else {
                            Timber.v("%s: isOldPinValueEmpty() returns true", "SettingPinFragment");
                        }
                    } else {
                        rectangleColorId = R.drawable.bkg_error_component_body;
                        requirementsString = getLocalizedText("pinsDontMatch");
                        textColorId = R.color.error_text_color;
                        binding.doneButton.setEnabled(false);
                        doneEnabled = false;
                    }
                    binding.confirmPinRequirementsText.setVisibility(View.VISIBLE);
                    binding.confirmPinRequirementsText.setText(requirementsString);
                    binding.confirmPinRequirementsText.setTextColor(getActivity().getColor(textColorId));
                }
                binding.pinConfirmEditText.setBackground(getActivity().getDrawable(rectangleColorId));
                setButtonEnabled(binding.doneButton, binding.doneButton.isEnabled());
            }else {
                Timber.v("%s: isConfirmPinTextWatcherEnabled: false", "SettingPinFragment");
            }
        }
    };
    /**
     * This attaches watchers to text fields that validate lengths of old pin, new pin and confirm pins
     * Also verify whether these pins follow pin patterns or not
     */
    public final void attachTextWatchers() {
            binding.pinOldEditText.addTextChangedListener(oldPinWatcher);
            binding.pinNewEditText.addTextChangedListener(newPinWatcher);
            // The flag must be true before the listener is added, or the first confirm edits would
            // be ignored.
            confirmWatcherEnabled = true;
            binding.pinConfirmEditText.addTextChangedListener(confirmPinWatcher);
    }

    /**
     * enable or disable the confirm pin field
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void setConfirmPinEnabled(boolean enable) {
        binding.pinConfirmEditText.setEnabled(enable);
        if (enable) {
            binding.pinConfirmEditText.setAlpha(1f);
        }
        else {
            // Disabled confirm field is shown at half opacity.
            binding.pinConfirmEditText.setAlpha(0.5f);
        }
    }

    /**
     * Reset values of existing pin-fields
     */
    public final void resetPinFields(){
        // Confirm is cleared first so the old and new watchers do not see stale confirm text while
        // running.
        binding.pinConfirmEditText.setText("");
        binding.pinOldEditText.setText("");
        binding.pinNewEditText.setText("");
        setConfirmPinEnabled(false);
        binding.doneButton.setEnabled(false);
        doneEnabled = false;
    }

    /**
     * Verify whether confirm pin is not empty and equals the new pin
     * @return true .. if both pins match
     */
    public final boolean arePinsMatching() {
        // An empty confirm field never counts as matching, even when the new pin is also empty.
        if (binding.pinConfirmEditText.getText().length() == 0)
            return false;
        return binding.pinNewEditText.getText().toString()
                .equals(binding.pinConfirmEditText.getText().toString());
    }

    /**
     * Submit Pin Change
     */
    public final void submitPinChange() {
        // weak check: whether context is not null
        if (activityRef == null || activityRef.get() == null)
            return;
        // check user clicks
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        if (!isOldPinValid()) {
                // notify of invalid Pin
                new ErrorReporter(
                        getActivity(),
                        "SettingPinFragment",
                        "INVALID_PIN")
                        .handle();
        } else if (!arePinsMatching()) {
            Timber.e("%s: Pins don't match", "SettingPinFragment");
        } else if (!isNewPinValid()) {
            Timber.e("%s: Pin is not valid", "SettingPinFragment");
        } else if (isNewPinSameAsOld()) {
            // notify new Pin should not be the same
            new ErrorReporter(
                    getActivity(),
                    "SettingPinFragment",
                    "NEW_PIN_SAME_AS_OLD_PIN")
                    .handle();

        } else if (TextUtils.isEmpty(binding.pinOldEditText.getText().toString())){
            setButtonEnabled(binding.doneButton, false);
            binding.doneButton.setEnabled(false);
        } else {
            // The confirm pin, equal to the new pin at this point, is hashed with SHA-512 hex
            // before encryption under the alias.
            byte[] encryptedPin= CryptoUtils.encryptPin(
                    "APP_PIN_ALIAS",
                    HashUtils.sha512Hex(binding.pinConfirmEditText.getText().toString()));
            // save the encrypted value (string) in preference to verify upon user login
            presenter.savePinBytes(Arrays.toString(encryptedPin));

            // success dialog shows after above validation succeeds
            showSuccessDialog(presenter.getLocalizedString("pinSuccessfullyChanged"));
        }
    }

    /**
     * Show hint for Pin to user by setting visibility of suggestion text.
     */
    public final void showPinRequirementsHint() {
        if (!TextUtils.isEmpty(binding.pinNewEditText.getText())) {
            binding.suggestionText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStringResourcesFetched() {
        binding.newPinText.setText(presenter.getLocalizedString("newPIN"));
        String descriptionString = String.format(presenter.getLocalizedString("createPinDescription"));
        binding.newPinDescriptionText.setText(descriptionString);
        binding.pinOldEditText.setHint(presenter.getLocalizedString("currentPIN"));
        String text = presenter.getLocalizedString("pinRequirements");
        // Fills the {@pinLength} placeholder with the required length, e.g. 4 gives "... 4 digits
        // ...".
        text = text.replace("{@pinLength}", String.valueOf(presenter.getPinLength()));
        binding.suggestionText.setHtml("" + text);
        binding.pinNewEditText.setHint(presenter.getLocalizedString("newPIN"));
        binding.pinConfirmEditText.setHint(presenter.getLocalizedString("reEnterNewPin"));
        binding.doneButton.setText(presenter.getLocalizedString("done"));
    }

    public final String getLocalizedText(String key) {
        return presenter.getLocalizedString(key);
    }

    public final void toggleConfirmPinVisibility() {
        togglePinVisibility(binding.pinConfirmEditText);
    }

    public final void toggleOldPinVisibility() {
        togglePinVisibility(binding.pinOldEditText);
    }

    public final void toggleNewPinVisibility() {
        // Marks a new pin rewrite during the toggle as coming from it so newPinWatcher keeps the
        // confirm text; the watcher is detached meanwhile, so the flag is reset right after.
        newPinRequested = true;
        togglePinVisibility(binding.pinNewEditText);
        newPinRequested = false;
    }

    public final boolean isOldPinValid() {
        // Compares the SHA-512 hex of the typed old pin with the decrypted stored hash; both sides
        // must use the same hashing.
        if (HashUtils.sha512Hex(binding.pinOldEditText.getText().toString())
                .equals(CryptoUtils.decryptPin("APP_PIN_ALIAS",
                        CryptoUtils.parseByteArrayCopy(AppDataManager.getInstance().getCredentialsStore()),
                        CryptoUtils.parseByteArray(AppDataManager.getInstance().getEncryptedPin())))) {
            return true;
        }
        return false;
    }


    public final boolean isOldPinEmpty() {
        return TextUtils.isEmpty(binding.pinOldEditText.getText().toString());
    }

    public final boolean isNewPinValid() {
        // Requires digits only and exactly pinLength characters; a shorter entry of valid digits
        // fails.
        return pinPattern!=null &&
                pinPattern.matcher(binding.pinNewEditText.getText()).matches() &&
                binding.pinNewEditText.getText().length() == pinLength;
    }

    public final void restoreConfirmPinVisibility() {
        if (confirmPinVisible) {
            confirmPinVisible = false;
            togglePinVisibility(binding.pinConfirmEditText);
        }
    }

    /**
     * Toggle pin visibility by comparing ids and switching:
     * Input type of edit text
     * pin visibility state
     * pin visibility image icon
     *
     * @param editText the password edit text (confirm, new, or old)
     */
    public final void togglePinVisibility(EditText editText) {
        // Each case detaches its field's watcher around setInputType so a visibility switch is not
        // handled as a user edit.
        Objects.requireNonNull(editText, "editText is marked @NonNull but is null");
        int imageResId;
        int inputType;
        int selectionEnd;
        final boolean newVisibilityState;

        // Fields are matched by view id; any other id falls to default and changes nothing.
        switch (editText.getId()) {
            case R.id.et_pin_confirm_ChangePin:
                if (confirmPinVisible) {
                    inputType = CommonUtils.getPinInputType(false);
                    imageResId = CommonUiUtils.getPasswordToggleIcon(false);
                } else {
                    inputType = CommonUtils.getPinInputType(true);
                    imageResId = CommonUiUtils.getPasswordToggleIcon(true);

                }
                // Confirm also clears confirmWatcherEnabled, because its watcher checks that flag
                // besides being removed.
                confirmWatcherEnabled = false;
                binding.pinConfirmEditText.removeTextChangedListener(confirmPinWatcher);
                binding.pinConfirmEditText.setInputType(inputType);
                selectionEnd = binding.pinConfirmEditText.getText().length();
                binding.pinConfirmEditText.setSelection(selectionEnd);
                CommonUiUtils.applyOpenSansFont(binding.pinConfirmEditText);
                confirmWatcherEnabled = true;
                binding.pinConfirmEditText.addTextChangedListener(confirmPinWatcher);

                binding.showHideConfirmButton.setImageResource(imageResId);
                newVisibilityState = !confirmPinVisible;
                confirmPinVisible = newVisibilityState;
                break;
            case R.id.et_pin_new:
                if (newPinVisible) {
                    inputType = CommonUtils.getPinInputType(false);
                    imageResId = CommonUiUtils.getPasswordToggleIcon(false);
                } else {
                    inputType = CommonUtils.getPinInputType(true);
                    imageResId = CommonUiUtils.getPasswordToggleIcon(true);
                }
                // The new pin watcher is removed here, so the caller resets newPinRequested
                // after this toggle.
                binding.pinNewEditText.removeTextChangedListener(newPinWatcher);
                binding.pinNewEditText.setInputType(inputType);
                selectionEnd = binding.pinNewEditText.getText().length();
                binding.pinNewEditText.setSelection(selectionEnd);
                CommonUiUtils.applyOpenSansFont(binding.pinNewEditText);
                binding.pinNewEditText.addTextChangedListener(newPinWatcher);

                binding.showHidePinButton.setImageResource(imageResId);
                newVisibilityState = !newPinVisible;
                newPinVisible = newVisibilityState;
                break;
            case R.id.et_pin_old:
                if (oldPinVisible) {
                    inputType = CommonUtils.getPinInputType(false);
                    imageResId = CommonUiUtils.getPasswordToggleIcon(false);
                } else {
                    inputType = CommonUtils.getPinInputType(true);
                    imageResId = CommonUiUtils.getPasswordToggleIcon(true);
                }
                binding.pinOldEditText.removeTextChangedListener(oldPinWatcher);
                binding.pinOldEditText.setInputType(inputType);
                selectionEnd = binding.pinOldEditText.getText().length();
                binding.pinOldEditText.setSelection(selectionEnd);
                CommonUiUtils.applyOpenSansFont(binding.pinOldEditText);
                binding.pinOldEditText.addTextChangedListener(oldPinWatcher);

                binding.showHideOldButton.setImageResource(imageResId);
                newVisibilityState = !oldPinVisible;
                oldPinVisible = newVisibilityState;
                break;
            default:
                break;
        }
    }

    public final boolean isNewPinSameAsOld() {
        String oldPinValue = binding.pinOldEditText.getText().toString();
        // Compares confirm, not the new pin field; callers reach this only after the two are known
        // to match.
        if (binding.pinConfirmEditText.getText().toString().equals(oldPinValue)) {
            return true;
        }
        return false;
    }

    /**
     * Dismisses the keyboard and hides the suggestion text
     */
    public final void cancelPinChange() {
        getBaseActivity().hideKeyboard();
        binding.suggestionText.setVisibility(View.GONE);
    }

    /**
     * Shows success message dialog
     *
     * @param message text shown in the success dialog
     */
    public final void showSuccessDialog(String message) {
        // weak-reference check
        if (activityRef == null || activityRef.get() == null)
            return;

        // Only tablets clear the fields here; on phones the dismiss handler leaves for the menu
        // screen instead.
        if (CommonUtils.isTabletByScreenLayout(getActivity())) {
            resetPinFields();
        }
        // create a bundle
        Bundle bundle = new Bundle();
        // add message for success alert
        bundle.putString("success_msg", message);
        // add drawable for success alert
        bundle.putInt("success_img", R.drawable.ic_icon_success_white_big);
        // turn on/off success mark
        bundle.putBoolean("success_mark", false);
        // show success alert dialog
        AlertDialogManager.getInstance().showSuccessAlert(
            getActivity(),
            "SUCCESS",
            bundle,
            this::onSuccessDismissed
        );
    }

    @Override
    public void onConnectivityChanged(boolean internetConnected) {}

    @Override
    public void onBrandUpdated() {
        setButtonEnabled(binding.doneButton, doneEnabled);
        resetButton(binding.doneButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds done state from field contents restored on resume before the brand styling uses
        // doneEnabled.
        updatePinState();
        onBrandUpdated();
    }
}

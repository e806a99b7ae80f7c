/*
 * Collects a task header, sub header, start date and time and an expected duration in hours, then
 * passes them to the host activity through InitiateWorkflowCallback. onAttach keeps a weak
 * reference to the activity and the callback, onCreateView reads an optional InstanceListHeader
 * argument under "header", and initViews wires the form. Picking a start time chains a date dialog
 * into a time dialog; onTimeSet checks the result against the current time and stores a formatted
 * scheduledTime. Each edit to the four fields reruns updateSubmitButton, so the button is enabled
 * only while all of them hold non-blank text, and submitWorkflow checks the start time again
 * before calling back.
 */
package app.task.initiate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrero.app.R;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.isac_platform_sdk.data.models.InstanceListHeader;

import app.ui.binding.FragmentInitiateWorkflowBinding;
import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.ui.alert.AlertDialogManager;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public class InitiateWorkflowFragment extends BaseFragment implements ViewCallbacks, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Weak, so it does not by itself keep the activity reachable; the date, submit and resume
     * paths check get() for null before use.
     */
    public WeakReference<Activity> hostActivityRef;
    /**
     * Stays null when the host does not implement InitiateWorkflowCallback; submitWorkflow then
     * only logs a warning.
     */
    public InitiateWorkflowCallback callback;
    /**
     * Optional labels and placeholders from the "header" argument; null means the localized
     * defaults are used.
     */
    public InstanceListHeader instanceHeader;
    /**
     * The chosen start; month is zero-based as in Calendar and DatePickerDialog, and hour runs 0
     * to 23. initViews seeds all five from the current time.
     */
    public int year, month, day, hour, minute;
    public DatePickerDialog datePicker;
    public TimePickerDialog timePicker;
    /**
     * Start time in the form handed to the callback; set only by a valid onTimeSet and cleared by
     * showInvalidStartTimeError.
     */
    public String scheduledTime;

    public FragmentInitiateWorkflowBinding binding;

    public FormPresenter<Object> presenter;

    /**
     * Use our newInstance() method
     * to create an instance of this fragment.
     */
    public InitiateWorkflowFragment() {
        // Required empty public constructor
    }

    public static InitiateWorkflowFragment newInstance() {
        return new InitiateWorkflowFragment();
    }

    @Override
    public void onStringResourcesFetched() {
        binding.tvNewTaskTitle.setText(presenter.getLocalizedString("newTask"));
        binding.tvNewTaskInstruction.setText(presenter.getLocalizedString("newTaskInstruction"));

        // Without a header argument the localized defaults are set here; with one, populateHeader
        // sets the labels, falling back to the same keys for blank fields.
        if (instanceHeader == null) {

            binding.tvHeader.setText(presenter.getLocalizedString("header"));
            binding.etHeaderInputText.setHint(presenter.getLocalizedString("enterTextHere"));

            binding.tvSubHeader.setText(presenter.getLocalizedString("subHeader"));
            binding.etSubHeaderInputText.setHint(presenter.getLocalizedString("enterTextHere"));

            binding.tvDateTimeHeader.setText(presenter.getLocalizedString("expectedStartTime"));

            binding.tvEstimate.setText(presenter.getLocalizedString("expectedDurationInHrs"));
            binding.etEstimate.setHint(presenter.getLocalizedString("enterNumberOfHours"));

            binding.etDateTime.setHint(presenter.getLocalizedString("enterTimeAndDate"));
        }

        binding.btnGetStarted.setText(presenter.getLocalizedString("getStarted"));

    }

    private void onSubmitClick(View v) {
        submitWorkflow();
    }

    private void onDateClick(View v) {
        showDatePicker();
    }

    private void onCancelClick(View v) {
        navigateBack();
    }

    /**
     * Called by the text watcher from initViews on every change in any of the four fields.
     */
    public static void onFieldChanged(InitiateWorkflowFragment fragment) {
        fragment.updateSubmitButton();
    }

    /**
     * Each label and hint uses the header's own text when it is non-empty and a localized default
     * otherwise; the labels are left as they are when no header argument was passed.
     */
    public final void populateHeader() {
        if (instanceHeader != null) {
            if (!TextUtils.isEmpty(instanceHeader.getMainTitleHeader())) {
                binding.tvHeader.setText(instanceHeader.getMainTitleHeader());
            } else {
                binding.tvHeader.setText(presenter.getLocalizedString("header"));
            }

            if (TextUtils.isEmpty(instanceHeader.getMainTitlePlaceHolder())) {
                binding.etHeaderInputText.setHint(presenter.getLocalizedString("enterTextHere"));
            } else {
                binding.etHeaderInputText.setHint(instanceHeader.getMainTitlePlaceHolder());
            }

            if (!TextUtils.isEmpty(instanceHeader.getSubTitleHeader())) {
                binding.tvSubHeader.setText(instanceHeader.getSubTitleHeader());
            } else {
                binding.tvSubHeader.setText(presenter.getLocalizedString("subHeader"));
            }

            if (TextUtils.isEmpty(instanceHeader.getSubTitlePlaceHolder())) {
                binding.etSubHeaderInputText.setHint(presenter.getLocalizedString("enterTextHere"));
            } else {
                binding.etSubHeaderInputText.setHint(instanceHeader.getSubTitlePlaceHolder());
            }

            if (!TextUtils.isEmpty(instanceHeader.getDateHeader())) {
                binding.tvDateTimeHeader.setText(instanceHeader.getDateHeader());
            } else {
                binding.tvDateTimeHeader.setText(presenter.getLocalizedString("expectedStartTime"));
            }

            if (TextUtils.isEmpty(instanceHeader.getDatePlaceHolder())) {
                binding.etDateTime.setHint(presenter.getLocalizedString("enterTimeAndDate"));
            } else {
                binding.etDateTime.setHint(instanceHeader.getDatePlaceHolder());
            }

            if (!TextUtils.isEmpty(instanceHeader.getTimefldHeader())) {
                binding.tvEstimate.setText(instanceHeader.getTimefldHeader());
            } else {
                binding.tvEstimate.setText(presenter.getLocalizedString("expectedDurationInHrs"));
            }

            if (TextUtils.isEmpty(instanceHeader.getTimefldPlaceHolder())) {
                // For empty input this hint falls back to the enterNumberOfHours text used in
                // onStringResourcesFetched.
                binding.etEstimate.setHint(presenter.getLocalizedString("enterNumberOfHours"));
            } else {
                binding.etEstimate.setHint(instanceHeader.getTimefldPlaceHolder());
            }
        }
        // Attached outside the header check, so the submit button gets its click listener whether
        // or not an argument exists; the button responds only after initViews has called
        // populateHeader.
        binding.btnGetStarted.setOnClickListener(v -> onSubmitClick(v));
    }

    @Override
    public void initViews(View view) {

        // On tablets the form gets 16dp padding on each side and is limited to half the
        // container's width, centred by tying its start and end to the container.
        if (CommonUtils.isTabletByScreenLayout(getActivity())) {
            binding.container.setPadding((int)CommonUtils.dpToPx(getActivity(), 16), 0, (int)CommonUtils.dpToPx(getActivity(), 16), 0);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.matchConstraintPercentWidth = .5f;
            params.endToEnd = binding.container.getId();
            params.startToStart = binding.container.getId();
            binding.rlParentFragmentInitiateWorkflow.setLayoutParams(params);
        }

        // The presenter exists only after onCreateView has run initViews; onStringResourcesFetched
        // below depends on it.
        presenter = new FormPresenterImpl<>();
        presenter.onAttach(this);

        // Seeds the pickers with today's date and the current time; each field reads a fresh
        // Calendar.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        minute = Calendar.getInstance().get(Calendar.MINUTE);

        binding.etHeaderInputText.requestFocus();

        // Sets the localized labels first; populateHeader later overrides them with header text
        // when an argument is present.
        onStringResourcesFetched();

        TextWatcher onTextChanged = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also fires for the programmatic setText calls in onTimeSet and
                // showInvalidStartTimeError, so those refresh the button too.
                onFieldChanged(InitiateWorkflowFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        binding.llDateTime.setOnClickListener(v -> onDateClick(v));
        // Tapping the outer layout goes through navigateBack, which hides the keyboard.
        binding.rlParentFragmentInitiateWorkflow.setOnClickListener(v -> onCancelClick(v));

        binding.etHeaderInputText.addTextChangedListener(onTextChanged);
        binding.etSubHeaderInputText.addTextChangedListener(onTextChanged);
        binding.etDateTime.addTextChangedListener(onTextChanged);
        binding.etEstimate.addTextChangedListener(onTextChanged);

        // Runs after the watchers are attached; it changes only labels and hints, which do not
        // fire them.
        populateHeader();

        binding.etSubHeaderInputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the sub header has focus the parent is told not to intercept touches, so
                // the field keeps its own scroll gestures; an ACTION_SCROLL action lets the parent
                // intercept again and is consumed. Other events return false and reach the field.
                if (binding.etSubHeaderInputText.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
    }

    public final void showDatePicker() {
        // The keyboard is hidden even when the dialog is not then shown.
        getBaseActivity().hideKeyboard();
        // The dialog opens only while the activity is still reachable and
        // CommonUtils.isClickAllowed() returns true.
        if (hostActivityRef != null && hostActivityRef.get() != null && CommonUtils.isClickAllowed()) {
            // Opens on the last picked date, or today on first use.
            datePicker = new DatePickerDialog(hostActivityRef.get(), R.style.DefaultDateTimeTheme, this, year, month, day);
            // Days before today cannot be picked; an earlier time today is caught later by
            // isScheduleValid.
            datePicker.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis()); // No back dated start time allowed
            datePicker.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        hostActivityRef = new WeakReference((Activity)context);

        if (context instanceof InitiateWorkflowCallback) {
            this.callback = (InitiateWorkflowCallback)context;
        } else {
            Timber.e("%s: Host activity doesn't implement InitiateWorkflowFragment.Callback %s",
                    "InitiateWorkflowFragment", "interface.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInitiateWorkflowBinding.inflate(inflater, container, false);

        // Without the argument instanceHeader stays null and the default labels apply.
        if ((getArguments() != null) && (getArguments().containsKey("header"))) {
            instanceHeader = (InstanceListHeader)getArguments().getSerializable("header");
        }

        // initViews reads binding, so it must run after inflate has assigned it.
        initViews(binding.getRoot());

        return binding.getRoot();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // A dialog result that arrives after onDestroy cleared the reference is ignored.
        if (hostActivityRef != null && hostActivityRef.get() != null) {
            this.year = year;
            this.month = month;
            this.day = day;
            // With no start time chosen yet the time dialog opens at the current time; otherwise
            // it reopens at the previously picked hour and minute.
            if (TextUtils.isEmpty(binding.etDateTime.getText())) {
                hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                minute = Calendar.getInstance().get(Calendar.MINUTE);
            }
            // false puts the time dialog in 12-hour mode, matching the hh:mm a text shown in the
            // field.
            timePicker = new TimePickerDialog(hostActivityRef.get(), R.style.DefaultDateTimeTheme, this, hour, minute, false);
            timePicker.show();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the references are dropped; super.onDestroy runs last.
        if (presenter != null) {
            presenter.onDetach();
        }

        instanceHeader = null;
        presenter = null;
        callback = null;
        datePicker = null;
        timePicker = null;
        scheduledTime = null;
        hostActivityRef = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onBrandUpdated disables the button first and updateSubmitButton then enables it again if
        // every field is filled, so this order matters.
        if (hostActivityRef != null && hostActivityRef.get() != null) {
            onBrandUpdated();
            updateSubmitButton();

            // Only a TaskBaseActivity host is given the screen title and told loading has
            // finished.
            if (hostActivityRef.get() instanceof TaskBaseActivity) {
                ((TaskBaseActivity) hostActivityRef.get()).onFieldUpdated(presenter.getLocalizedString("newTask"));
                ((TaskBaseActivity) hostActivityRef.get()).onLoadingChanged(false);
            }
        }
    }

    @Override
    public void onBrandUpdated() {
        // Puts the submit button back in its disabled state whenever the brand changes.
        setButtonEnabled(binding.btnGetStarted, false);
        resetButton(binding.btnGetStarted);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        hour = hourOfDay;
        this.minute = minute;

        // Calendar.set replaces year through minute only, so seconds and milliseconds stay those
        // of the moment the time was picked.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, this.minute);

        if (isScheduleValid()) {
            // The stored value and the shown text come from two helpers and formats: yyyy-MM-dd
            // HH:mm:ss for scheduledTime, dd MMM, yyyy hh:mm a for the field; setting the field
            // text also reruns the button check.
            scheduledTime = DateTimeUtils.formatUtcDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
            binding.etDateTime.setText(DateTimeUtils.formatLocalDate(calendar.getTime(), "dd MMM, yyyy hh:mm a"));
        } else {
            // An invalid time clears both the stored value and the field.
            showInvalidStartTimeError();
        }
    }

    public final boolean isScheduleValid() {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds come from the current moment, since set only replaces year
        // through minute.
        calendar.set(year, month, day, hour, minute);
        Date startTime = calendar.getTime();

        Date currentDate = Calendar.getInstance().getTime();
        Calendar c = Calendar.getInstance();
        c.setTime((Date)currentDate);
        // Five seconds of slack lets a start in the current minute pass. Example: at 10:15:20 a
        // chosen 10:15 today becomes 10:15:20, which is not before 10:15:15, so it is valid; 10:14
        // becomes 10:14:20 and is rejected.
        c.add(Calendar.SECOND, -5);
        currentDate = c.getTime();

        return !startTime.before(currentDate);
    }


    public final void submitWorkflow() {
        if (hostActivityRef != null && hostActivityRef.get() != null && CommonUtils.isClickAllowed()) {
            // Checked again because the picked time may have slipped into the past since it was
            // chosen.
            if (!isScheduleValid()) {
                showInvalidStartTimeError();
                return;
            }

            if ((callback != null) && (isFormFilled())) {
                if (getView() != null) {
                    // Hides the soft keyboard for this fragment's window before handing off.
                    InputMethodManager imm = (InputMethodManager) hostActivityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    }
                }
                // Text fields go out trimmed; scheduledTime goes out as stored by onTimeSet.
                callback.initiateWorkflow(binding.etHeaderInputText.getText().toString().trim(),
                        binding.etSubHeaderInputText.getText().toString().trim(),
                        scheduledTime, binding.etEstimate.getText().toString().trim());
            } else {
                Timber.w("%s: Header and/or sub header is empty and/or Callback is null. %s",
                        "InitiateWorkflowFragment", "Can't call Callback.initiateWorkflow() method.");
            }
        }
    }

    public final boolean isFormFilled() {
        boolean status = true;

        // Stops at the first blank field; trimming means whitespace-only text counts as empty.
        if (TextUtils.isEmpty(binding.etHeaderInputText.getText().toString().trim())) {
            status = false;
        } else if (TextUtils.isEmpty(binding.etSubHeaderInputText.getText().toString().trim())) {
            status = false;
        } else if (TextUtils.isEmpty(binding.etEstimate.getText().toString().trim())) {
            status = false;
        } else if (TextUtils.isEmpty(binding.etDateTime.getText().toString().trim())) {
            status = false;
        }

        return status;
    }

    public final void updateSubmitButton() {
        if (isFormFilled()) {
            // A disabled Button receives no clicks, so the direct setEnabled call is what blocks
            // submission; setButtonEnabled comes from the base fragment.
            setButtonEnabled(binding.btnGetStarted, true);
            binding.btnGetStarted.setEnabled(true);
        } else {
            setButtonEnabled(binding.btnGetStarted, false);
            binding.btnGetStarted.setEnabled(false);
        }
    }

    public final void navigateBack() {
        getBaseActivity().hideKeyboard();
    }

    public final void showInvalidStartTimeError() {
        // Shows the alert keyed INVALID_START_TIME; clearing the field afterwards fires the text
        // watcher, which disables the submit button.
        AlertDialogManager.getInstance().showAlert(hostActivityRef.get(), "INVALID_START_TIME", null, null, 0);
        scheduledTime = null;
        binding.etDateTime.setText("");
    }

    @Override
    public void onConnectivityChanged(boolean connected) {

    }

    /**
     * Callback to the host activity.
     */
    public interface InitiateWorkflowCallback {
        /**
         * Callback to the parent, to initiate workflow.
         * @param header Header
         * @param subHeader Sub header
         * @param scheduledTime Scheduled time
         * @param estimateTime Estimate time
         */
        void initiateWorkflow(String header, String subHeader, String scheduledTime, String estimateTime);
    }
}

/*
 * Settings screen with one switch that turns syncing of tasks into a device calendar on or off.
 * Turning it on stores the enabled flag through the presenter and, if no setup has run since the
 * last switch-off, calls triggerPermissionCheck. Without calendar permission,
 * triggerPermissionCheck asks for it and sets calendarPermissionRequested; otherwise it runs setup
 * at once. onResume finishes a granted request with the same setup steps (find or create the
 * calendar named by getCalendarName, store its id, completeCalendarSetup), then copies the
 * presenter's flag into syncEnabled and into the switch. The presenter is created in initViews and
 * detached in onDestroy.
 */
package app.alrero.ui.calendarsync;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.alrero.app.R;

import app.ui.binding.CalendarSyncBinding;
import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.ui.alert.AlertDialogManager;
import app.util.ColorUtils;
import app.util2.CalendarHelper;
import app.util2.CommonUtils;
import app.util2.PermissionUtils;

import java.lang.ref.WeakReference;

public class CalendarSyncFragment extends BaseFragment implements ViewCallbacks {

    /**
     * Created and attached in initViews, detached and set to null in onDestroy; the other methods
     * here read it without a null check.
     */
    public CalendarSyncPresenter<Object> presenter;
    public CalendarSyncBinding binding;
    /**
     * True once setup has run, or once onResume finds the stored flag on; while true, a checked
     * switch does not start the permission check again, and switching off clears it.
     */
    public boolean syncEnabled = false;
    /**
     * Set when a permission request is issued and cleared in onResume when setup runs after the
     * grant, so onResume knows to finish setup even when no dialog is showing.
     */
    private boolean calendarPermissionRequested = false;

    @Override
    public void onConnectivityChanged(boolean networkAvailable) {

    }

    @Override
    public void onStringResourcesFetched() {
        binding.headerBinding.titleText.setText(presenter.getLabel("syncCalendar"));
        binding.headerBinding.descriptionText.setText(presenter.getLabel("syncCalendarDescription"));
        binding.syncCalendarSwitch.setText(presenter.getLabel("syncCalendar"));
        binding.defaultCalendarText.setText(presenter.getLabel("syncCalendarDefault"));
        // The name shown is the same string that setup uses to find or create the calendar.
        binding.calendarNameText.setText(presenter.getCalendarName());
    }

    @Override
    public void initViews(View rootView) {
        if (CommonUtils.isTabletByScreenLayout(getActivity())) {
            binding.container.setPadding(0, 0, (int) CommonUtils.dpToPx(getActivity(), 16), 0);

            // Set calendarSyncLayout to 80% of parent width and center it
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Set width to 80% of parent
            params.matchConstraintPercentWidth = 0.8f;
            // Center horizontally
            params.endToEnd = binding.container.getId();
            params.startToStart = binding.container.getId();
            binding.calendarSyncLayout.setLayoutParams(params);
        }
        // The presenter must exist before onStringResourcesFetched below, which reads every label
        // through it.
        presenter = new CalendarSyncPresenterImpl<>();
        presenter.attachView(this);
        binding.headerBinding.icon.setImageResource(R.drawable.ic_tim_calendar);
        onStringResourcesFetched();
        binding.syncCalendarSwitch.setTrackTintList(ColorUtils.createCheckableTint(
                getThemeHelper().getPrimaryColor(),
                getResources().getColor(R.color.task_map_date_text_color)
        ));

        // Tint the thumb as well
        binding.syncCalendarSwitch.setThumbTintList(ColorUtils.createCheckableTint(
                getThemeHelper().getPrimaryColor(),
                getResources().getColor(R.color.view_background_color_off_white)
        ));

        // setChecked in onResume also fires this listener when the stored flag differs from the
        // switch, which is why syncEnabled is set before that call.
        binding.syncCalendarSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                presenter.setCalendarSyncEnabled(true);
                // Example: the user switches on with no setup done, so syncEnabled is false and
                // the permission check runs; once onResume has set syncEnabled to true, a checked
                // switch only stores the flag and shows the calendar views.
                if (!syncEnabled) {
                    triggerPermissionCheck();
                }
                binding.calendarNameCard.setVisibility(View.VISIBLE);
                binding.defaultCalendarText.setVisibility(View.VISIBLE);
            } else {
                presenter.setCalendarSyncEnabled(false);
                syncEnabled = false; // the events are gone: switched on again, setup adds them back
                binding.calendarNameCard.setVisibility(View.GONE);
                binding.defaultCalendarText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        WeakReference<Activity> activityRef = new WeakReference<>((Activity) context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated before initViews because initViews and onStringResourcesFetched write to its
        // views; passing false leaves attaching the root to the framework.
        binding = CalendarSyncBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        initViews(root);
        return root;
    }

    @Override
    public void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        this.presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {

        // A permission request from triggerPermissionCheck (the rationale dialog or Android's own
        // prompt) that has since been granted is finished here: setup runs after the user returns
        // from granting permission.
        if (PermissionUtils.hasCalendarPermissions(getContext())) {
            // Setup runs here only if triggerPermissionCheck marked a request or an
            // AlertDialogManager dialog is still open, so returning to the screen with permission
            // already held does not repeat it.
            if (AlertDialogManager.getInstance().isDialogShowing() || calendarPermissionRequested) {
                calendarPermissionRequested = false;
                presenter.setCalendarSyncEnabled(true);
                AlertDialogManager.getInstance().dismiss();
                // Same steps as the granted branch of triggerPermissionCheck: the calendar is
                // created only when none has that name, its id is looked up afterwards, and the id
                // is stored before completeCalendarSetup queues the task writes and starts a sync.
                presenter.beginCalendarSetup();
                CalendarHelper.findDefaultCalendarId();
                if (!CalendarHelper.hasCalendar(presenter.getCalendarName())) {
                    CalendarHelper.createCalendar(presenter.getCalendarName());
                }
                long calendarId = CalendarHelper.getCalendarId(presenter.getCalendarName());
                presenter.setCalendarId(calendarId);
                presenter.completeCalendarSetup();
            }
        } else {
            // Without permission the stored flag is turned off; the presenter removes events only
            // while permission is held, so here only the flag changes.
            presenter.setCalendarSyncEnabled(false);
        }
        // syncEnabled is set before setChecked below so that the listener it fires skips the
        // permission check.
        if (presenter.isCalendarSyncEnabled()) {
            syncEnabled = true;
            binding.calendarNameCard.setVisibility(View.VISIBLE);
            binding.defaultCalendarText.setVisibility(View.VISIBLE);
        }
        binding.syncCalendarSwitch.setChecked(presenter.isCalendarSyncEnabled());
        super.onResume();
    }

    public final void triggerPermissionCheck() {
        if (!PermissionUtils.hasCalendarPermissions(getContext())) {
            // Marked before either request so that onResume, when the user returns, runs setup
            // once permission is granted.
            calendarPermissionRequested = true;
            // When Android says a rationale should be shown, the request goes through
            // app.util.PermissionUtils instead of the system prompt below, which asks for both
            // read and write calendar access.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
                app.util.PermissionUtils.requestCalendarPermission(getActivity());
            } else {
                // Request the calendar permission
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                        100);
            }
        }
        else{
            // With permission already held, setup runs at once, in the same order as in onResume.
            presenter.beginCalendarSetup();
            CalendarHelper.findDefaultCalendarId();
            presenter.setCalendarSyncEnabled(true);
            if (!CalendarHelper.hasCalendar(presenter.getCalendarName())) {
                CalendarHelper.createCalendar(presenter.getCalendarName());
            }
            long calendarId = CalendarHelper.getCalendarId(presenter.getCalendarName());
            presenter.setCalendarId(calendarId);
            presenter.completeCalendarSetup();
        }
    }
}

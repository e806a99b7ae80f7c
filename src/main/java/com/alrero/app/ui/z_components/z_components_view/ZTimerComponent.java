/*
 * Shows a countdown of the remaining SLA time as days, hours and minutes, taking the total and
 * remaining hours from the hosting TaskActivity or from the "timeout" prop. onRender binds the
 * inflated views first and then applies the props, and every setProps call redraws through
 * updateSlaClock. After each redraw that is not paused, a one-shot java.util.Timer fires a minute
 * later, refetches the remaining hours on the UI thread and redraws, which schedules the next
 * tick. When the summary reports the target exceeded, the digits turn red and a timeout message is
 * shown.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.task.TaskActivity;

import app.util2.ConversionUtils;
import app.util2.DateTimeUtils;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ZTimerComponent extends ZComponent {
    /**
     * Static, so it is shared by all instances; it is only assigned in preRender.
     */
    private static String TAG;
    /**
     * Set from the "executeTimer" prop; when true, scheduling cancels any pending timer instead of
     * creating one.
     */
    private boolean isSlaPaused;
    /**
     * Total SLA hours; it is only read from TaskActivity, so under any other activity it keeps its
     * previous value (0.0 initially).
     */
    private double slaTimeInHours;
    /**
     * Written both by the "timeout" prop and by each minute tick from TaskActivity; whichever ran
     * last is drawn.
     */
    private double remainingSlaTimeInHours;
    private TextView tv_days;
    private TextView tv_hours;
    private TextView tv_minutes;
    private TextView tv_days_label;
    private TextView tv_hours_label;
    private TextView tv_minutes_label;
    private TextView tv_timeout_message;

    /**
     * At most one tick is pending, because each scheduling cancels the previous timer first.
     */
    private Timer timer;
    private String slaTimeoutMessage;

    public ZTimerComponent(Activity context, String id, ComponentDelegate componentDelegate, String columnName, boolean isSubComponent, int index) {
        super(context, id, componentDelegate, columnName, isSubComponent, index);
    }

    /**
     * Cancels any existing timer before creating a new one, so repeated redraws never leave two
     * ticks pending.
     */
    private void scheduleTimerToUpdateSlaClock() {
        if (!isSlaPaused) {
            if(timer != null) {
                timer.cancel();
                timer = null;
            }

            // Non-daemon timer thread; the task below runs once after 60000 ms (one minute), not
            // at a fixed rate.
            timer = new Timer(false);

            if(timer != null) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Views may only be changed on the main thread, so the refresh is posted
                        // there from the timer thread.
                        mContext.runOnUiThread(() -> refreshRemainingSla());
                    }

                    private void refreshRemainingSla() {
                        // Outside a TaskActivity, the last known remaining hours are redrawn
                        // unchanged.
                        if (mContext instanceof TaskActivity) {
                            remainingSlaTimeInHours = ((TaskActivity) mContext).getRemainingSlaHours();
                        }
                        updateSlaClock();
                    }
                }, 60000);
            }
        }
        else {
            if(timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    private void setSlaTimeInHours() {
        if (mContext instanceof TaskActivity) {
            slaTimeInHours = ((TaskActivity) mContext).getSlaTimeInHours();
        }
    }

    private void setActionListeners() {
    }

    @Override
    public void onDestroy() {
        this.tv_days = null;
        this.tv_hours = null;
        this.tv_minutes = null;
        this.tv_days_label = null;
        this.tv_hours_label = null;
        this.tv_minutes_label = null;
        this.slaTimeoutMessage = null;

        // Cancelled so that no later tick is scheduled against the released views.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRender() {
        super.onRender();

        // Inflated without a parent; addNewComponentBody attaches it at the end.
        View view = mContext.getLayoutInflater().inflate(R.layout.component_timer, null);
        tv_days = view.findViewById(R.id.tv_days);
        tv_hours = view.findViewById(R.id.tv_hours);
        tv_minutes = view.findViewById(R.id.tv_minutes);
        tv_days_label = view.findViewById(R.id.tv_days_label);
        tv_hours_label = view.findViewById(R.id.tv_hours_label);
        tv_minutes_label = view.findViewById(R.id.tv_minutes_label);
        tv_timeout_message = view.findViewById(R.id.tv_timeout_message);

        // The views are bound above before these calls, because setProps ends in updateSlaClock,
        // which writes to the text views.
        setTimerLabels();
        setActionListeners();
        setSlaTimeInHours();
        // Applying the static props also draws the first value and starts the minute timer, unless
        // executeTimer is false.
        setProps(staticProps);
        refreshComponent();

        addNewComponentBody(view, false);
    }

    @Override
    public void preRender(Activity context, String id, ComponentDelegate componentDelegate, String columnName) {
        super.preRender(context, id, componentDelegate, columnName);
        TAG = ZTimerComponent.class.getSimpleName();
    }

    private void setTimerLabels() {
        tv_days_label.setText("DAYS");
        tv_hours_label.setText("HRS");
        tv_minutes_label.setText("MINS");
    }

    private void updateSlaClock() {
        Map<String, Object> summary = DateTimeUtils.buildSlaSummary(slaTimeInHours, remainingSlaTimeInHours);
        // Each summary entry falls back to 0, or to an empty status, when it is missing, null or
        // not of the expected type.
        long timeDifferenceInDays = summary.containsKey("timeDifferenceInDays") && summary.get("timeDifferenceInDays") != null && summary.get("timeDifferenceInDays") instanceof Long ? (long) summary.get("timeDifferenceInDays") : 0;
        long timeDifferenceInHours = summary.containsKey("timeDifferenceInHours") && summary.get("timeDifferenceInHours") != null && summary.get("timeDifferenceInHours") instanceof Long ? (long) summary.get("timeDifferenceInHours") : 0;
        long timeDifferenceInMinutes = summary.containsKey("timeDifferenceInMinutes") && summary.get("timeDifferenceInMinutes") != null && summary.get("timeDifferenceInMinutes") instanceof Long ? (long) summary.get("timeDifferenceInMinutes") : 0;
        String slaTimeStatus = summary.containsKey("slaTimeStatus") && summary.get("slaTimeStatus") != null && summary.get("slaTimeStatus") instanceof String ? (String) summary.get("slaTimeStatus") : "";

        // Only this exact status counts as overdue; any other or empty status uses the normal
        // style and hides the message.
        if (slaTimeStatus.equals("slaTimeExceededTarget")) {
            tv_days.setTextAppearance(R.style.text_large_red_regular_style);
            tv_hours.setTextAppearance(R.style.text_large_red_regular_style);
            tv_minutes.setTextAppearance(R.style.text_large_red_regular_style);
            tv_timeout_message.setVisibility(View.VISIBLE);

            // A non-empty "timeoutMessage" prop wins over the localized default.
            if (!TextUtils.isEmpty(this.slaTimeoutMessage)) {
                tv_timeout_message.setText(this.slaTimeoutMessage);
            }
            else {
                tv_timeout_message.setText(getDataManager().getLocalizedString2("slaTimeoutMessage"));
            }
        }
        else {
            tv_days.setTextAppearance(R.style.text_large);
            tv_hours.setTextAppearance(R.style.text_large);
            tv_minutes.setTextAppearance(R.style.text_large);
            tv_timeout_message.setVisibility(View.GONE);
        }

        // Zero-padded to a minimum width, so 5 days, 7 hours and 3 minutes show as 005, 07 and 03;
        // a wider value such as 1234 days is not cut.
        tv_days.setText(String.format(Locale.ENGLISH,"%03d", timeDifferenceInDays));
        tv_hours.setText(String.format(Locale.ENGLISH, "%02d", timeDifferenceInHours));
        tv_minutes.setText(String.format(Locale.ENGLISH, "%02d", timeDifferenceInMinutes));

        // Rescheduling here, after every update that is not paused, is what makes the clock
        // tick each minute; while paused it cancels the timer, so the drawn time stays frozen.
        scheduleTimerToUpdateSlaClock();
    }

    @Override
    public void setProps(Map<String, Object> props) {
        // Only the three known keys are handled and others are ignored; a "timeout" that asDouble
        // turns into null leaves the remaining hours unchanged.
        Set<String> keys = props.keySet();

        for (String key : keys) {
            switch (key) {
                case "timeout":
                    Double slaTimeoutInHours = ConversionUtils.asDouble(props.get("timeout"));

                    if (slaTimeoutInHours != null) {
                        this.remainingSlaTimeInHours = slaTimeoutInHours;
                    }
                    break;
                case "timeoutMessage":
                    this.slaTimeoutMessage = ConversionUtils.asString(props.get("timeoutMessage"));
                    break;
                case "executeTimer":
                    // The prop's own value decides whether the clock runs; a missing value runs it.
                    Boolean executeTimer = ConversionUtils.asBoolean(props.get("executeTimer"));

                    if (executeTimer != null) {
                        this.isSlaPaused = !executeTimer;
                    }
                    else {
                        this.isSlaPaused = false;
                    }
                    break;
            }
        }

        // Redraws even when no known key was present, so every setProps call refreshes the clock
        // and reschedules the timer.
        updateSlaClock();
    }
}

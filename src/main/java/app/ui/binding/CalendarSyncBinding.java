/*
 * Binds the calendar-sync settings layout: a ScrollView holding a container, a calendar-name card
 * and text, a default-calendar text, a sync switch and a nested header. inflate produces the
 * detached root and passes it to bind. bind resolves seven ids in order and wraps the header
 * subtree with ReusableLayoutBinding.bind. On the first absent id it throws a NullPointerException
 * carrying that id's resource name. The public fields use longer names than the constructor
 * parameters, so cvCalendarName becomes calendarNameCard, and so on.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class CalendarSyncBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final CardView calendarNameCard;

    /**
     * A nested binding, not a view. It was built from the view found under header_container.
     */
    @NonNull
    public final ReusableLayoutBinding headerBinding;

    @NonNull
    public final LinearLayout calendarSyncLayout;

    @NonNull
    public final Switch syncCalendarSwitch;

    @NonNull
    public final TextView calendarNameText;

    @NonNull
    public final TextView defaultCalendarText;

    public CalendarSyncBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout container,
            @NonNull CardView cvCalendarName, @NonNull ReusableLayoutBinding headerContainer,
            @NonNull LinearLayout llCalendarSync, @NonNull Switch swSyncCalendar,
            @NonNull TextView tvCalendarName, @NonNull TextView tvDefaultCalendar) {
        this.rootView = rootView;
        this.container = container;
        this.calendarNameCard = cvCalendarName;
        this.headerBinding = headerContainer;
        this.calendarSyncLayout = llCalendarSync;
        this.syncCalendarSwitch = swSyncCalendar;
        this.calendarNameText = tvCalendarName;
        this.defaultCalendarText = tvDefaultCalendar;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarSyncBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and then attaches by hand, so bind always gets the layout's own root.
        // A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_setting_calendar_sync, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarSyncBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in 'id'.
        int id;
        missingId: {
            id = R.id.container;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.cv_calendar_name;
            CardView cvCalendarName = rootView.findViewById(id);
            if (cvCalendarName == null) {
                break missingId;
            }

            id = R.id.header_container;
            // Fetched as a plain View because only its subtree is needed. The null check has to
            // come first so the nested bind is never handed null.
            View headerContainer = rootView.findViewById(id);
            if (headerContainer == null) {
                break missingId;
            }
            // A failure inside this nested bind is thrown from that call. It does not go through
            // the missingId exit below, since only this method's lookups set id.
            ReusableLayoutBinding headerContainerBinding = ReusableLayoutBinding.bind(headerContainer);

            id = R.id.ll_calendar_sync;
            LinearLayout llCalendarSync = rootView.findViewById(id);
            if (llCalendarSync == null) {
                break missingId;
            }

            id = R.id.sw_sync_calendar;
            Switch swSyncCalendar = rootView.findViewById(id);
            if (swSyncCalendar == null) {
                break missingId;
            }

            id = R.id.tv_calendar_name;
            TextView tvCalendarName = rootView.findViewById(id);
            if (tvCalendarName == null) {
                break missingId;
            }

            id = R.id.tv_default_calendar;
            TextView tvDefaultCalendar = rootView.findViewById(id);
            if (tvDefaultCalendar == null) {
                break missingId;
            }

            // The root must be a ScrollView, or this cast throws ClassCastException after all
            // checks pass.
            return new CalendarSyncBinding((ScrollView) rootView, container, cvCalendarName,
                headerContainerBinding, llCalendarSync, swSyncCalendar, tvCalendarName,
                tvDefaultCalendar);
        }
        // Converts the id left by the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Backs a RecyclerView task list whose items list mixes four kinds of row: String date headers,
 * TaskListData tasks drawn as either a fixed card or a configurable card, and null entries that
 * stand for a loading row. getItemViewType maps each entry to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it, passing SLA colouring, offline
 * styling, sync status and image loading to helper methods. updateItems swaps in new contents
 * through DiffUtil so only changed rows rebind. Cancelling is two calls apart: confirmCancellation
 * stores selectedPosition and opens a dialog with this adapter as DataSender, and sendData later
 * reads that position to notify the listener and remove the row.
 */
package app.search.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskCardListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskCardStatus;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.logging.Logger;
import com.squareup.picasso.Callback;
import app.ui.chat.stickyheader.SectionedAdapter;
import app.divider.LottieViewHolder;
import app.ui.alert.AlertDialogManager;
import app.util.ErrorReporter;
import app.callback.DataSender;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import app.util2.MediaUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Both SectionedAdapter type parameters are plain RecyclerView.ViewHolder because header rows,
 * task rows and the loading row all live in the one items list and need different holder classes.
 * Implementing DataSender lets the adapter itself be passed to AlertDialogManager as the receiver
 * of dialog results.
 */
public class TaskListAdapter extends SectionedAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> implements DataSender {

    /**
     * Prefix passed to most Logger and ErrorReporter calls made by this adapter.
     */
    private static final String TAG = "TaskListAdapter";
    /**
     * Host screen. The holders cast it to BaseActivity to read the brand colour, and the adapter
     * uses it for resources, the isFinishing check on taps, dialogs and posting download results
     * to the UI thread.
     */
    public Activity activity;

    /**
     * Rows in display order: a String is a date header, a TaskListData is a task, and null is the
     * loading row. This is the caller's own list object, and updateItems and sendData change it in
     * place, so the caller sees those edits.
     */
    public List<Object> items;

    /**
     * Receives task opens from the click handlers and confirmed cancellations from sendData.
     */
    public TaskActionListener listener;
    /**
     * Row waiting for the cancellation answer; -1 means none. confirmCancellation sets it and
     * sendData resets it.
     */
    public int selectedPosition = -1;
    /**
     * Read only when the loading row binds, so changing it through setShowLoading takes effect on
     * that row's next bind.
     */
    public boolean showLoading;
    /**
     * Adapter-wide switch checked first by isCancelAllowed; while it is false no position counts
     * as cancellable.
     */
    public boolean cancelAllowed;

    /**
     * Keeps references to the given list and listener without copying them, so the list is shared
     * with the caller from here on.
     */
    public TaskListAdapter(Activity context, List<Object> taskList, TaskActionListener taskActionListener,
                           boolean cancelAllowed) {
        this.activity = context;
        items = taskList;
        listener = taskActionListener;
        this.cancelAllowed = cancelAllowed;
    }

    /**
     * Holder for a date header, used for inline header rows and for the sticky header made by
     * createHeaderHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            dateText = headerView.findViewById(R.id.tv_task_date);
        }
    }

    /**
     * Holder for the fixed task card: start and end date and time, title, subtitle or address, SLA
     * pill, online-only notice and travel time.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout taskContainer;
        public RelativeLayout background;
        public TextView startDateText;
        public TextView startTimeText;
        public TextView endDateText;
        public TextView endTimeText;
        public TextView titleText;
        public TextView addressText;
        public TextView cancelText;
        public LinearLayout detailsLayout;
        public LinearLayout slaLayout;
        public TextView slaLabel;
        public TextView slaTime;
        public ImageView slaStatusIcon;
        public TextView onlineOnlyText;
        public LinearLayout travelTimeLayout;
        public TextView travelTimeText;

        public TaskViewHolder(View taskView) {
            super(taskView);
            taskContainer = taskView.findViewById(R.id.rl_task_container);
            background = taskView.findViewById(R.id.rl_view_background);
            cancelText = taskView.findViewById(R.id.tv_cancel);
            detailsLayout = taskView.findViewById(R.id.ll_task_details);
            startDateText = taskView.findViewById(R.id.tv_task_start_date);
            startTimeText = taskView.findViewById(R.id.tv_task_start_time);
            endDateText = taskView.findViewById(R.id.tv_task_end_date);
            endTimeText = taskView.findViewById(R.id.tv_task_end_time);
            titleText = taskView.findViewById(R.id.tv_task_title);
            addressText = taskView.findViewById(R.id.tv_address);
            LinearLayout infoLayout = taskView.findViewById(R.id.ll_task_info);
            slaLayout = taskView.findViewById(R.id.ll_sla_time);
            slaLabel = taskView.findViewById(R.id.tv_sla_label);
            slaTime = taskView.findViewById(R.id.tv_sla_time);
            slaStatusIcon = taskView.findViewById(R.id.iv_sla_status);
            onlineOnlyText = taskView.findViewById(R.id.tv_online_only);
            travelTimeLayout = taskView.findViewById(R.id.ll_travel_time);
            travelTimeText = taskView.findViewById(R.id.tv_travel_time);

            //set static text and apply brand color
            onlineOnlyText.setText(AppDataManager.getInstance().getLocalizedString("onlineOnly"));
            // The brand colour depends only on the activity, not on any task, so it is set once
            // when the holder is created rather than on every bind. The cast requires the host
            // activity to be a BaseActivity.
            if (activity!=null && ((BaseActivity)activity).getAppBrand() != null) {
                background.setBackgroundColor(((BaseActivity)activity).getAppBrand().getPrimaryColor());
            }
        }
    }

    /**
     * Holder for the configurable card: up to four text fields each with an optional icon, a
     * status line and a sync-status line. The three final default fields record the layout's own
     * elevation and text colours so onBindViewHolder can restore them after a dmuPending or resume
     * task has greyed the card out.
     */
    public class ConfigurableTaskViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout taskContainer;
        public RelativeLayout background;
        public TextView cancelText;
        public LinearLayout detailsLayout;
        public TextView startEndTimeText;
        public TextView titleText;
        public TextView field1Text;
        public TextView field2Text;
        public TextView field3Text;
        public TextView field4Text;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public LinearLayout statusLayout;
        public TextView statusText;
        public LinearLayout field1Layout;
        public LinearLayout field2Layout;
        public LinearLayout field3Layout;
        public LinearLayout field4Layout;
        public LinearLayout syncingStatusLayout;
        public TextView syncingStatusText;
        public ImageView syncingStatusImage;
        public ProgressBar syncProgressBar;
        private final float defaultElevation;
        private final ColorStateList defaultTimeTextColors;
        private final ColorStateList defaultTitleTextColors;

        public ConfigurableTaskViewHolder(View taskView) {
            super(taskView);
            taskContainer = taskView.findViewById(R.id.rl_task_container);
            background = taskView.findViewById(R.id.rl_view_background);
            cancelText = taskView.findViewById(R.id.tv_cancel);
            detailsLayout = taskView.findViewById(R.id.ll_task_details);
            startEndTimeText = taskView.findViewById(R.id.tv_task_start_end_time);
            titleText = taskView.findViewById(R.id.tv_title);
            field1Text = taskView.findViewById(R.id.tv_field1);
            field2Text = taskView.findViewById(R.id.tv_field2);
            field3Text = taskView.findViewById(R.id.tv_field3);
            field4Text = taskView.findViewById(R.id.tv_field4);
            image1 = taskView.findViewById(R.id.iv_field1);
            image2 = taskView.findViewById(R.id.iv_field2);
            image3 = taskView.findViewById(R.id.iv_field3);
            image4 = taskView.findViewById(R.id.iv_field4);
            LinearLayout infoLayout = taskView.findViewById(R.id.ll_task_info);
            LinearLayout slaLayout = taskView.findViewById(R.id.ll_sla_time);
            TextView slaLabel = taskView.findViewById(R.id.tv_sla_label);
            TextView slaTime = taskView.findViewById(R.id.tv_sla_time);
            ImageView slaStatusIcon = taskView.findViewById(R.id.iv_sla_status);
            statusLayout = taskView.findViewById(R.id.ll_status);
            statusText = taskView.findViewById(R.id.tv_status);
            field1Layout = taskView.findViewById(R.id.ll_field1);
            field2Layout = taskView.findViewById(R.id.ll_field2);
            field3Layout = taskView.findViewById(R.id.ll_field3);
            field4Layout = taskView.findViewById(R.id.ll_field4);
            syncingStatusLayout = taskView.findViewById(R.id.ll_syncing_status);
            syncingStatusText = taskView.findViewById(R.id.tv_syncing_status);
            syncingStatusImage = taskView.findViewById(R.id.iv_syncing_status);
            syncProgressBar = taskView.findViewById(R.id.progress_bar_sync);
            // Read here, before any bind changes them; these are the values put back for every
            // task whose action is neither dmuPending nor resume.
            defaultElevation = taskContainer.getElevation();
            defaultTimeTextColors = startEndTimeText.getTextColors();
            defaultTitleTextColors = titleText.getTextColors();

            //apply brand color
            if (activity!=null && ((BaseActivity)activity).getAppBrand() != null) {
                // Same brand tint as the fixed card, and likewise requires the host activity to be
                // a BaseActivity.
                background.setBackgroundColor(((BaseActivity)activity).getAppBrand().getPrimaryColor());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, headers and the loading row included, because each one is drawn as
        // its own row.
        return items.size();
    }

    /**
     * View types are 0 for a String header, 1 for the fixed task card, 2 for the null loading row
     * and 3 for the configurable task card; an empty list or any other entry gives -1. The card
     * choice comes from the app.data.manager AppDataManager flag, not from the imported
     * app.data.manager2 instance used for strings, and is read on every call, so flipping it
     * changes which holder later binds create.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && !items.isEmpty()) {
            if (items.get(position) == null) { // lottie loading
                return 2;
            } else if (items.get(position) instanceof String) { // header
                return 0;
            } else if (items.get(position) instanceof TaskListData && app.data.manager.AppDataManager.getInstance().isConfigurableTaskCard()) { //dynamic configurable task view
                return 3;
            } else if (items.get(position) instanceof TaskListData) { // old task view
                return 1;
            }
        }
        return -1;
    }

    /**
     * Inflates the layout for each type that getItemViewType returns and wraps it in the matching
     * holder; type -1 or any other value falls out of the switch to null.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_header, parent, false);
                return new HeaderViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
                return new TaskViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_loading, parent, false);
                return new LottieViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_configurable, parent, false);
                return new ConfigurableTaskViewHolder(view);
        }
        return null;
    }

    /**
     * Sticky-header bind for the header String stored at index section, which getSectionId
     * supplies. The header is prefixed with the localized "today" word only when it equals,
     * ignoring case, DateTimeUtils.formatNow with "EEEE, dd MMMM yyyy", so headers must be built
     * with that same pattern and locale to be recognised.
     */
    @Override
    public void bindHeader(RecyclerView.ViewHolder viewHolder, int section) {
        if (items != null && !items.isEmpty()) {
            String today = DateTimeUtils.formatNow("EEEE, dd MMMM yyyy");
            if (((String) items.get(section)).equalsIgnoreCase(today)) {
                ((HeaderViewHolder) viewHolder).dateText.setText(AppDataManager.getInstance().getLocalizedString("today") + " , " + (String) items.get(section));
            } else {
                ((HeaderViewHolder) viewHolder).dateText.setText((String) items.get(section));
            }
        }
    }

    /**
     * Builds the floating sticky header from the same layout as inline header rows, so both look
     * alike and bindHeader can cast it to HeaderViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_header, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Maps a position to the index of its header. A header maps to itself, and a task maps to the
     * header position it stores. The null loading row and an empty list give -1. For [hdr, taskA,
     * taskB, hdr2, taskC] the result is 0, 0, 0, 3, 3 only if each task's getHeaderPosition holds
     * its header's index. The adapter never updates those stored positions, so whoever builds the
     * list must keep them correct.
     */
    @Override
    public int getSectionId(int position) {
        if( items != null && ! items.isEmpty() && items.get(position)!=null) {
            if (items.get(position) instanceof String){
                return position;
            } else {
                // Every non-null entry that is not a String is cast to TaskListData here.
                return ((TaskListData) items.get(position)).getHeaderPosition();
            }
        }
        return -1;
    }

    /**
     * Switches on the same view type that chose the holder at creation, so the holder casts in
     * each case match what onCreateViewHolder built for that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int dataType = getItemViewType(position);
        switch (dataType) {
            case 0: // header
                if (items != null && !items.isEmpty()) {
                    // Same today check as bindHeader. The instanceof checks only guard the casts
                    // and log when a header position does not hold a String.
                    if (items.get(position) instanceof String && holder instanceof HeaderViewHolder) {
                        String today = DateTimeUtils.formatNow("EEEE, dd MMMM yyyy");
                        if (((String) items.get(position)).equalsIgnoreCase(today)) {
                            ((HeaderViewHolder) holder).dateText.setText(AppDataManager.getInstance().getLocalizedString("today") + " , " + (String) items.get(position));
                        } else {
                            ((HeaderViewHolder) holder).dateText.setText((String) items.get(position));
                        }
                    } else {
                        Logger.error("%s: Can't set task list header as the task list item doesn't contain String", TAG);
                    }
                }
                break;
            case 1: // old task view
                if (items != null && !items.isEmpty()) {
                    TaskListData taskListData;
                    if (items.get(position) instanceof TaskListData) {
                        taskListData = (TaskListData)items.get(position);
                        // Planned times are stored as "yyyy-MM-dd HH:mm:ss" and parsed as UTC,
                        // then shown through formatLocalDate in the 12-hour pattern "hh:mm a". For
                        // example a parsed local time of 13:30 shows as 01:30 PM.
                        Date parseStartDate = DateTimeUtils.parseDate(taskListData.getPlannedStartTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
                        String startTime = DateTimeUtils.formatLocalDate(parseStartDate, "hh:mm a");

                        Date parseEndDate = DateTimeUtils.parseDate(taskListData.getPlannedEndTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
                        String endDateTime = DateTimeUtils.formatLocalDate(parseEndDate, "hh:mm a");

                        TaskViewHolder taskViewHolder = (TaskViewHolder)holder;
                        //START DATE VALIDATION
                        String date = DateTimeUtils.formatLocalDate(parseStartDate, "dd MMM yy");
                        try {
                            if (DateTimeUtils.isToday(DateTimeUtils.parseDateWithLocale(DateTimeUtils.formatDateLocale(parseStartDate, "dd MMM yy",
                                    DateTimeUtils.getDeviceLocale()), "dd MMM yy", TimeZone.getDefault(), Locale.getDefault()))) {
                                taskViewHolder.startDateText.setText(AppDataManager.getInstance().getLocalizedString("today").toUpperCase());
                            } else {
                                taskViewHolder.startDateText.setText(date.toUpperCase());
                            }
                        } catch (Exception e) {
                            Logger.error("%s : Exception due to invalid date format", TAG);
                        }

                        //END DATE VALIDATION
                        String dm = DateTimeUtils.formatLocalDate(parseEndDate, "dd MMM yy");
                        try {
                            // When start and end fall on the same day only the start date is
                            // shown. endDateText is cleared explicitly so a recycled holder does
                            // not keep another task's end date.
                            if (DateTimeUtils.isSameDay(parseStartDate, parseEndDate)) {
                                taskViewHolder.endDateText.setText("");
                            } else {
                                taskViewHolder.endDateText.setText(dm.toUpperCase());
                            }
                        } catch (IllegalArgumentException e) {
                            Logger.debug("IllegalArgumentException due to planned start and end dates");
                        }

                        taskViewHolder.startTimeText.setText(startTime);
                        taskViewHolder.endTimeText.setText(endDateTime);

                        // The title falls back to the task id and the subtitle falls back to the
                        // workflow address when empty. This branch needs getInstanceListData and
                        // getWorkflowInputVar to be non-null, because both are dereferenced
                        // without checks.
                        if (!TextUtils.isEmpty(taskListData.getInstanceListData().getMainTitle())) {
                            taskViewHolder.titleText.setText(taskListData.getInstanceListData().getMainTitle());
                        } else {
                            taskViewHolder.titleText.setText(taskListData.getId());
                        }

                        if (!TextUtils.isEmpty(taskListData.getInstanceListData().getSubTitle())) {
                            taskViewHolder.addressText.setText(taskListData.getInstanceListData().getSubTitle());
                        } else {
                            taskViewHolder.addressText.setText(taskListData.getWorkflowInputVar().getAddress());
                        }

                        // Apply Sla definition and status.
                        bindSlaMonitor(taskListData, taskViewHolder);

                        // cancel text
                        taskViewHolder.cancelText.setText(AppDataManager.getInstance().getLocalizedString("cancel"));

                        // Start Task
                        taskViewHolder.taskContainer.setOnClickListener(new View.OnClickListener() {
                            // Tap guards run in order: a finishing activity ignores the tap, an
                            // online-only task with no network shows the unavailable dialog, and
                            // CommonUtils.isClickAllowed filters repeated taps. The loading flag
                            // is cleared before the task goes to the listener. Network state is
                            // read at tap time, so it can differ from the styling
                            // applyOfflineState chose at bind time.
                            @Override
                            public void onClick(View view) {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                if (!taskListData.isOfflineAllowed() && !CommonUtils.isNetworkConnected()) {
                                    showTaskUnavailableError();
                                    return;
                                }
                                if(CommonUtils.isClickAllowed()){
                                    setShowLoading(false);
                                    listener.onTaskOpen(taskListData);
                                }
                            }
                        });

                        // disable background and show error message on click if offline not allowed and no network connection
                        applyOfflineState(taskListData, taskViewHolder);

                        //show commute time:
                        taskViewHolder.travelTimeLayout.setVisibility(View.GONE);
                        //check if the task has commute time greater than 0
                        if (taskListData.getTravelTime() > 0) {
                            // Travel time is in minutes. It is converted to long and multiplied by
                            // 60000L to give milliseconds for splitDuration, which avoids int
                            // overflow. The layout was hidden just above, so a recycled holder
                            // shows no travel time when this task's value is 0 or less.
                            taskViewHolder.travelTimeLayout.setVisibility(View.VISIBLE);
                            //break into days, hours, minutes
                            Map<String, Object> timeResult = DateTimeUtils.splitDuration((long) taskListData.getTravelTime() * 60000L);
                            // Each part stays 0 when splitDuration's map lacks the key or holds
                            // something other than a Long.
                            long hours = 0, minutes = 0, days = 0;
                            if (timeResult.containsKey("timeDifferenceInHours") && timeResult.get("timeDifferenceInHours") != null
                                    && timeResult.get("timeDifferenceInHours") instanceof Long) {
                                hours = (long) timeResult.get("timeDifferenceInHours");
                            }

                            if (timeResult.containsKey("timeDifferenceInMinutes") && timeResult.get("timeDifferenceInMinutes") != null
                                    && timeResult.get("timeDifferenceInMinutes") instanceof Long) {
                                minutes = (long) timeResult.get("timeDifferenceInMinutes");
                            }

                            if (timeResult.containsKey("timeDifferenceInDays") && timeResult.get("timeDifferenceInDays") != null
                                    && timeResult.get("timeDifferenceInDays") instanceof Long) {
                                days = (long) timeResult.get("timeDifferenceInDays");
                            }

                            StringBuilder durationSummary = new StringBuilder();
                            // Days
                            if (days > 0) {
                                durationSummary.append(days).append("d ");
                            }
                            // Hours
                            if (hours > 0) {
                                durationSummary.append(hours).append("h ");
                            }
                            // Minutes
                            if (minutes > 0 && (days == 0 || hours == 0)) {
                                // Minutes are dropped when both days and hours are non-zero, so at
                                // most two units appear when days are present. If splitDuration
                                // gives days 1, hours 2, minutes 30 the text is "1d 2h ". Days 1,
                                // hours 0, minutes 30 give "1d 30m", and hours 2, minutes 5 give
                                // "2h 5m".
                                durationSummary.append(minutes).append("m");
                            }

                            taskViewHolder.travelTimeText.setText(durationSummary);
                        }
                    } else {
                        Logger.error("%s: Can't set task list item data as the task list item doesn't contain TaskListData", TAG);
                    }
                }
                break;
            // The loading row shows or hides its animation from showLoading as it stands at bind
            // time.
            case 2:
                //Show or hide the lottie loading
                if (showLoading) {
                    ((LottieViewHolder) holder).animationView.setVisibility(View.VISIBLE);
                } else {
                    ((LottieViewHolder) holder).animationView.setVisibility(View.GONE);
                }
                break;
            case 3: //new dynamic task view

                // Configurable card. This branch needs getAction to be non-null, because it is
                // compared with equals both here and in the click handler.
                if (items != null && !items.isEmpty() && items.get(position) instanceof TaskListData) {
                    final TaskListData task = (TaskListData) items.get(position);
                    ConfigurableTaskViewHolder configurableTaskViewHolder = (ConfigurableTaskViewHolder)holder;

                    // Recycled holders are reset before the task's own data is applied. Every
                    // optional view is hidden here and shown again only when data is present. Text
                    // colours and elevation changed for dmuPending/resume tasks are restored
                    // further below for other tasks.
                    configurableTaskViewHolder.detailsLayout.setBackgroundResource(R.drawable.recycler_pressed);

                    // hide layouts
                    configurableTaskViewHolder.field1Layout.setVisibility(View.GONE);
                    // Each field row and icon starts hidden and is shown again only when this task
                    // supplies data, so a recycled holder never shows fields left over from
                    // another task.
                    configurableTaskViewHolder.field2Layout.setVisibility(View.GONE);
                    configurableTaskViewHolder.field3Layout.setVisibility(View.GONE);
                    configurableTaskViewHolder.field4Layout.setVisibility(View.GONE);

                    //Hide images
                    configurableTaskViewHolder.image1.setVisibility(View.GONE);
                    configurableTaskViewHolder.image2.setVisibility(View.GONE);
                    configurableTaskViewHolder.image3.setVisibility(View.GONE);
                    configurableTaskViewHolder.image4.setVisibility(View.GONE);

                    // hide status layout
                    configurableTaskViewHolder.statusLayout.setVisibility(View.GONE);

                    // The sync line starts hidden. The sync block below shows it again on every
                    // path except an already-synced task whose status is 1.
                    configurableTaskViewHolder.syncingStatusLayout.setVisibility(View.GONE);
                    configurableTaskViewHolder.statusLayout.setVisibility(View.GONE);

                    // Set title
                    if (task.getInstanceListData() != null && !TextUtils.isEmpty(task.getInstanceListData().getMainTitle())) {
                        configurableTaskViewHolder.titleText.setText(task.getInstanceListData().getMainTitle());
                    } else {
                        configurableTaskViewHolder.titleText.setText(task.getId());
                    }

                    // Set planned start and end time
                    Date parseStartDate = DateTimeUtils.parseDate(task.getPlannedStartTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
                    String startTime = DateTimeUtils.formatLocalDate(parseStartDate, "hh:mm a");

                    Date parseEndDate = DateTimeUtils.parseDate(task.getPlannedEndTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
                    String endDateTime = DateTimeUtils.formatLocalDate(parseEndDate, "hh:mm a");

                    // These "dd MMM hh:mm a" strings are used only when the range spans days.
                    String startDisplayTime = DateTimeUtils.formatLocalDate(parseStartDate, "dd MMM hh:mm a");
                    String endDisplayTime = DateTimeUtils.formatLocalDate(parseEndDate, "dd MMM hh:mm a");

                    //If planned start and end time are on same day, show only time, else show date and time
                    try {
                        // A same-day range reads like "09:00 AM - 11:30 AM". Otherwise each end
                        // gets its day and month and the range breaks onto a second line after the
                        // dash. If isSameDay throws, the text keeps its previous value.
                        if (DateTimeUtils.isSameDay(parseStartDate, parseEndDate)) {
                            configurableTaskViewHolder.startEndTimeText.setText(startTime.toUpperCase() + " - " + endDateTime.toUpperCase());
                        } else {
                            configurableTaskViewHolder.startEndTimeText.setText(startDisplayTime.toUpperCase() + " -\n" + endDisplayTime.toUpperCase());
                        }
                    } catch (IllegalArgumentException e) {
                        Logger.debug("IllegalArgumentException due to planned start and end dates");
                    }

                    // The first four card entries fill field1 to field4 by index, and any entries
                    // past the fourth are ignored. A null entry, or one with empty display text,
                    // leaves its row hidden. An icon is shown only when its entry has an image
                    // URL. URLs accepted by MediaUtils.isAmazonUrl go through the cached download
                    // in loadAwsImage, and all others go straight to Picasso.
                    if (task.getInstanceListData() != null && task.getInstanceListData().getTaskCardDataList() != null) {
                        List<TaskCardListData> taskCardListDataList = task.getInstanceListData().getTaskCardDataList();

                        if (taskCardListDataList != null && taskCardListDataList.size() !=0) {
                            // Set field1Layout
                            TaskCardListData taskCardListData1 = taskCardListDataList.get(0);
                            if (taskCardListData1 != null && !TextUtils.isEmpty(taskCardListData1.getValueToDisplay())) {
                                configurableTaskViewHolder.field1Layout.setVisibility(View.VISIBLE);
                                configurableTaskViewHolder.field1Text.setText(taskCardListData1.getValueToDisplay());

                                if (!TextUtils.isEmpty(taskCardListData1.getImageUrl())) {
                                    configurableTaskViewHolder.image1.setVisibility(View.VISIBLE);

                                    //AWS image
                                    if (MediaUtils.isAmazonUrl(taskCardListData1.getImageUrl())) {
                                        loadAwsImage(taskCardListData1.getImageUrl(), configurableTaskViewHolder.image1);
                                    } else {
                                        loadImageUrl(taskCardListData1.getImageUrl(), configurableTaskViewHolder.image1);
                                    }
                                }
                            }

                            // Set field2Layout
                            if (taskCardListDataList.size() > 1) {
                                TaskCardListData taskCardListData2 = taskCardListDataList.get(1);
                                if (taskCardListData2 != null && !TextUtils.isEmpty(taskCardListData2.getValueToDisplay())) {
                                    configurableTaskViewHolder.field2Layout.setVisibility(View.VISIBLE);
                                    configurableTaskViewHolder.field2Text.setText(taskCardListData2.getValueToDisplay());

                                    if (!TextUtils.isEmpty(taskCardListData2.getImageUrl())) {
                                        configurableTaskViewHolder.image2.setVisibility(View.VISIBLE);

                                        //AWS image
                                        if (MediaUtils.isAmazonUrl(taskCardListData2.getImageUrl())) {
                                            loadAwsImage(taskCardListData2.getImageUrl(), configurableTaskViewHolder.image2);
                                        } else {
                                            loadImageUrl(taskCardListData2.getImageUrl(), configurableTaskViewHolder.image2);
                                        }
                                    }
                                }
                            }

                            // Set field3Layout
                            if (taskCardListDataList.size() > 2) {
                                TaskCardListData taskCardListData3 = taskCardListDataList.get(2);
                                if (taskCardListData3 != null && !TextUtils.isEmpty(taskCardListData3.getValueToDisplay())) {
                                    configurableTaskViewHolder.field3Layout.setVisibility(View.VISIBLE);
                                    configurableTaskViewHolder.field3Text.setText(taskCardListData3.getValueToDisplay());

                                    if (!TextUtils.isEmpty(taskCardListData3.getImageUrl())) {
                                        configurableTaskViewHolder.image3.setVisibility(View.VISIBLE);

                                        //AWS image
                                        if (MediaUtils.isAmazonUrl(taskCardListData3.getImageUrl())) {
                                            loadAwsImage(taskCardListData3.getImageUrl(), configurableTaskViewHolder.image3);
                                        } else {
                                            loadImageUrl(taskCardListData3.getImageUrl(), configurableTaskViewHolder.image3);
                                        }
                                    }
                                }
                            }

                            // Set field4Layout
                            if (taskCardListDataList.size() > 3) {
                                TaskCardListData taskCardListData4 = taskCardListDataList.get(3);
                                if (taskCardListData4 != null && !TextUtils.isEmpty(taskCardListData4.getValueToDisplay())) {
                                    configurableTaskViewHolder.field4Layout.setVisibility(View.VISIBLE);
                                    configurableTaskViewHolder.field4Text.setText(taskCardListData4.getValueToDisplay());

                                    if (!TextUtils.isEmpty(taskCardListData4.getImageUrl())) {
                                        configurableTaskViewHolder.image4.setVisibility(View.VISIBLE);

                                        //AWS image
                                        if (MediaUtils.isAmazonUrl(taskCardListData4.getImageUrl())) {
                                            loadAwsImage(taskCardListData4.getImageUrl(), configurableTaskViewHolder.image4);
                                        } else {
                                            loadImageUrl(taskCardListData4.getImageUrl(), configurableTaskViewHolder.image4);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Set status layout
                    if (task.getInstanceListData() != null && task.getInstanceListData().getStatus() != null) {
                        // The status line is shown only when the status has non-empty display
                        // text; otherwise it stays hidden from the reset.
                        TaskCardStatus status = task.getInstanceListData().getStatus();

                        if (status != null && !TextUtils.isEmpty(status.getValueToDisplay())) {
                            configurableTaskViewHolder.statusLayout.setVisibility(View.VISIBLE);
                            configurableTaskViewHolder.statusText.setText(status.getValueToDisplay());
                        }
                    }

                    // When getSynced is 0 the sync line always shows. With no network it shows the
                    // no-internet icon. Otherwise status 1 shows the starting spinner, status 2
                    // shows the syncing spinner, and status 3 shows the spinner or the success
                    // tick. Any other status only logs a warning, and the visible line keeps the
                    // text, icon and spinner state from an earlier bind. When getSynced is not 0,
                    // status 1 hides the line and any other status shows the tick.
                    Logger.info("%s : Syncing status : %s || %s || %s",TAG, task.getId(), task.getSynced(), task.getTaskStatus());
                    //Show Syncing layout
                    if (task.getSynced()==0){
                        configurableTaskViewHolder.syncingStatusLayout.setVisibility(View.VISIBLE);

                        if (!CommonUtils.isNetworkConnected()) {
                            showSyncNoInternet(configurableTaskViewHolder);
                        } else if (task.getTaskStatus() == 1) {
                            showSyncStarting(configurableTaskViewHolder);
                        } else if (task.getTaskStatus() == 2) {
                            showSyncing(configurableTaskViewHolder);
                        } else if (task.getTaskStatus() == 3) {
                            // A status-3 task still counts as syncing while its action is
                            // dmuPending, DMU is enabled and it has a non-empty process id;
                            // otherwise it shows as synced.
                            if (task.getAction().equals("dmuPending") && task.isDmuEnabled() && !TextUtils.isEmpty(task.getDmuProcessId())) {
                                showSyncing(configurableTaskViewHolder);
                            } else {
                                showSynced(configurableTaskViewHolder);
                            }
                        } else {
                            Logger.warn("Syncing status : No matching status for instance : %s || %s", task.getId(), task.getTaskStatus());
                        }
                    } else {
                        // Already-synced tasks show the tick for any status except 1, which hides
                        // the line.
                        if (task.getTaskStatus()!=1){
                            Logger.warn("Syncing status : Instance is synced : %s : %d", task.getId(), task.getTaskStatus());
                            showSynced(configurableTaskViewHolder);
                        } else {
                            configurableTaskViewHolder.syncingStatusLayout.setVisibility(View.GONE);
                        }
                    }

                    // Set cancel text
                    configurableTaskViewHolder.cancelText.setText(AppDataManager.getInstance().getLocalizedString("cancel"));

                    // Start Task
                    configurableTaskViewHolder.taskContainer.setOnClickListener(new View.OnClickListener() {
                        // Same guards as the fixed card, with one extra check first: dmuPending
                        // and resume tasks open the submitted dialog and are never passed to the
                        // listener, even when online.
                        @Override
                        public void onClick(View view) {
                            if (activity.isFinishing()) {
                                return;
                            }

                            if (task.getAction().equals("dmuPending") ||
                                    task.getAction().equals("resume")) {
                                showTaskSubmittedError();
                                return;
                            }

                            if (!task.isOfflineAllowed() && !CommonUtils.isNetworkConnected()) {
                                showTaskUnavailableError();
                                return;
                            }

                            if(CommonUtils.isClickAllowed()){
                                setShowLoading(false);
                                listener.onTaskOpen(task);
                            }
                        }
                    });

                    //If task status is DMU pending/Resume then update UI
                    if (task.getAction().equals("dmuPending") ||
                            task.getAction().equals("resume")) {
                        // dmuPending and resume tasks get no elevation and the completed text
                        // colour on time and title. The else branch puts back the defaults
                        // recorded in the holder; without it a recycled holder would keep the
                        // greyed look for an ordinary task.
                        configurableTaskViewHolder.taskContainer.setElevation(0);
                        configurableTaskViewHolder.startEndTimeText.setTextColor(activity.getResources().getColor(R.color.completed_text_color));
                        configurableTaskViewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.completed_text_color));
                    } else {
                        configurableTaskViewHolder.taskContainer.setElevation(configurableTaskViewHolder.defaultElevation);
                        configurableTaskViewHolder.startEndTimeText.setTextColor(configurableTaskViewHolder.defaultTimeTextColors);
                        configurableTaskViewHolder.titleText.setTextColor(configurableTaskViewHolder.defaultTitleTextColors);
                    }
                }
                break;
        }
    }

    /**
     * Picks the SLA pill colour from three bands around the header threshold getSlaPercentage: up
     * to and including the threshold is yet to reach, above it but under 100 is about to reach,
     * and anything else is exceeded. With a threshold of 70, 70 is yet to reach, 85 is about to
     * reach and 100 is exceeded. A threshold of 100 or more leaves the middle band empty. Each
     * band uses the server colour string when Color.parseColor accepts it; otherwise it uses a
     * bundled resource, and an unparsable string is reported.
     */
    public final void applySlaColor(TaskListData taskListData, TaskViewHolder taskViewHolder, double slaTimeSpentPercentage) {
        //set SLA background color
        int backgroundColor;
        if (taskListData.getInstanceListHeader() != null && taskListData.getInstanceListHeader().getSlaStatusColor() != null) {
            //Compare both the values
            if (slaTimeSpentPercentage <= taskListData.getInstanceListHeader().getSlaPercentage()) {

                if (!TextUtils.isEmpty(taskListData.getInstanceListHeader().getSlaStatusColor().getColorWhenSlaTimeYetToReachTarget())) {
                    try {
                        backgroundColor = Color.parseColor(taskListData.getInstanceListHeader().getSlaStatusColor().getColorWhenSlaTimeYetToReachTarget());
                    } catch (IllegalArgumentException e) {
                        new ErrorReporter(TAG, "APP_EXCEPTION",
                                "Unable to get the background color as color string is invalid.", e).handle();
                        backgroundColor = ContextCompat.getColor(activity, R.color.sla_status_color_yet_to_reach_target);
                    }

                } else {
                    //Take the default background color
                    backgroundColor = ContextCompat.getColor(activity, R.color.sla_status_color_yet_to_reach_target);
                }

            } else if (slaTimeSpentPercentage > taskListData.getInstanceListHeader().getSlaPercentage()
                    && slaTimeSpentPercentage < 100) {

                if (!TextUtils.isEmpty(taskListData.getInstanceListHeader().getSlaStatusColor().getColorWhenSlaTimeAboutToReachTarget())) {
                    try {
                        backgroundColor = Color.parseColor(taskListData.getInstanceListHeader().getSlaStatusColor().getColorWhenSlaTimeAboutToReachTarget());
                    } catch (IllegalArgumentException e) {
                        new ErrorReporter(TAG, "APP_EXCEPTION",
                                "Unable to get the background color as color string is invalid.", e).handle();
                        backgroundColor = ContextCompat.getColor(activity, R.color.sla_status_color_about_to_reach_target);
                    }

                } else {
                    //Take the default background color
                    backgroundColor = ContextCompat.getColor(activity, R.color.sla_status_color_about_to_reach_target);
                }
            } else {
                //The time spent has reached 100%, so we will take color when sla exceeded target
                if (!TextUtils.isEmpty(taskListData.getInstanceListHeader().getSlaStatusColor().getColorWhenSlaTimeExceededTarget())) {
                    try {
                        backgroundColor = Color.parseColor(taskListData.getInstanceListHeader().getSlaStatusColor().getColorWhenSlaTimeExceededTarget());
                    } catch (IllegalArgumentException e) {
                        new ErrorReporter(TAG, "APP_EXCEPTION",
                                "Unable to get the background color as color string is invalid.", e).handle();
                        backgroundColor = ContextCompat.getColor(activity, R.color.sla_status_color_exceeded_target);
                    }

                } else {
                    //Take the default background color
                    backgroundColor = ContextCompat.getColor(activity, R.color.sla_status_color_exceeded_target);
                }

            }

            // Only the middle band switches label, time text and pause icon to the black style.
            // Every other band, and the path without header colours, uses white.
            if (slaTimeSpentPercentage > taskListData.getInstanceListHeader().getSlaPercentage()
                    && slaTimeSpentPercentage < 100) {
                //Set the text color and the pause icon to black if these color's are used
                taskViewHolder.slaLabel.setTextAppearance(R.style.sla_label_in_task_list_black);
                taskViewHolder.slaTime.setTextAppearance(R.style.sla_status_in_task_list_black);
                taskViewHolder.slaStatusIcon.setImageResource(R.drawable.ic_pause_black);
            } else {
                //By default set the text color to white
                taskViewHolder.slaLabel.setTextAppearance(R.style.sla_label_in_task_list_white);
                taskViewHolder.slaTime.setTextAppearance(R.style.sla_status_in_task_list_white);
                taskViewHolder.slaStatusIcon.setImageResource(R.drawable.ic_pause_white);
            }

        } else {
            //We display default colors in the list item
            if (slaTimeSpentPercentage < 100) {
                backgroundColor = ContextCompat.getColor(activity, R.color.sla_status_color_yet_to_reach_target);
            } else {
                backgroundColor = ContextCompat.getColor(activity, R.color.sla_status_color_exceeded_target);
            }
            taskViewHolder.slaLabel.setTextAppearance(R.style.sla_label_in_task_list_white);
            taskViewHolder.slaTime.setTextAppearance(R.style.sla_status_in_task_list_white);
            // The chosen colour is then written into slaLayout's background only when that
            // background is a GradientDrawable, which keeps the drawable's shape; any other
            // background is left unchanged.
            taskViewHolder.slaStatusIcon.setImageResource(R.drawable.ic_pause_white);

        }

        //Now Set the background color
        if (taskViewHolder.slaLayout.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) taskViewHolder.slaLayout.getBackground()).setColor(backgroundColor);
        }
    }

    /**
     * Opens the generic error dialog with the localized not-available texts, this adapter as the
     * result receiver and request code 0. It is called from both tap handlers when an online-only
     * task is tapped with no network.
     */
    public void showTaskUnavailableError() {
        Bundle bundle = new Bundle();
        bundle.putString("ERROR_TITLE", AppDataManager.getInstance().getLocalizedString(
                "taskIsNotAvailableTitle"));
        bundle.putString("ERROR_MESSAGE", AppDataManager.getInstance().getLocalizedString(
                "taskIsNotAvailableMessage"));
        AlertDialogManager.getInstance().showAlert(activity, "GENERIC_ERROR", bundle,
                this, 0);
    }

    /**
     * Same generic dialog with the localized submitted texts and request code 1. Only the
     * configurable card's tap handler calls it, for dmuPending and resume tasks.
     */
    public void showTaskSubmittedError() {
        Bundle bundle = new Bundle();
        bundle.putString("ERROR_TITLE", AppDataManager.getInstance().getLocalizedString(
                "taskSubmittedTitle"));
        bundle.putString("ERROR_MESSAGE", AppDataManager.getInstance().getLocalizedString(
                "taskSubmittedMessage"));
        AlertDialogManager.getInstance().showAlert(activity, "GENERIC_ERROR", bundle,
                this, 1);
    }

    /**
     * Swaps in a new list and dispatches minimal change events. Passing a null list throws
     * NullPointerException. When the current list is null, the new list is adopted by reference
     * and announced as a plain insert. The list the adapter already holds, passed back, is
     * announced as a full change.
     */
    public void updateItems(final List<Object> items) {
        // The whole swap is synchronised on the adapter so two updateItems calls cannot interleave
        // their diff and copy steps. RecyclerView notify calls must still be made from the main
        // thread.
        synchronized (this){
            if (this.items == null) {
                this.items = items;
                notifyItemRangeInserted(0, items.size());
                return;
            }
            // The caller changed the list this adapter holds and passed it back: there is no old
            // list left to diff against, and clearing it would empty the new one.
            if (this.items == items) {
                notifyDataSetChanged();
                return;
            }

            // The diff reads this.items as the old list, so that list must stay unchanged until
            // calculateDiff returns. This is why the clear and addAll come only after it.
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return TaskListAdapter.this.items.size();
                }

                @Override
                public int getNewListSize() {
                    return items.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Loading rows, stored as null, match only other loading rows, so a loading
                    // row replaced by a task is reported as a removal plus an insertion rather
                    // than a change.
                    if (TaskListAdapter.this.items.get(oldItemPosition) == null && items.get(newItemPosition) == null) {
                        //if there is lottie loading then it should not be disturbed
                        return true;
                    } else if (TaskListAdapter.this.items.get(oldItemPosition) == null && items.get(newItemPosition) != null) {
                        //now there are no lottie loading then replacing old loading with new item
                        return false;
                    } else if (TaskListAdapter.this.items.get(oldItemPosition) != null && items.get(newItemPosition) == null) {
                        return false;
                    }
                    // Entries of the same class match by task id or by header text, both ignoring
                    // case. A task whose id is kept but whose fields changed is therefore reported
                    // as a change in place, not a remove and insert.
                    if (TaskListAdapter.this.items.get(oldItemPosition).getClass() == items.get(newItemPosition).getClass()) {
                        if (TaskListAdapter.this.items.get(oldItemPosition) instanceof TaskListData && items.get(newItemPosition) instanceof TaskListData) {
                            TaskListData oldItemList = (TaskListData) TaskListAdapter.this.items.get(oldItemPosition);
                            TaskListData newItemList = (TaskListData) items.get(newItemPosition);
                            return oldItemList.getId().equalsIgnoreCase(newItemList.getId());
                        } else if (TaskListAdapter.this.items.get(oldItemPosition) instanceof String && items.get(newItemPosition) instanceof String) {
                            String oldDate = (String) TaskListAdapter.this.items.get(oldItemPosition);
                            String newDate = (String) items.get(newItemPosition);
                            return oldDate.equalsIgnoreCase(newDate);
                        }
                    }
                    return false;
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // DiffUtil calls this only for pairs that areItemsTheSame accepted, so after
                    // this null check both entries are non-null and of the same class.
                    if (TaskListAdapter.this.items.get(oldItemPosition) == null && items.get(newItemPosition) == null) {
                        //if there is lottie loading then it should not be disturbed
                        return true;
                    }
                    if (TaskListAdapter.this.items.get(oldItemPosition).getClass() == items.get(newItemPosition).getClass()) {
                        if (TaskListAdapter.this.items.get(oldItemPosition) instanceof TaskListData && items.get(newItemPosition) instanceof TaskListData) {
                            TaskListData oldItemList = (TaskListData) TaskListAdapter.this.items.get(oldItemPosition);
                            TaskListData newItemList = (TaskListData) items.get(newItemPosition);

                            // Returning false here makes the task row rebind; isSameContent
                            // decides that.
                            return isSameContent(oldItemList, newItemList);
                        } else if (TaskListAdapter.this.items.get(oldItemPosition) instanceof String && items.get(newItemPosition) instanceof String) {
                            String oldDate = (String) TaskListAdapter.this.items.get(oldItemPosition);
                            String newDate = (String) items.get(newItemPosition);
                            return oldDate.equalsIgnoreCase(newDate);
                        }
                    }
                    return false;
                }
            });

            // The held list object is refilled instead of replaced, so a caller still holding it
            // sees the new contents. dispatchUpdatesTo then issues the insert, remove, move and
            // change notifications from the diff.
            this.items.clear();
            this.items.addAll(items);
            Logger.debug("%s: setData : dispatching updates : %d", TAG, this.items.size());
            result.dispatchUpdatesTo(TaskListAdapter.this);
        }
    }

    /**
     * Counts as equal only when both end times are non-empty and match ignoring case. Two empty
     * values count as different, so such rows always rebind.
     */
    public final boolean isSamePlannedEnd(TaskListData oldList, TaskListData newList) {
        if (!TextUtils.isEmpty(oldList.getPlannedEndTime()) && !TextUtils.isEmpty(newList.getPlannedEndTime())){
            return oldList.getPlannedEndTime().equalsIgnoreCase(newList.getPlannedEndTime());
        }
        return false;
    }

    /**
     * Same rule as isSamePlannedEnd, applied to the planned start time.
     */
    public final boolean isSamePlannedStart(TaskListData oldList, TaskListData newList) {
        if (!TextUtils.isEmpty(oldList.getPlannedStartTime()) && !TextUtils.isEmpty(newList.getPlannedStartTime())){
            return oldList.getPlannedStartTime().equalsIgnoreCase(newList.getPlannedStartTime());
        }
        return false;
    }

    /**
     * Compares subtitles when both tasks have one, otherwise addresses when both have one, and
     * otherwise reports a difference. If the old task has subtitle "A" and the new one has none,
     * but both have address "X", the result is true. Requires getInstanceListData and
     * getWorkflowInputVar to be non-null on both.
     */
    public final boolean isSameTitleOrAddress(TaskListData oldList, TaskListData newList) {
        if (!TextUtils.isEmpty(oldList.getInstanceListData().getSubTitle()) && !TextUtils.isEmpty(newList.getInstanceListData().getSubTitle())){
            return oldList.getInstanceListData().getSubTitle().equalsIgnoreCase(newList.getInstanceListData().getSubTitle());
        } else if (!TextUtils.isEmpty(oldList.getWorkflowInputVar().getAddress()) && !TextUtils.isEmpty(newList.getWorkflowInputVar().getAddress())) {
            return oldList.getWorkflowInputVar().getAddress().equalsIgnoreCase(newList.getWorkflowInputVar().getAddress());
        }
        return false;
    }

    /**
     * Compares the displayed content of an old and a new task list item.
     */
    public final boolean isSameContent(TaskListData oldItemList, TaskListData newItemList) {
        // Reports unchanged only when every condition holds. A new task with SLA monitoring on, an
        // online-only new task, or any task while the configurable-card flag is on always rebinds.
        // For the rest, travel time, planned start and end, main title, and subtitle or address
        // must all match under the helpers' rules.
        return !newItemList.isSlaMonitorEnabled() && newItemList.isOfflineAllowed()
                && !app.data.manager.AppDataManager.getInstance().isConfigurableTaskCard()
                && newItemList.getTravelTime() == oldItemList.getTravelTime()
                && isSamePlannedStart(oldItemList, newItemList)
                && isSamePlannedEnd(oldItemList, newItemList)
                && isSameMainTitle(oldItemList, newItemList)
                && isSameTitleOrAddress(oldItemList, newItemList);
    }

    /**
     * Equal only when both main titles are non-empty and match ignoring case, so a task without a
     * main title always counts as changed.
     */
    public final boolean isSameMainTitle(TaskListData oldList, TaskListData newList) {
        if (!TextUtils.isEmpty(oldList.getInstanceListData().getMainTitle()) && !TextUtils.isEmpty(newList.getInstanceListData().getMainTitle())){
            return oldList.getInstanceListData().getMainTitle().equalsIgnoreCase(newList.getInstanceListData().getMainTitle());
        }
        return false;
    }

    /**
     * Shows the SLA layout and its status when the SLA monitor is enabled for the task.
     * @param taskListData task list data
     * @param taskViewHolder view holder to bind the SLA views
     */
    public final void bindSlaMonitor(TaskListData taskListData, TaskViewHolder taskViewHolder) {
        //check if sla monitor is defined or not for the task
        if (taskListData.isSlaMonitorEnabled()){
            // The SLA pill is hidden for tasks without monitoring so a recycled holder does not
            // show another task's SLA.
            taskViewHolder.slaLayout.setVisibility(View.VISIBLE);
            bindSlaStatus(taskListData, taskViewHolder);
        } else {
            taskViewHolder.slaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works out remaining hours from the SLA hours, creation date and SLA logs, then gets the day,
     * hour and minute split and the percentage spent from buildSlaSummary. Missing or wrongly
     * typed values default to 0. The colour is set first, then the text: a leading minus once 100
     * percent is spent, followed by each non-zero unit. Days 0, hours 3 and minutes 15 at 120
     * percent give "-3h 15m"; all-zero units at 100 percent give just "-".
     */
    public final void bindSlaStatus(TaskListData taskListData, TaskViewHolder taskViewHolder){
        if (taskListData != null){
            double remainingHours = DateTimeUtils.remainingHours(taskListData.getSlaTimeInHours(), taskListData.getCreatedDate(), taskListData.getSlaLogs());
            Map<String, Object> timeResult = DateTimeUtils.buildSlaSummary(taskListData.getSlaTimeInHours(), remainingHours);

            double slaTimeSpentPercentage = 0;
            long hours = 0, minutes = 0, days = 0;
            if (timeResult.containsKey("timeDifferenceInDays")
                    && timeResult.get("timeDifferenceInDays") != null
                    && timeResult.get("timeDifferenceInDays") instanceof Long) {
                days = (long) timeResult.get("timeDifferenceInDays");
            }

            if (timeResult.containsKey("timeDifferenceInHours")
                    && timeResult.get("timeDifferenceInHours") != null
                    && timeResult.get("timeDifferenceInHours") instanceof Long) {
                hours = (long) timeResult.get("timeDifferenceInHours");
            }

            if (timeResult.containsKey("timeDifferenceInMinutes")
                    && timeResult.get("timeDifferenceInMinutes") != null
                    && timeResult.get("timeDifferenceInMinutes") instanceof Long) {
                minutes = (long) timeResult.get("timeDifferenceInMinutes");
            }

            if (timeResult.containsKey("slaTimeSpentPercentage")
                    && timeResult.get("slaTimeSpentPercentage") != null
                    && timeResult.get("slaTimeSpentPercentage") instanceof Double) {
                slaTimeSpentPercentage = (double) timeResult.get("slaTimeSpentPercentage");
            }

            // Apply background color for SLA
            applySlaColor(taskListData, taskViewHolder, slaTimeSpentPercentage);

            //Set label for Sla
            taskViewHolder.slaLabel.setText(AppDataManager.getInstance().getLocalizedString("slaTitle"));
            StringBuilder durationSummary = new StringBuilder();
            if (slaTimeSpentPercentage >= 100) {
                durationSummary.append("-");
            }
            // Days
            if (days > 0) {
                durationSummary.append(days).append("d ");
            }
            // Hours
            if (hours > 0) {
                durationSummary.append(hours).append("h ");
            }
            // Minutes
            if (minutes > 0) {
                durationSummary.append(minutes).append("m");
            }

            taskViewHolder.slaTime.setText(durationSummary);

            // The pause icon is shown only for paused SLAs; applySlaColor has already chosen its
            // black or white image.
            if (taskListData.isSlaPaused()){
                taskViewHolder.slaStatusIcon.setVisibility(View.VISIBLE);
            } else {
                taskViewHolder.slaStatusIcon.setVisibility(View.GONE);
            }

        } else {
            //Don't show SLA info in list Item
            Logger.debug("%s: Unable to update SLA status as TaskListData is null.", TAG);
        }
    }

    /**
     * Remembers the row, then opens the confirmation dialog with this adapter as receiver; the
     * answer arrives in sendData, which acts on selectedPosition. Calling this again before an
     * answer replaces the remembered row.
     */
    public void confirmCancellation(int position){
        selectedPosition = position;
        AlertDialogManager.getInstance().showAlert(activity, "INSTANCE_CANCELLATION_CONFIRMATION",
                null, this, 0);
    }

    /**
     * Tells whether the item at the given position may be cancelled.
     */
    public boolean isCancelAllowed(int position) {
        // The adapter switch must be on and the position non-negative. Inside the list the entry
        // is cast to TaskListData, so the position must hold a task. A position at or past the end
        // returns true.
        if (cancelAllowed && position > -1) {
            if (position < items.size()) {
                return ((TaskListData) items.get(position)).isCancelAllowed();
            }
            return true;
        }
        return false;
    }

    /**
     * Handles the result of the cancellation dialog. A missing IS_DIALOG_CANCELLED counts as
     * confirmed, and a missing reason becomes empty text. On confirmation with a remembered
     * position that holds a task, the listener gets the resume key, id, reason and SLA logs, and
     * the row is removed. If the user backs out, or the position is not valid, the whole list is
     * refreshed.
     */
    @Override
    public void sendData(Map<String, Object> data) {
        boolean isCancelled;

        if (data.containsKey("IS_DIALOG_CANCELLED")) {
            isCancelled = (Boolean) data.get("IS_DIALOG_CANCELLED");
        } else {
            isCancelled = false;
        }
        String cancellationReasonText = "";
        if (data.containsKey("CANCELLATION_REASON")) {
            cancellationReasonText = (String)data.get("CANCELLATION_REASON");
        }

        if (!isCancelled) {
            // User confirmed cancellation
            if (selectedPosition > -1 && selectedPosition < items.size() && items.get(selectedPosition) instanceof TaskListData) {
                listener.onCancelConfirmed(((TaskListData) items.get(selectedPosition)).getResumeKey(), ((TaskListData) items.get(selectedPosition)).getId(), cancellationReasonText, ((TaskListData) items.get(selectedPosition)).getSlaLogs());
                // Removes the row from the caller's shared list. Header rows, and the header
                // positions stored in later tasks, are not adjusted here.
                items.remove(selectedPosition);
                notifyItemRemoved(selectedPosition);
                // Reset so a later dialog result cannot act on the same position again.
                selectedPosition = -1;
            } else {
                notifyDataSetChanged();
            }
        }else{
            // User cancelled the cancellation
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Host callbacks: onTaskOpen after a tap passes its guards, and onCancelConfirmed after
     * sendData sees a confirmed cancellation.
     */
    public interface TaskActionListener {
        void onCancelConfirmed(String resumeKey, String instanceId, String cancellationReason, List<Map<String, Object>> slaLog);
        void onTaskOpen(TaskListData taskListData);
    }

    /**
     * Only stores the flag and issues no notify; the loading row shows the new value on its next
     * bind.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Method to apply state for the instance based on offline allowed or network connection
     */
    public final void applyOfflineState(TaskListData taskListData, TaskViewHolder taskViewHolder) {
        // Network state is read at bind time, so the row keeps this styling when connectivity
        // changes until it is rebound.
        if (!taskListData.isOfflineAllowed() && !CommonUtils.isNetworkConnected()) {
            //Apply disabled state
            taskViewHolder.detailsLayout.setBackgroundResource(R.color.task_disable_background_color);
            taskViewHolder.onlineOnlyText.setVisibility(View.VISIBLE);
        } else {
            //Apply pressed and released state
            taskViewHolder.detailsLayout.setBackgroundResource(R.drawable.recycler_pressed);
            taskViewHolder.onlineOnlyText.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches and renders the image to imageView
     * This method is used for the Amazon s3 files
     */
    public final void loadAwsImage(String url, final ImageView imageView) {

        // The last path segment of the URL names the local cache file, so ".../media/photo.jpg"
        // becomes "photo.jpg", and two URLs ending in the same segment share one cached file. The
        // same media type value 4 is passed to getMediaFile and downloadMedia.
        String fileName = url.substring(url.lastIndexOf('/') + 1);

        Logger.debug("%s : loadImageFromAws : %s ", TAG, url);

        File fileAvailable = AppDataManager.getInstance().getMediaFile(fileName,
                4, false);
        final Uri mediaUri = Uri.fromFile(fileAvailable);
        // A cached file is shown at once. With no cached file and no network the icon is hidden;
        // otherwise the download result goes to handleDownloadResult. A URL ending in '/' gives an
        // empty name, which skips the download and leaves the icon as it is.
        if (fileAvailable.exists()) {
            Logger.debug("%s : loadImageFromAws : file exists in the device ",TAG);
            showImage(mediaUri, imageView);
        } else {
            Logger.debug("%s : loadImageFromAws : file does not exist in the device ",TAG);
            if (!CommonUtils.isNetworkConnected()) {
                imageView.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(fileName)) {
                    AppDataManager.getInstance().downloadMedia("", url,
                            fileName, 4,
                            data -> handleDownloadResult(imageView, data), false);
                }
            }
        }
    }

    /**
     * Method to handle the Media download result.
     * @param imageView If download is success show downloaded image in the image view else hide imageView
     */
    private void handleDownloadResult(final ImageView imageView, final Map downloadResponse) {
        // Both outcomes post their view change through runOnUiThread, so the thread the callback
        // runs on does not matter. A null response, or one with neither key, changes nothing, and
        // any exception is reported rather than thrown.
        try {
            if (downloadResponse!=null && downloadResponse.containsKey("mediaUri")) {
                // Successfully downloaded media
                activity.runOnUiThread(() -> {
                    loadDownloadedImage(downloadResponse, imageView);
                });
            } else if (downloadResponse!=null && downloadResponse.containsKey("error") && downloadResponse.get("error") instanceof String) {
                activity.runOnUiThread(() -> {
                    imageView.setVisibility(View.GONE);
                });
            }
        } catch (Exception e) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while downloading image.", e)
                    .handle();
        }
    }

    /**
     * Method to display the downloaded image in the image view
     * @param response downloaded image path
     * @param imageView imageview to show the image
     */
    private void loadDownloadedImage(Map response, ImageView imageView) {
        Logger.debug("%s : loadImageFromAws : downloaded image, adding to layout ", TAG);
        // Casts the mediaUri value to Uri; handleDownloadResult checked only that the key exists.
        Uri savedUri = (Uri) response.get("mediaUri");
        showImage(savedUri, imageView);
    }

    /**
     * Simple image loader provided by Picasso
     */
    public final void loadImageUrl(String url, final ImageView imageView) {
        // Picasso loads the remote URL into the icon; on failure the icon is hidden, and on
        // success nothing more is done.
        Logger.debug("%s : loadImageUrl : adding to layout ", TAG);
        Picasso.get().
                load(url).
                into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.debug("%s : loadImageUrl : error adding image to layout : %s ", TAG, url);
                        imageView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Picasso's image loader to show images
     * @param uri file uri to display
     * @param imageView imageview to display the image
     */
    public final void showImage(Uri uri, final ImageView imageView) {
        // Same as loadImageUrl, but for a local file Uri from the cache or a finished download.
        Picasso.get().
                load(uri).
                into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.debug("%s : loadImageUrl : error adding image to layout : %s ", TAG, uri);
                        imageView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Method to change the UI as sync process is started(ONLINE)
     */
    public final void showSyncStarting(final ConfigurableTaskViewHolder viewHolder) {
        // Each of the four sync helpers sets the line's visibility, spinner, icon and text state,
        // so they can replace one another on a recycled holder. The starting and syncing states
        // show the spinner; the synced and no-internet states show an icon.
        viewHolder.syncingStatusLayout.setVisibility(View.VISIBLE);
        viewHolder.syncingStatusImage.setVisibility(View.GONE);
        viewHolder.syncProgressBar.setVisibility(View.VISIBLE);
        viewHolder.syncingStatusText.setText(AppDataManager.getInstance().getLocalizedString("syncStartTime"));
    }

    /**
     * Method to change the UI as instance is syncing(ONLINE)
     */
    public final void showSyncing(final ConfigurableTaskViewHolder viewHolder) {
        // Differs from showSyncStarting only in the localized text key.
        viewHolder.syncingStatusLayout.setVisibility(View.VISIBLE);
        viewHolder.syncingStatusImage.setVisibility(View.GONE);
        viewHolder.syncProgressBar.setVisibility(View.VISIBLE);
        viewHolder.syncingStatusText.setText(AppDataManager.getInstance().getLocalizedString("syncing"));
    }

    /**
     * Method to change the UI as instance is synced(ONLINE)
     */
    public final void showSynced(final ConfigurableTaskViewHolder viewHolder) {
        // Replaces the spinner with the success icon and the localized synced text.
        viewHolder.syncingStatusLayout.setVisibility(View.VISIBLE);
        viewHolder.syncProgressBar.setVisibility(View.GONE);
        viewHolder.syncingStatusImage.setVisibility(View.VISIBLE);
        viewHolder.syncingStatusText.setText(AppDataManager.getInstance().getLocalizedString("synced"));
        viewHolder.syncingStatusImage.setImageResource(R.drawable.ic_icon_successful);
    }

    /**
     * Method to change the UI as sync process is started(OFFLINE)
     */
    public final void showSyncNoInternet(final ConfigurableTaskViewHolder viewHolder) {
        // Used whenever the task is unsynced and the device is offline, whatever its status, and
        // shows the no-internet icon instead of the spinner.
        viewHolder.syncingStatusLayout.setVisibility(View.VISIBLE);
        viewHolder.syncingStatusImage.setVisibility(View.VISIBLE);
        viewHolder.syncProgressBar.setVisibility(View.GONE);
        viewHolder.syncingStatusText.setText(AppDataManager.getInstance().getLocalizedString("syncStartNoInternet"));
        viewHolder.syncingStatusImage.setImageResource(R.drawable.ic_sync_no_internet);
    }

}

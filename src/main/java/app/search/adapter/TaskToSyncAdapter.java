/*
 * Shows tasks waiting to sync, each row with planned start and end times, title, subtitle, a task
 * result status and a media sync status. updateTasks refreshes the list by converting TaskInstance
 * records into TaskModels; after the first load, DiffUtil with TaskDiffCallback dispatches per-row
 * changes, and Bundle payloads with task_status or media_status are applied by the payload
 * onBindViewHolder without a full rebind. Media counts come from AppDataManager's counters and
 * counts maps when both hold the task id; otherwise updateRecord fetches them, and the result is
 * applied on the UI thread only if the holder still shows that task. For both task and media
 * status, 2 draws the syncing state and 3 the synced state.
 */
package app.search.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.data.manager2.AppDataManager;
import app.instance.dao.TaskInstance;
import app.task.viewmodel.TaskDiffCallback;
import app.util2.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Lists tasks with their result and media sync progress.
 */
public class TaskToSyncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May start as null; the first updateTasks call then creates it.
     */
    public List<TaskModel> tasks;
    /**
     * Used for finish when the list empties and for posting fetched counts to the UI thread.
     */
    public Activity activity;
    /**
     * Reused buffer for updateTasks; tasks always holds its own copy of the entries, never this
     * object.
     */
    public List<TaskModel> newTasks = new ArrayList<>();

    /**
     * Passing a null list is allowed; getItemCount reports 0 until updateTasks supplies rows.
     */
    public TaskToSyncAdapter(Activity activity, List<TaskModel> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    /**
     * Creating The Views and Inflating them with Layout
     *
     * @param viewGroup the view that will be inflating our layout items
     * @param i         the view type
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type is ignored.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_to_sync, viewGroup, false);
        return new TaskViewHolder(view);
    }

    /**
     * Method called when we want to bind adapter's data to recycler view
     *
     * @param viewHolder the view holder containing our layout views to be modified
     * @param i          the index of data set
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Guards a null or empty list, matching getItemCount.
        if (tasks != null && !tasks.isEmpty()) {

            // Each TaskModel is read through its TaskListData type.
            TaskListData model = tasks.get(i);

            // Planned start and end are parsed as UTC in "yyyy-MM-dd HH:mm:ss" form and shown as
            // 12-hour "hh:mm a" times in the device locale.
            Date date = DateTimeUtils.parseDate(model.getPlannedStartTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));

            String currentTime = DateTimeUtils.formatDateLocale(date, "hh:mm a", DateTimeUtils.getDeviceLocale());

            Date endDate = DateTimeUtils.parseDate(model.getPlannedEndTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));

            String endCurrentTime = DateTimeUtils.formatDateLocale(endDate, "hh:mm a", DateTimeUtils.getDeviceLocale());

            TaskViewHolder viewHolderMed = (TaskViewHolder) viewHolder;

            viewHolderMed.startTimeView.setText(currentTime);

            // The start day is formatted as "dd MMM yy" and parsed back in the default time zone,
            // so the isToday check sees that calendar day alone rather than the exact start time.
            String todayDate = DateTimeUtils.formatDateLocale(date, "dd MMM yy", DateTimeUtils.getDeviceLocale());

            Date currentDate = DateTimeUtils.parseDate(todayDate, "dd MMM yy", TimeZone.getDefault());

            // set start date
            if (DateTimeUtils.isToday(currentDate)) {
                // Today's tasks show the localized "today" word, upper-cased like the date it
                // replaces.
                viewHolderMed.startDateView.setText(AppDataManager.getInstance().getLocalizedString2("today").toUpperCase());
            } else {
                viewHolderMed.startDateView.setText(todayDate.toUpperCase());
            }

            // show the forward icon
            viewHolderMed.forwardIcon.setVisibility(View.VISIBLE);

            // show the end time and date if required
            if (model.getParentInstanceId() != null) {
                // hide end time, end date and icon for child instances
                viewHolderMed.endDateView.setText("");
                // Child instances, those with a parent instance id, clear the end time and date;
                // INVISIBLE hides the forward icon but keeps its space in the layout.
                viewHolderMed.endTimeView.setText("");
                viewHolderMed.forwardIcon.setVisibility(View.INVISIBLE);
            } else {
                // Top-level tasks show the end time and, when the end falls on another day, the
                // end date.
                viewHolderMed.endTimeView.setText(endCurrentTime);

                String endTodayDate = DateTimeUtils.formatDateLocale(endDate, "dd MMM yy", DateTimeUtils.getDeviceLocale());

                // An end on the same day as the start leaves the end date empty so only the time
                // is shown.
                if (DateTimeUtils.isSameDay(date, endDate)) {
                    viewHolderMed.endDateView.setText("");
                } else {
                    viewHolderMed.endDateView.setText(endTodayDate.toUpperCase());
                }
            }

            // title, falls back to the id
            if (!TextUtils.isEmpty(model.getInstanceListData().getMainTitle())) {
                // An empty main title falls back to the task id.
                viewHolderMed.titleView.setText(model.getInstanceListData().getMainTitle());
            } else {
                viewHolderMed.titleView.setText(model.getId());
            }

            // sub title, falls back to the address
            if (!TextUtils.isEmpty(model.getInstanceListData().getSubTitle())) {
                // Subtitle order: list subtitle, then the workflow input address, then empty text.
                viewHolderMed.addressView.setText(model.getInstanceListData().getSubTitle());
            } else if (model.getWorkflowInputVar() != null && !TextUtils.isEmpty(model.getWorkflowInputVar().getAddress())) {
                viewHolderMed.addressView.setText(model.getWorkflowInputVar().getAddress());
            } else {
                viewHolderMed.addressView.setText("");
            }

            // Task status 2 shows a spinner, 3 a check icon, and any other value the empty radio
            // icon with the ready-to-sync text.
            switch (model.getTaskStatus()) {
                case 2:
                    showTaskResultSyncing(viewHolderMed);
                    break;

                case 3:
                    showTaskResultSynced(viewHolderMed);
                    break;

                default:
                    viewHolderMed.taskProgressBar.setVisibility(View.GONE);
                    viewHolderMed.taskStatusIcon.setVisibility(View.VISIBLE);
                    viewHolderMed.taskStatusIcon.setImageResource(R.drawable.ic_radio_empty_16dp);
                    viewHolderMed.taskResultsView.setText(AppDataManager.getInstance().getLocalizedString2("taskResultReadyToSync"));
                    break;
            }

            // Media status 0 hides the media row, 1 shows ready-to-sync, 2 syncing counts and 3
            // final counts; any other value leaves the media views as they were.
            switch (model.getMediaStatus()) {
                case 0:
                    viewHolderMed.mediaLayout.setVisibility(View.GONE);
                    break;

                case 1:
                    viewHolderMed.mediaLayout.setVisibility(View.VISIBLE);
                    viewHolderMed.mediaProgressBar.setVisibility(View.GONE);
                    viewHolderMed.mediaTextView.setVisibility(View.VISIBLE);
                    viewHolderMed.mediaTextView.setText(AppDataManager.getInstance().getLocalizedString2("mediaReadyToSync"));
                    viewHolderMed.mediaIcon.setVisibility(View.VISIBLE);
                    viewHolderMed.mediaIcon.setImageResource(R.drawable.ic_radio_empty_16dp);
                    break;

                case 2:
                    bindMediaSyncing(model.getId(), viewHolderMed);
                    break;

                case 3:
                    bindMediaStatus(model.getId(), viewHolderMed);
                    break;

                default:
                    break;
            }

            // keep the progress bars gray
            if (viewHolderMed.taskProgressBar.getIndeterminateDrawable() != null) {
                // The gray tint is set again on every bind because the holder may be recycled.
                viewHolderMed.taskProgressBar.getIndeterminateDrawable().setColorFilter(
                        Color.GRAY, android.graphics.PorterDuff.Mode.SRC_IN);
            }

            if (viewHolderMed.mediaProgressBar.getIndeterminateDrawable() != null) {
                viewHolderMed.mediaProgressBar.getIndeterminateDrawable().setColorFilter(
                        Color.GRAY, android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Returns the size of our data set
     * (invoked by layout manager)
     *
     * @return size
     */
    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView binds nothing before the first
        // updateTasks.
        if (tasks != null && !tasks.isEmpty()) {
            return tasks.size();
        }
        return 0;
    }

    /**
     * True only when both maps exist, are non-empty and contain parentId; callers read counters as
     * the uploaded count and counts as the total.
     */
    public final boolean hasMediaCounts(String parentId) {
        return AppDataManager.getInstance().getCounters() != null &&
                AppDataManager.getInstance().getCounts() != null &&
                !AppDataManager.getInstance().getCounters().isEmpty() &&
                !AppDataManager.getInstance().getCounts().isEmpty() &&
                AppDataManager.getInstance().getCounts().containsKey(parentId) &&
                AppDataManager.getInstance().getCounters().containsKey(parentId);
    }

    /**
     * Updates all the tasks.
     *
     * @param workflowInstanceList instances list.
     */
    public void updateTasks(List<TaskInstance> workflowInstanceList) {

        // An empty list asks the activity to finish, but the method still goes on and applies the
        // empty list below.
        if (workflowInstanceList.isEmpty()) {
            activity.finish();
        }

        // The shared buffer is cleared and refilled on each call.
        newTasks.clear();

        for (TaskInstance taskInstance : workflowInstanceList) {
            newTasks.add(taskInstance.toTaskModel());
        }

        // The first update adopts a copy of newTasks as the backing list and reports every row as
        // inserted.
        if (tasks == null) {
            // A copy is adopted so that clearing newTasks on the next call does not empty tasks.
            tasks = new ArrayList<>(newTasks);

            notifyItemRangeInserted(0, newTasks.size());
        } else {

            // calculateDiff runs here while tasks still holds the old rows, so the result
            // describes the change from those rows to newTasks.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new TaskDiffCallback(tasks, newTasks));

            tasks.clear();

            tasks.addAll(newTasks);

            // Dispatched after tasks holds the new rows so any rebinding it triggers reads the new
            // data.
            result.dispatchUpdatesTo(TaskToSyncAdapter.this);
        }
    }

    /**
     * Hold the reference to the views.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row views looked up once in the constructor and reused on every bind.
         */
        public TextView startTimeView;
        public TextView endTimeView;
        public TextView titleView;
        public TextView addressView;
        public TextView startDateView;
        public TextView endDateView;
        public TextView mediaTextView;
        public TextView taskResultsView;
        public LinearLayout mediaLayout;
        public ImageView forwardIcon;
        public ProgressBar taskProgressBar;
        public ProgressBar mediaProgressBar;
        public ImageView taskStatusIcon;
        public ImageView mediaIcon;

        /**
         * Static, so it holds no adapter reference; the adapter fills it through its bind and show
         * methods.
         */
        public TaskViewHolder(View itemView) {
            super(itemView);

            startTimeView = itemView.findViewById(R.id.tv_task_start_time);
            endTimeView = itemView.findViewById(R.id.tv_task_end_time);
            titleView = itemView.findViewById(R.id.tv_task_title);
            addressView = itemView.findViewById(R.id.tv_address);
            startDateView = itemView.findViewById(R.id.tv_task_start_date);
            endDateView = itemView.findViewById(R.id.tv_task_end_date);
            mediaTextView = itemView.findViewById(R.id.tv_media);
            taskResultsView = itemView.findViewById(R.id.tv_task_results);
            mediaLayout = itemView.findViewById(R.id.ll_media);
            forwardIcon = itemView.findViewById(R.id.img_forward_grey);
            taskProgressBar = itemView.findViewById(R.id.progressBarTasks);
            mediaProgressBar = itemView.findViewById(R.id.progressBarMedia);
            taskStatusIcon = itemView.findViewById(R.id.iv_taskStatus);
            mediaIcon = itemView.findViewById(R.id.iv_media);
        }
    }

    /**
     * Updates the task and media status views from a change payload.
     *
     * @param holder   view holder in list
     * @param position the index of data
     * @param payloads bundles of changed values
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

        // No payload means a full change, so the default path runs the full onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {

            TaskViewHolder viewHolder = (TaskViewHolder) holder;

            // Only the first payload bundle is read.
            Bundle mBundle = (Bundle) payloads.get(0);

            for (String keys : mBundle.keySet()) {
                if (keys.equals("task_status")) {

                    // Only task_status 2 and 3 change the row; other values leave the task views
                    // untouched.
                    if ((Integer) mBundle.get(keys) == 2) {
                        showTaskResultSyncing(viewHolder);

                    } else if ((Integer) mBundle.get(keys) == 3) {
                        showTaskResultSynced(viewHolder);
                    }

                } else if (keys.equals("media_status")) {

                    // Media counts are looked up by the id of the task now at this position.
                    if ((int) mBundle.get(keys) == 2) {
                        bindMediaSyncing(tasks.get(position).getId(), viewHolder);
                    } else if ((int) mBundle.get(keys) == 3) {
                        bindMediaStatus(tasks.get(position).getId(), viewHolder);
                    }
                }
            }
        }
    }

    /**
     * updateRecord calls back with its counts, which are applied on the UI thread because views
     * may only be touched there, and only while the holder is still bound to the same task.
     */
    private void runCountsUpdateOnUi(TaskViewHolder taskViewHolder, String parentId, Map counts) {
        activity.runOnUiThread(() -> {
            // Skips the update when the holder has since been recycled for another task.
            if (isBoundTo(taskViewHolder, parentId)) {
                applyCountsToHolder(counts, taskViewHolder);
            }
        });
    }

    /**
     * Same as runCountsUpdateOnUi but applies only the syncing text.
     */
    private void runSyncingCountsOnUi(TaskViewHolder holder, String parentId, Map counts) {
        activity.runOnUiThread(() -> {
            if (isBoundTo(holder, parentId)) {
                applySyncingCountsToHolder(counts, holder);
            }
        });
    }

    /**
     * The map's pending_count is read as the uploaded count. Example: pending_count 4 and
     * total_count 4 show the synced text with the check icon, while 2 and 4 show the syncing text
     * with the spinner.
     */
    private void applyCountsToHolder(Map counts, TaskViewHolder holder) {
        int uploaded = (int) counts.get("pending_count");
        int total = (int) counts.get("total_count");

        String mediaSyncCount;

        if (uploaded == total) {
            mediaSyncCount = buildSyncedText(uploaded, total);
            holder.mediaProgressBar.setVisibility(View.GONE);
            holder.mediaIcon.setVisibility(View.VISIBLE);
            holder.mediaIcon.setImageResource(R.drawable.ic_mask);

        } else {
            mediaSyncCount = buildSyncingText(uploaded, total);
            holder.mediaProgressBar.setVisibility(View.VISIBLE);
            holder.mediaIcon.setVisibility(View.GONE);
        }

        holder.mediaTextView.setText(mediaSyncCount);
    }

    /**
     * Updates only the text; the spinner set by bindMediaSyncing stays visible.
     */
    private void applySyncingCountsToHolder(Map counts, TaskViewHolder holder) {
        int uploaded = (int) counts.get("pending_count");
        int total = (int) counts.get("total_count");

        String mediaSyncCount = buildSyncingText(uploaded, total);
        holder.mediaTextView.setText(mediaSyncCount);
    }

    /**
     * True only when the holder still has a position inside tasks and the task there has parentId;
     * NO_POSITION or a shrunk list gives false.
     */
    private boolean isBoundTo(TaskViewHolder holder, String parentId) {
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && tasks != null && position < tasks.size()
                && parentId.equals(tasks.get(position).getId());
    }

    /**
     * Cached counts are used straight away; otherwise updateRecord fetches them and the holder is
     * updated later, only if it is still bound to the same row.
     */
    public final void bindMediaStatus(String parentId, TaskViewHolder holder) {
        holder.mediaLayout.setVisibility(View.VISIBLE);

        // Counters hold the uploaded count and counts the total, both keyed by the task id.
        if (hasMediaCounts(parentId)) {
            int uploaded = AppDataManager.getInstance().getCounters().get(parentId);
            int total = AppDataManager.getInstance().getCounts().get(parentId);

            String mediaSyncCount;
            // Equal counts mean everything is uploaded, so the spinner gives way to the check
            // icon.
            if (uploaded == total) {
                mediaSyncCount = buildSyncedText(uploaded, total);
                holder.mediaProgressBar.setVisibility(View.GONE);
                holder.mediaIcon.setVisibility(View.VISIBLE);
                holder.mediaIcon.setImageResource(R.drawable.ic_mask);

            } else {
                mediaSyncCount = buildSyncingText(uploaded, total);
                holder.mediaProgressBar.setVisibility(View.VISIBLE);
                holder.mediaIcon.setVisibility(View.GONE);
            }

            holder.mediaTextView.setText(mediaSyncCount);
        } else {
            // Until the callback arrives the media text and icons keep what the holder showed
            // before.
            AppDataManager.getInstance().updateRecord(parentId, 1, countsMap -> {
                runCountsUpdateOnUi(holder, parentId, countsMap);
            });
        }
    }

    /**
     * Shows the spinner and hides the media icon first, then fills in the syncing count from the
     * cache or after updateRecord answers.
     */
    public final void bindMediaSyncing(String parentId, TaskViewHolder holder) {

        holder.mediaLayout.setVisibility(View.VISIBLE);
        holder.mediaIcon.setVisibility(View.GONE);
        holder.mediaProgressBar.setVisibility(View.VISIBLE);

        if (hasMediaCounts(parentId)) {
            int uploadedMediaCount = AppDataManager.getInstance().getCounters().get(parentId);

            int allMediaCount = AppDataManager.getInstance().getCounts().get(parentId);

            String mediaSyncCount = buildSyncingText(uploadedMediaCount, allMediaCount);

            holder.mediaTextView.setText(mediaSyncCount);
        } else {
            AppDataManager.getInstance().updateRecord(parentId, 1, countsMap -> {
                runSyncingCountsOnUi(holder, parentId, countsMap);
            });
        }
    }

    /**
     * Synced task result: spinner hidden, check icon shown with the localized synced text.
     */
    public final void showTaskResultSynced(TaskViewHolder holder) {
        holder.taskProgressBar.setVisibility(View.GONE);
        holder.taskStatusIcon.setVisibility(View.VISIBLE);
        holder.taskStatusIcon.setImageResource(R.drawable.ic_mask);
        holder.taskResultsView.setText(AppDataManager.getInstance().getLocalizedString2("taskResultSynced"));
    }

    /**
     * Syncing task result: status icon hidden in favour of the spinner.
     */
    public final void showTaskResultSyncing(TaskViewHolder holder) {
        holder.taskStatusIcon.setVisibility(View.GONE);
        holder.taskProgressBar.setVisibility(View.VISIBLE);
        holder.taskResultsView.setText(AppDataManager.getInstance().getLocalizedString2("taskResultSyncing"));
    }

    public final String buildSyncedText(int uploaded, int total) {
        return new StringBuilder()
                .append(AppDataManager.getInstance().getLocalizedString2("mediaSynced")
                        .replace("{@uploadedMediaCount}", String.valueOf(uploaded))
                        .replace("{@allMediaCount}", String.valueOf(total)))
                .toString();
    }

    /**
     * The uploaded number shown is one more than passed in: uploaded 2 and total 5 put 3 and 5
     * into the mediaSyncing text.
     */
    public final String buildSyncingText(int uploaded, int total) {
        return new StringBuilder()
                .append(AppDataManager.getInstance().getLocalizedString2("mediaSyncing")
                        .replace("{@uploadedMediaCount}", String.valueOf(uploaded + 1))
                        .replace("{@allMediaCount}", String.valueOf(total)))
                .toString();
    }
}

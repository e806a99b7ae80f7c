package app.search.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.sub_task_list.SubTaskListActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.SubTaskListDataModel;
import com.alrero.isac_platform_sdk.data.models.TaskCancellationReasonModel;

import app.util.ErrorReporter;
import app.data.manager2.AppDataManager;
import app.callback.DataSender;
import app.divider.LottieViewHolder;
import app.ui.alert.AlertDialogManager;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import app.logging.TimberLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Feeds a RecyclerView from one mixed list whose element types decide the row kind, and runs a
 * cancel flow. A row tap calls the listener. showCancellationReasons opens the reason dialog with
 * this adapter as its receiver, and sendData handles what the dialog returns, which is why the
 * class implements DataSender.
 */
public class SubTaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSender {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any other element kind yields -1 and ends in the default branches.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_LOADING = 2;

    /**
     * Mixed rows: null is a loading row, a String is a date header, and a Map<String, Object> is a
     * task whose keys are named by dataModel. It must be non-null for getItemCount, and sendData
     * removes rows from it in place.
     */
    public List<Object> items;
    public Activity activity;                  // UI accessor
    public SubTaskListener listener;           // Listener
    /**
     * Read only when a loading row is bound, so a change shows only after that row is bound again.
     */
    public boolean loading;                    // Shows the loading row when true
    /**
     * Taken from the constructor's fourth argument; only isPositionCancellable reads it.
     */
    public boolean cancellable;

    public SubTaskListDataModel dataModel;

    /**
     * Row index recorded by showCancellationReasons and read by sendData; -1 means no pending
     * cancel. It is reset to -1 only after the listener has been handed the cancel.
     */
    public int selectedPosition = -1;          // Retains currently selected item position

    // Needed for cancellation reasons
    public List<Map<String, Object>> reasons;
    /**
     * Set only by setReasonsData, separately from cancellable; decides whether the dialog list
     * ends with the other-reason entry.
     */
    public boolean isOtherReasonAllowed;
    public String selectReasonLabel;
    public String otherReasonLabel;

    /**
     * Supplies the key names used to read value and title from each reasons map; it must be set
     * through setReasonsData before showCancellationReasons meets a non-null reason entry, or
     * those lookups throw.
     */
    public TaskCancellationReasonModel reasonMapper;

    /**
     * Callbacks for the cancel flow: onCancelRequested fires from a row tap, and onTaskCancelled
     * fires from sendData once the reason dialog closes without being dismissed.
     */
    public interface SubTaskListener {
        void onCancelRequested(Map<String, Object> taskListItem);
        /**
         * reasonPosition is the index picked in the dialog list, where 0 is the select prompt;
         * list is the raw reasons list, not the filtered list the dialog showed.
         */
        void onTaskCancelled(int adapterPosition, Map<String, Object> taskListItem, int reasonPosition, List<Map<String, Object>> list, String otherReason);

    }

    /**
     * The reason fields stay null here, so setReasonsData must run before showCancellationReasons.
     * The fourth argument goes to cancellable, not to isOtherReasonAllowed.
     */
    public SubTaskListAdapter(final Activity activity, List<Object> items, SubTaskListener listener, boolean isOtherReasonAllowed, final SubTaskListDataModel listDataMapper) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.cancellable = isOtherReasonAllowed;
        this.dataModel = listDataMapper;
    }

    /**
     * True: Defining item can cancel when match the following two condition
     * Cancel is on && position is on
     * @param position position of item that should be cancellable
     * @return true: allow to cancel false disallow
     */
    public boolean isPositionCancellable(int position) {
        // Example: with cancellable true, position 0 gives true and -1 (RecyclerView.NO_POSITION)
        // gives false; with cancellable false every position gives false.
        return cancellable && position > -1;
    }

    /**
     * The row is stored first because sendData runs later, as the dialog's DataSender, and needs
     * to know which item the choice applies to.
     */
    public void showCancellationReasons(int position) {
        selectedPosition = position;
        ArrayList<TaskCancellationReasonModel> reasonsArrayList = new ArrayList<>();

        // The prompt always sits at index 0, so real reasons start at 1; sendData removes the row
        // only for positions above 0.
        reasonsArrayList.add(new TaskCancellationReasonModel("KEY_SELECT_A_REASON_CANCEL_SUB_TASK", selectReasonLabel));
        // Creating array list from the reasons list
        if (reasons != null) {
            for (int i = 0; i < reasons.size(); i++) {
                String value, title;
                // Fetching title
                if (reasons.get(i) != null) {

                    Object valueObj = reasons.get(i).get(reasonMapper.getValue());
                    Object titleObj = reasons.get(i).get(reasonMapper.getTitle());

                    // Performing strict type checking for title
                    if (titleObj instanceof String) {
                        title = (String) titleObj ;

                        // Performing strict type checking for value
                        if (valueObj instanceof String) {
                            value = (String) valueObj ;
                        } else {
                            TimberLogger.b("%s: value is not an instanceof String", "SubTaskListAdapter");
                            continue;
                        }
                    } else {
                        TimberLogger.b("%s: title is not an instanceof String", "SubTaskListAdapter");
                        continue;
                    }
                    reasonsArrayList.add(new TaskCancellationReasonModel(value, title));
                } else {
                    TimberLogger.b("%s: reasonsListToCancelSubTask.get(i) is null for i:%d", "SubTaskListAdapter", i);
                }
            }
        } else {
            TimberLogger.b("%s: reasonsListToCancelSubTask is null", "SubTaskListAdapter");
        }

        // The other-reason entry goes last. Example: two valid reasons with other allowed give
        // four entries: prompt at 0, reasons at 1 and 2, other at 3.
        if (isOtherReasonAllowed) {
            reasonsArrayList.add(new TaskCancellationReasonModel("KEY_OTHER_REASON_CANCEL_SUB_TASK", otherReasonLabel));
        } else {
            TimberLogger.i("%s: isOtherReasonAllowed is:%b", "SubTaskListAdapter", isOtherReasonAllowed);
        }

        if (reasonsArrayList.size() > 0) {
            // Creating bundle
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_KEY_REASONS_LIST_TO_CANCEL_SUB_TASK", reasonsArrayList);
            bundle.putBoolean("BUNDLE_KEY_IS_OTHER_REASON_ALLOWED_IN_CANCEL_SUB_TASK", isOtherReasonAllowed);
            // Passes this adapter as the receiver, so the user's choice arrives in sendData; the
            // reason list travels in the bundle as a serializable ArrayList.
            AlertDialogManager.getInstance().showAlert(activity, "SUB_TASK_CANCELLATION_REASON", bundle, this, 0);

        } else {
            TimberLogger.b("%s: reasonsArrayList.size() is not > 0", "SubTaskListAdapter");
        }
    }

    /**
     * Must run before showCancellationReasons. A null list leaves the dialog with only the prompt
     * and, when reasonAllowed is true, the other-reason entry.
     */
    public void setReasonsData(@Nullable List<Map<String, Object>> list, TaskCancellationReasonModel model, boolean reasonAllowed, String localizedSelectAReason, String localizedOtherReason) {
        reasons = list;
        reasonMapper = model;
        isOtherReasonAllowed = reasonAllowed;
        selectReasonLabel = localizedSelectAReason;
        otherReasonLabel = localizedOtherReason;
    }

    /**
     * Only stores the flag; the caller must notify the loading row for the change to show.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        // Counts every element, including loading placeholders and headers; items must not be null
        // here.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks go by runtime type in the order null, String, Map. Any other value, such as a
        // number, maps to -1.
        if (items != null && !items.isEmpty()) {
            if(items.get(position) == null) {
                return TYPE_LOADING;
            } else if(items.get(position) instanceof String) {
                return TYPE_HEADER;
            } else if(items.get(position) instanceof Map) {
                return TYPE_ITEM;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                if (items != null && !items.isEmpty()) {
                    // The holder type is checked as well, so a holder of another kind is logged
                    // instead of being cast.
                    if (items.get(position) instanceof String
                            && holder instanceof HeaderViewHolder) {
                        ((HeaderViewHolder) holder).dateView.setText((String) items.get(position));
                        break;
                    }
                    TimberLogger.b("%s: Can't set task list header as the task list item doesn't contain String", "SubTaskListAdapter");
                }
                break;

            case TYPE_ITEM:
                if (items != null && !items.isEmpty()) {
                    if (items.get(position) instanceof Map) {
                        final Map<String, Object> taskItemObject = (Map<String, Object>) items.get(position);

                        // Default start time
                        String formattedDateTimeToSet = "";

                        // start time
                        if (taskItemObject.get(dataModel.getCreatedDate()) != null) {
                            // server to device
                            final Date startDateObj = DateTimeUtils.parseDate(taskItemObject.get(dataModel.getCreatedDate()).toString(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));

                            // Formatting date "hh:mm a"
                            formattedDateTimeToSet = DateTimeUtils.formatDateLocale(startDateObj, "hh:mm a", DateTimeUtils.getDeviceLocale());
                        } else {
                            TimberLogger.b("%s: taskModel.get(listDataMapper.getCreatedDate()) is null", "SubTaskListAdapter");
                        }
                        ((SubTaskViewHolder) holder).startTimeView.setText(formattedDateTimeToSet);

                        // Setting title data
                        if (taskItemObject.get(dataModel.getHeading()) != null &&
                                !TextUtils.isEmpty(taskItemObject.get(dataModel.getHeading()).toString())) {
                            ((SubTaskViewHolder) holder).titleView.setText(taskItemObject.get(dataModel.getHeading()).toString());
                        } else {
                            TimberLogger.b("%s: taskModel.get(listDataMapper.getHeading()) is null", "SubTaskListAdapter");
                            ((SubTaskViewHolder) holder).titleView.setText("");
                        }

                        // Address
                        StringBuilder addressBuilder = new StringBuilder();
                        // Fetching the sub heading
                        if (dataModel.getSubHeadingList() != null) {
                            // Each present sub-heading value goes on a new line, and trim removes
                            // the leading newline. Example: keys street and city, with city
                            // missing, build "\nMain St", which shows as "Main St".
                            for(String subHeading : dataModel.getSubHeadingList()) {
                                if (taskItemObject.get(subHeading) != null) {
                                    addressBuilder.append("\n");
                                    addressBuilder.append(taskItemObject.get(subHeading));
                                } else {
                                    TimberLogger.b("%s: taskModel.get(" + subHeading + ") is null","SubTaskListAdapter");
                                }
                            }
                        } else {
                            TimberLogger.b("%s: listDataMapper.getSubHeadingList() is empty","SubTaskListAdapter");
                        }
                        ((SubTaskViewHolder) holder).addressView.setText(new String(addressBuilder).trim());

                        // Updating the status & color code if exists
                        try {
                            // Checking for key
                            if (dataModel.getSubTaskStatusModel() != null && dataModel.getSubTaskStatusModel().getStatus() != null
                                    && dataModel.getSubTaskStatusModel().getColorCode() != null
                                    && taskItemObject.get(dataModel.getSubTaskStatusModel().getStatus()) != null
                                    && taskItemObject.get(dataModel.getSubTaskStatusModel().getColorCode()) != null) {
                                ((SubTaskViewHolder) holder).priorityLayout.setVisibility(View.VISIBLE);
                                ((SubTaskViewHolder) holder).priorityIndicator.setVisibility(View.VISIBLE);

                                // A bad color hides only the dot, and the status text below is
                                // still set. Color.parseColor takes forms like #RRGGBB, so #FF0000
                                // fills the dot red.
                                try {
                                    // Parsing color
                                    int color = Color.parseColor(taskItemObject.get(dataModel.getSubTaskStatusModel().getColorCode()).toString());

                                    // Changing color
                                    Drawable drawable = ((SubTaskViewHolder) holder).priorityIndicator.getBackground();
                                    // The fill changes only when the indicator background is a
                                    // GradientDrawable; any other background keeps its color.
                                    if (drawable instanceof GradientDrawable) {
                                        ((GradientDrawable) drawable).setColor(color);
                                    }
                                } catch (IllegalArgumentException iae) {
                                    new ErrorReporter("SubTaskListAdapter", "APP_EXCEPTION", "Error occurred while parsing status color.", iae).handle();
                                    ((SubTaskViewHolder) holder).priorityIndicator.setVisibility(View.GONE);

                                }

                                ((SubTaskViewHolder) holder).priorityView.setText(taskItemObject.get(dataModel.getSubTaskStatusModel().getStatus()).toString());
                            } else {
                                ((SubTaskViewHolder) holder).priorityIndicator.setVisibility(View.GONE);
                                ((SubTaskViewHolder) holder).priorityLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Any other failure while filling the status hides the whole status
                            // block.
                            new ErrorReporter("SubTaskListAdapter", "APP_EXCEPTION", "Error while setting status or it's color.", e).handle();
                            ((SubTaskViewHolder) holder).priorityIndicator.setVisibility(View.GONE);
                            ((SubTaskViewHolder) holder).priorityLayout.setVisibility(View.GONE);
                        }



                        ((SubTaskViewHolder) holder).cancelView.setText(AppDataManager.getInstance().getLocalizedString("cancel"));
                        ((SubTaskViewHolder) holder).containerLayout.setOnClickListener(new View.OnClickListener() {
                            // The handler holds the map that was bound here, not the position, so
                            // a tap reports the task shown when the row was last bound.
                            @Override
                            public void onClick(View view) {
                                // Don't do anything if activity is destroying
                                if (activity.isFinishing()) {
                                    return;
                                }

                                // Show error if network not connected
                                if (!CommonUtils.isNetworkConnected()) {
                                    // Offline taps show a generic error with no receiver, and the
                                    // listener is not called.
                                    Bundle errorBundle = new Bundle();
                                    errorBundle.putString("ERROR_TITLE", AppDataManager.getInstance().getLocalizedString("taskIsNotAvailableTitle"));
                                    errorBundle.putString("ERROR_MESSAGE", AppDataManager.getInstance().getLocalizedString("taskIsNotAvailableMessage"));
                                    AlertDialogManager.getInstance().showAlert(activity, "GENERIC_ERROR", errorBundle, null, 0);
                                } else if (CommonUtils.isClickAllowed()) {
                                    setLoading(false);
                                    listener.onCancelRequested(taskItemObject);
                                }
                            }
                        });

                        // Network state is read once per bind, so the grey background and
                        // online-only label change only when the row is bound again.
                        if (!CommonUtils.isNetworkConnected()) {
                            ((SubTaskViewHolder) holder).detailsLayout.setBackgroundResource(R.color.task_disable_background_color);
                            ((SubTaskViewHolder) holder).onlineOnlyView.setVisibility(View.VISIBLE);
                        } else {
                            ((SubTaskViewHolder) holder).detailsLayout.setBackgroundResource(R.drawable.recycler_pressed);
                            ((SubTaskViewHolder) holder).onlineOnlyView.setVisibility(View.GONE);
                        }
                    } else {
                        TimberLogger.b("%s: Can't set task list item data as the task list item doesn't contain Map", "SubTaskListAdapter");
                    }
                }
                break;

            case TYPE_LOADING:
                // The loading row stays in items either way; only its animation is shown or
                // hidden.
                if (loading) {
                    ((LottieViewHolder) holder).animationView.setVisibility(View.VISIBLE);
                } else {
                    ((LottieViewHolder) holder).animationView.setVisibility(View.GONE);
                }
                break;

            default:
                // Reached when the element is neither null, a String nor a Map.
                TimberLogger.b("%s: no matching case found for:%s at position:%d", "SubTaskListAdapter", getItemViewType(position), position);
                break;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // A type outside the three codes logs and falls through to return null.
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_header, parent, false);
                return new HeaderViewHolder(view);

            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_task, parent, false);
                return new SubTaskViewHolder(view);

            case TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_loading, parent, false);
                return new LottieViewHolder(view);

            default:
                TimberLogger.b("%s: no match for viewType:%s", "SubTaskListAdapter", viewType);
                break;
        }
        return null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;

        public HeaderViewHolder(View view) {
            super(view);
            // dateView receives the header String in onBindViewHolder.
            dateView = view.findViewById(R.id.tv_task_date);
        }
    }

    /**
     * An inner class, not static, so it can read the adapter's activity for the brand color.
     */
    public class SubTaskViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView addressView;
        public TextView startTimeView;
        public TextView cancelView;
        public TextView priorityView;
        public TextView onlineOnlyView;
        public ImageView priorityIndicator;
        public RelativeLayout backgroundLayout;
        public RelativeLayout containerLayout;
        public LinearLayout detailsLayout;
        public LinearLayout priorityLayout;

        public SubTaskViewHolder(View view) {
            super(view);
            containerLayout = view.findViewById(R.id.rl_task_container);
            startTimeView = view.findViewById(R.id.tv_task_start_time);
            TextView endTimeView = view.findViewById(R.id.tv_task_end_time);
            titleView = view.findViewById(R.id.tv_task_title);
            addressView = view.findViewById(R.id.tv_address);
            detailsLayout = view.findViewById(R.id.ll_task_details);
            priorityView = view.findViewById(R.id.tv_task_priority);
            priorityLayout = view.findViewById(R.id.ll_priority);
            priorityIndicator = view.findViewById(R.id.iv_task_priority_indicator);
            backgroundLayout = view.findViewById(R.id.rl_view_background);
            onlineOnlyView = view.findViewById(R.id.tv_online_only);
            // The label text is set once here because it is the same for every row; bind only
            // changes its visibility.
            onlineOnlyView.setText(AppDataManager.getInstance().getLocalizedString("onlineOnly"));

            // Setting background color
            if (activity != null && ((BaseActivity) activity).getAppBrand() != null) {
                backgroundLayout.setBackgroundColor(((BaseActivity) activity).getAppBrand().getPrimaryColor());
            }

            cancelView = view.findViewById(R.id.tv_cancel);
        }
    }

    @Override
    public void sendData(final Map<String, Object> data) {
        // Defaults when a key is absent: not dismissed, empty reason text and position -1, which
        // keeps the row because only positions above 0 remove it.
        boolean isDialogCancelledByUser = false;
        String reasonText = "";
        int cancellationSelectedPosition = -1;

        // Handling response
        if (data.containsKey("IS_DIALOG_CANCELLED")) {
            // These are unboxing casts, so a null or a value of another type under these keys
            // throws.
            isDialogCancelledByUser = (boolean) data.get("IS_DIALOG_CANCELLED");
        }

        if (data.containsKey("CANCELLATION_REASON")) {
            reasonText = (String) data.get("CANCELLATION_REASON");
        }

        if (data.containsKey("TASK_CANCELLATION_SELECTED_REASON_POSITION")) {
            cancellationSelectedPosition = (int) data.get("TASK_CANCELLATION_SELECTED_REASON_POSITION");
        } else {
            TimberLogger.b("%s: data doesn't contain key:%s", "SubTaskListAdapter", "TASK_CANCELLATION_SELECTED_REASON_POSITION");
        }

        final boolean isDialogCancelledByUserFinal = isDialogCancelledByUser;
        final String reasonTextFinal = reasonText;
        final int cancellationSelectedPositionFinal = cancellationSelectedPosition;
        if (!isDialogCancelledByUserFinal) {
            // Acts only when the stored row still exists and is a task map; otherwise the list is
            // just redrawn.
            if (selectedPosition > -1 && selectedPosition < items.size() && items.get(selectedPosition) instanceof Map) {
                    // With no activity or a closing one, the listener is not called. The list is
                    // redrawn, a SubTaskListActivity host is told the cancel failed, and
                    // selectedPosition stays set.
                    if ((activity == null || activity.isFinishing())) {
                        notifyDataSetChanged();
                        if (activity instanceof SubTaskListActivity) {
                            ((SubTaskListActivity) activity).onCancelFailed();
                        }
                    } else {
                        // The listener gets the index and map before the row leaves items, so it
                        // can read them as they were.
                        listener.onTaskCancelled(selectedPosition, (Map<String, Object>) items.get(selectedPosition), cancellationSelectedPositionFinal, reasons, reasonTextFinal);
                        // Without a chosen reason (the prompt at 0) no cancel is sent: the row stays.
                        if (cancellationSelectedPositionFinal > 0) {
                            // notifyItemRemoved uses the same index that was just removed, which
                            // keeps the RecyclerView's positions in step with items.
                            items.remove(selectedPosition);
                            notifyItemRemoved(selectedPosition);
                        } else {
                            notifyDataSetChanged();
                        }
                        // Cleared only on this path; the other branches leave the last stored
                        // index in place.
                        selectedPosition = -1;
                    }
            } else {
                notifyDataSetChanged();
            }
        } else {
            // A dialog the user dismissed changes no data; the list is only redrawn.
            notifyDataSetChanged();
        }
    }
}

/*
 * Shows workflow instances in a RecyclerView: non-null list entries become instance rows with
 * date, time, title, subtitle, icon and a branded selection background, while null entries become
 * a loading row whose animation follows loadingVisible. Tapping a row clears the old row's
 * selected flag, marks the tapped task selected, redraws every row and hands the task to a
 * WorkflowActivity host. Cancelling takes two steps: confirmCancellation stores
 * pendingCancelPosition and opens a confirmation dialog with this adapter as its DataSender, and
 * sendData later reads that stored position to forward the cancel to the fragment and drop the
 * row. selectedPosition and each task's own selected flag together decide which row is
 * highlighted.
 */
package app.search.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.alrero.app.R;
import com.alrero.app.ui.activities.workflow.WorkflowActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.callback.DataSender;
import app.data.manager2.AppDataManager;
import app.divider.LottieViewHolder;
import app.ui.alert.AlertDialogManager;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import workflow.instances.list.WorkflowInstanceFragment;

import java.util.List;
import java.util.Map;

/**
 * Adapter for workflow instances, with a loading item for null entries.
 */
public class InstanceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSender {

    /**
     * Host used for resources, drawables and the dialog, and checked against WorkflowActivity and
     * BaseActivity to decide click handling and branding.
     */
    public Activity activity;
    /**
     * Backing list as handed in by the caller; null entries render as loading rows, and sendData
     * removes confirmed cancellations from it directly.
     */
    public List<TaskModel> tasks;
    public String workflowIconUrl;
    /**
     * Index of the row last tapped, or -1 when none; sendData shifts it when a row above it is
     * removed so it keeps pointing at the same task.
     */
    public int selectedPosition = -1;
    /**
     * Row waiting for the dialog's answer, or -1 when nothing is pending; a confirmation that
     * arrives while it is -1 does nothing.
     */
    public int pendingCancelPosition = -1;
    /**
     * Read only when a loading row binds, so a change shows on the next bind of that row.
     */
    public boolean loadingVisible;
    /**
     * Receives the cancel request, with the task's resume key, id, reason and SLA logs, once the
     * user confirms.
     */
    public WorkflowInstanceFragment cancelHandler;

    /**
     * Instantiates a new instance list adapter.
     *
     * @param activity                 the activity
     * @param tasks                    the tasks
     * @param workflowInstanceFragment handles instance cancellation
     * @param workflowModel            the workflow whose icon is shown
     */
    public InstanceListAdapter(Activity activity, List<TaskModel> tasks, WorkflowInstanceFragment workflowInstanceFragment, WorkflowModel workflowModel) {
        this.tasks = tasks;
        this.activity = activity;
        this.cancelHandler = workflowInstanceFragment;
        // The icon URL is read once here, so workflowModel must be non-null and later changes to
        // it are not seen.
        this.workflowIconUrl = workflowModel.getIconUrl();
    }

    /**
     * The position is stored before the dialog opens because the answer arrives later through
     * sendData, which has no other way to know which row was meant.
     */
    public void confirmCancellation(int position) {
        pendingCancelPosition = position;

        // This adapter is passed as the callback, so the dialog's outcome returns through
        // sendData.
        AlertDialogManager.getInstance().showAlert(
                activity, "INSTANCE_CANCELLATION_CONFIRMATION", null, this, 0
        );
    }

    /**
     * Missing keys default to not cancelled and an empty reason, so a map holding only
     * CANCELLATION_REASON counts as a confirmation.
     */
    @Override
    public void sendData(Map<String, Object> data) {

        boolean isCancelled = data.containsKey("IS_DIALOG_CANCELLED") ? (boolean) data.get("IS_DIALOG_CANCELLED") : false;
        String cancelReason = data.containsKey("CANCELLATION_REASON") ? (String) data.get("CANCELLATION_REASON") : "";

        if (isCancelled) {
            // Dismissed dialog: every row is redrawn, and pendingCancelPosition is left as it was.
            notifyDataSetChanged();
        } else {
            if (pendingCancelPosition > -1) {
                // Resume key, id and SLA logs are all read before the removal below, because
                // removing shifts every later entry down by one.
                cancelHandler.cancelInstance(tasks.get(pendingCancelPosition).getResumeKey(), tasks.get(pendingCancelPosition).getId(), cancelReason, tasks.get(pendingCancelPosition).getSlaLogs());

                tasks.remove(pendingCancelPosition);

                // Example: selected 5 and removed 2 gives selected 4, still the same task;
                // removing the selected row itself clears the selection to -1; a selection above
                // the removed row is untouched.
                if (selectedPosition == pendingCancelPosition) {
                    selectedPosition = -1;
                } else if (selectedPosition > pendingCancelPosition) {
                    selectedPosition--;
                }

                // Called after the list removal so the RecyclerView animates just that row away
                // instead of rebinding everything.
                notifyItemRemoved(pendingCancelPosition);

                // Reset so a later confirmation without a fresh confirmCancellation call cannot
                // remove another row.
                pendingCancelPosition = -1;
            }
        }
    }

    /**
     * Sets loading visible.
     *
     * @param loadingVisible the loading visible
     */
    public void setLoadingVisible(boolean loadingVisible) {
        // Does not notify; the loading row picks the value up the next time it binds.
        this.loadingVisible = loadingVisible;
    }

    /**
     * Create view view holder.
     *
     * @param parent the parent
     * @param i      the view type
     * @return the view holder, or null for an unknown view type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Type 0 is an instance row and 1 a loading row; any other type, such as the -1
        // getItemViewType gives for a null or empty list, leaves this null.
        RecyclerView.ViewHolder view = null;
        switch (i) {
            case 0:
                view = new InstanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instance, parent, false));
                break;
            case 1:
                view = new LottieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_loading, parent, false));
                break;
        }
        return view;
    }

    /**
     * Bind view holder.
     *
     * @param holder the holder
     * @param i      the position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The type is derived again from the list, so a null entry here always binds as a loading
        // row.
        switch (getItemViewType(i)) {
            case 0:

                InstanceViewHolder viewHolderMed = (InstanceViewHolder) holder;

                //bind Date view and time view
                if (tasks.get(i).getCreatedDate() != null) {
                    // Both fields are cleared when there is no created date so a recycled holder
                    // does not keep the previous row's date and time.
                    viewHolderMed.dateView.setText(DateTimeUtils.toShortDate(tasks.get(i).getCreatedDate()));
                    viewHolderMed.timeView.setText(DateTimeUtils.toTimeOfDay(tasks.get(i).getCreatedDate()));
                } else {
                    viewHolderMed.dateView.setText("");
                    viewHolderMed.timeView.setText("");
                }

                // change the color
                if (tasks.get(i).isSelected()) {
                    // Selected rows get the off-white background and all others white.
                    viewHolderMed.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.view_background_color_off_white, null));
                } else {
                    viewHolderMed.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.view_background_color_white, null));
                }

                // Without instance list data the row shows "Pending" and an empty subtitle.
                String titleTextFromModel = "Pending";
                String descTextFromModel = "";

                if (tasks.get(i).getInstanceListData() != null) {
                    titleTextFromModel = tasks.get(i).getInstanceListData().getMainTitle();
                    descTextFromModel = tasks.get(i).getInstanceListData().getSubTitle();
                }

                // bind title
                viewHolderMed.titleView.setText(titleTextFromModel);
                // sub title
                viewHolderMed.subTitleView.setText(descTextFromModel);

                // The icon is loaded only when list data exists and the URL contains "http";
                // otherwise iconView keeps whatever image it already had.
                if (tasks.get(i).getInstanceListData() != null && workflowIconUrl != null && workflowIconUrl.contains("http")) {
                    Picasso.get().load(workflowIconUrl).into(viewHolderMed.iconView);
                }

                // A fresh listener is set on every bind, capturing this holder.
                viewHolderMed.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = viewHolderMed.getAdapterPosition(); // the row's place now (rows above it may have gone since it was bound)
                        // Taps are ignored while a WorkflowActivity host reports it is finishing.
                        if (activity instanceof WorkflowActivity) {
                            if (((WorkflowActivity) activity).isActivityFinishing()) {
                                return;
                            }
                        }

                        // The tap only takes effect when CommonUtils.isClickAllowed returns true.
                        if (CommonUtils.isClickAllowed()) {

                            // The -1 check avoids reading index -1 on the first tap, and the null
                            // check skips loading entries.
                            if (selectedPosition > -1 && tasks.get(selectedPosition) != null) {
                                tasks.get(selectedPosition).setSelected(false);
                            }

                            selectedPosition = i;

                            if (tasks.get(i) != null)
                                tasks.get(i).setSelected(true);

                            // A full redraw is used because both the old and the new selected rows
                            // need their backgrounds rebound.
                            notifyDataSetChanged();

                            // Only a WorkflowActivity host is given the tapped task; other hosts
                            // just see the selection change.
                            if (activity instanceof WorkflowActivity) {
                                ((WorkflowActivity) activity).loadTaskData(tasks.get(i));
                            }
                        }
                    }
                });

                // With a non-default brand, backgroundLayout takes the brand's primary colour;
                // with the default brand it keeps the layout's own background.
                if (activity != null && activity instanceof BaseActivity && !((BaseActivity) activity).getAppBrand().isDefaultAppBrand()) {
                    int primaryColor = ((BaseActivity) activity).getAppBrand().getPrimaryColor();

                    viewHolderMed.backgroundLayout.setBackgroundColor(primaryColor);
                }

                // select the selected task
                if (tasks.get(i).isSelected()) {
                    // Branded selection builds a tinted copy of the selected background; if that
                    // returns null, detailsLayout keeps its current background.
                    if (activity != null && activity instanceof BaseActivity && !((BaseActivity) activity).getAppBrand().isDefaultAppBrand()) {

                        // create a drawable programatically
                        Drawable selectedBackground = createSelectedBackground();

                        if (selectedBackground != null) {
                            viewHolderMed.detailsLayout.setBackground(selectedBackground);
                        }
                    } else {
                        // The default brand uses the selected background drawable unchanged.
                        viewHolderMed.detailsLayout.setBackground(activity.getDrawable(R.drawable.selected_workflow_instance_background));
                    }
                } else {
                    viewHolderMed.detailsLayout.setBackground(activity.getDrawable(R.drawable.recycler_item_bg_default));
                }

                // The cancel label text comes from AppDataManager's localized strings under the
                // key "cancel".
                viewHolderMed.cancelLabel.setText(AppDataManager.getInstance().getLocalizedString2("cancel"));

                break;

            case 1:
                // The loading row's animation is shown or hidden from loadingVisible on each bind.
                if (loadingVisible) {
                    ((LottieViewHolder) holder).animationView.setVisibility(View.VISIBLE);

                } else {
                    ((LottieViewHolder) holder).animationView.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Loads selected_workflow_instance_background and, when it is a LayerDrawable whose
     * shape_vertical_bar layer is a GradientDrawable, fills that layer with the brand's primary
     * colour. Returns null when the activity is not a BaseActivity or the drawable is not layered.
     */
    public final Drawable createSelectedBackground() {
        if (activity != null && activity instanceof BaseActivity) {
            int primaryColor = ((BaseActivity) activity).getAppBrand().getPrimaryColor();

            // create a drawable programatically
            Drawable background = ContextCompat.getDrawable(activity, R.drawable.selected_workflow_instance_background);

            if (background instanceof LayerDrawable) {
                LayerDrawable layerD = (LayerDrawable) ContextCompat.getDrawable(activity, R.drawable.selected_workflow_instance_background);
                if (layerD != null && layerD.findDrawableByLayerId(R.id.shape_vertical_bar) instanceof GradientDrawable) {
                    GradientDrawable shape = (GradientDrawable) layerD.findDrawableByLayerId(R.id.shape_vertical_bar);
                    shape.setColor(primaryColor);
                }

                return layerD;
            }
        }

        return null;
    }

    /**
     * Gets item view type.
     *
     * @param position the position
     * @return the item view type
     */
    @Override
    public int getItemViewType(int position) {
        // Null entries map to 1, the loading row, and others to 0; a null or empty list gives -1.
        if (tasks != null && !tasks.isEmpty()) {
            if (tasks.get(position) == null) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * Gets item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        // Counts null entries too, so loading rows take up positions like real rows.
        return tasks.size();
    }

    /**
     * The instance view holder.
     */
    public class InstanceViewHolder extends RecyclerView.ViewHolder {

        /**
         * The Date view.
         */
        public TextView dateView;
        /**
         * The Time view.
         */
        public TextView timeView;
        /**
         * The Title view.
         */
        public TextView titleView;
        /**
         * The Sub title view.
         */
        public TextView subTitleView;
        /**
         * The Container layout.
         */
        public RelativeLayout containerLayout;
        /**
         * The Details layout.
         */
        public RelativeLayout detailsLayout;
        /**
         * The Icon view.
         */
        public ImageView iconView;

        /**
         * Layout that takes the brand's primary colour for non-default brands.
         */
        public RelativeLayout backgroundLayout;

        public TextView cancelLabel;

        /**
         * Instantiates a new instance view holder.
         *
         * @param itemView the item view
         */
        public InstanceViewHolder(View itemView) {
            // All views are looked up once here and reused each time the holder is rebound.
            super(itemView);

            dateView = itemView.findViewById(R.id.tv_date);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            containerLayout = itemView.findViewById(R.id.rl_container);
            detailsLayout = itemView.findViewById(R.id.rl_instance_details);
            iconView = itemView.findViewById(R.id.iv_icon);
            backgroundLayout = itemView.findViewById(R.id.rl_view_background);
            cancelLabel = itemView.findViewById(R.id.tv_cancel);
        }
    }
}

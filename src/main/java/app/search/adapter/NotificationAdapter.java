/*
 * Shows notifications in a RecyclerView, drawing a null entry in the list as a loading row and
 * every other entry as a notification card. Binding fills in the text, picks read or unread
 * styles, and shows an action button for link or task targets. Tapping that button opens a
 * browser, or looks the task up on the data manager's executor and opens the task screen. Tapping
 * a card makes it the only selected model, records selectedPosition and reports it to the
 * listener. The adapter keeps the caller's list by reference and changes it in place, so both
 * sides see removals.
 */
package app.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;

import app.divider.LottieViewHolder;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.TaskInstance;
import app.ui.alert.AlertDialogManager;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;

import java.util.List;

import timber.log.Timber;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and edited in place by removeNotification and by the selection flags
     * set on tap.
     */
    public List<NotificationModel> notifications;
    public Activity activity;
    public NotificationActionListener listener;
    /**
     * Index of the selected row, or -1 when none. It is kept in step with removals and is re-read
     * from the model flags on every bind.
     */
    public int selectedPosition;
    /**
     * Row last passed to removeNotification. It goes back to -1 once a removal completes.
     */
    public int clickedPosition;
    /**
     * Read when a loading row is bound, to show or hide its animation.
     */
    public boolean isLoading;


    // Constructor
    public NotificationAdapter(Activity activity, List<NotificationModel> notifications,NotificationActionListener listener) {
        this.activity = activity;
        this.notifications=notifications ;
        this.listener = listener;
        // -1 means no row for both indices.
        this.selectedPosition = -1;
        this.clickedPosition=-1;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (notifications == null || notifications.isEmpty()) {
            return -1;
        } else if (notifications.get(position) == null) {
            return 1; // Loading View
        } else {
            return 0; // Data
        }
    }

    /**
     * Removes the row, passes its id to the listener, redraws the whole list, then shifts the
     * selection. For example, with row 4 selected, removing row 2 leaves selection 3, and removing
     * row 4 clears it to -1. An out-of-range index or a loading row only causes a redraw.
     */
    public void removeNotification(int position) {
        this.clickedPosition=position;
        if ((clickedPosition>-1 && clickedPosition<notifications.size()) && notifications.get(clickedPosition)!=null) {
            // The id is read before the remove, because the model is no longer reachable by index
            // afterwards.
            String notificationId=notifications.get(clickedPosition).getId();
            notifications.remove(clickedPosition);
            listener.onNotificationDeleted(notificationId);
            notifyDataSetChanged();
            // This compares after the removal; a selection after the removed row moves up one
            // index so it keeps pointing at the same row.
            if(selectedPosition == clickedPosition){
                selectedPosition=-1;
            }else if(selectedPosition > clickedPosition){
                selectedPosition--;
            }
                // Reset so that isClickedSelected reports false once the removal is done.
                clickedPosition=-1;

        }else{
            notifyDataSetChanged();
        }

    }
    /**
     * Guards against an unset selection, an index at or past the list size and a loading row
     * before removing.
     */
    public void removeSelected(){
        if (selectedPosition>-1 && selectedPosition<notifications.size() && notifications.get(selectedPosition)!=null){
            removeNotification(selectedPosition);
        }

    }

    /**
     * Loads the selected-row drawable and, when it is a layer list whose shape_vertical_bar layer
     * is a gradient, paints that bar in the brand's primary colour. Returns null when the activity
     * is not a BaseActivity or the drawable is not a layer list. The caller then leaves the
     * background unchanged.
     */
    public final Drawable getSelectedBackground() {
        if (this.activity instanceof BaseActivity) {
            int primaryColor = ((BaseActivity) this.activity).getAppBrand().getPrimaryColor();

            if (ContextCompat.getDrawable(activity,R.drawable.selected_workflow_instance_background) instanceof LayerDrawable) {
                LayerDrawable baseDrawable = (LayerDrawable) ContextCompat.getDrawable(activity,R.drawable.selected_workflow_instance_background);

                if (baseDrawable != null
                        && baseDrawable.findDrawableByLayerId(R.id.shape_vertical_bar) instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable) baseDrawable.findDrawableByLayerId(R.id.shape_vertical_bar);
                    drawable.setColor(primaryColor);
                }
                return baseDrawable;
            }
        }
        return null;
    }
    public boolean hasSelection() {
        return selectedPosition!=-1;
    }
    /**
     * True only while the row being removed is also the selected row.
     */
    public boolean isClickedSelected() {
        return selectedPosition!=-1 && clickedPosition!=-1 && selectedPosition==clickedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
                if(CommonUtils.isTabletByScreenLayout(activity)) {
                    ((RelativeLayout)view.findViewById(R.id.rl_notification))
                            .setPadding(
                                    (int) CommonUtils.dpToPx(parent.getContext(), 24),
                                    (int) CommonUtils.dpToPx(parent.getContext(), 16),
                                    (int) CommonUtils.dpToPx(parent.getContext(), 16),
                                    (int) CommonUtils.dpToPx(parent.getContext(), 16));
                }
                viewHolder = new NotificationViewHolder(view);
                break;
            case 1: //LOADING
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.task_list_loading, parent, false);

                viewHolder = new LottieViewHolder(view);
                break;
            default:
                viewHolder=null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, not taken from the holder.
        final int itemType = this.getItemViewType(position);
        switch (itemType) {
            case 0: //DATA
                if (notifications == null || notifications.isEmpty()) {
                    return;
                }
                NotificationModel notification=notifications.get(position);
                NotificationViewHolder viewHolder=(NotificationViewHolder) holder;
                viewHolder.titleText.setText(notification.getTitle());
                viewHolder.messageText.setText(notification.getMessage());
                viewHolder.timeText.setText(DateTimeUtils.formatRelativeTime(notification.getCreatedDate(),DateTimeUtils.getDeviceLocale()));
                viewHolder.actionButton.setVisibility(View.GONE);

                if( notification.getNotificationDataPayload()!=null &&
                        notification.getNotificationDataPayload().getTargetType()!=null){

                    // Only "link" and "Task" targets (case-insensitive) show the button. For other
                    // target types the button stays hidden, as it is reset on every bind.
                    if(notification.getNotificationDataPayload().getTargetType().equalsIgnoreCase("link")){
                        // An empty action title falls back to "Join" for links, and to "View Task"
                        // in the branch below.
                        String buttonText= TextUtils.isEmpty(notification.getNotificationDataPayload().getActionTitle())?"Join":notification.getNotificationDataPayload().getActionTitle();
                        viewHolder.actionButton.setText(buttonText);
                        viewHolder.actionButton.setVisibility(View.VISIBLE);
                    }else if(notification.getNotificationDataPayload().getTargetType().equalsIgnoreCase("Task")){
                        String buttonText= TextUtils.isEmpty(notification.getNotificationDataPayload().getActionTitle())?"View Task":notification.getNotificationDataPayload().getActionTitle();
                        viewHolder.actionButton.setText(buttonText);
                        viewHolder.actionButton.setVisibility(View.VISIBLE);
                    }

                    // The listener is attached only when the button is shown, so a holder whose
                    // button is hidden cannot receive a tap.
                    if (viewHolder.actionButton.getVisibility()== View.VISIBLE ) {
                        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The target type is checked again at tap time on the model
                                // captured at bind time.
                                if (notification.getNotificationDataPayload().getTargetType().equalsIgnoreCase("link")){

                                    if(!TextUtils.isEmpty(notification.getNotificationDataPayload().getUrl())){
                                        startBrowser(notification.getNotificationDataPayload().getUrl());
                                    }else {
                                        Timber.e("No Url link provided in the notification payload!!!");
                                        showErrorDialog(AppDataManager.getInstance().getLocalizedString2("notifLinkErrorTitle"),
                                                AppDataManager.getInstance().getLocalizedString2("notifLinkErrorMsg"));
                                    }
                                }else if (notification.getNotificationDataPayload().getTargetType().equalsIgnoreCase("Task")){
                                    // The payload's target id is used as the task id to look up.
                                    loadAndOpenTask(notification.getNotificationDataPayload().getTargetId());
                                }
                            }
                        });
                    }

                    // The link icon shows for any payload that has a target type, even a type that
                    // gets no button.
                    viewHolder.linkIcon.setVisibility(View.VISIBLE);
                }else {
                    Timber.e("Notification Payload is null or targetType is null!!!");

                    viewHolder.linkIcon.setVisibility(View.GONE);
                }
                // The delete label sits in the swipe-behind container that the view holder tints
                // with the brand colour.
                viewHolder.deleteText.setText(AppDataManager.getInstance().getLocalizedString2("delete"));
                viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while the activity is finishing or the holder is
                        // detached. CommonUtils.isClickAllowed gates them further.
                        if (activity.isFinishing()) return;
                        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        if (CommonUtils.isClickAllowed()) {
                            // Clears the loading flag so loading rows hide their animation on the
                            // redraw below.
                            setLoading(false);
                            // Clearing every flag first leaves at most one model selected after
                            // the tap.
                            for (NotificationModel eachModel : notifications) {
                                if (eachModel != null)
                                    eachModel.setSelected(false);
                            }
                            // getAdapterPosition can be NO_POSITION (-1) while a layout change is
                            // pending; that case returned above.
                            selectedPosition = viewHolder.getAdapterPosition();
                            // The flag set here is what the rebind reads to pick the highlighted
                            // background.
                            if (!notifications.get(selectedPosition).isSelected()) {
                                notifications.get(selectedPosition).setSelected(true);
                            }
                            notifyDataSetChanged();
                            // The listener receives the model captured when this row was bound.
                            listener.onNotificationActionSelected(notification);
                        }
                    }
                });
                //Text Styling based on read status
                if(notifications.get(position).isRead()){
                    viewHolder.titleText.setTextAppearance(R.style.title_black_regular_text_style);
                    viewHolder.messageText.setTextAppearance(R.style.text_small_grey);
                    viewHolder.timeText.setTextAppearance(R.style.text_small_grey);
                }else {
                    viewHolder.titleText.setTextAppearance(R.style.title_text_style);
                    viewHolder.messageText.setTextAppearance(R.style.text_small_dark_grey_regular_style);
                    viewHolder.timeText.setTextAppearance(R.style.text_small_black_bold_style);
                }

                //background
                if (notifications.get(position).isSelected()) {
                    selectedPosition = viewHolder.getAdapterPosition();
                    if (activity instanceof BaseActivity && ((BaseActivity)activity).isTablet) {
                        if (!((BaseActivity) activity).getAppBrand().isDefaultAppBrand()) {

                            Drawable drawable = getSelectedBackground();
                            if (drawable != null) {
                                viewHolder.notificationLayout.setBackground(drawable);
                            }

                        } else {
                            viewHolder.notificationLayout.setBackground(activity.getDrawable(R.drawable.selected_workflow_instance_background));
                        }
                    } else {
                        viewHolder.notificationLayout.setBackground(activity.getDrawable(R.drawable.recycler_item_bg_default));
                    }
                } else {
                    viewHolder.notificationLayout.setBackground(activity.getDrawable(R.drawable.recycler_item_bg_default));
                }


                break;
            case 1: //LOADING
                // The loading row's animation follows isLoading at bind time.
                if (isLoading) {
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
     * Opens the URL with an ACTION_VIEW intent. Any exception thrown by startActivity, such as
     * when no app can handle the link, is logged and swallowed.
     */
    public final void startBrowser(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(webpage);
        try {
            activity.startActivity(intent);
        }catch (Exception e){
            Timber.e("Error while opening the link in browser. May be browser not present.");
        }
    }

    /**
     * Looks the task up on the data manager's executor. A missing task or a null action shows the
     * "not available" error through runOnUiThread. An action of "save" (any case) opens
     * TaskActivity with the task's list data under WORKFLOW_INSTANCE_MODEL, but only when the task
     * allows offline use or the network is connected. If neither holds, a different message is
     * shown. Any other action gets the unavailable error.
     */
    public final void loadAndOpenTask(String taskId){
        DataManager dm = AppDataManager.getInstance();
        dm.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                TaskInstance workflow = dm.findById(taskId);
                if(workflow == null || workflow.getAction() ==null) {
                    activity.runOnUiThread(() -> showTaskUnavailableError());
                    return;
                }
                if (workflow.getAction().equalsIgnoreCase("save") ) {
                    if( workflow.toTaskListData().isOfflineAllowed() || CommonUtils.isNetworkConnected() ) {
                            Intent intent = new Intent(activity, TaskActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("WORKFLOW_INSTANCE_MODEL", workflow.toTaskListData());
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                    }else {
                        showErrorDialog(AppDataManager.getInstance().getLocalizedString2("taskIsNotAvailableTitle"),
                                AppDataManager.getInstance().getLocalizedString2("taskIsNotAvailableMessage"));
                    }
                }else {
                    activity.runOnUiThread(()->showTaskUnavailableError());
                }
            }

            // Shared by the missing-task and unsupported-action branches. Both use the
            // notifTaskErrorMsg text.
            private void showTaskUnavailableError() {
                showErrorDialog(AppDataManager.getInstance().getLocalizedString2("taskIsNotAvailableTitle"),
                        AppDataManager.getInstance().getLocalizedString2("notifTaskErrorMsg"));
            }
        });
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    /**
     * Packs the title and message under ERROR_TITLE and ERROR_MESSAGE and shows them with the
     * GENERIC_ERROR alert type.
     */
    public final void showErrorDialog(String title, String message) {
        Bundle data = new Bundle();
        data.putString("ERROR_TITLE", title);
        data.putString("ERROR_MESSAGE", message);

        AlertDialogManager.getInstance().showAlert(activity,
                "GENERIC_ERROR",
                data,
                null, 0);
    }

    /**
     * An inner class, so it can reach the adapter's activity to tint the delete container.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout containerLayout;
        public RelativeLayout deleteContainer;
        public TextView deleteText;
        public TextView titleText;
        public TextView messageText;
        public TextView timeText;
        public RelativeLayout notificationLayout;
        public ImageView linkIcon;
        public Button actionButton;

        public NotificationViewHolder(View view) {
            super(view);
            containerLayout = view.findViewById(R.id.rl_notification_container);
            deleteContainer=view.findViewById(R.id.rl_delete_notification);
            deleteText=view.findViewById(R.id.tv_delete);
            notificationLayout=view.findViewById(R.id.rl_notification);
            titleText = view.findViewById(R.id.tv_title);
            messageText = view.findViewById(R.id.tv_message);
            timeText = view.findViewById(R.id.tv_time);
            actionButton=view.findViewById(R.id.actionBtn);
            linkIcon = view.findViewById(R.id.iv_link);
            // Whenever the activity is non-null it is cast to BaseActivity, and the delete
            // container takes the brand's primary colour.
            if(activity!=null && ((BaseActivity) activity).getAppBrand() != null){
                deleteContainer.setBackgroundColor(((BaseActivity) activity).getAppBrand().getPrimaryColor());
            }
        }
    }

    /**
     * onNotificationActionSelected fires after a card tap. onNotificationDeleted receives the
     * removed notification's id.
     */
    public interface NotificationActionListener {
        void onNotificationActionSelected(NotificationModel notification);
        void onNotificationDeleted(String notificationId);
    }
}

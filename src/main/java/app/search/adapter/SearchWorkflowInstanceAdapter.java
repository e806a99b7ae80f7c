/*
 * Lists workflow task instances in a RecyclerView, with a null entry in the task list standing for
 * a loading row at that position. Instance rows show the task's list title and subtitle, its
 * created date and time, and an icon fetched with Picasso from iconUrl. A tap on a row reaches the
 * host activity through WorkflowInstanceCallback, which the constructor takes from the activity
 * itself; setLoading only stores the flag that the loading row reads when it is bound.
 */
package app.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.alrero.app.R;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.divider.LottieViewHolder;
import app.divider.ProgressViewHolder;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;

import java.util.List;

import timber.log.Timber;

public class SearchWorkflowInstanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public List<TaskModel> tasks;
    public WorkflowInstanceCallback callback;
    public String iconUrl;
    /**
     * Read only when the loading row is bound, so a change shows once that row is rebound.
     */
    public boolean loading;

    public interface WorkflowInstanceCallback {
        void onInstanceSelected(TaskModel task);
    }

    public SearchWorkflowInstanceAdapter(Activity activity, List<TaskModel> tasks, String iconUrl) {
        this.activity = activity;
        this.tasks = tasks;
        this.iconUrl = iconUrl;

        // The activity doubles as the callback; if it does not implement the interface, this is
        // only logged and callback stays null.
        if (activity instanceof SearchWorkflowInstanceAdapter.WorkflowInstanceCallback) {
            callback = (SearchWorkflowInstanceAdapter.WorkflowInstanceCallback) activity;
        } else {
            Timber.e("%s: Host activity doesn't implement SearchWorkflowInstanceAdapter.Callback interface.", SearchWorkflowInstanceAdapter.class.getSimpleName());
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }


    // 0 is an instance row, 1 the loading row (null entry), -1 an empty list.
    @Override
    public int getItemViewType(int position) {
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Holders are recycled, so the white container background and the default item
                // drawable are reapplied on every bind.
                InstanceViewHolder instanceViewHolder = (InstanceViewHolder) holder;

                ((InstanceViewHolder) holder).containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.view_background_color_white, null));
                ((InstanceViewHolder) holder).detailsLayout.setBackground(activity.getDrawable(R.drawable.recycler_item_bg_default));
                // Just in case set icon when it's valid.
                if (tasks.get(position).getInstanceListData() != null && iconUrl != null && iconUrl.contains("http")) {
                    // Only a URL containing "http" is loaded, and only for tasks with instance
                    // list data; otherwise the icon view is left as it was.
                    Picasso.get().load(iconUrl).into(instanceViewHolder.iconView);
                }

                // Title and subtitle fall back to empty text when the task has no instance list
                // data, so a recycled view does not keep another task's text.
                String title = "";
                String subTitle = "";
                if (tasks.get(position).getInstanceListData() != null) {
                    title = tasks.get(position).getInstanceListData().getMainTitle();
                    subTitle = tasks.get(position).getInstanceListData().getSubTitle();
                }
                instanceViewHolder.titleView.setText(title);
                instanceViewHolder.subTitleView.setText(subTitle);

                // With no created date, date and time are cleared.
                if (tasks.get(position).getCreatedDate() != null) {
                    // Date and time are both taken from the same created date through
                    // DateTimeUtils.
                    instanceViewHolder.dateView.setText(DateTimeUtils.toShortDate(tasks.get(position).getCreatedDate()));
                    instanceViewHolder.timeView.setText(DateTimeUtils.toTimeOfDay(tasks.get(position).getCreatedDate()));
                } else {
                    instanceViewHolder.dateView.setText("");
                    instanceViewHolder.timeView.setText("");
                }

                instanceViewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are dropped while the activity is finishing and whenever
                        // CommonUtils.isClickAllowed returns false; otherwise the task at the
                        // position captured at bind time is passed on.
                        if (activity.isFinishing()) return;
                        if (CommonUtils.isClickAllowed()) {
                            callback.onInstanceSelected(tasks.get(position));
                        }
                    }
                });
                break;

            case 1:
                // The loading row keeps its place in the list; only its animation view is shown or
                // hidden by the loading flag.
                if (loading) ((LottieViewHolder) holder).animationView.setVisibility(View.VISIBLE);
                else ((LottieViewHolder) holder).animationView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instance, parent, false);
                holder = new InstanceViewHolder(view);
                return holder;

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_loading, parent, false);
                holder = new LottieViewHolder(view);
                return holder;
        }
        return null;
    }

    /**
     * Holds the views of item_instance, looked up once, so binding only sets their content.
     */
    public class InstanceViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout containerLayout;
        public RelativeLayout detailsLayout;
        public ImageView iconView;
        public TextView titleView;
        public TextView subTitleView;
        public TextView dateView;
        public TextView timeView;

        public InstanceViewHolder(View view) {
            super(view);
            containerLayout = view.findViewById(R.id.rl_container);
            detailsLayout = view.findViewById(R.id.rl_instance_details);
            iconView = view.findViewById(R.id.iv_icon);
            titleView = view.findViewById(R.id.tv_title);
            subTitleView = view.findViewById(R.id.tv_sub_title);
            dateView = view.findViewById(R.id.tv_date);
            timeView = view.findViewById(R.id.tv_time);
        }
    }
}

/*
 * Shows workflows in a RecyclerView, where a null entry stands for a loading row whose animation
 * is visible only in offline mode. Tapping a row either opens the workflow's instances, when
 * instance counts are shown, or starts it: ordinary workflows go to TaskActivity under "workflow"
 * or, if offline is allowed, "offline_allowed_workflow", while APP_MODULE workflows first look up
 * a stored instance on the AppDataManager executor. resolveAndOpen opens that instance if one is
 * found and converts, else starts the workflow like the other kinds. Rows whose start action is
 * hidden only show their title.
 */
package app.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.alrero.app.R;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.workflow.WorkflowActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.AppDataManager;
import app.divider.LottieViewHolder;
import app.instance.dao.TaskInstance;
import app.util2.CommonUtils;

import java.util.List;

public class WorkflowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<WorkflowModel> workflows;
    public Activity activity;
    /**
     * Controls only whether the loading row's animation is shown.
     */
    public boolean offlineMode;
    /**
     * When true, badges are hidden and a tap starts the workflow instead of listing its instances.
     */
    public boolean hideInstanceCount;

    public WorkflowAdapter(Activity activity, List<WorkflowModel> workflows, boolean hideInstanceCount) {
        this.activity = activity;
        this.workflows = workflows;
        this.hideInstanceCount = hideInstanceCount;
    }


    //launch the selected workflow
    public final void launchTask(WorkflowModel workflow) {
        Intent intent = new Intent(activity, TaskActivity.class);
        // SINGLE_TOP reuses a TaskActivity already at the top of the task instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("workflow", workflow);
        activity.startActivity(intent);
    }

    /**
     * Same as launchTask, but passes the workflow under offline_allowed_workflow instead of
     * workflow.
     */
    public final void launchOfflineTask(WorkflowModel workflow) {
        Intent intent = new Intent(activity, TaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("offline_allowed_workflow",workflow);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Loading rows count as items too, since they are null entries in the same list.
        return workflows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become view type 0, the loading row; any other entry is type 1.
        if (workflows.get(position) == null) {
            return 0;
        } else return 1;
    }

    public final void fetchInstance(String ref, String pid, Callback<TaskInstance> instance){
        // The lookup runs on the data manager's executor, and the callback is invoked on that same
        // thread.
        AppDataManager.getInstance().getExecutor().execute(() -> {
            TaskInstance taskInstance = AppDataManager.getInstance().findAppModuleInstance(ref, pid);
            if(taskInstance!=null){
                instance.onSuccess(Result.of(taskInstance));
            } else {
                // No match is delivered as a successful result holding null, never through
                // onError.
                instance.onSuccess(Result.of(null));
            }
        });
    }

    // opens the stored instance of the module if there is one, else starts the workflow
    public final void resolveAndOpen(WorkflowModel workflow){
        // The process id is passed as the reference and the project id as pid.
        fetchInstance(workflow.getProcessId(), workflow.getProjectId(), new Callback<TaskInstance>() {
            @Override
            public void onSuccess(Result<TaskInstance> value) {
                if(value.getValue()!=null){
                    TaskListData instance = value.getValue().toTaskListData();
                    // If the instance cannot be converted to TaskListData, nothing is opened.
                    if(instance!=null) {
                        Intent searchIntent = new Intent(activity, TaskActivity.class);
                        searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WORKFLOW_INSTANCE_MODEL", instance);
                        searchIntent.putExtras(bundle);
                        activity.startActivity(searchIntent);
                    }

                } else {
                    // No stored instance: the workflow is started fresh, with the offline key if
                    // it allows offline use.
                    if (!workflow.isOfflineAllowed())
                        launchTask(workflow);
                    else launchOfflineTask(workflow);
                }
            }

            // fetchInstance never calls onError, so nothing reaches this handler.
            @Override
            public void onError(@Nullable String error, @Nullable Throwable throwable) {

            }
        });

    }

    /**
     * Does not redraw; the flag takes effect when rows are next bound.
     */
    public void setOfflineMode(boolean mode) {
        offlineMode = mode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // The loading animation shows only in offline mode.
                if (offlineMode)
                    ((LottieViewHolder) holder).animationView.setVisibility(View.VISIBLE);
                else
                    ((LottieViewHolder) holder).animationView.setVisibility(View.GONE);
                break;
            case 1:
                // Rows with the start action hidden show only their title, with no badge and no
                // click action.
                if (!workflows.get(position).isHideStartAction()) {
                    ((WorkflowViewHolder) holder).title.setText(workflows.get(position).getProcessName());
                    // Icons load through Picasso only when the URL contains "http".
                    if(workflows.get(position).getIconUrl()!=null && workflows.get(position).getIconUrl().contains("http"))
                        Picasso.get().load(workflows.get(position).getIconUrl()).into(((WorkflowViewHolder) holder).icon);
                    // The badge is hidden when counts are hidden or the count is zero or less; for
                    // example a count of 3 shows "3".
                    if (hideInstanceCount) {
                        ((WorkflowViewHolder) holder).notificationBadge.setVisibility(View.GONE);
                    } else if (workflows.get(position).getInstanceCount() <= 0)
                        ((WorkflowViewHolder) holder).notificationBadge.setVisibility(View.GONE);
                    else {
                        ((WorkflowViewHolder) holder).notificationBadge.setVisibility(View.VISIBLE);
                        ((WorkflowViewHolder) holder).notificationBadge.setText(String.valueOf(workflows.get(position).getInstanceCount()));
                        // The badge is tinted with the brand's primary colour only when the
                        // activity is a BaseActivity and the badge background is a
                        // GradientDrawable.
                        if (activity != null && activity instanceof BaseActivity) {
                            int color = ((BaseActivity) activity).getAppBrand().getPrimaryColor();
                            if (((WorkflowViewHolder) holder).notificationBadge.getBackground() instanceof GradientDrawable)
                                ((GradientDrawable) ((WorkflowViewHolder) holder).notificationBadge.getBackground()).setColor(color);
                        }
                    }
                    ((WorkflowViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With counts shown, a tap lists the workflow's instances in
                            // WorkflowActivity.
                            if (!hideInstanceCount && CommonUtils.isClickAllowed()) {
                                // The list that counts instances opens the workflow's instances.
                                Intent instancesIntent = new Intent(activity, WorkflowActivity.class);
                                instancesIntent.putExtra("workflow", workflows.get(position));
                                activity.startActivity(instancesIntent);
                            } else if (CommonUtils.isClickAllowed()) {

                                // Routing by type: a non-APP_MODULE workflow starts directly, with
                                // the offline key when allowed; an APP_MODULE workflow goes
                                // through resolveAndOpen; a null type id does nothing.
                                if (!workflows.get(position).isOfflineAllowed() &&
                                        workflows.get(position).getProcessTypeId() != null &&
                                        !workflows.get(position).getProcessTypeId().equalsIgnoreCase("APP_MODULE"))
                                launchTask(workflows.get(position));
                                else if (workflows.get(position).isOfflineAllowed() &&
                                        workflows.get(position).getProcessTypeId() != null &&
                                        !workflows.get(position).getProcessTypeId().equalsIgnoreCase("APP_MODULE"))
                                launchOfflineTask(workflows.get(position));
                                else if(workflows.get(position).getProcessTypeId()!=null && workflows.get(position).getProcessTypeId().equalsIgnoreCase("APP_MODULE")){
                                    resolveAndOpen(workflows.get(position));
                                }
                            }
                        }
                    });

                } else {
                    ((WorkflowViewHolder) holder).title.setText(workflows.get(position).getProcessName());
                    ((WorkflowViewHolder) holder).notificationBadge.setVisibility(View.GONE);
                    ((WorkflowViewHolder) holder).container.setOnClickListener(null);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:

                // Type 0 uses the loading layout held by LottieViewHolder.
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_loading, parent, false);
                return new LottieViewHolder(convertView);
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workflow, parent, false);
                return new WorkflowViewHolder(itemView);

        }

        // Any other view type gets null.
        return null;
    }

    /**
     * Holds the title, count badge, icon and clickable container of a workflow row.
     */
    public class WorkflowViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView notificationBadge;
        public RelativeLayout container;
        public ImageView icon;


        public WorkflowViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_workflow_name);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            notificationBadge = (TextView) itemView.findViewById(R.id.tv_notification);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

}

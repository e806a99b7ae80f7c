/*
 * Shows a project's workflows as a clickable list and turns a tap into the matching screen.
 * onBindViewHolder fills each row's name and icon and sets a click handler. The handler reports
 * the tap to WorkflowClickListener and then routes by item. A "more" entry at position 4 opens the
 * full workflow list, and ordinary workflows open TaskActivity online or offline. APP_MODULE
 * workflows first look up a stored instance on the data manager's executor through
 * FetchWorkflowTask and then open it.
 */
package app.search.adapter

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.callback.Callback
import app.data.callback.Result
import app.data.manager2.AppDataManager
import app.instance.dao.TaskInstance
import app.util2.CommonUtils
import com.squareup.picasso.Picasso
import com.alrero.app.R
import com.alrero.app.ui.activities.task.TaskActivity
import com.alrero.app.ui.activities.task_workflow_list.TaskWorkflowListActivity
import com.alrero.isac_platform_sdk.data.models.ProjectModel
import com.alrero.isac_platform_sdk.data.models.WorkflowModel
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData

class WorkflowListAdapter(
    context: Activity,
    workflowClickListener: WorkflowClickListener,
    workflows: List<WorkflowModel>,
    project: ProjectModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Activity
    private val workflows: List<WorkflowModel>
    private val listener: WorkflowClickListener
    private val project: ProjectModel
    override fun getItemCount(): Int {
        return workflows.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_custom_wf_list_dialog, parent, false)
        return WorkflowViewHolder(binding)
    }

    /**
     * Offline-capable workflows are passed under "offline_allowed_workflow" instead of "workflow".
     * TaskActivity is started single-top, so an instance already on top of the stack is reused.
     */
    private fun launchOfflineWorkflow(workflowModel: WorkflowModel) {
        val intent = Intent(context, TaskActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("offline_allowed_workflow", workflowModel)
        context.startActivity(intent)
    }

    private fun launchWorkflow(workflowModel: WorkflowModel) {
        val intent = Intent(context, TaskActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("workflow", workflowModel)
        context.startActivity(intent)
    }

    /**
     * Runs the lookup on the data manager's executor, so the callback is invoked from
     * FetchWorkflowTask.run on whatever thread that executor uses.
     */
    private fun fetchWorkflowInstance(
        processId: String,
        projectId: String,
        callback: Callback<TaskInstance>
    ) {
        val dataManager = AppDataManager.getInstance()
        dataManager.executor.execute(FetchWorkflowTask(processId, projectId, callback))
    }

    /**
     * Opens a stored APP_MODULE instance if one exists, passing its TaskListData to TaskActivity
     * under "WORKFLOW_INSTANCE_MODEL". When no instance is found, the workflow starts fresh,
     * offline or online according to isOfflineAllowed. When an instance is found but
     * toTaskListData returns null, nothing opens.
     */
    private fun openWorkflowInstance(workflowModel: WorkflowModel) {
        val processId: String = workflowModel.getProcessId()
        val projectId: String = workflowModel.getProjectId()
        fetchWorkflowInstance(processId, projectId, object : Callback<TaskInstance> {
            override fun onSuccess(result: Result<TaskInstance>?) {
                if (result != null && result.value != null) {
                    val instance: TaskInstance = result.value!!
                    val model: TaskListData? = instance.toTaskListData()
                    if (model != null) {
                        val intent = Intent(context, TaskActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        val bundle = Bundle()
                        bundle.putSerializable("WORKFLOW_INSTANCE_MODEL", model)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                } else {
                    if (!workflowModel.isOfflineAllowed()) {
                        launchWorkflow(workflowModel)
                    } else {
                        launchOfflineWorkflow(workflowModel)
                    }
                }
            }

            override fun onError(message: String?, throwable: Throwable?) {}
        })
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as WorkflowViewHolder
        val iconUrl: String? = workflows[position].getIconUrl()
        // Remote icons load only when the URL contains "http"; other icons go back to what the
        // layout set.
        Picasso.get().cancelRequest(holder.iconView)
        // Rows are recycled, so the default tint is restored first; otherwise a row that once
        // showed the black "more" icon would keep that tint.
        holder.iconView.setImageTintList(holder.defaultTint)
        if (iconUrl != null && iconUrl.contains("http")) {
            Picasso.get().load(workflows[position].getIconUrl()).into(holder.iconView)
        } else if (position == 4
            && workflows[position].getProcessName()
                .equals(AppDataManager.getInstance().getLabel("more"), ignoreCase = true)
        ) {
            // The "more" item counts only at position 4 and only when its name matches the "more"
            // label, ignoring case; it gets the options icon tinted black.
            holder.iconView.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_options_menu
                )
            )
            val colorStateList: ColorStateList? = AppCompatResources.getColorStateList(
                context, R.color.color_option_black
            )
            holder.iconView.setImageTintList(colorStateList)
        } else {
            // Restores the icon the layout was inflated with, held in the holder, so a recycled
            // row drops an earlier remote or options icon.
            holder.iconView.setImageDrawable(holder.defaultIcon)
        }
        holder.nameView.text = workflows[position].getProcessName()
        // The handler captures position at bind time and reads workflows[position] when it is
        // clicked.
        holder.containerView.setOnClickListener(View.OnClickListener {
            if (CommonUtils.isClickAllowed()) {
                // The listener is told of every allowed click before routing, even when none of
                // the branches below matches.
                listener.onClick()
                // Routing example: a non-"more" workflow whose processTypeId is set and is not
                // "APP_MODULE" goes to launchWorkflow, or to launchOfflineWorkflow when offline is
                // allowed. "APP_MODULE" goes to openWorkflowInstance, and a null processTypeId
                // opens nothing.
                if (position == 4
                    && workflows[position].getProcessName()
                        .equals(AppDataManager.getInstance().getLabel("more"), ignoreCase = true)
                ) {
                    val intent = Intent(context, TaskWorkflowListActivity::class.java)
                    intent.putExtra("project", project)
                    context.startActivity(intent)
                } else if (!workflows[position].isOfflineAllowed() && workflows[position].getProcessTypeId() != null && workflows[position].getProcessTypeId() !=
                        "APP_MODULE"
                ) {
                    launchWorkflow(workflows[position])
                } else if (workflows[position].isOfflineAllowed() && workflows[position].getProcessTypeId() != null && workflows[position].getProcessTypeId() !=
                        "APP_MODULE"
                ) {
                    launchOfflineWorkflow(workflows[position])
                } else if (workflows[position].getProcessTypeId() != null && workflows[position].getProcessTypeId() ==
                        "APP_MODULE"
                ) {
                    openWorkflowInstance(workflows[position])
                }
            }
        })
    }

    /**
     * Holds the row's views plus the icon and tint the layout was inflated with, read once here so
     * onBindViewHolder can reset recycled rows.
     */
    class WorkflowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val iconView: ImageView
        val containerView: LinearLayout
        val defaultIcon: Drawable?
        val defaultTint: ColorStateList?

        init {
            nameView = itemView.findViewById(R.id.wfNameTV)
            iconView = itemView.findViewById(R.id.wfIconIV)
            containerView = itemView.findViewById(R.id.itemContainerLL)
            defaultIcon = iconView.drawable
            defaultTint = iconView.imageTintList
        }
    }

    /**
     * Looks up a stored APP_MODULE instance by process and project id and always answers through
     * onSuccess, wrapping null when none is found; onError is never called from here.
     */
    internal class FetchWorkflowTask(
        private val processId: String?,
        private val projectId: String?,
        private val callback: Callback<TaskInstance>
    ) : Runnable {
        override fun run() {
            val instance: TaskInstance? = AppDataManager.getInstance()
                .findAppModuleInstance(processId, projectId)
            if (instance != null) {
                callback.onSuccess(Result.of<TaskInstance>(instance))
            } else {
                callback.onSuccess(Result.of<TaskInstance>(null))
            }
        }
    }

    /**
     * Single-method callback, so callers can pass a lambda; it fires on each click that passes
     * CommonUtils.isClickAllowed.
     */
    fun interface WorkflowClickListener {
        fun onClick()
    }

    init {
        this.context = context
        this.workflows = workflows
        listener = workflowClickListener
        this.project = project
    }
}

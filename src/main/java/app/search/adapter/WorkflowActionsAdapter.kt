/*
 * Renders a menu of workflow actions: items of type "separator" become separator rows, and every
 * other item becomes a tappable row with an icon and a name. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only action rows.
 * The host activity doubles as the callback, and taps on enabled rows are forwarded to it with the
 * tapped model.
 */
package app.search.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.CommonUtils
import app.util2.ConversionUtils
import com.squareup.picasso.Picasso
import com.alrero.app.R
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel
import app.logging.TimberLogger

class WorkflowActionsAdapter(private val activity: Activity, private val items:List<WorkflowActionsMenuModel>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val logTag = "WorkflowActionsAdapter"

    companion object {
        const val ITEM_TYPE_SEPARATOR = 0
        const val ITEM_TYPE_ITEM = 1
    }

    /**
     * Set in init only when the activity implements the interface; otherwise it stays null and an
     * error is logged.
     */
    private var callback: WorkflowActionsCallback? = null

    init {
        if (activity is WorkflowActionsCallback){
            callback = activity
        } else {
            TimberLogger.error("$logTag: Host activity doesn't implement WorkflowActionsAdapter.WorkflowActionsCallback interface.")
        }
    }

    override fun getItemCount(): Int {
        // Requires a non-null items list.
        return items!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // The match against "separator" is exact and case-sensitive, so any other type string
        // counts as an action row.
        return if (!items.isNullOrEmpty()) {
            if (items[position].type == "separator") ITEM_TYPE_SEPARATOR else ITEM_TYPE_ITEM
        } else {
            TimberLogger.error("$logTag: listOfWorkflowActions is null or size is 0.")
            -1
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // The type is derived again from the same items list, so the cast below matches the holder
        // onCreateViewHolder built.
        when(getItemViewType(position)) {

            ITEM_TYPE_ITEM -> {
                val workflowActionViewHolder = viewHolder as WorkflowActionViewHolder
                workflowActionViewHolder.layout.setBackgroundColor(activity.getColor(R.color.view_background_color_white))
                val workflowActionsMenuModel = items!![position]
                val url = workflowActionsMenuModel.imageUrl
                // A null or empty URL hides the icon with GONE so it takes no space; otherwise
                // Picasso loads it and shows the spanner drawable while loading and on failure.
                if (!TextUtils.isEmpty(url)) {
                    workflowActionViewHolder.icon.visibility = View.VISIBLE
                    val requestCreator = Picasso.get().load(url)
                    requestCreator.placeholder(R.drawable.ic_con_spanner_screwdriver_24_x_24)
                    requestCreator.error(R.drawable.ic_con_spanner_screwdriver_24_x_24)
                    requestCreator.into(workflowActionViewHolder.icon)
                } else {
                    workflowActionViewHolder.icon.visibility = View.GONE
                }

                // Disabled actions are shown dimmed; an unparsable flag counts as enabled
                val enabled = workflowActionsMenuModel.enabled
                // Alpha becomes 0.5 only when toBoolean yields false; a true or null result leaves
                // it at 1.
                workflowActionViewHolder.layout.alpha = if(ConversionUtils.toBoolean(enabled) != null && !ConversionUtils.toBoolean(enabled)!!) {
                    TimberLogger.i("$logTag: WorkflowAction menu item is disabled:%d", position)
                    0.5F
                } else {
                    1F
                }

                // A null or empty name shows as empty text.
                val name = if(!TextUtils.isEmpty(workflowActionsMenuModel.name)) workflowActionsMenuModel.name else ""
                workflowActionViewHolder.name.text = name

                workflowActionViewHolder.layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Taps that arrive after the activity starts finishing are ignored.
                        if(activity.isFinishing){
                            return
                        }
                        if (CommonUtils.isClickAllowed()) {
                            // Repeats the dimming rule at tap time, so a dimmed row only logs and
                            // never reaches the callback.
                            if (ConversionUtils.toBoolean(enabled) != null && !ConversionUtils.toBoolean(enabled)!!) {
                                TimberLogger.i("$logTag: WorkflowAction menu item is disabled:%d", position)
                                return
                            }
                            // Relies on the host activity implementing WorkflowActionsCallback, as
                            // checked in init.
                            callback!!.onWorkflowActionSelected(workflowActionsMenuModel)
                        }
                    }
                })
            }

            // Separator rows have no data to bind.
            ITEM_TYPE_SEPARATOR -> {

            }

            else -> TimberLogger.error("$logTag: listOfWorkflowActions.get(position).getType() no matching case")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ITEM_TYPE_ITEM, including the -1 returned for an empty list,
        // inflates the separator layout.
        val viewHolder = if (viewType == ITEM_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_workflow_action, parent, false)
            WorkflowActionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_workflow_action_separator, parent, false)
            SeparatorViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Looks up the three views once per holder, so binding does not search the view tree each
     * time.
     */
    inner class WorkflowActionViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val layout: LinearLayout
        val icon: ImageView
        val name: TextView

        init {
            layout = itemView.findViewById(R.id.ll_parent_workflow_action)
            icon = itemView.findViewById(R.id.iv_workflow_action_icon)
            name = itemView.findViewById(R.id.tv_workflow_action_name)
        }

    }

    inner class SeparatorViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Implemented by the host activity to receive the model of a tapped, enabled action.
     */
    interface WorkflowActionsCallback {
        fun onWorkflowActionSelected(workflowActionsMenuModel: WorkflowActionsMenuModel)
    }
}

/*
 * Tells DiffUtil how two task lists differ. Rows match by id, and contents match on task status,
 * media status, synced and, when the old task has one, media update time. Changed rows carry a
 * Bundle payload holding the new task and media status.
 */
package app.task.viewmodel

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import app.util.ErrorReporter
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel

internal class TaskDiffCallback(
    private val oldTasks: List<TaskModel>,
    private val newTasks: List<TaskModel>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldTasks.size
    }

    override fun getNewListSize(): Int {
        return newTasks.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldTasks[oldItemPosition].id == newTasks[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldTask = oldTasks[oldItemPosition]
        val newTask = newTasks[newItemPosition]
        // The media update time is compared only when the old task has one. For example, an old
        // task with an empty time and a new task with a time set still count as unchanged if their
        // statuses and synced match.
        return if (!TextUtils.isEmpty(oldTask.mediaUpdatedTime)) {
            // A change in synced makes the contents differ even when the statuses and times
            // match.
            oldTask.taskStatus == newTask.taskStatus && oldTask.mediaStatus == newTask.mediaStatus && oldTask.mediaUpdatedTime ==
                newTask.mediaUpdatedTime && oldTask.synced == newTask.synced
        } else {
            oldTask.taskStatus == newTask.taskStatus && oldTask.mediaStatus == newTask.mediaStatus && oldTask.synced == newTask.synced
        }
    }

    /**
     * Payload keys are "task_status" and "media_status". If building the payload throws, the error
     * is reported and the base DiffUtil payload is returned instead.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        try {
            val task = newTasks[newItemPosition]
            val payload = Bundle()
            payload.putInt("task_status", task.taskStatus)
            payload.putInt("media_status", task.mediaStatus)
            return payload
        } catch (e: Exception) {
            ErrorReporter(TAG, "APP_EXCEPTION", "Exception in getChangePayload of TaskDiffUtilCallback", e.message)
                .handle()
        }
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    companion object {
        private val TAG: String = "TaskDiffUtilCallback"
    }
}

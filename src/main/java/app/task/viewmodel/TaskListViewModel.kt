/*
 * Exposes the unsynced task list and its count for a login, offset and filter as LiveData, both
 * read directly from the data manager.
 */
package app.task.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.manager2.AppDataManager
import app.instance.dao.TaskInstance

class TaskListViewModel : ViewModel() {
    fun getTasks(
        login: String?,
        currentOffset: Int,
        filter: String?
    ): LiveData<List<TaskInstance>> {
        return AppDataManager.getInstance()
            .observeUnsyncedByLogin(login, currentOffset, filter)
    }

    fun countTasks(login: String?, currentOffset: Int, filter: String?): LiveData<Int?> {
        return AppDataManager.getInstance()
            .observeUnsyncedCountOrdered(login, currentOffset, filter)
    }
}

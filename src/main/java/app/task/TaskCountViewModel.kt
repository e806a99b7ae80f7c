/*
 * Returns LiveData from the data manager: observeUpdatePending for a login and
 * observeReferenceDataVersion for a project id; either may be null.
 */
package app.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.manager2.AppDataManager

class TaskCountViewModel : ViewModel() {
    fun countTasksByProcess(login: String?): LiveData<Int>? {
        return AppDataManager.getInstance().observeUpdatePending(login)
    }

    fun countTasksByProject(projectId: String?): LiveData<Int>? {
        return AppDataManager.getInstance().observeReferenceDataVersion(projectId)
    }
}

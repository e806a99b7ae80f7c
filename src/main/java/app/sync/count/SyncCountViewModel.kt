/*
 * Exposes three LiveData counts read directly from the data manager. They are unsynced items by
 * login, offset and file type, media by upload flag, and items by sync status and action.
 */
package app.sync.count

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.manager2.AppDataManager

class SyncCountViewModel : ViewModel() {
    fun countUnsynced(
        login: String?,
        currentOffset: Int,
        fileType: String?
    ): LiveData<Int> {
        return AppDataManager.getInstance()
            .observeUnsyncedCount(login, currentOffset, fileType)
    }

    fun countUploaded(isUploaded: Int): LiveData<Int> {
        return AppDataManager.getInstance().getMediaCount(isUploaded)
    }

    fun countBySyncStatus(
        syncStatus: Int,
        action: String?
    ): LiveData<Int> {
        return AppDataManager.getInstance()
            .observeCountBySyncAndAction(syncStatus, action)
    }
}

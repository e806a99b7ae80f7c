/*
 * View contract that receives one page of sub-task rows as maps.
 */
package app.search.subtasks

import app.ui.base.ViewCallbacks

interface SubTaskListSearchView : ViewCallbacks {
    fun showSubTasks(data: List<Map<String, Any>>, currentPage: Int)
}

/*
 * Presenter contract whose one call starts a paged sub-task search.
 */
package app.search.subtasks

import com.alrero.app.ui.base.MvpPresenter

interface SubTaskListSearchPresenter<V : SubTaskListSearchView> : MvpPresenter<V> {
    fun searchSubTasks(searchListQuery: String, inputKeys: List<String>, currentPage: Int, searchKeyword: String)
}

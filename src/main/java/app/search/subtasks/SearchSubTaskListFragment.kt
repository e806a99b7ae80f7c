/*
 * Lets the user type a keyword and search sub-tasks, showing paged results grouped under day
 * headers in a RecyclerView. Each text change resets to page 1 and posts a search 500 ms later on
 * a main-looper Handler; scrolling near the end posts the next page 1000 ms later. Both paths call
 * the presenter, which answers through showSubTasks, and appendTaskList merges the answer into
 * taskList, the list the adapter also reads. After clearTaskList, that list ends with a null
 * entry, and new items are inserted before it. readArguments runs in onCreateView and initViews in
 * onActivityCreated, so the adapter and the searches see the parsed arguments.
 */
package app.search.subtasks

import timber.log.Timber
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.divider.EndlessScrollListener
import app.search.adapter.SubTaskListAdapter
import app.ui.base.BaseFragment
import app.util2.CommonUtils
import app.util2.ConversionUtils
import app.util2.DateTimeUtils
import com.alrero.app.R
import com.alrero.app.ui.activities.search_sub_task.SearchSubTaskListActivity
import com.alrero.isac_platform_sdk.data.models.SubTaskListDataModel
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.TimeZone

/**
 * Serves as the presenter's view and as the adapter's listener; both adapter listener callbacks do
 * nothing.
 */
class SearchSubTaskListFragment : BaseFragment(), SubTaskListSearchView, SubTaskListAdapter.SubTaskListener {

    private val TAG: String = "SearchSubTaskListFragment"

    /**
     * A WeakReference does not keep the activity from being collected, so every path calls get()
     * and checks it before use.
     */
    private var subTaskListActivityWeakReference: WeakReference<SearchSubTaskListActivity>? =
        null
    private var callback: SearchSubTaskListCallback? = null
    /**
     * Taken from the first sub-task info entry in the arguments; while it is null, no search is
     * posted.
     */
    private var searchListQuery: String? = null
    private var workflowActionsMenuModel: WorkflowActionsMenuModel? = null
    /**
     * Supplies the createdDate key used to read each result map's date, and is passed to the
     * adapter.
     */
    private var subTaskListDataModel: SubTaskListDataModel? = null
    private var cancellationAllowed = false
    private var rlNoTaskAvailable: RelativeLayout? = null
    private var tvNoTaskAvailable: TextView? = null
    private var rvTaskList: RecyclerView? = null
    /**
     * Set when a page maps to no items and reset by clearTaskList; while true, onLoadMore posts no
     * more fetches.
     */
    private var isLastPage = false
    /**
     * The last day header emitted; it carries over between pages so a page continuing the same day
     * adds no repeat header, and it is reset on page 1.
     */
    private var lastTaskStartDate: String? = null
    private var endlessRecyclerOnScrollListener: EndlessScrollListener? = null

    /**
     * One slot shared by typed searches and scroll fetches, so cancelPendingSearch can remove only
     * the runnable stored most recently.
     */
    private var runnableToFetchTaskListOnScroll: Runnable? = null
    private var handler: Handler? = null
    private var adapter: SubTaskListAdapter? = null
    private var etSearchInstance: EditText? = null
    /**
     * Page sent by the typed-search runnable; set to 1 on each text change and overwritten by
     * showSubTasks.
     */
    private var pageNumber = 0
    /**
     * Assigned on the first text change or when the clear button empties the field.
     */
    private lateinit var searchKeyword: String
    private var tvCancel: TextView? = null

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Removing the queued runnable on every keystroke means only the last edit within 500
            // ms reaches the presenter: typing three letters quickly posts three runnables, but
            // the first two are removed.
            cancelPendingSearch()
        }

        override fun afterTextChanged(s: Editable?) {
            updateClearButton()
            searchKeyword = s.toString()

            // Deferring fetching list using handler
            pageNumber = 1 // start pagination from first page
            triggerSearch()
        }
    }
    /**
     * Shared by reference with the adapter; holds day-header strings, result maps and a trailing
     * null slot.
     */
    private val taskList: ArrayList<Any?> = ArrayList()
    private var ibClearText: ImageButton? = null
    private var presenter: SubTaskListSearchPresenter<SubTaskListSearchView>? = null


    /**
     * Both casts are tried independently, so a host may satisfy one, both or neither; a mismatch
     * is only logged.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SearchSubTaskListActivity) {
            subTaskListActivityWeakReference = WeakReference(context)
        } else {
            Timber.e("$TAG: subTaskListActivityWeakReference is not a reference of SearchSubTaskListActivity")
        }
        if (context is SearchSubTaskListCallback) {
            callback = context
        } else {
            Timber.e("$TAG: context is not a reference of SearchSubTaskListFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments are parsed here, before initViews builds the adapter from subTaskListDataModel
        // and cancellationAllowed.
        val view = inflater.inflate(R.layout.activity_search_task, container, false)
        readArguments()
        return view
    }

    override fun initViews(view: View?) {
        presenter = SearchSubTaskListFragmentPresenter()
        // The presenter must be attached before onStringResourcesFetched below asks it for
        // strings.
        presenter!!.onAttach(this)

        rvTaskList = view!!.findViewById(R.id.rv_task_list)
        // Hidden until a first result page arrives.
        rvTaskList!!.visibility = View.GONE
        ibClearText = view.findViewById(R.id.ib_clear_text)
        ibClearText!!.setOnClickListener {
            if (!TextUtils.isEmpty(etSearchInstance!!.text)) {
                // The watcher is detached while the text is emptied, so setText("") does not post
                // a search; the steps below reset the state directly.
                etSearchInstance!!.removeTextChangedListener(textWatcher)
                etSearchInstance!!.setText("")
                etSearchInstance!!.addTextChangedListener(textWatcher)
                cancelPendingSearch()
                searchKeyword = ""
                updateClearButton()
                applyThemeForKeyword()
                clearTaskList()
                rvTaskList!!.visibility = View.GONE
                rlNoTaskAvailable!!.visibility = View.GONE
            }
        }

        tvNoTaskAvailable = view.findViewById(R.id.tv_no_task_available)
        rlNoTaskAvailable = view.findViewById(R.id.rl_no_task_available)
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvCancel!!.visibility = View.VISIBLE
        tvCancel!!.setOnClickListener {
            if (CommonUtils.isClickAllowed()) {
                refreshUi()
                activity?.finish()
            }
        }

        // onStringResourcesFetched needs the edit text, cancel label and empty-message views, so
        // it runs after all three are found.
        etSearchInstance = view.findViewById(R.id.et_search_instance)
        onStringResourcesFetched()

        // If the activity is gone, no watcher, handler or adapter is set up, so typing has no
        // effect.
        if (subTaskListActivityWeakReference!!.get() != null) {
            etSearchInstance!!.addTextChangedListener(textWatcher)
            // Runnables posted here run on the main thread, so presenter calls and UI work start
            // there.
            handler = Handler(subTaskListActivityWeakReference!!.get()!!.mainLooper)

            adapter = SubTaskListAdapter(
                subTaskListActivityWeakReference!!.get(),
                taskList,
                this,
                cancellationAllowed,
                subTaskListDataModel
            )

            val linearLayoutManager = LinearLayoutManager(
                subTaskListActivityWeakReference!!.get()
            )
            rvTaskList!!.layoutManager = linearLayoutManager
            rvTaskList!!.adapter = adapter
            rvTaskList!!.overScrollMode = View.OVER_SCROLL_NEVER

            // Created here but attached only when appendTaskList handles a first page.
            endlessRecyclerOnScrollListener =
                object : EndlessScrollListener(linearLayoutManager) {
                    // page comes from EndlessScrollListener; the adapter shows its loading row
                    // until appendTaskList calls setLoading(false).
                    override fun onLoadMore(page: Int) {

                        // Executing this method when isLastPage is false which means
                        // there is more data to fetch
                        if (!isLastPage) {

                            // Deferring fetching list using handler
                            scheduleFetch(page)

                            // Setting the loading to true in adapter
                            adapter!!.setLoading(true)
                        }
                    }
                }
        } else {
            Timber.e(TAG + ": subTaskListActivityWeakReference.get() is null")
        }
    }

    /**
     * Appends the received results to the task list; when the first page arrives
     * the task list is cleared first
     *
     * @param tempTaskList list we need to handle
     * @param pageNumber   page number of the list coming
     */
    @Synchronized
    private fun appendTaskList(tempTaskList: List<Map<String, Any>>, pageNumber: Int) {
        if (subTaskListActivityWeakReference!!.get() != null) {
            val items: MutableList<Any?> = ArrayList()
            // Clearing the header tracker before mapping makes the first item of a fresh search
            // get its own header.
            if (1 == pageNumber) {
                lastTaskStartDate = null
            }
            items.addAll(mapToTaskItems(tempTaskList))

            // Runs after mapping; clearTaskList leaves a single null so the insert below has a
            // slot to precede.
            if (1 == pageNumber) {
                clearTaskList()
            }

            // An empty page ends paging; the list is left as it was.
            if (items.isEmpty()) {
                isLastPage = true
            } else {

                // inserting the response items before the trailing null/loader
                taskList.addAll(taskList.size - 1, items)
            }


            // This method checks whether fragment is attached to
            // the activity and then execute what's been written in it
            if (isAdded) {
                subTaskListActivityWeakReference!!.get()!!.runOnUiThread {
                    // Removing before adding keeps the listener registered only once, even across
                    // repeated first pages.
                    if (pageNumber <= 1) {
                        rvTaskList!!.removeOnScrollListener(endlessRecyclerOnScrollListener!!)
                        rvTaskList!!.addOnScrollListener(endlessRecyclerOnScrollListener!!)
                    }
                    adapter?.setLoading(false)
                    // True only when the list holds exactly this page plus the null slot, as on a
                    // fresh search. For example, page 1 with no items gives size 1 == 0 + 1 and
                    // shows the empty message. Later pages leave visibility unchanged.
                    if (taskList.size == items.size + 1) {
                        if (items.size > 0) {
                            rvTaskList!!.visibility = View.VISIBLE
                            rlNoTaskAvailable!!.visibility = View.GONE
                        } else {
                            rlNoTaskAvailable!!.visibility = View.VISIBLE
                            rvTaskList!!.visibility = View.GONE
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    applyThemeForKeyword()
                }
            }
        } else {
            Timber.e(TAG + ": subTaskListActivityWeakReference or .get() is null")
        }
    }

    /**
     * Updates the connectivity views based on network connectivity status
     *
     * @param isConnected network connectivity status
     */
    override fun onConnectivityChanged(isConnected: Boolean) {

        // Setting UI based on network connectivity status
        setLayoutState(
            view?.findViewById(R.id.internet_layout),
            view?.findViewById(
                R.id.tv_internet_connectivity_status
            ), isConnected
        )
    }

    /**
     * Depends on the presenter and the three views set in initViews, so it is called from there
     * after they exist.
     */
    override fun onStringResourcesFetched() {
        etSearchInstance!!.hint = presenter!!.getLocalizedString("search")
        tvCancel!!.text = presenter!!.getLocalizedString("cancel")
        tvNoTaskAvailable!!.text = presenter!!.getLocalizedString("searchResultEmptyMessage")
    }

    @Synchronized
    private fun clearTaskList() {
        // Without the activity, nothing is cleared and isLastPage is left unchanged.
        if (subTaskListActivityWeakReference!!.get() != null) {
            if (isAdded) {
                stopRecyclerScroll()
            }
            taskList.clear()
            if (adapter != null) {
                // runOnUiThread runs at once on the UI thread but is only queued from other
                // threads, so the adapter may be notified after the null below is added.
                subTaskListActivityWeakReference!!.get()!!.runOnUiThread { adapter!!.notifyDataSetChanged() }
            }
            taskList.add(null)
            isLastPage = false
        }
    }

    /**
     * Flattens result maps into adapter rows, adding an upper-cased day string before the first
     * item of each new day. Example: two maps from one day and one from the next give [DAY1, m1,
     * m2, DAY2, m3].
     */
    private fun mapToTaskItems(modelList: List<Map<String, Any>>?): List<Any> {
        val taskItems: MutableList<Any> = ArrayList()
        if (modelList != null && !modelList.isEmpty()) {
            for (subTaskModel in modelList) {
                // The key is the field name from subTaskListDataModel; when that model is null,
                // the lookup uses a null key.
                if (subTaskModel.get(subTaskListDataModel?.createdDate) != null) {
                    if (!TextUtils.isEmpty(subTaskModel.get(subTaskListDataModel?.createdDate)!!.toString())) {
                        // Parses the value as a UTC "yyyy-MM-dd HH:mm:ss" timestamp and formats it
                        // as weekday, day, month name and year in the device locale.
                        val taskDate = DateTimeUtils.formatDateLocale(
                            DateTimeUtils.parseDate(
                                subTaskModel.get(
                                    subTaskListDataModel?.createdDate
                                )!!
                                    .toString(),
                                "yyyy-MM-dd HH:mm:ss",
                                TimeZone.getTimeZone(
                                    "UTC"
                                )
                            ),
                            "EEEE, dd MMMM yyyy", DateTimeUtils.getDeviceLocale()
                        )
                        if (lastTaskStartDate != taskDate) {
                            taskItems.add(taskDate.uppercase(Locale.getDefault()))
                            lastTaskStartDate = taskDate
                        }
                        taskItems.add(subTaskModel)
                    } else {
                        Timber.e("$TAG: subTaskModel.getCreatedDate() is empty")
                    }
                } else {
                    Timber.e("$TAG: subTaskModel.get(listDataMapper.getCreatedDate()) is null")
                    taskItems.add(subTaskModel)
                }
            }
        } else {
            Timber.e("$TAG: list is null or empty")
        }
        return taskItems
    }

    /**
     * Presenter callback; the page number is stored and scrolling is stopped before the backing
     * list changes.
     */
    override fun showSubTasks(subTaskListDataModels: List<Map<String, Any>>, pageNumber: Int) {
        this.pageNumber = pageNumber

        //clear/end scroll before adding items to the list.
        stopRecyclerScroll()
        appendTaskList(subTaskListDataModels, pageNumber)
    }

    @Synchronized
    private fun triggerSearch() {
        // Without the activity, nothing is posted and only the theme is updated.
        if (subTaskListActivityWeakReference!!.get() != null) {
            if (!TextUtils.isEmpty(searchKeyword)) {
                if (searchListQuery != null) {
                    // The runnable reads pageNumber and searchKeyword when it runs, not when it is
                    // posted, so later edits within the delay are picked up.
                    runnableToFetchTaskListOnScroll = Runnable {
                        if (workflowActionsMenuModel != null && workflowActionsMenuModel!!.subTaskListInfoModelList
                                != null && workflowActionsMenuModel!!.subTaskListInfoModelList.isNotEmpty() &&
                            workflowActionsMenuModel!!.subTaskListInfoModelList.isNotEmpty()
                        ) {
                            // Only the first info entry's inputs are sent; without inputs the
                            // runnable does nothing.
                            val inputs = workflowActionsMenuModel!!.subTaskListInfoModelList[0].inputs
                            if (inputs != null) {
                                presenter!!.searchSubTasks(searchListQuery!!, inputs, pageNumber, searchKeyword)
                            }
                        }
                    }
                    handler!!.postDelayed(runnableToFetchTaskListOnScroll!!, 500)
                } else {
                    Timber.e("$TAG: searchListQuery is null")
                }
            } else {
                Timber.v("$TAG: TextUtils.isEmpty(searchKeyword)")
                // An empty keyword clears the results and hides both the list and the empty
                // message instead of searching.
                clearTaskList()
                rvTaskList!!.visibility = View.GONE
                rlNoTaskAvailable!!.visibility = View.GONE
                applyThemeForKeyword()
            }
        } else {
            applyThemeForKeyword()
        }
    }

    @Synchronized
    private fun scheduleFetch(pageNumber: Int) {
        if (subTaskListActivityWeakReference!!.get() != null) {
            runnableToFetchTaskListOnScroll = Runnable {
                // The activity is checked again when the runnable runs, because it may have gone
                // during the one-second delay.
                if (subTaskListActivityWeakReference!!.get() != null) {
                    val inputs = workflowActionsMenuModel?.subTaskListInfoModelList?.firstOrNull()?.inputs
                    if (searchListQuery != null && inputs != null) {
                        presenter!!.searchSubTasks(searchListQuery!!, inputs, pageNumber, searchKeyword)
                    }
                }
            }
            handler!!.postDelayed(runnableToFetchTaskListOnScroll!!, 1000)
        }
    }

    private fun readArguments() {
        // Only a WorkflowActionsMenuModel under this key is used; its first sub-task info entry
        // supplies both the data model and the query, and each failure is only logged.
        if (arguments != null) {
            val pageHeaderRightButtonModelSerializable: Serializable? =
                requireArguments().getSerializable(
                    "BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL"
                )
            if (pageHeaderRightButtonModelSerializable is WorkflowActionsMenuModel) {
                workflowActionsMenuModel = pageHeaderRightButtonModelSerializable
                if (workflowActionsMenuModel!!.subTaskListInfoModelList
                        .size == 0 ||
                    workflowActionsMenuModel!!.subTaskListInfoModelList[0] == null
                ) {
                    Timber.e(
                        "$TAG: workflowActionsMenuModel!!.subTaskListInfoModelList.size() is 0 or %s",
                        "subTaskListInfoModelList[0] is null while fetching subTaskListDataModel"
                    )
                } else {
                    subTaskListDataModel =
                        workflowActionsMenuModel!!.subTaskListInfoModelList[0]
                            .subTaskListDataModel
                }
                // When the model gives no value, cancellationAllowed stays false.
                if (workflowActionsMenuModel!!.cancellationAllowed != null) {
                    cancellationAllowed = ConversionUtils.toBoolean(
                        workflowActionsMenuModel!!.cancellationAllowed
                    )!!
                } else {
                    Timber.e("$TAG: getCancellationAllowed() is null in WorkflowActionsMenuModel")
                }
                if (workflowActionsMenuModel!!.subTaskListInfoModelList
                        .size == 0 ||
                    workflowActionsMenuModel!!.subTaskListInfoModelList[0] == null
                ) {
                    Timber.e(
                        "$TAG: workflowActionsMenuModel!!.subTaskListInfoModelList.size() is 0 or %s",
                        "subTaskListInfoModelList[0] is null while fetching searchListQuery"
                    )
                } else {
                    searchListQuery = workflowActionsMenuModel!!.subTaskListInfoModelList[0].searchListQuery
                }
            } else {
                Timber.e("$TAG: serializable not instanceof WorkflowActionsMenuModel")
            }
        } else {
            Timber.e("$TAG: getArguments() is null")
        }
    }

    /**
     * By this point onCreateView has returned, so view is non-null for initViews.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews(view)
    }

    override fun onTaskCancelled(
        position: Int,
        taskItem: Map<String, Any>?,
        taskCancelStatus: Int,
        bulkCancelStatusMessages: List<Map<String, Any>>?,
        cancellationMessage: String?
    ) {
    }

    /**
     * Removes the queued runnable so a search or page fetch does not run after the fragment
     * pauses; only the most recently stored one is removed.
     */
    override fun onPause() {
        super.onPause()

        // ends pending fetch operation onPause
        cancelPendingSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCancelRequested(taskItemModel: Map<String, Any>?) {
        //noOps
    }

    /**
     * Cancels pending search from handler
     */
    private fun cancelPendingSearch() {
        // Logs when nothing has been posted yet, as on the very first keystroke.
        if (handler != null && runnableToFetchTaskListOnScroll != null) {
            handler!!.removeCallbacks(runnableToFetchTaskListOnScroll!!)
        } else {
            Timber.e("$TAG: either handler is not initialized or runnableToFetchTaskListOnScroll is null")
        }
    }

    /**
     * Stops recycler scrolling
     */
    private fun stopRecyclerScroll() {
        // Called before the backing list changes, so the list is not scrolling while it is cleared
        // or appended to.
        rvTaskList!!.stopScroll()
    }

    /**
     * Shows the clear button only while the search field has text
     */
    private fun updateClearButton() {
        // Reads the field itself rather than searchKeyword, so it also reflects the field after
        // the clear button empties it.
        if (!TextUtils.isEmpty(etSearchInstance!!.text)) {
            ibClearText!!.visibility = View.VISIBLE
        } else {
            ibClearText!!.visibility = View.GONE
        }
    }

    private fun applyThemeForKeyword() {
        // An empty keyword gets the translucent style and hides the list; any keyword gets the
        // opaque style. applyStyle with force set to true overrides the activity theme's existing
        // attributes.
        if (TextUtils.isEmpty(searchKeyword)) {
            if (activity != null) {
                if (requireActivity().theme != null) {
                    requireActivity().theme.applyStyle(
                        R.style.TranslucentTheme,
                        true
                    )
                }
            }
            rvTaskList!!.visibility = View.GONE
        } else if (activity != null) {
            if (requireActivity().theme != null) {
                requireActivity().theme.applyStyle(
                    R.style.OpaqueTheme,
                    true
                )
            }
        }
    }

    /**
     * Callback implemented by the hosting context
     */
    interface SearchSubTaskListCallback
}

/*
 * Hosts the list of user-initiated sub-tasks. onCreate attaches a ViewPresenterImpl, wires the
 * close and search buttons, and shows a SubTaskListFragment built from the
 * WorkflowActionsMenuModel in the launching intent; it then snapshots the presenter's collected
 * data as JSON. Adding a task opens SubPageDefActivity with request 103, and searching opens
 * SearchSubTaskListActivity with request 104. After any result the snapshot is restored into the
 * presenter. A submitted sub page, a deleted task or a failed cancel rebuilds the list by
 * replacing the fragment.
 */
package com.alrero.app.ui.activities.sub_task_list

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.alrero.app.R
import com.alrero.app.ui.activities.search_sub_task.SearchSubTaskListActivity
import com.alrero.app.ui.activities.sub_page_def.SubPageDefActivity
import com.alrero.app.ui.base.BaseActivity
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel
import app.ui.base.ViewCallbacks
import app.subtasklist.ui.SubTaskListFragment
import app.presenter.base.ViewPresenter
import app.presenter.base.ViewPresenterImpl
import app.util2.CommonUtils
import timber.log.Timber

class SubTaskListActivity : BaseActivity(), ViewCallbacks, SubTaskListFragment.Callback {

    private val TAG = this::class.java.simpleName

    private var presenter: ViewPresenter<Any>? = null

    private lateinit var workflowActionsMenuModel: WorkflowActionsMenuModel

    //to store data as map from Presenter and retain it for adding sub-page values
    private var dataJson: String? = null

    /**
     * The order matters. setupViews creates the presenter that saveDataJson later reads, and
     * showSubTaskListFragment initialises workflowActionsMenuModel, which onAddTaskRequested
     * needs.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_task_list)
        setupViews()
        showSubTaskListFragment()
        saveDataJson()
    }

    private fun saveDataJson() {
        // Posting defers collectData to a later pass of the main looper, after onCreate has
        // returned, instead of running it midway through creation.
        Handler().post {
            val gson = Gson()
            // onActivityResult parses this string back into a HashMap and hands it to
            // presenter.restoreData.
            dataJson = gson.toJson(presenter!!.collectData())
        }
    }

    private fun setupViews() {
        presenter = ViewPresenterImpl()
        presenter!!.onAttach(this)
        // With false, btn_options shows the close icon and btn_search is visible with the search
        // icon.
        updateToolbarIcons(showOnlyBackButton = false)

        // No fragment is tagged yet at this point, so the localized title is set here during
        // setup.
        onStringResourcesFetched()

        btn_options.setOnClickListener {
            if (CommonUtils.isClickAllowed()) {
                presenter!!.setCurrentTask(null)
                onBackPressed()
            }
        }

        btn_search.setOnClickListener {
            if (CommonUtils.isClickAllowed()) {
                // Search starts only when a fragment is registered under the tag used in
                // showSubTaskListFragment; otherwise the click is only logged.
                val subTaskListFragment = supportFragmentManager.findFragmentByTag(
                    SubTaskListFragment::class.java.simpleName
                )

                if (subTaskListFragment != null) {
                    startSearchActivity()
                } else {
                    Timber.e("$TAG: findFragmentByTag for SubTaskListFragment is null")
                }
            }
        }

        setAutoSyncEnabled(false)
    }

    /**
     * Repeats the extras checks of showSubTaskListFragment and returns without launching on any
     * failure. It also sets workflowActionsMenuModel from the extras.
     */
    private fun startSearchActivity() {
        if (intent.extras == null) {
            Timber.e("$TAG: intent.extras is null")
            return
        }

        if (!intent.extras!!.containsKey("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL")) {
            Timber.e("$TAG: intent.extras doesn't contain BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL")
            return
        }

        val serializable =
            intent.extras!!.getSerializable("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL")

        if (serializable !is WorkflowActionsMenuModel) {
            Timber.e("$TAG: serializable is not of type WorkflowActionsMenuModel")
            return
        }

        this.workflowActionsMenuModel = serializable

        val args = Bundle()
        args.putSerializable(
            "BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL",
            workflowActionsMenuModel
        )

        val intent = Intent(this, SearchSubTaskListActivity::class.java)

        // The extra is copied directly from this activity's own intent, under the key that
        // SearchSubTaskListActivity reads.
        intent.putExtra(
            "BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL",
            getIntent().extras!!.getSerializable("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL")
        )

        // Request 104 has no branch in onActivityResult. Returning from search therefore only
        // triggers the data restore and the else-branch log.
        startActivityForResult(intent, 104)
    }

    /**
     * Called on create, after a deleted task, after a failed cancel and after a submitted sub
     * page. Each call puts a new SubTaskListFragment into the container under the class-name tag,
     * and replace removes the previous one.
     */
    private fun showSubTaskListFragment() {
        if (intent.extras == null) {
            Timber.e("$TAG: intent.extras is null")
            return
        }

        if (!intent.extras!!.containsKey("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL")) {
            Timber.e("$TAG: intent.extras doesn't contain BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL")
            return
        }

        val serializable =
            intent.extras!!.getSerializable("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL")

        if (serializable !is WorkflowActionsMenuModel) {
            Timber.e("$TAG: serializable is not of type WorkflowActionsMenuModel")
            return
        }

        this.workflowActionsMenuModel = serializable

        val args = Bundle()
        args.putSerializable(
            "BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL",
            workflowActionsMenuModel
        )

        val subTasksListFragment = SubTaskListFragment()
        subTasksListFragment.arguments = args

        val transaction = supportFragmentManager.beginTransaction()

        fl_workflow_fragment_container_for_mobile.visibility = View.VISIBLE

        transaction.replace(
            R.id.fl_workflow_fragment_container_for_mobile,
            subTasksListFragment,
            SubTaskListFragment::class.java.simpleName
        )

        transaction.commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so auto sync stays off and branding is reapplied after returning
        // from the sub page or from search.
        setAutoSyncEnabled(false)
        onProjectRefreshed()
    }



    override fun onDestroy() {
        presenter?.onDetach()
        super.onDestroy()
    }

    override fun onStringResourcesFetched() {

        // The title is set only when no fragment carries the SubTaskListFragment tag.
        if (supportFragmentManager.findFragmentByTag(SubTaskListFragment::class.java.simpleName) == null) // a shown list keeps its own title
            setToolbarTitle(presenter!!.getLocalizedString("userInitiatedWorkflowTitle"))
    }

    override fun onConnectivityStateChanged(state: Boolean) {
        // The banner view is cast to RelativeLayout, so the layout must declare it as one or the
        // cast throws ClassCastException.
        updateInternetStatusBanner(ll_internet_status_banner as RelativeLayout, tv_banner_text, state)
    }

    override fun onProjectRefreshed() {
        setToolbarBackground(toolbar as ViewGroup)
        applyToolbarTitleColor(tv_toolbar_title)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        presenter!!.handleConfigurationChange()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Logs and returns without changing anything when either view is not found, since findViewById
     * returns null for ids missing from the layout.
     */
    fun setToolbarTitle(title: String) {
        if (toolbar == null || tv_toolbar_title == null) {
            Timber.e("$TAG: toolbar or tv_toolbar_title is null")
            return
        }

        tv_toolbar_title.text = title
    }


    /**
     * Only false is passed in the code shown. true would hide the search button while keeping its
     * space and switch btn_options to a back arrow.
     */
    private fun updateToolbarIcons(showOnlyBackButton: Boolean) {
        if (showOnlyBackButton) {
            btn_options.visibility = View.VISIBLE
            btn_search.visibility = View.INVISIBLE

            btn_options.setImageResource(R.drawable.ic_icon_arrowback_white)
        } else {
            btn_options.visibility = View.VISIBLE
            btn_options.setImageResource(R.drawable.ic_icon_close_white)

            btn_search.visibility = View.VISIBLE
            btn_search.setImageResource(R.drawable.ic_icon_search_light_grey)
        }
    }

    /**
     * Row clicks are only logged; taskObjectMap is not used.
     */
    override fun onTaskClicked(taskObjectMap: Map<String, Any>?) {
        Timber.v("$TAG: onTaskClick()")
    }

    override fun onTaskDeleted() {
        Timber.v("$TAG: onTaskDeleted()")
        showSubTaskListFragment()
    }

    /** The sub-task list could not remove a cancelled row: the list is shown again from the server. */
    fun onCancelFailed() {
        Timber.e("$TAG: cancel of a sub task failed")
        showSubTaskListFragment()
    }

    /**
     * Example: a startPage of "" or "NULL" logs and returns, while "p1" opens sub page p1. Reading
     * the lateinit model throws UninitializedPropertyAccessException if showSubTaskListFragment
     * never got past its checks.
     */
    override fun onAddTaskRequested() {
        if (TextUtils.isEmpty(workflowActionsMenuModel.startPage) || workflowActionsMenuModel.startPage == "NULL") {
            Timber.e("$TAG: startPage is empty or %s", "NULL")
            return
        }
        openSubPage(workflowActionsMenuModel.startPage)
    }

    private fun openSubPage(pageId: String) {

        val intent = Intent(this, SubPageDefActivity::class.java)
        intent.putExtra("pageID", pageId)
        intent.putExtra("BUNDLE_KEY_IS_INITIATED_FROM_SUB_TASK_LIST", true)
        intent.putExtra(
            "BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL",
            workflowActionsMenuModel
        )
        // The sub page's outcome comes back to onActivityResult under request code 103.
        startActivityForResult(intent, 103)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataIntent)
        Timber.v("$TAG: requestCode:%d, resultCode:%d, dataIntent:%s", requestCode, resultCode, dataIntent)

        // The restore is posted for every request and result code, including cancels, so it runs
        // after this method returns. If dataJson was never set, Gson.fromJson returns null.
        // Because the target is a raw HashMap, numbers come back as Double, so a stored 3 is
        // restored as 3.0.
        Handler().post {
            presenter!!.restoreData(
                Gson().fromJson(
                    dataJson,
                    HashMap<String, Any>().javaClass
                )
            )
        }

        // Only one path rebuilds the list: request 103 with RESULT_OK and a non-null intent whose
        // action extra equals the submit value. Every other combination, such as result code 0,
        // only logs.
        when (requestCode) {
            103 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (dataIntent != null) {
                        if (dataIntent.hasExtra("BUNDLE_KEY_ACTION_FROM_SUB_PAGE_DEF_ACTIVITY")) {
                            if (dataIntent.getStringExtra("BUNDLE_KEY_ACTION_FROM_SUB_PAGE_DEF_ACTIVITY") != null) {
                                if (dataIntent.getStringExtra("BUNDLE_KEY_ACTION_FROM_SUB_PAGE_DEF_ACTIVITY") ==
                                    "BUNDLE_VALUE_ACTION_SUBMIT_FROM_SUB_PAGE_DEF_ACTIVITY"
                                ) {
                                    Timber.v("$TAG: submit received from SubPageDefActivity")
                                    showSubTaskListFragment()
                                } else {
                                    Timber.e(
                                        "$TAG: BUNDLE_KEY_ACTION_FROM_SUB_PAGE_DEF_ACTIVITY value " +
                                                "didn't match with BUNDLE_VALUE_ACTION_SUBMIT_FROM_SUB_PAGE_DEF_ACTIVITY"
                                    )
                                }
                            } else {
                                Timber.e("$TAG: value is null for BUNDLE_KEY_ACTION_FROM_SUB_PAGE_DEF_ACTIVITY")
                            }
                        } else {
                            Timber.e("$TAG: dataIntent doesn't have BUNDLE_KEY_ACTION_FROM_SUB_PAGE_DEF_ACTIVITY")
                        }
                    } else {
                        Timber.e("$TAG: dataIntent is null")
                    }
                } else {
                    Timber.e("$TAG: resultCode is %d", resultCode)
                }
            }
            else -> {
                Timber.e("$TAG: no match for requestCode: %d", requestCode)
            }
        }
    }

}

// The views of activity_sub_task_list, found by id (formerly Kotlin synthetic properties).
private val android.app.Activity.btn_options get() = findViewById<android.widget.ImageView>(R.id.btn_options)
/**
 * Like the other lookups here, each read runs findViewById again and can return null.
 */
private val android.app.Activity.btn_search get() = findViewById<android.widget.ImageView>(R.id.btn_search)
private val android.app.Activity.fl_workflow_fragment_container_for_mobile get() = findViewById<android.view.View>(R.id.fl_workflow_fragment_container_for_mobile)
private val android.app.Activity.ll_internet_status_banner get() = findViewById<android.view.View>(R.id.ll_internet_status_banner)
private val android.app.Activity.tv_banner_text get() = findViewById<android.widget.TextView>(R.id.tv_banner_text)
private val android.app.Activity.tv_toolbar_title get() = findViewById<android.widget.TextView>(R.id.tv_toolbar_title)
private val android.app.Activity.toolbar get() = findViewById<android.view.View>(R.id.toolbar)

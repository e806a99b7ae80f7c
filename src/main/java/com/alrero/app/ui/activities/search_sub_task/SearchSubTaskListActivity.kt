/*
 * Shows the search screen over sub-tasks. On creation it attaches a RouteDetailPresenter, hides
 * the toolbar and makes the fragment container transparent. It then places a
 * SearchSubTaskListFragment in that container, passing it the WorkflowActionsMenuModel read from
 * the launching intent. Branding colours are applied on every resume. Auto sync is switched off at
 * setup and again on each resume. The presenter is held from setupLayout until onDestroy detaches
 * it.
 */
package com.alrero.app.ui.activities.search_sub_task

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.alrero.app.R
import com.alrero.app.ui.base.BaseActivity
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel
import app.ui.base.ViewCallbacks
import app.search.subtasks.SearchSubTaskListFragment
import app.ui.routedetail.RouteDetailContract
import app.ui.routedetail.RouteDetailPresenter
import timber.log.Timber

class SearchSubTaskListActivity : BaseActivity(),
    ViewCallbacks,
    SearchSubTaskListFragment.SearchSubTaskListCallback {

    private val TAG = this::class.java.simpleName

    private var presenter: RouteDetailContract<Any>? = null

    private lateinit var workflowActionsMenuModel: WorkflowActionsMenuModel

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupLayout and loadFragmentFromIntent, because both look
        // up views by id in activity_sub_task_list.
        setContentView(R.layout.activity_sub_task_list)
        setupLayout()
        loadFragmentFromIntent()
    }

    private fun setupLayout() {
        presenter = RouteDetailPresenter()
        presenter!!.onAttach(this)

        toolbar.visibility = View.GONE

        fl_workflow_fragment_container_for_mobile.background =
            getDrawable(android.R.color.transparent)

        onStringResourcesFetched()
        setAutoSyncEnabled(false)
    }

    /**
     * Any of three failures (no extras, missing key, a value of another type) logs and returns.
     * The container is then left without a fragment and workflowActionsMenuModel stays
     * uninitialised.
     */
    private fun loadFragmentFromIntent() {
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

        // The model is handed to the fragment under the same key it was read from.
        val args = Bundle()
        args.putSerializable(
            "BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL",
            workflowActionsMenuModel
        )

        val subTasksListFragment = SearchSubTaskListFragment()
        subTasksListFragment.arguments = args

        val transaction = supportFragmentManager.beginTransaction()

        fl_workflow_fragment_container_for_mobile.visibility = View.VISIBLE

        // replace removes whatever fragment is already in the container before adding this one, so
        // repeated calls do not stack fragments.
        transaction.replace(
            R.id.fl_workflow_fragment_container_for_mobile,
            subTasksListFragment,
            SearchSubTaskListFragment::class.java.simpleName
        )

        // commitAllowingStateLoss does not throw when the state was already saved, but such a
        // transaction can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()

        setAutoSyncEnabled(false)
        onProjectRefreshed()
    }

    override fun onDestroy() {
        presenter?.onDetach()
        super.onDestroy()
    }

    /**
     * The safe call skips tinting when search_layout is not in the view hierarchy, for example
     * before the fragment's view has been attached.
     */
    override fun onProjectRefreshed() {
        val appBrandingData = appBrand
        // this will set the color to title layout
        ll_top_title.setBackgroundColor(appBrandingData.primaryColor)
        tv_top_bar.setBackgroundColor(appBrandingData.primaryColor)
        // and to the fragment's search bar, whose text, hint and Cancel are white
        findViewById<View>(R.id.search_layout)?.setBackgroundColor(appBrandingData.primaryColor)
    }


    override fun onStringResourcesFetched() {}

    override fun onConnectivityStateChanged(state: Boolean) {}


    override fun onConfigurationChanged(newConfig: Configuration) {
        // The !! assumes setupLayout has already created the presenter.
        presenter!!.handleConfigurationChange()
        super.onConfigurationChanged(newConfig)
    }
}

// The views of activity_sub_task_list, found by id (formerly Kotlin synthetic properties).
private val android.app.Activity.fl_workflow_fragment_container_for_mobile get() = findViewById<android.view.View>(R.id.fl_workflow_fragment_container_for_mobile)
/**
 * Each property runs findViewById on every read, so it returns null whenever the id is not in the
 * current layout.
 */
private val android.app.Activity.ll_top_title get() = findViewById<android.view.View>(R.id.ll_top_title)
private val android.app.Activity.tv_top_bar get() = findViewById<android.view.View>(R.id.tv_top_bar)
private val android.app.Activity.toolbar get() = findViewById<android.view.View>(R.id.toolbar)

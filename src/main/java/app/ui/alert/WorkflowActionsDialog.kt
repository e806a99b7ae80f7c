/*
 * Shows a list of workflow actions in a dialog anchored at the top end of the window and sized to
 * its content. onViewCreated looks up the RecyclerView, and each onResume builds the adapter from
 * the PageHeaderRightButtonModel in the arguments. When the arguments, the model or its action
 * list is missing, onResume only logs an error through Timber instead of binding. onStart sets the
 * window placement.
 */
package app.ui.alert

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.divider.SpacingItemDecoration
import app.search.adapter.WorkflowActionsAdapter
import app.util2.CommonUtils
import com.alrero.app.R
import com.alrero.app.ui.custom.recycler_view.WorkflowActionsDialogRecyclerView
import com.alrero.isac_platform_sdk.data.models.PageHeaderRightButtonModel
import timber.log.Timber

class WorkflowActionsDialog : DialogFragment() {
    private val tag = "WorkflowActionsDialog"

    var recyclerView: WorkflowActionsDialogRecyclerView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.dialog_workflow_actions, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The list is bound here, not in onViewCreated, so each resume sets the adapter again and
     * replaces the SpacingItemDecoration added on the previous resume.
     */
    override fun onResume() {
        super.onResume()
        val arguments: Bundle? = arguments
        if (arguments != null) {
            // The bundle must hold a PageHeaderRightButtonModel under this key; otherwise the
            // is-check fails and only an error is logged.
            val serializable = arguments.getSerializable("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL")
            if (serializable is PageHeaderRightButtonModel) {
                val pageHeaderRightButtonModel: PageHeaderRightButtonModel = serializable

                // Check if any workflow actions menu is present
                if (pageHeaderRightButtonModel.workflowActionsMenuModelList != null) {
                    // Set the workflow actions menu
                    val adapter = WorkflowActionsAdapter(
                        activity as AppCompatActivity,
                        pageHeaderRightButtonModel.workflowActionsMenuModelList,
                    )
                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    // Iterating from the last index down keeps the remaining indices valid while
                    // removing, so only SpacingItemDecorations are dropped and other decorations
                    // stay.
                    for (i in recyclerView!!.itemDecorationCount - 1 downTo 0) {
                        if (recyclerView!!.getItemDecorationAt(i) is SpacingItemDecoration) {
                            recyclerView!!.removeItemDecorationAt(i)
                        }
                    }
                    // The spacing is 1 dp converted to pixels and truncated to an Int.
                    recyclerView!!.addItemDecoration(
                        SpacingItemDecoration(CommonUtils.dpToPx(requireContext(), 1).toInt())
                    )
                    recyclerView!!.adapter = adapter
                } else {
                    Timber.e("$tag: pageHeaderRightButtonModel.getWorkflowActionsMenuModelList() null")
                }
            } else {
                Timber.e("$tag: serializable not instanceof PageHeaderRightButtonModel")
            }
        } else {
            Timber.e("$tag: getArguments() null")
        }
    }

    override fun onStart() {
        super.onStart()

        // A missing dialog or window is only logged, and the dialog then keeps its default
        // placement and size.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                val layoutParams = window.attributes
                // END or TOP anchors the dialog to the top corner on the layout's end side;
                // setLayout then applies a wrap-content width and height.
                layoutParams.gravity = Gravity.END or Gravity.TOP
                window.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } ?: run {
                Timber.e("$tag: Dialog.getWindow() is null. Hence, unable to set the layoutParams.")
            }
        } ?: run {
            Timber.e("$tag: dialog is null. Hence, unable to set the layout.")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This has to be set before onResume, which dereferences recyclerView with !!.
        recyclerView = requireView().findViewById(R.id.workflow_actions_recycler_view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

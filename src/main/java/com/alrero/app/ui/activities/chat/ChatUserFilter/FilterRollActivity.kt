package com.alrero.app.ui.activities.chat.ChatUserFilter

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrero.app.R
import com.alrero.app.data.models.UserRole
import com.alrero.app.ui.activities.chat.ChatBaseActivity
import app.ui.binding.FilterRollActivityBinding
import app.roles.adapter.RoleListAdapter
import app.ui.base.ViewCallbacks
import app.ui.profile.SimplePresenter
import app.util2.CommonUtils

/**
 * Screen where the user ticks roles. Its result returns the same list under "filterList", with the
 * selected flags updated.
 */
class FilterRollActivity : ChatBaseActivity(), ViewCallbacks {

    private lateinit var binding: FilterRollActivityBinding

    private var roleAdapter: RoleListAdapter? = null
    private var filterList: ArrayList<UserRole> = ArrayList()
    private var presenter: SimplePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FilterRollActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter = SimplePresenter()

        // Set up back button
        binding.toolbar.leftButton.setOnClickListener(View.OnClickListener { closeOnBack() })
        binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white)

        // Initially disable the Apply button
        binding.toolbar.rightText.isEnabled = false
        // Half alpha marks Apply as disabled. updateSelectionState restores 1.0 once at least one
        // role is selected.
        binding.toolbar.rightText.alpha = 0.5f

        // Align the title to the left
        binding.toolbar.toolbarTitle.gravity = Gravity.LEFT

        // Show right text
        binding.toolbar.rightText.visibility = View.VISIBLE

        // Set up clear all
        binding.tvClearAll.setOnClickListener(View.OnClickListener { clearAllFilters() })

        // Set up apply button
        binding.toolbar.rightText.setOnClickListener(View.OnClickListener { applyFilters() })

        // Consume clicks on the toolbar action view
        binding.toolbar.rightTopToolbar.setOnClickListener(EmptyClickListener)

        // If the "filterList" extra is absent, the !! throws and the catch only logs it. The
        // screen then keeps an empty list and has no adapter.
        try {
            // Get the list of filters from the intent
            filterList = intent.getParcelableArrayListExtra<UserRole>("filterList")!!

            roleAdapter =
                RoleListAdapter(filterList, object : RoleListAdapter.RoleCheckListener {
                    // Writes the check state into filterList, then recounts so the counter and the
                    // Apply state follow. Positions at or past the list size are ignored.
                    override fun onRoleChecked(position: Int, isChecked: Boolean) {
                        // Ignore positions beyond the end of the list
                        if (position < filterList.size) {
                            filterList[position].selected = isChecked
                            updateSelectionState()
                        }
                    }

                    // Each checkbox is coloured as it is bound, according to its current checked
                    // state.
                    override fun onCheckBoxBound(checkBox: CheckBox) {
                        tintCheckBox(checkBox, checkBox.isChecked)
                    }

                })
            // Set the adapter to the RecyclerView
            binding.filterRecyclerview.setAdapter(roleAdapter)
            binding.filterRecyclerview.setLayoutManager(LinearLayoutManager(this))

            // Initialize UI state based on selection
            updateSelectionState()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only delegates to the base class; loading behaviour is unchanged here.
     */
    override fun setLoadingState(isLoading: Boolean) {
        super.setLoadingState(isLoading)
    }

    override fun onResume() {
        super.onResume()
        // Branding and labels are reapplied on every resume, so changes made while the screen was
        // hidden show on return.
        applyAppBranding()
        // The labels are set: the count of the roles ticked goes over the bare one.
        updateSelectionState()
    }

    override fun applyAppBranding() {
        // Toolbar colors, then the primary button color on Clear All
        setToolbarBackground(binding.toolbar.toolbar)
        applyToolbarTitleColor(binding.toolbar.toolbarTitle)
        val branding = getAppBrand()
        // A colour of 0 counts as unset, so Clear All keeps its layout colour.
        if (branding.primaryButtonColor != 0) {
            binding.tvClearAll.setTextColor(getAppBrand().primaryButtonColor)
        }
        // This sets tvFiltersSelected to the bare label, replacing any "N label" text that
        // updateSelectionState wrote before the resume.
        updateLabels()
    }

    override fun updateLabels() {
        // Set title text
        binding.toolbar.toolbarTitle.text = presenter?.getLabel("filters")
        
        // Set apply button text
        binding.toolbar.rightText.text = presenter?.getLabel("apply")
        
        // Set filter by role text
        binding.tvFilterByRole.text = presenter?.getLabel("filterByRole")
        
        // Set clear all text
        binding.tvClearAll.text = presenter?.getLabel("clearAll")
        // Set initial filters selected text
        binding.tvFiltersSelected.text = presenter?.getLabel("filtersSelected")
    }

    // Method to clear all filters
    private fun clearAllFilters() {
        if (CommonUtils.isClickAllowed()) {
            for (item in filterList) {
                item.selected = false
            }
            // After every flag is cleared, the whole list is rebound so no row keeps a stale tick.
            roleAdapter?.updateList(filterList)
            roleAdapter?.notifyDataSetChanged()

            // Update UI state
            resetFilterControls()
        }
    }

    // Method to apply the selected filters
    private fun applyFilters() {
        // Pass the filter list back
        val resultIntent = Intent()
        // The whole list is returned, unselected roles included, so the caller reads each selected
        // flag.
        resultIntent.putParcelableArrayListExtra("filterList", filterList)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    // Method to handle the back action
    private fun closeOnBack() {
        if (CommonUtils.isClickAllowed()) {
            onBackPressed()
        }
    }

    // Reset filter controls to the initial state
    private fun resetFilterControls() {
        // This is also the state for zero selections: Clear All and the counter are hidden, and
        // Apply is disabled at half alpha.
        binding.tvClearAll.visibility = View.GONE
        binding.tvFiltersSelected.visibility = View.GONE
        binding.toolbar.rightText.alpha = 0.5f
        binding.toolbar.rightText.isEnabled = false
    }

    // Update filter control states based on selected filters
    private fun updateSelectionState() {
        var selectedCount = 0

        for (item in filterList) {
            if (item.selected) {
                selectedCount++
            }
        }

        if (selectedCount > 0) {
            // Show filter status and enable controls
            binding.tvClearAll.visibility = View.VISIBLE
            binding.tvFiltersSelected.visibility = View.VISIBLE
            // With three roles selected, this reads "3 " followed by the "filtersSelected" label.
            binding.tvFiltersSelected.text = "$selectedCount ${presenter?.getLabel("filtersSelected")}"
            binding.toolbar.rightText.alpha = 1.0f
            binding.toolbar.rightText.isEnabled = true
        } else {
            // Reset filter controls
            resetFilterControls()
        }
    }

    // Click listener that does nothing
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Intentionally empty
        }
    }
}

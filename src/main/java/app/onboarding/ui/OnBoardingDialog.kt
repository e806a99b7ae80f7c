/*
 * Shows onboarding help as a bottom sheet that opens expanded, cannot be dragged or collapsed, and
 * fills 90% of the screen height. onCreateView reads the OnBoardingHelp and page id from the
 * fragment arguments, fills the header title, attaches a pager adapter built from that help and
 * binds the footer for the first page shown. onViewCreated then gives the root view the computed
 * height and registers a page callback that rebinds the footer whenever another page is selected.
 * The binding, help and page id are kept in fields so that callback can reuse them.
 */
package app.onboarding.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.data.manager2.AppDataManager
import app.onboarding.OnBoardingManager
import app.onboarding.adapter.OnBoardingPagerAdapter
import app.ui.binding.FragmentOnboardingScreenBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alrero.app.R
import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingHelp

class OnBoardingDialog : BottomSheetDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): OnBoardingDialog {
            return OnBoardingDialog()
        }
    }

    private var binding: FragmentOnboardingScreenBinding? = null
    private var help: OnBoardingHelp? = null
    private var pageId: String? = null
    private var sheetHeight: Int = 0
    private lateinit var pagerAdapter: FragmentStateAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A frameless style with the app bottom sheet theme; onCreateDialog passes this theme on
        // to the BottomSheetDialog it builds.
        setStyle(STYLE_NO_FRAME, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, this.theme)
        // Starting expanded, with skipCollapsed set and dragging turned off, keeps the sheet fully
        // open instead of letting the user pull it down to a collapsed state.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        dialog.behavior.isDraggable = false
        dialog.behavior.peekHeight = sheetHeight

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboardingScreenBinding.inflate(inflater, container, false)
        AppDataManager.getInstance()

        // Callers must set arguments holding an OnBoardingHelp under "data" and may add a
        // "pageId"; newInstance sets no arguments, so without them these !! calls throw.
        help = arguments!!.getSerializable("data") as OnBoardingHelp?
        pageId = arguments!!.getString("pageId")
        val activity = this.activity!!
        val displayMetrics = activity.resources.displayMetrics

        // For example, a heightPixels of 2000 gives 1800; onViewCreated uses this value for the
        // root height, so it has to be computed here first.
        sheetHeight = (displayMetrics.heightPixels * 0.9).toInt()

        /* Rendering the header UI part */
        binding!!.headerTitle.text = help?.header?.title

        /* Rendering Body UI part */
        pagerAdapter = OnBoardingPagerAdapter(activity, help!!)
        binding!!.onBoardingViewPager.adapter = pagerAdapter

        // On a freshly attached adapter this is the first page, so the footer is bound here for
        // it, and the callback in onViewCreated handles later pages.
        val currentPageIndex = binding!!.onBoardingViewPager.currentItem
        OnBoardingManager().bindFooter(currentPageIndex, binding!!, help!!, pageId, activity)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            sheetHeight
        )
        // Replacing the root's params makes the content fill the width and take the 90% sheet
        // height.
        view.layoutParams = layoutParams

        binding!!.onBoardingViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each selection creates a new OnBoardingManager and rebinds the footer for that
                // position with the stored help and page id.
                OnBoardingManager().bindFooter(position, binding!!, help!!, pageId, activity!!)
            }

            // This only defers to the base class, because scrolling itself needs no footer change.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
    }
}

/*
 * Shows the same onboarding pager in a plain centered dialog sized to 60% of the screen width and
 * 90% of its height. onCreateView reads the help data and page id from the arguments, fills the
 * header, attaches the pager adapter, binds the footer for the first page and computes the window
 * size. onResume applies that size to the dialog window. onViewCreated registers a page callback
 * that rebinds the footer whenever the selected page changes.
 */
package app.onboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.data.manager2.AppDataManager
import app.onboarding.OnBoardingManager
import app.onboarding.adapter.OnBoardingPagerAdapter
import app.ui.binding.FragmentOnboardingScreenBinding
import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingHelp

class OnBoardingTabletDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): OnBoardingTabletDialog {
            return OnBoardingTabletDialog()
        }
    }

    private var binding: FragmentOnboardingScreenBinding? = null
    private var help: OnBoardingHelp? = null
    private var pageId: String? = null
    private var sheetHeight: Int = 0
    private var sheetWidth: Int = 0
    private lateinit var pagerAdapter: FragmentStateAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentOnboardingScreenBinding.inflate(inflater, container, false)

        AppDataManager.getInstance()
        // The arguments must hold an OnBoardingHelp under "data"; newInstance sets none, so
        // without them the !! throws.
        help = arguments!!.getSerializable("data") as OnBoardingHelp?
        pageId = arguments!!.getString("pageId")

        val activity = this.activity!!
        val displayMetrics = activity.resources.displayMetrics

        sheetHeight = (displayMetrics.heightPixels * 0.9).toInt()
        // For example, a 1600×2560 px display gives a 960 px wide, 2304 px high window.
        sheetWidth = (displayMetrics.widthPixels * 0.6).toInt()

        /* Rendering the header UI part */
        binding!!.headerTitle.text = help?.header?.title

        /* Rendering Body UI part */
        pagerAdapter = OnBoardingPagerAdapter(activity, help!!)
        binding!!.onBoardingViewPager.adapter = pagerAdapter

        val currentPageIndex = binding!!.onBoardingViewPager.currentItem
        OnBoardingManager().bindFooter(currentPageIndex, binding!!, help!!, pageId, activity)

        return binding!!.root
    }

    /**
     * By resume the dialog has a window and onCreateView has computed both dimensions, so the size
     * is set here and set again on every resume.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog!!.window!!
        val params = window.attributes
        params.width = sheetWidth
        params.height = sheetHeight
        // Writing the changed attributes back to the window is what applies the new width and
        // height.
        dialog!!.window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.onBoardingViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each selection rebinds the footer for the new position with a fresh
                // OnBoardingManager.
                OnBoardingManager().bindFooter(position, binding!!, help!!, pageId, activity!!)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
    }
}

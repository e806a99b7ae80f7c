/*
 * A click handler that smooth-scrolls the onboarding pager to the page before the given position.
 */
package app.onboarding

import android.view.View
import app.ui.binding.FragmentOnboardingScreenBinding

class PreviousClickListener(private val binding: FragmentOnboardingScreenBinding,private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.onBoardingViewPager.setCurrentItem(position - 1, true)
    }


}

package app.onboarding

import android.view.View
import app.ui.binding.OnboardingScreenBinding2 as OnboardingScreenBinding

class PreviousClickListener(private val binding: OnboardingScreenBinding,private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // At position 0 this would target -1; the footer hides the button on the first page.
        binding.onBoardingViewPager.setCurrentItem(position - 1, true)
    }


}

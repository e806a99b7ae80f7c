/*
 * Supplies ViewPager2 with one onboarding page fragment per entry in onBoardingHelp.body, giving
 * each page its index and the whole help model.
 */
package app.onboarding.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.onboarding.ui.OnBoardingPageFragment
import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingHelp

class OnBoardingPagerAdapter(fragmentActivity: FragmentActivity,
                             var onBoardingHelp: OnBoardingHelp): FragmentStateAdapter(fragmentActivity) {
    /**
     * A null body, or any exception while reading it, yields zero pages.
     */
    override fun getItemCount(): Int = try {
        onBoardingHelp.body!!.size
    } catch (e:Exception){
        0
    }

    override fun createFragment(position: Int): Fragment {
        return OnBoardingPageFragment(position,onBoardingHelp)
    }
}

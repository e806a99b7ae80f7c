package app.ui.points

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.kmz.point.KmzPointPageFragment
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel

class RoutePagerAdapter(
        fm: FragmentManager,
        routeMarkerList: List<KmzRouteMarkerModel>,
        private val viewPagerTouchActionDelegate: PointTouchDelegate
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), CardPagerSource {

    private var routeMarkers:List<KmzRouteMarkerModel> = routeMarkerList
    private var currentFragment: KmzPointPageFragment? = null

    /**
     * Ignores position and returns the card of the fragment most recently built by getItem, which
     * need not be the one shown.
     */
    override fun getCardView(position: Int): CardView? = currentFragment?.containerCardView()

    /**
     * Only swaps the list; callers must call notifyDataSetChanged themselves for pages to refresh.
     */
    fun updateRouteMarkers(routeMarkerList: List<KmzRouteMarkerModel>) {
        routeMarkers = routeMarkerList
    }

    override fun getCount(): Int = routeMarkers.size

    override fun getItem(position: Int): Fragment {
        val f = KmzPointPageFragment.newInstance(routeMarkers[position], position)
        currentFragment = f
        currentFragment?.touchActionDelegate = viewPagerTouchActionDelegate
        // Non-null here because the fragment was assigned just above.
        return currentFragment!!
    }

    /**
     * Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so replaced
     * marker lists always show.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}

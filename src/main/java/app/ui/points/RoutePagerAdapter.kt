/*
 * Pager adapter that builds one KmzPointPageFragment per route marker and gives each fragment the
 * touch delegate. It also remembers the primary fragment so that getCardView can return that
 * fragment's card. Replacing the markers increments a generation counter, which is placed in the
 * high 32 bits of every item id. Old cached fragments then stop matching their ids and new ones
 * are created. Because getItemPosition always returns POSITION_NONE, the pager drops every
 * existing page on each data change.
 */
package app.ui.points

import android.view.ViewGroup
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
    private var generation: Int = 0

    /**
     * Ignores position and returns the card of the fragment currently set as the primary page.
     */
    override fun getCardView(position: Int): CardView? = currentFragment?.containerCardView()

    /**
     * The pager is not notified here; the caller must call notifyDataSetChanged for the new list
     * to show.
     */
    fun updateRouteMarkers(routeMarkerList: List<KmzRouteMarkerModel>) {
        routeMarkers = routeMarkerList
        generation++
    }

    /**
     * Generation sits in the high half and position in the low half. For example, generation 2 and
     * position 3 give 0x0000000200000003.
     */
    override fun getItemId(position: Int): Long = (generation.toLong() shl 32) or position.toLong()

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        currentFragment = `object` as? KmzPointPageFragment
    }

    override fun getCount(): Int = routeMarkers.size

    override fun getItem(position: Int): Fragment {
        val f = KmzPointPageFragment.newInstance(routeMarkers[position], position)
        f.touchActionDelegate = viewPagerTouchActionDelegate
        return f
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}

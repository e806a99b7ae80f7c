/*
 * Shows one route marker as a card page, filled from the KmzRouteMarkerModel and position that
 * newInstance stores in the arguments bundle. onViewCreated reads the model back and fills the
 * name, a description or coordinate line, an icon loaded through Picasso, a status color and a
 * status label. It hides the status views when data is missing or the color cannot be applied. A
 * card tap passes the model and the stored position to touchActionDelegate, which must be assigned
 * before the user taps.
 */
package app.kmz.point

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.ui.points.PointTouchDelegate
import app.util.ErrorReporter
import com.squareup.picasso.Picasso
import com.alrero.app.R
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel

class KmzPointPageFragment : Fragment() {

    private val tag = "KmzPointPageFragment"

    /**
     * lateinit, so a card tap throws if the host never assigned it.
     */
    lateinit var touchActionDelegate: PointTouchDelegate

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_kmz_point_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cardView: CardView = requireView().findViewById(R.id.container_cardview)
        // Multiplying by 1 leaves the value unchanged, so maxCardElevation ends up equal to the
        // current cardElevation.
        val elevation = requireView().findViewById<CardView>(R.id.container_cardview).cardElevation * 1
        cardView.maxCardElevation = elevation

        // Without arguments or without this key the model is null; every view then keeps its
        // layout defaults and no click listener is attached.
        val kmzViewerModel = arguments?.takeIf { it.containsKey("kmzViewerModel") }?.let {
            it.getSerializable("kmzViewerModel") as KmzRouteMarkerModel
        }

        kmzViewerModel?.let { pageModel ->

            // Show title
            val markerTitle = pageModel.markerTitle

            markerTitle?.let {
                requireView().findViewById<TextView>(R.id.tv_point_name).apply {
                    // The index is joined to the title with no separator, so index 3 and title
                    // "Gate" show as "3Gate".
                    text = pageModel.indexNumber.toString() + markerTitle
                }
            }


            val markerDescription = pageModel.markerDescription
            // A null or empty description falls back to "latitude; longitude", and only when both
            // are non-null; otherwise tv_lat keeps its layout text.
            if (markerDescription == null || markerDescription.isEmpty()) {
                if (pageModel.markerLatitude != null && pageModel.markerLongitude != null) {
                    // Use the marker's coordinates
                    requireView().findViewById<TextView>(R.id.tv_lat).apply {
                        text = "${pageModel.markerLatitude}; ${pageModel.markerLongitude}"
                    }
                }
            } else {
                // Use provided description
                requireView().findViewById<TextView>(R.id.tv_lat).apply {
                    text = pageModel.markerDescription.toString()
                }
            }

            // Show marker icon, if present
            val markerIconUrl = pageModel.markerIconUrl
            // TextUtils.isEmpty treats null and "" alike, so both take the branch that loads
            // ic_loc_point itself.
            if (!TextUtils.isEmpty(markerIconUrl)) {
                Picasso.get()
                    .load(markerIconUrl)
                    .apply {
                        placeholder(R.drawable.ic_loc_point)
                        error(R.drawable.ic_loc_point)
                        into(requireView().findViewById<ImageView>(R.id.ic_logo))
                    }
            } else {
                Picasso.get()
                    .load(R.drawable.ic_loc_point)
                    .apply {
                        placeholder(R.drawable.ic_loc_point)
                        error(R.drawable.ic_loc_point)
                        into(requireView().findViewById<ImageView>(R.id.ic_logo))
                    }
            }

            // Show status color, if present
            val statusColor = pageModel.statusColor

            // Color.parseColor throws on an unparseable string, and the cast fails if the
            // background is not a GradientDrawable; either way the error is reported and the color
            // row is hidden.
            statusColor?.let {
                try {
                    val colorCodeRelativeLayout =
                        view.findViewById<RelativeLayout>(R.id.rl_status_color)
                    colorCodeRelativeLayout.visibility = View.VISIBLE

                    val colorCodeImageView =
                        requireView().findViewById<ImageView>(R.id.view_status_color)
                    val background = colorCodeImageView.background
                    (background as GradientDrawable).setColor(Color.parseColor(statusColor))
                } catch (e: Exception) {
                    ErrorReporter(
                        tag = tag,
                        errorName = "APP_EXCEPTION",
                        errorMessage = "Unable to set color as it's an invalid color code: $statusColor",
                        exception = e,
                    ).handle()

                    val colorCodeRelativeLayout =
                        view.findViewById<RelativeLayout>(R.id.rl_status_color)
                    colorCodeRelativeLayout.visibility = View.GONE

                }
            } ?: run {
                // Reached when statusColor is null.
                val colorCodeRelativeLayout =
                    view.findViewById<RelativeLayout>(R.id.rl_status_color)
                colorCodeRelativeLayout.visibility = View.GONE
            }

            // Show status, if present
            val status = pageModel.status
            // A null or empty status hides the status text and also the color row, overriding any
            // visibility set just above.
            if (status != null) {
                if (status.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_status).apply {
                        text = pageModel.status
                    }
                } else {
                    hideStatusViews()
                }
            } else {
                hideStatusViews()
            }

            requireView().findViewById<CardView>(R.id.container_cardview).setOnClickListener {
                arguments?.let {
                    // Arguments are read at tap time, and a missing position yields -1.
                    val pointIndex = it.getInt("position", -1)
                    touchActionDelegate.onPointTouched(pageModel, pointIndex)
                }
            }
        }
    }

    /**
     * Returns null when the fragment has no view, that is before onCreateView or after
     * onDestroyView.
     */
    fun containerCardView(): CardView? {
        return view?.findViewById(R.id.container_cardview)
    }

    /**
     * Hides the color row along with the status text, whatever the status color was.
     */
    private fun hideStatusViews() {
        val statusTextView = requireView().findViewById<TextView>(R.id.tv_status)
        statusTextView.visibility = View.GONE
        val colorCodeRelativeLayout = requireView().findViewById<RelativeLayout>(R.id.rl_status_color)
        colorCodeRelativeLayout.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            kmzViewerModel: KmzRouteMarkerModel,
            position: Int,
        ) = KmzPointPageFragment().apply {
            val args = Bundle().apply {
                // These keys must match the ones that onViewCreated and the click listener read.
                putSerializable("kmzViewerModel", kmzViewerModel)
                putInt("position", position)
            }
            arguments = args
        }
    }
}

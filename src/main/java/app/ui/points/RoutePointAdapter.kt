/*
 * Shows route markers as RecyclerView rows. Each row has an index-plus-title label, a description
 * or coordinates line, a marker icon loaded with Picasso, an optional status colour swatch and
 * status text. Tapping a row reports its marker to the KmzMarkerListener. The adapter keeps its
 * own copy of the list, and updateRoutes replaces that copy wholesale before a full redraw. Row
 * views are found through the private View extension properties at the end of the file, and each
 * of them calls findViewById on every access.
 */
package app.ui.points

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.kmz.view.KmzMarkerListener
import app.util.ErrorReporter
import com.squareup.picasso.Picasso
import com.alrero.app.R
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

class RoutePointAdapter(routeMarkerList : List<KmzRouteMarkerModel>, context: Context, private val touchActionDelegate: KmzMarkerListener) : RecyclerView.Adapter<RoutePointAdapter.PointViewHolder>() {

    /**
     * This is a separate list, so later changes to the caller's list do not reach the adapter
     * until updateRoutes is called.
     */
    private val routeMarkers = mutableListOf<KmzRouteMarkerModel>()
    /**
     * Tag passed to ErrorReporter when a status colour cannot be applied.
     */
    private val tag: String = "PointListAdapter"

    init {
        routeMarkers.addAll(routeMarkerList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointViewHolder {
        return PointViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.point_list_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: PointViewHolder, position: Int) {
        holder.bind(routeMarkers[position])
    }

    override fun getItemCount(): Int {
        return routeMarkers.size
    }

    /**
     * The list is cleared and refilled in place, and then every row is redrawn, because no
     * per-item difference is computed.
     */
    fun updateRoutes(newList: List<KmzRouteMarkerModel>) {
        routeMarkers.clear()
        routeMarkers.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Binds one marker into a row. Every view's content or visibility is set on each path, so a
     * recycled row never keeps the previous marker's text, icon, swatch or status.
     */
    @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    inner class PointViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bind(kmzRouteMarkerModel: KmzRouteMarkerModel) {
            // Index and title are joined with no separator. For example, index 3 and title "Gate"
            // give "3Gate".
            rootView.tv_point_name.text = "${kmzRouteMarkerModel.indexNumber
            }${kmzRouteMarkerModel.markerTitle}"

            // A null or empty description falls back to latitude and longitude joined by "; ", for
            // example "51.5; -0.12".
            rootView.tv_lat.text = kmzRouteMarkerModel.markerDescription
                    ?.takeIf { it.isNotEmpty() } ?: "${kmzRouteMarkerModel.markerLatitude}; ${kmzRouteMarkerModel.markerLongitude
            }"

            // When a URL is given, the default point drawable is shown while it loads and if it
            // fails.
            if (!kmzRouteMarkerModel.markerIconUrl.isNullOrEmpty()) {
                Picasso.get().load(kmzRouteMarkerModel.markerIconUrl).apply {
                    placeholder(R.drawable.ic_loc_point)
                    error(R.drawable.ic_loc_point)
                }.into(rootView.iv_marker)
            } else {
                // With no icon URL, the same default drawable is loaded through Picasso, with the
                // same placeholder and error image.
                Picasso.get().load(R.drawable.ic_loc_point).apply {
                    placeholder(R.drawable.ic_loc_point)
                    error(R.drawable.ic_loc_point)
                }.into(rootView.iv_marker)
            }

            val colorString = kmzRouteMarkerModel.statusColor
            if (colorString != null) {
                // The swatch is shown first. If the colour string cannot be parsed, or the
                // background is not a GradientDrawable, an exception is thrown. The catch reports
                // it and hides the swatch again, so the row still binds.
                try {
                    rootView.rl_status_color.visibility = View.VISIBLE
                    val shape = rootView.view_status_color.background
                    (shape as GradientDrawable).setColor(Color.parseColor(colorString))
                } catch (ex: Exception) {
                    ErrorReporter(tag, "APP_EXCEPTION",
                            "Unable to set color as it's an invalid color code: $colorString", ex
                    ).handle()
                    rootView.rl_status_color.visibility = View.GONE
                }
            } else {
                rootView.rl_status_color.visibility = View.GONE
            }

            // A null or empty status hides both the text and the colour swatch, overriding the
            // colour branch above. A non-empty status shows the text and leaves the swatch as the
            // colour branch set it.
            val status = kmzRouteMarkerModel.status
            if (status != null) {
                if (status.isNotEmpty()) {
                    rootView.tv_status.visibility = View.VISIBLE
                    rootView.tv_status.text = status
                } else {
                    hideStatusViews(rootView)
                }
            } else {
                hideStatusViews(rootView)
            }

            // The listener is replaced on every bind, so a recycled row reports the marker it
            // currently shows.
            rootView.setOnClickListener {
                touchActionDelegate.onMarkerSelected(kmzRouteMarkerModel)
            }
        }
    }

    /**
     * Hides the status text and the colour swatch together.
     */
    private fun hideStatusViews(view: View) {
        view.tv_status.visibility = View.GONE
        view.rl_status_color.visibility = View.GONE
    }

}

// The row's views, looked up in point_list_item_layout.
private val View.tv_point_name: TextView get() = findViewById(R.id.tv_point_name)
private val View.tv_lat: TextView get() = findViewById(R.id.tv_lat)
private val View.tv_status: TextView get() = findViewById(R.id.tv_status)
private val View.iv_marker: ImageView get() = findViewById(R.id.iv_marker)
private val View.rl_status_color: RelativeLayout get() = findViewById(R.id.rl_status_color)
private val View.view_status_color: View get() = findViewById(R.id.view_status_color)

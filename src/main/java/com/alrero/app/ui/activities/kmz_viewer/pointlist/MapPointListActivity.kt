package com.alrero.app.ui.activities.kmz_viewer.pointlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrero.app.R
import app.kmz.view.KmzMarkerListener
import app.kmz.view.KmzPresenter
import app.kmz.view.KmzView
import app.ui.points.RoutePointAdapter
import com.alrero.app.ui.base.BaseActivity
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzViewerModel

/**
 * Map Point List Activity class to show the list of Route Points in KMZ Map Viewer.
 */
class  MapPointListActivity : BaseActivity(), KmzMarkerListener,KmzView {

    lateinit var presenter : KmzPresenter<KmzView>
    lateinit var pointListAdapter : RoutePointAdapter


    /**
     * Receives the filtered list from the presenter; the list is ignored when setupPointList has
     * not set pointListAdapter.
     */
    override fun setRouteMarkers(routeMarkers : List<KmzRouteMarkerModel>){
        if (::pointListAdapter.isInitialized)
            pointListAdapter.updateRoutes(routeMarkers)
    }


    /**
     * Method to process after routes refresh
     */
    override fun onProjectRefreshed(){
        setToolbarBackground(findViewById(R.id.toolbar))
    }


    /**
     * Method to setup the Search bar for filtering the Point List.
     */
    fun setupSearchBar(){

        // Show the search toolbar and the cancel button
        findViewById<LinearLayout>(R.id.ll_toolbar_view2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE


        // On Click Listener for "cancel" text view click to trigger onBackPressed.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){
                hideKeyboard()
                onBackPressed()
            }
        })
        findViewById<ImageButton>(R.id.ib_clear_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Resetting with an empty query makes the presenter pass back the full point list
                // instead of filtering.
                presenter.performSearch("",intent)
                findViewById<EditText>(R.id.et_search).setText("")
            }
        })

        //Text changed listener for filtering the points by the search text.
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing to change
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke starts a new search; the clear button only shows when the text
                // has non-blank content.
                presenter.performSearch(s,intent)
                if (s != null) {
                    if (s.trim().isNotEmpty())
                        findViewById<ImageButton>(R.id.ib_clear_text).visibility = View.VISIBLE
                    else
                        findViewById<ImageButton>(R.id.ib_clear_text).visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable?) {
                // Nothing to change
            }
        })
    }


    /**
     * Method to setup the Point List Recycler View.
     */
    fun setupPointList() {
        // Handle intent data
        val kmzViewerModel =  intent.getSerializableExtra("kmzViewerModel") as? KmzViewerModel
        // With no model or no route markers in the intent, the adapter is never created and the
        // list stays empty.
        if (kmzViewerModel != null) {
            val pointList = kmzViewerModel.routeMarkerList

            if (pointList != null) {
                // Set initial value of pointList
                presenter.showRouteMarkers(pointList.toMutableList())

                pointListAdapter = RoutePointAdapter(pointList, this, this)
                val pointListView = findViewById<RecyclerView>(R.id.point_list)
                pointListView.layoutManager = LinearLayoutManager(this)
                pointListView.adapter = pointListAdapter
                // This is required to draw a divider spacing on the list item view.
                val itemDecorator =
                    DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
                getDrawable(R.drawable.recycler_divider)?.let { itemDecorator.setDrawable(it) }
                findViewById<RecyclerView>(R.id.point_list).addItemDecoration(itemDecorator)
            }
        }
    }


    /**
     * Method to initialize the presenter for the MVP pattern in this activity.
     * Also includes initialization of Point List displayer.
     */
    fun initPresenter(){
        // The presenter must be attached before setupSearchBar and setupPointList, since both use
        // it.
        presenter = MapPointPresenter()
        presenter.onAttach(this)

        setupSearchBar()
        setupPointList()
    }


    /**
     * Method to hide the keyboard.
     */
    override fun hideKeyboard() {
        // With no focused view there is no window token to close the keyboard from, so nothing is
        // done.
        val focusedView = currentFocus
        if (focusedView != null) {
            val inputMethodManager: InputMethodManager = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }


    /**
     * onCreate lifecycle method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_point_list)
        initPresenter()
    }


    /**
     * onDestroy method.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter's coroutine job so a running search cannot post results to this
        // activity after it is destroyed.
        presenter.refresh()
        presenter.onDetach()
    }


    /**
     * onResume method.
     */
    override fun onResume() {
        super.onResume()
        onProjectRefreshed()
    }


    /**
     * onStart lifecycle method.
     */
    override fun onStart() {
        super.onStart()
        // Labels are applied on every start, not only once in onCreate, so fetched strings can
        // replace earlier ones.
        onStringResourcesFetched()
    }


    /**
     * Method to change If Connectivity state changes
     */
    override fun onConnectivityStateChanged(isConnected : Boolean) {
        updateInternetStatusBanner(findViewById(R.id.rl_internet_banner), findViewById(R.id.tv_internet_banner), isConnected)
    }


    /**
     * Method to notify the View about the latest string resource change
     */
    override fun onStringResourcesFetched(){
        findViewById<TextView>(R.id.tv_cancel).text = presenter.getLocalizedString("cancel")
        findViewById<EditText>(R.id.et_search).hint = presenter.getLocalizedString("search")
        findViewById<TextView>(R.id.tv_no_task_available).text = presenter.getLocalizedString("searchResultEmptyMessage")
    }


    /**
     * Method to show/hide the empty search result view.
     *
     *  @param [show] true for show, false for hide.
     */
    override fun showNoResults(show : Boolean){
        // true shows the empty-search-result view with the no-results message.
        if (show)
            findViewById<RelativeLayout>(R.id.rl_no_task_available).visibility = View.VISIBLE
        else
            findViewById<RelativeLayout>(R.id.rl_no_task_available).visibility = View.GONE
    }

    override fun onMarkerSelected(kmzRouteMarkerModel: KmzRouteMarkerModel?) {
        val resultIntent = Intent()
        // The selected marker goes back under the same "kmzViewerModel" key used for the incoming
        // viewer model.
        resultIntent.putExtra("kmzViewerModel", kmzRouteMarkerModel)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

}

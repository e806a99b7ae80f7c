/*
 * Renders a tappable card for a KMZ map viewer inside a dynamic form and collects the settings and
 * route markers that the viewer needs. preRender creates a fresh KmzViewerModel. onRender then
 * inflates the layout, derives valueKey from the "value" expression and passes staticProps through
 * setProps, which fills both the card's views and the model. Route markers can arrive as a List of
 * maps, a JSONArray or a JSON string, and each form ends up in the model's routeMarkerList.
 * Tapping the card hands valueKey, the model and an auto-save flag to a TaskBaseActivity, and
 * handleIsRequired weighs the component's own "required" flag against the per-marker flags.
 */
package com.alrero.app.ui.z_components.z_components_view

import android.app.Activity
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.openComponent
import app.logging.TimberLogger
import app.util.ErrorReporter
import app.util2.CommonUtils
import app.util2.ConversionUtils
import com.google.gson.Gson
import com.alrero.app.R
import com.alrero.app.ui.activities.task_base.TaskBaseActivity
import com.alrero.app.ui.base.BaseActivity
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzViewerModel
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class ZKmzviewerComponent(
  activity: Activity,
  id: String,
  listener: ZComponent.ComponentDelegate,
  col: String,
  isSubComponent: Boolean,
  index: Int
) : ZComponent(activity, id, listener, col, isSubComponent, index) {
  val TAG = ZKmzviewerComponent::class.java.simpleName
  var rl_kmz_viewer_component_details: RelativeLayout? = null
  var tv_title_kmz_viewer_component: TextView? = null
  var tv_description_kmz_viewer_component: TextView? = null
  var iv_icon_kmz_viewer_component: ImageView? = null
  var view: View? = null
  var activity: Activity? = null
  /**
   * Accumulates every setting from setProps and is the object handed to openKmzViewer on click; it
   * is recreated in each preRender and cleared in onDestroy.
   */
  var kmzViewerModel: KmzViewerModel? = null
  override fun preRender(
    activity: Activity?,
    id: String?,
    componentDelegate: ComponentDelegate?,
    columnName: String?
  ) {
    super.preRender(activity, id, componentDelegate, columnName)
    this.activity = activity
    // A new model per preRender means settings from an earlier render do not carry over into this
    // one.
    kmzViewerModel = KmzViewerModel()
  }

  override fun onRender() {
    super.onRender()
    // The views must be inflated and looked up before setProps runs, because setProps writes title
    // and description straight into them.
    view =
      activity?.getLayoutInflater()?.inflate(R.layout.component_kmz_viewer, null)
    rl_kmz_viewer_component_details =
      view?.findViewById(R.id.rl_kmz_viewer_component_details)
    tv_title_kmz_viewer_component =
      view?.findViewById(R.id.tv_title_kmz_viewer_component)
    tv_description_kmz_viewer_component =
      view?.findViewById(R.id.tv_description_kmz_viewer_component)
    iv_icon_kmz_viewer_component =
      view?.findViewById(R.id.iv_icon_kmz_viewer_component)
    var valueExpression = ""
    try {
      // A missing "value" expression throws here, is reported, and leaves valueExpression empty, so valueKey
      // keeps its previous value.
      valueExpression = zModel.expressionProps["value"]!!.toString()
    } catch (e: Exception) {
      ErrorReporter(
        TAG, "APP_EXCEPTION",
        "Error occurred while accessing dynamica property.", e
      )
        .handle()
    }
    // The value key follows a fixed 13-character prefix of the value expression
    if (valueExpression.length >= 13) {
      valueKey = valueExpression.substring(13)
    }
    TimberLogger.d("$TAG: Value key is %s", valueKey)
    // The steps run in a fixed order: listeners and branding attach to the views found above,
    // setProps fills the views and the model, and the finished view is added to the component body
    // last.
    saveInstanceStateModelInAppDataManager()
    applyAppBrandingForIconBackground()
    setActionListeners()
    setProps(staticProps)
    refreshComponent()
    addNewComponentBodyWithShadow(view)
  }

  private fun applyAppBrandingForIconBackground() {
    if (mContext is BaseActivity) {
      val baseActivity = mContext as BaseActivity
      if (baseActivity.appBrand != null) {
        // A single empty state set matches every view state, so the brand colour tints the icon
        // background whether it is pressed, disabled or idle.
        val colorStateList = ColorStateList(
          arrayOf(IntArray(0)),
          intArrayOf(baseActivity.appBrand!!.primaryColor)
        )
        iv_icon_kmz_viewer_component?.setBackgroundTintList(colorStateList)
      }
    }
  }

  override fun setProps(props: Map<String, Any?>?) {
    // The props!! assertion means a null map throws here instead of being skipped; keys not listed
    // below fall through to the empty else branch.
    for (key in props!!.keys) {
      when (key) {
        "title" -> {
          val title: String = ConversionUtils.getString(props["title"])
          tv_title_kmz_viewer_component?.text = title
          kmzViewerModel?.title = title
        }
        "description" -> tv_description_kmz_viewer_component?.text =
          ConversionUtils.getString(props["description"])

        "enabled" -> if (ConversionUtils.getBoolean(props["enabled"]) != null && !ConversionUtils.getBoolean(props["enabled"])!!) {
          view?.isEnabled = false
          enableComponent(false)
        } else {
          view?.isEnabled = true
          enableComponent(true)
        }
        "hidden" -> handleHidden(props["hidden"])
        "value" -> extractRouteMarkerData(props["value"])
        "readOnlyPage" -> kmzViewerModel?.isReadOnlyPage = ConversionUtils.getBoolean(props["readOnlyPage"])
        "dmuEnabled" -> kmzViewerModel?.dmuEnabled = ConversionUtils.getBoolean(props["dmuEnabled"])
        "dmuProcessId" -> kmzViewerModel?.dmuProcessId = ConversionUtils.getString(props["dmuProcessId"])
        "startProcessId" -> kmzViewerModel?.startProcessId = ConversionUtils.getString(props["startProcessId"])
        "showCurrentLocation" -> kmzViewerModel?.shouldShowCurrentLocation = 
          ConversionUtils.getBoolean(
            props["showCurrentLocation"]
          )
        
        "currentLocationIcon" -> kmzViewerModel?.currentLocationIconUrl = ConversionUtils.getString(props["currentLocationIcon"])
        "routeColor" -> kmzViewerModel?.routeColor = ConversionUtils.getString(props["routeColor"])
        "routeThickness" -> kmzViewerModel?.routeThickness = ConversionUtils.getInt(props["routeThickness"]).toDouble()
        "useBufferedSync" -> kmzViewerModel?.useBufferedSync = ConversionUtils.getBoolean(props["useBufferedSync"])
        "addRowPageId" -> kmzViewerModel?.subPageId = ConversionUtils.getString(props["addRowPageId"])
        "hideProgress" -> kmzViewerModel?.isHideProgress = ConversionUtils.getBoolean(props["hideProgress"])
        "heading" -> setTitle(ConversionUtils.getString(props["heading"]))
        else -> {}
      }
    }
  }

  private fun setActionListeners() {
    rl_kmz_viewer_component_details?.setOnClickListener {
      // After onDestroy, activity is null and fails this check, so a late click only logs the
      // error below.
      if (activity is TaskBaseActivity) {
        var isAutoSave = false
        // isAutoSave becomes true only when the stored value equals Boolean true; a String "true"
        // fails the equality check and leaves it false.
        if (staticProps != null && staticProps.containsKey("isAutoSave")) {
          if (staticProps["isAutoSave"] != null && staticProps["isAutoSave"] == true
          ) {
            isAutoSave = true
          }
        }
        openComponent(mContext, "kmzviewer")
        (activity as TaskBaseActivity).openKmzViewer(valueKey, kmzViewerModel, isAutoSave)
      } else {
        TimberLogger.e("$TAG: KMZ component is clicked but the activity is not an instance of%s", " TaskBaseActivity.")
      }
    }
  }

  private fun extractRouteMarkerData(routeMarker: Any?) {
    // The list is reset to an empty ArrayList before parsing; both helpers cast it to MutableList
    // and add to it, so they depend on this reset running first. Unsupported input leaves the list
    // empty.
    kmzViewerModel?.routeMarkerList = ArrayList()
    if (routeMarker is List<*>) {
      extractKmzRouteMarkerFromList(routeMarker as List<Map<String, Any>>)
    } else if (routeMarker is JSONArray) {
      extractKmzRouteMarkerFromJSONArray(routeMarker)
    } else if (routeMarker is String) {
      TimberLogger.i("$TAG: routeMarker: %s", routeMarker)
      // A string is only parsed when it is non-empty and valid JSON; a valid JSON object rather
      // than an array reaches the else branch and adds no markers.
      if (!TextUtils.isEmpty(routeMarker) && CommonUtils.isValidJson(routeMarker)) {
        val tokener = JSONTokener(routeMarker)
        val jsonToken = tokener.nextValue()
        if (jsonToken is JSONArray) {
          extractKmzRouteMarkerFromJSONArray(jsonToken)
        } else {
          TimberLogger.e(
            TAG + ": Can't extract route marker data" +
              " as jsonToken is NOT a JSONArray"
          )
        }
      } else {
        TimberLogger.e("$TAG: Can't extract route marker data as route is either empty or not a %s", "valid JSON")
      }
    } else {
      TimberLogger.e("$TAG: Can't extract route marker data as it is neither List nor JSONArray %s", "nor String")
    }
  }

  private fun extractKmzRouteMarkerFromList(routeMarkerList: List<Map<String, Any>>) {
    var kmzRouteMarker: KmzRouteMarkerModel?
    for (routeMarker in routeMarkerList) {
      kmzRouteMarker = KmzRouteMarkerModel()
      // Keys are read one by one from the map; lat, lng and required go through getString, so
      // numeric or boolean values are stored as their string forms.
      kmzRouteMarker.markerId = routeMarker["id"] as String?
      kmzRouteMarker.markerLatitude = ConversionUtils.getString(routeMarker["lat"])
      kmzRouteMarker.markerLongitude = ConversionUtils.getString(routeMarker["lng"])
      kmzRouteMarker.markerIconUrl = routeMarker["url"] as String?
      kmzRouteMarker.markerTitle = routeMarker["title"] as String?
      kmzRouteMarker.markerDescription = routeMarker["description"] as String?
      kmzRouteMarker.status = routeMarker["status"] as String?
      kmzRouteMarker.statusColor = routeMarker["statusColor"] as String?
      kmzRouteMarker.isRequiredToUpdate = ConversionUtils.getString(routeMarker["required"])
      (kmzViewerModel?.routeMarkerList as MutableList<KmzRouteMarkerModel>).add(kmzRouteMarker)
    }
  }

  private fun extractKmzRouteMarkerFromJSONArray(routeMarkerJsonArray: JSONArray) {
    var kmzRouteMarker: KmzRouteMarkerModel
    for (i in 0 until routeMarkerJsonArray.length()) {
      // Entries that are not JSONObjects are logged and skipped, so a mixed array still yields
      // markers for its object entries.
      if (routeMarkerJsonArray[i] is JSONObject) {
        val routeMarkerJsonObject = routeMarkerJsonArray[i] as JSONObject
        // Unlike the list path, Gson maps the whole object onto the model's fields in one step.
        kmzRouteMarker =
          Gson().fromJson(routeMarkerJsonObject.toString(), KmzRouteMarkerModel::class.java)
        (kmzViewerModel?.routeMarkerList as MutableList<KmzRouteMarkerModel>).add(kmzRouteMarker)
      } else {
        TimberLogger.e("$TAG: Cannot parse as routeMarkerJsonArray[index] is not a JSONObject")
      }
    }
  }

  /**
   * True as soon as any marker's isRequiredToUpdate converts to true; a missing model, a null list
   * or an empty list gives false.
   */
  private val isKmzRouteMarkerListItemsRequired: Boolean
    private get() {
      if (kmzViewerModel == null || kmzViewerModel!!.routeMarkerList == null || kmzViewerModel!!.routeMarkerList!!.isEmpty()) {
        TimberLogger.i(TAG + ": either of kmzViewerModel or routeMarkerList is null or " + "routeMarkerList isEmpty")
        return false
      }
      for (routeMarker in kmzViewerModel!!.routeMarkerList!!) {
        val isKmzRouteMarkerItemRequired = ConversionUtils.getBoolean(routeMarker.isRequiredToUpdate)
        if (isKmzRouteMarkerItemRequired != null && isKmzRouteMarkerItemRequired) {
          return true
        }
      }
      return false
    }

  override fun onDestroy() {
    super.onDestroy()
    // Releasing the views, activity and model lets them be collected once the component is
    // destroyed.
    rl_kmz_viewer_component_details = null
    tv_title_kmz_viewer_component = null
    tv_description_kmz_viewer_component = null
    view = null
    activity = null
    kmzViewerModel = null
  }

  override fun handleIsRequired(props: Map<String, Any?>?): Boolean {
    val isRequired = ConversionUtils.getBoolean(props!!["required"])
    // For example, required=true with one marker whose required is "true" returns false. With
    // required null or false, or with no marker flagged, it returns true.
    return isRequired == null || !isRequired || !isKmzRouteMarkerListItemsRequired
  }
}

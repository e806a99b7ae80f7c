/*
 * Builds a tappable row that shows a title and a count of records, and on tap passes this
 * component's settings to the hosting TaskBaseActivity through submitPageData. onRender inflates
 * the view and derives valueKey. It then creates compMap and calls setProps with staticProps,
 * which fills the labels, the record list, the minimum count and the enabled state. compMap keeps
 * only the "minLimit" and "title" entries. On tap it is sent together with the parsed "content"
 * JSON, the required flag and the auto-save flag. handleIsRequired checks the stored records
 * against the required rule and minLimitCount.
 */
package com.alrero.app.ui.z_components.z_components_view

import timber.log.Timber
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.openComponent
import app.data.manager2.AppDataManager
import app.util.ColorUtils
import app.util2.CommonUtils
import app.util2.ConversionUtils
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.alrero.app.R
import com.alrero.app.ui.activities.task_base.TaskBaseActivity
import com.alrero.app.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ZMultiplecomponentComponent : ZComponent {
    private lateinit var tvTitle: TextView
    private lateinit var tvRecord: TextView
    private lateinit var imgIcon: ImageView
    var activity: Activity
    var id: String
    var col: String
    var isCompInner: Boolean
    var index: Int
    /**
     * Becomes true the first time handleIsRequired sees required set, and nothing here sets it
     * back to false. Every later tap passes it to submitPageData.
     */
    private var isHandleRequired = false
    private var subPageId = ""

    private lateinit var view: View
    /**
     * Holds the rows from the "value" prop. It is replaced only when a new "value" is a List, so
     * any other type leaves the earlier rows in place.
     */
    private var valueJsonArray:ArrayList<Map<String,Any>>? = null
    /**
     * Stays null until onRender creates it. After that it gathers only "minLimit" and "title" from
     * each setProps call, and later calls overwrite those keys.
     */
    private var compMap: HashMap<String, Any?>? = null
    private val TAG = "ZMultipleComponent"
    /**
     * Stays 0 unless a "minLimit" prop arrives as a Double. At 0, an empty or missing record list
     * still passes the required check.
     */
    private var minLimitCount = 0

    constructor(
        activity: Activity,
        id: String,
        listener: ComponentDelegate,
        col: String,
        isCompInner: Boolean,
        index: Int
    ) : super(activity, id, listener, col, isCompInner, index) {
        this.activity = activity
        this.id = id
        this.col = col
        this.isCompInner = isCompInner
        this.index = index
    }

    /**
     * Writes into the field compMap, not into the map it is given. If the field is still null, the
     * safe call drops every key.
     */
    private fun getContentDetail(map: Map<String, Any?>) {
        val keys = map.keys

        for (key in keys) {
            if (key == "minLimit" || key == "title") {
                compMap?.set(key, map[key])
            }
        }
    }

    private fun initView() {
        // The view is inflated without a parent and is attached later by addNewComponentBody in
        // onRender.
        view = mContext.layoutInflater.inflate(R.layout.component_multi_media_upload, null)
        tvTitle = view.findViewById(R.id.tv_title_multimedia_component)
        tvRecord = view.findViewById(R.id.tv_record_multimedia_component)
        imgIcon = view.findViewById(R.id.iv_icon_multimedia_component)
        ColorUtils.applyBrandTint(mContext, imgIcon)

        view.findViewById<RelativeLayout>(R.id.rl_multimedia_component_details)
            .setOnClickListener {
                // Taps that CommonUtils.isClickAllowed rejects are ignored completely, so they
                // neither submit nor log.
                if (CommonUtils.isClickAllowed()) {
                    if (activity is TaskBaseActivity) {
                        if (zModel.componentJson != null) {
                            if (zModel.componentJson.has("content")) {
                                // The field is copied into a local so the null check smart-casts
                                // and holds for the whole block.
                                val compMap = compMap
                                if (compMap != null) {
                                    openComponent(mContext, "multiplecomponent")
                                    // Auto-save is on only when staticProps maps "isAutoSave" to
                                    // the Boolean true. A string "true" or a missing key leaves it
                                    // false.
                                    var shouldAutoSave = false
                                    if (staticProps != null) {
                                        if (staticProps.containsKey("isAutoSave") && staticProps.get("isAutoSave") != null) {
                                            shouldAutoSave =
                                                staticProps.get("isAutoSave") == true
                                        }
                                    }
                                    (activity as TaskBaseActivity).submitPageData(compMap,valueKey,Gson().fromJson(
                                        zModel.componentJson.getJSONObject(
                                            "content"
                                        ).toString(),
                                        HashMap::class.java
                                    ) as HashMap<String, Any>,isHandleRequired,shouldAutoSave)
                                } else {
                                    // This toast is reached when "content" exists but onRender has
                                    // not yet created compMap.
                                    showToast(
                                        this,
                                        activity,
                                        dataManager.getLocalizedString2("genericErrorMessage")
                                    )
                                }
                                // The return skips the error log below, but only after a "content"
                                // key was found.
                                return@setOnClickListener
                            }
                        }
                    }
                    // Reached whenever the activity is not a TaskBaseActivity, componentJson is
                    // null, or it lacks "content".
                    Timber.e("$TAG: Multi component is clicked but zModel.componentJson found null")
                }
            }
    }

    private fun setRecords(size: Int) {
        // Size and label are joined with two spaces, for example 3 gives "3  " followed by the
        // localized "records" text.
        tvRecord.text = "" + size + "  " + AppDataManager.getInstance().getLocalizedString2("records")
    }

    /**
     * Returns true when required is false. When required is true, every row must pass the
     * empty-value checks and the row count must reach minLimitCount.
     */
    override fun handleIsRequired(state: Map<String, Any>?): Boolean {

        val isToBeRequired = ConversionUtils.getBoolean(state!!["required"])

        if (isToBeRequired) {

            isHandleRequired = true

           // With no list, or an empty one, the result depends only on the minimum. For example,
           // minLimitCount 0 passes and minLimitCount 1 fails.
           valueJsonArray?.let {
               if (it.size > 0) {
                   for (item in it) {
                       // Each row must be a HashMap or a LinkedTreeMap. Inside a row, only an
                       // empty String value fails directly, while numbers, lists and nulls at this
                       // level pass.
                       if (item is HashMap<*,*> || item is LinkedTreeMap<*,*>){
                           val itemLooper = item.values
                           for (entry in itemLooper) {
                               if (entry is String) {
                                   if (entry == "")
                                       return false
                               } else if (entry is HashMap<*, *>) {
                                   val values = entry.values
                                   for (value in values) {
                                       if (value == null) {
                                           return false
                                       } else if (value is String && value == "") {
                                           return false
                                       }
                                   }
                               }else if (entry is LinkedTreeMap<*, *>){
                                   val values = entry.values
                                   for (value in values) {
                                       if (value == null) {
                                           return false
                                       } else if (value is String && value == "") {
                                           return false
                                       }
                                   }
                               }
                           }
                       } else{
                           return false
                       }
                   }

                   // The count is checked only after every row passed. For example, with
                   // minLimitCount 2, one complete row fails and three complete rows pass.
                   if (it.size < minLimitCount){
                       return false
                   }

               } else {
                   return minLimitCount == 0
               }
           }?:return minLimitCount == 0
        }
        // Also reached when required is true and a non-empty list passes all the checks, because
        // that branch of let yields Unit and so skips the elvis return.
        return true
    }

    override fun onRender() {
        super.onRender()
        initView()

        val dotChipVal = zModel.expressionProps.get("value").toString()

        // Only the characters from index 13 onward become valueKey. A shorter string leaves
        // valueKey as it was.
        if (dotChipVal.length >= 13) {
            valueKey = dotChipVal.substring(13)
        }

        // It must exist before setProps runs, or getContentDetail would drop "minLimit" and
        // "title".
        compMap = HashMap<String, Any?>()
        setProps(staticProps)

        refreshComponent()

        addNewComponentBody(view, true)
    }

    override fun preRender(
        context: Activity,
        id: String,
        listener: ComponentDelegate,
        col: String
    ) {
        super.preRender(context, id, listener, col)
    }

    override fun setProps(compMap: Map<String, Any?>) {
        // This runs on the main thread, immediately when already there, so compMap holds
        // "minLimit" and "title" on the same thread that reads it on click.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            getContentDetail(compMap)
        }
        val set1: Set<String> = compMap.keys
        for (key in set1) {
            when (key) {
                "value" -> {
                    if (compMap["value"] is List<*>) {
                        valueJsonArray = compMap["value"] as ArrayList<Map<String, Any>>
                    }

                    if (valueJsonArray == null) {
                        setRecords(0)
                    } else {
                        // The record count is 0 for a null or empty list, otherwise it is the list
                        // size.
                        if (!valueJsonArray.isNullOrEmpty()) {
                            setRecords(valueJsonArray?.size ?: 0)
                        } else {
                            setRecords(0)
                        }
                    }
                }
                "title" -> {
                    val title = ConversionUtils.getString(compMap["title"])
                    tvTitle.text = title
                }
                "hidden" -> {
                    handleHidden(compMap["hidden"])
                }
                "enabled" -> {
                    val isEnabled = compMap["enabled"]
                    // Only a false value disables the view and skips to the next key. Any other
                    // value re-enables it.
                    if (ConversionUtils.getBoolean(isEnabled) != null) {
                        val enabled = ConversionUtils.getBoolean(isEnabled)
                        if (!enabled) {
                            view.isEnabled = false
                            enableComponent(false)
                            continue
                        }

                    }
                    view.isEnabled = true
                    enableComponent(true)

                }
                "heading" -> {
                    val heading = ConversionUtils.getString(compMap["heading"])
                    setTitle(heading)
                }
                "minLimit" ->{
                    // Gson parses JSON numbers as Double, so 2.0 gives 2. An Int or a String here
                    // leaves the previous count unchanged.
                    if (compMap[key] is Double){
                        minLimitCount = (compMap[key] as Double).toInt()
                    }
                }
                "addRowPageId" ->{
                    subPageId = compMap[key] as String
                }
            }
        }
    }
}

/*
 * Builds a page of photo or video input components from intent extras and hosts it in a
 * PageFragment, pruning empty entries from the stored list on exit. onCreate stores valueKey and
 * the autosave flags, then createPageModel parses minLimit and the title and chains through
 * createPageDefModel, createColumnList and createComponentRows, which calls createComponentMap
 * once per row. The row count comes from minLimit raised to the size of the list that
 * loadComponentList reads under valueKey. valueKey must be set before any of these run, and
 * minLimit must be parsed before createComponentRows reads it. cleanData prunes the stored list on
 * back press and, for autosaved subpages, on pause.
 */
package com.alrero.app.ui.activities.multicomponent

import timber.log.Timber
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.internal.LinkedTreeMap
import com.alrero.app.R
import com.alrero.app.ui.activities.task_base.TaskBaseActivity
import com.alrero.app.utils.setToolbarLeftButtonIcon
import com.alrero.isac_platform_sdk.data.models.ColumnModel
import com.alrero.isac_platform_sdk.data.models.PageDefModel
import com.alrero.isac_platform_sdk.data.models.PageModel
import app.component.model.ExpressionEvaluator
import app.component.model.PageFragment
import app.util2.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailMultiComponentActivity : TaskBaseActivity(){
    /**
     * Minimum number of component rows. createPageModel parses it, and createComponentRows then
     * raises it to the stored entry count.
     */
    var minLimit = 0
    var componentFragment: PageFragment? = null
    var isAutoSave: Boolean = false
    var isSubPage: Boolean = true
    /**
     * Set in onCreate before the coroutine starts. loadComponentList, getComponentCount and
     * cleanData read it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var valueKey: String
    val job = Job()
    /**
     * Coroutines launched here run on the main thread, so the withContext(Dispatchers.Main) blocks
     * below do not switch threads. Cancelling job in onDestroy stops any work still pending.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)
    val TAG = "DetailMultiComponentActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_multi_component)

        // Apply consistent toolbar icon
        val iconRes = R.drawable.ic_arrowback_grey
        setToolbarLeftButtonIcon(this, iconRes)

        // Initialize views
        val btnBack: ImageView = findViewById(R.id.iv_back)
        val btnAdd: FloatingActionButton = findViewById(R.id.fab_add)

        // Back button
        btnBack.setOnClickListener { onBackPressed() }

        // Get extras from intent
        valueKey = intent.getStringExtra("componentValueKey") as String
        isAutoSave = intent.getBooleanExtra("isAutoSave", false)
        isSubPage = intent.getBooleanExtra("isSubPage", true)

        // If createPageModel returns null, the error is only logged: the container stays empty and
        // the add button gets no listener.
        scope.launch {
            val pageModel = createPageModel()
            if (pageModel != null) {
                withContext(Dispatchers.Main) {
                    // Set the title
                    val toolbarTitle: TextView = findViewById(R.id.tv_toolbar_title)
                    toolbarTitle.text = pageModel.name

                    // Create the page fragment
                    componentFragment = PageFragment.newInstance(
                        pageModel,
                        true,
                        valueKey,
                        0
                    )

                    // Set view to your BaseActivity
                    setPageView(componentFragment)

                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    fragmentTransaction.replace(
                        R.id.fragment_container_for_mobile,
                        componentFragment!!,
                        pageModel.id
                    )
                    // Commits even if the state was already saved, which can happen because the
                    // coroutine may finish late. The transaction may then be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss()

                    // Floating button for adding new media
                    btnAdd.setOnClickListener {
                        if (CommonUtils.isClickAllowed()) {
                            addNewMediaComponent(pageModel)
                        }
                    }
                }
            } else {
                Timber.e("%s: Could not create page definition for multimedia", TAG)
            }
        }
    }

    // Remembers the component id on the fragment before saving the media
    override fun onMediaUriSelected(uri: Uri?, id: String, cameraInputType: Int) {
        componentFragment?.currentComponentId = id
        handleMediaSelection(uri, id, cameraInputType)
    }

    fun addNewMediaComponent(page: PageModel) {
        // Add a new media component dynamically
        scope.launch {
            // Takes the single column built by createColumnList. Its current row count becomes the
            // new index, so with three rows the new component gets index 3 and the id such as
            // "photo4". An unsupported type yields a null map.
            val columnModel = page.pageDef.cols[0] as ColumnModel
            val indexCount = columnModel.body.size
            val componentMap = createComponentMap(indexCount)
            withContext(Dispatchers.Main) {
                componentFragment?.addNewComponentModel(componentMap)
            }
        }
    }

    override fun onProjectRefreshed() {
        // Change the top background and text color of the activity
        val toolbar:Toolbar = findViewById(R.id.toolbar)
        setToolbarBackground(toolbar)

        // Change the text color
        val toolbarText: TextView = findViewById(R.id.tv_toolbar_title)
        applyToolbarTitleColor(toolbarText)

        // Fab button color
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf()),  // Default state
            intArrayOf(getAppBrand().primaryButtonColor) // Your primary button color
        )
        val fabButton: FloatingActionButton = findViewById(R.id.fab_add)
        fabButton.backgroundTintList = colorStateList
    }

    override fun onConnectivityStateChanged(hasInternetConnection: Boolean) {
        onInternetConnectivityChanged(hasInternetConnection)
        val internetBanner:RelativeLayout = findViewById(R.id.rl_internet_status)
        val internetBannerText:TextView = findViewById(R.id.tv_internet_status)
        updateInternetStatusBanner(internetBanner, internetBannerText, hasInternetConnection)
    }

    override fun onBackPressed() {
        // Close the activity when the back button is pressed
        scope.async {
            cleanData()
            withContext(Dispatchers.Main) {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Only autosaved subpages prune the list and refresh their parent on pause. Others keep
        // empty entries until back is pressed.
        if (isAutoSave && isSubPage) {
            cleanData()
            refreshPageWithCallback(true, false, null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the toolbar and button colours on each resume, so brand changes made while the
        // activity was hidden appear.
        onProjectRefreshed()
    }

    override fun applyUrlValue(taskId: String, taskType: Int) {
        componentFragment?.applyUrlValue(taskId, taskType)
    }

    /**
     * Removes the entries that have no filled field from the stored component list
     * and saves the list back under the value key
     */
    fun cleanData(){
        // removeAll works directly on the returned list, and setComponentList then stores the
        // pruned list under valueKey.
        val currentData = loadComponentList()
        // Checks whether any String value, directly or in a nested map, is non-empty
        fun isAnyFieldFilled(itemMap: Map<String, Any?>): Boolean {
            if (itemMap is HashMap<*, *> || itemMap is LinkedTreeMap<*,*>) {
                for ((_, value) in itemMap) {
                    when (value) {
                        is String -> if (value != "" ) return true
                        is HashMap<*, *> -> if (value.values.any { it is String && it.isNotEmpty() }) return true
                        is LinkedTreeMap<*,*> -> if(value.values.any { it is String && it.isNotEmpty()}) return true
                    }
                }
            }
            return false
        }

        // Remove the entries without a filled field
        currentData.removeAll { !isAnyFieldFilled(it) }

        Timber.i("$TAG: data list cleaned and updated  ${currentData.size}")
        setComponentList(valueKey, currentData)
    }

    fun validateMediaComponent(){
        val fragment = componentFragment
        val isMultimediaValidationRequired =
            intent.getBooleanExtra("is_multimedia_validation_required", false)
        if (fragment != null && isMultimediaValidationRequired) {
            fragment.validateComponents()
        }
    }

// =========== Page Model Creator ===========



    fun createPageModel(): PageModel? {
        // The extra must be a HashMap. An empty map produces no page, and createPageModel returns
        // null.
        val multiCompMap = intent.getSerializableExtra("MULTI_COMP_MAP") as HashMap<String, Any>
        if(multiCompMap.size>0){
            // Numbers arrive as Double or as numeric strings, and both are truncated. A Double of
            // 2.0 gives 2, and "3.7" gives 3. A non-numeric string such as "abc" leaves minLimit
            // unchanged.
            if(multiCompMap["minLimit"] is Double){
                minLimit = (multiCompMap["minLimit"] as Double).toInt()
            }else if(multiCompMap["minLimit"] is String){
                val limit = (multiCompMap["minLimit"] as String)
                if(limit.matches("-?\\d+(\\.\\d+)?".toRegex())){
                    minLimit = limit.toDouble().toInt()
                }
            }
            val pageModel = PageModel()
            // This fixed id is also the fragment tag used in onCreate's replace.
            pageModel.id = "dynamicMultimediaComp"
            // Must run after minLimit is parsed above, since createComponentRows reads it while
            // the definition is built.
            pageModel.pageDef = createPageDefModel()
            // A missing or non-String title gives an empty toolbar title.
            pageModel.name = toStringOrEmpty(multiCompMap["title"])
            Timber.i("%s: page definition successfully created", TAG)
            return pageModel
        }
        return null
    }

    fun toStringOrEmpty(input: Any?): String {
        return if (input is String) input else ""
    }

    fun createPageDefModel(): PageDefModel {
        return PageDefModel(null, null, "Multimedia test", createColumnList(), null, true)
    }

    fun createColumnList(): java.util.ArrayList<ColumnModel> {
        val columnList = ArrayList<ColumnModel>()
        // A single column holds all components
        val column = ColumnModel("c1",1,
            createComponentRows()
        )
        columnList.add(column)
        return columnList
    }

    fun createComponentRows(): List<HashMap<String, Any>> {
        val bodyList = ArrayList<HashMap<String, Any>>()
        // Create at least as many rows as there are stored entries
        val componentCount = getComponentCount()
        // Each stored entry gets a row, and minLimit adds empty rows beyond them. With minLimit 2
        // and no stored data there are two rows, indices 0 and 1. With four stored entries there
        // are four rows, indices 0 to 3. An unsupported type leaves the body empty.
        if(componentCount > minLimit){
            minLimit = componentCount
        }
        for (i in 0 until minLimit) {
            val componentMap = createComponentMap(i)
            if(componentMap != null) {
                bodyList.add(componentMap)
            }
        }
        return bodyList
    }

    fun createComponentMap(componentIndex: Int): java.util.HashMap<String, Any>? {
        // Reread on every call, so each row and each added component starts from the same
        // template. putAll copies every key first, and the puts below only override it or fill in
        // defaults.
        val contentCompMap: HashMap<String, Any> =
            intent.getSerializableExtra("multimedia_property") as HashMap<String, Any>

        val componentType = contentCompMap["type"]

        return if (componentType == "photocheck" || componentType == "photo" || componentType == "photocomment") {
            val updatedMap = LinkedHashMap<String, Any>()
            updatedMap.putAll(contentCompMap)
            updatedMap.put("type", contentCompMap["type"]!!)
            // The index is stored as a Double and the id is 1-based, so index 0 becomes "photo1".
            updatedMap.put("index", componentIndex.toDouble())

            updatedMap.put("id", buildComponentId(contentCompMap["type"] as String,componentIndex))

            if (contentCompMap["value"] != null) updatedMap.put("value", contentCompMap["value"]!!)
            if (contentCompMap["title"] != null) updatedMap.put("title", contentCompMap["title"]!!)
            // An explicit default also replaces a null copied by putAll. heading becomes "",
            // enabled true, and allowAnnotation and galleryAllowed false.
            if (contentCompMap["heading"] != null) updatedMap.put("heading", contentCompMap["heading"]!!)
            else updatedMap.put("heading", "")
            if (contentCompMap["placeHolder"] != null) updatedMap.put("placeHolder", contentCompMap["placeHolder"]!!)
            if (contentCompMap["enabled"] != null) updatedMap.put("enabled", contentCompMap["enabled"]!!)
            else updatedMap.put("enabled", true)
            if (contentCompMap["maxLength"] != null) updatedMap.put("maxLength", contentCompMap["maxLength"]!!)
// Default photo Annotation is false -
            if (contentCompMap["allowAnnotation"] != null) updatedMap.put("allowAnnotation", contentCompMap["allowAnnotation"]!!)
            else updatedMap.put("allowAnnotation", false)
            if (contentCompMap["galleryAllowed"] != null) updatedMap.put("galleryAllowed", contentCompMap["galleryAllowed"]!!)
            else updatedMap.put("galleryAllowed", false)
            // Forced to 1 for every row, whatever the template says.
            updatedMap.put("required", 1)
            if (contentCompMap["capturedTime"] != null) updatedMap.put("capturedTime", contentCompMap["capturedTime"]!!)
            if (contentCompMap["locationCoordinates"] != null) updatedMap.put(
                "locationCoordinates",
                contentCompMap["locationCoordinates"]!!
            )
            if (contentCompMap["deleteAlertInfo"] != null) updatedMap.put(
                "deleteAlertInfo",
                contentCompMap["deleteAlertInfo"]!!
            )
            if (contentCompMap["watermarkContent"] != null) updatedMap.put(
                "watermarkContent",
                contentCompMap["watermarkContent"]!!
            )
            if (contentCompMap["helper"] != null) updatedMap.put("helper", contentCompMap["helper"]!!)
            updatedMap
        } else if (componentType == "videocomment" || componentType == "videoinput" || componentType == "videoinputcheck") {
            val updatedMap = LinkedHashMap<String, Any>()
            updatedMap.putAll(contentCompMap)
            updatedMap.put("type", contentCompMap["type"]!!)
            updatedMap.put("index", componentIndex.toDouble())
            updatedMap.put("id", buildComponentId(contentCompMap["type"] as String,componentIndex))

            if (contentCompMap["value"] != null) updatedMap.put("value", contentCompMap["value"]!!)
            if (contentCompMap["thumbnailURL"] != null) updatedMap.put("thumbnailURL", contentCompMap["thumbnailURL"]!!)
            if (contentCompMap["title"] != null) updatedMap.put("title", contentCompMap["title"]!!)
            if (contentCompMap["heading"] != null) updatedMap.put("heading", contentCompMap["heading"]!!)
            else updatedMap.put("heading", "")
            if (contentCompMap["placeHolder"] != null)updatedMap.put("placeHolder", contentCompMap["placeHolder"]!!)
            if (contentCompMap["enabled"] != null) updatedMap.put("enabled", contentCompMap["enabled"]!!)
            else updatedMap.put("enabled", true)
            if (contentCompMap["maxLength"] != null)updatedMap.put("maxLength", contentCompMap["maxLength"]!!)
            updatedMap.put("allowCrop", false)
            if (contentCompMap["galleryAllowed"] != null) updatedMap.put("galleryAllowed", contentCompMap["galleryAllowed"]!!)
            else updatedMap.put("galleryAllowed", false)
            if (contentCompMap["videoQuality"] != null) updatedMap.put("videoQuality", contentCompMap["videoQuality"]!!)
            else updatedMap.put("videoQuality", "low")
            updatedMap.put("required", 1)
            if (contentCompMap["capturedTime"] != null) updatedMap.put("capturedTime", contentCompMap["capturedTime"]!!)
            if (contentCompMap["locationCoordinates"] != null) updatedMap.put(
                "locationCoordinates",
                contentCompMap["locationCoordinates"]!!
            )
            if (contentCompMap["deleteAlertInfo"] != null) updatedMap.put(
                "deleteAlertInfo",
                contentCompMap["deleteAlertInfo"]!!
            )
            if (contentCompMap["helper"] != null) updatedMap.put("helper", contentCompMap["helper"]!!)
            updatedMap
        } else {
            null // If the type is not recognized, return null (filtered out later)
        }
    }

    /**
     * Converts the 0-based index to a 1-based suffix: ("videoinput", 2) gives "videoinput3".
     */
    fun buildComponentId(type: String, index:Int) = "${type}${index+1}"

    fun getComponentCount(): Int {
        // valueKey is a non-null String, so this always counts the loaded list.
        return if (valueKey != null)
            loadComponentList().size
        else
            0
    }

    fun loadComponentList(): ArrayList<Map<String, Any>> {
        // data is present else return empty list
        val componentDataList = ExpressionEvaluator.evaluateContextData(valueKey)
        // A null or non-list value gives a fresh empty list. In that case cleanData stores an
        // empty list under valueKey. A List that is not an ArrayList fails the cast.
        return if (componentDataList != null && componentDataList is List<*>) {
            componentDataList as ArrayList<Map<String, Any>>
        } else {
            ArrayList<Map<String, Any>>()
        }
    }
}

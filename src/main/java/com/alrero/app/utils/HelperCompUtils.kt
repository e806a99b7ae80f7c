/*
 * Turns a JSON description of helper tips into a HelperCompData on a background coroutine, hands
 * it to a registered listener on the main thread, and can show a single tip as a bubble attached
 * to a view. startProcessing passes the constructor's JSON to loadData and stores the listener.
 * loadData runs extractData, which fills the fields inside a GlobalScope.async block, awaits it,
 * and then calls processListener on Dispatchers.Main. processListener is the only state shared
 * between these steps. showBubbleTip does not use the parsing path.
 */
package com.alrero.app.utils

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import app.util.ErrorReporter
import app.util.HelperCompData
import app.util.HelperCompContent

import com.bubbleview.BubbleShowCase
import com.bubbleview.BubbleShowCaseBuilder
import com.bubbleview.BubbleShowCaseListener
import com.alrero.app.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * compData is parsed only when startProcessing is called, and each call builds a new
 * HelperCompData from it.
 */
class HelperCompUtils(private val compData: JSONObject) {
    /**
     * Read only in extractData's main-thread step, so whichever listener is stored at that moment
     * receives the result.
     */
    private var processListener: OnProcessListener? = null

    /**
     * onProcess is called through a safe call, so clearing the listener before parsing finishes
     * drops that result without an error.
     */
    fun clearListener() {
        processListener = null
    }

    /**
     * Fields missing from json or holding another type keep the HelperCompData defaults.
     * "showPlaceHolderIcon", "type" and "content" set the fields of the same names.
     */
    suspend fun extractData(json: JSONObject) {
        // Created outside the async block and captured by it, so the object the block fills is the
        // one passed to the listener after await.
        val helperComp = HelperCompData()
        // Runs on the default dispatcher with no parent job; an exception thrown inside is
        // rethrown by await and so reaches the catch in loadData.
        val job = GlobalScope.async {
            // A JSON null arrives as JSONObject.NULL, which fails the is-check, so an explicit
            // null also keeps the default.
            if (json.has("showPlaceHolderIcon") && json.get("showPlaceHolderIcon") is Boolean) {
                helperComp.showPlaceHolderIcon = json.get("showPlaceHolderIcon") as Boolean
            }

            if (json.has("type") && json.get("type") is String) {
                helperComp.type = json.get("type") as String
            }

            if (json.has("content") && json.get("content") is JSONArray) {
                // Items are appended to helperComp's existing content list rather than replacing
                // it.
                parseContent(helperComp.content, (json.get("content") as JSONArray))
            }
        }

        //Wait for result. will not block the UI thread, suspend current function.
        job.await()
        //Switch to UI thread
        withContext(Dispatchers.Main) {
            processListener?.onProcess(helperComp)
        }
    }

    /**
     * Appends one HelperCompContent per element, in array order. Each key sets the field of the
     * same name. Keys of the wrong type are skipped, as in extractData.
     */
    private fun parseContent(list: MutableList<HelperCompContent>, array: JSONArray) {
        for (i in 0 until array.length()) {
            // A non-object element throws ClassCastException, which ends parsing; loadData reports
            // the exception and the listener is never called.
            val item = array.get(i) as JSONObject
            val content = HelperCompContent()

            if (item.has("actionText") && item.get("actionText") is String) {
                content.actionText = item.get("actionText") as String
            }

            if (item.has("showDismissIcon") && item.get("showDismissIcon") is Boolean) {
                content.showDismissIcon = item.get("showDismissIcon") as Boolean
            }

            if (item.has("title") && item.get("title") is String) {
                content.title = item.get("title") as String
            }

            if (item.has("description") && item.get("description") is String) {
                content.description = item.get("description") as String
            }

            list.add(content)
        }
    }

    fun loadData(json: JSONObject) {
        // Returns at once; clearListener does not cancel the launched coroutine, it only removes
        // the receiver.
        GlobalScope.launch {
            // A parsing failure is reported, and the listener is then not called.
            try {
                extractData(json)
            } catch (e: Exception) {
                ErrorReporter("HelperCompUtils", "APP_EXCEPTION", "Error occurred while parsing the helper data.", e).handle()
            }
        }
    }

    fun startProcessing(onProcess: OnProcessListener) {
        // Loading starts before the listener is stored; extractData reads processListener only
        // once it reaches its main-thread step.
        loadData(compData)
        processListener = onProcess
    }

    interface OnProcessListener {
        fun onProcess(state: HelperCompData)
    }

    fun showBubbleTip(context: Activity, v: View, content: HelperCompContent) {
        val builder = BubbleShowCaseBuilder(context)
        builder.backgroundColor(
            ContextCompat.getColor(
                context,
                R.color.view_background_color_off_black
            )
        )
        builder.textColor(Color.WHITE)
        builder.titleTextSize(14)
        builder.descriptionTextSize(12)
        builder.showCloseAction(content.showDismissIcon)
        builder.textStyle(R.style.text_size_14sp_semi_bold, R.style.text_size_12sp_regular)
        builder.listener(ShowCaseListener())
        builder.targetView(v)
        // TextUtils.isEmpty is true for null as well as for an empty string, so in either case the
        // bubble has no title.
        if (!TextUtils.isEmpty(content.title)) {
            builder.title(content.title)
        }
        if (!TextUtils.isEmpty(content.description)) {
            builder.description(content.description)
        }
        builder.show()
    }

    /**
     * Only a tap on the dimmed background dismisses the bubble; this listener does nothing for
     * taps on the bubble, its close icon or the target.
     */
    private class ShowCaseListener : BubbleShowCaseListener {
        override fun onBackgroundDimClick(bubbleShowCase: BubbleShowCase) {
            bubbleShowCase.dismiss()
        }

        override fun onBubbleClick(bubbleShowCase: BubbleShowCase) {}
        override fun onCloseActionImageClick(bubbleShowCase: BubbleShowCase) {}
        override fun onTargetClick(bubbleShowCase: BubbleShowCase) {}
    }
}

/*
 * Turns org.json trees into plain Kotlin lists and maps, recursing through nested arrays and
 * objects. Only object values pass through ExpressionEvaluator: a string that isDirective accepts
 * is replaced by the result of evaluateDirective, while strings sitting directly in an array are
 * kept as they are. copyJsonArray builds a new JSONArray from that converted list.
 */
package app.util

import app.component.model.ExpressionEvaluator
import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {

    @JvmStatic @Throws(org.json.JSONException::class) fun copyJsonArray(jsonArray: JSONArray): JSONArray {
        return JSONArray(toList(jsonArray))
    }

    @JvmStatic fun toMap(json: JSONObject): Map<String, Any> {
        return if (json === JSONObject.NULL) HashMap() else toMapRecursive(json)
    }

    @JvmStatic @Throws(org.json.JSONException::class) fun toList(array: JSONArray): List<Any> {
        val list = ArrayList<Any>()

        val sz = array.length()
        for (i in 0 until sz) {
            var value = array[i]
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMapRecursive(value)
            }
            list.add(value)
        }
        return list
    }

    @JvmStatic @Throws(org.json.JSONException::class) fun toMapRecursive(obj: JSONObject): Map<String, Any> {
        val retMap = HashMap<String, Any>()
        val keys = obj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Key order follows obj.keys(), but the HashMap result does not keep it.
            var value = obj[key]

            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMapRecursive(value)
            } else if (value is String) {
                val expressionString = value as String?
                if (ExpressionEvaluator.isDirective(expressionString)) {
                    value = ExpressionEvaluator.evaluateDirective(expressionString)
                }
            }

            retMap[key] = value
        }
        return retMap
    }
}

package app.model.label

import timber.log.Timber
import app.util2.asString
import org.json.JSONArray
import org.json.JSONObject

/**
 * Accepts a JSONArray of objects or a MutableList of maps. Any other input, including null, leaves
 * items empty.
 */
class LabelValueParser(descriptionInAny: Any?, keyLabel: String?, keyValue: String?) {
    val items: MutableList<LabelValueModel> = mutableListOf()

    init {
        when (descriptionInAny) {
            is JSONArray -> for (i in 0 until descriptionInAny.length()) {
                // Elements that are not JSONObject are skipped, so items can be shorter than the
                // input array.
                if (descriptionInAny[i] is JSONObject) {
                    val description = descriptionInAny[i] as JSONObject
                    items.add(LabelValueModel(label = description.opt(keyLabel).asString(),
                            value = description.opt(keyValue).asString()))
                } else {
                    Timber.e("data type of descriptionInAny[%d] is NOT JSONObject but:%s",
                            i, descriptionInAny[i].javaClass.name)
                }
            }
            is MutableList<*> -> for (description in descriptionInAny) {
                // Entries that are not maps, including nulls, are skipped instead of failing the
                // whole list.
                if (description is Map<*, *>) {
                    val mapDescription = description as Map<String, Any>
                    val label = mapDescription[keyLabel].asString()
                    val value = mapDescription[keyValue].asString()
                    items.add(LabelValueModel(label, value))
                } else {
                    Timber.e("data type of description is NOT Map but:%s",
                            description?.javaClass?.name)
                }
            }
            else -> Timber.e("data type of descriptionInAny is NOT JSONArray but:%s",
                    descriptionInAny?.javaClass?.name)
        }
    }

    data class LabelValueModel(var label: String? = null, var value: String? = null)
}

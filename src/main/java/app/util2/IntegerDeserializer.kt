package app.util2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class IntegerDeserializer: JsonDeserializer<Int> {
    private val tag = "CustomIntegerDeserializer"

    /**
     * Only NumberFormatException is caught. Non-numeric input is logged and yields null instead of
     * aborting the whole parse.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int? {
        var retval: Int? = null
        try {
            retval = json.asInt
        } catch (e: NumberFormatException) {
            AppLogger.logError("Error while converting to int", tag, e)
        }
        return retval
    }
}

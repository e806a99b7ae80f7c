package app.util2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class DoubleDeserializer: JsonDeserializer<Double> {
    private val tag = "CustomDoubleDeserializer"

    /**
     * Only NumberFormatException is caught. Such input is logged and yields null instead of
     * aborting the whole parse.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Double? {
        var retval: Double? = null
        try {
            retval = json.asDouble
        } catch (e: NumberFormatException) {
            AppLogger.logError("Error while converting to double", tag, e)
        }
        return retval
    }
}

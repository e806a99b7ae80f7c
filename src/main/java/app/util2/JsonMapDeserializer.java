/*
 * Turns a Gson JSON tree into plain Java values by recursion: arrays become ArrayLists, objects
 * become LinkedTreeMaps that keep key order, and primitives become Boolean, String, Long or
 * Double. JSON null gives null.
 */
package app.util2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonMapDeserializer implements JsonDeserializer<Map<String, Object>> {
    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A root that is not a JSON object yields a List or scalar, which this cast to Map rejects
        // with a ClassCastException; a JSON null root yields null.
        return (Map<String, Object>) convertJsonElement(json);
    }

    public Object convertJsonElement(JsonElement element) {
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement arrayElement : element.getAsJsonArray()) {
                list.add(convertJsonElement(arrayElement));
            }
            return list;
        } else if (element.isJsonObject()) {
            // LinkedTreeMap keeps keys in the order they appear in the JSON object.
            Map<String, Object> map = new LinkedTreeMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), convertJsonElement(entry.getValue()));
            }
            return map;
        } else if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            } else if (primitive.isString()) {
                return primitive.getAsString();
            } else if (primitive.isNumber()) {
                Number number = primitive.getAsNumber();
                // Integral numbers become Long and others Double; for example 3.0 gives 3L while
                // 2.5 gives 2.5.
                if (number.doubleValue() == number.longValue()) {
                    return number.longValue();
                } else {
                    return number.doubleValue();
                }
            }
        }
        return null;
    }
}

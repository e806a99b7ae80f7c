/*
 * Keeps process-wide values in one static HashMap keyed by string; clear swaps in a new map, and
 * unknown keys read as null.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class GlobalValueStore {

    public static Map<String, Object> values = new HashMap<>();

    public static void clear() {
        values = new HashMap<>();
    }

    public static Object get(String key) {
        return values.get(key);
    }

    public static void put(String key, Object value) {
        values.put(key, value);
    }
}

package app.util2;

/**
 * Reads the loosely typed values of component props, bundles and server configs (Gson gives numbers as Double,
 * the server often sends numbers and flags as text). The boxed forms answer null when there is no value (numbers
 * also when it cannot be read); the primitive int forms answer 0.
 */
public final class ConversionUtils {

    private ConversionUtils() {
    }

    /** A Boolean as it is; any other value is true only as the text "true" (any case); null for no value. */
    public static Boolean toBoolean(Object value) {
        if (value == null || value instanceof Boolean) return (Boolean) value;
        return Boolean.valueOf(String.valueOf(value).trim());
    }

    public static Boolean asBoolean(Object value) {
        return toBoolean(value);
    }

    public static Boolean getBoolean(Object value) {
        return toBoolean(value);
    }

    /** true only for a true flag; a missing or unreadable one is false. */
    public static boolean parseBoolean(Object value) {
        return Boolean.TRUE.equals(toBoolean(value));
    }

    /** A whole number from a Number (fraction dropped) or from its text ("12", "12.0"); null otherwise. */
    public static Integer toInteger(Object value) {
        if (value instanceof Integer) return (Integer) value;
        if (value instanceof Number) return ((Number) value).intValue();
        Double number = toDouble(value);
        return number == null ? null : number.intValue();
    }

    public static Integer asInteger(Object value) {
        return toInteger(value);
    }

    public static Integer getInteger(Object value) {
        return toInteger(value);
    }

    public static Integer parseInteger(String value) {
        return toInteger(value);
    }

    public static int toInt(Object value) {
        Integer number = toInteger(value);
        return number == null ? 0 : number;
    }

    public static int asInt(Object value) {
        return toInt(value);
    }

    public static int getInt(Object value) {
        return toInt(value);
    }

    /** A Number as double, or its text parsed; null otherwise. */
    public static Double toDouble(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof String) {
            try {
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static Double asDouble(Object value) {
        return toDouble(value);
    }

    public static Double getDouble(Object value) {
        return toDouble(value);
    }

    public static Double parseDecimal(String value) {
        return toDouble(value);
    }

    /** Digits with at most one decimal point, optionally signed (".5" and "5." count). */
    public static boolean isValidDecimal(String value) {
        return value != null && value.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
    }

    /** The value's text; null for no value. */
    public static String toString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public static String asString(Object value) {
        return toString(value);
    }

    public static String getString(Object value) {
        return toString(value);
    }

    public static String toStringValue(Object value) {
        return toString(value);
    }

    public static String toText(Object value) {
        return toString(value);
    }
}

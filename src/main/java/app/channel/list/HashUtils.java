package app.channel.list;

public class HashUtils {

    /**
     * Boxed primitives hash like their wrapper types' hashCode, so results match the boxed values.
     * A null argument throws; hashAll handles null itself.
     */
    public static int hashObject(Object o) {
        if (o instanceof Integer
                || o instanceof Character
                || o instanceof Short
                || o instanceof Byte) {
            if (o instanceof Character) {
                return (Character) o;
            }
            return ((Number) o).intValue();
        } else if (o instanceof Boolean) {
            // Same constants Boolean.hashCode uses for true and false.
            return (Boolean) o ? 1231 : 1237;
        } else if (o instanceof Float) {
            return Float.floatToIntBits((float) o);
        } else if (o instanceof Long) {
            return hashLong((long) o);
        } else if (o instanceof Double) {
            return hashDouble((double) o);
        }
        return o.hashCode();
    }

    /**
     * Returns the hash code for a {@code long} value; compatible with
     * {@code Long.valueOf(v).hashCode()}.
     *
     * @param v the value to hash
     */
    public static int hashLong(Long v) {
        return (int) (v ^ (v >>> 32));
    }

    /**
     * Returns the hash code for a {@code double} value; compatible with
     * {@code Double.valueOf(v).hashCode()}.
     *
     * @param v the value to hash
     */
    public static int hashDouble(Double v) {
        return hashLong(Double.doubleToLongBits(v));
    }

    /**
     * Generates an integer hash code based on the input values.
     * Returns the same hash code for the same input values.
     */
    public static int hashAll(Object... fields) {
        // Order matters: hashAll(1, 2) is 31*(31*17+1)+2 = 16370, while hashAll(2, 1) is 16400.
        int result = 17;
        for (Object field : fields) {
            int fieldHashCode;
            if (field == null) {
                fieldHashCode = 0;
            } else {
                fieldHashCode = hashObject(field);
            }
            result = 31 * result + fieldHashCode;
        }
        return result;
    }
}

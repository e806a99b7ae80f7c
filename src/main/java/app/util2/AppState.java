/*
 * Holds process-wide mutable flags shared as public static fields.
 */
package app.util2;

public final class AppState {
    public static boolean initialized = false;
    public static String openChannelUrl = "";
}

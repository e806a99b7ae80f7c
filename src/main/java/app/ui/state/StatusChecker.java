package app.ui.state;

/**
 * Gate read by the notification launcher; the type parameter V is not used by any member.
 */
public interface StatusChecker<V> {

    boolean isEnabled();

    boolean isAvailable();
}

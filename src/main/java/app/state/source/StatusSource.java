/*
 * Reports whether the app is active, connected and locked, and accepts a session id.
 */
package app.state.source;

public interface StatusSource<V> {

    boolean isActive();

    boolean isConnected();

    void setSessionId(String s);

    boolean isLocked();

}

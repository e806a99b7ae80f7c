/*
 * Answers StatusSource by forwarding every call to the AppDataManager singleton, with isActive
 * mapped to isLoggedIn2. The type parameter V is not used by any method.
 */
package app.state.source;

import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;

public class DefaultStatusSource<V> implements StatusSource<V> {

    public final DataManager delegate = AppDataManager.getInstance();

    @Override
    public boolean isActive() {
        return delegate.isLoggedIn2();
    }

    @Override
    public boolean isConnected() {
        return delegate.isConnected();
    }

    @Override
    public void setSessionId(String sessionId) {
        delegate.setSessionId(sessionId);
    }

    @Override
    public boolean isLocked() {
        return delegate.isLocked();
    }
}

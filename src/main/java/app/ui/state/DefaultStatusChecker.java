package app.ui.state;

import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;

/**
 * Reads the gate from the shared AppDataManager: enabled while the user is logged in, available
 * while the app is locked behind its PIN.
 */
public class DefaultStatusChecker<V> implements StatusChecker<V> {

    public final DataManager delegate = AppDataManager.getInstance();

    @Override
    public boolean isEnabled() {
        return delegate.isLoggedIn2();
    }

    @Override
    public boolean isAvailable() {
        return delegate.isLocked();
    }
}

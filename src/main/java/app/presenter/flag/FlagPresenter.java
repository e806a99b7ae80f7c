package app.presenter.flag;

import com.alrero.app.ui.base.MvpPresenter;

import app.instance.dao.UserEntity;

/**
 * Presenter contract for views that need to read a single on/off setting through the presenter.
 */
public interface FlagPresenter<V> extends MvpPresenter<V> {

    boolean isEnabled();

    String getLabel(String key);

    int getPinLength();

    void setAppUnlocked(boolean unlocked);

    /** Wrong PINs entered since the last right one. */
    int getFailedAttemptCount();

    void setFailedAttemptCount(int count);

    /** Wrong PINs allowed before the user is logged out. */
    int getMaxAttempts();

    /** Logs the user out; the view hears onFlagChanged(true) when done. */
    void performLogout();

    boolean isBackNavigationAllowed();

    /** The signed-in user; null ends the session. */
    void updateSession(UserEntity user);

    void refreshSession();

    /** 0 when there is no usable session. */
    int getSessionStatus();
}

package app.reset;

import app.ui.base.BasePresenter2;

/**
 * Presenter side of the password reset screen; V receives options and success.
 */
public interface ResetView<V extends ResetViewExtended> extends BasePresenter2<V> {

    void startBackgroundLoad();

    String getOrgId();

    void resetPassword(String email, String organization);

}

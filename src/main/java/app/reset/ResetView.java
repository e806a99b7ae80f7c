/*
 * Presenter contract for the reset screen covering option loading, the org id, labels and sending
 * a reset.
 */
package app.reset;

import com.alrero.app.ui.base.MvpPresenter;

public interface ResetView<V extends ResetViewExtended> extends MvpPresenter<V> {

    void startBackgroundLoad();

    String getOrgId();

    String getLabel(String key);

    void resetPassword(String email, String organization);

}

/*
 * Contract for requesting place predictions for a search URL.
 */
package app.ui.presenter.markermove;

import com.alrero.app.ui.base.MvpPresenter;

public interface MarkerMovePresenterApi<V extends MarkerMoveView> extends MvpPresenter<V> {
    void getPlacePredictions(String url);

}

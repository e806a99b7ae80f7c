package app.ui.presenter.markermove;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for fetching place predictions.
 */
public interface MarkerMovePresenterApi<V extends MarkerMoveView> extends BasePresenter2<V> {
    void getPlacePredictions(String url);

}

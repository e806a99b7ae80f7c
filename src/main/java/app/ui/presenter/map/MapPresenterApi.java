package app.ui.presenter.map;

import app.ui.base.BasePresenter2;

/**
 * Map presenter contract bound to views that can receive a location.
 */
public interface MapPresenterApi<V extends MapView> extends BasePresenter2<V> {
    String getCheckedInLatitude();

    String getCheckedInLongitude();
}

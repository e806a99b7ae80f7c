/*
 * Contract that exposes the checked-in latitude and longitude as strings.
 */
package app.ui.presenter.map;

import com.alrero.app.ui.base.MvpPresenter;

public interface MapPresenterApi<V extends MapView> extends MvpPresenter<V> {
    String getCheckedInLatitude();

    String getCheckedInLongitude();
}

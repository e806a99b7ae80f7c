package app.alrero.ui.calendarsync;

import com.alrero.app.ui.base.BasePresenter;

/**
 * Calendar presenter with no behaviour beyond the base presenter.
 */
public class CalendarSyncPresenterImpl<V extends Object> extends BasePresenter<V> implements CalendarSyncPresenter<V> {
}

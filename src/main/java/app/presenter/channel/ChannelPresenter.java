/*
 * Presenter contract that adds no methods beyond those of BasePresenterApi.
 */
package app.presenter.channel;

import app.ui.base.BasePresenterApi;

public interface ChannelPresenter<V> extends BasePresenterApi<V> {
}

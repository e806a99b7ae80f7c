package app.presenter.channel;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract that adds nothing to the base presenter contract.
 */
public interface ChannelPresenter<V> extends BasePresenter2<V> {
}

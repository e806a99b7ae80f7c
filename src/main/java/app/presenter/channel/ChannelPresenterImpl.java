/*
 * Presenter that uses only inherited BasePresenter behaviour and declares no members of its own.
 */
package app.presenter.channel;

import com.alrero.app.ui.base.BasePresenter;

public class ChannelPresenterImpl<V> extends BasePresenter<V> implements ChannelPresenter<V> {



}

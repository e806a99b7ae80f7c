/*
 * Binds BasePresenter to the ChannelPresenter contract without adding behaviour.
 */
package app.chat.groupchannellist;

import com.alrero.app.ui.base.BasePresenter;

public class ChannelPresenterImpl<V> extends BasePresenter<V> implements ChannelPresenter<V> {
}

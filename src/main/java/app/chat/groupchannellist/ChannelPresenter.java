package app.chat.groupchannellist;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for the group channel list screen; it adds nothing to BasePresenter2.
 */
public interface ChannelPresenter<V> extends BasePresenter2<V> {
}

package app.chat.groupchannellist;

import app.ui.base.BasePresenterApi;

/**
 * Presenter contract for the group channel list screen; it adds nothing to BasePresenterApi.
 */
public interface ChannelPresenter<V> extends BasePresenterApi<V> {
}

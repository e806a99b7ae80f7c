package app.ui.presenter.inapp;

import com.alrero.isac_platform_sdk.data.models.PageHeaderChatButtonModel;

import app.ui.base.BasePresenter2;

/**
 * In-app chat presenter contract.
 */
public interface InAppPresenterApi<V extends InAppView> extends BasePresenter2<V> {

    boolean isChatEnabled();
    void openChat(String orgId);
    void fetchChatUsers(PageHeaderChatButtonModel chatModel);
    void deleteInstance(String instanceId);
}

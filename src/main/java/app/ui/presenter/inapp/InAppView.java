/*
 * View that receives the chat user ids found for a header chat button, which may be empty.
 */
package app.ui.presenter.inapp;

import com.alrero.isac_platform_sdk.data.models.PageHeaderChatButtonModel;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface InAppView extends ViewCallbacks {
    void showChatUsers(PageHeaderChatButtonModel chatModel, List<String> chatUserIds);
}

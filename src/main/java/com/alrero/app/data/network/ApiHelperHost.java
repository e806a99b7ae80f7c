/*
 * Contract for three chat-related network calls; each takes a request model plus an
 * ApiModule.CustomCallback that receives the outcome, and returns nothing to the caller.
 */
package com.alrero.app.data.network;

import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageRequest;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageUserRequest;
import com.alrero.app.data.network.request_models.inAppMessage.SearchUsersRequest;
import com.alrero.isac_platform_sdk.data.network.ApiModule;

public interface ApiHelperHost {
    void fetchInAppChatDetails(InAppMessageRequest params, ApiModule.CustomCallback customCallback);

    void fetchInAppChatUsers(InAppMessageUserRequest params, ApiModule.CustomCallback customCallback);

    void searchUsers(SearchUsersRequest request, ApiModule.CustomCallback customCallback);
}

package com.alrero.app.data.network;

import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageRequest;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageUserRequest;
import com.alrero.app.data.network.request_models.inAppMessage.SearchUsersRequest;
import com.alrero.app.data.network.response_models.inappmessaging.InAppMessageResponse;
import com.alrero.app.data.network.response_models.inappmessaging.InAppMessageUserResponse;
import com.alrero.app.data.network.response_models.inappmessaging.SearchUsersResponse;

import s.d;
import s.y.a;
import s.y.o_2;

/**
 * Sendbird integration endpoints; each sends its request object as the body.
 */
public interface ApiInterfaceHost {
    /**
     * Returns the chat profile for the keys in the request.
     */
    @o_2("/integrations/sendbird/getSendbirdProfile")
    d<InAppMessageResponse> fetchInAppChatDetailsApi(@a InAppMessageRequest routesParam);

    /**
     * Returns user profiles for the listed user ids.
     */
    @o_2("/integrations/sendbird/getUserProfile")
    d<InAppMessageUserResponse> fetchInAppChatUsersApi(@a InAppMessageUserRequest routesParam);

    /**
     * Paged user search; see SearchUsersDataModel for the fields.
     */
    @o_2("/integrations/sendbird/listUsers")
    d<SearchUsersResponse> searchUsersApi(@a SearchUsersRequest routesParam);
}

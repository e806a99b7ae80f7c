/*
 * Retrofit service declaring three POST calls to Sendbird integration paths; each sends its
 * request model as the body and returns a Call typed to the matching response model. Because each
 * path begins with a slash, Retrofit resolves it against the host of the client's base URL and
 * drops any path segments the base URL has.
 */
package com.alrero.app.data.network;

import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageRequest;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageUserRequest;
import com.alrero.app.data.network.request_models.inAppMessage.SearchUsersRequest;
import com.alrero.app.data.network.response_models.inappmessaging.InAppMessageResponse;
import com.alrero.app.data.network.response_models.inappmessaging.InAppMessageUserResponse;
import com.alrero.app.data.network.response_models.inappmessaging.SearchUsersResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterfaceHost {
    @POST("/integrations/sendbird/getSendbirdProfile")
    Call<InAppMessageResponse> fetchInAppChatDetailsApi(@Body InAppMessageRequest request);

    @POST("/integrations/sendbird/getUserProfile")
    Call<InAppMessageUserResponse> fetchInAppChatUsersApi(@Body InAppMessageUserRequest request);

    @POST("/integrations/sendbird/listUsers")
    Call<SearchUsersResponse> searchUsersApi(@Body SearchUsersRequest request);
}

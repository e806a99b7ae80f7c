/*
 * Implements ApiHelperHost by building a Retrofit service from ApiModule's shared client and
 * sending one of three chat-related requests. Each public method takes the same path: fetch the
 * client, create an ApiInterfaceHost proxy, build the Call for its request model and pass it to
 * handleRequest. handleRequest checks connectivity using the context held in SdkInitializer's
 * config, then either enqueues the call with the caller's callback or reports a network error to
 * it. If ApiModule has no client, the method only logs, and the callback hears nothing.
 */
package com.alrero.app.data.network;

import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageRequest;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageUserRequest;
import com.alrero.app.data.network.request_models.inAppMessage.SearchUsersRequest;
import com.alrero.app.data.network.response_models.inappmessaging.InAppMessageResponse;
import com.alrero.app.data.network.response_models.inappmessaging.InAppMessageUserResponse;
import com.alrero.app.data.network.response_models.inappmessaging.SearchUsersResponse;
import com.alrero.isac_platform_sdk.data.network.ApiModule;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

import retrofit2.Call;
import retrofit2.Retrofit;

import timber.log.Timber;

public class AppApiHelperHost implements ApiHelperHost {
    private static final String TAG = "AppApiHelper";

    // Enqueues the call when online, otherwise reports a network error to the callback
    private void handleRequest(ApiModule.CustomCallback customCallback, Call call) {
        // The context comes from the config SdkInitializer received, so SdkInitializer must
        // already be initialised; ZApplication does this at the start of onCreate.
        if (CommonUtils.isNetworkAvailable(SdkInitializer.getInstance().getConfig().getContext())) {
            // enqueue returns at once; Retrofit later delivers the response or failure to
            // customCallback.
            call.enqueue(customCallback);
        } else {
            Timber.e("%s: Unable to enqueue the call as there is no Internet connection.", TAG);
            // The error reaches the callback on the calling thread, with code NETWORK_UNAVAILABLE,
            // the localized noInternet and internetOffline strings, and null as the last argument.
            customCallback.onError("NETWORK_UNAVAILABLE", AppDataManager.getInstance().getLocalizedString("noInternet"), AppDataManager.getInstance().getLocalizedString("internetOffline"), null);
        }
    }

    @Override
    public void fetchInAppChatDetails(InAppMessageRequest params, ApiModule.CustomCallback customCallback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Timber.d("%s: APIClient is not null", TAG);
            // A new proxy is created on every call; nothing is cached between requests.
            ApiInterfaceHost apiInterface = apiClient.create(ApiInterfaceHost.class);
            Call<InAppMessageResponse> call = apiInterface.fetchInAppChatDetailsApi(params);
            handleRequest(customCallback, call);
        } else {
            // No request is made on this path, and customCallback is never called.
            Timber.d("%s: APIClient is null", TAG);
        }
    }

    @Override
    public void fetchInAppChatUsers(InAppMessageUserRequest params, ApiModule.CustomCallback customCallback) {
        // Same steps as fetchInAppChatDetails, here posting to getUserProfile.
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Timber.d("%s: APIClient is not null", TAG);
            ApiInterfaceHost apiInterface = apiClient.create(ApiInterfaceHost.class);
            Call<InAppMessageUserResponse> call = apiInterface.fetchInAppChatUsersApi(params);
            handleRequest(customCallback, call);
        } else {
            Timber.d("%s: APIClient is null", TAG);
        }
    }

    @Override
    public void searchUsers(SearchUsersRequest params, ApiModule.CustomCallback customCallback) {
        // Same steps again, posting the search request to listUsers.
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Timber.d("%s: APIClient is not null", TAG);
            ApiInterfaceHost apiInterface = apiClient.create(ApiInterfaceHost.class);
            Call<SearchUsersResponse> call = apiInterface.searchUsersApi(params);
            handleRequest(customCallback, call);
        } else {
            Timber.d("%s: APIClient is null", TAG);
        }
    }
}

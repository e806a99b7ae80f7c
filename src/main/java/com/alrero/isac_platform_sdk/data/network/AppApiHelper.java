/*
 * Implements ApiHelper by turning each SDK operation into a Retrofit call on ApiInterface and
 * passing it through one shared gate, handleRequest. Nearly every method reads the shared Retrofit
 * instance from ApiModule, builds a fresh ApiInterface proxy, asks it for the matching call, and
 * hands the call and callback to handleRequest. handleRequest enqueues the call when the device is
 * online and otherwise reports a NETWORK_UNAVAILABLE error straight to the callback. When
 * ApiModule returns no client, a method returns without enqueuing anything and without invoking
 * the callback. The geolocation lookups use ApiModule's separate map clients, and getOrgDetail
 * builds its own OkHttp and Retrofit stack with a header interceptor, long timeouts and a logging
 * interceptor from getLoginInterceptorForLamda.
 */
package com.alrero.isac_platform_sdk.data.network;

import android.text.TextUtils;

import com.alrero.isac_platform_sdk.data.network.request_models.EULAContentRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.base.DummyListRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.base.DummyRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.cancel_sub_task.CancelSubTaskRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.data_dog.DataDogRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.fcm_info.FcmInfoRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.location_status.SendLocationStatusRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.login_via_o_auth.LoginViaOAuthRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.login_via_saml_auth.LoginViaSamlAuthRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.delete.DeleteNotificationRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.update_read_status.UpdateNotificationReadStatusRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.o_auth_url.OAuthUrlRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.org_config.OrgConfigRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.otp.OtpRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.reference_data_update.RefDataRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.workflow_list.WorkflowTemplateRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.reset_password.ResetPasswordRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.string_resources.StringResourcesRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.user_config.UserConfigRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.UserUpdateRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.cancel.CancelWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.resume.ResumeWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.save.SaveWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.start.StartWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.sync.SyncWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.AuthTypeResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.GetOrgDetailResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ValidateAuthResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.content_eula.ContentForEULAResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.data_dog.DataDogResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.eula_consent.SubmitEulaConsentResponse;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.preferences.AppPreferences;
import app.util2.CommonUtils;
import app.platform.sdk.util.HttpRequest;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Holds no instance state apart from the TAG constant. Every request object and callback is passed
 * in per call, and results reach the caller only through the supplied ApiModule.CustomCallback,
 * either from Retrofit after enqueue or from the offline branch of handleRequest.
 */
public class AppApiHelper implements ApiHelper {

    /**
     * Prefix for every Timber message in this class. It is passed as the %s argument, so log lines
     * read as "AppApiHelper: ...".
     */
    private static final String TAG = "AppApiHelper";
    /**
     * Single dispatch point for every request built here. Connectivity is checked against the
     * Context held by the SdkInitializer config. When online, enqueue runs the call asynchronously
     * and Retrofit reports the outcome to the callback. When offline, the call is never executed,
     * and onError fires right away on the caller's thread with the code NETWORK_UNAVAILABLE, the
     * localized strings for the keys noInternet and internetOffline, and null as the last
     * argument.
     */
    private void handleRequest(ApiModule.CustomCallback callback, Call call) {

        if (CommonUtils.isNetworkAvailable(SdkInitializer.getInstance().getConfig().getContext())) {
            call.enqueue(callback);
        } else {
            Timber.e("%s: Unable to enqueue the call as there is no Internet connection.",TAG);
            // Both texts are looked up through AppDataManager at the moment of failure, so they
            // reflect whichever localized strings are loaded then rather than any value cached
            // earlier.
            callback.onError("NETWORK_UNAVAILABLE", AppDataManager.getInstance().getLocalizedString2("noInternet"), AppDataManager.getInstance().getLocalizedString2("internetOffline"), null);
        }
    }

     /**
      * Pattern shared by almost every method below. The client is read from ApiModule on each call
      * instead of being cached in a field, so a client that ApiModule has replaced is used by the
      * next request. A null client ends the method silently, with no callback invocation.
      */
     @Override
    public void saveFcmInfo(final FcmInfoRequest fcmRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).saveFcmInfoApi(fcmRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Takes the same FcmInfoRequest type as saveFcmInfo but calls deleteFcmInfoApi. Which endpoint
     * is used depends only on which method is called, not on the request contents.
     */
    @Override
    public void deleteFcmInfo(FcmInfoRequest fcmRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).deleteFcmInfoApi(fcmRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Forwards the location status request unchanged to sendLocationStatusApi, subject to the same
     * null-client and offline rules.
     */
    @Override
    public void sendLocationStatus(SendLocationStatusRequest sendLocationStatusRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).sendLocationStatusApi(sendLocationStatusRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Marks notifications read or unread through updateNotificationReadStatusApi. The request
     * object decides which notifications are affected.
     */
    @Override
    public void updateNotificationReadStatus(UpdateNotificationReadStatusRequest readNotificationRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).updateNotificationReadStatusApi(readNotificationRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Sends the delete request to deleteNotificationApi. The same call is also built by
     * deleteNotificationForSync.
     */
    @Override
    public void deleteNotification(DeleteNotificationRequest deleteNotificationRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call =
                    apiClient.create(ApiInterface.class).deleteNotificationApi(deleteNotificationRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Builds exactly the same call as deleteNotification, through deleteNotificationApi. The
     * separate entry point only lets a caller route the result to a different callback.
     */
    @Override
    public void deleteNotificationForSync(DeleteNotificationRequest deleteNotificationRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call =
                    apiClient.create(ApiInterface.class).deleteNotificationApi(deleteNotificationRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Same endpoint and request as updateNotificationReadStatus. Only the caller's callback
     * distinguishes the sync path.
     */
    @Override
    public void updateNotificationReadStatusForSync(UpdateNotificationReadStatusRequest readNotificationRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call =
                    apiClient.create(ApiInterface.class).updateNotificationReadStatusApi(readNotificationRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * The login string goes in as the first argument of loginApi, and a newly created DummyRequest
     * fills the second argument. unlock, refreshToken, activateAccount and changePassword use the
     * same pairing of string values with a fresh DummyRequest.
     */
    @Override
    public void login(String loginRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).loginApi(loginRequest, new DummyRequest());
            handleRequest(callback, call);
        }
    }

    /**
     * Passes the OAuth login request to loginViaOAuthApi. Unlike login, all data travels in the
     * typed request object.
     */
    @Override
    public void loginViaOAuth(LoginViaOAuthRequest loginViaOAuthRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).loginViaOAuthApi(loginViaOAuthRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * SAML counterpart of loginViaOAuth, with its own request type and interface method.
     */
    @Override
    public void loginViaSamlAuth(LoginViaSamlAuthRequest loginViaSamlAuthRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).loginViaSamlAuthApi(loginViaSamlAuthRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Requests the OAuth URL through fetchOAuthUrlApi. The request object is forwarded unchanged.
     */
    @Override
    public void fetchOAuthUrl(OAuthUrlRequest oAuthUrlRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchOAuthUrlApi(oAuthUrlRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Takes no request of its own, so a new DummyRequest is passed. ApiModule.getApiClient() is
     * read twice here, once for the null test and once to build the proxy, rather than through a
     * local variable.
     */
    @Override
    public void fetchAuthType(ApiModule.CustomCallback<AuthTypeResponse> callback) {
        if (ApiModule.getApiClient() != null) {
            Call call = ApiModule.getApiClient().create(ApiInterface.class).fetchAuthType(new DummyRequest());
            handleRequest(callback, call);
        }
    }

    /**
     * Uses a generic QueryRequest rather than a dedicated type. The query content determines what
     * the OAuth server-info endpoint returns.
     */
    @Override
    public void fetchOAuthServerInfo(QueryRequest queryRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchOAuthServerInfoApi(queryRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Same shape as fetchOAuthServerInfo but calls fetchSamlServerInfoApi.
     */
    @Override
    public void fetchSamlServerInfo(QueryRequest queryRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchSamlServerInfoApi(queryRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Forwards the login string and the OtpRequest together to validateOtpApi. Both values are
     * passed through without inspection.
     */
    @Override
    public void validateOtp(String loginRequest, OtpRequest otpRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).validateOtpApi(loginRequest, otpRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Same argument shapes as validateOtp, but the call goes to resendOtpApi.
     */
    @Override
    public void resendOtp(String loginRequest, OtpRequest otpRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).resendOtpApi(loginRequest, otpRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Sends only the login string plus a fresh DummyRequest to unlockApi.
     */
    @Override
    public void unlock(String loginRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).unlockApi(loginRequest, new DummyRequest());
            handleRequest(callback, call);
        }
    }

    /**
     * Goes through handleRequest like every other call. With no connection, the refresh is not
     * attempted and the callback receives the NETWORK_UNAVAILABLE error instead.
     */
    @Override
    public void refreshToken(String refreshTokenRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).refreshTokenApi(refreshTokenRequest, new DummyRequest());
            handleRequest(callback, call);
        }
    }

    /**
     * Forwards the user config request to fetchUserConfigApi.
     */
    @Override
    public void fetchUserConfig(UserConfigRequest userConfigRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchUserConfigApi(userConfigRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Like fetchAuthType, it has no input and sends a new DummyRequest. Its callback is typed to
     * ValidateAuthResponse.
     */
    @Override
    public void validateAuthResponse(ApiModule.CustomCallback<ValidateAuthResponse> callback) {
        if (ApiModule.getApiClient() != null) {
            Call call = ApiModule.getApiClient().create(ApiInterface.class).validateAuthResponse(new DummyRequest());
            handleRequest(callback, call);
        }
    }

    /**
     * Forwards the string resource request to fetchStringResourcesApi.
     */
    @Override
    public void fetchStringResources(StringResourcesRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchStringResourcesApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Forwards the organisation config request to fetchOrgConfigApi.
     */
    @Override
    public void fetchOrgConfig(OrgConfigRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchOrgConfigApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * The list fetches from here on mostly take a QueryRequest and differ only in the ApiInterface
     * method they call. The contents of the query decide what the server returns.
     */
    @Override
    public void fetchWorkflowList(QueryRequest workflowListRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchWorkflowListApi(workflowListRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchTaskListApi. The offline variant below uses a different interface method with the
     * same request type.
     */
    @Override
    public void fetchTaskList(QueryRequest taskListRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchTaskListApi(taskListRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Uses fetchTaskListForOfflineApi, a separate endpoint from fetchTaskList, even though the
     * request type is the same.
     */
    @Override
    public void fetchTaskListForOffline(QueryRequest taskListRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchTaskListForOfflineApi(taskListRequest);
            handleRequest(callback, call);
        }
    }


    /**
     * Calls fetchNotificationListApi. fetchNotificationListForSync builds the identical call.
     */
    @Override
    public void fetchNotificationList(QueryRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call =
                    apiClient.create(ApiInterface.class).fetchNotificationListApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Same endpoint and request as fetchNotificationList. Only the callback supplied by the caller
     * differs.
     */
    @Override
    public void fetchNotificationListForSync(QueryRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call =
                    apiClient.create(ApiInterface.class).fetchNotificationListApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchUnreadNotificationCountApi with the query unchanged.
     */
    @Override
    public void fetchUnreadNotificationCount(QueryRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call =
                    apiClient.create(ApiInterface.class).fetchUnreadNotificationCountApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Date-based task list through fetchTaskListByDateApi. Any date filtering is carried inside
     * the QueryRequest.
     */
    @Override
    public void fetchTaskListByDate(QueryRequest taskListRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchTaskListByDateApi(taskListRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchNewInstancesListApi.
     */
    @Override
    public void fetchNewInstancesList(QueryRequest taskListRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchNewInstancesListApi(taskListRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchActiveInstancesListApi.
     */
    @Override
    public void fetchActiveInstancesList(QueryRequest taskListRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchActiveInstancesListApi(taskListRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchCanceledOrCompletedInstanceListApi. A single endpoint serves both instance
     * states.
     */
    @Override
    public void fetchCanceledOrCompletedInstanceList(QueryRequest taskListRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchCanceledOrCompletedInstanceListApi(taskListRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchPageListApi with the page query.
     */
    @Override
    public void fetchPageList(QueryRequest pageListRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchPageListApi(pageListRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchProjectListApi. fetchProjectListByIds further down uses a different interface
     * method.
     */
    @Override
    public void fetchProjectList(QueryRequest projectRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchProjectListApi(projectRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchProjectVersionListApi.
     */
    @Override
    public void fetchProjectVersionList(QueryRequest queryRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchProjectVersionListApi(queryRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Interface method name differs from this method's name: the call goes to
     * fetchInstanceDatesApi.
     */
    @Override
    public void fetchInstanceDateList(QueryRequest queryRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchInstanceDatesApi(queryRequest);
            handleRequest(callback, call);
        }
    }
    /**
     * Calls fetchTaskDataListApi.
     */
    @Override
    public void fetchTaskDataList(QueryRequest queryRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchTaskDataListApi(queryRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchSubTaskListApi.
     */
    @Override
    public void fetchSubTaskList(QueryRequest queryRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchSubTaskListApi(queryRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Takes a dedicated WorkflowTemplateRequest instead of a QueryRequest and calls
     * fetchWorkflowTemplate.
     */
    @Override
    public void fetchWorkflowTemplate(WorkflowTemplateRequest workflowTemplateRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchWorkflowTemplate(workflowTemplateRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * When isFromBufferedAPI is true, the request goes to bufferedSyncForStartWorkflowInstanceApi;
     * otherwise it goes to startWorkflowInstanceApi. The request object is the same either way.
     * For example, passing true sends the identical StartWorkflowInstanceRequest to the
     * buffered-sync endpoint. The offline check in handleRequest applies to both branches.
     */
    @Override
    public void startWorkflowInstance(StartWorkflowInstanceRequest startWorkflowInstanceRequest, boolean isFromBufferedAPI, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            // Left unassigned at declaration. Both branches assign it, so Java's
            // definite-assignment rule guarantees it is set before handleRequest.
            Call call;
            if (isFromBufferedAPI) {
                call = apiClient.create(ApiInterface.class).bufferedSyncForStartWorkflowInstanceApi(startWorkflowInstanceRequest);
            } else {
                call = apiClient.create(ApiInterface.class).startWorkflowInstanceApi(startWorkflowInstanceRequest);
            }
            handleRequest(callback, call);
        }
    }

    /**
     * Same flag rule as startWorkflowInstance. true selects
     * bufferedSyncForSaveWorkflowInstanceApi, and false selects saveWorkflowInstanceApi.
     */
    @Override
    public void saveWorkflowInstance(SaveWorkflowInstanceRequest saveWorkflowInstanceRequest, boolean isFromBufferedAPI, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call;
            if (isFromBufferedAPI) {
                call = apiClient.create(ApiInterface.class).bufferedSyncForSaveWorkflowInstanceApi(saveWorkflowInstanceRequest);
            } else {
                call = apiClient.create(ApiInterface.class).saveWorkflowInstanceApi(saveWorkflowInstanceRequest);
            }
            handleRequest(callback, call);
        }
    }

    /**
     * Same flag rule. true selects bufferedSyncForCancelWorkflowInstanceApi, and false selects
     * cancelWorkflowInstanceApi.
     */
    @Override
    public void cancelWorkflowInstance(CancelWorkflowInstanceRequest cancelWorkflowInstanceRequest, boolean isFromBufferedAPI, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call;
            if (isFromBufferedAPI) {
                call = apiClient.create(ApiInterface.class).bufferedSyncForCancelWorkflowInstanceApi(cancelWorkflowInstanceRequest);
            } else {
                call = apiClient.create(ApiInterface.class).cancelWorkflowInstanceApi(cancelWorkflowInstanceRequest);
            }
            handleRequest(callback, call);
        }
    }

    /**
     * Same flag rule. true selects bufferedSyncForResumeWorkflowInstanceApi, and false selects
     * resumeWorkflowInstanceApi.
     */
    @Override
    public void resumeWorkflowInstance(ResumeWorkflowInstanceRequest request, boolean isFromBufferedAPI, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call;
            if (isFromBufferedAPI) {
                call = apiClient.create(ApiInterface.class).bufferedSyncForResumeWorkflowInstanceApi(request);
            } else {
                call = apiClient.create(ApiInterface.class).resumeWorkflowInstanceApi(request);
            }

            handleRequest(callback, call);
        }
    }

    /**
     * Uses ApiModule.getMapApiClient() instead of the main client and passes the whole url string
     * to getGeoLocationApi. If the map client is null, nothing is sent and the callback is not
     * called.
     */
    @Override
    public void getGeoLocation(String url, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getMapApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).getGeoLocationApi(url);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchFavItemListApi with the query.
     */
    @Override
    public void fetchFavItems(QueryRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchFavItemListApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchProjectListByIdsApi. Which ids are requested is carried inside the QueryRequest.
     */
    @Override
    public void fetchProjectListByIds(QueryRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchProjectListByIdsApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Passes accountId, activationCode, password and the autoLogin flag unchanged and in that
     * order, followed by a new DummyRequest.
     */
    @Override
    public void activateAccount(String accountId, String activationCode, String password, boolean autoLogin, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).activateAccountApi(accountId, activationCode, password, autoLogin, new DummyRequest());
            handleRequest(callback, call);
        }
    }

    /**
     * Takes no input and sends a new DummyRequest to getValidationsForPasswordApi.
     */
    @Override
    public void getValidationsForPassword(ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).getValidationsForPasswordApi(new DummyRequest());
            handleRequest(callback, call);
        }
    }

    /**
     * Forwards the authorization string and the old-password string, plus a new DummyRequest, to
     * changePasswordApi.
     */
    @Override
    public void changePassword(String authorization, String oldPasswordStr, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).changePasswordApi(authorization, oldPasswordStr, new DummyRequest());
            handleRequest(callback, call);
        }
    }

    /**
     * sendUserUpdate, sendLocation, sendUserEULAConsent and updateUserLocale all take a
     * UserUpdateRequest. The endpoint each one calls, not the request class, is what tells them
     * apart.
     */
    @Override
    public void sendUserUpdate(UserUpdateRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).sendUserUpdateApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Same request type as sendUserUpdate, but calls sendLocationApi.
     */
    @Override
    public void sendLocation(UserUpdateRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).sendLocationApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls sendUserEULAConsentApi. The callback is typed to SubmitEulaConsentResponse, and the
     * client is read twice, as in fetchAuthType.
     */
    @Override
    public void sendUserEULAConsent(UserUpdateRequest request, ApiModule.CustomCallback<SubmitEulaConsentResponse> callback) {
        if (ApiModule.getApiClient() != null) {
            Call call = ApiModule.getApiClient().create(ApiInterface.class).sendUserEULAConsentApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls updateUserLocale with a callback typed to BaseResponse.
     */
    @Override
    public void updateUserLocale(UserUpdateRequest request, ApiModule.CustomCallback<BaseResponse> callback) {
        if (ApiModule.getApiClient() != null) {
            Call call = ApiModule.getApiClient().create(ApiInterface.class).updateUserLocale(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Forwards the reset request to resetPasswordApi.
     */
    @Override
    public void resetPassword(ResetPasswordRequest resetPasswordRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).resetPasswordApi(resetPasswordRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Uses ApiModule.getMapPlacesApiClient(). The key, latlng and response_type strings are
     * forwarded unchanged in that order to fetchLocationFromGoogleApi.
     */
    @Override
    public void fetchLocationFromGoogle(String key, String latlng, String response_type, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getMapPlacesApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchLocationFromGoogleApi(key, latlng, response_type);
            handleRequest(callback, call);
        }
    }

    /**
     * Forwards the cancellation request to cancelSubTaskApi.
     */
    @Override
    public void cancelSubTask(CancelSubTaskRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).cancelSubTaskApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchContentForEULAConsentApi with a callback typed to ContentForEULAResponse.
     */
    @Override
    public void fetchContentForEULAConsent(EULAContentRequest request, ApiModule.CustomCallback<ContentForEULAResponse> callback) {
        if (ApiModule.getApiClient() != null) {
            Call call = ApiModule.getApiClient().create(ApiInterface.class).fetchContentForEULAConsentApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchReassignedInstanceListApi.
     */
    @Override
    public void fetchReassignedInstanceList(QueryRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchReassignedInstanceListApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchReasonsListToCancelSubTaskApi. The reasons it returns are a separate request from
     * cancelSubTask itself.
     */
    @Override
    public void fetchReasonsListToCancelSubTask(QueryRequest request, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchReasonsListToCancelSubTaskApi(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Unlike the four workflow-instance methods above, it takes no buffered flag and always calls
     * syncWorkflowInstanceApi.
     */
    @Override
    public void syncWorkflowInstance(SyncWorkflowInstanceRequest syncWorkflowInstanceRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).syncWorkflowInstanceApi(syncWorkflowInstanceRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Calls fetchDataDogDetails with a callback typed to DataDogResponse.
     */
    @Override
    public void fetchDataDogDetails(DataDogRequest request, ApiModule.CustomCallback<DataDogResponse> callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchDataDogDetails(request);
            handleRequest(callback, call);
        }
    }

    /**
     * Sends the reference-data request to fetchRefDataApi.
     */
    @Override
    public void fetchReferenceData(RefDataRequest refDataRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).fetchRefDataApi(refDataRequest);
            handleRequest(callback, call);
        }
    }

    /**
     * Unlike the other methods, this one writes a debug log line for both outcomes of the client
     * check. A null client therefore shows up in the logs, even though the callback still receives
     * nothing.
     */
    @Override
    public void fetchUserAwsCredentials(DummyListRequest dummyListRequest, ApiModule.CustomCallback callback) {

        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Timber.d("%s: APIClient is not null for AWS", TAG);
            Call call = apiClient.create(ApiInterface.class).fetchUserAwsCredentialsApi(dummyListRequest);
            handleRequest(callback, call);
        } else {
            Timber.d("%s: APIClient is null for AWS", TAG);

        }
    }

    /**
     * Skips ApiModule's shared client and builds a dedicated OkHttp and Retrofit stack on every
     * call. The header interceptor is chosen from the stored auth token. A non-empty token selects
     * PostLoginHeaderInterceptor, while an empty or null token (TextUtils.isEmpty is true for
     * both) selects PreLoginHeaderInterceptor, so the same lookup works before and after sign-in.
     * The request map is passed through unchanged.
     */
    @Override
    public void getOrgDetail(HashMap<String,String> request, ApiModule.CustomCallback<Response<GetOrgDetailResponse>> callback) {

        Interceptor interceptor;

        if (!TextUtils.isEmpty(AppDataManager.getInstance().getAuthToken())) {
            interceptor = new ApiModule.PostLoginHeaderInterceptor();
        }else{
            interceptor = new ApiModule.PreLoginHeaderInterceptor();
        }

        // All four timeouts are 120 seconds. callTimeout caps the whole call, so even a response
        // that arrives slowly but steadily is cut off two minutes after the call starts.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(120, TimeUnit.SECONDS);
        httpClient.connectTimeout(120, TimeUnit.SECONDS);
        httpClient.writeTimeout(120, TimeUnit.SECONDS);
        httpClient.callTimeout(120, TimeUnit.SECONDS);
        // The header interceptor is added before the logging one. OkHttp runs application
        // interceptors in the order they are added, so the logged request already carries whatever
        // headers the first interceptor sets.
        httpClient.addInterceptor(interceptor);
        Interceptor loggingInterceptor = getLoginInterceptorForLamda();
        httpClient.addInterceptor(loggingInterceptor);
        OkHttpClient client = httpClient.build();


        Retrofit.Builder builder = new Retrofit.Builder();
        // Setting: the system property platform.lambdaUrl replaces the org lookup URL (e.g. a server on this machine).
        builder.baseUrl(System.getProperty("platform.lambdaUrl", ApiEndPoints.LAMBDA_URL));
        // The Gson converter maps JSON bodies to and from the types declared by
        // ApiInterface.getOrgDetail.
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        // A new Retrofit instance is built for each call and is not stored, so nothing from this
        // stack is shared with later requests.
        Retrofit lambdaRetrofit = builder.build();

        Call call = lambdaRetrofit.create(ApiInterface.class).getOrgDetail(request);

        // The same offline gate applies here. When there is no connection, the client built above
        // is simply dropped without making a request.
        handleRequest(callback, call);

    }
    /**
     * Builds a fresh HttpRequest logging interceptor on ApiModule's logger for the lambda client
     * and returns it as a plain Interceptor. Only getOrgDetail calls it.
     */
    private Interceptor getLoginInterceptorForLamda() {

        AppPreferences appPreferences = AppDataManager.getInstance();
        // Each of these five key names is registered with the interceptor through addToBlackList
        // below. The array is rebuilt on every call, so a key added here takes effect the next
        // time getOrgDetail builds its client.
        String[] blackListedStringsForLambda = {"token","password", "oldPassword","newPassword","loginId" };

        // The logger comes from ApiModule, so output from this interceptor goes wherever
        // ApiModule's logger writes.
        HttpRequest loggingInterceptor = new HttpRequest(ApiModule.getHttpLoggingInterceptorLogger());

        // BASIC level is chosen only when detailed logs are off and the build config is not
        // debug. If either condition is true, BODY level is used. For example, detailed logs on
        // a release config give BODY.
        if (!appPreferences.isDetailedLogsEnabled() && !SdkInitializer.getInstance().getConfig().isEnabled()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        // Registration happens after the level is set. The level chosen above does not change
        // which keys are registered.
        for (String blackListString : blackListedStringsForLambda) {
            loggingInterceptor.addToBlackList(blackListString);
        }

        return loggingInterceptor;
    }

    /**
     * Forwards the from string and an untyped request object to startMultiActionApi. Because
     * baseRequest is declared as Object, no type check happens here, and its shape is left to the
     * interface method and the client's converter.
     */
    @Override
    public void startMultiActionApi(String from, Object baseRequest, ApiModule.CustomCallback callback) {
        Retrofit apiClient = ApiModule.getApiClient();
        if (apiClient != null) {
            Call call = apiClient.create(ApiInterface.class).startMultiActionApi(from, baseRequest);
            handleRequest(callback, call);
        }
    }

}

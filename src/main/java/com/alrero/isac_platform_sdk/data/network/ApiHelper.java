/*
 * Declares the asynchronous operations the SDK performs against its backend: authentication, user
 * and account changes, workflow instances, notifications, reference data and other queries. Each
 * method returns void and reports its outcome through an ApiModule.CustomCallback, so the caller
 * supplies a callback and continues when it fires. Most methods take a request model, but some
 * take raw strings or an Object and leave building the body to the caller. Methods with a typed
 * callback state their result type; those with the raw CustomCallback leave the implementation and
 * the caller to agree on it.
 */
package com.alrero.isac_platform_sdk.data.network;

import com.alrero.isac_platform_sdk.data.network.request_models.EULAContentRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.base.DummyListRequest;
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

import java.util.HashMap;

import retrofit2.Response;

/**
 * Implementations decide threading, request building and error delivery; nothing in this contract
 * says on which thread a callback runs.
 */
public interface ApiHelper {

    /**
     * Query parameters are passed as a plain string map; the result comes wrapped in a Retrofit Response.
     */
    void getOrgDetail(HashMap<String,String> queryParams, ApiModule.CustomCallback<Response<GetOrgDetailResponse>> callback);
    /**
     * OAuth and SAML server information come through the generic QueryRequest, unlike the
     * dedicated request models used by fetchOAuthUrl and the login calls.
     */
    void fetchOAuthServerInfo(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchSamlServerInfo(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchAuthType(ApiModule.CustomCallback<AuthTypeResponse> callback);
    void fetchOAuthUrl(OAuthUrlRequest oAuthUrlRequest, ApiModule.CustomCallback callback);
    void loginViaOAuth(LoginViaOAuthRequest loginViaOAuthRequest, ApiModule.CustomCallback callback);
    void loginViaSamlAuth(LoginViaSamlAuthRequest samlAuthRequest, ApiModule.CustomCallback callback);
    void validateAuthResponse(ApiModule.CustomCallback<ValidateAuthResponse> callback);
    void fetchContentForEULAConsent(EULAContentRequest eulaContentRequest, ApiModule.CustomCallback<ContentForEULAResponse> callback);
    /**
     * These list fetches all share QueryRequest, so the parameter type doesn't tell them apart;
     * the method chosen and the request's contents do.
     */
    void fetchTaskList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchNewInstancesList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchTaskListByDate(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchTaskListForOffline(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchInstanceDateList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchFavItems(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchOrgConfig(OrgConfigRequest orgConfigRequest, ApiModule.CustomCallback callback);
    void fetchProjectList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchProjectVersionList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchProjectListByIds(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchPageList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchUserConfig(UserConfigRequest userConfigRequest, ApiModule.CustomCallback callback);
    void sendUserUpdate(UserUpdateRequest userUpdateRequest, ApiModule.CustomCallback callback);
    /**
     * Uses the same UserUpdateRequest as sendUserUpdate, updateUserLocale and sendLocation, but
     * with a typed callback, so its result arrives as SubmitEulaConsentResponse.
     */
    void sendUserEULAConsent(UserUpdateRequest userUpdateRequest, ApiModule.CustomCallback<SubmitEulaConsentResponse> callback);
    /**
     * Activation inputs come as separate strings and a flag rather than a request model, so the
     * order of the three strings matters: identifier, code, then password.
     */
    void activateAccount(String activationID, String activationCode, String password, boolean isManualActivation, ApiModule.CustomCallback callback);
    void changePassword(String changeVia, String changeToken, ApiModule.CustomCallback callback);
    void unlock(String unlockCode, ApiModule.CustomCallback callback);
    /**
     * The location, the query text and the key travel as three separate strings, so callers must
     * not swap parameterQuery and parameterKey, which share a type.
     */
    void fetchLocationFromGoogle(String location, String parameterQuery, String parameterKey, ApiModule.CustomCallback callback);
    void resetPassword(ResetPasswordRequest resetRequest, ApiModule.CustomCallback callback);
    /**
     * Takes no request object. The final modifier on the callback parameter binds nothing for
     * implementations.
     */
    void getValidationsForPassword(final ApiModule.CustomCallback callback);
    /**
     * Its callback is typed to BaseResponse rather than left raw.
     */
    void updateUserLocale(UserUpdateRequest userUpdateRequest, ApiModule.CustomCallback<BaseResponse> callback);
    void fetchTaskDataList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    /**
     * Reference data and workflow templates use their own request models from the query input
     * package, not QueryRequest.
     */
    void fetchReferenceData(RefDataRequest refDataRequest, ApiModule.CustomCallback callback);
    void fetchWorkflowTemplate(WorkflowTemplateRequest workflowTemplateRequest, ApiModule.CustomCallback callback);
    /**
     * The refresh token is passed as a raw string rather than wrapped in a request model.
     */
    void refreshToken(String refreshToken, ApiModule.CustomCallback callback);
    void getGeoLocation(String geoLocationPayload, ApiModule.CustomCallback callback);
    /**
     * The start, save, cancel and resume calls each take an isSync flag next to their request,
     * while syncWorkflowInstance has none; the contract gives the flag no meaning beyond its name.
     */
    void startWorkflowInstance(StartWorkflowInstanceRequest startWorkflowRequest, boolean isSync, ApiModule.CustomCallback callback);
    void saveWorkflowInstance(SaveWorkflowInstanceRequest saveWorkflowRequest, boolean isSync, ApiModule.CustomCallback callback);
    void syncWorkflowInstance(SyncWorkflowInstanceRequest syncWorkflowRequest, ApiModule.CustomCallback callback);
    void fetchWorkflowList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchUserAwsCredentials(DummyListRequest Request, ApiModule.CustomCallback callback);
    void sendLocationStatus(SendLocationStatusRequest request, ApiModule.CustomCallback callback);
    /**
     * Login takes a single String, so the caller provides the full body content itself.
     */
    void login(String loginRequest, ApiModule.CustomCallback callback);
    void sendLocation(UserUpdateRequest userUpdateRequest, ApiModule.CustomCallback callback);
    /**
     * The user id is passed apart from the OtpRequest, in the same order for validateOtp and
     * resendOtp.
     */
    void validateOtp(String userId, OtpRequest otpRequest, ApiModule.CustomCallback callback);
    void resendOtp(String userId, OtpRequest otpRequest, ApiModule.CustomCallback callback);
    void fetchStringResources(StringResourcesRequest request, ApiModule.CustomCallback callback);
    void fetchNotificationList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    /**
     * Each ForSync variant takes the same parameters as its plain counterpart, so only the method
     * chosen separates the two paths.
     */
    void fetchNotificationListForSync(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void updateNotificationReadStatus(UpdateNotificationReadStatusRequest updateReadStatusRequest, ApiModule.CustomCallback callback);
    void updateNotificationReadStatusForSync(UpdateNotificationReadStatusRequest updateReadStatusRequest, ApiModule.CustomCallback callback);
    /**
     * One of the few methods with a typed callback; its result arrives as DataDogResponse.
     */
    void fetchDataDogDetails(DataDogRequest dataDogRequest, ApiModule.CustomCallback<DataDogResponse> callback);
    void deleteNotification(DeleteNotificationRequest deleteNotificationRequest, ApiModule.CustomCallback callback);
    void deleteNotificationForSync(DeleteNotificationRequest deleteNotificationRequest, ApiModule.CustomCallback callback);
    void fetchUnreadNotificationCount(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchReasonsListToCancelSubTask(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    /**
     * Cancelling takes its own request model, while the list of cancel reasons comes from
     * fetchReasonsListToCancelSubTask through QueryRequest.
     */
    void cancelSubTask(CancelSubTaskRequest cancelSubTaskRequest, ApiModule.CustomCallback callback);
    void fetchReassignedInstanceList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchCanceledOrCompletedInstanceList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void cancelWorkflowInstance(CancelWorkflowInstanceRequest cancelWorkflowRequest, boolean isSync, ApiModule.CustomCallback callback);
    void resumeWorkflowInstance(ResumeWorkflowInstanceRequest resumeWorkflowInstanceRequest, boolean isSync, ApiModule.CustomCallback callback);
    void fetchActiveInstancesList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    void fetchSubTaskList(QueryRequest queryRequest, ApiModule.CustomCallback callback);
    /**
     * saveFcmInfo and deleteFcmInfo take the same FcmInfoRequest, so one request object can serve
     * both calls.
     */
    void saveFcmInfo(FcmInfoRequest fcmInfoRequest, ApiModule.CustomCallback callback);
    void deleteFcmInfo(FcmInfoRequest fcmInfoRequest, ApiModule.CustomCallback callback);
    /**
     * requestData is typed Object, so the compiler accepts any payload and checks nothing about
     * it; the bufferedSync string comes first.
     */
    void startMultiActionApi(String bufferedSync, Object requestData, ApiModule.CustomCallback callback);
}

/*
 * Declares the Retrofit service contract for the SDK's backend: every method maps to one HTTP call
 * and returns an unexecuted Call that the caller must execute or enqueue, and a Call instance can
 * run only once, so retries need clone(). Paths starting with "/" resolve against the host root of
 * the Retrofit base URL, replacing any base path, while the two paths without a leading slash
 * append to the base URL's path. Many methods share one endpoint, chiefly /query/read,
 * /process/start, /process/bufferedSync and /user/update, and differ only in request body type and
 * in the response class the converter parses into. Credentials, codes and tokens travel in request
 * headers, while the body carries the remaining request model, often a DummyRequest.
 */
package com.alrero.isac_platform_sdk.data.network;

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
import com.alrero.isac_platform_sdk.data.network.response_models.ActivationCodeResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.AuthTypeResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.CancelSubTaskResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.FavItemResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.GeoLocationResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.GetOrgDetailResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.InstanceDateResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.LoginResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.OAuthServerResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.OAuthUrlResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.PageListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.PlacesAutoCompleteResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ProjectListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ProjectVersionResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ReasonsListToCancelSubTaskResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.RefreshTokenResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.SamlServerResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.StringResourcesResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.SubTaskListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ThirdPartyAuthResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.UnlockResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.UserConfigResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ValidateAuthResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowInstanceListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowTemplateResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.active_instances.ActiveInstancesListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials.AwsCredentialsResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.canceled_or_completed_instances.CanceledOrCompletedInstanceListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.content_eula.ContentForEULAResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.data_dog.DataDogResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.eula_consent.SubmitEulaConsentResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.password_validations.GetValidationsForPasswordResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.reassigned_instances.ReassignedInstanceListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ref_data.ReferenceDataResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListDataResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation of this interface as a dynamic proxy, so changing an
 * annotation or parameter changes the wire request directly and needs no other code.
 */
public interface ApiInterface {

    @POST("/session/refresh")
    Call<RefreshTokenResponse> refreshTokenApi(@Header("refreshKey") String refreshKey, @Body DummyRequest dummyRequest);

    /**
     * The same OtpRequest body serves this method and validateOtpApi below; only the header
     * differs, carrying the delivery mode here and the entered code there.
     */
    @POST("/session/resendOTP")
    Call<BaseResponse> resendOtpApi(@Header(value = "otpMode") String otpMode, @Body OtpRequest otpRequest);

    @POST("/session/validateOTP")
    Call<BaseResponse> validateOtpApi(@Header(value = "otp") String otp, @Body OtpRequest otpRequest);


    /**
     * The response is parsed as AwsCredentialsResponse; the list-shaped dummy body is passed the
     * same way as DummyRequest elsewhere.
     */
    @POST("/aws/readCredentials")
    Call<AwsCredentialsResponse> fetchUserAwsCredentialsApi(@Body DummyListRequest dummyListRequest);


    /**
     * The four bufferedSync methods post to one path and differ only in body class; the cancel
     * variant parses into BaseResponse while the start, save and resume variants parse into
     * TaskStateResponse, so the server must answer each body with the matching shape.
     */
    @POST("/process/bufferedSync")
    Call<BaseResponse> bufferedSyncForCancelWorkflowInstanceApi(@Body CancelWorkflowInstanceRequest cancelWorkflowInstanceRequest);

    @POST("/process/bufferedSync")
    Call<TaskStateResponse> bufferedSyncForSaveWorkflowInstanceApi(@Body SaveWorkflowInstanceRequest saveWorkflowInstanceRequest);

    @POST("/process/bufferedSync")
    Call<TaskStateResponse> bufferedSyncForStartWorkflowInstanceApi(@Body StartWorkflowInstanceRequest startWorkflowInstanceRequest);

    @POST("/process/bufferedSync")
    Call<TaskStateResponse> bufferedSyncForResumeWorkflowInstanceApi(@Body ResumeWorkflowInstanceRequest resumeWorkflowInstanceRequest);


    /**
     * Posts the same CancelWorkflowInstanceRequest as the buffered variant above, but to the
     * direct cancel path.
     */
    @POST("/process/cancel")
    Call<BaseResponse> cancelWorkflowInstanceApi(@Body CancelWorkflowInstanceRequest cancelWorkflowInstanceRequest);

    /**
     * The password goes in a header and the body is a DummyRequest; Retrofit skips a header whose
     * value is null, so a null password sends no password header at all.
     */
    @POST("/session/login")
    Call<LoginResponse> loginApi(@Header(value = "password") String password, @Body DummyRequest dummyRequest);

    @POST("/user/forgotPassword")
    Call<BaseResponse> resetPasswordApi(@Body ResetPasswordRequest resetPasswordRequest);

    /**
     * The unlock code is sent as a header, and the result is parsed as UnlockResponse rather than
     * BaseResponse.
     */
    @POST("/user/validateUnlockCode")
    Call<UnlockResponse> unlockApi(@Header(value = "unlockCode") String unlockCode, @Body DummyRequest dummyRequest);

    /**
     * Retrofit turns the boolean acceptedEula into the header text "true" or "false"; the three
     * String headers are omitted when null.
     */
    @POST("/user/activateAccount")
    Call<ActivationCodeResponse> activateAccountApi(@Header(value = "password") String password, @Header(value = "passwordConfirmation") String passwordConfirmation, @Header(value = "passwordToken") String passwordToken, @Header(value = "acceptedEula") boolean acceptedEula, @Body DummyRequest dummyRequest);

    /**
     * Shares /user/update with sendUserUpdateApi and sendUserEULAConsentApi; all three send a
     * UserUpdateRequest and differ only in how the reply is parsed.
     */
    @POST("/user/update")
    Call<BaseResponse> updateUserLocale(@Body UserUpdateRequest userUpdateRequest);


    @POST
    Call<TaskStateResponse> startMultiActionApi(@Url String endPointUrl, @Body Object request);

    /**
     * Direct counterpart of bufferedSyncForStartWorkflowInstanceApi, with the same body and
     * response types on a different path.
     */
    @POST("/process/start")
    Call<TaskStateResponse> startWorkflowInstanceApi(@Body StartWorkflowInstanceRequest startWorkflowInstanceRequest);

    @POST("/process/save")
    Call<TaskStateResponse> saveWorkflowInstanceApi(@Body SaveWorkflowInstanceRequest saveWorkflowInstanceRequest);

    @POST("/process/resume")
    Call<TaskStateResponse> resumeWorkflowInstanceApi(@Body ResumeWorkflowInstanceRequest resumeWorkflowInstanceRequest);

    /**
     * Unlike start, save and resume, sync parses only into BaseResponse.
     */
    @POST("/process/sync")
    Call<BaseResponse> syncWorkflowInstanceApi(@Body SyncWorkflowInstanceRequest syncWorkflowInstanceRequest);

    /**
     * Location status and sub-task cancellation also post to /process/start, so the server tells
     * them apart by the body content; cancelSubTaskApi parses into CancelSubTaskResponse instead
     * of TaskStateResponse.
     */
    @POST("/process/start")
    Call<BaseResponse> sendLocationStatusApi(@Body SendLocationStatusRequest locationStatusRequest);

    @POST("/process/start")
    Call<CancelSubTaskResponse> cancelSubTaskApi(@Body CancelSubTaskRequest cancelSubTaskRequest);


    /**
     * Uses a dedicated path and request model instead of the generic /query/read route.
     */
    @POST("/process/fetchWorkflowTemplates")
    Call<WorkflowTemplateResponse> fetchWorkflowTemplate(@Body WorkflowTemplateRequest workflowTemplateRequest);


    /**
     * Reference data is read from the instance service with its own RefDataRequest model.
     */
    @POST("/instance/fetchReferenceData")
    Call<ReferenceDataResponse> fetchRefDataApi(@Body RefDataRequest refDataRequest);


    /**
     * The only GET here; query parameters input, language and key are URL-encoded by Retrofit and
     * omitted when null. Because the path starts with "/", it reaches the Places autocomplete
     * service only when this interface is built on a Retrofit instance whose base URL is that
     * host.
     */
    @GET("/maps/api/place/autocomplete/json")
    Call<PlacesAutoCompleteResponse> fetchLocationFromGoogleApi(@Query(value = "input") String place, @Query(value = "language") String language, @Query(value = "key") String key);

    /**
     * Sends the same UserUpdateRequest model as /user/update but to the location log path.
     */
    @POST("/user/logLocation")
    Call<BaseResponse> sendLocationApi(@Body UserUpdateRequest userUpdateRequest);

    @POST("/user/update")
    Call<BaseResponse> sendUserUpdateApi(@Body UserUpdateRequest userUpdateRequest);

    /**
     * Same path and body type as sendUserUpdateApi; only the parsed response type
     * SubmitEulaConsentResponse differs.
     */
    @POST("/user/update")
    Call<SubmitEulaConsentResponse> sendUserEULAConsentApi(@Body UserUpdateRequest userSubmitRequest);

    /**
     * Old and new passwords are both header values, with an empty dummy body.
     */
    @POST("/user/changePassword")
    Call<BaseResponse> changePasswordApi(@Header(value = "oldPassword") String currentPassword, @Header(value = "newPassword") String newPassword, @Body DummyRequest dummyRequest);

    /**
     * This and the many /query/read methods below send a QueryRequest; what is returned depends on
     * the query inside the body, and the declared response class must match that result's JSON
     * shape.
     */
    @POST("/query/read")
    Call<ActiveInstancesListResponse> fetchActiveInstancesListApi(@Body QueryRequest request);

    @POST("/query/read")
    Call<NotificationListResponse> fetchNotificationListApi(@Body QueryRequest request);




    //    workflow apis
    @POST("/query/read")
    Call<WorkflowListResponse> fetchWorkflowListApi(@Body QueryRequest request);

    /**
     * Three methods (task list, new instances, offline task list) share both path and
     * TaskListResponse, so they differ only by the query the caller builds.
     */
    @POST("/query/read")
    Call<TaskListResponse> fetchTaskListApi(@Body QueryRequest request);

    @POST("/query/read")
    Call<TaskListResponse> fetchNewInstancesListApi(@Body QueryRequest request);

    @POST("/query/read")
    Call<TaskListResponse> fetchTaskListForOfflineApi(@Body QueryRequest request);

    /**
     * fetchTaskDataListApi and fetchTaskListByDateApi parse into TaskListDataResponse, a different
     * shape from TaskListResponse, though the path is the same.
     */
    @POST("/query/read")
    Call<TaskListDataResponse> fetchTaskDataListApi(@Body QueryRequest request);

    @POST("/query/read")
    Call<TaskListDataResponse> fetchTaskListByDateApi(@Body QueryRequest request);

    @POST("/query/read")
    Call<CanceledOrCompletedInstanceListResponse> fetchCanceledOrCompletedInstanceListApi(@Body QueryRequest request);


    //project list apis
    @POST("/query/read")
    Call<ProjectListResponse> fetchProjectListApi(@Body QueryRequest request);

    /**
     * Same path and response class as fetchProjectListApi; filtering by ids must be expressed in
     * the QueryRequest.
     */
    @POST("/query/read")
    Call<ProjectListResponse> fetchProjectListByIdsApi(@Body QueryRequest request);

    /**
     * Project versions come back as ProjectVersionResponse, not ProjectListResponse.
     */
    @POST("/query/read")
    Call<ProjectVersionResponse> fetchProjectVersionListApi(@Body QueryRequest request);

    /**
     * fetchWorkflowInstanceListForAllProjectsApi further down uses this same path and response
     * class; the query decides the project scope.
     */
    @POST("/query/read")
    Call<WorkflowInstanceListResponse> fetchWorkflowInstanceListApi(@Body QueryRequest request);

    //subtask
    @POST("/query/read")
    Call<SubTaskListResponse> fetchSubTaskListApi(@Body QueryRequest request);

    //    favorite apis
    @POST("/query/read")
    Call<FavItemResponse> fetchFavItemListApi(@Body QueryRequest request);

    //    EULA apis
    @POST("/content/eulaConsent")
    Call<ContentForEULAResponse> fetchContentForEULAConsentApi(@Body EULAContentRequest request);

    //    page apis
    @POST("/query/read")
    Call<PageListResponse> fetchPageListApi(@Body QueryRequest request);

    /**
     * The read-status update replies with a NotificationListResponse, so the caller can receive
     * notification data back from this call.
     */
    @POST("/admin/PushNotification/update")
    Call<NotificationListResponse> updateNotificationReadStatusApi(@Body UpdateNotificationReadStatusRequest updateNotificationStatusRequest);

    /**
     * Deletion replies with only a BaseResponse.
     */
    @POST("/admin/PushNotification/delete")
    Call<BaseResponse> deleteNotificationApi(@Body DeleteNotificationRequest deleteNotificationRequest);

    /**
     * The unread count is parsed into the plain BaseResponse, so the count must fit that class's
     * fields.
     */
    @POST("/query/read")
    Call<BaseResponse> fetchUnreadNotificationCountApi(@Body QueryRequest request);

    /**
     * Instance dates come from the generic query route and parse into InstanceDateResponse.
     */
    @POST("/query/read")
    Call<InstanceDateResponse> fetchInstanceDatesApi(@Body QueryRequest request);

    @POST("/query/read")
    Call<WorkflowInstanceListResponse> fetchWorkflowInstanceListForAllProjectsApi(@Body QueryRequest request);

    // FCM ENDPOINTS
    @POST("/user/saveDeviceInfo")
    Call<BaseResponse> saveFcmInfoApi(@Body FcmInfoRequest fcmInfoRequest);

    /**
     * Uses the same FcmInfoRequest model as saveFcmInfoApi, so one device-info object can be used
     * to both register and remove.
     */
    @POST("/user/deleteDeviceInfo")
    Call<BaseResponse> deleteFcmInfoApi(@Body FcmInfoRequest fcmInfoRequest);

    /**
     * Localized strings are fetched from the admin system path with a StringResourcesRequest.
     */
    @POST("/admin/system/fetchLocale")
    Call<StringResourcesResponse> fetchStringResourcesApi(@Body StringResourcesRequest stringResourceRequest);

    /**
     * No leading slash, so this path is appended to the base URL's own path rather than the host
     * root; the body is a raw string map instead of a request model.
     */
    @POST("getorgdetails")
    Call<GetOrgDetailResponse> getOrgDetail(@Body HashMap<String ,String> map);

    /**
     * Returns the configured authentication type; the body is a DummyRequest because Retrofit
     * requires a body object.
     */
    @POST("/auth/getAuthType")
    Call<AuthTypeResponse> fetchAuthType(@Body DummyRequest dummyRequest);

    /**
     * Fetches the URL used to start the OAuth flow; loginViaOAuthApi below posts the resulting
     * OAuth response back.
     */
    @POST("/auth/oauthRequest")
    Call<OAuthUrlResponse> fetchOAuthUrlApi(@Body OAuthUrlRequest oAuthUrlRequest);


    /**
     * OAuth and SAML logins both parse into ThirdPartyAuthResponse, so downstream handling can
     * treat the two paths alike.
     */
    @POST("/auth/oauthResponse")
    Call<ThirdPartyAuthResponse> loginViaOAuthApi(@Body LoginViaOAuthRequest loginViaOAuthRequest);


    /**
     * OAuth and SAML server details are read through /query/read with separate response classes.
     */
    @POST("/query/read")
    Call<OAuthServerResponse> fetchOAuthServerInfoApi(@Body QueryRequest queryRequest);

    @POST("/query/read")
    Call<SamlServerResponse> fetchSamlServerInfoApi(@Body QueryRequest queryRequest);


    @POST("/auth/samlResponse")
    Call<ThirdPartyAuthResponse> loginViaSamlAuthApi(@Body LoginViaSamlAuthRequest loginViaSamlAuthRequest);


    /**
     * Cancellation reasons for sub-tasks come from the query route before cancelSubTaskApi posts
     * the chosen one.
     */
    @POST("/query/read")
    Call<ReasonsListToCancelSubTaskResponse> fetchReasonsListToCancelSubTaskApi(@Body QueryRequest request);


    /**
     * Also posts to /query/read but with an OrgConfigRequest body instead of QueryRequest.
     */
    @POST("/query/read")
    Call<OrgConfigResponse> fetchOrgConfigApi(@Body OrgConfigRequest orgConfigRequest);


    /**
     * User configuration is read from the admin entity path with its own request model.
     */
    @POST("/admin/entity/read")
    Call<UserConfigResponse> fetchUserConfigApi(@Body UserConfigRequest userConfigRequest);


    @POST("/query/read")
    Call<ReassignedInstanceListResponse> fetchReassignedInstanceListApi(@Body QueryRequest request);


    /**
     * Returns the password rules, for example before changePasswordApi or activateAccountApi is
     * called.
     */
    @POST("/user/getValidations")
    Call<GetValidationsForPasswordResponse> getValidationsForPasswordApi(@Body DummyRequest dummyRequest);

    /**
     * Reads client system configuration into DataDogResponse using a DataDogRequest body.
     */
    @POST("/client/systemconfig/query")
    Call<DataDogResponse> fetchDataDogDetails(@Body DataDogRequest dataDogRequest);


    /**
     * Validates the current authentication state with only a dummy body.
     */
    @POST("/auth/validateAuthResponse")
    Call<ValidateAuthResponse> validateAuthResponse(@Body DummyRequest dummyRequest);

    @POST("geolocation/v1/geolocate")
    Call<GeoLocationResponse> getGeoLocationApi(@Query(value = "key") String googleKey);


}

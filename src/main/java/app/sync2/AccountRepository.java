/*
 * Handles account work such as activation, login, unlock, OTP, passwords, EULA, profile, location,
 * push token and AWS credentials by calling the shared AppDataManager and reporting results
 * through ApiCallback. Most public methods build a request body where one is needed, call the
 * matching DataManager method with an ApiModule.CustomCallback, and forward the outcome. On
 * success that is the response object; on failure it is the error code plus a new ISACAPIException
 * built from the no-network text, message and cause. Several success paths also write session data
 * such as the token, user id, login id and refresh key into AppPreferences.
 * AppDataManager.getInstance() is used both as DataManager and as AppPreferences, so all these
 * calls share one stored state. fetchAuthType, login and unlock first save the organization and
 * stop early if that fails.
 */
package app.sync2;

import timber.log.Timber;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.request_models.EULAContentRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.base.DummyListRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.base.DummyRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.eula_accepted.EulaAcceptedRequestModel;
import com.alrero.isac_platform_sdk.data.network.request_models.fcm_info.FcmInfoDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.fcm_info.FcmInfoRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.otp.OtpRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.reset_password.ResetPasswordRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.user_config.UserConfigDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.user_config.UserConfigRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.LocationModel;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.PreferencesModel;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.UserDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.UserLocaleModel;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.UserProfilePicModel;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.UserUpdateRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.ActivationCodeResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.AuthOptions;
import com.alrero.isac_platform_sdk.data.network.response_models.AuthTypeResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.GetOrgDetailResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.LoginResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.StringResourcesResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.UnlockResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.UserConfigResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ValidateAuthResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials.AwsCredentialsResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.content_eula.ContentForEULAResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.eula_consent.SubmitEulaConsentResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.password_validations.GetValidationsForPasswordResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.password_validations.PasswordHintAndRegex;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.core.ApiCallback;
import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.LocationEntity;
import app.instance.dao.UserEntity;
import app.preferences.AppPreferences;
import app.util2.AppInfo;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Repository for accounts to handle API calls
 */
public final class AccountRepository {
    /**
     * Single shared instance, volatile so that a thread reading it outside the lock in getInstance
     * sees a fully constructed object once another thread has published it.
     */
    public static volatile AccountRepository instance;

    /**
     * Lazily creates the singleton with double-checked locking. The first null check skips the
     * lock once the instance exists, and the second one, inside the lock, stops two threads that
     * both saw null from each building a repository.
     */
    public static AccountRepository getInstance() {
        if (instance == null) {
            synchronized (AccountRepository.class) {
                if (instance == null) {
                    instance = new AccountRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Activates the account for the given organization and code, sending the stored nickname with
     * the isRegister flag. Only when the response status is true are the session token and user id
     * saved. A false status is still delivered to onSuccess, so callers must check isStatus
     * themselves.
     */
    public void activateAccount(String organizationId, String activationCode, boolean isRegister, @NonNull final ApiCallback<ActivationCodeResponse> callback) {
        final DataManager appDataManager = AppDataManager.getInstance();
        appDataManager.activateAccount(organizationId, activationCode, appDataManager.getNickname(),
                isRegister, new ApiModule.CustomCallback<ActivationCodeResponse>() {
                    @Override
                    public void onSuccess(ActivationCodeResponse response) {
                        if (response.isStatus()) {
                            AppPreferences preferences = AppDataManager.getInstance();
                            // The EULA-update flag is cleared after activation, whereas login sets it
                            // from isEulaUpdateAvailable().
                            preferences.setEulaUpdateAvailable(false);
                            // The token and user id from the activation response replace whatever
                            // the previous session stored.
                            preferences.setSessionToken(response.getToken());
                            preferences.setUserId(response.getUserId());
                        }
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                        // Errors are wrapped, never rethrown: errorCode passes through unchanged
                        // and the other three values become one ISACAPIException, the same pattern
                        // every onError in this class follows.
                        callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
                    }
                });
    }

    /**
     * Sends the old and new passwords to the server. Auto-login is switched back on in both
     * outcomes before the caller is told, so the flag is true after this call whether the change
     * worked or not.
     */
    public void changePassword(String oldPassword, String newPassword, @NonNull final ApiCallback<BaseResponse> callback) {

        final DataManager appDataManager = AppDataManager.getInstance();
        appDataManager.changePassword(oldPassword, newPassword, new ApiModule.CustomCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                appDataManager.setAutoLogin(true);
                callback.onSuccess(response);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                appDataManager.setAutoLogin(true);
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Saves the organization, clears the session token and asks the server which authentication
     * method to use. The first entry of the result sets the OAuth domain, client id, redirect URI
     * and sync interval in preferences.
     */
    public void fetchAuthType(String organisation, String orgName, @NonNull final ApiCallback<AuthTypeResponse> callback) {
        DataManager appDataManager = AppDataManager.getInstance();
        if (!CommonUtils.saveOrganization(organisation, orgName, callback, appDataManager)) {
            // When saving the organization fails, the request is not sent. The callback has
            // already been handed to saveOrganization, and this method calls neither onSuccess nor
            // onFailure itself.
            return;
        }
        // The stored session token is set to empty before the lookup, so no earlier session token
        // remains in preferences while the auth type is fetched.
        appDataManager.setSessionToken("");
        AppDataManager.getInstance().fetchAuthType(new ApiModule.CustomCallback<AuthTypeResponse>() {

            @Override
            public void onSuccess(AuthTypeResponse data) {
                // This guards against a null response, a null list and an empty list. In any of
                // those cases no preference changes, but the caller still receives data, which may
                // be null. Only index 0 is read, so if two providers come back, the second is
                // ignored.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    AppPreferences preferences = AppDataManager.getInstance();
                    AuthTypeResponse.AuthTypeModel authTypeModel = data.getData().get(0);
                    preferences.setOAuthDomain(authTypeModel.getProvider());
                    preferences.setAuthClientId(authTypeModel.getClientId());
                    preferences.setAuthRedirectUri(authTypeModel.getRedirectUri());
                    // The sync interval is 2 when the auth type equals "oauth" ignoring case and 0
                    // otherwise. For example, "OAuth" gives 2 and "password" gives 0.
                    preferences.setSyncInterval(authTypeModel.getAuthType().equalsIgnoreCase("oauth") ? 2 : 0);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Requests one user config entry, with key "bucketInfo" in scope "s3", and passes the server
     * response on unchanged without storing anything.
     */
    public void fetchUserConfig(@NonNull final ApiCallback<UserConfigResponse> callback) {
        UserConfigRequest request = new UserConfigRequest();
        List<UserConfigDataModel> inputs = new ArrayList<>();
        UserConfigDataModel input = new UserConfigDataModel();
        input.setConfigKey("bucketInfo");
        input.setConfigScope("s3");
        inputs.add(input);
        request.setData(inputs);
        AppDataManager.getInstance().fetchUserConfig(request, new ApiModule.CustomCallback<UserConfigResponse>() {

            @Override
            public void onSuccess(UserConfigResponse userConfigResponse) {
                callback.onSuccess(userConfigResponse);
            }

            @Override
            public void onError(String errorCode, String noNetwork, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetwork, message, exception));

            }
        });
    }

    /**
     * Fetches EULA text for the given document type, sending a one-element input list whose name
     * field holds the current language code. The response is passed through as it is.
     */
    public void fetchEulaContent(String inAppEula, @NonNull final ApiCallback<ContentForEULAResponse> callback) {
        final EULAContentRequest request = new EULAContentRequest();
        EULAContentRequest.Input input = new EULAContentRequest.Input();
        input.setDocType(inAppEula);
        input.setName(CommonUtils.getLanguageCode());
        List<EULAContentRequest.Input> inputList = new ArrayList<>();
        inputList.add(input);
        request.setData(inputList);
        AppDataManager.getInstance().fetchContentForEULAConsent(request, new ApiModule.CustomCallback<ContentForEULAResponse>() {
            @Override
            public void onSuccess(ContentForEULAResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(String errorCode, String noNetwork, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetwork, message, exception));
            }
        });
    }

    /**
     * Loads string resources for languageCode and caches nothing here. Unlike the other calls, the
     * DataManager method takes the callback first and the code second.
     */
    public void fetchStringResources(int languageCode, @NonNull final ApiCallback<StringResourcesResponse> callback) {
        AppDataManager.getInstance().fetchStringResources2(new ApiModule.CustomCallback<StringResourcesResponse>() {
            @Override
            public void onSuccess(StringResourcesResponse stringResourcesResponse) {
                callback.onSuccess(stringResourcesResponse);
            }

            @Override
            public void onError(String errorCode, String noNetwork, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetwork, message, exception));
            }
        }, languageCode);
    }

    /**
     * Validates the input, stores the organization and logs in with the password. On success it
     * fills preferences from the LoginResponse before notifying the caller.
     */
    public void login(String orgId, String organizationName, String name, String password, @NonNull final ApiCallback<LoginResponse> callback) {
        DataManager d = AppDataManager.getInstance();
        // TextUtils.isEmpty treats null and "" alike. A missing name therefore fails with code
        // INVALID_CREDENTIALS and the localized invalidEmailTitle text, without any network call.
        if (TextUtils.isEmpty(name)) {
            final String message = d.getLocalizedString2("invalidEmailTitle");
            callback.onFailure("INVALID_CREDENTIALS", new ISACAPIException(message));
            return;
        }
        // The name is stored as phone only after it passes the empty check but before the password
        // check. An empty password therefore still leaves this name saved.
        d.setPhone(name);
        // This uses the same code, INVALID_CREDENTIALS, as the empty-name case; only the localized
        // message, invalidPassword, tells the two apart.
        if (TextUtils.isEmpty(password)) {
            final String message = d.getLocalizedString2("invalidPassword");
            callback.onFailure("INVALID_CREDENTIALS", new ISACAPIException(message));
            return;
        }
        if (!CommonUtils.saveOrganization(orgId, organizationName, callback, d)) {
            return;
        }
        // The token is blanked and both record and detailed logging are turned on before the
        // request is sent. They stay on even if the login then fails.
        d.setSessionToken("");
        d.setRecordLogEnabled(true);
        d.setDetailedLogsEnabled(true);
        // Only the password is passed here; the name was saved earlier through setPhone.
        d.login(password, new ApiModule.CustomCallback<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse response) {
                // A null response skips every preference write but is still delivered to
                // onSuccess.
                if (response != null) {
                    AppPreferences preferences = AppDataManager.getInstance();
                    preferences.setSessionToken(response.getToken());
                    // The server's login id is stored both as phone and as current user email,
                    // overwriting the name saved before the request.
                    preferences.setPhone(response.getLoginId());
                    preferences.setRefreshTokenKey(response.getRefreshTokenKey());
                    preferences.setUserName(response.getName());
                    preferences.setCurrentUserEmail(response.getLoginId());
                    preferences.setProfileImageUrl(response.getAvatarUrl());
                    // The re-login flag is reset to false and the change is logged, marking that a
                    // fresh login completed.
                    preferences.setUserReLogin(false);
                    Timber.d("%s: loginCallback-IsUserReLogin set to false", "ISACAuthManager");
                    preferences.setUserId(response.getUserId());
                    // Unlike activation, which always clears the EULA-update flag, login sets it
                    // to whatever the server reports.
                    preferences.setEulaUpdateAvailable(response.isEulaUpdateAvailable());
                    // Two-factor settings are written only when the server enables them. When it
                    // does not, earlier values of the flag, OTP mode and contact fields are left
                    // as they were.
                    if (response.isIstwoFactorAuthEnabled()) {
                        preferences.setTwoFactorAuthEnabled(true);
                        preferences.setOtpMode(response.getOtpMode());
                        final AuthOptions options = response.getAuthOptions();
                        // Each contact channel is stored only when it is non-empty. For example,
                        // an sms value of "" leaves the stored auth phone unchanged while a
                        // non-empty email is still written.
                        if (!TextUtils.isEmpty(options.getEmail())) {
                            preferences.setAvatarPath(options.getEmail());
                        }
                        if (!TextUtils.isEmpty(options.getSms())) {
                            preferences.setAuthPhone(options.getSms());
                        }
                    }
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(String errorCode, String noNetwork, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetwork, message, exception));
            }
        });
    }

    /**
     * Fetches organization details using the given query map. The Retrofit Response is unwrapped
     * with body(), so a reply without a body reaches onSuccess as null.
     */
    public void getOrgDetail(HashMap<String, String> params, @NonNull final ApiCallback<GetOrgDetailResponse> callback) {
        AppDataManager.getInstance().getOrgDetail(params, new ApiModule.CustomCallback<Response<GetOrgDetailResponse>>() {
            @Override
            public void onSuccess(Response<GetOrgDetailResponse> response) {
                GetOrgDetailResponse detail = response.body();
                callback.onSuccess(detail);
            }

            @Override
            public void onError(String code, String data, String message, @Nullable ISACException exception) {
                callback.onFailure(code, new ISACAPIException(data, message, exception));

            }
        });
    }

    /**
     * Loads password rules. When the status is true and the list is non-empty, the first item's
     * regex and hint are saved, the hint after decodeUnicodeEscapes. With status false or an empty
     * list nothing is saved, but the response is still passed on.
     */
    public void fetchPasswordValidations(@NonNull final ApiCallback<GetValidationsForPasswordResponse> callback) {
        AppDataManager.getInstance().getValidationsForPassword(new ApiModule.CustomCallback<GetValidationsForPasswordResponse>() {
            @Override
            public void onSuccess(GetValidationsForPasswordResponse getValidationsForPasswordResponse) {
                if (getValidationsForPasswordResponse.isStatus() && getValidationsForPasswordResponse.getData() != null &&
                        getValidationsForPasswordResponse.getData().size() != 0) {
                    AppPreferences preferences = AppDataManager.getInstance();
                    // Items are cast to PasswordHintAndRegex, so index 0 must hold that type or
                    // the cast throws. Later items in the list are never read.
                    preferences.setPasswordRegex(((PasswordHintAndRegex) getValidationsForPasswordResponse.getData().get(0)).getPwdRegex());
                    preferences.setPasswordHint(CommonUtils.decodeUnicodeEscapes(((PasswordHintAndRegex) getValidationsForPasswordResponse.getData().get(0)).getPwdHint()));
                }
                callback.onSuccess(getValidationsForPasswordResponse);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Builds a one-item location update sent with LOCATION_COLUMNS. Latitude and longitude become
     * decimal strings through Double.toString, so 12.5 becomes "12.5". The entity's creation date,
     * the Android id and the user context id are added.
     */
    public void sendLocation(@NonNull LocationEntity location, @NonNull final ApiCallback<BaseResponse> callback) {
        final UserUpdateRequest request = new UserUpdateRequest();
        final List<UserDataModel> data = new ArrayList<>();
        final LocationModel loc = new LocationModel();
        loc.setLatitude(Double.toString(location.getLatitude()));
        loc.setLongitude(Double.toString(location.getLongitude()));
        loc.setCreatedDate(location.getCreatedDate());
        // The device id is read from the context in the SDK config, so SdkInitializer must be
        // configured with a context before this runs.
        loc.setDeviceId(CommonUtils.getAndroidId(SdkInitializer.getInstance().getConfig().getContext()));
        loc.setUserContextId(AppInfo.getUserContextId());
        data.add(loc);
        request.setData(data);
        request.setColumns(UserUpdateRequest.LOCATION_COLUMNS);

        final DataManager dataManager = AppDataManager.getInstance();
        dataManager.sendLocation(request, new ApiModule.CustomCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Hands the callback to SdkInitializer.logout, then clears stored data with clearAll2 as soon
     * as that call returns. The clearing does not run from the callback, so it does not depend on
     * the logout result.
     */
    public void logout(final ApiCallback<BaseResponse> callback) {
        SdkInitializer.getInstance().logout(callback);
        final DataManager appDataManager = AppDataManager.getInstance();
        appDataManager.clearAll2();
    }

    /**
     * Requests AWS credentials with a body listing one empty DummyRequest and passes the response
     * through unchanged.
     */
    public void fetchAwsCredentials(@NonNull final ApiCallback<AwsCredentialsResponse> callback) {
        final List<DummyRequest> data = new ArrayList<>();
        data.add(new DummyRequest());
        final DataManager appDataManager = AppDataManager.getInstance();
        appDataManager.fetchUserAwsCredentials(new DummyListRequest(data), new ApiModule.CustomCallback<AwsCredentialsResponse>() {
            @Override
            public void onSuccess(AwsCredentialsResponse awsCredentialsResponse) {
                callback.onSuccess(awsCredentialsResponse);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Asks the server to resend an OTP for the given mfatype. The request body is fixed to raw
     * mode with the literal "{}".
     */
    public void resendOtp(String mfatype, @NonNull final ApiCallback<BaseResponse> callback) {
        final OtpRequest request = new OtpRequest();
        request.setMode("raw");
        request.setRaw("{}");
        final DataManager appDataManager = AppDataManager.getInstance();
        appDataManager.resendOtp(mfatype, request, new ApiModule.CustomCallback<BaseResponse>() {


            @Override
            public void onSuccess(BaseResponse baseResponse) {
                callback.onSuccess(baseResponse);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Starts a password reset. The request carries the organization id, the login name and the
     * tenant read from AppDataManager, and the result is forwarded without changing local state.
     */
    public void resetPassword(String name, String organization, @NonNull final ApiCallback<BaseResponse> callback) {
        final ResetPasswordRequest request = new ResetPasswordRequest();
        request.setOrgId(organization);

        request.setLoginId(name);
        request.setInternalEnv(AppDataManager.getInstance().getTenant());
        AppDataManager.getInstance().resetPassword(request, new ApiModule.CustomCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                callback.onSuccess(baseResponse);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Registers the push token: it stores the token, then sends one entry holding it, device OS
     * "android" and the Android id.
     */
    public void saveFcmInfo(@NonNull String refreshedToken, @NonNull final ApiCallback<BaseResponse> callback) {
        final AppPreferences appDataManager = AppDataManager.getInstance();
        // The refreshed token is stored first; the request then reads its instance id from
        // getFirebaseToken(), not from refreshedToken directly.
        appDataManager.setFirebaseToken(refreshedToken);
        final FcmInfoRequest request = new FcmInfoRequest();
        List<FcmInfoDataModel> modalData = new ArrayList<>();
        FcmInfoDataModel info = new FcmInfoDataModel();
        info.setFirebaseInstanceId(appDataManager.getFirebaseToken());
        info.setDeviceOs("android");
        info.setDeviceId(CommonUtils.getAndroidId(SdkInitializer.getInstance().getConfig().getContext()));
        modalData.add(info);
        request.setData(modalData);
        AppDataManager.getInstance().saveFcmInfo(request, new ApiModule.CustomCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse tenantResponse) {
                callback.onSuccess(tenantResponse);
            }

            @Override
            public void onError(String code, String noNetwork, String message, ISACException exception) {
                callback.onFailure(code, new ISACAPIException(noNetwork, message, exception));
            }
        });
    }

    /**
     * Saves the organization, then verifies unlockCode. On a verified reply it copies the name,
     * login id, password token and org id into the DataManager and replaces the local users with
     * one new UserEntity. The whole Retrofit Response, not just its body, goes to the caller.
     */
    public void unlock(String organisation, String organizationName, @NonNull String unlockCode,
                        @NonNull final ApiCallback<Response<UnlockResponse>> callback) {
        // If saving the organization fails, nothing is sent and this method does not call the
        // callback itself.
        if (!CommonUtils.saveOrganization(organisation, organizationName, callback, AppDataManager.getInstance())) {
            return;
        }
        AppDataManager.getInstance().unlock(unlockCode, new ApiModule.CustomCallback<Response<UnlockResponse>>() {


            @Override
            public void onSuccess(Response<UnlockResponse> response) {
                UnlockResponse u = response.body();
                // The success check needs a body, then accepts either the exact server message text or an HTTP status
                // of 200 from response.code(), so a change to that message wording alone does not
                // stop the local user record from being rebuilt.
                if (u != null && ("Unlock code verified successfully.".equals(u.getSuccessMessage()) || response.code() == 200)) {
                    final DataManager dataManager = AppDataManager.getInstance();
                    // The login id fills both phone and current user email, and the reply's
                    // password token is kept as the device token.
                    dataManager.setUserName(u.getName());
                    dataManager.setPhone(u.getLoginId());
                    dataManager.setDeviceToken(u.getPasswordToken());
                    dataManager.setCurrentOrgId(u.getOrgId());
                    dataManager.setCurrentUserEmail(u.getLoginId());

                    UserEntity user = new UserEntity();
                    user.setOrgId(u.getOrgId());
                    user.setLoginId(u.getLoginId());
                    // The stored user gets an empty user token; only the org id, login id and name
                    // come from the reply.
                    user.setUserToken("");
                    user.setName(u.getName());
                    // The delete and insert run through the DataManager executor. The onSuccess
                    // call below follows right after the work is handed over and does not wait for
                    // the write to finish.
                    dataManager.getExecutor().execute(() -> {
                        // Deleting before inserting leaves exactly one stored UserEntity after unlock;
                        // reversing the order would wipe the user just written.
                        dataManager.deleteAllUsers();
                        dataManager.insertAll(user);
                    });
                }
                // This runs whatever the check decided, so an unverified reply or a null body
                // still goes to onSuccess and the caller must inspect the Response.
                callback.onSuccess(response);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Sends the given profile picture model as a one-item update limited to PROFILE_PIC_COLUMNS;
     * nothing is stored locally.
     */
    public void updateProfilePic(UserProfilePicModel profilePicModel, @NonNull final ApiCallback<BaseResponse> callback) {
        final UserUpdateRequest request = new UserUpdateRequest();
        final List<UserDataModel> data = new ArrayList<>();
        data.add(profilePicModel);
        request.setData(data);
        request.setColumns(UserUpdateRequest.PROFILE_PIC_COLUMNS);

        AppDataManager.getInstance().sendUserUpdate(request, new ApiModule.CustomCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                callback.onSuccess(baseResponse);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Sends accepted or declined EULA consent as a one-item update with EULA_ACCEPTED_COLUMNS. The
     * local EULA-update flag is not touched here, so it keeps the value set by login or
     * activation.
     */
    public void submitEulaConsent(boolean isAccepted, @NonNull final ApiCallback<SubmitEulaConsentResponse> callback) {
        final UserUpdateRequest request = new UserUpdateRequest();
        final List<UserDataModel> data = new ArrayList<>();
        final EulaAcceptedRequestModel eulaAccepted = new EulaAcceptedRequestModel();
        eulaAccepted.setAcceptedEula(isAccepted);
        data.add(eulaAccepted);
        request.setData(data);
        request.setColumns(UserUpdateRequest.EULA_ACCEPTED_COLUMNS);

        AppDataManager.getInstance().sendUserEULAConsent(request, new ApiModule.CustomCallback<SubmitEulaConsentResponse>() {
            @Override
            public void onSuccess(SubmitEulaConsentResponse submitEulaConsentResponse) {
                callback.onSuccess(submitEulaConsentResponse);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Sends user preferences restricted to LOCALE_COLUMNS. The landing page is fixed to
     * "entityconfig" and the user locale field is filled from the stored getLastPage value.
     */
    public void updateUserLocale(@NonNull ApiCallback<BaseResponse> callback) {
        final UserUpdateRequest request = new UserUpdateRequest();
        final List<UserDataModel> data = new ArrayList<>();

        final PreferencesModel prefs = new PreferencesModel();
        prefs.setLandingPage("entityconfig");
        prefs.setUserLocale(AppDataManager.getInstance().getLastPage());
        final UserLocaleModel userLocaleModel = new UserLocaleModel();
        userLocaleModel.setPreferences(prefs);
        data.add(userLocaleModel);
        request.setData(data);
        request.setColumns(UserUpdateRequest.LOCALE_COLUMNS);

        AppDataManager.getInstance().updateUserLocale(request, new ApiModule.CustomCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                callback.onSuccess(baseResponse);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Checks the current authentication with the server. When a token comes back, the session is
     * written to preferences: token, org, login id, refresh key, name, user id, re-login and
     * secured flags, and logout URL.
     */
    public void validateAuth(@NonNull ApiCallback<ValidateAuthResponse> callback) {
        final DataManager appDataManager = AppDataManager.getInstance();
        appDataManager.validateAuthResponse(new ApiModule.CustomCallback<ValidateAuthResponse>() {
            @Override
            public void onSuccess(ValidateAuthResponse response) {
                // A null response or a null token leaves preferences unchanged, yet the caller
                // still gets onSuccess with that response.
                if (response != null && response.getToken() != null) {
                    AppPreferences preferences = AppDataManager.getInstance();
                    preferences.setSessionToken(response.getToken());
                    preferences.setCurrentOrgId(response.getOrgId());
                    preferences.setPhone(response.getLoginId());
                    preferences.setRefreshTokenKey(response.getRefreshKey());
                    preferences.setUserName(response.getName());
                    // The login id is written both as phone and as current user email, the same pairing
                    // used by login and unlock.
                    preferences.setCurrentUserEmail(response.getLoginId());
                    preferences.setUserId(response.getUserId());
                    preferences.setUserReLogin(false);
                    // The secured flag mirrors whether the server allows a password change.
                    preferences.setSecured(response.isChangePasswordAllowed());
                    preferences.setMobileLogoutUrl(response.getMobileLogOutUrl());
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }
        });
    }

    /**
     * Checks the entered OTP with the server and forwards the result. No preference changes on
     * success, so any two-factor state written by login stays as it was.
     */
    public void validateOtp(String otp, @NonNull final ApiCallback<BaseResponse> callback) {
        final OtpRequest request = new OtpRequest();
        request.setMode("raw");
        // Same fixed raw "{}" body as resendOtp; the OTP itself travels as a separate argument.
        request.setRaw("{}");
        final DataManager appDataManager = AppDataManager.getInstance();
        appDataManager.validateOtp(otp, request, new ApiModule.CustomCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                callback.onSuccess(baseResponse);
            }

            @Override
            public void onError(String errorCode, String noNetworkText, String message, ISACException exception) {
                callback.onFailure(errorCode, new ISACAPIException(noNetworkText, message, exception));
            }

        });
    }

}

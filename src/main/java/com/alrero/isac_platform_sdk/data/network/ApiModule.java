/*
 * Builds and caches Retrofit clients for the platform API and for two map endpoints, and gives a
 * base callback that turns each response or failure into a success, an error or a re-login.
 * getApiClient reads the base URL, session token and logging flags from the shared data manager.
 * One of two header interceptors copies the stored header map into static fields on every request,
 * and isHeaderUpdated compares the map against those fields on the next getApiClient call to
 * decide whether to rebuild. CustomCallback sorts responses by body type and decodes error bodies
 * into a failure model whose code chooses the outcome: a single token refresh that replays the
 * interrupted call, a local re-login broadcast, or an unsupported-locale broadcast. The static
 * hasTokenExpired flag is shared by every callback, so while one refresh is pending, other
 * token-expired responses are not refreshed.
 */
package com.alrero.isac_platform_sdk.data.network;

import timber.log.Timber;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.GeoLocationResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.GetOrgDetailResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.InstanceId;
import com.alrero.isac_platform_sdk.data.network.response_models.PlacesAutoCompleteResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.RefreshTokenResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.UnlockResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WFFailedResponse;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.media.upload.SyncManager;
import app.util2.AppLogger;
import app.util2.CommonUtils;
import app.util2.DoubleDeserializer;
import app.platform.sdk.util.HttpRequest;
import app.util2.IntegerDeserializer;
import app.util2.JsonMapDeserializer;
import app.util2.ReflectionUtils;
import app.core.SdkComponent;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor.Level;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {
    private static final String TAG = "ApiModule";
    /**
     * Singleton fetched once at class load; base URL, headers, tokens and logging flags are all
     * read through it on each call, never cached here.
     */
    private static final DataManager mDataManager = AppDataManager.getInstance();
    /**
     * Seconds; used for the read, connect, write and whole-call timeouts of every client built in
     * this class.
     */
    public static final int TIMEOUT = 120;
    /**
     * Last seen value of isDetailedLogsEnabled(); a change in it rebuilds the main client so the
     * logging level follows it.
     */
    private static boolean prevDebuggingLevel = false;

    /**
     * Header values as last copied by readRequestHeaderMap. They change only when a request passes
     * through a header interceptor, not when getApiClient builds a client, so isHeaderUpdated
     * compares the stored map with what was last sent.
     */
    private static String loginId = "";
    private static String orgId = "";
    private static String locale = "";
    private static String token = "";
    private static String recordLog = "";
    private static String logLevel = "";
    private static String timeZone = "";
    /**
     * Cached main client; null makes the next getApiClient build one, and resetApiClient sets it
     * back to null.
     */
    private static Retrofit apiRetrofit;
    /**
     * Built on the first getMapApiClient call and kept for the life of the process.
     */
    private static Retrofit mapApiRetrofit;
    private static Retrofit mapPlacesApiRetrofit;

    /**
     * Set when a token-expired response starts a refresh. While it is set, further token-expired
     * responses are reported as empty errors instead of starting a second refresh.
     */
    private static boolean hasTokenExpired = false;

    /**
     * Returns the shared API client, rebuilding it when none exists, when the stored headers
     * differ from those last read, or when the detailed-logs flag has changed. Returns null when no
     * base URL is stored, so callers must check for null.
     */
    public static Retrofit getApiClient() {
        // Any one of the three tests forces a full rebuild; they are evaluated again below only to
        // log which one fired, and each isHeaderUpdated call reads the header map afresh.
        if (apiRetrofit == null || isHeaderUpdated() || prevDebuggingLevel != mDataManager.isDetailedLogsEnabled()) {
            if (apiRetrofit == null) {
                Timber.d("%s: Retrofit apiRetrofit not Initialized yet..", TAG);
            }
            if (isHeaderUpdated()) {
                Timber.d("%s: Retrofit isHeaderUpdated is true..", TAG);
            }
            if (prevDebuggingLevel != mDataManager.isDetailedLogsEnabled()) {
                Timber.d("%s: Retrofit debugging level has changed..", TAG);
            }
            // A rebuild clears the expired-token flag, so a later SES5002 response may start a new
            // refresh.
            hasTokenExpired = false;
            String baseUrl = mDataManager.getOrgBaseUrl();
            // Stored before the base URL check, so a changed flag counts as handled even when this
            // call returns null.
            prevDebuggingLevel = mDataManager.isDetailedLogsEnabled();
            // On an empty URL the method returns null without clearing apiRetrofit. A client built
            // earlier stays cached, but this call still yields null.
            if (TextUtils.isEmpty(baseUrl)) {
                Timber.d("%s: Retrofit mDataManager.getBaseUrl() is empty..", TAG);
                if (!SdkComponent.reLoginRequested) {
                    SdkComponent.reLoginRequested = true;
                    Timber.e("%s: Session expired due to baseurl", TAG);
                    sendBroadcastForReLogin("SES5041",
                            AppDataManager.getInstance().getLocalizedString2("invalidSession"),
                            AppDataManager.getInstance().getLocalizedString2("invalidSessionDescription"));
                } else {
                    Timber.d("%s: Acme declined explicit relogin", TAG);
                }
                return null;
            }
            SdkComponent.reLoginRequested = false; // an address again: a later loss asks for re-login again

            final HttpRequest loggingInterceptor = new HttpRequest(getHttpLoggingInterceptorLogger());

            // Full bodies are logged only with detailed logs on or in debug mode; otherwise only
            // request and response lines are logged.
            if (!mDataManager.isDetailedLogsEnabled() && !SdkInitializer.getInstance().getConfig().isEnabled()) {
                loggingInterceptor.setLevel(Level.BASIC);
            } else {
                loggingInterceptor.setLevel(Level.BODY);
            }

            loggingInterceptor.redactHeader("token");
            loggingInterceptor.redactHeader("password");
            loggingInterceptor.redactHeader("oldPassword");
            loggingInterceptor.redactHeader("newPassword");
            loggingInterceptor.redactHeader("loginId");

            Interceptor headerInterceptor;
            // The post-login interceptor is chosen only when a session token is stored; the choice is
            // fixed until the client is rebuilt.
            if (!TextUtils.isEmpty(mDataManager.getSessionToken())) {
                headerInterceptor = new PostLoginHeaderInterceptor();
            } else {
                headerInterceptor = new PreLoginHeaderInterceptor();

            }
            // All four timeouts share TIMEOUT, so a stalled request fails after at most 120
            // seconds in total because of the call timeout.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS);
            httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
            httpClient.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
            httpClient.callTimeout(TIMEOUT, TimeUnit.SECONDS);
            // Interceptors run in the order added, so the logging interceptor sees the request
            // after the header interceptor has added its headers.
            httpClient.addInterceptor(headerInterceptor);
            httpClient.addInterceptor(loggingInterceptor);
            // Added only in debug mode and created by class name. When the reflective lookup gives
            // null, the client is built without it.
            if (SdkInitializer.getInstance().getConfig().isEnabled()) {
                Interceptor stethoInterceptor = (Interceptor) ReflectionUtils.newInstance("com.facebook.stetho.okhttp3.StethoInterceptor");
                if (stethoInterceptor != null) {
                    httpClient.addInterceptor(stethoInterceptor);
                }
            }
            OkHttpClient client = httpClient.build();

            // These adapters apply only to the main client; both map clients, and the error-body
            // decoding in CustomCallback, use Gson's default conversion.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                    }.getType(), new JsonMapDeserializer())
                    .registerTypeAdapter(double.class, new DoubleDeserializer())
                    .registerTypeAdapter(Double.class, new DoubleDeserializer())
                    .registerTypeAdapter(int.class, new IntegerDeserializer())
                    .registerTypeAdapter(Integer.class, new IntegerDeserializer())
                    .create();

            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit throws IllegalArgumentException for a base URL that does not end in a slash
            // or cannot be parsed, and that exception would leave getApiClient.
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create(gson));
            builder.client(client);
            // Callbacks run on the main thread, as Retrofit delivers them on a device (the screens update views there).
            builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
            apiRetrofit = builder.build();
            Timber.d("%s: Retrofit object was built", TAG);
        }
        return apiRetrofit;
    }

    /**
     * Adapts the logging interceptor's logger to Timber under the OkHttp tag: loge logs at error
     * level, logi at info level.
     */
    public static HttpRequest.Logger getHttpLoggingInterceptorLogger() {
        return new HttpRequest.Logger() {
            @Override
            public void loge(String message) {
                Timber.tag("OkHttp").e(message);
            }

            @Override
            public void logi(String message) {
                Timber.tag("OkHttp").i(message);
            }
        };
    }

    /**
     * A new OkHttp client is built on every call, but it is used only when mapApiRetrofit is still
     * null. The logging level is therefore fixed by the detailed-logs flag at the first call.
     */
    public static Retrofit getMapApiClient() {
        final HttpRequest loggingInterceptor = new HttpRequest(getHttpLoggingInterceptorLogger());
        if (mDataManager.isDetailedLogsEnabled()) {
            loggingInterceptor.setLevel(Level.BODY);
        } else {
            loggingInterceptor.setLevel(Level.BASIC);
        }

        loggingInterceptor.redactHeader("token");
        loggingInterceptor.redactHeader("password");
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.callTimeout(TIMEOUT,  TimeUnit.SECONDS);
        httpClient.addInterceptor(loggingInterceptor);
        OkHttpClient client = httpClient.build();
        // No callback executor is set here, unlike the places client, so Retrofit's default
        // executor is used.
        if (mapApiRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl("https://www.googleapis.com/");
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(client);
            mapApiRetrofit = builder.build();
        }
        return mapApiRetrofit;
    }

    /**
     * Same caching as getMapApiClient: the first call fixes both the logging level and the base
     * URL.
     */
    public static Retrofit getMapPlacesApiClient() {
        final HttpRequest loggingInterceptor = new HttpRequest(getHttpLoggingInterceptorLogger());
        if (mDataManager.isDetailedLogsEnabled()) {
            loggingInterceptor.setLevel(Level.BODY);
        } else {
            loggingInterceptor.setLevel(Level.BASIC);
        }

        loggingInterceptor.redactHeader("token");
        loggingInterceptor.redactHeader("password");
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.callTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.addInterceptor(loggingInterceptor);
        OkHttpClient client = httpClient.build();
        if (mapPlacesApiRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(System.getProperty("platform.placesUrl", "https://maps.googleapis.com/")); // Setting: platform.placesUrl points place search at another server
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(client);
            // Callbacks run on the main thread, as Retrofit delivers them on a device (the place list updates views there).
            builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
            mapPlacesApiRetrofit = builder.build();
        }
        return mapPlacesApiRetrofit;
    }

    /**
     * Returns true when any of the seven stored values differs from its field. For example, a map
     * token "abc" against an empty token field gives true. Missing string values count as empty.
     * recordLog goes through String.valueOf, so a missing entry reads as the text null, which
     * differs from the field's initial empty value until the first request has run. Any other
     * non-string value throws ClassCastException, and getHeaders must not return null.
     */
    private static boolean isHeaderUpdated() {
        Map<String, Object> map = mDataManager.getHeaders();
        final String loginIdVal = (String) map.get("loginId");
        final String orgIdVal = (String) map.get("orgId");
        final String localeVal = (String) map.get("locale");
        final String tokenVal = (String) map.get("token");
        final String recordLogVal = String.valueOf(map.get("recordLog"));
        final String logLevelVal = (String) map.get("logLevel");
        final String timezoneVal = (String) map.get("timezone");
        String loginIdPVal = loginIdVal == null ? "" : loginIdVal;
        String orgIdPVal = orgIdVal == null ? "" : orgIdVal;

        String localePVal = localeVal == null ? "" : localeVal;

        String tokenPVal = tokenVal == null ? "" : tokenVal;
        String logLevelPVal = logLevelVal == null ? "" : logLevelVal;
        String timePVal = timezoneVal == null ? "" : timezoneVal;

        boolean isHeaderUpdated = !loginId.equals(loginIdPVal) || !orgId.equals(orgIdPVal) || !locale.equals(localePVal) || !token.equals(tokenPVal) || !recordLog.equals(recordLogVal) || !logLevel.equals(logLevelPVal) || !timeZone.equals(timePVal);
        return isHeaderUpdated;
    }

    /**
     * Runs at the start of every intercepted request, so each request carries the header map as it
     * is at send time rather than at client build time. recordLog is kept as String.valueOf of its
     * value, so a missing entry is sent as the text null rather than empty.
     */
    private static void readRequestHeaderMap() {
        Map<String, Object> map = mDataManager.getHeaders();
        final String loginIdVal = (String) map.get("loginId");
        final String orgIdVal = (String) map.get("orgId");
        final String localeVal = (String) map.get("locale");
        final String tokenVal = (String) map.get("token");
        final String recordLogVal = String.valueOf(map.get("recordLog"));
        final String logLevelVal = (String) map.get("logLevel");
        final String timezoneVal = (String) map.get("timezone");
        loginId = loginIdVal == null ? "" : loginIdVal;
        orgId = orgIdVal == null ? "" : orgIdVal;
        locale = localeVal == null ? "" : localeVal;
        token = tokenVal == null ? "" : tokenVal;
        recordLog = recordLogVal;
        logLevel = logLevelVal == null ? "" : logLevelVal;
        timeZone = timezoneVal == null ? "" : timezoneVal;
    }

    /**
     * Sends the same headers as PreLoginHeaderInterceptor plus the session token.
     */
    public static class PostLoginHeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            readRequestHeaderMap();
            Request.Builder requestBuilder = chain.request().newBuilder();
            // addHeader appends rather than replaces, so a header already set on the call's own
            // request is sent twice.
            requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
            requestBuilder.addHeader("loginId", loginId);
            requestBuilder.addHeader("orgId", orgId);
            requestBuilder.addHeader("locale", locale);
            requestBuilder.addHeader("token", token);
            requestBuilder.addHeader("logLevel", logLevel);
            requestBuilder.addHeader("recordLog", recordLog);
            requestBuilder.addHeader("timezone", timeZone);
            requestBuilder.addHeader("target", "mobile");
            return chain.proceed(requestBuilder.build());
        }
    }

    /**
     * Sends the same headers as the post-login interceptor except the token. getApiClient uses it
     * while no session token is stored.
     */
    public static class PreLoginHeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            readRequestHeaderMap();
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
            requestBuilder.addHeader("loginId", loginId);
            requestBuilder.addHeader("orgId", orgId);
            requestBuilder.addHeader("locale", locale);
            requestBuilder.addHeader("logLevel", logLevel);
            requestBuilder.addHeader("recordLog", recordLog);
            requestBuilder.addHeader("timezone", timeZone);
            requestBuilder.addHeader("target", "mobile");
            return chain.proceed(requestBuilder.build());
        }
    }

    /**
     * Base for API callbacks. Subclasses implement onSuccess and onError and may override
     * onCritical; each response ends in exactly one of these. A token-expired response that starts
     * a refresh is the exception: its outcome is delivered later through the same callback.
     */
    public abstract static class CustomCallback<T> implements Callback<T> {

        @Override
        public void onResponse(Call<T> call, retrofit2.Response<T> retrofitResponse) {
            // Defaults reported at the final onError when no branch below returns first.
            String errorTitle = mDataManager.getLocalizedString2("defaultErrorTitle");
            String errorMessage = mDataManager.getLocalizedString2("defaultErrorMessage");
            // The instanceof tests run in this order and the first match wins. For this type and
            // GetOrgDetailResponse, onSuccess receives the whole retrofit Response cast unchecked
            // to T, not the body.
            if (retrofitResponse.body() instanceof UnlockResponse) {
                UnlockResponse unlockResponse = (UnlockResponse) retrofitResponse.body();
                // An unlock body with a false status falls through to the default error at the
                // end.
                if (unlockResponse.isStatus()) {
                    onSuccess((T) retrofitResponse);
                    return;
                }
            } else if (retrofitResponse.body() instanceof GetOrgDetailResponse) {
                onSuccess((T) retrofitResponse);
                return;
            } else if (retrofitResponse.body() instanceof BaseResponse) {
                BaseResponse baseResponse = (BaseResponse) retrofitResponse.body();

                // A false status replaces the default message with the HTTP reason phrase and
                // falls through to the final onError.
                if (baseResponse.isStatus()) {
                    onSuccess(retrofitResponse.body());
                    return;
                } else {
                    errorMessage = retrofitResponse.message();

                }
            } else if (retrofitResponse.body() instanceof GeoLocationResponse) {
                GeoLocationResponse geoLocationResponse = (GeoLocationResponse) retrofitResponse.body();
                // A geolocation body without a location falls through to the default error.
                if (geoLocationResponse.getLocation() != null) {
                    onSuccess(retrofitResponse.body());
                    return;
                }
            } else if (retrofitResponse.body() instanceof PlacesAutoCompleteResponse) {
                onSuccess(retrofitResponse.body());
                return;
            } else if (retrofitResponse.body() == null && retrofitResponse.errorBody() != null) {
                try {
                    // Decodes the error body with the map client's default Gson converter, not
                    // with the main client's custom adapters.
                    WFFailedResponse failedResponse = (WFFailedResponse) ApiModule.getMapApiClient()
                            .responseBodyConverter(WFFailedResponse.class, new Annotation[0])
                            .convert(retrofitResponse.errorBody());
                    if (failedResponse != null) {
                        errorTitle = failedResponse.getErrorTitle();
                        errorMessage = failedResponse.getErrorMessage();
                        if (failedResponse.getErrorCode() != null) {
                            switch (failedResponse.getErrorCode()) {
                                // SES5041 and SES5046 share the same handling: the caller's
                                // onError runs first, then a re-login is broadcast.
                                case "SES5041":// case for invalid / expired session
                                    Timber.d(failedResponse.getErrorMessage());
                                    onError(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage(), null);
                                    sendBroadcastForReLogin(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage());
                                    return;
                                case "SES5046":
                                    Timber.d(failedResponse.getErrorMessage());
                                    onError(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage(), null);
                                    sendBroadcastForReLogin(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage());
                                    return;
                                case "SES5002": // case for token expired
                                    // Example: two calls fail with SES5002 together. The first
                                    // sets the flag and refreshes; the second finds it set and
                                    // gets onError with three empty strings.
                                    if (!hasTokenExpired) {
                                        hasTokenExpired = true;
                                        // With no host, no current org or no login, no refresh is
                                        // tried. The flag is cleared again, so a later SES5002 is
                                        // handled the same way.
                                        if (TextUtils.isEmpty(mDataManager.getHost()) || TextUtils.isEmpty(mDataManager.getCurrentOrgId()) || !AppDataManager.getInstance().isLoggedIn2()) {
                                            Timber.v("%s: loginId, orgId or user token is empty.", TAG);
                                            hasTokenExpired = false;
                                            onError(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage(), null);
                                            AppDataManager.getInstance().setUseCompression(true);
                                            sendBroadcastForReLogin(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage());
                                            return;
                                        } else {
                                            Timber.d(failedResponse.getErrorMessage());
                                            // A refresh is tried only when a refresh token key is
                                            // stored; if not, the flag is cleared and re-login is
                                            // asked for.
                                            if (!TextUtils.isEmpty(mDataManager.getRefreshTokenKey())) {
                                                // No onError here: the caller's callback is
                                                // completed by the refresh callback, either by
                                                // replaying the call or by reporting the refresh
                                                // error.
                                                refreshTokenAndEnqueueLastInterruptedCall(call, this);
                                                return;
                                            } else {
                                                hasTokenExpired = false;
                                                onError(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage(), null);
                                                AppDataManager.getInstance().setUseCompression(false);
                                                sendBroadcastForReLogin(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage());
                                                return;
                                            }
                                        }
                                    } else {
                                        onError("", "", "", null);
                                        return;
                                    }
                                case "WKF3067":
                                    // The first list entry's id, if present, becomes the error
                                    // title. An empty list or an entry of another type makes this
                                    // line throw; the catch below logs it, and the default error
                                    // is then reported.
                                    if (failedResponse.getDataList() != null && !TextUtils.isEmpty(((InstanceId) failedResponse.getDataList().get(0)).getId())) {
                                        failedResponse.setErrorTitle(((InstanceId) failedResponse.getDataList().get(0)).getId());
                                    }
                                    onError(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage(), null);
                                    return;
                                case "SES5042":
                                    // case for unsupported locale
                                    onError(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage(), null);
                                    sendBroadcastForUnsupportedLocale(failedResponse.getErrorTitle(), failedResponse.getErrorMessage());
                                    return;
                                default:
                                    onError(failedResponse.getErrorCode(), failedResponse.getErrorTitle(), failedResponse.getErrorMessage(), null);
                                    return;
                            }
                        } else if (SdkInitializer.getInstance().getConfig().getContext().getPackageName().contains("stage")) {
                            onError("", failedResponse.getErrorTitle(), failedResponse.getErrorMessage(), null);
                            return;
                        }
                    }
                } catch (Exception ex) {
                    // Decoding or handling errors are logged with the URL and cancel state, then
                    // the default error below is reported.
                    AppLogger.logError("Error occurred while receiving API call response.\nAPI called : " + call.request().url().toString() + " --- is api cancelled : " + call.isCanceled(), TAG, ex);
                }
            } else {
                // A body of any other type, or no body and no error body, goes to onCritical,
                // which by default reports the default title and message.
                onCritical(errorTitle, errorMessage);
                return;
            }

            // Shared end for the fall-through cases: unlock or geolocation bodies without success,
            // a false BaseResponse status, and undecodable, null or code-less error bodies.
            onError("", errorTitle, errorMessage, null);
        }

        @Override
        public void onFailure(Call<T> call, Throwable error) {
            // Checked first: with no network, every failure is reported as NETWORK_UNAVAILABLE,
            // whatever the exception.
            if (!CommonUtils.isNetworkAvailable(SdkInitializer.getInstance().getConfig().getContext())) {
                onError(
                        "NETWORK_UNAVAILABLE",
                        AppDataManager.getInstance().getLocalizedString2("noInternet"),
                        AppDataManager.getInstance().getLocalizedString2("internetOffline"),
                        new ISACException(error)
                );
            } else if (!(AppDataManager.getInstance().isLoggedIn2() && !AppDataManager.getInstance().isEnabled() && AppDataManager.getInstance().isGuest()) && error instanceof IllegalArgumentException) {
                onError(
                        "SERVER_ERROR",
                        AppDataManager.getInstance().getLocalizedString2("defaultErrorTitle"),
                        AppDataManager.getInstance().getLocalizedString2("invalidCredentialsLongMessage"),
                        new ISACException(error)
                );
            } else {
                logNetworkData(call.request().url().toString());
                AppLogger.logError("Error occurred while receiving API call response.\nAPI called : " + call.request().url().toString() + " --- is api cancelled : " + call.isCanceled(), TAG, error);
                // An unknown host whose message names this staging host gets a localized
                // unknown-host message; any other failure shows the exception's own message.
                if (error instanceof UnknownHostException && error.getLocalizedMessage().contains("staging.server.example")) {
                    onError(
                            "SERVER_ERROR",
                            AppDataManager.getInstance().getLocalizedString2("defaultErrorTitle"),
                            AppDataManager.getInstance().getLocalizedString2("unknownHostForBaseUrl"),
                            new ISACException(error)
                    );
                } else {
                    onError(
                            "SERVER_ERROR",
                            AppDataManager.getInstance().getLocalizedString2("defaultErrorTitle"),
                            error.getLocalizedMessage(),
                            new ISACException(error)
                    );
                }
            }
        }

        /**
         * Default treats a critical response like a plain error with an empty code; subclasses may
         * override it.
         */
        public void onCritical(String errorTitle, String errorMessage) {
            onError("", errorTitle, errorMessage, null);
        }

        public abstract void onError(String errorCode, String errorTitle, String errorMessage, @Nullable ISACException error);

        public abstract void onSuccess(T apiResponse);

        private void logNetworkData(String url) {
            CommonUtils.checkNetworkStatus(nse ->
                    Timber.d("%s: Network is %s for %s", TAG, nse, url));
        }

        /**
         * The refresh goes through a nested CustomCallback, so its own response gets the same
         * handling. If the refresh itself fails, the nested onError clears the flag, passes the
         * error to the interrupted callback and broadcasts a re-login.
         */
        private void refreshTokenAndEnqueueLastInterruptedCall(final Call<T> call, CustomCallback<T> customCallback) {

            final CustomCallback<T> lastInterruptedCallback = customCallback;
            CustomCallback<RefreshTokenResponse> refreshTokenCallback = new CustomCallback<RefreshTokenResponse>(){

                @Override
                public void onError(String errorCode, String errorTitle, String errorMessage, @Nullable ISACException error) {
                    hasTokenExpired = false;
                    lastInterruptedCallback.onError(errorCode, errorTitle, errorMessage, error);
                    sendBroadcastForReLogin(errorCode, errorTitle, errorMessage);
                }

                @Override
                public void onSuccess(RefreshTokenResponse apiResponse) {
                    // Stores the new login id, token, org id and user name and zeroes the expiry.
                    // The original call is then cloned, because a Retrofit call may run only once,
                    // and enqueued with the interrupted callback.
                    hasTokenExpired = false;
                    if (apiResponse != null) {
                        mDataManager.setPhone(apiResponse.getLoginId());
                        mDataManager.setSessionToken(apiResponse.getToken());
                        mDataManager.setCurrentOrgId(apiResponse.getOrgId());
                        mDataManager.setUserName(apiResponse.getUsername());
                        mDataManager.setExpiryTime(0L);
                        Timber.d("%s: LastSyncTime Set to empty during session logout", TAG);
                        call.clone().enqueue(lastInterruptedCallback);
                    } else {
                        // On a null refresh body only the flag is cleared; the interrupted
                        // callback gets neither success nor error.
                        Timber.e("%s: Refresh token response is null.", TAG);
                    }
                }
            };
            // The data manager sends the refresh request and reports to the nested callback.
            mDataManager.refreshAccessToken(refreshTokenCallback);
        }
    }

    /**
     * Marks the user for re-login and stops the sync cycle before the broadcast, so sync is
     * already stopped when a receiver reacts. The intent is local to the app process.
     */
    private static void sendBroadcastForReLogin(String errorCode, String errorTitle, String errorMessage) {
        mDataManager.setUserReLogin(true);
        Timber.d("%s: sendBroadcastForReLogin-IsUserReLogin set to true", TAG);

        SyncManager.getInstance().stopSync();
        Timber.d("%s: Sync Cycle Stopped", TAG);

        Intent intent = new Intent("app.alrero.intent.action.RELOGIN");
        Bundle bundle = new Bundle();
        // Receivers read the extras under these camel-case keys, which differ from the keys used
        // by the unsupported-locale broadcast.
        bundle.putString("errorCode", errorCode);
        bundle.putString("errorTitle", errorTitle);
        bundle.putString("errorMessage", errorMessage);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext()).sendBroadcast(intent);
    }

    /**
     * Sent only for SES5042. It carries just a title and message, under the upper-case keys
     * ERROR_TITLE and ERROR_MESSAGE.
     */
    private static void sendBroadcastForUnsupportedLocale(String errorTitle, String errorMessage) {
        Intent intent = new Intent("app.alrero.intent.action.UNSUPPORTED_LOCALE");
        Bundle bundle = new Bundle();
        bundle.putString("ERROR_TITLE", errorTitle);
        bundle.putString("ERROR_MESSAGE", errorMessage);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext()).sendBroadcast(intent);
    }

    /**
     * Clears only the main client; the map clients, header fields and flags stay as they are. The
     * next getApiClient call rebuilds the client and clears the expired-token flag.
     */
    public static void resetApiClient() {
        apiRetrofit = null;
    }
}

/*
 * Collects the backend's base addresses and the relative paths of its endpoints as string
 * constants, plus one mutable static base address. Most paths begin with a slash and fall into
 * backend areas such as auth, session, user, process, admin and integrations. Both suffixes end
 * with the same path segment, so development and production differ only in their domain part.
 */
package com.alrero.isac_platform_sdk.data.network;

public class ApiEndPoints {
    public static final String LAMBDA_DEV_SUFFIX = ".devservice.example/development/";
    public static final String LAMBDA_PROD_SUFFIX = ".service.example/development/";
    /**
     * Unlike the prefix and the suffixes, this is a complete base address on its own.
     */
    public static final String LAMBDA_DEFAULT = "https://loginapp.service.example/development/";
    /**
     * The prefix ends with a dot and each suffix starts with one, so joining them directly leaves
     * an empty host label; a host segment must sit between them.
     */
    public static final String LAMBDA_PREFIX = "https://loginapp.";
    public static final String API_ENDPOINT_FETCH_O_AUTH_URL = "/auth/oauthRequest";
    public static final String API_ENDPOINT_LOGIN_VIA_O_AUTH = "/auth/oauthResponse";
    /**
     * A single read path for queries; ApiHelper sends many different list fetches with the one
     * QueryRequest type.
     */
    public static final String API_ENDPOINT_QUERY = "/query/read";
    public static final String API_ENDPOINT_FETCH_CONTENT_FOR_EULA_CONSENT = "/content/eulaConsent";
    public static final String API_ENDPOINT_FETCH_USER_CONFIG = "/admin/entity/read";
    public static final String API_ENDPOINT_SEND_USER_UPDATE = "/user/update";
    public static final String API_ENDPOINT_ACTIVATE_ACCOUNT = "/user/activateAccount";
    public static final String API_ENDPOINT_CHANGE_PASSWORD = "/user/changePassword";
    public static final String API_ENDPOINT_UNLOCK = "/user/validateUnlockCode";
    /**
     * The path follows the layout of the Google Places Autocomplete web service, in line with
     * ApiHelper.fetchLocationFromGoogle, which takes the query text and the key as separate
     * parameters.
     */
    public static final String API_ENDPOINT_FETCH_LOCATION_FROM_GOOGLE = "/maps/api/place/autocomplete/json";
    public static final String API_ENDPOINT_RESET_PASSWORD = "/user/forgotPassword";
    public static final String API_ENDPOINT_FETCH_REFERENCE_DATA = "/instance/fetchReferenceData";
    public static final String API_ENDPOINT_LOGIN = "/session/login";
    public static final String API_ENDPOINT_WORKFLOW_TEMPLATE = "/process/fetchWorkflowTemplates";
    public static final String API_ENDPOINT_REFRESH_TOKEN = "/session/refresh";
    public static final String API_ENDPOINT_GET_GEO_LOCATION = "geolocation/v1/geolocate";
    public static final String API_ENDPOINT_START_WORKFLOW_INSTANCE = "/process/start";
    public static final String API_ENDPOINT_SAVE_WORKFLOW_INSTANCE = "/process/save";
    public static final String API_ENDPOINT_SYNC_WORKFLOW_INSTANCE = "/process/sync";
    public static final String API_ENDPOINT_SEND_LOCATION = "/user/logLocation";
    public static final String API_ENDPOINT_VALIDATE_OTP = "/session/validateOTP";
    public static final String API_ENDPOINT_RESEND_OTP = "/session/resendOTP";
    public static final String API_ENDPOINT_FETCH_AWS_CREDENTIALS = "/aws/readCredentials";
    public static final String API_ENDPOINT_FETCH_STRING_RESOURCES = "/admin/system/fetchLocale";
    public static final String API_ENDPOINT_DELETE_NOTIFICATION = "/admin/PushNotification/delete";
    public static final String API_ENDPOINT_UPDATE_NOTIFICATION_READ_STATUS = "/admin/PushNotification/update";
    public static final String API_ENDPOINT_CANCEL_WORKFLOW_INSTANCE = "/process/cancel";
    public static final String API_ENDPOINT_RESUME_WORKFLOW_INSTANCE = "/process/resume";
    public static final String API_ENDPOINT_BUFFERED_SYNC_PROCESS = "/process/bufferedSync";
    public static final String API_ENDPOINT_SAVE_FCM_INFO = "/user/saveDeviceInfo";
    public static final String API_ENDPOINT_VALIDATE_AUTH = "/auth/validateAuthResponse";
    public static final String API_ENDPOINT_LOGIN_VIA_SAML_AUTH = "/auth/samlResponse";
    public static final String API_ENDPOINT_DELETE_FCM_INFO = "/user/deleteDeviceInfo";
    public static final String API_ENDPOINT_AUTH_TYPE = "/auth/getAuthType";
    public static final String API_ENDPOINT_SYSTEM_CONFIG_QUERY = "/client/systemconfig/query";
    public static final String API_ENDPOINT_GET_VALIDATIONS_FOR_PASSWORD = "/user/getValidations";

    private static final String API_VERSION = "";
    /**
     * Unlike the other constants, this is not final, so it is shared mutable state that any code
     * may reassign; readers see whatever value was last stored.
     */
    public static String LAMBDA_URL = "";

    /**
     * These three paths sit in the integrations area rather than the core groups above, and their
     * constant names describe in-app messaging rather than the path segments.
     */
    public static final String API_FETCH_IN_APP_MESSAGE = "/integrations/sendbird/getSendbirdProfile";
    public static final String API_FETCH_IN_APP_MESSAGE_GET_USERS = "/integrations/sendbird/getUserProfile";
    public static final String API_FETCH_IN_APP_MESSAGE_SEARCH_USERS = "/integrations/sendbird/listUsers";
}

/*
 * Provides static helpers for an Android SDK: screen and navigation-bar metrics, locale tags,
 * network checks, input validation, click debouncing, JSON and map conversion, logging setup,
 * organization and base URL saving, and intents for sharing files or opening map navigation. Many
 * helpers read the context from SdkInitializer's config or settings from AppDataManager, so those
 * must be initialized before the helpers are called. The network check takes one path:
 * checkNetworkStatus either reports NO_INTERNET straight away or hands off to
 * measureInternetSpeed. That method downloads a test file on the single background executor and
 * posts the result to the listener through the main-thread handler. The class also keeps shared
 * mutable state: the last click time used by the debounce methods, the byte count and end time of
 * the last speed test, and the last geocoded address.
 */
package app.util2;

import timber.log.Timber;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.os.HandlerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.utils.FileLoggingTree;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.core.ApiCallback;
import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class CommonUtils {

    /**
     * Shared by isClickAllowed, isClickAllowedWithin and resetClickTime, which are all
     * synchronized on the class, so one accepted click blocks the others for the same window.
     */
    public static volatile long lastClickTime = 0;
    /**
     * Written by the speed test on the background thread and read back in the same run to compute
     * elapsed time.
     */
    public static long downloadEndTime;
    public static long downloadedBytes;//in bytes
    public static String address = "";
    /**
     * Single-threaded, so speed tests started close together run one after another rather than in
     * parallel, and they share the download fields above.
     */
    public static ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created as an async handler on the main looper, so posted listener callbacks are not forced
     * into sync with layout passes.
     */
    public static final Handler mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());

    /**
     * Treats the bar as visible when the decor view is at least as tall as the display height plus
     * the bar height. For example, a 2000 px display with a 126 px bar and a 2126 px decor view
     * gives true.
     */
    public static boolean isNavigationBarVisible(@NonNull Resources resources, Window window) {

        int display = Resources.getSystem().getDisplayMetrics().heightPixels;
        int navigation = getNavigationBarHeight(resources);

        return (display + navigation) <= window.getDecorView().getHeight();
    }

    public static int getNavigationBarHeight(@NonNull Resources resources) {

        // Looks up the framework dimension by name. A zero id means the platform does not define
        // it, and the method then returns 0.
        int navigationId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        if (navigationId > 0) {
            return resources.getDimensionPixelSize(navigationId);
        }
        return 0;
    }

    public static int getNavigationBarOffset(Resources resources, Window window) {

        return isNavigationBarVisible(resources, window) ? getNavigationBarHeight(resources)
                : 0;
    }

    public static Configuration getConfiguration() {
        return SdkInitializer.getInstance().getConfig().getContext().getResources().getConfiguration();
    }

    public static String getLanguageCode() {
        return getConfiguration().locale.getLanguage();
    }

    /**
     * Joins the configuration locale's language and country with a hyphen, for example "en" and
     * "US" give "en-US". A locale without a country yields the language followed by a trailing
     * hyphen.
     */
    public static String getLocaleTag() {

        String countryCode = getConfiguration().locale.getCountry();
        String languageCode = getLanguageCode();
        return languageCode + "-" + countryCode;
    }

    // Requires a title or message plus both positive and negative button texts
    public static boolean isValidAlertWithBothButtons(AlertInfoModel alertInfo) {
        return alertInfo != null
                && (!TextUtils.isEmpty(alertInfo.getTitle()) || !TextUtils.isEmpty(alertInfo.getMessage()))
                && alertInfo.getAlertButtons() != null
                && !TextUtils.isEmpty(alertInfo.getAlertButtons().getPositiveButtonText())
                && !TextUtils.isEmpty(alertInfo.getAlertButtons().getNegativeButtonText());
    }

    // Requires a title or message plus a positive button text
    public static boolean isValidAlertWithPositiveButton(AlertInfoModel alertInfo) {
        return alertInfo != null
                && (!TextUtils.isEmpty(alertInfo.getTitle()) || !TextUtils.isEmpty(alertInfo.getMessage()))
                && alertInfo.getAlertButtons() != null
                && !TextUtils.isEmpty(alertInfo.getAlertButtons().getPositiveButtonText());
    }

    public static void showToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Same check as isConnected, but uses the SDK's configured context instead of one passed by
     * the caller.
     */
    public static boolean isNetworkConnected() {
        return isNetworkAvailable(SdkInitializer.getInstance().getConfig().getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean connectedOrConnecting = false;
        // Offline mode set in AppDataManager wins over the real connection state, so the system
        // service is never queried in that case.
        if (isNetworkDisabled()) {
            return false;
        }
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager == null
                ? null
                : connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            connectedOrConnecting = true;
        }
        return connectedOrConnecting;
    }

    /**
     * In the offline and not-connected cases the listener is called synchronously on the caller's
     * thread. When connected, the result arrives later on the main thread from
     * measureInternetSpeed.
     */
    public static void checkNetworkStatus(NetworkStatusListener listener) {
        if (isNetworkDisabled()) {
            listener.onNetworkStatus(NetworkStatusEnum.NO_INTERNET);
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) SdkInitializer.getInstance().getConfig().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            measureInternetSpeed(listener);
        } else {
            listener.onNetworkStatus(NetworkStatusEnum.NO_INTERNET);
        }
    }

    public static boolean isValidEmail(String email) {
        String emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9._-]+\\.[A-Za-z]{2,3}";
        return Pattern.compile(emailRegex)
                .matcher(email)
                .matches();
    }

    public interface NetworkStatusListener {
        void onNetworkStatus(NetworkStatusEnum status);
    }

    /**
     * Before API 18 the check is skipped and the result is always false. A null location also
     * gives false.
     */
    public static boolean isMockLocation(Location location) {
        boolean locStatus = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (location != null) {
                locStatus = location.isFromMockProvider();
            }
        }
        return locStatus;
    }

    /**
     * Allows a click only if at least 500 ms have passed since the last accepted one, and only
     * then records the new time. Example: last accepted at 10000 ms and now 10300 ms gives 300 <
     * 500, so it returns false and leaves the stored time unchanged.
     */
    public static synchronized boolean isClickAllowed() {

        if (SystemClock.elapsedRealtime() - lastClickTime >= 500) {
            lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    /**
     * Same debounce as isClickAllowed with a caller-chosen window in milliseconds. Both methods
     * update the same stored time.
     */
    public static synchronized boolean isClickAllowedWithin(int time) {
        if (SystemClock.elapsedRealtime() - lastClickTime >= time) {
            lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    /**
     * The call timeout is the read timeout from AppDataManager in seconds. The same value is also
     * the threshold that splits GOOD from POOR. Each outcome, including an HTTP error or
     * IOException, ends with exactly one listener call posted to the main handler.
     */
    public static void measureInternetSpeed(NetworkStatusListener listener) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkStatusEnum status;
                int readTimeout = AppDataManager.getInstance().getReadTimeout();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.callTimeout(readTimeout, TimeUnit.SECONDS);
                OkHttpClient client = builder.build();
                Request.Builder req = new Request.Builder();
                // Setting: the system property platform.speedTestUrl points the speed test at another server.
                req.url(System.getProperty("platform.speedTestUrl", "https://cdn.example/solutions/icons/mobile-internet-speed-test.svg"));
                Request request = req.build();
                InputStream inputStream;
                double connectionTime;
                double connectionSpeed;
                long startConnectTime = System.currentTimeMillis();
                try {
                    Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                    if (response.isSuccessful()) {
                        inputStream = response.body().byteStream();
                        try {
                            // Reads the whole body into memory in 1 KB chunks only to count the
                            // bytes, and the stream is closed even if reading fails.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = inputStream.read(buffer)) != -1) {
                                baos.write(buffer, 0, read);
                            }
                            setDownloadedBytes(baos.size());
                        } finally {
                            inputStream.close();
                        }
                        setDownloadEndTime(System.currentTimeMillis());
                        // elapsed time in seconds
                        connectionTime = Math.floor(getDownloadEndTime() - startConnectTime) / 1000.0;
                        connectionSpeed = 1024.0 / connectionTime;
                        int connectionSpeedInKbps = (int) Math.round(connectionSpeed);
                        long downloadedKbpsBytes = getDownloadedBytes() / 1024;
                        double connectedSpeed = Math.round(getDownloadedBytes() / connectionTime);
                        // The quality bands only affect logging. The reported status depends only
                        // on whether the download took longer than the read timeout.
                        if (connectionSpeedInKbps <= 150) {
                            Timber.d("%s: Connection Quality is Slow Download Speed in kbps: %s ", "ZCommonUtils", connectedSpeed);
                            Timber.d("%s: Time taken(sec):" + connectionTime, "ZCommonUtils");
                        } else if (connectionSpeedInKbps > 150 && connectionSpeedInKbps <= 550) {
                            Timber.d("Connection Quality:Average");
                        } else if (connectionSpeedInKbps > 550 && connectionSpeedInKbps <= 2000) {
                            Timber.d("Connection Quality:Fast");
                        } else if (connectionSpeedInKbps > 2000) {
                            Timber.d("Connection Quality:Excellent");
                        }
                        if (connectionTime > readTimeout) {
                            Timber.d("%s: Connection ping:POOR", "ZCommonUtils");
                            status = NetworkStatusEnum.POOR;
                        } else {
                            status = NetworkStatusEnum.GOOD;
                        }
                    } else {
                        // A non-success HTTP code closes the response, posts POOR, and returns
                        // early so the shared post at the end is not reached a second time.
                        Timber.d("%s: Connection response failure POOR", "ZCommonUtils");
                        response.close();
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onNetworkStatus(NetworkStatusEnum.POOR);
                            }
                        });
                        return;
                    }
                } catch (IOException exception) {
                    Timber.d("%s: Connection ping:POOR", "ZCommonUtils");
                    status = NetworkStatusEnum.POOR;
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final NetworkStatusEnum finalStatus = status;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNetworkStatus(finalStatus);
                    }
                });
            }
        });
    }

    public static boolean isAlphanumericUnderscore(String input) {
        // Requires at least one character, all of them ASCII letters, digits or underscores.
        String regex = "^[_a-zA-Z0-9]+$";
        return Pattern.compile(regex)
                .matcher(input)
                .matches();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against the services that ActivityManager reports
        // as running, and stops at the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {

        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int googlePlayServicesStatus = apiAvailability.isGooglePlayServicesAvailable(context);

        return googlePlayServicesStatus == ConnectionResult.SUCCESS;
    }

    /**
     * Accepts a string that parses as either a JSON object or a JSON array, trying the object form
     * first. Null or empty input returns false without parsing.
     */
    public static boolean isValidJson(String validJsonString) {
        if (!TextUtils.isEmpty(validJsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(validJsonString);
                return true;
            } catch (JSONException jsonObjectException) {
                try {
                    JSONArray jsonArray = new JSONArray(validJsonString);
                    return true;
                } catch (JSONException jsonArrayException) {
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean isStrongPassword(String passwordToValidate) {
        // Needs at least one digit, one lowercase letter, one uppercase letter, one of the listed
        // special characters, no whitespace, and six or more characters. For example "Abc1@x"
        // passes, while "abc1@x" fails for lack of an uppercase letter.
        String pattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=_!*])(?=\\S+$).{6,}$";
        return Pattern.compile(pattern)
                .matcher(passwordToValidate)
                .matches();
    }

    /**
     * Returns the value it stores, so a call can be used as an expression.
     */
    public static long setDownloadedBytes(long downloadedBytes) {
        return CommonUtils.downloadedBytes = downloadedBytes;
    }

    public static long getDownloadedBytes() {
        return downloadedBytes;
    }

    public static long setDownloadEndTime(long downloadEndTime) {
        return CommonUtils.downloadEndTime = downloadEndTime;
    }

    public static long getDownloadEndTime() {
        return downloadEndTime;
    }

    public static boolean isNetworkDisabled() {
        return AppDataManager.getInstance().isOfflineMode();
    }

    /**
     * Removing every tree first keeps repeated calls from stacking duplicate trees. The debug tree
     * is planted only when the config enables it, but the file tree is always planted. The
     * version, device and memory lines are logged after planting so they reach the new trees.
     */
    public static void initLogging() {
        Timber.uprootAll();
        if (SdkInitializer.getInstance().getConfig().isEnabled()) {
            setupCustomLogTree();
        }
        Timber.plant(new FileLoggingTree(SdkInitializer.getInstance().getConfig().getContext()));
        Timber.d("%s: %s | %s", "ZCommonUtils", getAppVersionText(), getVersionCodeText());
        Timber.d("%s: %s", "ZCommonUtils", getDeviceInfo());
        Timber.d("%s: %s", "ZCommonUtils", MemoryUtils.getMemoryStatus());
    }

    // Converts brace-wrapped four-digit unicode escapes into the plain escape form
    public static String decodeUnicodeEscapes(@NonNull String input) {
        String inputString = input.replace("\\U", "\\u");
        String subStringOfUnicode;
        int endIndex;
        String stringConsumedAsHex;
        int prefixConsumedUnicode = "\\u{".length();
        int fourCharactersUnicode = 4;

        for (int scannedUnicode = inputString.indexOf("\\u{"); scannedUnicode > -1; scannedUnicode = inputString.indexOf("\\u{", endIndex)) {

            if ((inputString.length() >= scannedUnicode + prefixConsumedUnicode + fourCharactersUnicode + 1) && (inputString.charAt(scannedUnicode + prefixConsumedUnicode + fourCharactersUnicode) == '}')) {
                if (inputString.length() >= (scannedUnicode + prefixConsumedUnicode + fourCharactersUnicode + 1)) {
                    subStringOfUnicode = inputString.substring(scannedUnicode + prefixConsumedUnicode, scannedUnicode + prefixConsumedUnicode + fourCharactersUnicode);
                    AppLogger.logMessage(String.format("subStringOfUnicode %s", subStringOfUnicode), "ZCommonUtils", Log.VERBOSE);
                    final String prefixNonUnicodeString = inputString.substring(0, scannedUnicode);
                    final String concatenateString = prefixNonUnicodeString + "\\u" + subStringOfUnicode;
                    final String suffixNonUnicodeString = inputString.substring(scannedUnicode + prefixConsumedUnicode + fourCharactersUnicode + 1);
                    inputString = concatenateString + suffixNonUnicodeString;
                    stringConsumedAsHex = inputString;
                    Timber.v("%s: string after replacing this scanned Unicode: %s", "ZCommonUtils", stringConsumedAsHex);
                    endIndex = 0;
                } else {
                    Timber.v("%s: string length smaller than string start index + Unicode", "ZCommonUtils");
                    endIndex = scannedUnicode;
                }
            } else {
                Timber.v("%s: either length is small, or not Unicode as it does not end with with %s after 4characters", "ZCommonUtils", '}');
                endIndex = scannedUnicode + prefixConsumedUnicode;
            }
        }
        return inputString;
    }

    public static void clearCookies(Context context) {
        // Clear all the cookies
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public static synchronized void resetClickTime() {
        lastClickTime = 0;
    }

    public static float dpToPx(@NonNull Context context, int dp) {
        // Converts using the context's display density. For example, 16 dp on a density of 2.0
        // gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void shareFile(Activity activity, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);

        Context mContext = activity.getApplicationContext();
        // The authority is the package name plus ".provider", so it must match a FileProvider
        // declared with that authority. FileProvider throws IllegalArgumentException for a file
        // outside its configured paths.
        Uri uri = FileProvider.getUriForFile(activity, mContext.getPackageName() + ".provider", file);
        share.setType("*/*");
        // Grants the receiving app access to the content URI. Without it, the target could not
        // open the shared file.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Throws ActivityNotFoundException if no installed app handles ACTION_SEND.
        activity.startActivity(share);
    }

    /**
     * Copies each element through deepCopyMap, so the list must hold only maps. Any other element
     * type fails with a ClassCastException when passed to deepCopyMap.
     */
    public static List<Map<String, Object>> deepCopyList(List<Map<String, Object>> arrayList) {

        List<Map<String, Object>> resultList = new ArrayList<>();

        for (int d = 0; d < arrayList.size(); d++) {
            resultList.add(deepCopyMap(arrayList.get(d)));
        }
        return resultList;
    }

    public static Map<String, Object> deepCopyMap(Map<String, Object> mapData) {

        // Recurses into nested lists and maps and copies String, Integer, Double and Boolean
        // values by reference. Values of any other type, and null values, are left out of the
        // copy, so a Long or Float entry disappears.
        Map<String, Object> objectMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : mapData.entrySet()) {
            if (entry.getValue() instanceof List) {
                objectMap.put(entry.getKey(), deepCopyList((List<Map<String, Object>>) entry.getValue()));
            } else if (entry.getValue() instanceof String
                    || entry.getValue() instanceof Integer
                    || entry.getValue() instanceof Double
                    || entry.getValue() instanceof Boolean) {
                objectMap.put(entry.getKey(), entry.getValue());
            } else if (entry.getValue() instanceof Map) {
                objectMap.put(entry.getKey(), deepCopyMap((Map<String, Object>) entry.getValue()));
            }
        }
        return objectMap;
    }

    public static void openGoogleMapsNavigation(String lat, String lon, String travelMode, Context context) {
        StringBuilder googleMapsUrl = new StringBuilder();
        googleMapsUrl.append("https://www.google.com/maps/dir/?api=1&destination=");
        googleMapsUrl.append(lat).append(",").append(lon).append("&travelmode=").append(travelMode);
        Intent gmapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMapsUrl.toString()));
        // Tries the Maps app package first. If it is missing, the second attempt drops the package
        // so any handler of the URL can open it, and if none exists the failure is only logged.
        gmapsIntent.setPackage("com.google.android.apps.maps");
        try {
            context.startActivity(gmapsIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMapsUrl.toString()));
                context.startActivity(fallbackIntent);
            } catch (ActivityNotFoundException e) {
                AppLogger.logError("No activity found in the device to handle Google maps navigation intent.", "ZCommonUtils", e);
            }
        }
    }

    public static void setupCustomLogTree() {
        Timber.plant(new Timber.DebugTree() {
            @Override
            public void log(int priority, String tag, String message, Throwable thrown) {
                super.log(priority, tag, message, thrown);
            }

            @Override
            public String createStackElementTag(StackTraceElement element) {
                // Extends the tag that DebugTree derives from the caller's stack element with a
                // "C:" prefix and the element's source position after a colon.
                String lineNumber = String.format("C:%s:%s", super.createStackElementTag(element), element.getLineNumber());
                return lineNumber;
            }
        });
    }

    /**
     * Returns false for a null list or id. Null entries are skipped, and an entry starting with
     * "__" is compared after dropping those two characters, so both "__p1" and "p1" match "p1".
     */
    public static boolean containsProjectId(List<String> listOfProjectIds, String givenProjectId) {

        if (listOfProjectIds != null && givenProjectId != null) {

            for (String syncProjectId : listOfProjectIds) {
                if (syncProjectId != null) {
                    if (syncProjectId.startsWith("__")) {
                        String subStringOfSyncProjectId = syncProjectId.substring(2);
                        if (subStringOfSyncProjectId.equals(givenProjectId))
                            return true;
                        else
                            Timber.v("%s: subStringOfSyncProjectId is not equal to givenProjectId", "ZCommonUtils");
                    } else {
                        if (syncProjectId.equals(givenProjectId)) {
                            return true;
                        } else {
                            Timber.v("%s: syncProjectId is not equal to givenProjectId", "ZCommonUtils");
                        }
                    }
                } else
                    Timber.e("%s: syncProjectId is null", "ZCommonUtils");
            }
        } else
            Timber.e("%s: listOfProjectIds or givenProjectId is null", "ZCommonUtils");
        return false;
    }

    public static void animateProgressBar(ProgressBar progressBar, int targetProgress) {
        // Animates from the bar's current progress to the target over one second at constant
        // speed. ObjectAnimator must be started on a thread with a Looper, normally the main
        // thread.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", targetProgress);
        animation.setDuration(1000); // Animation duration in milliseconds
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }

    /**
     * Compiles the pattern on every call and requires the whole input to match, not just part of
     * it.
     */
    public static boolean matchesRegex(String input, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * An empty organization sends INVALID_CREDENTIALS with a localized message to the callback,
     * returns false and saves nothing. Otherwise the organization is stored before any base URL
     * handling.
     */
    public static boolean saveOrganization(String baseUrl, String org, @NonNull ApiCallback
            callback, DataManager apiDataManager) {
        String orgToSave;
        if (TextUtils.isEmpty(org)) {
            callback.onFailure("INVALID_CREDENTIALS", new ISACAPIException(apiDataManager.getLocalizedString2("invalidOrganizationNameTitle")));
            return false;
        } else {
            orgToSave = org;
        }
        apiDataManager.setOrganization(orgToSave);
        if (TextUtils.isEmpty(baseUrl)) {
            String orgBaseUrl = apiDataManager.getOrgBaseUrl();
            TextUtils.isEmpty(orgBaseUrl);
        }
        // A value without "https" is treated as a short prefix and expanded into a full URL before
        // the base URL is stored. A full URL leaves the stored one untouched.
        if (!TextUtils.isEmpty(baseUrl) && !baseUrl.contains("http")) {
            String completeUrl = CommonUtils.buildBaseUrl(baseUrl);
            baseUrl = completeUrl;
            apiDataManager.setOrgBaseUrl(orgToSave, baseUrl);
        }
        // The client is rebuilt so later calls pick up the new organization and base URL.
        ApiModule.resetApiClient();
        return true;
    }

    /**
     * Runs only while no version is stored. It marks the version as checked and records the
     * current version name, so later calls do nothing.
     */
    public static void ensureSettingsInitialized() {
        if (TextUtils.isEmpty(AppDataManager.getInstance().getStoredVersion())) {
            AppDataManager.getInstance().markVersionChecked(true);
            AppDataManager.getInstance().setStoredVersion(AppInfo.getVersionName());
        }
    }

    /**
     * Divides by 1024 and labels the result MB, so the input is taken as kilobytes. For example
     * 1536 gives "1.5 MB". The default DecimalFormat groups digits by locale, so 2048000 gives
     * "2,000 MB" in English. A value of zero or below logs an error and returns "0 MB".
     */
    public static String formatFileSize(int size) {
        if (size > 0) {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            return decimalFormat.format((float) size / 1024) + " " + "MB";
        } else {
            AppLogger.logMessage("Unable to format the file size as it's less than or equal to 0 KB.", "ZCommonUtils", Log.ERROR);
            return "0" + " " + "MB";
        }
    }

    /**
     * Turns each literal backslash followed by n into a real newline character. Null or empty
     * input is returned unchanged.
     */
    public static String unescapeNewlines(String input) {
        if (input != null && !input.isEmpty() && input.contains("\\n")) {
            return input.replace("\\n", "\n");
        }
        return input;
    }

    public static String getAddressFromLocation(Context context, double lat, double lng) {
        // Resets the shared field first, so a failed or empty lookup does not return an address
        // from an earlier call.
        address = "";

        // Falls back to the SDK's configured context when the caller passes null.
        Context mContext = context == null ? SdkInitializer.getInstance().getConfig().getContext() : context;
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        try {
            // Asks for at most one result and uses its first address line. Any exception, for
            // example an I/O failure from the Geocoder, is logged and swallowed.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);

            if (!addresses.isEmpty()) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception exception) {
            AppLogger.logError("Error occurred while getting location from the Geocoder.", "ZCommonUtils", exception);
        }

        return address;
    }

    public static ArrayList<String> getDeviceTypes() {
        ArrayList<String> deviceTypes = new ArrayList<>();
        // A tablet is reported as both TABLET and MOBILE only when AppDataManager allows that mix.
        // Otherwise the list holds the single device type.
        if (getDeviceType().equalsIgnoreCase("TABLET") && AppDataManager.getInstance().isTabletAndMobileAllowed()) {
            deviceTypes.add("TABLET");
            deviceTypes.add("MOBILE");
        } else {
            deviceTypes.add(getDeviceType());
        }
        return deviceTypes;
    }

    public static String stripNonAlphanumeric(String id) {
        if (!TextUtils.isEmpty(id)) {
            // For example "ab-12_c" becomes "ab12c". Null or empty input returns an empty string.
            id = id.replaceAll("[^A-Za-z0-9]", "");// replace all non-alphanumeric characters with empty string
        } else {
            id = "";
        }
        return id;
    }

    public static Lifecycle.State getProcessLifecycleState() {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        return owner.getLifecycle().getCurrentState();
    }

    public static boolean isAppInForeground() {
        Lifecycle.State appState = getProcessLifecycleState();
        // Counts as foreground in the STARTED and RESUMED states of the process lifecycle.
        return appState.isAtLeast(Lifecycle.State.STARTED);
    }

    public static @NonNull String getAppVersionText() {
        return "App Version : " + AppInfo.getVersionName();
    }

    public static @NonNull String getVersionCodeText() {
        return "VersionCode : " + AppInfo.getVersionCode();
    }

    public static @NonNull String buildBaseUrl(String baseUrl) {
        String url = "https://" + baseUrl + "lab.sdkhost.example/";
        return url;
    }

    public static @NonNull IntentFilter getBatteryChangedIntentFilter() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        return ifilter;
    }

    public static int calculateItemWidth(int cellCount, float screenSplitRatio, boolean fullWidth) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Removes a fixed 16 px per cell from the full system display width, then scales the rest.
        // For example 1080 px, 3 cells and ratio 0.5 give (1080 - 48) * 0.5 = 516.
        return (int) ((displayMetrics.widthPixels - cellCount * 16) * screenSplitRatio);
    }

    public static int getPinInputType(boolean visible) {
        int visibleInputType = 2;
        int hiddenInputType = 18;
        return visible ? visibleInputType : hiddenInputType;
    }

    public static String getDeviceType() {

        Context context = SdkInitializer.getInstance().getConfig().getContext();
        if (isTabletByScreenLayout(context)) {
            return "TABLET";
        }
        return "MOBILE";
    }

    /**
     * Counts both the large and the extra-large screen-size buckets as tablets, and anything
     * smaller as mobile.
     */
    public static boolean isTabletByScreenLayout(Context context) {
        boolean isExtraLargeTablet = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        boolean isLargeTablet = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);

        return isExtraLargeTablet || isLargeTablet;
    }

    // Returns screen width in pixels
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        return width;
    }

    public static String getFormattedDistance() {
        float travelledDistance = AppDataManager.getInstance().getDistance();
        // Uses one decimal place in the device locale, so 12.34 becomes "12.3m" in English, and a
        // comma may replace the point in other locales.
        String formattedDistance = String.format(Locale.getDefault(), "%.1f", travelledDistance);
        return formattedDistance + "m";
    }

    public static String getAndroidId(@NonNull Context context) {
        @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public static @NonNull String getDeviceInfo() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        // Takes the name of the public field of Build.VERSION_CODES found at the position given by
        // the SDK level.
        String versionCode = Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();
        return "Device : " + manufacturer + " " + model + "\n" + "Device System Version : " + version + " " + versionCode;
    }

    public static @NonNull Map<String, Object> parseJsonToMap(String jsonString) {
        Map<String, Object> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(jsonString)) {
            // Accepts only JSON objects. An array passes isValidJson but fails the "{" check and
            // is logged as invalid. Gson reads untyped numbers as Double, which matches the value
            // types deepCopyMap keeps.
            boolean isValidJson = isValidJson(jsonString) && jsonString.trim().startsWith("{");
            if (isValidJson) {
                hashMap = new Gson().fromJson(jsonString, new TypeToken<HashMap<String, Object>>() {
                }.getType());
            } else {
                AppLogger.logMessage("Unable to get Map from JSON string as the provided string is not a valid JSON.", "ZCommonUtils", Log.ERROR);
            }
        }
        return hashMap;
    }

    public static @NonNull List<Map<String, Object>> parseJsonArrayToMaps(String jsonArrayString) {
        List<Map<String, Object>> listOfMaps = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonArrayString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonArrayString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements that are not objects are logged and skipped, so the result can be
                    // shorter than the array. A malformed array string is caught below and yields
                    // an empty list.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        String jsonString = jsonObject.toString();
                        Map<String, Object> map = parseJsonToMap(jsonString);
                        listOfMaps.add(map);
                    } else {
                        AppLogger.logMessage("The object at index " + i + " is not a JSONObject but " + jsonArray.get(i), "ZCommonUtils", Log.DEBUG);
                    }
                }
            } catch (JSONException exception) {
                AppLogger.logError("Error occurred while creating list of map from JSON array string.", "ZCommonUtils", exception);
            }
        }
        return listOfMaps;
    }

    public static int getPasswordInputType(boolean visible) {
        return visible ? 145 : 225;
    }

}

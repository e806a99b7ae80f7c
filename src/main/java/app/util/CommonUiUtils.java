/*
 * Collects UI helpers for loader and progress dialogs, a rotating status message, version checks,
 * store and settings lookups, and small resource choices. Message rotation shares the static
 * rotationIndex and messageHandler. createLoaderDialog or startMessageRotation sets the index to
 * 0, shows the first loader message and posts a StatusMessageRotator, which moves to the next
 * message every 30 s and reposts itself while the handler is non-null. stopMessageRotation, also
 * reached from dismissProgressDialog and cancelMessageRotation, clears and nulls the handler,
 * which ends every rotation posted on it. The stored version that isUpdateAvailable reads is
 * written by checkAppVersion.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.alrero.app.R;
import com.alrero.app.app.ZApplication;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.ui.alert.AlertDialogManager;
import app.util2.CommonUtils;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommonUiUtils {
    /**
     * Position in the loader message list, shared by every rotator; it is reset to 0 whenever
     * rotation starts.
     */
    public static int rotationIndex;
    /**
     * Created on first use by the dialog helpers; null means no rotation is running.
     */
    public static Handler messageHandler;

    public static int getRotationIndex() {
        return rotationIndex;
    }

    /**
     * Returns the value just set.
     */
    public static int setRotationIndex(int rotationIndex) {
        CommonUiUtils.rotationIndex = rotationIndex;
        return CommonUiUtils.rotationIndex;
    }

    public static int incrementRotationIndex() {
        // Post-increment, so this returns the index as it was before being raised.
        return rotationIndex++;
    }

    public static Handler getMessageHandler() { return messageHandler; }

    public static void cancelMessageRotation() { stopMessageRotation(); }

    public static void applyOpenSansFont(@NonNull EditText inp) {
        // The font is looked up from the application context on every call.
        Typeface tf = ResourcesCompat.getFont(ZApplication.getAppContext(), R.font.open_sans_regular);
        inp.setTypeface(tf);
    }

    /*
     * Use below method to check app version available in Playstore and store the latest version.
     * */
    public static void checkAppVersion() {
        // The lookup only starts when the status is not NO_INTERNET. Each call creates a new
        // AppVersionChecker with its own executor, and the callback runs on that executor's
        // thread.
        CommonUtils.checkNetworkStatus(status -> {
            if (status != NetworkStatusEnum.NO_INTERNET) {
                AppVersionChecker versionChecker = new AppVersionChecker();
                versionChecker.fetchLatestVersion(new AppVersionChecker.VersionCallback() {
                    @Override
                    public void onVersionFetched(String version) {
                        if (version != null) {
                            // The fetched version is saved through setAppUrl, which
                            // isUpdateAvailable later reads back with getGroupName.
                            AppDataManager.getInstance().setAppUrl(version);
                        }
                    }
                });
            }
        });
    }

    /*
     * Use below method to check and warn if auto time is disabled
     *
     * */
    public static void warnIfAutoTimeDisabled(Activity activity) {
        // Reports AUTO_TIME_ERROR through ErrorReporter with the activity only when automatic time
        // is off.
        boolean isAutoTime = isAutoTimeEnabled();

        if (!isAutoTime) {
            new ErrorReporter(activity, "ZCommonUIUtils", "AUTO_TIME_ERROR").
                    handle();
        }
    }

    /**
     * Invoke this method to initialize the client configuration
     */
    public static void initHttpClient() {

        PRDownloaderConfig.Builder builder = PRDownloaderConfig.newBuilder();
        builder.setDatabaseEnabled(true);
        builder.setReadTimeout(30 * 1000);
        builder.setConnectTimeout(30 * 1000);
        PRDownloaderConfig config = builder.build();
        // The context is read from the SdkInitializer config, so this must run after that config
        // is set; connect and read timeouts are both 30,000 ms.
        PRDownloader.initialize(SdkInitializer.getInstance().getConfig().getContext(), config);
    }


    /**
     * If progressDialog is not null and shown, dismiss it.
     */
    public static void dismissProgressDialog(Dialog progressDialog) {
        // Rotation is stopped before dismissing so no rotator keeps posting for a closed dialog;
        // because the handler is shared, this stops rotation for every loader.
        if(progressDialog != null && progressDialog.isShowing()) {
            stopMessageRotation();
            progressDialog.dismiss();
        }
        else {
            Timber.v("progressDialog is null or is not shown");
        }
    }

    /*
     * Use below method to get a localized version of a language string
     *
     * */
    public static String getLocalizedString(String keyName) {
        return AppDataManager.getInstance().getLocalizedString2(keyName);
    }

    public static List<String> getLoaderMessages() {

        // Four messages in a fixed order; index 0 is shown as soon as rotation starts, and the
        // rotator then cycles through indices 0 to 3.
        List<String> messages = new ArrayList<>();

        messages.add(getLocalizedString("processingRequest"));
        messages.add(getLocalizedString("syncInProgressDoNotCloseTheApp"));
        messages.add(getLocalizedString("weAreTryingToSyncYourTasks"));
        messages.add(getLocalizedString("dueToLowConnectivityThisRequestMightTakeLonger"));

        return messages;
    }

    //open the play store to update app
    public static void openPlayStore() {
        String appPackageName = ZApplication.getAppContext().getPackageName();
        try {
            // Tries the market scheme first and falls back to the web page when no app handles it.
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ZApplication.getAppContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ZApplication.getAppContext().startActivity(intent);
        }
    }

    /*
     * Returns true when the stored version is newer than 3.4.1.
     *
     * */
    public static boolean isUpdateAvailable() {

        // Example: a stored 3.5.0 against 3.4.1 compares 5 with 4 and gives true, while 3.4.1
        // itself gives false. A null stored version, or a differing part that is not a number,
        // throws inside the comparison; the error is reported and the result is false.
        String currentVersion = AppDataManager.getInstance().getGroupName();
        String minimumVersion = "3.4.1";
        boolean isUpdateAvailable = false;

        try {
            if (CommonUiUtils.compareVersions(currentVersion, minimumVersion) > 0) {
                isUpdateAvailable = true;
            }
        } catch (Exception e) {
            new ErrorReporter("ZCommonUIUtils", "APP_EXCEPTION", "error while comparing app version with playstore version.", e).
                    handle();
        }

        return isUpdateAvailable;
    }

    /*
     * Use below method to check auto time enabled in device or not.
     *
     * */
    public static boolean isAutoTimeEnabled() {

        // AUTO_TIME is read with a default of 0, so a missing setting counts as disabled.
        return Settings.Global.getInt(SdkInitializer.getInstance().getConfig().getContext().getContentResolver(),
                Settings.Global.AUTO_TIME, 0) == 1;
    }

    public static void stopMessageRotation() {
        if (messageHandler != null) {
            // A null token removes every pending post on the handler, and nulling it tells any
            // rotator already running not to repost.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        } else {
            Timber.v("%s: can't removeCallbacks() either handler or runnableToUpdateMessage is null", "ZCommonUIUtils");
        }

    }

    /**
     * Acts only on a showing dialog whose layout has tvProgressStatusInZLoader, as
     * createProgressDialog provides. new Handler() binds to the calling thread's Looper, so the
     * caller's thread must have one. The first message shows at once and the first change comes
     * after 30 s.
     */
    public static void startMessageRotation(ProgressDialog progressDialog, Context context) {

        if (progressDialog != null && progressDialog.isShowing()) {
            final TextView tvStatus = (TextView) progressDialog.findViewById(R.id.tvProgressStatusInZLoader);
            final List<String> messages = getLoaderMessages();

            // An existing handler is reused, so one stopMessageRotation call removes the rotators
            // of every dialog.
            if(messageHandler == null) {
                messageHandler = new Handler();
            }

            Runnable runnableToUpdateMessage = new StatusMessageRotator(context, progressDialog, tvStatus, messages);
            rotationIndex = 0;
            tvStatus.setText(messages.get(0));
            messageHandler.postDelayed(runnableToUpdateMessage, 30 * 1000);
        }
    }

    public static Dialog createLoaderDialog(Activity activity, boolean isMessageRotationEnabled) {

        final Dialog loaderDialog = new Dialog(activity);
        loaderDialog.show();

        if (loaderDialog.getWindow() != null) {

            loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        loaderDialog.setContentView(R.layout.progress_dialog_loader);
        // Neither a back press nor an outside touch closes the loader; dismissProgressDialog both
        // dismisses it and stops the rotation.
        loaderDialog.setCancelable(false);
        loaderDialog.setCanceledOnTouchOutside(false);

        final TextView tvStatus = (TextView) loaderDialog.findViewById(R.id.tv_progress_status);

        // With rotation off, the status text is cleared and keeps the layout's own visibility.
        if(isMessageRotationEnabled) {

            tvStatus.setVisibility(View.VISIBLE);
            List<String> messages = getLoaderMessages();

            if(messageHandler == null) {
                messageHandler = new Handler();
            }

            Runnable runnableToUpdateMessage = new StatusMessageRotator(activity, loaderDialog, tvStatus, messages);
            rotationIndex = 0;
            tvStatus.setText(messages.get(0));
            messageHandler.postDelayed(runnableToUpdateMessage, 30 * 1000);
        }
        else {
            tvStatus.setText("");
        }

        return loaderDialog;
    }

    /** A download dialog: title, status text, horizontal progress bar, close and retry buttons. */
    public static Dialog showHorizontalLoadingDialog(Context context, boolean isCancelable) {
        // The dialog is shown before it is returned, and isCancelable governs both back presses
        // and outside touches.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress_dialog_horizontal);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        // Indeterminate and not cancelable; its layout holds the tvProgressStatusInZLoader view
        // that startMessageRotation updates.
        progressDialog.show();

        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
        }

        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    public static ProgressDialog createConnectingDialog(Context context) {

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();

        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
        }

        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Shows the connectingToServer text and resets rotationIndex, but posts no rotator.
        TextView tvStatus = (TextView) progressDialog.findViewById(R.id.tvProgressStatusInZLoader);

        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(CommonUiUtils.getLocalizedString("connectingToServer"));
        rotationIndex = 0;

        return progressDialog;
    }

    public static ProgressDialog createSmallProgressDialog(Context context, String message) {

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();

        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
        }

        // Same setup as createProgressDialog, but with the small layout and the caller's message.
        progressDialog.setContentView(R.layout.progress_dialog_small);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        TextView tvStatus = (TextView) progressDialog.findViewById(R.id.tvProgressStatusInZLoader);

        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(message);

        return progressDialog;
    }

    public static void showSuccessDialog(Activity activity, String message, @DrawableRes int image, boolean isCheckMarkVisible,
                                         AlertDialogManager.DismissCallback dismissCallback) {

        Bundle data = new Bundle();
        data.putString("success_msg", message);
        data.putInt("success_img", image);
        data.putBoolean("success_mark", isCheckMarkVisible);
        AlertDialogManager.getInstance().showSuccessAlert(activity, "SUCCESS", data, dismissCallback);
    }

    /**
     * Compares dot-separated versions and returns -1, 0 or 1. Parts are skipped while they are
     * equal as strings, and the first pair that differs is compared as integers; when one version
     * runs out first, the longer one is greater. Examples: 3.10 vs 3.9 gives 1, and 3.4 vs 3.4.0
     * gives -1. Parts such as 03 and 3 differ as strings but are equal as numbers, so the result
     * is 0 without looking further. A differing part that is not a number throws
     * NumberFormatException.
     */
    public static int compareVersions(String v1, String v2) {

        String[] v1Parts = v1.split("\\.");
        String[] v2Parts = v2.split("\\.");

        int i = 0;

        while (i < v1Parts.length && i < v2Parts.length) {

            if (!v1Parts[i].equals(v2Parts[i])) {
                break;
            } else {
                i++;
            }
        }

        if (i < v1Parts.length && i < v2Parts.length) {

            return Integer.signum(Integer.valueOf(v1Parts[i]).compareTo(Integer.valueOf(v2Parts[i])));
        }
        else {

            return Integer.signum(v1Parts.length - v2Parts.length);
        }
    }

    public static int getPasswordToggleIcon(boolean isPasswordShown) {

        if (isPasswordShown) {
            return R.drawable.ic_password_show_eye_24_x_24;
        } else {
            return R.drawable.ic_password_hide_crossed_eye_24_x_24;
        }
    }

    /**
     * Runnable posted on messageHandler that advances the shared rotationIndex and shows the
     * matching message. It holds the context, dialog and text view weakly, so a pending post does
     * not keep them alive.
     */
    public static final class StatusMessageRotator implements Runnable {

        public final WeakReference<Context> contextRef;
        public final WeakReference<Dialog> dialogRef;
        public final WeakReference<TextView> textViewRef;
        public final List<String> messages;

        public StatusMessageRotator(Context context, Dialog dialog, TextView textView, List<String> messages) {
            this.contextRef = new WeakReference<>(context);
            this.dialogRef = new WeakReference<>(dialog);
            this.textViewRef = new WeakReference<>(textView);
            this.messages = messages;
        }

        @Override
        public void run() {
            final Context context = contextRef.get();
            // If the context was collected or is not an Activity, nothing is reposted and the
            // rotation ends.
            if (!(context instanceof Activity)) return;

            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView textView = textViewRef.get();
                    // With four messages, indices 0, 1 and 2 move up by one and index 3 wraps back
                    // to 0.
                    if (CommonUiUtils.getRotationIndex() <= messages.size() - 2) {
                        CommonUiUtils.incrementRotationIndex();
                    } else {
                        CommonUiUtils.setRotationIndex(0);
                    }

                    Dialog dialog = dialogRef.get();
                    // The index still advances when the dialog is gone; only the text update is
                    // skipped.
                    if (dialog != null && dialog.isShowing()) {
                        if (textView != null) {
                            textView.setText(messages.get(CommonUiUtils.getRotationIndex()));
                        }
                    }

                    // Reposting keeps the cycle going every 30 s; a null handler means
                    // stopMessageRotation has run, so the loop ends here.
                    if (CommonUiUtils.getMessageHandler() != null) {
                        CommonUiUtils.getMessageHandler().postDelayed(StatusMessageRotator.this, 30 * 1000);
                    } else {
                        CommonUiUtils.cancelMessageRotation();
                    }
                }
            });
        }
    }
}

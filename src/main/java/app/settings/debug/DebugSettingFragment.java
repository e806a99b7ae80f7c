/*
 * Drives the debug settings screen: a switch that turns log recording on or off, a second switch
 * for detailed logs shown only while recording, a four-row radio list for the log level, and a
 * button that exports the logs and mails them. Every setting is read from and written to the
 * presenter, which initViews creates, so views and presenter work only after onCreateView has
 * inflated the binding and called initViews with an attached Activity. Export takes two steps: the
 * button saves a timestamped file name through the presenter, and the receiver registered in
 * onResume later gets the archive URI and opens a mail intent with it.
 */
package app.settings.debug;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;

import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.ui.binding.SettingDebugBinding;
import app.search.adapter.RadioItem;
import app.search.adapter.RadioSelectAdapter;
import app.divider.SpacingItemDecoration;
import app.ui.alert.AlertDialogManager;
import app.util.ColorUtils;
import app.util2.CommonUtils;
import app.util2.MemoryUtils;
import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Level taps from RadioSelectAdapter arrive through onItemSelected.
 */
public class DebugSettingFragment extends BaseFragment implements ViewCallbacks,
        RadioSelectAdapter.RadioSelectListener {

    private SettingDebugBinding binding;
    private DebugPresenter<Object> presenter;
    private RadioSelectAdapter logAdapter;
    /**
     * Localized level labels, filled by onStringResourcesFetched and read by getLabelForLevel;
     * null before the first fetch and again after onDestroy.
     */
    String errorLabel,warningLabel,infoLabel,debugLabel;
    /**
     * Held weakly; initViews, onPause and onResume check for a cleared reference before using it.
     */
    private WeakReference<Activity> activity;

    /**
     * Receives the export-complete broadcast; it is registered in onResume and unregistered in
     * onPause, so it acts only while the screen is resumed.
     */
    private BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without extras are ignored; otherwise the screen is refreshed before the
            // URI string under KEY_BUNDLE_EXTRA_URI is parsed and handed to the mail intent.
            if (intent.getExtras() != null) {
                refreshScreen();
                Uri uri = Uri.parse(intent.getExtras().getString("KEY_BUNDLE_EXTRA_URI"));
                sendLogsByEmail(uri);
            }
        }
    };

    /**
     * Bound to btnContinue in initViews.
     */
    private void onSendRecordClick(View view) {
        saveLogFile();
    }

    /**
     * The body is three lines: device info, app version text and memory status, joined by
     * newlines.
     */
    private String buildEmailBody() {
        return CommonUtils.getDeviceInfo() + "\n" + CommonUtils.getAppVersionText() +
                "\n" + MemoryUtils.getMemoryStatus();
    }

    /**
     * Maps a fixed English level key to its localized label; any other key yields an empty string.
     * A label is null if this runs before onStringResourcesFetched.
     */
    private String getLabelForLevel(String level) {
        switch (level) {

            case "Error" : return errorLabel;
            case "Warning" : return warningLabel;
            case "Info" : return infoLabel;
            case "Debug" : return debugLabel;
            default :  return "";
        }
    }

    @Override
    public void onStringResourcesFetched() {
        // Writes to bound views and reads the presenter, so both must exist; initViews calls this
        // right after creating the presenter.
        binding.debuggingText.setText(presenter.getLocalizedString2("debugging"));
        binding.debuggingMessageText.setText(presenter.getLocalizedString2("debugMessage"));
        binding.recordLogSwitch.setText(presenter.getLocalizedString2("debuggingMode"));

        errorLabel = presenter.getLocalizedString2("debugLabelError");
        warningLabel = presenter.getLocalizedString2("debugLabelWarning");
        infoLabel = presenter.getLocalizedString2("debugLabelInfo");
        debugLabel = presenter.getLocalizedString2("degugLabelDebug");

        binding.btnContinue.setText(presenter.getLocalizedString2("sendRecordLog"));

        binding.detailedLogsSwitch.setText(presenter.getLocalizedString2("detailedLogs"));
        binding.detailLogsDescText.setText(presenter.getLocalizedString2("detailedLogsTitle"));

        // On the call from initViews the adapter is not built yet and this is skipped; later calls
        // rebuild the rows so new labels show, passing true while recording is off, as the
        // recording listener does.
        if (logAdapter != null) {
            logAdapter.updateItems(!presenter.isDebugEnabled(), buildLogItems());
        }
    }

    /**
     * Does nothing unless CommonUtils.isClickAllowed returns true and recording is enabled.
     */
    private void saveLogFile() {
        if (CommonUtils.isClickAllowed()) {
            if (presenter.isDebugEnabled()) {
                hideLoading();
                onLoadingFinished();
                // The shown presenter implementation takes this value from getCompanyName.
                String userName = presenter.getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    //In case username contains special characters, remove it before saving it as file name.
                    String userNameWithoutSpecialCharacters = userName.replaceAll("'", "");
                    // Only apostrophes and slashes are stripped, so Ab'c/d becomes Abcd, and the
                    // saved name is that text, an underscore and the timestamp. The pattern
                    // dd-MM-yyyy HH-mm-ss uses hyphens in the time, so the name holds no colons.
                    userNameWithoutSpecialCharacters = userNameWithoutSpecialCharacters.replaceAll("/", "");
                    presenter.saveLogFileName(userNameWithoutSpecialCharacters + "_" +
                            new SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.getDefault())
                                    .format(new Date()));
                } else {
                    // A null or empty name falls back to the timestamp alone, in the same pattern.
                    Timber.d("%s: userName is null", "SettingDebugFragment");
                    //In case username is null, use current date + time as file name.
                    presenter.saveLogFileName(new SimpleDateFormat("dd-MM-yyyy HH-mm-ss",
                            Locale.getDefault()).format(new Date()));
                }
            }
        }
    }
    /**
     * The stored key comes from the position, not the shown label, so localized text never reaches
     * the presenter: 0 Error, 1 Warning, 2 Info, 3 Debug; tapping the third row stores Info. Any
     * other position stores the item text as given.
     */
    @Override
    public void onItemSelected(String item, int position) {
        String level = item;
        switch (position) {
            case 0 : level = "Error"; break;
            case 1 : level = "Warning"; break;
            case 2 : level = "Info"; break;
            case 3 : level = "Debug";
        }

        presenter.setLogLevel(level);
    }

    /**
     * Builds four rows in the fixed order Error, Warning, Info, Debug; a row is selected when its
     * key matches the stored level ignoring case, so a stored info selects the third row. A null
     * or unknown stored level leaves no row selected.
     */
    private List<RadioItem> buildLogItems() {
        List<RadioItem> list = new ArrayList<>();
        String[] levels = {"Error", "Warning", "Info", "Debug"};
        for (String level : levels) {
            String label = getLabelForLevel(level);
            boolean isSelected = level.equalsIgnoreCase(presenter.getLogLevel());
            list.add(new RadioItem(label, isSelected));
        }

        return list;
    }

    /**
     * Builds an ACTION_SEND intent with subject logs plus the dd-MM-yyyy date, the archive URI as
     * stream and buildEmailBody as text, then looks for a handler.
     */
    private void sendLogsByEmail(Uri uri) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("vnd.android.cursor.dir/email");

        Date date = new Date();
        String dateTime = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "logs " + dateTime);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.putExtra(Intent.EXTRA_TEXT, buildEmailBody());
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean isAppInstalledInPhone = false;
        PackageManager pm = getContext().getPackageManager();

        // Only the handler whose package equals the one name checked below is launched, as an
        // explicit component; other matching handlers are never offered.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);

        if (resInfo.size() > 0 ){
            for(ResolveInfo resolveInfo : resInfo){
                String packageName = resolveInfo.activityInfo.packageName;

                if (packageName.equals("com.google.android.gm")) {
                    isAppInstalledInPhone = true;
                    ComponentName name = new ComponentName(
                            resolveInfo.activityInfo.applicationInfo.packageName,
                            resolveInfo.activityInfo.name);

                    emailIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // setFlags replaces the flags added above, keeping NEW_TASK and adding
                    // RESET_TASK_IF_NEEDED.
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    emailIntent.setComponent(name);

                    startActivity(emailIntent);

                    break;

                }
            }
            // The same NO_RESOLVING_ACTIVITY alert is shown when handlers exist but none has that
            // package and when no handler exists at all.
            if(!isAppInstalledInPhone){
                // alert you need some app

                AlertDialogManager.getInstance()
                        .showAlert(activity.get(), "NO_RESOLVING_ACTIVITY",
                        null, null, 0);

            }
        }else{
            // alert you need some app
            AlertDialogManager.getInstance()
                    .showAlert(activity.get(), "NO_RESOLVING_ACTIVITY",
                    null, null, 0);

        }

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        activity = new WeakReference<>((Activity) context);
    }

    @Override
    public void initViews(View view) {

        // Without a live host nothing is set up, and presenter and logAdapter stay null.
        if (activity != null && activity.get() != null) {

            presenter = new DebugPresenterImpl<>();
            presenter.attachView(this);

            // Reads the stored recording state, since the switch is not restored yet. The recording
            // listener corrects visibility on later changes.
            if (presenter.isDebugEnabled()) {
                binding.detailedLogsSwitch.setVisibility(View.VISIBLE);
                binding.detailLogsDescText.setVisibility(View.VISIBLE);
            } else {
                binding.detailedLogsSwitch.setVisibility(View.GONE);
                binding.detailLogsDescText.setVisibility(View.GONE);
            }

            onStringResourcesFetched();

            // Both switches are tinted from the theme's primary color and fixed resource colors.
            binding.recordLogSwitch.setTrackTintList(ColorUtils.createCheckableTint(getThemeHelper().getPrimaryColor(), ContextCompat.getColor(getContext(), R.color.task_map_date_text_color)));
            binding.recordLogSwitch.setThumbTintList(ColorUtils.createCheckableTint(getThemeHelper().getPrimaryColor(), ContextCompat.getColor(getContext(), R.color.view_background_color_off_white)));

            binding.detailedLogsSwitch.setTrackTintList(ColorUtils.createCheckableTint(getThemeHelper().getPrimaryColor(), ContextCompat.getColor(getContext(), R.color.task_map_date_text_color)));
            binding.detailedLogsSwitch.setThumbTintList(ColorUtils.createCheckableTint(getThemeHelper().getPrimaryColor(), ContextCompat.getColor(getContext(), R.color.view_background_color_off_white)));

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.get());
            binding.debugRecyclerView.setLayoutManager(layoutManager);
            // Rows are spaced by 5 dp converted to pixels for the host's density.
            SpacingItemDecoration itemDecoration =
                    new SpacingItemDecoration((int) CommonUtils.dpToPx(activity.get(), 5));
            binding.debugRecyclerView.addItemDecoration(itemDecoration);

            logAdapter = new RadioSelectAdapter(buildLogItems(), this,
                    (BaseActivity) activity.get());

            binding.debugRecyclerView.setAdapter(logAdapter);
            // The switches are restored before their listeners are attached below, so restoring
            // state neither writes back to the presenter nor calls initLogging.
            binding.recordLogSwitch.setChecked(presenter.isDebugEnabled());
            binding.detailedLogsSwitch.setChecked(presenter.isDetailedLogsEnabled());
            // Passes true while recording is off, the same value the recording listener passes
            // when switched off.
            logAdapter.updateItems(!presenter.isDebugEnabled(), buildLogItems());


            binding.btnContinue.setOnClickListener(this::onSendRecordClick);
            binding.recordLogSwitch.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is stored first, so the isDebugEnabled checks in saveLogFile and
                    // onStringResourcesFetched see the new value.
                    presenter.setDebugMode(isChecked);
                    if (isChecked) {
                        // Logging is initialized each time recording is switched on.
                        CommonUtils.initLogging();
                        if (logAdapter != null) {
                            setButtonEnabled(binding.btnContinue, true);
                            logAdapter.updateItems(false, buildLogItems());
                        }
                        binding.detailedLogsSwitch.setVisibility(View.VISIBLE);
                        binding.detailLogsDescText.setVisibility(View.VISIBLE);
                    } else {
                        if (logAdapter != null) {
                            setButtonEnabled(binding.btnContinue, false);
                            logAdapter.updateItems(true, buildLogItems());
                        }
                        binding.detailedLogsSwitch.setVisibility(View.GONE);
                        binding.detailLogsDescText.setVisibility(View.GONE);
                        // Unchecking the detailed switch fires its listener if it was on, so
                        // switching recording off also stores detailed logs as off.
                        binding.detailedLogsSwitch.setChecked(false);
                    }
                }
            });


            // Only stores the flag; this switch's visibility is handled by the recording listener.
            binding.detailedLogsSwitch.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    presenter.setDetailedLogs(isChecked);
                }
            });
        }
    }

    /**
     * Connectivity does not affect this screen.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding must exist before initViews, which reads and writes its views.
        binding = SettingDebugBinding.inflate(inflater, container, false);
        initViews(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {

        if (presenter != null) {
            presenter.detachView();
        }

        // logReceiver can be cleared here because onPause, which precedes onDestroy, has already
        // unregistered it.
        presenter = null;
        logAdapter = null;
        errorLabel = null;
        warningLabel = null;
        infoLabel = null;
        debugLabel = null;
        logReceiver = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Paired with registration in onResume; broadcasts sent while paused are not delivered to
        // this fragment.
        super.onPause();

        if (activity != null && activity.get() != null) {
            if (activity.get() instanceof Activity) {
                LocalBroadcastManager.getInstance(activity.get())
                        .unregisterReceiver(logReceiver);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissLoading();

        // The button is enabled only while the recording switch is checked, matching what the
        // recording listener sets on later changes.
        if (binding.recordLogSwitch != null && binding.recordLogSwitch.isChecked()) {
            setButtonEnabled(binding.btnContinue, true);
        } else {
            setButtonEnabled(binding.btnContinue, false);
        }
        if (activity != null && activity.get() != null) {
            if (activity.get() instanceof Activity) {
                // The local broadcast sent when the log archive is ready; handled by logReceiver.
                IntentFilter intentFilter = new IntentFilter("app.alrero.intent.action.INTENT_ACTION_GENERATE_ZIP_FILE_COMPLETE");
                LocalBroadcastManager.getInstance(getActivity())
                        .registerReceiver(logReceiver, intentFilter);
            }
        }
    }
}

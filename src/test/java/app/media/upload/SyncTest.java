package app.media.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.SignIn.await;
import static app.SignIn.follow;
import static app.SignIn.next;
import static app.SignIn.tap;
import static app.SignIn.texts;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.alrero.app.R;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.app.ui.activities.sub_page_def.SubPageDefActivity;
import com.alrero.app.ui.activities.sync_details.SyncDetailsActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.work_offline_mode.WorkOfflineModeActivity;
import com.alrero.app.ui.activities.workflow.WorkflowActivity;
import com.alrero.app.ui.activities.workflow_list.WorkflowListActivity;
import com.alrero.isac_platform_sdk.service.LastSeenLocationUpdateService;
import com.alrero.stub.backend.PlatformServer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.SendBird;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.SignIn;
import app.alrero.ui.datasync.DataSyncFragment;
import app.data.manager2.AppDataManager;
import app.task.TaskFormTest;
import app.ui.alert.AlertDialogManager;
import app.util2.CommonUtils;

/** The sync, the workers and the location log, for Ana signed in through the screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    PlatformServer server;

    @Before
    public void startBackend() throws Exception {
        server = SignIn.startBackend();
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    /** The device's connection lost or back, as the system reports it. */
    static void connected(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Reads the app's database off the main thread, as Room requires. */
    static <T> T db(java.util.concurrent.Callable<T> read) {
        try {
            return AppDataManager.getInstance().getExecutor().submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static MobileTaskTabActivity home() throws InterruptedException {
        return (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
    }

    /** The settings' data sync: Sync now. */
    private static SettingsActivity syncNow() {
        SettingsActivity settings = SignIn.launch(SettingsActivity.class, new Intent());
        settings.onSettingSelected("data_sync");
        shadowOf(Looper.getMainLooper()).idle();
        tap(((DataSyncFragment) settings.currentFragment).binding.btnSyncNow);
        return settings;
    }

    private static int rows(WorkflowActivity workflow) {
        int n = 0;
        for (Object row : workflow.instanceFragment.instances) if (row != null) n++;
        return n;
    }

    /** The project's Site inspection instances, from the home's menu. */
    static WorkflowActivity siteInspections(MobileTaskTabActivity home) throws InterruptedException {
        tap(home.binding.getRoot());
        home.binding.navigationView.getMenu().performIdentifierAction(R.id.item_workflows, 0);
        WorkflowListActivity list = (WorkflowListActivity) follow(next(home));
        RecyclerView workflows = list.binding.workflowList;
        assertTrue(await(() -> workflows.getAdapter() != null && workflows.getAdapter().getItemCount() > 0));
        workflows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        workflows.layout(0, 0, 1080, 1920);
        tap(workflows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container));
        WorkflowActivity workflow = (WorkflowActivity) follow(next(list));
        assertTrue(await(() -> rows(workflow) == 2));
        return workflow;
    }

    /** The cancel waits on the device while it is offline, listed as unsent; back online, the settings' Sync now sends it. */
    @Test
    public void anInstanceCancelledOfflineWaitsInTheSyncDetailsAndIsSentOnceBackOnline() throws Exception {
        JsonObject planned = server.store.find("instances", "id", "i-102"); // the sync details list shows its planned times
        planned.addProperty("plannedStartTime", "2026-03-02 08:00:00");
        planned.addProperty("plannedEndTime", "2026-03-02 10:00:00");
        WorkflowActivity workflow = siteInspections(home());
        connected(false);
        RecyclerView rows = workflow.instanceFragment.binding.instanceList;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        int harbourGate = 0;
        while (!"i-102".equals(workflow.instanceFragment.instances.get(harbourGate).getId())) harbourGate++;
        workflow.instanceFragment.onItemSwiped(rows.findViewHolderForAdapterPosition(harbourGate), 4, 0);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(confirm).getView()).setText("Gate locked");
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> "cancel".equals(db(() -> AppDataManager.getInstance().findById("i-102")).getAction()))); // kept on the device
        SyncDetailsActivity details = SignIn.launch(SyncDetailsActivity.class, new Intent());
        assertTrue(await(() -> details.adapter.getItemCount() == 1)); // the cancel, waiting for the connection
        assertEquals("the project's brand colours the toolbar", 0xFF0D47A1, ((android.graphics.drawable.ColorDrawable) details.binding.toolbar.toolbar.getBackground()).getColor());
        JsonObject harbour = server.store.find("instances", "id", "i-102");
        assertEquals("active", harbour.get("state").getAsString());

        connected(true);
        syncNow();
        assertTrue(await(() -> "cancelled".equals(harbour.get("state").getAsString())));
        assertEquals("Gate locked", harbour.getAsJsonObject("inputVar").get("cancelReason").getAsString());
        assertTrue(await(() -> db(() -> AppDataManager.getInstance().findById("i-102")) == null)); // sent: off the device
    }

    /** The connection check failing (its file gone from the server) says so in words. */
    @Test
    public void aFailedConnectionCheckIsToldInWords() throws Exception {
        home();
        server.store.objects.remove("/speed/test.svg");
        syncNow();
        assertTrue(await(() -> "The connection is too slow. Try again later.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    /** A task that Sync now brings while the settings are in front is listed once the home is back in front. */
    @Test
    public void aTaskASyncBringsWhileAnotherScreenIsInFrontIsListedBackHome() throws Exception {
        MobileTaskTabActivity home = home();
        assertTrue(await(() -> texts(home).contains("North depot")));
        JsonObject task = server.store.find("instances", "id", "i-101").deepCopy();
        task.addProperty("id", "i-105");
        task.getAsJsonObject("contextVar").addProperty("siteName", "Depot annex");
        server.store.list("instances").add(task);
        SettingsActivity settings = syncNow();
        assertTrue(await(() -> db(() -> AppDataManager.getInstance().findById("i-105")) != null));
        settings.finish();
        SignIn.back(home);
        RecyclerView list = home.taskListFragment.binding.taskRecyclerView;
        assertTrue(await(() -> {
            list.scrollBy(0, 10000);
            return texts(list).contains("Depot annex");
        }));
    }

    /** The work offline screen: while on, the sync stays off the server; switching it off brings what the server has. */
    @Test
    public void workingOfflineKeepsTheServersNewTaskAwayUntilSwitchedOff() throws Exception {
        home();
        WorkOfflineModeActivity screen = SignIn.launch(WorkOfflineModeActivity.class, new Intent());
        android.widget.Switch offline = screen.offlineFragment.binding.workOfflineSwitch;
        offline.performClick();
        assertFalse(CommonUtils.isNetworkConnected());
        server.store.list("instances").add(JsonParser.parseString("{\"id\": \"i-105\", \"recver\": \"1\", \"processId\": \"wf-inspect\", \"projectId\": \"p-field\", "
                + "\"name\": \"Site inspection\", \"state\": \"active\", \"assignedTo\": \"u-ana\", \"contextVar\": {\"siteName\": \"Depot annex\"}}"));
        int before = server.calls.size();
        SyncManager.startSync(false);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(before, server.calls.size());

        offline.performClick();
        assertTrue(await(() -> db(() -> AppDataManager.getInstance().findById("i-105")) != null));
    }

    /** The hourly notification work the home schedules brings the server's new notification. */
    @Test
    public void theNotificationWorkBringsTheServersNewNotification() throws Exception {
        home();
        server.store.list("notifications").add(JsonParser.parseString(server.store.find("notifications", "id", "n-1").deepCopy().toString()
                .replace("\"n-1\"", "\"n-3\"")));
        Context c = RuntimeEnvironment.getApplication();
        WorkInfo work = WorkManager.getInstance(c).getWorkInfosByTag("periodicWorkRequest").get().get(0);
        WorkManagerTestInitHelper.getTestDriver(c).setPeriodDelayMet(work.getId());
        assertTrue(await(() -> db(() -> AppDataManager.getInstance().getNotificationById("n-3")) != null));
    }

    /** The hourly org config work applies what the organisation changed since the sign-in. */
    @Test
    public void theOrgConfigWorkAppliesTheOrgsChangedConfig() throws Exception {
        home();
        server.store.list("orgConfig").add(JsonParser.parseString("{\"configkey\": \"locationInterval\", \"valueType\": \"number\", \"configScope\": \"session\", \"configValue\": \"30\"}"));
        Context c = RuntimeEnvironment.getApplication();
        WorkInfo work = WorkManager.getInstance(c).getWorkInfosByTag("OrgConfigWorker").get().get(0);
        WorkManagerTestInitHelper.getTestDriver(c).setAllConstraintsMet(work.getId());
        WorkManagerTestInitHelper.getTestDriver(c).setPeriodDelayMet(work.getId());
        assertTrue(await(() -> AppDataManager.getInstance().getRetryCount() == 30));
    }

    /** Signing in starts the chat's worker, which connects the chat as the profile's user. */
    @Test
    public void theChatWorkerConnectsTheChatAsTheProfilesUser() throws Exception {
        home();
        assertTrue(await(() -> SendBird.getConnectionState() == SendBird.ConnectionState.OPEN));
        assertEquals("u-ana", SendBird.getCurrentUser().getUserId());
        assertEquals("chat-acme", SendBird.getApplicationId());
    }

    /** A page's asynchronous workflow action (the fault report from the task's menu) sent offline waits on the device; back online, Sync now starts it. */
    @Test
    public void anAsynchronousWorkflowActionSentOfflineIsStartedOnceBackOnline() throws Exception {
        JsonObject send = server.store.find("pages", "id", "pg-note").getAsJsonObject("pageDef").getAsJsonArray("cols").get(0)
                .getAsJsonObject().getAsJsonArray("body").get(1).getAsJsonObject();
        send.addProperty("asyncTask", true); // the organisation's page submits it in the background
        TaskActivity task = TaskFormTest.open(home(), "North depot");
        assertTrue(await(() -> task.isDropdownButton() && task.binding.toolbar.rightButton.getVisibility() == View.VISIBLE && task.binding.toolbar.rightButton.isEnabled()));
        tap(task.binding.toolbar.rightButton);
        assertTrue(await(() -> task.workflowActionsMenuDialog != null && task.workflowActionsMenuDialog.getRecyclerView().findViewHolderForAdapterPosition(0) != null));
        tap(task.workflowActionsMenuDialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView);
        SubPageDefActivity page = SignIn.launch(SubPageDefActivity.class, next(task));
        assertTrue(await(() -> page.currentFragment != null && page.currentFragment.components != null && page.currentFragment.components.size() == 2));
        TaskFormTest.first(page.currentFragment.components.get(0), android.widget.EditText.class).setText("Gate chain broken");
        int[] turns = {0};
        await(() -> ++turns[0] > 20); // the typed value reaches the page's data
        connected(false);
        tap(TaskFormTest.first(page.currentFragment.components.get(1), android.widget.Button.class));
        assertTrue(await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Submitted; it will sync when online")));

        assertTrue(await(() -> db(() -> AppDataManager.getInstance().getPendingWorkflows()).stream().anyMatch(t -> "wf-note".equals(t.processId))));
        assertTrue(await(page::isFinishing));
        assertNull(server.store.find("instances", "processId", "wf-note"));

        connected(true);
        shadowOf(Looper.getMainLooper()).idle(); // the screens hear it before the next one opens
        syncNow();
        assertTrue(await(() -> server.store.find("instances", "processId", "wf-note") != null));
        JsonObject note = server.store.find("instances", "processId", "wf-note");
        assertEquals("i-101", note.get("parentInstanceId").getAsString());
        assertEquals("Gate chain broken", note.getAsJsonObject("inputVar").get("fault").getAsString());
    }

    /** Signing in starts the Datadog worker, which fetches the Datadog client token from the backend. */
    @Test
    public void theSignInFetchesTheDatadogToken() throws Exception {
        home();
        assertTrue(await(() -> "local-token".equals(AppDataManager.getInstance().getDatadogClientToken())));
    }

    /** Google Play services on the device (the host has none). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Play services' fused location provider: it keeps the app's callback and hands it the fixes the test gives. */
    @Implements(FusedLocationProviderClient.class)
    public static class FusedLocation {
        static LocationCallback callback;

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            FusedLocation.callback = callback;
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            if (FusedLocation.callback == callback) FusedLocation.callback = null;
            return Tasks.forResult(null);
        }

        static void fix(double latitude, double longitude) {
            Location location = new Location("fused");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }
    }

    /**
     * After sign-in the home asks for the permissions the app lacks (its alert's OK asks Android), and with
     * them allowed its location updates start; the org's interval sets the location alarm; with the org's
     * background tracking on, the alarm still brings a fix once the app is in the background.
     */
    @Test
    @Config(shadows = {PlayServices.class, FusedLocation.class})
    public void theHomeAsksForThePermissionsAndTheOrgsIntervalBringsAFixToTheBackend() throws Exception {
        server.store.list("orgConfig").add(JsonParser.parseString("{\"configkey\": \"locationInterval\", \"valueType\": \"number\", \"configScope\": \"session\", \"configValue\": \"15\"}"));
        server.store.list("orgConfig").add(JsonParser.parseString("{\"configkey\": \"backgroundLocationTracking\", \"valueType\": \"boolean\", \"configScope\": \"session\", \"configValue\": \"true\"}"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the manifest's startup provider, as the system creates it: the app's foreground state is tracked
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        MobileTaskTabActivity home = home(); // she taps the alert's OK and allows what Android asks, each time it asks
        // the OK asked for the others first; background location (ignored asked beside fine or coarse location) came on its own, last
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_BACKGROUND_LOCATION), Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        FusedLocation.fix(51.49, -0.1); // the home's updates started
        assertEquals("51.49", AppDataManager.getInstance().getLatitude());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm now = alarms.peekNextScheduledAlarm();
        assertNotNull("the org config's interval sets the location alarm", now);

        alarms.fireAlarm(now);
        shadowOf(Looper.getMainLooper()).idle();
        long nextIn = alarms.peekNextScheduledAlarm().getTriggerAtMs() - now.getTriggerAtMs();
        assertTrue(nextIn >= 15 * 60000L && nextIn < 16 * 60000L); // the next one, the org's 15 minutes on
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LastSeenLocationUpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LastSeenLocationUpdateService.class, started).create().startCommand(0, 1);
        FusedLocation.fix(51.5, -0.12);
        assertTrue(await(() -> server.store.list("locations").size() == 1));
        JsonObject fix = server.store.list("locations").get(0).getAsJsonObject();
        assertEquals("51.5", fix.get("latitude").getAsString());
        assertEquals("ana@acme.org", fix.get("loginId").getAsString());

        SignIn.leave();
        assertTrue(await(() -> !CommonUtils.isAppInForeground()));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(app).getNextStartedService();
        assertNotNull("in the background, the alarm starts the location service", started);
        Robolectric.buildService(LastSeenLocationUpdateService.class, started).create().startCommand(0, 1);
        FusedLocation.fix(48.85, 2.35);
        assertTrue(await(() -> server.store.list("locations").size() == 2));
        assertEquals("48.85", server.store.list("locations").get(1).getAsJsonObject().get("latitude").getAsString());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION); // taken back in the settings
        SignIn.back(home);
        assertFalse("background location alone is not asked for", AlertDialogManager.getInstance().isDialogShowing());
    }

    /** The organisation's sync batch size holds when its mobile config also has a key the app does not keep. */
    @Test
    public void theTaskListSyncAsksForTheOrgsBatchSize() throws Exception {
        com.google.gson.JsonArray config = server.store.list("orgConfig");
        config.add(config.get(0)); // the seed's mobile maxPinAttempts, which the app does not keep, comes after the batch size
        config.set(0, JsonParser.parseString("{\"configkey\": \"syncBatchSize\", \"valueType\": \"number\", \"configScope\": \"mobile\", \"configValue\": \"1\"}"));
        home();
        await(() -> !SignIn.inFlight());
        AppDataManager dm = AppDataManager.getInstance();
        com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListResponse batch = (com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListResponse)
                TaskFormTest.download(callback -> app.sync2.RemoteSyncManager.getInstance().syncTaskList(dm.getPassword(), 1, "", "", callback));
        assertEquals(2, batch.getCount()); // Ana's two active tasks, one a batch
        assertEquals(1, batch.getData().size());
    }

    @Test
    public void theTaskListSyncStoresTheTasksItBrings() throws Exception {
        home();
        await(() -> !SignIn.inFlight());
        JsonObject task = server.store.find("instances", "id", "i-101").deepCopy();
        task.addProperty("id", "i-105");
        server.store.list("instances").add(task);
        AppDataManager dm = AppDataManager.getInstance();
        TaskFormTest.download(callback -> app.sync2.RemoteSyncManager.getInstance().syncTaskList(dm.getPassword(), 1, "", "", callback));
        assertTrue(await(() -> db(() -> dm.findById("i-105")) != null));
    }
}

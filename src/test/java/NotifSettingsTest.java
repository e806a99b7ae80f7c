import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alrero.app.service.ZFirebaseMessagingService;
import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.alrero.app.ui.activities.notification.NotificationActivity;
import com.alrero.app.ui.activities.notification_launcher.NotificationSpecialActivity;
import com.alrero.app.ui.activities.rollcall.RollCallActivity;
import com.alrero.app.ui.activities.roll_call_decider.RollCallDeciderActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.stub.backend.PlatformServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.alrero.isac_platform_sdk.data.network.response_models.LoginResponse;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.core.ApiCallback;
import app.data.manager2.AppDataManager;
import app.settings.password.PasswordSettingsFragment;
import app.sync2.AccountRepository;
import app.ui.binding.SettingPasswordBinding;

/** Notifications, push (issue 11) and settings (issue 13), as a logged-in user of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotifSettingsTest {
    private PlatformServer server;

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Before
    public void loginAsAna() throws Exception {
        server = PlatformServer.start();
        AppDataManager.getInstance().setHeader("acme", server.url());
        boolean[] ok = {false};
        AccountRepository.getInstance().login(null, "acme", "ana@acme.org", "Secret#123", new ApiCallback<LoginResponse>() {
            public void onSuccess(LoginResponse r) { ok[0] = true; }
            public void onFailure(String m, com.alrero.isac_platform_sdk.exception.ISACAPIException e) { throw new AssertionError(m); }
        });
        await(() -> ok[0]);
        // as the login screen stores it once signed in, with the organisation's settings
        AppDataManager.getInstance().setLoggedIn(true);
        boolean[] config = {false};
        AppDataManager.getInstance().fetchOrgConfig(new ApiCallback<com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse>() {
            public void onSuccess(com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse r) { config[0] = true; }
            public void onFailure(String m, com.alrero.isac_platform_sdk.exception.ISACAPIException e) { throw new AssertionError(m); }
        });
        await(() -> config[0]);
    }

    @After
    public void stop() {
        server.stop();
        app.util2.CommonUtils.lastClickTime = 0;
    }

    /** The screen a push of these data keys opens when its notification is tapped; null when none is shown. */
    static Intent pushTarget(Map<String, String> data) throws Exception {
        ZFirebaseMessagingService service = Robolectric.setupService(ZFirebaseMessagingService.class);
        onHostThread(() -> service.onMessageReceived(new RemoteMessage.Builder("1@gcm.googleapis.com").setData(data).build()));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        nm.cancelAll();
        return shown.isEmpty() ? null : shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    /** A user's tap, after the app's 500 ms debounce of taps has passed. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        v.performClick();
    }

    /** Firebase hands messages and tokens to the service on a worker thread of its own. */
    static void onHostThread(Runnable r) throws Exception {
        Thread t = new Thread(r);
        t.start();
        t.join(10000);
    }

    /** Reads the app's database off the main thread, as Room requires. */
    static <T> T db(Callable<T> read) throws Exception {
        java.util.concurrent.FutureTask<T> f = new java.util.concurrent.FutureTask<>(read);
        new Thread(f).start();
        return f.get();
    }

    static Map<String, String> push(String targetType, String targetId) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "t");
        data.put("message", "m");
        data.put("dataPayload", "{\"targetType\":\"" + targetType + "\",\"targetId\":\"" + targetId + "\"}");
        return data;
    }

    @Test
    public void eachPushTypeReachesItsScreen() throws Exception {
        assertEquals(NewTaskRequestActivity.class.getName(), pushTarget(push("Uberification", "x")).getComponent().getClassName());
        assertEquals(NotificationSpecialActivity.class.getName(), pushTarget(push("Task", "i-1")).getComponent().getClassName());
        assertEquals(NotificationSpecialActivity.class.getName(), pushTarget(push("Project", "p-1")).getComponent().getClassName());
        Map<String, String> chat = new HashMap<>();
        chat.put("sendbird", "{\"channel\":{\"channel_url\":\"c-1\"},\"sender\":{\"name\":\"Bo\"},\"message\":\"hi\"}");
        Intent toChat = pushTarget(chat);
        assertTrue(toChat.getComponent().getClassName().endsWith("GroupChannelActivity"));
        assertEquals("c-1", toChat.getStringExtra("channelUrl"));
    }

    @Test
    public void unknownPushTypeOpensTheLauncherAndATaskUpdateForNoStoredInstanceShowsNothing() throws Exception {
        assertEquals(NotificationSpecialActivity.class.getName(), pushTarget(push("Mystery", "x")).getComponent().getClassName());
        assertEquals(null, pushTarget(push("TaskUpdate", "no-such-instance")));
    }

    @Test
    public void pushLauncherStartsTheAppWhileItIsNotInTheForeground() {
        Context c = RuntimeEnvironment.getApplication();
        Activity a = Robolectric.buildActivity(NotificationSpecialActivity.class).create().get();
        assertEquals(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()).getComponent(),
                shadowOf(a).getNextStartedActivity().getComponent());
    }

    @Test
    public void rollCallPushGoesThroughTheDeciderToTheRollCall() {
        Intent decider = new Intent(RuntimeEnvironment.getApplication(), RollCallDeciderActivity.class)
                .putExtra("workflowId", "wf-1").putExtra("skipStartPage", true).putExtra("isRollCall", true);
        Activity a = Robolectric.buildActivity(RollCallDeciderActivity.class, decider).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RollCallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wf-1", next.getStringExtra("workflowId"));
    }

    @Test
    public void newTokenIsSavedOnTheServer() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(c, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build());
        ZFirebaseMessagingService service = Robolectric.setupService(ZFirebaseMessagingService.class);
        onHostThread(() -> service.onNewToken("tok"));
        await(() -> server.store.list("devices").size() == 1);
        assertEquals("ana@acme.org", server.store.list("devices").get(0).getAsJsonObject().get("loginId").getAsString());
    }

    @Test
    public void notificationsSyncListMarkReadAndDeleteOnTheServer() throws Exception {
        boolean[] synced = {false};
        AppDataManager.getInstance().setOfflineMode(true, d -> synced[0] = true);
        await(() -> synced[0]);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.listFragment.binding.rvNotificationList;
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        // a tap on the unread n-1 only marks it read; a tap on the already read n-2 opens its details
        java.util.function.Function<String, com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel> byId =
                id -> screen.listFragment.notifications.stream().filter(n -> n != null && id.equals(n.getId())).findFirst().get();
        screen.listFragment.onNotificationActionSelected(byId.apply("n-2"));
        assertEquals(View.VISIBLE, screen.binding.notificationDetails.getVisibility());
        screen.listFragment.onNotificationActionSelected(byId.apply("n-1"));
        await(() -> db(() -> AppDataManager.getInstance().getReadNotifications()).size() == 1);
        assertEquals("n-1", db(() -> AppDataManager.getInstance().getReadNotifications()).get(0).getNotificationId());

        screen.onNotificationDelete("n-2");
        await(() -> db(() -> AppDataManager.getInstance().getDeletedNotifications()).size() == 1);

        synced[0] = false;
        AppDataManager.getInstance().setOfflineMode(false, d -> synced[0] = true);
        await(() -> synced[0]);
        JsonObject n1 = server.store.find("notifications", "id", "n-1");
        assertTrue(n1.get("readByUser").getAsBoolean());
        assertTrue(db(() -> AppDataManager.getInstance().getReadNotifications()).isEmpty());
        assertEquals(null, server.store.find("notifications", "id", "n-2"));
    }

    @Test
    public void searchFindsTheSyncedNotificationsByTitle() throws Exception {
        boolean[] synced = {false};
        AppDataManager.getInstance().setOfflineMode(true, d -> synced[0] = true);
        await(() -> synced[0]);
        com.alrero.app.ui.activities.search_notification.SearchNotificationActivity search =
                Robolectric.buildActivity(com.alrero.app.ui.activities.search_notification.SearchNotificationActivity.class).setup().get();
        search.binding.searchToolbar.searchEditText.setText("updated");
        await(() -> search.listFragment.notifications.stream().anyMatch(n -> n != null && "n-2".equals(n.getId())));
        assertFalse(search.listFragment.notifications.stream().anyMatch(n -> n != null && "n-1".equals(n.getId())));
    }

    @Test
    public void aNewProfilePictureIsQueuedForUploadAndSetOnTheServer() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.menuFragment.onActivityResult(69, Activity.RESULT_OK, null); // the cropper hands the picture back
        await(() -> !server.store.user("acme", "ana@acme.org").get("avatarUrl").getAsString().isEmpty());
        String avatar = server.store.user("acme", "ana@acme.org").get("avatarUrl").getAsString();
        await(() -> db(() -> AppDataManager.getInstance().getPendingUploads()).stream().anyMatch(m -> avatar.endsWith(m.getUrl())));
    }

    @Test
    public void passwordChangeFollowsTheServersRules() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onSettingSelected("password_setting");
        shadowOf(Looper.getMainLooper()).idle();
        PasswordSettingsFragment f = (PasswordSettingsFragment) settings.currentFragment;
        SettingPasswordBinding b = f.binding;
        await(() -> f.presenter.getPasswordRegex() != null);

        b.oldPasswordEdit.setText("Secret#123");
        b.newPasswordEdit.setText("short");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, b.requirementsStatus.getVisibility());
        assertEquals("Password does not meet the requirements", b.requirementsStatus.getText().toString());
        assertFalse(b.doneButton.isEnabled());

        b.newPasswordEdit.setText("Better#456");
        b.confirmPasswordEdit.setText("Better#456");
        shadowOf(Looper.getMainLooper()).idle();
        tap(b.doneButton);
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        await(() -> "Better#456".equals(server.store.user("acme", "ana@acme.org").get("password").getAsString()));
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != loading); // the app has the answer
    }

    @Test
    public void debugLogsAreZippedAndHandedToTheMailApp() throws Exception {
        android.content.pm.ResolveInfo gmail = new android.content.pm.ResolveInfo();
        gmail.activityInfo = new android.content.pm.ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        gmail.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        gmail.activityInfo.applicationInfo.packageName = "com.google.android.gm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("vnd.android.cursor.dir/email"), gmail);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onSettingSelected("debug_setting");
        shadowOf(Looper.getMainLooper()).idle();
        tap(settings.findViewById(com.alrero.app.R.id.btn_continue));
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".zip"));
    }

    @Test
    public void pinChangeNeedsTheRightOldPin() throws Exception {
        app.media.upload.AndroidKeyStoreStandIn.install();
        try {
            AppDataManager dm = AppDataManager.getInstance(); // the PIN as CreatePinActivity stores it
            dm.setDeviceId(java.util.Arrays.toString(app.util.CryptoUtils.encryptData("APP_PIN_ALIAS", app.util.HashUtils.sha512Hex("111111"))));
            String before = dm.getDeviceId();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.onSettingSelected("pin_setting");
            shadowOf(Looper.getMainLooper()).idle();
            app.ui.binding.SettingPinBinding b = ((app.settings.pin.SettingPinFragment) settings.currentFragment).binding;
            b.pinOldEditText.setText("999999");
            b.pinNewEditText.setText("222222");
            b.pinConfirmEditText.setText("222222");
            tap(b.doneButton);
            assertEquals(before, dm.getDeviceId());
            app.ui.alert.AlertDialogManager.getInstance().dismissAll();

            b.pinOldEditText.setText("111111");
            tap(b.doneButton);
            assertEquals(app.util.HashUtils.sha512Hex("222222"), app.util.CryptoUtils.decryptPin("APP_PIN_ALIAS",
                    dm.getPinIv(), app.util.CryptoUtils.parseByteArray(dm.getDeviceId())));
            app.ui.alert.AlertDialogManager.getInstance().dismissAll();
        } finally {
            app.media.upload.AndroidKeyStoreStandIn.uninstall();
            AppDataManager.getInstance().setDeviceId(null);
        }
    }

    @Test
    public void syncNowSendsTheQueuedTask() throws Exception {
        stopSync();
        server.store.objects.put("/speed-test.svg", new byte[4096]); // the file the app times to judge the network
        System.setProperty("platform.speedTestUrl", server.url() + "speed-test.svg");
        AppDataManager dm = AppDataManager.getInstance();
        dm.setCurrentProjectId("p-field");
        app.instance.dao.TaskInstance saved = new app.instance.dao.TaskInstance(); // as the task form leaves a task kept offline
        saved.setInstanceId("i-101");
        saved.setProjectId("p-field");
        saved.setProcessId("wf-inspect");
        saved.setLoginId("ana@acme.org");
        saved.setAction("save");
        saved.setRequestId("r-i-101");
        saved.setSynced(0);
        saved.setPicked(0);
        saved.setInputVar("{\"instanceId\":\"i-101\",\"requestId\":\"r-i-101\",\"siteName\":\"Depot C\"}");
        saved.setUpdatedAt(app.util2.DateTimeUtils.formatUtcDate(new java.util.Date(System.currentTimeMillis() - 300000L), "yyyy-MM-dd HH:mm:ss.SSS"));
        db(() -> { dm.insertInstances(saved); return null; });
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.onSettingSelected("data_sync");
            shadowOf(Looper.getMainLooper()).idle();
            tap(((app.alrero.ui.datasync.DataSyncFragment) settings.currentFragment).binding.btnSyncNow);
            await(() -> db(() -> dm.findById("i-101").getSynced()) == 1);
            assertTrue(server.store.find("instances", "id", "i-101").has("inputVar"));
        } finally {
            System.clearProperty("platform.speedTestUrl");
            stopSync();
        }
    }

    /** Stops the sync threads, after dropping the unsent tasks earlier test classes left in the shared database. */
    static void stopSync() throws Exception {
        db(() -> { for (app.instance.dao.TaskInstance t : AppDataManager.getInstance().getUnpickedInstances()) AppDataManager.getInstance().deleteById(t.getInstanceId()); return null; });
        app.media.upload.SyncManager.getInstance().stopSync();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof app.media.upload.SyncManager.ApiTimerThread || t instanceof app.media.upload.SyncManager.MediaTimerThread) {
                for (int i = 0; i < 100 && t.isAlive(); i++) {
                    app.media.upload.SyncManager.setInstanceSyncRunning(false); // a job whose answer went with an earlier test's looper holds the thread
                    t.interrupt();
                    t.join(100);
                }
            }
        }
    }

    static int events(String where) {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(android.provider.CalendarContract.Events.CONTENT_URI, null, where, null, null);
        try { return c.getCount(); } finally { c.close(); }
    }

    @Test
    public void calendarSyncAddsTheTasksEventsAndSwitchingOffRemovesThem() throws Exception {
        Robolectric.setupContentProvider(app.settings.CalendarProviderStandIn.class, android.provider.CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        AppDataManager dm = AppDataManager.getInstance();
        dm.setCurrentProjectId("p-field");
        stopSync();
        db(() -> { dm.deleteById("i-101"); dm.deleteById("i-102"); return null; }); // tasks new to the device, as the sync adds them
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.onSettingSelected("calendar_sync");
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.CompoundButton sw = ((app.alrero.ui.calendarsync.CalendarSyncFragment) settings.currentFragment).binding.syncCalendarSwitch;
            sw.setChecked(true);
            long calendarId = dm.getLastUpdateTime();
            await(() -> db(() -> dm.findByInstanceId("i-102")) != null); // ana's active tasks i-101, i-102
            assertEquals(2, events("calendar_id = " + calendarId + " AND title = 'Site inspection'"));
            await(() -> dm.getModifiedTime() > 0); // the cycle has fetched the whole task list
            sw.setChecked(false);
            assertEquals(0, events(null));
        } finally {
            stopSync();
            dm.setNotifyOnSave(false);
            dm.setExpiryTime(0L);
        }
    }

    @Test
    public void aSessionLostTwiceAsksForReLoginTwice() throws Exception {
        int[] asked = {0};
        android.content.BroadcastReceiver count = new android.content.BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { asked[0]++; }
        };
        androidx.localbroadcastmanager.content.LocalBroadcastManager lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        lbm.registerReceiver(count, new android.content.IntentFilter("app.alrero.intent.action.RELOGIN"));
        try {
            for (int i = 1; i <= 2; i++) {
                AppDataManager.getInstance().setDisplayName("gone"); // the session's organisation has no stored address
                assertEquals(null, com.alrero.isac_platform_sdk.data.network.ApiModule.getApiClient());
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(i, asked[0]);
                loginAsAna(); // the user logs in again
            }
        } finally {
            lbm.unregisterReceiver(count);
        }
    }

    @Test
    public void logOutClearsTheSessionAndOpensTheOrganisationScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.logoutUser();
        assertFalse(AppDataManager.getInstance().isLoggedIn());
        assertEquals(com.alrero.app.ui.activities.organisation.OrganisationActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}

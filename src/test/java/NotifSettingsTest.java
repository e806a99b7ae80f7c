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
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.alrero.app.ui.activities.notification.NotificationActivity;
import com.alrero.app.ui.activities.notification_launcher.NotificationSpecialActivity;
import com.alrero.app.ui.activities.rollcall.RollCallActivity;
import com.alrero.app.ui.activities.roll_call_decider.RollCallDeciderActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.stub.backend.PlatformServer;
import com.google.firebase.messaging.RemoteMessage;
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

import app.SignIn;
import app.data.manager2.AppDataManager;
import app.settings.password.PasswordSettingsFragment;
import app.ui.binding.SettingPasswordBinding;

/** Notifications, push and settings, for Ana signed in through the screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotifSettingsTest {
    private PlatformServer server;

    static void await(Callable<Boolean> done) throws Exception {
        assertTrue(SignIn.await(() -> {
            try {
                return done.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Before
    public void startBackend() throws Exception {
        server = SignIn.startBackend();
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    static MobileTaskTabActivity home() throws InterruptedException {
        return (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
    }

    /** The settings screen, from the home's menu. */
    static SettingsActivity settings() throws InterruptedException {
        MobileTaskTabActivity home = home();
        SignIn.tap(home.binding.getRoot());
        home.binding.navigationView.getMenu().performIdentifierAction(com.alrero.app.R.id.item_settings, 0);
        SettingsActivity settings = (SettingsActivity) SignIn.follow(SignIn.next(home));
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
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

    static void tap(View v) {
        SignIn.tap(v);
    }

    /** Firebase hands messages and tokens to the service on a worker thread of its own. */
    static void onHostThread(Runnable r) throws Exception {
        Thread t = new Thread(r);
        t.start();
        t.join(10000);
    }

    /** Reads the app's database off the main thread, as Room requires. */
    static <T> T db(Callable<T> read) throws Exception {
        return AppDataManager.getInstance().getExecutor().submit(read).get();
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
        home();
        assertEquals(NewTaskRequestActivity.class.getName(), pushTarget(push("Uberification", "x")).getComponent().getClassName());
        assertEquals(NotificationSpecialActivity.class.getName(), pushTarget(push("Task", "i-1")).getComponent().getClassName());
        Map<String, String> chat = new HashMap<>();
        chat.put("sendbird", "{\"channel\":{\"channel_url\":\"c-1\"},\"sender\":{\"name\":\"Bo\"},\"message\":\"hi\"}");
        Intent toChat = pushTarget(chat);
        assertTrue(toChat.getComponent().getClassName().endsWith("GroupChannelActivity"));
        assertEquals("c-1", toChat.getStringExtra("channelUrl"));
    }

    @Test
    public void unknownPushTypeOpensTheLauncherAndATaskUpdateForNoStoredInstanceShowsNothing() throws Exception {
        home();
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
        home();
        long saved = server.calls.stream().filter("/user/saveDeviceInfo"::equals).count(); // the sign-in registered the device
        ZFirebaseMessagingService service = Robolectric.setupService(ZFirebaseMessagingService.class);
        onHostThread(() -> service.onNewToken("tok"));
        await(() -> server.calls.stream().filter("/user/saveDeviceInfo"::equals).count() == saved + 1);
        assertEquals(1, server.store.list("devices").size());
        assertEquals("ana@acme.org", server.store.list("devices").get(0).getAsJsonObject().get("loginId").getAsString());
    }

    @Test
    public void notificationsSyncListMarkReadAndDeleteOnTheServer() throws Exception {
        home();
        NotificationActivity screen = SignIn.launch(NotificationActivity.class, new Intent());
        androidx.recyclerview.widget.RecyclerView list = screen.listFragment.binding.rvNotificationList;
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2); // the sign-in's sync brought them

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

        boolean[] synced = {false};
        AppDataManager.getInstance().setOfflineMode(false, d -> synced[0] = true); // the notification sync's upload
        await(() -> synced[0]);
        JsonObject n1 = server.store.find("notifications", "id", "n-1");
        assertTrue(n1.get("readByUser").getAsBoolean());
        assertTrue(db(() -> AppDataManager.getInstance().getReadNotifications()).isEmpty());
        assertEquals(null, server.store.find("notifications", "id", "n-2"));
    }

    @Test
    public void searchFindsTheSyncedNotificationsByTitle() throws Exception {
        home();
        com.alrero.app.ui.activities.search_notification.SearchNotificationActivity search =
                SignIn.launch(com.alrero.app.ui.activities.search_notification.SearchNotificationActivity.class, new Intent());
        search.binding.searchToolbar.searchEditText.setText("updated");
        await(() -> search.listFragment.notifications.stream().anyMatch(n -> n != null && "n-2".equals(n.getId())));
        assertFalse(search.listFragment.notifications.stream().anyMatch(n -> n != null && "n-1".equals(n.getId())));
    }

    @Test
    public void theSettingsShowTheSignedInUsersNameAndEmail() throws Exception {
        SettingsActivity settings = settings();
        await(() -> SignIn.texts(settings).contains("ana@acme.org"));
        assertTrue(SignIn.texts(settings).contains("Ana Lopez"));
        settings.onSettingSelected("password_setting");
        shadowOf(Looper.getMainLooper()).idle();
        SettingPasswordBinding b = ((PasswordSettingsFragment) settings.currentFragment).binding;
        assertTrue(b.enterNewPasswordText.getText().toString().endsWith(" ana@acme.org"));
    }

    @Test
    public void aNewProfilePictureIsQueuedForUploadAndSetOnTheServer() throws Exception {
        SettingsActivity settings = settings();
        settings.menuFragment.onActivityResult(69, Activity.RESULT_OK, null); // the cropper hands the picture back
        await(() -> !server.store.user("acme", "ana@acme.org").get("avatarUrl").getAsString().isEmpty());
        String avatar = server.store.user("acme", "ana@acme.org").get("avatarUrl").getAsString();
        await(() -> db(() -> AppDataManager.getInstance().getPendingUploads()).stream().anyMatch(m -> avatar.endsWith(m.getUrl())));
    }

    @Test
    public void passwordChangeFollowsTheServersRules() throws Exception {
        SettingsActivity settings = settings();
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
    public void pinChangeNeedsTheRightOldPin() throws Exception {
        SettingsActivity settings = settings();
        AppDataManager dm = AppDataManager.getInstance();
        String before = dm.getEncryptedPin(); // the PIN as the sign-in's PIN screen stored it
        settings.onSettingSelected("pin_setting");
        shadowOf(Looper.getMainLooper()).idle();
        app.ui.binding.SettingPinBinding b = ((app.settings.pin.SettingPinFragment) settings.currentFragment).binding;
        b.pinOldEditText.setText("999999");
        b.pinNewEditText.setText("222222");
        b.pinConfirmEditText.setText("222222");
        tap(b.doneButton);
        assertEquals(before, dm.getEncryptedPin());
        app.ui.alert.AlertDialogManager.getInstance().dismissAll();

        b.pinOldEditText.setText(SignIn.PIN);
        tap(b.doneButton);
        assertEquals(app.util.HashUtils.sha512Hex("222222"), app.util.CryptoUtils.decryptPin("APP_PIN_ALIAS",
                dm.getPinIv(), app.util.CryptoUtils.parseByteArray(dm.getEncryptedPin())));
        app.ui.alert.AlertDialogManager.getInstance().dismissAll();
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
        SettingsActivity settings = settings(); // the sign-in's sync brought Ana's two active tasks
        settings.onSettingSelected("calendar_sync");
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.CompoundButton sw = ((app.alrero.ui.calendarsync.CalendarSyncFragment) settings.currentFragment).binding.syncCalendarSwitch;
        sw.setChecked(true);
        long calendarId = AppDataManager.getInstance().getLastUpdateTime();
        await(() -> events("calendar_id = " + calendarId + " AND title = 'Site inspection'") == 2);

        settings.onSettingSelected("calendar_sync"); // opened again, with the sync on
        shadowOf(Looper.getMainLooper()).idle();
        sw = ((app.alrero.ui.calendarsync.CalendarSyncFragment) settings.currentFragment).binding.syncCalendarSwitch;
        sw.setChecked(false);
        assertEquals(0, events(null));
        sw.setChecked(true); // switched on again, the events come back
        await(() -> events(null) == 2);
    }

    /** The app's calendar offers the provider's codes of the reminder methods, attendee types and availabilities. */
    @Test
    public void calendarSyncCreatesTheCalendarWithTheProvidersCodes() throws Exception {
        Robolectric.setupContentProvider(app.settings.CalendarProviderStandIn.class, android.provider.CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        SettingsActivity settings = settings();
        settings.onSettingSelected("calendar_sync");
        shadowOf(Looper.getMainLooper()).idle();
        ((app.alrero.ui.calendarsync.CalendarSyncFragment) settings.currentFragment).binding.syncCalendarSwitch.setChecked(true);
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.CalendarContract.Calendars.CONTENT_URI,
                new String[]{"allowedReminders", "allowedAttendeeTypes", "allowedAvailability"}, null, null, null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals("1,2,4", c.getString(0)); // alert, email, alarm
            assertEquals("2,1,3", c.getString(1)); // optional, required, resource
            assertEquals("0,1,2", c.getString(2)); // busy, free, tentative
        } finally {
            c.close();
        }
    }

    /** On a device with no calendar provider, switching the calendar sync on keeps the settings open with the switch on. */
    @Test
    public void calendarSyncOnADeviceWithNoCalendarProviderKeepsTheSettingsOpen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        SettingsActivity settings = settings();
        settings.onSettingSelected("calendar_sync");
        shadowOf(Looper.getMainLooper()).idle();
        app.ui.binding.CalendarSyncBinding b = ((app.alrero.ui.calendarsync.CalendarSyncFragment) settings.currentFragment).binding;
        b.syncCalendarSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.syncCalendarSwitch.isChecked());
        assertEquals(View.VISIBLE, b.calendarNameCard.getVisibility());
        assertFalse(settings.isFinishing());
    }

    /** Switched on before the calendar permission: Android asks, she allows, and back on the screen the events are added. */
    @Test
    public void calendarSyncSwitchedOnBeforeThePermissionAddsTheEventsOnceAllowed() throws Exception {
        Robolectric.setupContentProvider(app.settings.CalendarProviderStandIn.class, android.provider.CalendarContract.AUTHORITY);
        SettingsActivity settings = settings();
        settings.onSettingSelected("calendar_sync");
        shadowOf(Looper.getMainLooper()).idle();
        ((app.alrero.ui.calendarsync.CalendarSyncFragment) settings.currentFragment).binding.syncCalendarSwitch.setChecked(true);
        shadowOf(settings.getApplication()).grantPermissions(shadowOf(settings).getLastRequestedPermission().requestedPermissions);
        SignIn.leaveFor(java.time.Duration.ZERO); // Android's prompt closes: the settings screen resumes
        await(() -> events("title = 'Site inspection'") == 2);
    }

    @Test
    public void logOutClearsTheSessionAndOpensTheOrganisationScreen() throws Exception {
        SettingsActivity settings = settings();
        settings.logoutUser();
        assertFalse(AppDataManager.getInstance().isLoggedIn());
        assertEquals(com.alrero.app.ui.activities.organisation.OrganisationActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings, Synchronization, Sync now: once the sync's cycle ends, the loader closes and the result shows. */
    @Test
    public void syncNowEndsWithItsResultShown() throws Exception {
        SettingsActivity settings = settings();
        settings.onSettingSelected("data_sync");
        shadowOf(Looper.getMainLooper()).idle();
        app.alrero.ui.datasync.DataSyncFragment sync = (app.alrero.ui.datasync.DataSyncFragment) settings.currentFragment;
        tap(sync.binding.btnSyncNow);
        await(() -> sync.progressDialog != null && sync.progressDialog.isShowing()); // the loader
        await(() -> !sync.progressDialog.isShowing() && org.robolectric.shadows.ShadowDialog.getLatestDialog() != sync.progressDialog
                && SignIn.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Successfully synced"));
    }

    /** The push launcher, out of the foreground, starts the app and closes, so back from the app does not land on it. */
    @Test
    public void pushLauncherClosesOnceItHasStartedTheApp() {
        Activity a = Robolectric.buildActivity(NotificationSpecialActivity.class).create().get();
        assertTrue(a.isFinishing());
    }
}

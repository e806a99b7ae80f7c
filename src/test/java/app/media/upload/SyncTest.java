package app.media.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.Switch;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.alrero.isac_platform_sdk.config.ISACSdkConfig;
import com.alrero.isac_platform_sdk.service.NotificationWorker;
import com.alrero.app.service.InAppMessagingWorker;
import com.alrero.app.ui.activities.sync_details.SyncDetailsActivity;
import com.alrero.app.ui.activities.work_offline_mode.WorkOfflineModeActivity;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.JsonObject;
import com.sendbird.android.SendBird;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.core.SdkInitializer;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.AppDataManager;
import app.instance.dao.Media;
import app.instance.dao.TaskInstance;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import app.util2.MediaUtils;
import app.util2.TransferHelper;

/** Issue 10: offline work reaching the platform stand-in through the sync, the workers and the location log. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    static PlatformServer server;
    AppDataManager dm;

    @BeforeClass
    public static void startBackend() throws Exception {
        AndroidKeyStoreStandIn.install();
        server = PlatformServer.start();
        System.setProperty("platform.s3Endpoint", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("platform.s3Endpoint");
        AndroidKeyStoreStandIn.uninstall();
    }

    /** Ana signed in to org acme, project p-field, as the sign-in leaves the data manager. */
    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        ISACSdkConfig config = new ISACSdkConfig();
        config.setContext(app);
        SdkInitializer.getInstance().config = config;
        dm = AppDataManager.getInstance();
        JsonObject ana = server.store.user("acme", "ana@acme.org");
        dm.setDisplayName("acme");
        dm.setHeader("acme", server.url());
        dm.setLoginId("ana@acme.org");
        dm.setLoggedIn(true);
        dm.setCurrentProjectId("p-field");
        dm.setOrgName(server.store.open(ana).token);
    }

    /** The sync's timer threads end and Ana is signed out, so the next test starts afresh. */
    @After
    public void endSync() throws InterruptedException {
        SyncManager.getInstance().stopSync();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SyncManager.ApiTimerThread || t instanceof SyncManager.MediaTimerThread) {
                t.interrupt();
                t.join(10000);
            }
        }
        dm.clearPreferences();
        dm.clearCache();
        dm.getRepository().setAwsCredentialsModel(null);
        TransferHelper.clearTransferUtility();
    }

    /** Room refuses the main thread, which the test runs on. */
    private static <T> T db(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** A task of Ana's kept on the device with an action not yet sent, as the task form leaves it. */
    private TaskInstance queue(String id, String action, String siteName) throws Exception {
        TaskInstance saved = new TaskInstance();
        saved.setInstanceId(id);
        saved.setProjectId("p-field");
        saved.setProcessId("wf-inspect");
        saved.setLoginId("ana@acme.org");
        saved.setAction(action);
        saved.setRequestId("r-" + id);
        saved.setSynced(0);
        saved.setPicked(0);
        saved.setInputVar("{\"instanceId\":\"" + id + "\",\"requestId\":\"r-" + id + "\",\"siteName\":\"" + siteName + "\"}");
        // as a downloaded task carries them: its card's texts and its planned times (the sync details list shows them)
        saved.setInstanceListData("{\"mainTitle\":\"Site inspection\",\"subTitle\":\"" + siteName + "\"}");
        saved.setPlannedStartTime("2026-03-02 09:00:00");
        saved.setPlannedEndTime("2026-03-02 11:00:00");
        // saved five minutes ago: past the three-minute save throttle
        saved.setUpdatedAt(DateTimeUtils.formatUtcDate(new Date(System.currentTimeMillis() - 300000L), "yyyy-MM-dd HH:mm:ss.SSS"));
        db(() -> { dm.insertInstances(saved); return null; });
        return saved;
    }

    private String sentSiteName(String id) {
        return server.store.find("instances", "id", id).getAsJsonObject("inputVar").getAsJsonObject("dataCtx").get("siteName").getAsString();
    }

    @Test
    public void instanceSavedOfflineIsSentWhenSyncRunsAndMarkedSynced() throws Exception {
        queue("i-101", "save", "Depot B");

        SyncManager.startSync(false);
        await(() -> db(() -> dm.findById("i-101").getSynced()) == 1);
        assertEquals("Depot B", sentSiteName("i-101"));
    }

    /** The work offline screen: while on, the sync sees no network; switching it off sends what was kept. */
    @Test
    public void workingOfflineKeepsTasksUntilSwitchedOff() throws Exception {
        WorkOfflineModeActivity screen = Robolectric.buildActivity(WorkOfflineModeActivity.class).setup().get();
        Switch offline = screen.offlineFragment.binding.workOfflineSwitch;
        offline.performClick();
        assertFalse(CommonUtils.isNetworkConnected());
        queue("i-102", "save", "Quay 4");

        offline.performClick();
        await(() -> db(() -> dm.findById("i-102").getSynced()) == 1);
        assertEquals("Quay 4", sentSiteName("i-102"));
    }

    /** The sync details screen lists the task still to be sent and closes once the sync has sent it. */
    @Test
    public void syncDetailsListsTheUnsentTaskAndClosesWhenItIsSent() throws Exception {
        queue("t-1", "start", "Depot C");
        SyncDetailsActivity screen = Robolectric.buildActivity(SyncDetailsActivity.class).setup().get();
        await(() -> screen.adapter.getItemCount() == 1);

        SyncManager.startSync(false);
        await(screen::isFinishing);
        assertEquals(6, server.store.list("instances").size());
    }

    /** A photo kept with a task, in the bucket and region the sign-in stored, as the task form leaves it. */
    private String photo(String instanceId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        dm.setBucketName("field-media");
        dm.setBucketRegion(app, "us-east-1");
        File photo = new File(app.getFilesDir(), instanceId + "_1.jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes());
        Media media = new Media();
        media.setFilePathFromUri(Uri.fromFile(photo));
        media.setUrl(MediaUtils.getMediaUrl(photo.getName()));
        media.setInstanceId(instanceId);
        media.setLoginId("ana@acme.org");
        db(() -> dm.insertMedia(media));
        return media.getUrl();
    }

    @Test
    public void mediaFileIsUploadedAndItsRecordUpdated() throws Exception {
        String url = photo("i-101");

        SyncManager.startSync(false);
        await(() -> db(() -> dm.getByUrl(url).getIsUploaded()) == 1);
        assertEquals("jpeg bytes", new String(server.store.objects.get("/field-media/i-101_1.jpg")));
    }

    @Test
    public void notificationWorkerStoresTheServersNotifications() throws Exception {
        NotificationWorker worker = TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), NotificationWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(new Data.Builder().putBoolean("uploadOnly", false).build()).build();

        boolean[] listsTold = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { listsTold[0] = true; }
        }, new IntentFilter("app.alrero.intent.action.SYNC_NOTIFICATION_LIST_WITH_APP"));

        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        await(() -> listsTold[0]);
        assertEquals(2, (int) db(() -> dm.getAllIds().size()));
        assertEquals("New task", db(() -> dm.getNotificationById("n-1").getTitle()));
    }

    /** The chat worker fetches Ana's chat profile, unwraps it and connects the chat SDK as her. */
    @Test
    public void inAppMessagingWorkerConnectsTheChatAsTheProfilesUser() throws Exception {
        app.data.manager.AppDataSource chat = app.data.manager.AppDataManager.getInstance();
        chat.setSendbirdEnabled(true); // as the org config leaves it (ChatUtils.applyOrgConfig)
        dm.setBaseUrl("Ana Lopez"); // her name, as the sign-in stores it
        InAppMessagingWorker worker = TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), InAppMessagingWorker.class, Executors.newSingleThreadExecutor()).build();
        try {
            assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
            await(() -> SendBird.getConnectionState() == SendBird.ConnectionState.OPEN);
            assertEquals("u-ana", SendBird.getCurrentUser().getUserId());
            assertEquals("chat-acme", SendBird.getApplicationId());
        } finally {
            SendBird.disconnect(null);
            chat.setSendbirdEnabled(false);
            chat.setSendbirdConnected(false);
        }
    }

    @Test
    public void locationUpdateIsPosted() throws Exception {
        dm.updateLocation(51.5, -0.12, new Callback<Object>() {
            public void onSuccess(Result<Object> result) { }
            public void onError(String message, Throwable t) { }
        });

        await(() -> server.store.list("locations").size() == 1);
        assertEquals("51.5", server.store.list("locations").get(0).getAsJsonObject().get("latitude").getAsString());
    }
}

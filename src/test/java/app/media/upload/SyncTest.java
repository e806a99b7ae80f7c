package app.media.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.alrero.isac_platform_sdk.config.ISACSdkConfig;
import com.alrero.isac_platform_sdk.service.NotificationWorker;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.core.SdkInitializer;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.AppDataManager;
import app.instance.dao.TaskInstance;
import app.util2.DateTimeUtils;

/** Issue 10: offline work reaching the platform stand-in through the sync, the workers and the location log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncTest {
    static PlatformServer server;
    AppDataManager dm;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = PlatformServer.start();
        System.setProperty("platform.s3Endpoint", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Ana signed in to org acme, project p-field, as the sign-in leaves the data manager. */
    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        ISACSdkConfig config = new ISACSdkConfig();
        config.setContext(app);
        SdkInitializer.getInstance().config = config;
        dm = AppDataManager.getInstance();
        JsonObject ana = server.store.user("acme", "ana@acme.test");
        dm.setDisplayName("acme");
        dm.setHeader("acme", server.url());
        dm.setLoginId("ana@acme.test");
        dm.setLoggedIn(true);
        dm.setCurrentProjectId("p-field");
        dm.setOrgName(server.store.open(ana).token);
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

    @Test
    public void instanceSavedOfflineIsSentWhenSyncRunsAndMarkedSynced() throws Exception {
        TaskInstance saved = new TaskInstance();
        saved.setInstanceId("i-101");
        saved.setProjectId("p-field");
        saved.setProcessId("wf-inspect");
        saved.setLoginId("ana@acme.test");
        saved.setAction("save");
        saved.setRequestId("r1");
        saved.setSynced(0);
        saved.setPicked(0);
        saved.setInputVar("{\"instanceId\":\"i-101\",\"requestId\":\"r1\",\"siteName\":\"Depot B\"}");
        // saved five minutes ago: past the three-minute save throttle
        saved.setUpdatedAt(DateTimeUtils.formatUtcDate(new Date(System.currentTimeMillis() - 300000L), "yyyy-MM-dd HH:mm:ss.SSS"));
        db(() -> { dm.insertInstances(saved); return null; });

        SyncManager.startSync(false);
        try {
            await(() -> db(() -> dm.findById("i-101").getSynced()) == 1);
        } finally {
            SyncManager.getInstance().stopSync();
        }
        JsonObject onServer = server.store.find("instances", "id", "i-101");
        assertEquals("Depot B", onServer.getAsJsonObject("inputVar").getAsJsonObject("dataCtx").get("siteName").getAsString());
    }

    @Test
    public void notificationWorkerStoresTheServersNotifications() throws Exception {
        NotificationWorker worker = TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), NotificationWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(new Data.Builder().putBoolean("uploadOnly", false).build()).build();

        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        await(() -> db(() -> dm.getAllIds().size()) == 2);
        assertEquals("New task", db(() -> dm.getNotificationById("n-1").getTitle()));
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

package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alrero.app.R;
import com.alrero.app.ui.activities.ExoPlayerFullScreen;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListResponse;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.data.manager2.AppDataManager;
import app.instance.dao.TaskInstance;
import app.sync2.RemoteSyncManager;
import app.ui.alert.AlertDialogManager;
import app.util2.CommonUtils;

/**
 * The onboarding pages a task page carries: opening the task shows them over it, the footer pages
 * through them (the video page plays full screen), done closes them, and the task opened again
 * does not show them a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {
    PlatformServer server;

    /** Ana signed in with p-field chosen; its site page carries onboarding help (version 1, a photo page and a video page). */
    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
        server.store.find("pages", "id", "pg-site").getAsJsonObject("pageDef").add("onBoardingHelp", JsonParser.parseString(
                "{'recver':'1','header':{'title':'What is new'},'body':[{'title':'Photos','description':'Take <b>photos</b>','media':{'type':'photo','url':''}},"
                        + "{'title':'Video','description':'Watch','media':{'type':'video','url':'" + server.url() + "field-media/intro.mp4','thumbnailURL':''}}]}"));
        signIn(server);
    }

    @After
    public void tearDown() throws Exception {
        AlertDialogManager.getInstance().dismissAll();
        signOut(server);
    }

    /** Ana of acme signed in (as her sign-in stores her) with p-field chosen; its pages and tasks downloaded as the app does. */
    static void signIn(PlatformServer server) throws Exception {
        AppDataManager dm = AppDataManager.getInstance();
        dm.setDisplayName("acme");
        dm.setHeader("acme", server.url());
        dm.setLoginId("ana@acme.org");
        dm.setUserId("u-ana");
        dm.setLoggedIn(true);
        dm.setOrgName(server.store.open(server.store.user("acme", "ana@acme.org")).token);
        dm.setCurrentProjectId("p-field");
        app.task.TaskFormTest.download(cb -> RemoteSyncManager.getInstance().fetchPageList2("p-field", 1, cb));
        TaskListResponse tasks = (TaskListResponse) app.task.TaskFormTest.download(cb -> RemoteSyncManager.getInstance().fetchTaskList3("p-field", 1, null, null, cb));
        app.task.TaskFormTest.onDb(() -> dm.saveTasks(tasks.getData()));
    }

    static void signOut(PlatformServer server) throws Exception {
        AppDataManager dm = AppDataManager.getInstance();
        server.stop();
        CommonUtils.lastClickTime = 0;
        app.task.TaskFormTest.onDb(() -> { dm.deleteAllInstances(); dm.deleteAllPages(); dm.deleteAllMedia(); });
        dm.clearPreferences();
        dm.clearCache();
    }

    @Test
    public void onBoardingIsPagedThroughOnceAndItsVideoPlaysFullScreen() throws Exception {
        TaskActivity task = open();
        await(() -> sheet(task) != null && sheet(task).getView() != null);
        DialogFragment sheet = sheet(task);
        assertEquals("What is new", text(sheet, R.id.headerTitle));
        await(() -> "Photos".equals(text(task, "f0", R.id.bodyTitle)));

        sheet.getView().findViewById(R.id.footerRightText).performClick();
        await(() -> "Video".equals(text(task, "f1", R.id.bodyTitle)));
        androidx.fragment.app.Fragment videoPage = task.getSupportFragmentManager().findFragmentByTag("f1");
        videoPage.getView().findViewById(R.id.rl_thumbnail_container).performClick();
        videoPage.getView().findViewById(R.id.exo_fullscreen).performClick();
        Intent full = shadowOf(task).getNextStartedActivity();
        assertEquals(ExoPlayerFullScreen.class.getName(), full.getComponent().getClassName());
        ExoPlayerFullScreen player = Robolectric.buildActivity(ExoPlayerFullScreen.class, full).setup().get();
        assertEquals(server.url() + "field-media/intro.mp4", player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        player.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().hasExtra("seekTo"));

        sheet.getView().findViewById(R.id.footerRightText).performClick();   // done on the last page
        await(() -> sheet(task) == null);
        for (int i = 0; i < 20; i++) idle();   // the status is saved

        TaskActivity again = open();
        await(() -> again.workflowFragment != null && again.workflowFragment.components != null && !again.workflowFragment.components.isEmpty());
        for (int i = 0; i < 20; i++) idle();
        assertNull("seen onboarding is not shown again", sheet(again));
    }

    static TaskActivity open() throws Exception {
        TaskInstance[] found = new TaskInstance[1];
        app.task.TaskFormTest.onDb(() -> found[0] = AppDataManager.getInstance().findById("i-101"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("WORKFLOW_INSTANCE_MODEL", found[0].toTaskListData());
        return Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
    }

    /** The component of the task's page with that id, once rendered. */
    static com.alrero.app.ui.z_components.z_components_view.ZComponent component(TaskActivity task, String id) {
        if (task.workflowFragment == null || task.workflowFragment.components == null) return null;
        for (com.alrero.app.ui.z_components.z_components_view.ZComponent c : task.workflowFragment.components) if (id.equals(c.id)) return c;
        return null;
    }

    private static DialogFragment sheet(TaskActivity task) {
        return (DialogFragment) task.getSupportFragmentManager().findFragmentByTag("onBoarding_fragment");
    }

    private static String text(DialogFragment sheet, int id) {
        return ((TextView) sheet.getView().findViewById(id)).getText().toString();
    }

    private static String text(TaskActivity task, String page, int id) {
        androidx.fragment.app.Fragment f = task.getSupportFragmentManager().findFragmentByTag(page);
        return f == null || f.getView() == null ? null : ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void idle() throws Exception {
        AppDataManager.getInstance().getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) idle();
        assertTrue("condition not met in time", condition.call());
    }
}

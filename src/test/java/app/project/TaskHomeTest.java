package app.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alrero.app.ui.activities.mobile_task_tab.PrilaLorTabActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.search_task.SearchTaskActivity;
import com.alrero.app.ui.activities.tablet_task_tab.TabletTaskTabActivity;
import com.alrero.app.ui.activities.tasks_tab.TasksTabActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import org.robolectric.annotation.Config;

import com.alrero.stub.backend.PlatformServer;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.data.manager2.AppDataManager;
import app.core.ApiCallback;
import app.sync2.RemoteSyncManager;
import com.alrero.isac_platform_sdk.data.network.response_models.ProjectListResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import app.instance.dao.TaskInstance;
import app.ui.tasklist.TaskListFragment;

/**
 * Projects and the task home as the app joins them: the project list opens the phone or tablet
 * home, the home lists the project's tasks a page at a time (or says there are none), and the
 * search finds tasks by their text but sends no search for an empty query.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskHomeTest {
    static final String LOGIN = "ana@acme.org";

    AutoCloseable backend;
    static PlatformServer server;

    @Before
    public void setUp() throws Exception {
        backend = signIn();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /** Ana of org acme is signed in, with the project p-field, against the backend stand-in. */
    static AutoCloseable signIn() throws Exception {
        PlatformServer server = TaskHomeTest.server = PlatformServer.start();
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        server.store.objects.put("/speed-test.svg", new byte[4096]); // the file the app times to judge the network
        System.setProperty("platform.speedTestUrl", server.url() + "speed-test.svg");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // a device up for a while: taps are not debounced
        AppDataManager dm = AppDataManager.getInstance();
        dm.setDisplayName("acme");
        dm.setHeader("acme", server.url());
        dm.setLoginId(LOGIN);
        dm.setLoggedIn(true);
        dm.setOrgName(server.store.open(server.store.user("acme", LOGIN)).token);
        // the sign-in ends by fetching the user's projects, which its metadata download keeps
        java.util.concurrent.CompletableFuture<ProjectListResponse> projects = new java.util.concurrent.CompletableFuture<>();
        RemoteSyncManager.getInstance().fetchProjectList2(1, new ApiCallback<ProjectListResponse>() {
            @Override public void onSuccess(ProjectListResponse response) { projects.complete(response); }
            @Override public void onFailure(String code, ISACAPIException e) { projects.completeExceptionally(e); }
        });
        await(projects::isDone);
        onDb(() -> dm.saveProjects(projects.join().getData()));
        return () -> {
            server.stop();
            com.alrero.app.ui.base.BaseActivity.appBrand = null;
            System.clearProperty("platform.speedTestUrl");
            onDb(() -> { dm.deleteAllInstances(); dm.deleteAllProcesses(); dm.deleteAllProjects(); });
            dm.clearPreferences();
            dm.clearCache();
            app.util2.CommonUtils.lastClickTime = 0; // the next test's clock starts again: a later tap is not taken for a double tap
        };
    }

    /** As the app gets inside the project: the project list picks the only project and opens its home, which applies its brand. */
    static TasksTabActivity enterProject() throws Exception {
        Intent home = next(Robolectric.buildActivity(ProjectListActivity.class).setup().get());
        return Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(TasksTabActivity.class), home).setup().get();
    }

    @Test
    public void theOnlyProjectOpensThePhoneHome() throws Exception {
        assertEquals(PrilaLorTabActivity.class, enterProject().getClass());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onATabletItOpensTheTabletHome() throws Exception {
        assertEquals(TabletTaskTabActivity.class, enterProject().getClass());
    }

    @Test
    public void theHomeListsTasksAPageAtATime() throws Exception {
        addTasks(25, "North depot");
        TaskListFragment list = home().taskListFragment;
        // the first page (20) leaves room on the screen, so the list's own scroll listener asks for
        // the second; a short page ends the paging and takes the loading row away
        await(() -> tasks(list) == 25 && !list.items.contains(null));
    }

    @Test
    public void withoutTasksTheHomeSaysSo() throws Exception {
        TaskListFragment list = home().taskListFragment;
        await(() -> list.binding.noTaskLayout.getVisibility() == View.VISIBLE);
        assertEquals("No tasks available", list.binding.noTaskText.getText().toString());
    }

    @Test
    public void searchFindsTasksByTheirText() throws Exception {
        addTasks(2, "North depot");
        addTasks(1, "Harbour gate");
        Intent intent = new Intent().putExtra("project", enterProject().projectModel);
        SearchTaskActivity search = Robolectric.buildActivity(SearchTaskActivity.class, intent).setup().get();
        search.keyword = "";
        search.search();
        idle();
        assertEquals("an empty query searches nothing", 0, tasksIn(search.listItems));
        search.keyword = "harbour";
        search.search();
        await(() -> tasksIn(search.listItems) == 1);
    }

    @Test
    public void swipingATaskCancelsItWithAReason() throws Exception {
        TaskInstance task = task("i-101", "North depot");
        task.setCancelAllowed(true);
        onDb(() -> AppDataManager.getInstance().insertInstances(task));
        TaskListFragment list = home().taskListFragment;
        await(() -> tasks(list) == 1);
        androidx.recyclerview.widget.RecyclerView rows = list.binding.taskRecyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        list.swipeCallback.onSwiped(rows.findViewHolderForAdapterPosition(1), androidx.recyclerview.widget.ItemTouchHelper.LEFT);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel task", shadowOf(confirm).getTitle().toString());
        assertEquals("Enter the reason for cancelling this task.", shadowOf(confirm).getMessage().toString());
        ((android.widget.EditText) shadowOf(confirm).getView()).setText("Site closed");
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        com.google.gson.JsonObject cancelled = server.store.find("instances", "id", "i-101");
        await(() -> cancelled.get("state").getAsString().equals("cancelled"));
        assertEquals("Site closed", cancelled.getAsJsonObject("inputVar").get("cancelReason").getAsString());
        await(() -> tasks(list) == 0);
    }

    @Test
    public void theMapTabListsTheTasksBesideTheMap() throws Exception {
        addDatedTasks();
        PrilaLorTabActivity home = home();
        idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        home.binding.actionItems.mapTab.performClick();
        app.tasklist.map.TaskListMapFragment map = home.dateRangeFragment;
        await(() -> map.listFragment != null && tasks(map.listFragment) == 1); // today's
        assertEquals(View.GONE, map.binding.rlNoTaskAvailable.getVisibility());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void theTabletCalendarListsTheChosenDaysTasks() throws Exception {
        addDatedTasks();
        app.ui.tasks.calendar.TaskListCalendarFragment calendar = ((TabletTaskTabActivity) enterProject()).workflowTabFragment;
        await(() -> calendar.taskListFragment != null && tasks(calendar.taskListFragment) == 1); // today's, not the one in three days
    }

    @Test
    public void anUnreadChatBadgesTheHome() throws Exception {
        String me = "ana" + System.nanoTime();
        com.sendbird.android.SendBird.init("app", RuntimeEnvironment.getApplication());
        chatAs("bob" + System.nanoTime()); // Bob writes to Ana
        com.sendbird.android.GroupChannel[] channel = {null};
        com.sendbird.android.GroupChannel.createChannel(new com.sendbird.android.GroupChannelParams()
                .addUserIds(java.util.Collections.singletonList(me)).setName("Depot"), (c, e) -> channel[0] = c);
        await(() -> channel[0] != null);
        boolean[] sent = {false};
        channel[0].sendUserMessage(new com.sendbird.android.UserMessageParams("Gate is open"), (m, e) -> sent[0] = e == null);
        await(() -> sent[0]);
        chatAs(me);
        app.data.manager.AppDataManager.getInstance().setSendbirdEnabled(true);
        try {
            PrilaLorTabActivity home = home();
            await(() -> home.binding.unseenChatImage.getVisibility() == View.VISIBLE);
        } finally {
            app.data.manager.AppDataManager.getInstance().setSendbirdEnabled(false);
            com.sendbird.android.SendBird.disconnect(null);
            idle();
        }
    }

    private static void chatAs(String userId) throws Exception {
        com.sendbird.android.SendBird.connect(userId, "t", null);
        await(() -> com.sendbird.android.SendBird.getConnectionState() == com.sendbird.android.SendBird.ConnectionState.OPEN);
    }

    /** One task today at noon, one three days on. */
    private static void addDatedTasks() throws Exception {
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.set(java.util.Calendar.HOUR_OF_DAY, 12);
        for (String id : new String[]{"i-today", "i-later"}) {
            TaskInstance task = task(id, "Depot " + id);
            task.setPlannedStartTime(utc.format(at.getTime()));
            at.add(java.util.Calendar.HOUR_OF_DAY, 1);
            task.setPlannedEndTime(utc.format(at.getTime()));
            at.add(java.util.Calendar.DATE, 3);
            onDb(() -> AppDataManager.getInstance().insertInstances(task));
        }
    }

    private PrilaLorTabActivity home() throws Exception {
        return (PrilaLorTabActivity) enterProject();
    }

    private static void addTasks(int count, String title) throws Exception {
        for (int i = 0; i < count; i++) {
            TaskInstance task = task(title + "-" + i, title);
            task.setPlannedStartTime(String.format("2026-03-%02d 09:00:00", 1 + i % 28));
            onDb(() -> AppDataManager.getInstance().insertInstances(task));
        }
    }

    static TaskInstance task(String id, String title) {
        TaskInstance task = new TaskInstance();
        task.setInstanceId(id);
        task.setLoginId(LOGIN);
        task.setProjectId("p-field");
        task.setProcessId("wf-inspect");
        task.setAction("resume");
        task.setPlannedStartTime("2026-03-01 09:00:00");
        task.setInstanceListData("{\"mainTitle\":\"" + title + "\",\"subTitle\":\"Site inspection\"}");
        return task;
    }

    private static int tasks(TaskListFragment list) {
        return tasksIn(list.items);
    }

    private static int tasksIn(java.util.List<Object> items) {
        int n = 0;
        for (Object item : items) if (item instanceof TaskListData) n++;
        return n;
    }

    static void onDb(Runnable r) throws Exception {
        AppDataManager.getInstance().getExecutor().submit(r).get();
    }

    static void idle() throws Exception {
        AppDataManager.getInstance().getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    static String openedBy(Activity activity) throws Exception {
        Intent next = next(activity);
        return next != null ? next.getComponent().getClassName() : null;
    }

    static Intent next(Activity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }
}

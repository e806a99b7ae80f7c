package app.project;

import static app.SignIn.await;
import static app.SignIn.follow;
import static app.SignIn.next;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.search_task.SearchTaskActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.tablet_task_tab.TabletTaskTabActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelParams;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessageParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import app.SignIn;
import app.alrero.ui.datasync.DataSyncFragment;
import app.task.TaskFormTest;
import app.ui.tasklist.TaskListFragment;
import app.ui.tasks.calendar.TaskListCalendarFragment;

/**
 * The task home as the app joins it after signing in: the phone or tablet home lists the project's
 * tasks a page at a time, all of them after a reload (or says there are none), the add-task button
 * starts a task on its first page (kept through a sync until it reaches the server), the search finds tasks by their text, a swipe cancels a task, the map and the tablet's calendar show the chosen days' tasks and the calendar
 * marks the days that carry tasks, an unread chat badges the home, and the user's picture the home fetches is kept under her id.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskHomeTest {

    @Before
    public void startBackend() throws Exception {
        SignIn.startBackend();
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    @Test
    public void theHomeListsTasksAPageAtATimeAndAllOfThemAfterAReload() throws Exception {
        for (int i = 0; i < 24; i++) depot(i); // with Ana's two, 26: a page of 20 and one of 6
        TaskListFragment list = home().taskListFragment;
        assertTrue(await(() -> allListed(list, 26)));
        depot(24); // a 27th: its push reloads the list, whose pages (20 and 7) are asked at once
        RollCallTest.push("New task", "Depot 24", "{\"targetType\": \"Task\", \"targetId\": \"i-524\"}");
        assertTrue(await(() -> allListed(list, 27)));
    }

    /** Ana's task at another depot, on the backend. */
    private static void depot(int i) {
        JsonObject task = SignIn.server.store.find("instances", "id", "i-101").deepCopy();
        task.addProperty("id", "i-5" + i);
        task.getAsJsonObject("contextVar").addProperty("siteName", "Depot " + i);
        SignIn.server.store.list("instances").add(task);
    }

    /**
     * Scrolled to its end, the list asks for the next page; a short page ends the paging and takes
     * the loading row away: all n tasks are listed, the last one shown.
     */
    private static boolean allListed(TaskListFragment list, int n) {
        list.binding.taskRecyclerView.scrollBy(0, 10000);
        return tasks(list) == n && !list.items.contains(null) && texts(list.binding.taskRecyclerView).contains("Depot " + (n - 3));
    }

    /** The task started on the device is not yet on the server: while it is open, a sync (its active-task check, or past the quiet period after its first page is saved) leaves it be; its submit brings it whole, and until then Sync now does not answer that all is synced. */
    @Test
    public void aTaskStartedFromTheAddButtonFilledOnBothPagesReachesTheServer() throws Exception {
        MobileTaskTabActivity home = home();
        assertTrue(await(() -> home.taskListFragment.binding.addTaskButton.getVisibility() == View.VISIBLE));
        tap(home.taskListFragment.binding.addTaskButton);
        tap(WorkflowListTest.row(home.taskListFragment.binding.wfListRecyclerView, "Site inspection").findViewById(com.alrero.app.R.id.itemContainerLL));
        TaskActivity task = (TaskActivity) follow(next(home));
        assertTrue(await(() -> texts(task).contains("Site details") && TaskFormTest.component(task, "siteName") != null)); // its first page
        int sent = SignIn.server.calls.size(); // the connection comes back while it is open: a sync runs, past its active-task check
        task.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(await(() -> SignIn.server.calls.subList(sent, SignIn.server.calls.size()).toString().matches("(?s).*fetch_active_instances.*fetch_project_instances.*")));
        TaskFormTest.first(TaskFormTest.component(task, "siteName"), android.widget.EditText.class).setText("West quay");
        TaskFormTest.footerNext(task);
        assertTrue(await(() -> TaskFormTest.component(task, "safe") != null)); // the checklist, its second page
        long saved = System.currentTimeMillis(); // its first page saved: she stays on the second past the sync's quiet period (on the device's clock)
        int instances = SignIn.server.store.list("instances").size();
        assertTrue(awaitFor(Duration.ofMinutes(4), () -> System.currentTimeMillis() - saved > 185000));
        int cycle = SignIn.server.calls.size(); // the sync's next cycle of its own (they come a minute apart) leaves the open task be
        assertTrue(awaitFor(Duration.ofMinutes(2), () -> SignIn.server.calls.subList(cycle, SignIn.server.calls.size()).toString().matches("(?s).*fetch_active_instances.*fetch_project_instances.*")));
        assertEquals("the open task's saved page is not sent", instances, SignIn.server.store.list("instances").size());
        TaskFormTest.first(TaskFormTest.component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        TaskFormTest.footerNext(task);
        assertEquals(home, follow(next(task))); // the home, where the submit returns; at once: side menu, Settings, Synchronization, Sync now
        tap(home.binding.getRoot());
        home.binding.navigationView.getMenu().performIdentifierAction(com.alrero.app.R.id.item_settings, 0);
        SettingsActivity settings = (SettingsActivity) follow(next(home));
        settings.onSettingSelected("data_sync");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DataSyncFragment sync = (DataSyncFragment) settings.currentFragment;
        assertEquals("the submitted task still waits on the device", "[Sync started, OK]", syncNow(sync));
        assertTrue(awaitFor(Duration.ofMinutes(3), () -> started("West quay") != null && "completed".equals(started("West quay").get("state").getAsString())));
        assertEquals("[Successfully synced, OK]", syncNow(sync)); // once it is sent
        assertEquals("one instance of it", instances + 1, SignIn.server.store.list("instances").size());
        JsonObject started = started("West quay");
        assertEquals("wf-inspect", started.get("processId").getAsString());
        assertEquals("completed", started.get("state").getAsString()); // submitted from its second page
        assertEquals("yes", started.getAsJsonObject("inputVar").get("safe").getAsString());
    }

    /** Taps Sync now: the texts of the answer it shows once its cycle ends. */
    private static String syncNow(DataSyncFragment sync) throws InterruptedException {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tap(sync.binding.btnSyncNow);
        assertTrue(awaitFor(Duration.ofMinutes(1), () -> sync.progressDialog != null && !sync.progressDialog.isShowing()
                && ShadowDialog.getLatestDialog() != sync.progressDialog && ShadowDialog.getLatestDialog() != before));
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /** As await, for longer: the sync's own cycles come a minute apart, on the device's clock. */
    private static boolean awaitFor(Duration d, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + d.toMillis();
        while (!await(condition)) if (System.currentTimeMillis() > end) return false;
        return true;
    }

    /** The backend's instance whose answers name that site. */
    private static JsonObject started(String site) {
        for (JsonElement e : SignIn.server.store.list("instances")) {
            JsonObject i = e.getAsJsonObject();
            if (i.has("inputVar") && i.getAsJsonObject("inputVar").has("siteName") && site.equals(i.getAsJsonObject("inputVar").get("siteName").getAsString())) return i;
        }
        return null;
    }

    @Test
    public void withoutTasksTheHomeSaysSo() throws Exception {
        for (JsonElement e : SignIn.server.store.list("instances")) e.getAsJsonObject().addProperty("assignedTo", "u-ben");
        TaskListFragment list = home().taskListFragment;
        assertTrue(await(() -> list.binding.noTaskLayout.getVisibility() == View.VISIBLE));
        assertEquals(0, tasks(list));
        assertEquals("No tasks available", list.binding.noTaskText.getText().toString());
    }

    @Test
    public void searchFindsTasksByTheirText() throws Exception {
        plan("i-101", 0); // the search lists tasks under their planned day
        plan("i-102", 1);
        MobileTaskTabActivity home = home();
        tap(home.binding.searchImage);
        SearchTaskActivity search = (SearchTaskActivity) follow(shadowOf(home).getNextStartedActivityForResult().intent);
        search.binding.searchLayout.searchEditText.setText("harbour");
        assertTrue(await(() -> texts(search).contains("Harbour gate")));
        assertFalse(texts(search).contains("North depot"));
        int sent = SignIn.server.calls.size();
        search.clearSearch(); // an empty query lists nothing and asks nothing
        assertTrue(await(() -> !texts(search).contains("Harbour gate")));
        assertEquals(sent, SignIn.server.calls.size());
    }

    @Test
    public void swipingATaskCancelsItWithAReason() throws Exception {
        MobileTaskTabActivity home = home();
        TaskListFragment list = home.taskListFragment;
        assertTrue(await(() -> texts(home).contains("North depot")));
        RecyclerView rows = list.binding.taskRecyclerView;
        list.swipeCallback.onSwiped(rows.getChildViewHolder(WorkflowListTest.row(rows, "North depot")), ItemTouchHelper.LEFT);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel task", shadowOf(confirm).getTitle().toString());
        assertEquals("Enter the reason for cancelling this task.", shadowOf(confirm).getMessage().toString());
        ((android.widget.EditText) shadowOf(confirm).getView()).setText("Site closed");
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        JsonObject cancelled = SignIn.server.store.find("instances", "id", "i-101");
        assertTrue(await(() -> cancelled.get("state").getAsString().equals("cancelled") && !texts(home).contains("North depot")));
        assertEquals("Site closed", cancelled.getAsJsonObject("inputVar").get("cancelReason").getAsString());
        assertTrue(await(() -> texts(home).contains("Harbour gate"))); // the list reloaded
    }

    @Test
    public void aOneProjectUsersHomeHasHerProjectsWorkflows() throws Exception {
        SignIn.server.store.list("projects").remove(SignIn.server.store.find("projects", "id", "p-office")); // Ana's one project: Field inspections
        MobileTaskTabActivity home = home(); // no project list: her project's home
        assertTrue(await(() -> home.taskListFragment.binding.addTaskButton.getVisibility() == View.VISIBLE));
    }

    @Test
    public void theMapTabListsTheTasksBesideTheMap() throws Exception {
        plan("i-101", 0);
        plan("i-102", 3);
        MobileTaskTabActivity home = home();
        tap(home.binding.actionItems.mapTab);
        app.tasklist.map.TaskListMapFragment map = home.mapFragment;
        assertTrue(await(() -> map.listFragment != null && tasks(map.listFragment) == 1 && texts(map.listFragment.getView()).contains("North depot"))); // today's
        assertEquals(View.GONE, map.binding.rlNoTaskAvailable.getVisibility());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge-land-mdpi")
    public void theTabletCalendarMarksTheDaysWithTasksAndListsTheChosenDays() throws Exception {
        plan("i-101", 0);
        Calendar later = plan("i-102", 3);
        TabletTaskTabActivity home = (TabletTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        TaskListCalendarFragment calendar = home.calendarFragment;
        assertTrue(await(() -> calendar.taskListFragment != null && tasks(calendar.taskListFragment) == 1
                && texts(calendar.taskListFragment.getView()).contains("North depot"))); // today's, not the one in three days
        View add = calendar.taskListFragment.binding.addTaskButton; // below the month, on a 1024x768 tablet
        int[] at = new int[2];
        add.getLocationOnScreen(at);
        assertTrue("the add-task button lies inside the screen", at[1] + add.getHeight() <= home.getResources().getDisplayMetrics().heightPixels);
        if (later.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) tap(calendar.binding.ivCalendarNext);
        String day = String.valueOf(later.get(Calendar.DAY_OF_MONTH));
        assertTrue(await(() -> bold(dayCell(calendar, day))));
        Calendar free = (Calendar) later.clone(); // a day of that month with no task
        free.add(Calendar.DATE, free.get(Calendar.DAY_OF_MONTH) == free.getActualMaximum(Calendar.DAY_OF_MONTH) ? -1 : 1);
        assertFalse(bold(dayCell(calendar, String.valueOf(free.get(Calendar.DAY_OF_MONTH)))));
    }

    @Test
    public void anUnreadChatBadgesTheHome() throws Exception {
        SendBird.init("chat-acme", org.robolectric.RuntimeEnvironment.getApplication());
        SendBird.connect("u-ben", "t", null); // Ben writes to Ana
        await(() -> SendBird.getConnectionState() == SendBird.ConnectionState.OPEN);
        GroupChannel[] channel = {null};
        GroupChannel.createChannel(new GroupChannelParams().addUserIds(Collections.singletonList("u-ana")).setName("Depot"), (c, e) -> channel[0] = c);
        await(() -> channel[0] != null);
        boolean[] sent = {false};
        channel[0].sendUserMessage(new UserMessageParams("Gate is open"), (m, e) -> sent[0] = e == null);
        await(() -> sent[0]);
        SendBird.disconnect(null);
        MobileTaskTabActivity home = home();
        try {
            assertTrue(await(() -> home.binding.unseenChatImage.getVisibility() == View.VISIBLE));
        } finally {
            channel[0].markAsRead(); // as Ana, whom the sign-in connected: no unread message is left for the next tests
        }
    }

    /** The instance is planned at noon, days from today (UTC, as the backend keeps it). */
    private static Calendar plan(String id, int days) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 12);
        at.add(Calendar.DATE, days);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject task = SignIn.server.store.find("instances", "id", id);
        task.addProperty("plannedStartTime", utc.format(at.getTime()));
        Calendar end = (Calendar) at.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        task.addProperty("plannedEndTime", utc.format(end.getTime()));
        return at;
    }

    private static boolean bold(TextView cell) {
        return cell.getTypeface() == android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.BOLD);
    }

    private static TextView dayCell(TaskListCalendarFragment calendar, String day) {
        android.view.ViewGroup month = calendar.binding.cvCalendar;
        for (int r = 0; r < month.getChildCount(); r++) {
            android.view.ViewGroup row = (android.view.ViewGroup) month.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                if (cell.getText().toString().equals(day)) return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static MobileTaskTabActivity home() throws Exception {
        return (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
    }

    private static int tasks(TaskListFragment list) {
        int n = 0;
        for (Object item : list.items) if (item instanceof TaskListData) n++;
        return n;
    }

    @Test
    public void aCountFailingAfterTheHomeClosesIsIgnored() throws Exception {
        MobileTaskTabActivity home = home();
        app.prilalor.tab.MobileTaskPresenter<?> presenter = (app.prilalor.tab.MobileTaskPresenter<?>) home.presenter;
        presenter.onDetach(); // as the home's onDestroy does
        presenter.notificationCountCallback.onError("offline", null);
        presenter.chatCountCallback.onError("offline", null);
    }

    /** Made anew once the app holds storage credentials, the home fetches her picture and keeps it where it and the settings read it: under her user id. */
    @Test
    public void thePictureTheHomeFetchesIsKeptUnderHerUserId() throws Exception {
        SignIn.server.store.objects.put("/field-media/u-ana", new byte[] {1, 2, 3, 4}); // Ana's picture, where the home asks for it
        SignIn.server.store.objects.put("/field-media/docs/gate-manual.pdf", "%PDF-1.4 gate manual\n".getBytes());
        SignIn.server.store.find("instances", "id", "i-101").getAsJsonObject("waitingOnPage").addProperty("startPage", "pg-docs");
        MobileTaskTabActivity home = home();
        TaskActivity task = TaskFormTest.open(home, "North depot");
        assertTrue(await(() -> TaskFormTest.component(task, "manual") != null));
        tap(TaskFormTest.component(task, "manual").findViewById(com.alrero.app.R.id.rl_document_details)); // its download fetches the credentials
        assertTrue(await(() -> shadowOf(task).peekNextStartedActivity() != null));
        task.finish();
        SignIn.back(home);
        home.recreate(); // she turns the phone
        assertTrue(await(() -> new java.io.File(home.getFilesDir(), "zmedia/u-ana_0.jpg").length() == 4));
    }
}

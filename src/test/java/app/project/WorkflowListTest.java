package app.project;

import static app.SignIn.await;
import static app.SignIn.follow;
import static app.SignIn.next;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.search_workflow_instance.SearchWorkflowInstanceActivity;
import com.alrero.app.ui.activities.tablet_task_tab.TabletTaskTabActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.task_workflow_list.TaskWorkflowListActivity;
import com.alrero.app.ui.activities.workflow.WorkflowActivity;
import com.alrero.app.ui.activities.workflow_list.WorkflowListActivity;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.SignIn;
import app.task.TaskFormTest;
import app.task.initiate.InitiateWorkflowFragment;
import workflow.instances.list.WorkflowInstanceFragment;

/**
 * The project's workflows: the full list (the task home's "more") starts the chosen workflow in the
 * task screen; the side menu's list opens a workflow's instances, where a new one is started, one
 * is cancelled with a reason, and the search finds them by their text.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkflowListTest {

    @Before
    public void startBackend() throws Exception {
        SignIn.startBackend();
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    @Test
    public void theFullListStartsTheChosenWorkflow() throws Exception {
        for (String name : new String[]{"Audit", "Fence check", "Pump check", "Roof check", "Gate check"}) { // more than the home's five
            SignIn.server.store.list("workflows").add(JsonParser.parseString("{id: 'wf-" + name.replace(' ', '-') + "', projectId: 'p-field', name: '"
                    + name + "', displayOrder: 3, offlineAllowed: false, processTypeId: 'WORKFLOW', createdDate: '2026-01-05T08:00:00Z'}"));
        }
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        assertTrue(await(() -> home.taskListFragment.binding.addTaskButton.getVisibility() == View.VISIBLE));
        tap(home.taskListFragment.binding.addTaskButton);
        RecyclerView strip = home.taskListFragment.binding.wfListRecyclerView;
        tap(row(strip, "More").findViewById(R.id.itemContainerLL));
        TaskWorkflowListActivity list = (TaskWorkflowListActivity) follow(next(home));
        assertTrue(await(() -> texts(list).containsAll(Arrays.asList("Site inspection", "Audit", "Gate check"))));
        tap(row(list.binding.workflowList, "Site inspection").findViewById(R.id.container));
        Intent task = next(list);
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("wf-inspect", ((WorkflowModel) task.getSerializableExtra("offline_allowed_workflow")).getProcessId());
    }

    @Test
    public void aWorkflowsInstancesShowAndGetStartedAddsOne() throws Exception {
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        WorkflowListActivity list = openList(home);
        WorkflowActivity workflow = openWorkflow(list);
        assertTrue(texts(workflow).containsAll(Arrays.asList("Task list", "North depot", "Harbour gate")));
        assertEquals("the project's brand colours the toolbar", 0xFF0D47A1, ((android.graphics.drawable.ColorDrawable) workflow.binding.toolbar.toolbar.getBackground()).getColor());
        assertTrue("the list's back and settings buttons have their images", workflow.binding.toolbar.leftButton.getDrawable() != null && workflow.binding.toolbar.rightButton.getDrawable() != null);
        tap(workflow.instanceFragment.binding.newInstanceCard);
        await(() -> workflow.initiateFragment != null && workflow.initiateFragment.isResumed());
        InitiateWorkflowFragment form = workflow.initiateFragment; // Site inspection has no instance list header
        assertTrue(texts(workflow).containsAll(Arrays.asList("New task", "Get started")));
        uiTextsArrive(workflow);
        assertEquals("the form keeps its title", "New task", workflow.binding.toolbar.toolbarTitle.getText().toString());
        form.binding.etHeaderInputText.setText("East gate");
        form.binding.etSubHeaderInputText.setText("Weekly round");
        form.binding.etEstimate.setText("2");
        form.onDateSet(null, 2030, 0, 15);
        form.onTimeSet(null, 9, 0);
        tap(form.binding.btnGetStarted);
        assertTrue(await(() -> SignIn.server.store.list("instances").size() == 6));
        JsonObject started = SignIn.server.store.list("instances").get(5).getAsJsonObject();
        assertEquals("wf-inspect", started.get("processId").getAsString());
        assertEquals("East gate", started.getAsJsonObject("inputVar").get("mainTitle").getAsString());
        assertTrue(await(() -> texts(workflow).contains("Site details"))); // the new instance's first page
        tap(workflow.binding.toolbar.leftButton); // closing the page saves it and goes back to the list
        assertTrue(await(() -> workflow.isRootScreen && WorkflowInstanceFragment.getInstances(workflow.instanceFragment).size() == 4)); // three rows and the loading row
        assertEquals("2", started.get("recver").getAsString()); // the save reached the started instance
        assertTrue(texts(workflow).containsAll(Arrays.asList("Task list", "North depot", "Harbour gate")));
        assertTrue(texts(row(workflow.instanceFragment.binding.instanceList, "East gate")).contains("Weekly round")); // the started one's card: what the form named it
        backToTheHome(workflow, list, home);
        assertTrue(await(() -> tasks(home).contains(started.get("id").getAsString()))); // the home, back in front, lists the started one
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheSideMenusWorkflowsShowHalfTheWidthCentredAndOpenAWorkflow() throws Exception {
        TabletTaskTabActivity home = (TabletTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        assertTrue(await(() -> home.calendarFragment.taskListFragment != null));
        WorkflowListActivity list = openList(home, home.binding.getRoot(), home.binding.navigationView);
        View title = list.binding.titleText, subTitle = list.binding.subTitleText, workflows = list.binding.swipeRefresh;
        int inside = list.binding.container.getWidth() - list.binding.container.getPaddingLeft() - list.binding.container.getPaddingRight();
        for (View half : new View[]{title, subTitle, workflows}) {
            assertEquals("half the width", inside / 2, half.getWidth(), 1);
            assertEquals("centred", list.binding.container.getWidth() - half.getRight(), half.getLeft(), 1);
        }
        assertTrue("title, subtitle and workflows stacked", title.getBottom() <= subTitle.getTop() && subTitle.getBottom() <= workflows.getTop());
        WorkflowActivity workflow = openWorkflow(list);
        backToTheHome(workflow, list, home);
    }

    @Test
    public void aTaskSubmittedFromTheListIsGoneFromTheHomeAfterBack() throws Exception {
        SignIn.server.store.find("workflows", "id", "wf-inspect").addProperty("offlineAllowed", false); // submitted online, not left to the sync
        SignIn.server.store.find("instances", "id", "i-102").addProperty("offlineAllowed", false);
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        WorkflowListActivity list = openList(home);
        WorkflowActivity workflow = openWorkflow(list);
        tap(row(workflow.instanceFragment.binding.instanceList, "Harbour gate").findViewById(R.id.rl_container));
        assertTrue(await(() -> workflow.pageFragment != null && TaskFormTest.component(workflow.pageFragment, "safe") != null));
        TaskFormTest.first(TaskFormTest.component(workflow.pageFragment, "safe"), android.widget.RadioButton.class).setChecked(true);
        TaskFormTest.footerNext(workflow.pageFragment);
        JsonObject submitted = SignIn.server.store.find("instances", "id", "i-102");
        assertTrue(await(() -> workflow.isRootScreen && "completed".equals(submitted.get("state").getAsString())));
        assertTrue("the list shown again no longer lists the submitted one", await(() -> workflow.instanceFragment.instances.size() > 1
                && workflow.instanceFragment.instances.stream().noneMatch(t -> t != null && "i-102".equals(t.id))));
        backToTheHome(workflow, list, home);
        assertTrue(await(() -> tasks(home).contains("i-101") && !tasks(home).contains("i-102"))); // the home, back in front, no longer lists the submitted one
    }

    @Test
    public void twoInstancesOpenedFromTheListOneAfterAnotherEachSaveTheirOwnAnswers() throws Exception {
        WorkflowActivity workflow = openWorkflow();
        tap(row(workflow.instanceFragment.binding.instanceList, "North depot").findViewById(R.id.rl_container));
        assertTrue(await(() -> workflow.pageFragment != null && TaskFormTest.component(workflow.pageFragment, "visitors") != null));
        assertEquals(R.drawable.ic_icon_close_white, shadowOf(workflow.binding.toolbar.leftButton.getDrawable()).getCreatedFromResId());
        TaskFormTest.first(TaskFormTest.component(workflow.pageFragment, "visitors"), android.widget.EditText.class).setText("7");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the typed value reaches the page's data
        tap(workflow.binding.toolbar.leftButton); // closing the page saves it and goes back to the list
        JsonObject saved = SignIn.server.store.find("instances", "id", "i-101");
        assertTrue(await(() -> workflow.isRootScreen && "2".equals(saved.get("recver").getAsString())));
        assertEquals(7, saved.getAsJsonObject("inputVar").getAsJsonObject("dataCtx").get("visitors").getAsInt()); // the answer the save sent
        assertTrue(texts(workflow).containsAll(Arrays.asList("Task list", "North depot", "Harbour gate")));
        tap(row(workflow.instanceFragment.binding.instanceList, "Harbour gate").findViewById(R.id.rl_container)); // the next task opened saves into itself
        assertTrue(await(() -> workflow.pageFragment != null && TaskFormTest.component(workflow.pageFragment, "safe") != null));
        TaskFormTest.first(TaskFormTest.component(workflow.pageFragment, "safe"), android.widget.RadioButton.class).setChecked(true);
        TaskFormTest.footerNext(workflow.pageFragment);
        JsonObject submitted = SignIn.server.store.find("instances", "id", "i-102");
        assertTrue(await(() -> workflow.isRootScreen && "completed".equals(submitted.get("state").getAsString())));
        assertEquals("yes", submitted.getAsJsonObject("inputVar").get("safe").getAsString());
        assertEquals("active", saved.get("state").getAsString()); // North depot is left as it was saved
        assertEquals("the list has its title back after the submit", "Task list", workflow.binding.toolbar.toolbarTitle.getText().toString());
    }

    @Test
    public void swipingAnInstanceCancelsItWithAReason() throws Exception {
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        WorkflowListActivity list = openList(home);
        WorkflowActivity workflow = openWorkflow(list);
        RecyclerView rows = workflow.instanceFragment.binding.instanceList;
        workflow.instanceFragment.onItemSwiped(rows.getChildViewHolder(row(rows, "North depot")), 4, 0);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(confirm).getView()).setText("Gate locked");
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        JsonObject cancelled = SignIn.server.store.find("instances", "id", "i-101");
        assertTrue(await(() -> cancelled.get("state").getAsString().equals("cancelled") && !texts(workflow).contains("North depot")));
        assertEquals("Gate locked", cancelled.getAsJsonObject("inputVar").get("cancelReason").getAsString());
        assertTrue(texts(workflow).contains("Harbour gate"));
        tap(row(rows, "Harbour gate").findViewById(R.id.rl_container)); // the row below the cancelled one opens its task
        assertTrue(await(() -> texts(workflow).contains("Checklist")));
        tap(workflow.binding.toolbar.leftButton); // closing the page goes back to the list
        assertTrue(await(() -> workflow.isRootScreen));
        backToTheHome(workflow, list, home);
        assertTrue(await(() -> tasks(home).contains("i-102") && !tasks(home).contains("i-101"))); // the home, back in front, no longer lists the cancelled one
    }

    @Test
    public void theSearchFindsInstancesByTheirText() throws Exception {
        WorkflowActivity workflow = openWorkflow();
        tap(workflow.instanceFragment.binding.searchContainer.searchInput);
        SearchWorkflowInstanceActivity search = (SearchWorkflowInstanceActivity) follow(shadowOf(workflow).getNextStartedActivity());
        search.binding.toolbar.searchEditText.setText("harbour");
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600)); // past the typing pause
        assertTrue(await(() -> texts(search).contains("Harbour gate") && !texts(search).contains("North depot")));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        search.clearSearch(); // an empty query lists them all, under the overlay
        assertTrue(await(() -> texts(search).containsAll(Arrays.asList("North depot", "Harbour gate"))));
        assertEquals(View.VISIBLE, search.binding.semiTransparentOverlay.getVisibility());
    }

    @Test
    public void aMetadataSyncWhileTheListIsShownReloadsItWithoutDenyingAccess() throws Exception {
        WorkflowActivity workflow = openWorkflow();
        Object shown = workflow.instanceFragment.instances.get(0);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        workflow.startSync(false, false, null); // the screen's quiet metadata sync, whose end the list hears
        assertTrue(await(() -> workflow.instanceFragment.instances.stream().noneMatch(t -> t == shown) || ShadowDialog.getLatestDialog() != before));
        assertSame("no alert", before, ShadowDialog.getLatestDialog());
        assertTrue(await(() -> texts(workflow).containsAll(Arrays.asList("North depot", "Harbour gate")))); // the list read again
    }

    /** From the workflow's instances, back to the side menu's workflows and with Back from there to the home. */
    private static void backToTheHome(WorkflowActivity workflow, WorkflowListActivity list, android.app.Activity home) {
        tap(workflow.binding.toolbar.leftButton);
        SignIn.back(list);
        list.onBackPressed();
        assertTrue("Back leaves the side menu's workflows", list.isFinishing());
        SignIn.back(home);
    }

    /** The ids of the tasks the home lists. */
    private static List<String> tasks(MobileTaskTabActivity home) {
        List<String> ids = new ArrayList<>();
        for (Object item : home.taskListFragment.items) if (item instanceof TaskListData) ids.add(((TaskListData) item).id);
        return ids;
    }

    /** Signs in, opens the side menu's workflows and there Site inspection, whose instances are listed. */
    private static WorkflowActivity openWorkflow() throws Exception {
        return openWorkflow(openList((MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123")));
    }

    /** The home's side menu's workflows. */
    private static WorkflowListActivity openList(MobileTaskTabActivity home) throws Exception {
        assertTrue(await(() -> texts(home).containsAll(Arrays.asList("North depot", "Harbour gate")))); // the sign-in's sync has brought Ana's tasks
        return openList(home, home.binding.getRoot(), home.binding.navigationView);
    }

    /** The side menu's workflows of a home (a phone's or a tablet's). */
    private static WorkflowListActivity openList(android.app.Activity home, View root, com.google.android.material.navigation.NavigationView menu) throws Exception {
        tap(root);
        menu.getMenu().performIdentifierAction(R.id.item_workflows, 0);
        WorkflowListActivity list = (WorkflowListActivity) follow(next(home));
        assertTrue(await(() -> texts(list).contains("Site inspection")));
        return list;
    }

    /** Site inspection in the workflows, its instances listed. */
    private static WorkflowActivity openWorkflow(WorkflowListActivity list) throws Exception {
        tap(row(list.binding.workflowList, "Site inspection").findViewById(R.id.container));
        WorkflowActivity workflow = (WorkflowActivity) follow(next(list));
        assertTrue(await(() -> texts(workflow).containsAll(Arrays.asList("North depot", "Harbour gate"))));
        return workflow;
    }

    /** The screen fetches the UI texts again (as the project list does) and hears that they arrived. */
    static void uiTextsArrive(com.alrero.app.ui.base.BaseActivity screen) throws InterruptedException {
        boolean[] arrived = {false};
        android.content.BroadcastReceiver listener = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                arrived[0] = true;
            }
        };
        androidx.localbroadcastmanager.content.LocalBroadcastManager broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(screen);
        broadcasts.registerReceiver(listener, new android.content.IntentFilter("app.alrero.intent.action.STRING_RESOURCES_FETCHED"));
        screen.fetchStringResources();
        assertTrue(await(() -> arrived[0]));
        broadcasts.unregisterReceiver(listener);
    }

    /** The row of a list that shows the text (the list laid out as on a phone's screen). */
    public static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }
}

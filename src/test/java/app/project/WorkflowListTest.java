package app.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.task_workflow_list.TaskWorkflowListActivity;
import com.alrero.app.ui.activities.tasks_tab.TasksTabActivity;
import com.alrero.app.ui.activities.workflow.WorkflowActivity;
import com.alrero.app.ui.activities.workflow_list.WorkflowListActivity;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.data.manager2.AppDataManager;
import app.instance.dao.ProcessEntity;
import app.task.initiate.InitiateWorkflowFragment;
import com.alrero.app.ui.activities.search_workflow_instance.SearchWorkflowInstanceActivity;

/**
 * The project's workflows: the full list (the task home's "more") starts the chosen workflow in the
 * task screen; the side menu's list, which counts instances, opens the workflow's instances.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkflowListTest {

    AutoCloseable backend;
    TasksTabActivity home;

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Before
    public void workflows() throws Exception {
        backend = TaskHomeTest.signIn();
        home = TaskHomeTest.enterProject();
        TaskHomeTest.onDb(() -> AppDataManager.getInstance().insert(
                new ProcessEntity("wf-inspect", "p-field", "Site inspection", 1, 2, "2026-01-05 08:00:00", 0, 1, "{}", null, 0, null, "WORKFLOW"),
                new ProcessEntity("wf-audit", "p-field", "Audit", 2, 0, "2026-01-05 08:00:00", 0, 1, null, null, 0, null, "WORKFLOW")));
        TaskHomeTest.onDb(() -> AppDataManager.getInstance().insertInstances(TaskHomeTest.task("i-101", "North depot"), TaskHomeTest.task("i-102", "Harbour gate")));
    }

    @Test
    public void theFullListStartsTheChosenWorkflow() throws Exception {
        TaskWorkflowListActivity list = Robolectric.buildActivity(TaskWorkflowListActivity.class, withProject()).setup().get();
        TaskHomeTest.await(() -> shown(list.workflows) == 2);
        click(list.binding.workflowList, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wf-inspect", ((WorkflowModel) next.getSerializableExtra("offline_allowed_workflow")).getProcessId());
    }

    @Test
    public void theMenuListOpensAWorkflowsInstances() throws Exception {
        WorkflowListActivity list = Robolectric.buildActivity(WorkflowListActivity.class, withProject()).setup().get();
        TaskHomeTest.await(() -> shown(list.workflows) == 2);
        click(list.binding.workflowList, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkflowActivity.class.getName(), next.getComponent().getClassName());
        WorkflowActivity workflow = Robolectric.buildActivity(WorkflowActivity.class, next).setup().get();
        TaskHomeTest.await(() -> instances(workflow) == 2); // the project's two instances of Site inspection
    }

    @Test
    public void theInitiateFormStartsANewInstance() throws Exception {
        WorkflowActivity workflow = openWorkflow();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        workflow.instanceFragment.binding.newInstanceCard.performClick();
        TaskHomeTest.idle();
        InitiateWorkflowFragment form = workflow.initiateFragment;
        form.binding.etHeaderInputText.setText("East gate");
        form.binding.etSubHeaderInputText.setText("Weekly round");
        form.binding.etEstimate.setText("2");
        form.onDateSet(null, 2030, 0, 15);
        form.onTimeSet(null, 9, 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        form.binding.btnGetStarted.performClick();
        TaskHomeTest.await(() -> TaskHomeTest.server.store.list("instances").size() == 6);
        com.google.gson.JsonObject started = TaskHomeTest.server.store.list("instances").get(5).getAsJsonObject();
        assertEquals("East gate", started.getAsJsonObject("inputVar").get("mainTitle").getAsString());
        String id = started.get("id").getAsString(); // the app keeps the started instance as a task
        TaskHomeTest.await(() -> AppDataManager.getInstance().getExecutor().submit(() -> AppDataManager.getInstance().findById(id)).get() != null);
    }

    @Test
    public void swipingAnInstanceCancelsItWithAReason() throws Exception {
        WorkflowActivity workflow = openWorkflow();
        RecyclerView rows = workflow.instanceFragment.binding.instanceList;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        workflow.instanceFragment.onSwiped2(rows.findViewHolderForAdapterPosition(0), 4, 0);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(confirm).getView()).setText("Gate locked");
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        com.google.gson.JsonObject cancelled = TaskHomeTest.server.store.find("instances", "id", "i-101");
        TaskHomeTest.await(() -> cancelled.get("state").getAsString().equals("cancelled"));
        assertEquals("Gate locked", cancelled.getAsJsonObject("inputVar").get("cancelReason").getAsString());
        assertEquals(1, instances(workflow));
    }

    @Test
    public void theSearchFindsInstancesByTheirText() throws Exception {
        WorkflowActivity workflow = openWorkflow();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        workflow.instanceFragment.binding.searchContainer.searchInput.performClick();
        SearchWorkflowInstanceActivity search = Robolectric.buildActivity(SearchWorkflowInstanceActivity.class, shadowOf(workflow).getNextStartedActivity()).setup().get();
        search.binding.toolbar.searchEditText.setText("harbour");
        ShadowSystemClock.advanceBy(Duration.ofMillis(600)); // past the typing pause
        TaskHomeTest.await(() -> found(search) == 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        search.clearSearch(); // an empty query lists them all, under the overlay
        TaskHomeTest.await(() -> found(search) == 2);
        assertEquals(View.VISIBLE, search.binding.semiTransparentOverlay.getVisibility());
    }

    static int found(SearchWorkflowInstanceActivity search) {
        int n = 0;
        for (Object row : search.tasks) if (row != null) n++;
        return n;
    }

    private WorkflowActivity openWorkflow() throws Exception {
        WorkflowActivity workflow = Robolectric.buildActivity(WorkflowActivity.class, withProject().putExtra("workflow", AppDataManager.getInstance().getExecutor().submit(
                () -> AppDataManager.getInstance().findByProcessId("wf-inspect").toWorkflowModel()).get())).setup().get();
        TaskHomeTest.await(() -> instances(workflow) == 2);
        return workflow;
    }

    static int instances(WorkflowActivity workflow) {
        int n = 0;
        for (Object row : workflow.instanceFragment.instances) if (row != null) n++;
        return n;
    }

    private Intent withProject() {
        return new Intent().putExtra("project", home.projectModel);
    }

    private static int shown(java.util.List<WorkflowModel> workflows) {
        int n = 0;
        for (WorkflowModel w : workflows) if (w != null) n++;
        return n;
    }

    private static void click(RecyclerView list, int position) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // a tap a moment after the list appeared
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(com.alrero.app.R.id.container).performClick();
        TaskHomeTest.idle();
    }
}

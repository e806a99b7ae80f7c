package app.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.ui.activities.sub_task_list.SubTaskListActivity;
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import app.search.subtasks.SearchSubTaskListFragment;
import app.subtasklist.ui.SubTaskListFragment;
import com.alrero.app.ui.activities.search_sub_task.SearchSubTaskListActivity;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;

/**
 * A task's part requests (the "partRequest" workflow action): the list comes from the action's
 * query, and swiping a request cancels it with a reason chosen from the rejection query, which
 * starts the action's cancellation workflow.
 */
@RunWith(RobolectricTestRunner.class)
public class SubTaskListTest {

    static final String ACTION = "{id:'a-parts',name:'Part requests',type:'partRequest',startPage:'pg-part',cancelProcessId:'wf-part-cancel',cancelAllowed:'true',"
            + "listData:[{listQuery:'fetch_part_requests',searchListQuery:'search_part_requests',rejectionQuery:'fetch_part_reject_reasons',otherAllowed:'true',inputs:[],"
            + "listMap:{date:'createdDate',heading:'part',subHeading:['qty'],status:{status:'state',colorCode:'color'}},rejectionMap:{value:'code',title:'label'}}]}";

    AutoCloseable backend;

    @Before
    public void partRequests() throws Exception {
        backend = TaskHomeTest.signIn();
        TaskHomeTest.enterProject();
        JsonObject queries = TaskHomeTest.server.store.data.getAsJsonObject("queries");
        queries.add("fetch_part_requests", JsonParser.parseString("[{id:'pr-1',part:'Valve',qty:'2',state:'open',createdDate:'2026-03-01 09:00:00'},"
                + "{id:'pr-2',part:'Gasket',qty:'10',state:'open',createdDate:'2026-03-02 09:00:00'}]"));
        queries.add("search_part_requests", queries.get("fetch_part_requests"));
        queries.add("fetch_part_reject_reasons", JsonParser.parseString("[{code:'dup',label:'Duplicate'},{code:'nn',label:'Not needed'}]"));
        TaskHomeTest.server.store.list("workflows").add(JsonParser.parseString("{id:'wf-part-cancel',projectId:'p-field',name:'Cancel part request'}"));
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void swipingAPartRequestCancelsItWithTheChosenReason() throws Exception {
        SubTaskListActivity activity = Robolectric.buildActivity(SubTaskListActivity.class, new Intent()
                .putExtra("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL", new Gson().fromJson(ACTION, WorkflowActionsMenuModel.class))).setup().get();
        SubTaskListFragment list = (SubTaskListFragment) activity.getSupportFragmentManager().findFragmentByTag("SubTaskListFragment");
        TaskHomeTest.await(() -> requests(list) == 2);
        RecyclerView rows = list.binding.taskRecyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        list.onSwiped2(rows.findViewHolderForAdapterPosition(1), 4, 1); // the first request, under its date header
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((Spinner) form.getChildAt(0)).setSelection(2); // "Not needed", after the prompt and "Duplicate"
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TaskHomeTest.await(() -> TaskHomeTest.server.store.find("instances", "processId", "wf-part-cancel") != null);
        JsonObject cancel = TaskHomeTest.server.store.find("instances", "processId", "wf-part-cancel").getAsJsonObject("contextVar");
        assertEquals("pr-1", cancel.get("id").getAsString());
        assertEquals("nn", cancel.get("code").getAsString());
        assertEquals(1, requests(list));
    }

    @Test
    public void theSearchFindsPartRequestsByTheirText() throws Exception {
        SubTaskListActivity activity = Robolectric.buildActivity(SubTaskListActivity.class, new Intent()
                .putExtra("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL", new Gson().fromJson(ACTION, WorkflowActionsMenuModel.class))).setup().get();
        TaskHomeTest.idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(com.alrero.app.R.id.btn_search).performClick();
        SearchSubTaskListActivity search = Robolectric.buildActivity(SearchSubTaskListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TaskHomeTest.idle();
        EditText query = search.findViewById(com.alrero.app.R.id.et_search_instance);
        query.setText("gask");
        ShadowSystemClock.advanceBy(Duration.ofMillis(600)); // past the typing pause
        java.lang.reflect.Field rows = SearchSubTaskListFragment.class.getDeclaredField("taskList");
        rows.setAccessible(true);
        Object found = rows.get(search.getSupportFragmentManager().findFragmentByTag("SearchSubTaskListFragment"));
        TaskHomeTest.await(() -> count((java.util.List<?>) found) == 1);
        query.setText("");
        TaskHomeTest.idle();
        assertEquals("an empty query clears the results", 0, count((java.util.List<?>) found));
    }

    static int count(java.util.List<?> rows) {
        int n = 0;
        for (Object row : rows) if (row instanceof Map) n++;
        return n;
    }

    static int requests(SubTaskListFragment list) {
        int n = 0;
        for (Object row : list.taskList) if (row instanceof Map) n++;
        return n;
    }
}

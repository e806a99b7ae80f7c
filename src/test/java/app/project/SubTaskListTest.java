package app.project;

import static app.SignIn.await;
import static app.SignIn.follow;
import static app.SignIn.next;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.search_sub_task.SearchSubTaskListActivity;
import com.alrero.app.ui.activities.sub_task_list.SubTaskListActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

import app.SignIn;
import app.subtasklist.ui.SubTaskListFragment;

/**
 * A task's part requests (the "partRequest" workflow action of its page's menu): the list comes
 * from the action's query, and swiping a request cancels it with a reason chosen from the
 * rejection query, which starts the action's cancellation workflow; with no reason chosen nothing
 * is sent and the request stays. The search finds requests by their text.
 */
@RunWith(RobolectricTestRunner.class)
public class SubTaskListTest {

    static final String ACTION = "{id:'a-parts',name:'Part requests',type:'partRequest',startPage:'pg-part',cancelProcessId:'wf-part-cancel',cancelAllowed:'true',"
            + "listData:[{listQuery:'fetch_part_requests',searchListQuery:'search_part_requests',rejectionQuery:'fetch_part_reject_reasons',otherAllowed:'true',inputs:[],"
            + "listMap:{date:'createdDate',heading:'part',subHeading:['qty'],status:{status:'state',colorCode:'color'}},rejectionMap:{value:'code',title:'label'}}]}";

    SubTaskListActivity requests;

    /** The backend gives Site details' menu the part requests, their queries and the cancellation workflow; Ana opens them from North depot. */
    @Before
    public void partRequests() throws Exception {
        SignIn.startBackend();
        JsonObject site = SignIn.server.store.find("pages", "id", "pg-site").getAsJsonObject("pageDef");
        site.getAsJsonObject("header").getAsJsonObject("rightButton").getAsJsonArray("list").add(JsonParser.parseString(ACTION));
        JsonObject queries = SignIn.server.store.data.getAsJsonObject("queries");
        queries.add("fetch_part_requests", JsonParser.parseString("[{id:'pr-1',part:'Valve',qty:'2',state:'open',createdDate:'2026-03-01 09:00:00'},"
                + "{id:'pr-2',part:'Gasket',qty:'10',state:'open',createdDate:'2026-03-02 09:00:00'}]"));
        queries.add("search_part_requests", queries.get("fetch_part_requests"));
        queries.add("fetch_part_reject_reasons", JsonParser.parseString("[{code:'dup',label:'Duplicate'},{code:'nn',label:'Not needed'}]"));
        SignIn.server.store.list("workflows").add(JsonParser.parseString("{id:'wf-part-cancel',projectId:'p-field',name:'Cancel part request'}"));

        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        TaskActivity task = app.task.TaskFormTest.open(home, "North depot");
        assertTrue(await(() -> task.isDropdownButton() && task.binding.toolbar.rightButton.getVisibility() == View.VISIBLE && task.binding.toolbar.rightButton.isEnabled()));
        tap(task.binding.toolbar.rightButton);
        await(() -> task.workflowActionsMenuDialog != null && texts(task.workflowActionsMenuDialog.getRecyclerView()).contains("Part requests"));
        tap(WorkflowListTest.row(task.workflowActionsMenuDialog.getRecyclerView(), "Part requests"));
        requests = (SubTaskListActivity) follow(next(task));
        assertTrue(await(() -> texts(requests).containsAll(Arrays.asList("Valve", "Gasket"))));
        SubTaskListFragment list = (SubTaskListFragment) requests.getSupportFragmentManager().findFragmentByTag("SubTaskListFragment");
        assertTrue(await(() -> list.cancelReasons != null)); // the rejection reasons come after the rows
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    @Test
    public void swipingAPartRequestCancelsItWithTheChosenReason() throws Exception {
        SubTaskListFragment list = (SubTaskListFragment) requests.getSupportFragmentManager().findFragmentByTag("SubTaskListFragment");
        swipe(list, "Valve");
        Spinner reasons = reasons();
        assertEquals(Arrays.asList("Duplicate", "Not needed"), Arrays.asList(reasons.getItemAtPosition(1).toString(), reasons.getItemAtPosition(2).toString()));
        reasons.setSelection(2); // "Not needed"
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> SignIn.server.store.find("instances", "processId", "wf-part-cancel") != null));
        JsonObject cancel = SignIn.server.store.find("instances", "processId", "wf-part-cancel").getAsJsonObject("contextVar");
        assertEquals("pr-1", cancel.get("id").getAsString());
        assertEquals("nn", cancel.get("code").getAsString());
        assertEquals(1, requests(list));
    }

    @Test
    public void withNoReasonChosenNothingIsSentAndTheRequestStays() throws Exception {
        SubTaskListFragment list = (SubTaskListFragment) requests.getSupportFragmentManager().findFragmentByTag("SubTaskListFragment");
        swipe(list, "Valve");
        reasons(); // the prompt stays chosen
        int sent = SignIn.server.calls.size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !SignIn.inFlight());
        assertTrue(SignIn.server.calls.subList(sent, SignIn.server.calls.size()).toString(), !SignIn.server.calls.subList(sent, SignIn.server.calls.size()).contains("/process/start"));
        assertEquals(2, requests(list));
        assertTrue(texts(requests).containsAll(Arrays.asList("Valve", "Gasket")));
    }

    @Test
    public void theListKeepsItsTitleWhenTheUiTextsArrive() throws Exception {
        WorkflowListTest.uiTextsArrive(requests);
        assertEquals("Part requests", ((android.widget.TextView) requests.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void theSearchFindsPartRequestsByTheirText() throws Exception {
        tap(requests.findViewById(R.id.btn_search));
        SearchSubTaskListActivity search = (SearchSubTaskListActivity) follow(next(requests));
        EditText query = search.findViewById(R.id.et_search_instance);
        query.setText("gask");
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600)); // past the typing pause
        assertTrue(await(() -> texts(search).contains("Gasket") && !texts(search).contains("Valve")));
        query.setText("");
        assertTrue("an empty query clears the results", await(() -> !texts(search).contains("Gasket")));
    }

    @Test
    public void theSearchLoadsItsNextPageAtTheEndOfTheFirst() throws Exception {
        com.google.gson.JsonArray seals = new com.google.gson.JsonArray(); // 60 hits: a page of 50 and one of 10
        for (int i = 1; i <= 60; i++) seals.add(JsonParser.parseString("{id:'pr-s" + i + "',part:'Seal " + i + "',qty:'1',state:'open',createdDate:'2026-03-01 09:00:00'}"));
        SignIn.server.store.data.getAsJsonObject("queries").add("search_part_requests", seals);
        tap(requests.findViewById(R.id.btn_search));
        SearchSubTaskListActivity search = (SearchSubTaskListActivity) follow(next(requests));
        ((EditText) search.findViewById(R.id.et_search_instance)).setText("seal");
        RecyclerView results = search.findViewById(R.id.rv_task_list);
        assertTrue(await(() -> {
            results.scrollBy(0, 10000);
            return texts(results).contains("Seal 60");
        }));
    }

    private static void swipe(SubTaskListFragment list, String part) {
        RecyclerView rows = list.binding.taskRecyclerView;
        View row = WorkflowListTest.row(rows, part);
        list.onItemSwiped(rows.getChildViewHolder(row), 4, rows.getChildAdapterPosition(row));
    }

    /** The cancel dialog's reasons: the prompt, then the rejection query's rows. */
    private static Spinner reasons() {
        LinearLayout form = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        return (Spinner) form.getChildAt(0);
    }

    static int requests(SubTaskListFragment list) {
        int n = 0;
        for (Object row : list.taskList) if (row instanceof Map) n++;
        return n;
    }
}

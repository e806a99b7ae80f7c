package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alrero.app.ui.activities.mobile_task_tab.PrilaLorTabActivity;
import com.alrero.app.ui.activities.search_data_grid_item.SearchDataGridItemActivity;
import com.alrero.app.ui.activities.search_query_item.SearchQueryItemActivity;
import com.alrero.app.ui.activities.select_data_grid_item.SelectDataGridItemActivity;
import com.alrero.app.ui.activities.sub_page_def.SubPageDefActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.z_components.z_components_view.ZComponent;
import com.alrero.app.ui.z_components.z_components_view.ZRightbuttonComponent;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListResponse;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import app.core.ApiCallback;
import app.data.manager2.AppDataManager;
import app.instance.dao.TaskInstance;
import app.sync2.RemoteSyncManager;
import app.ui.alert.AlertDialogManager;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;

/**
 * A task opened from the task list: its first page is built from the downloaded page definition
 * with its Z components, a field is filled, the footer moves on to the next page and submits —
 * online the resume reaches the backend, offline it is queued in the database for sync.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFormTest {
    static final String LOGIN = "ana@acme.org";

    PlatformServer server;
    AppDataManager dm = AppDataManager.getInstance();

    /** Ana of acme signed in (as her sign-in stores it) with p-field chosen; its pages and tasks downloaded as the app does. */
    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
        server.store.objects.put("/speed-test.svg", new byte[4096]); // the file the app times to judge the network
        System.setProperty("platform.speedTestUrl", server.url() + "speed-test.svg");
        dm.setDisplayName("acme");
        dm.setOrgId("acme");
        dm.setHeader("acme", server.url());
        dm.setLoginId(LOGIN);
        dm.setLoggedIn(true);
        dm.setOrgName(server.store.open(server.store.user("acme", LOGIN)).token);
        dm.setCurrentProjectId("p-field");
        download(cb -> RemoteSyncManager.getInstance().fetchPageList2("p-field", 1, cb));
        TaskListResponse tasks = (TaskListResponse) download(cb -> RemoteSyncManager.getInstance().fetchTaskList3("p-field", 1, null, null, cb));
        onDb(() -> dm.saveTasks(tasks.getData())); // kept as the task download keeps them
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("platform.speedTestUrl");
        System.clearProperty("platform.s3Endpoint");
        app.media.upload.AndroidKeyStoreStandIn.uninstall();
        AlertDialogManager.getInstance().dismissAll();
        CommonUtils.lastClickTime = 0; // the tap debounce's clock restarts with each test
        onDb(() -> { dm.deleteAllInstances(); dm.deleteAllPages(); });
        dm.clearPreferences();
        dm.clearCache();
    }

    @Test
    public void aTaskIsFilledPageByPageAndSubmitted() throws Exception {
        TaskActivity task = open("i-101");
        await(() -> component(task, "siteName") != null);
        EditText siteName = first(component(task, "siteName"), EditText.class);
        assertEquals("North depot", siteName.getText().toString());
        siteName.setText("North depot, gate 2");
        first(component(task, "visitors"), EditText.class).setText("12");
        tap(component(task, "visitDate").findViewById(com.alrero.app.R.id.ll_content));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        first(component(task, "weather"), android.widget.Spinner.class).setSelection(1); // "rain"
        next(task);
        await(() -> component(task, "safe") != null);
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        next(task);
        await(() -> "completed".equals(instance("i-101").get("state").getAsString()));
        JsonObject saved = instance("i-101").getAsJsonObject("inputVar").getAsJsonObject("dataCtx");
        assertEquals("North depot, gate 2", saved.get("siteName").getAsString());
        assertEquals("yes", saved.get("safe").getAsString());
        assertEquals(12, saved.get("visitors").getAsInt());
        assertEquals("2026-03-05", new java.text.SimpleDateFormat("yyyy-MM-dd").format(DateTimeUtils.parseDate(saved.get("visitDate").getAsString(), "yyyy-MM-dd HH:mm:ss", java.util.TimeZone.getTimeZone("UTC"))));
        assertEquals("rain", saved.get("weather").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the success overlay closes itself
        assertEquals(PrilaLorTabActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheSubmissionIsQueuedForSync() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TaskActivity task = open("i-102");
        await(() -> component(task, "safe") != null);
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        next(task);
        await(() -> queued("i-102") != null && "resume".equals(queued("i-102").getAction()));
        assertTrue(queued("i-102").getInputVar().contains("\"safe\":\"yes\""));
        assertEquals("active", instance("i-102").get("state").getAsString());
        shadowOf(connectivity).setActiveNetworkInfo(online); // back online, the sync sends it
        app.media.upload.SyncManager.startSync(false);
        try {
            await(() -> !"active".equals(instance("i-102").get("state").getAsString()));
        } finally { // the sync threads stop here, so that no job of this test holds them in the next
            app.media.upload.SyncManager.getInstance().stopSync();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                for (int i = 0; i < 100 && t.isAlive() && (t instanceof app.media.upload.SyncManager.ApiTimerThread || t instanceof app.media.upload.SyncManager.MediaTimerThread); i++) {
                    app.media.upload.SyncManager.setInstanceSyncRunning(false);
                    t.interrupt();
                    t.join(100);
                }
            }
        }
    }

    @Test
    public void aRequiredFieldLeftEmptyStopsThePage() throws Exception {
        TaskActivity task = open("i-101");
        await(() -> component(task, "siteName") != null);
        first(component(task, "siteName"), EditText.class).setText("");
        next(task);
        for (int i = 0; i < 20; i++) idle();
        assertEquals(null, component(task, "safe"));
        assertEquals(View.VISIBLE, component(task, "siteName").tvErrorMessage.getVisibility());
        assertEquals("pg-site", instance("i-101").getAsJsonObject("waitingOnPage").get("startPage").getAsString());
    }

    @Test
    public void aSignatureDrawnInItsDialogIsStoredAsTheFieldsMedia() throws Exception {
        app.media.upload.AndroidKeyStoreStandIn.install(); // the bucket is kept encrypted
        System.setProperty("platform.s3Endpoint", server.url());
        dm.setBucketName("field-media"); // the s3 bucketInfo configuration, as sign-in keeps it
        dm.setBucketRegion(RuntimeEnvironment.getApplication(), "us-east-1");
        TaskActivity task = open("i-101");
        await(() -> component(task, "siteName") != null);
        next(task);
        await(() -> component(task, "sign") != null);
        tap(component(task, "sign").findViewById(com.alrero.app.R.id.rl_signature));
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View pad = dialog.findViewById(com.alrero.app.R.id.signature_pad);
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 200, 150, 0));
        dialog.findViewById(com.alrero.app.R.id.tv_submit).performClick();
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        next(task);
        await(() -> "completed".equals(instance("i-101").get("state").getAsString()));
        String sign = instance("i-101").getAsJsonObject("inputVar").getAsJsonObject("dataCtx").get("sign").getAsString();
        assertTrue(sign, sign.startsWith("field-media/"));
    }

    @Test
    public void aWorkflowActionFromTheMenuSubmitsItsPage() throws Exception {
        TaskActivity task = open("i-101");
        await(() -> task.isDropdownButton() && task.binding.toolbar.rightButton.getVisibility() == View.VISIBLE && task.binding.toolbar.rightButton.isEnabled());
        tap(task.binding.toolbar.rightButton);
        idle();
        tap(task.workflowActionsMenuDialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView);
        Intent started = shadowOf(task).getNextStartedActivityForResult().intent;
        SubPageDefActivity page = Robolectric.buildActivity(SubPageDefActivity.class, started).setup().get();
        await(() -> page.currentFragment != null && component(page.currentFragment, "fault") != null);
        first(component(page.currentFragment, "fault"), EditText.class).setText("Gate chain broken");
        Thread.sleep(1000);
        tap(first(component(page.currentFragment, "send"), android.widget.Button.class));
        await(page::isFinishing);
        JsonObject note = server.store.find("instances", "processId", "wf-note");
        assertEquals("i-101", note.get("parentInstanceId").getAsString());
        assertEquals("Gate chain broken", note.getAsJsonObject("inputVar").get("fault").getAsString());
    }

    @Test
    public void offlineATaskWhosePageIsMissingSaysSoAndCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        onDb(dm::deleteAllPages);
        TaskActivity task = open("i-102");
        await(task::isFinishing);
        assertEquals(dm.getLocalizedString("pageNotFound"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardOpensItsSubPageWhoseRowReturnsToTheTask() throws Exception {
        TaskActivity task = open("i-101");
        await(() -> component(task, "siteName") != null);
        next(task);
        await(() -> component(task, "contact") != null);
        tap(component(task, "contact").findViewById(com.alrero.app.R.id.rl_card_comp_details));
        await(() -> shadowOf(task).peekNextStartedActivityForResult() != null);
        SubPageDefActivity page = Robolectric.buildActivity(SubPageDefActivity.class, shadowOf(task).getNextStartedActivityForResult().intent).setup().get();
        await(() -> page.currentFragment != null && component(page.currentFragment, "phone") != null);
        first(component(page.currentFragment, "phone"), EditText.class).setText("555 0101");
        tap(first(component(page.currentFragment, "save"), android.widget.Button.class));
        await(page::isFinishing);
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        next(task);
        await(() -> "completed".equals(instance("i-101").get("state").getAsString()));
        JsonObject row = instance("i-101").getAsJsonObject("inputVar").getAsJsonObject("dataCtx").getAsJsonArray("contact").get(0).getAsJsonObject();
        assertEquals("555 0101", row.get("phone").getAsString());
    }

    @Test
    public void aSelectItemFieldTakesAFavouriteAndASearchedItem() throws Exception {
        TaskActivity task = open("i-101");
        await(() -> component(task, "siteName") != null);
        next(task);
        await(() -> component(task, "parts") != null);
        tap(component(task, "parts").findViewById(com.alrero.app.R.id.btn_add));
        Intent started = shadowOf(task).getNextStartedActivityForResult().intent;
        SearchQueryItemActivity items = Robolectric.buildActivity(SearchQueryItemActivity.class, started).setup().get();
        await(() -> items.items.size() == 2); // the favourites query's rows
        pick(items, "Gate hinge");
        search(items, "fuse");
        await(() -> items.items.size() == 2 && items.items.get(1).get("name").equals("Fuse 20A"));
        pick(items, "Fuse 20A");
        tap(items.binding.btnConfirmSelection);
        shadowOf(task).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(items).getResultIntent());
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        next(task);
        await(() -> "completed".equals(instance("i-101").get("state").getAsString()));
        String parts = instance("i-101").getAsJsonObject("inputVar").getAsJsonObject("dataCtx").get("parts").toString();
        assertTrue(parts, parts.contains("Gate hinge") && parts.contains("F-20") && !parts.contains("Fuse 10A"));
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() throws Exception {
        TaskActivity task = open("i-101");
        await(() -> component(task, "siteName") != null);
        next(task);
        await(() -> component(task, "parts") != null);
        tap(component(task, "parts").findViewById(com.alrero.app.R.id.btn_add));
        SearchQueryItemActivity items = Robolectric.buildActivity(SearchQueryItemActivity.class, shadowOf(task).getNextStartedActivityForResult().intent).setup().get();
        await(() -> items.items.size() == 2);
        search(items, "valve");
        await(() -> items.binding.llNoRecords.getVisibility() == View.VISIBLE);
        assertEquals(0, items.items.size());
        assertEquals(dm.getLocalizedString("searchResultEmptyMessage"), items.binding.tvNoRecords.getText().toString());
    }

    @Test
    public void aDataGridsRowsAreSearchedAndTheFoundRowOpensItsPage() throws Exception {
        TaskActivity task = open("i-101");
        await(() -> component(task, "siteName") != null);
        next(task);
        await(() -> component(task, "parts") != null);
        java.util.List<java.util.Map<String, Object>> rows = new java.util.ArrayList<>();
        for (String name : new String[]{"Fuse 10A", "Gate hinge"}) rows.add(new java.util.HashMap<>(java.util.Map.of("name", name)));
        ((com.alrero.app.ui.z_components.z_components_view.ZSelectitemComponent) component(task, "parts")).setSearchResult(rows);
        com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel column = new com.google.gson.Gson().fromJson("{\"key\":\"name\",\"name\":\"Part\",\"row\":1,\"col\":1}", com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel.class);
        task.openSelectDataGrid("pg-contact", "parts", new java.util.ArrayList<>(java.util.List.of(column)), component(task, "parts").valueKey, 0, "pg-contact", true, false, false, "Parts", null, false);
        SelectDataGridItemActivity grid = Robolectric.buildActivity(SelectDataGridItemActivity.class, shadowOf(task).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(2, grid.binding.taskList.getAdapter().getItemCount());
        tap(grid.binding.searchIcon);
        Intent searchIntent = shadowOf(grid).getNextStartedActivityForResult().intent;
        SearchDataGridItemActivity search = Robolectric.buildActivity(SearchDataGridItemActivity.class, searchIntent).setup().get();
        search.binding.toolbar.etSearchInstance.setText("valve");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(View.VISIBLE, search.binding.rlNoTaskAvailable.getVisibility()); // nothing matches
        search.binding.toolbar.etSearchInstance.setText("hinge");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(1, search.filteredItems.size());
        await(() -> search.binding.rvTaskList.findViewHolderForAdapterPosition(0) != null);
        ((app.search.adapter.SelectItemAdapter.SelectItemViewHolder) search.binding.rvTaskList.findViewHolderForAdapterPosition(0)).parentLayout.performClick();
        shadowOf(grid).receiveResult(searchIntent, android.app.Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Intent row = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(SubPageDefActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(1, row.getIntExtra("index", -1));
        assertEquals("pg-contact", row.getStringExtra("pageID"));
    }

    /** Types into the screen's search bar; the search runs half a second after the last key. */
    private static void search(SearchQueryItemActivity items, String text) {
        tap(items.binding.ivSearch);
        items.binding.toolbarSearch.etSearchInstance.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** Taps the listed row with this name. */
    private static void pick(SearchQueryItemActivity items, String name) throws Exception {
        int at = -1;
        for (int i = 0; i < items.items.size(); i++) if (name.equals(items.items.get(i).get("name"))) at = i;
        int row = at;
        await(() -> items.binding.rvItemList.findViewHolderForAdapterPosition(row) != null);
        tap(items.binding.rvItemList.findViewHolderForAdapterPosition(row).itemView);
    }

    /** The task's row when it waits in the database for the sync. */
    private TaskInstance queued(String id) throws Exception {
        TaskInstance[] found = new TaskInstance[1];
        onDb(() -> { for (TaskInstance t : dm.getPendingWorkflows()) if (id.equals(t.getInstanceId())) found[0] = t; });
        return found[0];
    }

    private TaskActivity open(String instanceId) throws Exception {
        TaskInstance[] found = new TaskInstance[1];
        onDb(() -> found[0] = dm.findById(instanceId));
        TaskListData data = found[0].toTaskListData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("WORKFLOW_INSTANCE_MODEL", data);
        return Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
    }

    /** Taps the footer's right button, past the double-tap guards (500 ms of clock, 1 s since the page opened). */
    private JsonObject instance(String id) {
        return server.store.find("instances", "id", id);
    }

    private static void next(TaskActivity task) throws Exception {
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        for (ZComponent c : task.workflowFragment.components) {
            if (c instanceof ZRightbuttonComponent) c.findViewById(com.alrero.app.R.id.rl_layout).performClick();
        }
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        view.performClick();
    }

    private static ZComponent component(TaskActivity task, String id) {
        return task.workflowFragment == null ? null : component(task.workflowFragment, id);
    }

    private static ZComponent component(app.component.model.PageFragment page, String id) {
        if (page.components == null) return null;
        for (ZComponent c : page.components) if (id.equals(c.id)) return c;
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    public interface Call {
        void run(ApiCallback callback);
    }

    public static Object download(Call call) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        call.run(new ApiCallback<Object>() {
            public void onSuccess(Object result) { done.complete(result); }
            public void onFailure(String message, com.alrero.isac_platform_sdk.exception.ISACAPIException e) { done.completeExceptionally(e); }
        });
        for (int i = 0; i < 250 && !done.isDone(); i++) idle();
        return done.get();
    }

    public static void onDb(Runnable r) throws Exception {
        AppDataManager.getInstance().getExecutor().submit(r).get();
    }

    static void idle() throws Exception {
        AppDataManager.getInstance().getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750 && !condition.call(); i++) idle(); // media sync runs in 5 s cycles
        assertTrue("condition not met in time", condition.call());
    }
}

package app.task;

import static app.SignIn.await;
import static app.SignIn.follow;
import static app.SignIn.launch;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.media.TaskPage;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.search_data_grid_item.SearchDataGridItemActivity;
import com.alrero.app.ui.activities.search_query_item.SearchQueryItemActivity;
import com.alrero.app.ui.activities.select_data_grid_item.SelectDataGridItemActivity;
import com.alrero.app.ui.activities.sub_page_def.SubPageDefActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.z_components.z_components_view.ZComponent;
import com.alrero.app.ui.z_components.z_components_view.ZParentTextComponent;
import com.alrero.app.ui.z_components.z_components_view.ZRightbuttonComponent;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import app.SignIn;
import app.core.ApiCallback;
import app.data.manager2.AppDataManager;
import app.instance.dao.Media;
import app.instance.dao.TaskInstance;
import app.util2.DateTimeUtils;

/**
 * A task opened from Ana's home after she signs in: its pages are built from the downloaded page
 * definitions with their Z components, filled, and the footer moves on and submits — online the
 * resume reaches the backend, offline it is queued in the database for the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFormTest {
    PlatformServer server;
    AppDataManager dm = AppDataManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = SignIn.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        SignIn.stopBackend();
    }

    @Test
    public void aTaskIsFilledPageByPageAndSubmitted() throws Exception {
        TaskActivity task = open("North depot");
        assertTrue(await(() -> component(task, "weather") != null));
        assertTrue(texts(task).containsAll(Arrays.asList("Site details", "Site name", "North depot", "Visitors", "Visit date", "Weather", "Next")));
        first(component(task, "siteName"), EditText.class).setText("North depot, gate 2");
        first(component(task, "visitors"), EditText.class).setText("12");
        tap(component(task, "visitDate").findViewById(R.id.ll_content));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.widget.Spinner weather = first(component(task, "weather"), android.widget.Spinner.class);
        for (int i = 0; i < weather.getCount(); i++) if ("sunny".equals(weather.getItemAtPosition(i))) weather.setSelection(i); // the first option
        footerNext(task);
        assertTrue(await(() -> component(task, "sign") != null));
        assertTrue(texts(task).containsAll(Arrays.asList("Checklist", "Safe to enter", "Yes", "No", "Signature", "Site contact", "Parts used")));
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        sign(task);
        footerNext(task);
        assertTrue(await(() -> "completed".equals(instance("i-101").get("state").getAsString())));
        assertTrue("sent online, not left for the sync", server.calls.contains("/process/resume"));
        JsonObject saved = instance("i-101").getAsJsonObject("inputVar"); // the data context the submit sent
        assertEquals("North depot, gate 2", saved.get("siteName").getAsString());
        assertEquals(12, saved.get("visitors").getAsInt());
        assertEquals("2026-03-05", new java.text.SimpleDateFormat("yyyy-MM-dd").format(DateTimeUtils.parseDate(saved.get("visitDate").getAsString(), "yyyy-MM-dd HH:mm:ss", java.util.TimeZone.getTimeZone("UTC"))));
        assertEquals("sunny", saved.get("weather").getAsString());
        assertEquals("yes", saved.get("safe").getAsString());
        // the signature is the task's media: its key and its row carry the task's id, and it is in storage
        assertEquals("field-media/p-field/i-101/sign.jpg", saved.get("sign").getAsString());
        Media[] row = {null};
        onDb(() -> row[0] = dm.getByUrl("field-media/p-field/i-101/sign.jpg"));
        assertEquals("i-101", row[0].getInstanceId());
        assertTrue(await(() -> server.store.objects.containsKey("/field-media/p-field/i-101/sign.jpg")));
        assertEquals(MobileTaskTabActivity.class.getName(), SignIn.next(task).getComponent().getClassName()); // once the success overlay closes itself
    }

    @Test
    public void offlineTheSubmissionIsQueuedForSync() throws Exception {
        MobileTaskTabActivity home = signIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TaskActivity task = open(home, "Harbour gate");
        assertTrue(await(() -> component(task, "safe") != null));
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        footerNext(task);
        assertTrue(await(() -> queued("i-102") != null && "resume".equals(queued("i-102").getAction())));
        assertTrue(queued("i-102").getInputVar().contains("\"safe\":\"yes\""));
        assertEquals("active", instance("i-102").get("state").getAsString());
        follow(SignIn.next(task)); // the home, where the submit returns
        shadowOf(connectivity).setActiveNetworkInfo(online); // back online, the sync sends it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(await(() -> "completed".equals(instance("i-102").get("state").getAsString())));
        assertTrue(instance("i-102").getAsJsonObject("inputVar").toString().contains("\"safe\":\"yes\""));
    }

    @Test
    public void aRequiredFieldLeftEmptyStopsThePage() throws Exception {
        TaskActivity task = open("North depot");
        assertTrue(await(() -> component(task, "siteName") != null));
        first(component(task, "siteName"), EditText.class).setText("");
        footerNext(task);
        assertTrue(await(() -> component(task, "siteName") != null && component(task, "siteName").tvErrorMessage.getVisibility() == View.VISIBLE));
        settle(); // the page stays
        assertNull(component(task, "safe"));
        assertEquals("This field is required", component(task, "siteName").tvErrorMessage.getText().toString());
        assertEquals("pg-site", instance("i-101").getAsJsonObject("waitingOnPage").get("startPage").getAsString());
    }

    /** A page's clock held still (executeTimer false) shows the time it is given and keeps it past its minute. */
    @Test
    public void aClockHeldStillShowsItsTimeAndKeepsIt() throws Exception {
        TaskPage.add("{'id':'clock','type':'timer','executeTimer':false,'timeout':50,'index':4.0}");
        TaskActivity task = open("North depot");
        assertTrue(await(() -> component(task, "clock") != null));
        assertEquals(Arrays.asList("002", "DAYS", "02", "HRS", "00", "MINS"), texts(component(task, "clock"))); // 50 hours
        long end = System.currentTimeMillis() + 62000; // the clock's minute, in real time
        while (System.currentTimeMillis() < end) await(() -> System.currentTimeMillis() >= end);
        assertEquals(Arrays.asList("002", "DAYS", "02", "HRS", "00", "MINS"), texts(component(task, "clock")));
    }

    @Test
    public void aWorkflowActionFromTheMenuSubmitsItsPage() throws Exception {
        TaskActivity task = open("North depot");
        assertTrue(await(() -> task.isDropdownButton() && task.binding.toolbar.rightButton.getVisibility() == View.VISIBLE && task.binding.toolbar.rightButton.isEnabled()));
        tap(task.binding.toolbar.rightButton);
        assertTrue(await(() -> task.workflowActionsMenuDialog != null && task.workflowActionsMenuDialog.getRecyclerView().findViewHolderForAdapterPosition(0) != null));
        assertTrue(texts(task.workflowActionsMenuDialog.getRecyclerView()).contains("Report a fault"));
        tap(task.workflowActionsMenuDialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView);
        SubPageDefActivity page = launch(SubPageDefActivity.class, SignIn.next(task));
        assertTrue(await(() -> page.currentFragment != null && component(page.currentFragment, "fault") != null));
        first(component(page.currentFragment, "fault"), EditText.class).setText("Gate chain broken");
        settle();
        tap(first(component(page.currentFragment, "send"), android.widget.Button.class));
        assertTrue(await(() -> page.isFinishing() && server.store.find("instances", "processId", "wf-note") != null));
        JsonObject note = server.store.find("instances", "processId", "wf-note");
        assertEquals("i-101", note.get("parentInstanceId").getAsString());
        assertEquals("Gate chain broken", note.getAsJsonObject("inputVar").get("fault").getAsString());
    }

    @Test
    public void offlineATaskWhosePageIsMissingSaysSoAndCloses() throws Exception {
        server.store.list("pages").remove(server.store.find("pages", "id", "pg-check")); // never downloaded
        MobileTaskTabActivity home = signIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TaskActivity task = open(home, "Harbour gate");
        assertTrue(await(task::isFinishing));
        assertEquals("Page not found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardOpensItsSubPageWhoseRowReturnsToTheTask() throws Exception {
        TaskActivity task = checklist();
        tap(component(task, "contact").findViewById(R.id.rl_card_comp_details));
        SubPageDefActivity page = launch(SubPageDefActivity.class, SignIn.next(task));
        assertTrue(await(() -> page.currentFragment != null && component(page.currentFragment, "phone") != null));
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("Site contact", "Phone", "Save")));
        first(component(page.currentFragment, "phone"), EditText.class).setText("555 0101");
        settle();
        tap(first(component(page.currentFragment, "save"), android.widget.Button.class));
        assertTrue(await(page::isFinishing));
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        footerNext(task);
        assertTrue(await(() -> "completed".equals(instance("i-101").get("state").getAsString())));
        JsonObject row = instance("i-101").getAsJsonObject("inputVar").getAsJsonArray("contact").get(0).getAsJsonObject();
        assertEquals("555 0101", row.get("phone").getAsString());
    }

    /** The contact page's list offers the row's own phone (a sub-context directive in the list) beside a fixed choice. */
    @Test
    public void aSubPagesListOffersItsRowsPhone() throws Exception {
        server.store.find("pages", "id", "pg-contact").getAsJsonObject("pageDef").getAsJsonArray("cols").get(0).getAsJsonObject().getAsJsonArray("body")
                .add(com.google.gson.JsonParser.parseString("{'id':'callOn','type':'dropdown','title':'Call on','value':'@subContext.callOn','options':['@subContext.phone','Site office'],'index':2.0}"));
        inputVar("i-101").add("contact", com.google.gson.JsonParser.parseString("[{'phone':'555 0101'}]"));
        TaskActivity task = checklist();
        tap(component(task, "contact").findViewById(R.id.rl_card_comp_details));
        SubPageDefActivity page = launch(SubPageDefActivity.class, SignIn.next(task));
        assertTrue(await(() -> page.currentFragment != null && component(page.currentFragment, "callOn") != null));
        android.widget.Spinner callOn = first(component(page.currentFragment, "callOn"), android.widget.Spinner.class);
        java.util.List<Object> offered = new java.util.ArrayList<>();
        for (int i = 0; i < callOn.getCount(); i++) offered.add(callOn.getItemAtPosition(i));
        assertTrue(offered.toString(), offered.containsAll(Arrays.asList("555 0101", "Site office")));
    }

    /** A text naming the site in its sentence, as its title does, shows the whole sentence with the site's name. */
    @Test
    public void aTextNamingTheSiteShowsItsWholeSentence() throws Exception {
        TaskPage.add("{'id':'note','type':'headertext','title':'@pageContext.siteName','value':'Lock the gate at @pageContext.siteName before you leave.','index':4.0}");
        TaskActivity task = open("North depot");
        assertTrue(await(() -> component(task, "note") != null));
        assertEquals("Lock the gate at North depot before you leave.", ((ZParentTextComponent) component(task, "note")).tv_text.getText().toString());
    }

    @Test
    public void aSelectItemFieldTakesAFavouriteAndASearchedItem() throws Exception {
        TaskActivity task = checklist();
        tap(component(task, "parts").findViewById(R.id.btn_add));
        Intent started = shadowOf(task).getNextStartedActivityForResult().intent;
        SearchQueryItemActivity items = launch(SearchQueryItemActivity.class, started);
        assertTrue(await(() -> items.items.size() == 2)); // the favourites query's rows
        pick(items, "Gate hinge");
        search(items, "fuse");
        assertTrue(await(() -> items.items.size() == 2 && items.items.get(1).get("name").equals("Fuse 20A")));
        pick(items, "Fuse 20A");
        tap(items.binding.btnConfirmSelection);
        shadowOf(task).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(items).getResultIntent());
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        footerNext(task);
        assertTrue(await(() -> "completed".equals(instance("i-101").get("state").getAsString())));
        String parts = instance("i-101").getAsJsonObject("inputVar").get("parts").toString();
        assertTrue(parts, parts.contains("Gate hinge") && parts.contains("F-20") && !parts.contains("Fuse 10A"));
    }

    @Test
    public void aRadioWithItsOwnOptionKeysShowsTheStoredChoice() throws Exception {
        JsonObject safe = checklistField("safe");
        safe.addProperty("optTitleKey", "label");
        safe.addProperty("optValueKey", "answer");
        safe.add("options", com.google.gson.JsonParser.parseString("[{\"label\":\"Yes\",\"answer\":\"yes\"},{\"label\":\"No\",\"answer\":\"no\"}]"));
        inputVar("i-102").addProperty("safe", "no");
        TaskActivity task = open("Harbour gate");
        assertTrue(await(() -> component(task, "safe") != null));
        java.util.List<android.widget.RadioButton> buttons = ((com.alrero.app.ui.z_components.z_components_view.ZRadioComponent) component(task, "safe")).radioButtonList;
        assertEquals("No", buttons.get(1).getText().toString());
        assertTrue(buttons.get(1).isChecked());
        assertTrue(!buttons.get(0).isChecked());
    }

    @Test
    public void aRadioShowingTheStoredChoiceKeepsItsCaptureTime() throws Exception {
        checklistField("safe").addProperty("capturedTime", "@pageContext.safeTime");
        inputVar("i-102").addProperty("safe", "yes");
        inputVar("i-102").addProperty("safeTime", "2026-03-02 10:00:00");
        TaskActivity task = open("Harbour gate");
        assertTrue(await(() -> component(task, "safe") != null));
        footerNext(task); // the stored choice, untouched
        assertTrue(await(() -> "completed".equals(instance("i-102").get("state").getAsString())));
        assertEquals("2026-03-02 10:00:00", instance("i-102").getAsJsonObject("inputVar").get("safeTime").getAsString());
    }

    @Test
    public void aRadioWhoseOptionsTextCannotBeReadStillShowsItsTitle() throws Exception {
        checklistField("safe").addProperty("options", "yes, no");
        TaskActivity task = open("Harbour gate");
        assertTrue(await(() -> component(task, "sign") != null));
        assertTrue(texts(task).toString(), texts(task).contains("Safe to enter"));
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() throws Exception {
        TaskActivity task = checklist();
        tap(component(task, "parts").findViewById(R.id.btn_add));
        SearchQueryItemActivity items = launch(SearchQueryItemActivity.class, shadowOf(task).getNextStartedActivityForResult().intent);
        assertTrue(await(() -> items.items.size() == 2));
        search(items, "valve");
        assertTrue(await(() -> items.binding.llNoRecords.getVisibility() == View.VISIBLE));
        assertEquals(0, items.items.size());
        assertEquals("No results found", items.binding.tvNoRecords.getText().toString());
    }

    @Test
    public void backAfterASearchClosesTheSearchAndThenTheScreen() throws Exception {
        TaskActivity task = checklist();
        tap(component(task, "parts").findViewById(R.id.btn_add));
        SearchQueryItemActivity items = launch(SearchQueryItemActivity.class, shadowOf(task).getNextStartedActivityForResult().intent);
        assertTrue(await(() -> items.items.size() == 2));
        search(items, "fuse");
        assertTrue(await(() -> items.items.size() == 2 && items.items.get(1).get("name").equals("Fuse 20A")));
        items.onBackPressed();
        assertEquals(View.GONE, items.binding.toolbarSearch.searchContainer.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        items.onBackPressed();
        assertTrue(items.isFinishing());
    }

    @Test
    public void twoTasksWithTheSignatureFieldEachShowTheirOwnFromTheServer() throws Exception {
        signedBefore("i-101", 30);
        signedBefore("i-102", 50);
        MobileTaskTabActivity home = signIn();
        TaskActivity north = open(home, "North depot");
        assertTrue(await(() -> component(north, "siteName") != null));
        footerNext(north);
        assertTrue("North depot's signature", await(() -> signature(north) != null && signature(north).getWidth() == 30));
        north.onBackPressed();
        TaskActivity harbour = open(home, "Harbour gate");
        assertTrue("Harbour gate's own signature", await(() -> signature(harbour) != null && signature(harbour).getWidth() == 50));
    }

    @Test
    public void aSignatureDownloadedFromTheServerIsRecordedUnderItsTasksProcess() throws Exception {
        signedBefore("i-101", 30);
        TaskActivity north = open("North depot");
        assertTrue(await(() -> component(north, "siteName") != null));
        footerNext(north);
        assertTrue(await(() -> signature(north) != null));
        Media[] row = {null};
        assertTrue(await(() -> {
            onDb(() -> row[0] = dm.getByUrl("field-media/p-field/i-101/sign.png"));
            return row[0] != null;
        }));
        assertEquals("wf-inspect", row[0].getProcessId());
    }

    /** The task's signature field holds a key whose object on the server is a PNG that many pixels wide. */
    private void signedBefore(String id, int width) throws Exception {
        String key = "field-media/p-field/" + id + "/sign.png";
        JsonObject task = instance(id);
        if (!task.has("inputVar")) task.add("inputVar", new JsonObject());
        task.getAsJsonObject("inputVar").addProperty("sign", key);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        server.store.objects.put("/" + key, png.toByteArray());
    }

    private static android.graphics.Bitmap signature(TaskActivity task) {
        ZComponent sign = component(task, "sign");
        return sign == null ? null : ((com.alrero.app.ui.z_components.z_components_view.ZParentSignatureComponent) sign).getFullImage();
    }

    /** No component of a page opens the data grid (the task screen's openSelectDataGrid is its one way in). */
    @Test
    public void aDataGridsRowsAreSearchedAndTheFoundRowOpensItsPage() throws Exception {
        TaskActivity task = checklist();
        tap(component(task, "parts").findViewById(R.id.btn_add)); // both favourites taken
        Intent started = shadowOf(task).getNextStartedActivityForResult().intent;
        SearchQueryItemActivity items = launch(SearchQueryItemActivity.class, started);
        assertTrue(await(() -> items.items.size() == 2));
        pick(items, "Fuse 10A");
        pick(items, "Gate hinge");
        tap(items.binding.btnConfirmSelection);
        shadowOf(task).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(items).getResultIntent());
        com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel column = new com.google.gson.Gson().fromJson("{\"key\":\"name\",\"name\":\"Part\",\"row\":1,\"col\":1}", com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel.class);
        task.openSelectDataGrid("pg-contact", "parts", new java.util.ArrayList<>(java.util.List.of(column)), component(task, "parts").valueKey, 0, "pg-contact", true, false, false, "Parts", null, false);
        SelectDataGridItemActivity grid = launch(SelectDataGridItemActivity.class, shadowOf(task).getNextStartedActivityForResult().intent);
        assertEquals(2, grid.binding.taskList.getAdapter().getItemCount());
        tap(grid.binding.searchIcon);
        Intent searchIntent = shadowOf(grid).getNextStartedActivityForResult().intent;
        SearchDataGridItemActivity search = launch(SearchDataGridItemActivity.class, searchIntent);
        search.binding.toolbar.etSearchInstance.setText("valve");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, search.binding.rlNoTaskAvailable.getVisibility()); // nothing matches
        search.binding.toolbar.etSearchInstance.setText("hinge");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, search.filteredItems.size());
        assertTrue(await(() -> search.binding.rvTaskList.findViewHolderForAdapterPosition(0) != null));
        assertTrue(texts(search.binding.rvTaskList).contains("Gate hinge"));
        ((app.search.adapter.SelectItemAdapter.SelectItemViewHolder) search.binding.rvTaskList.findViewHolderForAdapterPosition(0)).parentLayout.performClick();
        shadowOf(grid).receiveResult(searchIntent, android.app.Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Intent row = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(SubPageDefActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(1, row.getIntExtra("index", -1));
        assertEquals("pg-contact", row.getStringExtra("pageID"));
    }

    @Test
    public void aButtonWithAColourAndImagesIsShown() throws Exception {
        TaskPage.add("{'id':'go','type':'button','title':'Go','color':'#2E7D32','leftImage':'','rightImage':'','index':4.0}");
        TaskActivity task = open("North depot");
        assertTrue(await(() -> component(task, "go") != null));
        assertTrue(texts(task).contains("Go"));
    }

    @Test
    public void aHeaderTextShowsItsOwnColour() throws Exception {
        headerText("'color':'#C62828'");
        TaskActivity task = open("North depot");
        assertTrue(await(() -> component(task, "note") != null));
        assertEquals(android.graphics.Color.parseColor("#C62828"), ((ZParentTextComponent) component(task, "note")).tv_text.getCurrentTextColor());
    }

    @Test
    public void aJustifiedHeaderTextIsJustifiedNotCentred() throws Exception {
        headerText("'alignment':'justified'");
        TaskActivity task = open("North depot");
        assertTrue(await(() -> component(task, "note") != null));
        assertEquals(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD, ((ZParentTextComponent) component(task, "note")).tv_text.getJustificationMode());
    }

    /** Adds a header text with those props (JSON, single quotes) under the site page's fields, before the sign-in downloads it. */
    private void headerText(String props) {
        TaskPage.add("{'id':'note','type':'headertext','value':'Keep the gate closed at all times, day and night, and check the chain and the lock before you leave the site.','index':4.0," + props + "}");
    }

    /** Ana signs in through the screens; her home lists her tasks. */
    public static MobileTaskTabActivity signIn() throws InterruptedException {
        return (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
    }

    /** Ana signs in and opens the task of that site. */
    public static TaskActivity open(String site) throws InterruptedException {
        return open(signIn(), site);
    }

    /** Taps the home's row of the task of that site; the task screen it starts. */
    public static TaskActivity open(MobileTaskTabActivity home, String site) throws InterruptedException {
        RecyclerView list = home.taskListFragment.binding.taskRecyclerView;
        View[] row = {null};
        assertTrue(site, await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(site)) row[0] = list.getChildAt(i);
            return row[0] != null;
        }));
        tap(row[0].findViewById(R.id.rl_task_container));
        return (TaskActivity) follow(SignIn.next(home));
    }

    /** North depot's second page, the checklist. */
    private static TaskActivity checklist() throws Exception {
        TaskActivity task = open("North depot");
        assertTrue(await(() -> component(task, "siteName") != null));
        footerNext(task);
        assertTrue(await(() -> component(task, "parts") != null));
        return task;
    }

    /** Signs in the field's signature dialog: a stroke, then submit. */
    private static void sign(TaskActivity task) throws Exception {
        tap(component(task, "sign").findViewById(R.id.rl_signature));
        android.app.Dialog[] dialog = {null};
        assertTrue(await(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d instanceof app.ui.signature.SignatureDialog && d.isShowing()) dialog[0] = d;
            return dialog[0] != null;
        }));
        View pad = dialog[0].findViewById(R.id.signature_pad);
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 200, 150, 0));
        tap(dialog[0].findViewById(R.id.tv_submit));
        assertTrue(await(() -> component(task, "sign").getValue() != null)); // stored as the field's media
    }

    /** Lets the app work for a while (about two seconds). */
    private static void settle() throws InterruptedException {
        int[] turns = {0};
        await(() -> ++turns[0] > 20);
    }

    /** Types into the screen's search bar; the search runs half a second after the last key. */
    private static void search(SearchQueryItemActivity items, String text) {
        tap(items.binding.ivSearch);
        items.binding.toolbarSearch.etSearchInstance.setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps the listed row with this name. */
    private static void pick(SearchQueryItemActivity items, String name) throws Exception {
        int at = -1;
        for (int i = 0; i < items.items.size(); i++) if (name.equals(items.items.get(i).get("name"))) at = i;
        int row = at;
        assertTrue(await(() -> items.binding.rvItemList.findViewHolderForAdapterPosition(row) != null));
        tap(items.binding.rvItemList.findViewHolderForAdapterPosition(row).itemView);
    }

    /** The task's row when it waits in the database for the sync. */
    private TaskInstance queued(String id) {
        TaskInstance[] found = new TaskInstance[1];
        onDb(() -> { for (TaskInstance t : dm.getPendingWorkflows()) if (id.equals(t.getInstanceId())) found[0] = t; });
        return found[0];
    }

    private JsonObject instance(String id) {
        return server.store.find("instances", "id", id);
    }

    /** The task's data on the server, which the app reads when it opens the task. */
    private JsonObject inputVar(String id) {
        if (!instance(id).has("inputVar")) instance(id).add("inputVar", new JsonObject());
        return instance(id).getAsJsonObject("inputVar");
    }

    /** The checklist page's definition of that field, on the server. */
    private JsonObject checklistField(String id) {
        for (com.google.gson.JsonElement field : server.store.find("pages", "id", "pg-check").getAsJsonObject("pageDef").getAsJsonArray("cols").get(0).getAsJsonObject().getAsJsonArray("body")) {
            if (id.equals(field.getAsJsonObject().get("id").getAsString())) return field.getAsJsonObject();
        }
        return null;
    }

    /** Taps the footer's right button, past the double-tap guards (500 ms of clock, 1 s since the page opened). */
    public static void footerNext(TaskActivity task) throws Exception {
        footerNext(task.workflowFragment);
    }

    public static void footerNext(app.component.model.PageFragment page) throws Exception {
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the typed values reach the page's data
        for (ZComponent c : page.components) {
            if (c instanceof ZRightbuttonComponent) tap(c.findViewById(R.id.rl_layout));
        }
    }

    /** The component of the task's page with that id, once rendered. */
    public static ZComponent component(TaskActivity task, String id) {
        return task.workflowFragment == null ? null : component(task.workflowFragment, id);
    }

    public static ZComponent component(app.component.model.PageFragment page, String id) {
        if (page.components == null) return null;
        for (ZComponent c : page.components) if (id.equals(c.id)) return c;
        return null;
    }

    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Reads the app's database on its executor (Room refuses the main thread). */
    public static void onDb(Runnable r) {
        try {
            AppDataManager.getInstance().getExecutor().submit(r).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("rawtypes")
    public interface Call {
        void run(ApiCallback callback);
    }

    /** OnBoardingTest's download of pages and tasks (until it signs in through the screens). */
    public static Object download(Call call) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        call.run(new ApiCallback<Object>() {
            public void onSuccess(Object result) { done.complete(result); }
            public void onFailure(String message, ISACAPIException e) { done.completeExceptionally(e); }
        });
        await(done::isDone);
        return done.get();
    }

    @Test
    public void aSignatureMarkedUnavailableAfterSigningLeavesNoMediaEntry() throws Exception {
        TaskActivity task = checklist();
        sign(task);
        Media[] row = {null};
        onDb(() -> row[0] = dm.getByUrl("field-media/p-field/i-101/sign.jpg"));
        assertTrue(row[0] != null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null); // offline, so no upload run drops the row of the file the clear deleted
        tap(component(task, "sign").findViewById(R.id.rl_signature));
        android.app.Dialog[] dialog = {null};
        assertTrue(await(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d instanceof app.ui.signature.SignatureDialog && d.isShowing()) dialog[0] = d;
            return dialog[0] != null;
        }));
        ((android.widget.CheckBox) dialog[0].findViewById(R.id.cb_signature_unavailable)).setChecked(true);
        tap(dialog[0].findViewById(R.id.tv_submit));
        assertTrue(await(() -> {
            onDb(() -> row[0] = dm.getByUrl("field-media/p-field/i-101/sign.jpg"));
            return row[0] == null;
        }));
    }
}

package app.form;

import static app.SignIn.await;
import static app.SignIn.launch;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static app.task.TaskFormTest.component;
import static app.task.TaskFormTest.first;
import static app.task.TaskFormTest.footerNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.dropdown_search.DropdownSearchActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.SignIn;
import app.task.TaskFormTest;

/** A searchable dropdown of a task's page: its search screen narrows the options as the user types, and the option tapped is the field's value. */
@RunWith(RobolectricTestRunner.class)
public class DropdownSearchTest {
    PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = SignIn.startBackend();
        server.store.find("pages", "id", "pg-site").getAsJsonObject("pageDef").getAsJsonArray("cols").get(0).getAsJsonObject().getAsJsonArray("body")
                .add(JsonParser.parseString("{'id': 'gate', 'type': 'dropdown', 'title': 'Gate', 'value': '@pageContext.gate', 'index': 4.0, 'searchable': true, 'options': ['North gate', 'Rail gate', 'South gate']}"));
    }

    @After
    public void tearDown() throws Exception {
        SignIn.stopBackend();
    }

    @Test
    public void typedTextNarrowsOptionsAndTheTappedOneIsTheFieldsValue() throws Exception {
        TaskActivity task = TaskFormTest.open("North depot");
        assertTrue(await(() -> component(task, "gate") != null));
        tap(component(task, "gate").findViewById(R.id.dropdown_rl));
        Intent started = shadowOf(task).getNextStartedActivityForResult().intent;
        DropdownSearchActivity search = launch(DropdownSearchActivity.class, started);
        ViewGroup root = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        EditText text = (EditText) root.getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        assertEquals(3, list.getAdapter().getCount());

        text.setText("ra");
        assertTrue(await(() -> list.getAdapter().getCount() == 1));
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(task).receiveResult(started, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(texts(component(task, "gate")).contains("Rail gate"));

        footerNext(task);
        assertTrue(await(() -> component(task, "safe") != null));
        first(component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        footerNext(task);
        assertTrue(await(() -> "completed".equals(server.store.find("instances", "id", "i-101").get("state").getAsString())));
        assertEquals("Rail gate", server.store.find("instances", "id", "i-101").getAsJsonObject("inputVar").getAsJsonObject("dataCtx").get("gate").getAsString());
    }
}

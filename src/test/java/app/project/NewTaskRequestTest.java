package app.project;

import static app.SignIn.await;
import static app.SignIn.follow;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.SignIn;

/**
 * A new task request (an "Uberification" push for a task the backend offers Ana): its notification
 * opens the request, which shows the task's page with its data; sliding to accept submits the page
 * at the backend, declining cancels the task there.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTaskRequestTest {
    JsonObject offered;
    NewTaskRequestActivity request;

    @Before
    public void aTaskIsOffered() throws Exception {
        SignIn.startBackend();
        android.app.Activity home = SignIn.signIn("ana@acme.org", "Secret#123");
        assertTrue(await(() -> texts(home).contains("North depot"))); // the sign-in's downloads are in
        offered = JsonParser.parseString("{\"id\": \"i-301\", \"recver\": \"1\", \"processId\": \"wf-inspect\", \"projectId\": \"p-field\", \"name\": \"Site inspection\", "
                + "\"state\": \"active\", \"assignedTo\": \"u-ana\", \"contextVar\": {\"siteName\": \"Quay 7\"}, \"inputVar\": {\"siteName\": \"Quay 7\"}, "
                + "\"waitingOnPage\": {\"startPage\": \"pg-site\"}}").getAsJsonObject();
        SignIn.server.store.list("instances").add(offered);
        Intent tap = RollCallTest.push("New task", "Site inspection at Quay 7", "{\"targetType\": \"Uberification\", \"targetId\": \"i-301\"}");
        request = (NewTaskRequestActivity) follow(tap);
        assertTrue(await(() -> texts(request).containsAll(Arrays.asList("Site name", "Quay 7", "Visitors", "Weather"))));
        assertTrue("the task's data fills its page", RollCallTest.find(request.pageFragment.getView(), EditText.class, "Quay 7") != null);
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    @Test
    public void slidingAcceptsTheTaskAtTheBackend() throws Exception {
        request.binding.slideBtnAccept.completeSlider();
        assertTrue(await(() -> "pg-check".equals(offered.getAsJsonObject("waitingOnPage").get("startPage").getAsString())));
        assertEquals("Quay 7", offered.getAsJsonObject("inputVar").getAsJsonObject("dataCtx").get("siteName").getAsString());
        assertTrue(await(request::isFinishing));
    }

    @Test
    public void aSecondRequestLeavesTheFirstNotificationOnItsOwnTask() throws Exception {
        RollCallTest.push("New task", "Site inspection at Pier 2", "{\"targetType\": \"Uberification\", \"targetId\": \"i-302\"}");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "Site inspection at Quay 7".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().get();
        assertEquals("i-301", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("targetId"));
    }

    @Test
    public void decliningCancelsIt() throws Exception {
        assertTrue(texts(request.binding.rlDecline).contains("Decline"));
        assertEquals("no progress until a decline is sent", View.GONE, request.binding.pbDecline.getVisibility());
        tap(request.binding.rlDecline);
        assertEquals(View.VISIBLE, request.binding.pbDecline.getVisibility());
        assertTrue(await(() -> "cancelled".equals(offered.get("state").getAsString())));
        assertTrue(await(request::isFinishing));
    }
}

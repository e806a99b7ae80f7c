package app.project;

import static app.SignIn.await;
import static app.SignIn.follow;
import static app.SignIn.next;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrero.app.service.ZFirebaseMessagingService;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.roll_call_decider.RollCallDeciderActivity;
import com.alrero.app.ui.activities.rollcall.RollCallActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.SignIn;

/**
 * A roll-call push: its notification opens the roll call (the workflow skips its start page), whose
 * answers stay on its page until its Report sends them and completes it. Offline the tap goes to
 * the project list and the roll call waits for the network.
 */
@RunWith(RobolectricTestRunner.class)
public class RollCallTest {

    @Before
    public void signIn() throws Exception {
        SignIn.startBackend();
        // the backend's roll call asks several things before its Report
        SignIn.server.store.find("pages", "id", "pg-rollcall").getAsJsonObject("pageDef").getAsJsonArray("cols").get(0).getAsJsonObject().add("body", JsonParser.parseString("["
                + "{id: 'safe', type: 'radio', title: 'Are you safe?', value: '@pageContext.safe', index: 0, required: true, options: [{title: 'Yes', value: 'yes'}, {title: 'No', value: 'no'}]},"
                + "{id: 'where', type: 'radio', title: 'Where are you?', value: '@pageContext.where', index: 1, options: [{title: 'Assembly point', value: 'assembly'}, {title: 'Off site', value: 'away'}]},"
                + "{id: 'headCount', type: 'integerinput', title: 'Head count', value: '@pageContext.headCount', index: 2},"
                + "{id: 'report', type: 'button', title: 'Report', action: 'submitInstance', index: 3}]"));
        android.app.Activity home = SignIn.signIn("ana@acme.org", "Secret#123");
        assertTrue(await(() -> texts(home).contains("North depot"))); // the sign-in's downloads are in
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    @Test
    public void theNotificationOpensTheRollCallWhoseAnswersReachReportAndCompleteIt() throws Exception {
        Intent tap = push();
        assertEquals(RollCallDeciderActivity.class.getName(), tap.getComponent().getClassName());
        RollCallDeciderActivity decider = (RollCallDeciderActivity) follow(tap);
        RollCallActivity rollCall = (RollCallActivity) follow(next(decider));
        assertTrue(await(() -> texts(rollCall).containsAll(Arrays.asList("Roll call", "Are you safe?", "Where are you?", "Head count", "Report"))));
        View page = rollCall.binding.getRoot();
        find(page, RadioButton.class, "Yes").setChecked(true);
        find(page, RadioButton.class, "Assembly point").setChecked(true);
        assertTrue(await(() -> !rollCall.currentFragment.isRefreshing())); // the page redrawn from its answers
        find(page, EditText.class, "").setText("12");
        Thread.sleep(1000); // a moment after the page opened (the presenter ignores a submit within 1 s of a page change)
        assertTrue(await(() -> !SignIn.inFlight()));
        assertTrue("the answers keep the roll call open", !rollCall.isFinishing() && find(page, RadioButton.class, "Assembly point").isChecked() && find(page, EditText.class, "12") != null);
        JsonObject instance = SignIn.server.store.find("instances", "processId", "wf-rollcall");
        assertEquals("nothing is saved before Report", "1", instance.get("recver").getAsString());
        tap(find(page, Button.class, "Report"));
        assertTrue(await(() -> "completed".equals(instance.get("state").getAsString())));
        JsonObject answers = instance.getAsJsonObject("inputVar");
        assertEquals(Arrays.asList("yes", "assembly", "12"), Arrays.asList(answers.get("safe").getAsString(), answers.get("where").getAsString(), answers.get("headCount").getAsString()));
        assertTrue("the app's record of the submit is no answer", !answers.has("submitted"));
        assertTrue(await(rollCall::isFinishing)); // after its success message
    }

    @Test
    public void offlineTheTapGoesToTheProjectListAndTheRollCallWaits() throws Exception {
        Intent tap = push();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RollCallDeciderActivity decider = (RollCallDeciderActivity) follow(tap);
        assertEquals(ProjectListActivity.class.getName(), next(decider).getComponent().getClassName());
        assertEquals("wf-rollcall", app.data.manager2.AppDataManager.getInstance().getSessionId());
    }

    private static Intent push() throws Exception {
        return push("Roll call", "Are you safe?", "{\"targetType\": \"rollCall\", \"targetId\": \"wf-rollcall\"}");
    }

    /** FCM hands a push to the app's messaging service (on its own thread); the notification's content intent, as the user's tap sends it. */
    static Intent push(String title, String text, String dataPayload) throws Exception {
        ZFirebaseMessagingService service = Robolectric.setupService(ZFirebaseMessagingService.class);
        RemoteMessage message = new RemoteMessage.Builder("u-ana@fcm.googleapis.com").addData("title", title).addData("message", text)
                .addData("dataPayload", dataPayload).build();
        Thread fcm = new Thread(() -> service.onMessageReceived(message));
        fcm.start();
        fcm.join();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        Notification notification = posted.get(posted.size() - 1);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The view of a type that shows the text, under the root. */
    static <T extends TextView> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && ((TextView) root).getText().toString().equals(text)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

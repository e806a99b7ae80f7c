package app.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.roll_call_decider.RollCallDeciderActivity;
import com.alrero.app.ui.activities.rollcall.RollCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.manager2.AppDataManager;

/**
 * A roll-call push opens the roll call when online; offline it goes to the project list and the
 * roll call waits under the session id for the task home to open it once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class RollCallTest {

    AutoCloseable backend;

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Before
    public void signedIn() throws Exception {
        backend = TaskHomeTest.signIn();
    }

    @Test
    public void onlineTheRollCallOpens() throws Exception {
        assertEquals(RollCallActivity.class.getName(), TaskHomeTest.openedBy(decide()));
    }

    @Test
    public void offlineItWaitsForTheNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(ProjectListActivity.class.getName(), TaskHomeTest.openedBy(decide()));
        assertEquals("wf-rollcall", AppDataManager.getInstance().getSessionId());
    }

    private static RollCallDeciderActivity decide() {
        Intent push = new Intent().putExtra("workflowId", "wf-rollcall").putExtra("skipStartPage", true).putExtra("isRollCall", true);
        return Robolectric.buildActivity(RollCallDeciderActivity.class, push).setup().get();
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.SignIn;

/** The start: the Application, the launcher, the UI text from the CSVs, where it goes on to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Before
    public void startBackend() throws Exception {
        SignIn.startBackend();
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    @Test
    public void launcherReachesOrganisationScreenWithTextFromCsv() throws Exception {
        Activity screen = StartExample.launchAndFollow(launchIntent());

        assertEquals(OrganisationActivity.class, screen.getClass());
        assertTrue(SignIn.texts(screen).contains("First time using Alrero?"));
    }

    @Test
    public void aSignedInUserStartsAgainAtTheProjectList() throws Exception {
        SignIn.signIn("ana@acme.org", "Secret#123");

        Intent next = StartExample.awaitNext(StartExample.start(launchIntent()));

        assertEquals(ProjectListActivity.class.getName(), next.getComponent().getClassName());
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.manager2.AppDataManager;

/** The start (issue 3): the Application, the launcher, the UI text from the CSVs, where it goes on to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @After
    public void signOut() {
        AppDataManager.getInstance().clearPreferences();
        AppDataManager.getInstance().clearCache();
    }

    @Test
    public void launcherReachesOrganisationScreenWithTextFromCsv() throws Exception {
        Activity screen = StartExample.launchAndFollow(launchIntent());

        assertEquals(OrganisationActivity.class, screen.getClass());
        assertTrue(StartExample.visibleTexts(screen.getWindow().getDecorView()).contains("First time using Alrero?"));
    }

    @Test
    public void loggedInStartGoesToProjectList() throws Exception {
        AppDataManager.getInstance().setLoggedIn(true);

        Intent next = StartExample.awaitNext(StartExample.start(launchIntent()));

        assertEquals(ProjectListActivity.class.getName(), next.getComponent().getClassName());
    }
}

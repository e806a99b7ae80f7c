package com.alrero.app.media;

import static app.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alrero.app.R;
import com.alrero.app.ui.activities.ExoPlayerFullScreen;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.SignIn;


/**
 * The onboarding pages a task page carries: opening the task shows them over it, the footer pages
 * through them (the video page plays full screen), done closes them, and the task opened again
 * does not show them a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {
    PlatformServer server;

    /** The site page of Ana's project carries onboarding help (version 1, a photo page and a video page). */
    @Before
    public void startBackend() throws Exception {
        server = SignIn.startBackend();
        server.store.find("pages", "id", "pg-site").getAsJsonObject("pageDef").add("onBoardingHelp", JsonParser.parseString(
                "{'recver':'1','header':{'title':'What is new'},'body':[{'title':'Photos','description':'Take <b>photos</b>','media':{'type':'photo','url':''}},"
                        + "{'title':'Video','description':'Watch','media':{'type':'video','url':'" + server.url() + "field-media/intro.mp4','thumbnailURL':''}}]}"));
    }

    @After
    public void stopBackend() throws Exception {
        SignIn.stopBackend();
    }

    @Test
    public void onBoardingIsPagedThroughOnceAndItsVideoPlaysFullScreen() throws Exception {
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        TaskActivity task = TaskPage.open(home, "siteName");
        assertTrue(await(() -> sheet(task) != null && sheet(task).getView() != null));
        DialogFragment sheet = sheet(task);
        assertEquals("What is new", text(sheet, R.id.headerTitle));
        assertTrue(await(() -> "Photos".equals(text(task, "f0", R.id.bodyTitle))));

        sheet.getView().findViewById(R.id.footerRightText).performClick();
        assertTrue(await(() -> "Video".equals(text(task, "f1", R.id.bodyTitle))));
        androidx.fragment.app.Fragment videoPage = task.getSupportFragmentManager().findFragmentByTag("f1");
        videoPage.getView().findViewById(R.id.rl_thumbnail_container).performClick();
        videoPage.getView().findViewById(R.id.exo_fullscreen).performClick();
        Intent full = shadowOf(task).getNextStartedActivity();
        assertEquals(ExoPlayerFullScreen.class.getName(), full.getComponent().getClassName());
        ExoPlayerFullScreen player = org.robolectric.Robolectric.buildActivity(ExoPlayerFullScreen.class, full).setup().get();   // over the task, which stays in front for its result
        assertEquals(server.url() + "field-media/intro.mp4", player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        player.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().hasExtra("seekTo"));

        sheet.getView().findViewById(R.id.footerRightText).performClick();   // done on the last page
        assertTrue(await(() -> sheet(task) == null));
        await(() -> !SignIn.inFlight());   // the status is saved

        task.onBackPressed();
        TaskActivity again = TaskPage.open(home, "siteName");
        await(() -> !SignIn.inFlight());
        assertNull("seen onboarding is not shown again", sheet(again));
    }

    private static DialogFragment sheet(TaskActivity task) {
        return (DialogFragment) task.getSupportFragmentManager().findFragmentByTag("onBoarding_fragment");
    }

    private static String text(DialogFragment sheet, int id) {
        return ((TextView) sheet.getView().findViewById(id)).getText().toString();
    }

    private static String text(TaskActivity task, String page, int id) {
        androidx.fragment.app.Fragment f = task.getSupportFragmentManager().findFragmentByTag(page);
        return f == null || f.getView() == null ? null : ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The system re-creates the task screen (process death) while the onboarding is shown: its pages come back. */
    @Test
    public void onBoardingPagesComeBackWhenTheScreenIsRecreated() throws Exception {
        TaskActivity task = TaskPage.open((MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123"), "siteName");
        assertTrue(await(() -> "Photos".equals(text(task, "f0", R.id.bodyTitle))));
        android.os.Bundle saved = new android.os.Bundle();
        new android.app.Instrumentation().callActivityOnSaveInstanceState(task, saved);   // as Android saves it before the process goes
        TaskActivity again = org.robolectric.Robolectric.buildActivity(TaskActivity.class, task.getIntent()).setup(saved).get();
        assertTrue(await(() -> "Photos".equals(text(again, "f0", R.id.bodyTitle))));
    }
}

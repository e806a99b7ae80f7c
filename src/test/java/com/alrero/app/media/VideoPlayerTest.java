package com.alrero.app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.video_player.VideoPlayerActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.data.manager2.AppDataManager;

/**
 * A task page's stored video opened in the player from its video input: play
 * downloads it from storage into its media file and plays that file; a failed download offers a retry.
 * The decoding itself is not on the JVM: the video view only records what it was asked to play.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final byte[] media = {9, 8, 7, 6};
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
        app.util2.CommonUtils.lastClickTime = 0;
    }

    @After
    public void tearDown() throws Exception {
        OnBoardingTest.signOut(server);
    }

    @Test
    public void aStoredVideoIsDownloadedAndPlayed() throws Exception {
        server.store.objects.put("/field-media/clip.mp4", media);
        VideoPlayerActivity player = open();
        File file = AppDataManager.getInstance().getMediaFile(player.getIntent().getStringExtra("videoFilePathAndName"), 9, false);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        OnBoardingTest.await(() -> video.getVideoURIString() != null);
        assertEquals(Uri.fromFile(file).toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertArrayEquals(media, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFailedDownloadOffersARetry() throws Exception {
        open();   // nothing stored under the URL
        OnBoardingTest.await(() -> retry() != null && retry().getVisibility() == View.VISIBLE);
    }

    private static View retry() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(R.id.ibtn_retry);
    }

    /** Opens the player from a task page's video input, as a tap on it does, and taps play. */
    private VideoPlayerActivity open() throws Exception {
        server.store.find("pages", "id", "pg-site").getAsJsonObject("pageDef").getAsJsonArray("cols").get(0).getAsJsonObject().getAsJsonArray("body")
                .add(JsonParser.parseString("{'id':'clip','type':'videoinput','title':'Clip','value':'" + server.url() + "field-media/clip.mp4','index':4.0}"));
        OnBoardingTest.signIn(server);
        TaskActivity task = OnBoardingTest.open();
        OnBoardingTest.await(() -> OnBoardingTest.component(task, "clip") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OnBoardingTest.component(task, "clip").findViewById(R.id.rl_video_input).performClick();
        OnBoardingTest.await(() -> shadowOf(task).peekNextStartedActivity() != null);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(task).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.findViewById(R.id.iv_play).performClick();
        return player;
    }
}

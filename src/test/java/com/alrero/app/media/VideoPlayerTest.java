package com.alrero.app.media;

import static org.junit.Assert.assertArrayEquals;
import static app.SignIn.await;
import static app.SignIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.video_player.VideoPlayerActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.stub.backend.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import app.SignIn;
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
    public void startBackend() throws Exception {
        server = SignIn.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        SignIn.stopBackend();
    }

    @Test
    public void aStoredVideoIsDownloadedAndPlayed() throws Exception {
        server.store.objects.put("/field-media/clip.mp4", media);
        VideoPlayerActivity player = open();
        File file = AppDataManager.getInstance().getMediaFile(player.getIntent().getStringExtra("videoFilePathAndName"), 9, false);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertTrue(await(() -> video.getVideoURIString() != null));
        assertEquals(Uri.fromFile(file).toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertArrayEquals(media, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFailedDownloadOffersARetry() throws Exception {
        open();   // nothing stored under the URL
        assertTrue(await(() -> retry() != null && retry().getVisibility() == View.VISIBLE));
    }

    private static View retry() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(R.id.ibtn_retry);
    }

    /** Opens the player from a task page's video input, as a tap on it does, and taps play. */
    private VideoPlayerActivity open() throws Exception {
        TaskPage.add("{'id':'clip','type':'videoinput','title':'Clip','value':'" + server.url() + "field-media/clip.mp4','index':4.0}");
        TaskActivity task = TaskPage.open("clip");
        tap(TaskPage.component(task, "clip").findViewById(R.id.rl_video_input));
        VideoPlayerActivity player = (VideoPlayerActivity) SignIn.follow(TaskPage.next(task, VideoPlayerActivity.class));
        assertNotNull("the play button has its image", ((android.widget.ImageView) player.findViewById(R.id.iv_play)).getDrawable());
        tap(player.findViewById(R.id.iv_play));
        return player;
    }
}

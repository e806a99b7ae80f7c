package com.alrero.app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.video_player.VideoPlayerActivity;
import com.alrero.stub.backend.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.data.manager2.AppDataManager;

/**
 * A form's stored video opened in the player (with the extras the video input hands it): play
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
        server.stop();
        app.util2.CommonUtils.lastClickTime = 0;
        OnBoardingTest.onDb(() -> AppDataManager.getInstance().deleteAllMedia());
    }

    @Test
    public void aStoredVideoIsDownloadedAndPlayed() throws Exception {
        server.store.objects.put("/field-media/clip.mp4", media);
        VideoPlayerActivity player = open();
        File file = AppDataManager.getInstance().getMediaFile("p-field/ana/clip.mp4", 9, false);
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

    /** Opens the player as the video input does and taps play. */
    private VideoPlayerActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoFilePathAndName", "p-field/ana/clip.mp4").putExtra("videoUrl", server.url() + "field-media/clip.mp4")
                .putExtra("isGalleryAllowed", false).putExtra("maxVideoDuration", 60).putExtra("isVideoCropAllowed", false);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.findViewById(R.id.iv_play).performClick();
        return player;
    }
}

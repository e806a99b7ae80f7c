package com.alrero.app.ui.activities.chat.VideoPreview;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.chat.ChatBaseActivity;

/**
 * Plays a chat video that FileUtils has downloaded: the file at the "videoUrl" extra.
 */
public class MediaPlayerActivity extends ChatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);

        VideoView video = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        String path = getIntent().getStringExtra("videoUrl");
        if (path != null) {
            video.setVideoPath(path);
            video.start();
        }
        findViewById(R.id.iv_left_btn).setOnClickListener(v -> finish());
    }
}

package com.alrero.app.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.ui.binding.ExoPlayerFullScreenBinding;

/**
 * Plays an onboarding video full screen from where the page left it ("url", "seek"), and on back
 * hands the position it reached to the page as "seekTo".
 */
public class ExoPlayerFullScreen extends AppCompatActivity {
    public ExoPlayerFullScreenBinding binding;
    public SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ExoPlayerFullScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        player = new SimpleExoPlayer.Builder(this).build();
        binding.mediaVideoView.setPlayer(player);
        String url = getIntent().getStringExtra("url");
        if (url != null) player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        player.prepare();
        player.seekTo(getIntent().getLongExtra("seek", 0));
        player.setPlayWhenReady(true);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("seekTo", player == null ? 0 : player.getCurrentPosition());
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) player.pause();
    }

    @Override
    protected void onDestroy() {
        if (player != null) player.release();
        player = null;
        super.onDestroy();
    }
}

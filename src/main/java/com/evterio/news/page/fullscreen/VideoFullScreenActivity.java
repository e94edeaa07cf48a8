package com.evterio.news.page.fullscreen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.evterio.base.ui.player.PlayerStandardShowBack;

import cn.jzvd.JZVideoPlayer;

/**
 * Plays the video of an article page over the whole screen, in landscape. The extras "url" and
 * "title" name it; the back button or a back press closes the screen and the playback.
 */
public class VideoFullScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        PlayerStandardShowBack player = new PlayerStandardShowBack(this);
        setContentView(player);
        player.setUp(getIntent().getStringExtra("url"), PlayerStandardShowBack.SCREEN_LAYOUT_NORMAL,
                getIntent().getStringExtra("title"));
        player.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        player.startButton.performClick();
    }

    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}

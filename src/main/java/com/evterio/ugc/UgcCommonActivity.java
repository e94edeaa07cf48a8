/*
 * Hosts a UgcCommonFragment built from the optional WORD_TYPE extra and adjusts the JZVideoPlayer
 * orientation globals while in front: both are portrait on resume, and on pause every video is
 * released and fullscreen goes back to landscape.
 */
package com.evterio.ugc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;

public class UgcCommonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_activity_commonugc_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Stays empty when there are no extras; if extras exist but lack the key, getString yields
        // null instead.
        String wordType = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wordType = extras.getString("WORD_TYPE");
        }
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, UgcCommonFragment.newInstance(wordType)).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // The player handles back first; when it consumes the press (returns true) the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}

/*
 * Hosts UgcListFragment with the "myugc" page type under its own colored toolbar titled "我的报料".
 * While the activity is in the foreground, JZVideoPlayer's fullscreen orientation is forced to
 * portrait, and onPause releases all videos and restores landscape fullscreen.
 */
package com.evterio.ugc.myugc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.R;
import com.evterio.ugc.list.UgcListFragment;

public class MyUgcActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_activity_myugc_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        initTitle();
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, so a second copy is never stacked in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,UgcListFragment.newInstance("myugc")).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的报料");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These fields are static and shared by every player in the process, so onPause resets
        // them before another screen plays video.
        JZVideoPlayer.FULLSCREEN_ORIENTATION =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//指定竖屏
        JZVideoPlayer.NORMAL_ORIENTATION =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //指定正常屏幕显示方向为竖向
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, for example by leaving fullscreen, the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released before the orientation defaults change, so no player stays active
        // in the background.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//指定横屏
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //指定正常屏幕显示方向为竖向
    }

}

package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

import cn.jzvd.JZVideoPlayer;

/**
 * Hosts the live room page (LiveDetailFragment) of the room named by the extra "liveId"; also
 * opened by the scheme livedetail.
 */
public class LiveDetailActivity extends BaseActivity {

    static final String LIVE_ID = "liveId";

    public static void launch(Context context, String liveId) {
        context.startActivity(new Intent(context, LiveDetailActivity.class).putExtra(LIVE_ID, liveId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_topic_detail_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LiveDetailFragment.newInstance(getIntent().getStringExtra(LIVE_ID)))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen player takes the back press first.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}

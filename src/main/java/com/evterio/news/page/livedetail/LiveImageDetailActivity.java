package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;

/**
 * The live room page of a picture-and-text room; the room's menu decides its tabs.
 */
public class LiveImageDetailActivity extends LiveDetailActivity {

    public static void launch(Context context, String liveId) {
        context.startActivity(new Intent(context, LiveImageDetailActivity.class).putExtra(LIVE_ID, liveId));
    }
}

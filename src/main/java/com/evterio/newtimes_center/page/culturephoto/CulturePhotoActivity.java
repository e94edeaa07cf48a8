/*
 * Hosts a list page, obtained through ARouter by path with a PAGE_TYPE of culture, under a toolbar
 * in the main app colour. A right-hand button opens a creation screen for logged-in users and the
 * login screen otherwise. The activity also ties the static JZVideoPlayer state to its lifecycle:
 * orientations are set on resume, and on pause all videos are released and the orientations are
 * reset. The back key goes to the player first.
 */
package com.evterio.newtimes_center.page.culturephoto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class CulturePhotoActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, CulturePhotoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evterio.newtimes_center.R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // After recreation the fragment manager restores the earlier fragment, so the list
        // fragment is added only on a fresh start to avoid a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = (Fragment) ARouter.getInstance().build("/ugc/list/UgcListFragment")
                    .withString("PAGE_TYPE", "culture").navigation();
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost of losing it on a later restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
        initView();
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(com.evterio.newtimes_center.R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("文明随拍");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolbar.setBackgroundColor(MainColorUtils.getMainColor(this));

        ImageView imageView = (ImageView) findViewById(R.id.rightButton);
        imageView.setImageResource(R.mipmap.culture_photo);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each tap, so the target screen depends on the state at that
                // moment. The bundle tells the create screen the culture page type and the word
                // type key.
                if (IService.getService(IUserData.class).isLogined()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PAGE_TYPE", "culture");
                    bundle.putString("WORD_TYPE", WordKeyTypeManger.PAGE_SOUCEID);
                    Router.launchUgcCreateActivity(CulturePhotoActivity.this, bundle);
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are static fields shared by every player in the process, so this screen sets a
        // fixed landscape full-screen orientation while it is in front.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    @Override
    public void onBackPressed() {
        // When the player consumes the back press, for example by leaving full screen, the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all videos stops playback once the screen leaves the foreground. The
        // full-screen orientation then goes back to sensor landscape for other screens.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}

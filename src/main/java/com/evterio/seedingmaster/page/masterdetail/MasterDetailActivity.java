/*
 * Hosts a MasterDetailFragment built from three intent extras and adjusts JZVideoPlayer's static
 * orientation settings while the screen is visible. launch packs label info, label type and pinyin
 * name under fixed keys, and onCreate reads them back under the same keys. The fragment is added
 * only on a fresh start. While resumed, full-screen video plays in portrait. On pause, all videos
 * are released and full-screen orientation returns to landscape.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

public class MasterDetailActivity extends BaseActivity{

    /**
     * The extra keys are string literals repeated in onCreate, so renaming one side alone leaves
     * the fragment with null or zero values.
     */
    public static void launch(Context context, String labelInfo, int labelType, String namePinyin) {
        Intent intent = new Intent(context, MasterDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("LABEL_INFO",labelInfo);
        bundle.putInt("LABEL_TYPE",labelType);
        bundle.putString("NAME_PINYIN",namePinyin);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_masterdetail_layout);
        String labelInfo = getIntent().getExtras().getString("LABEL_INFO");
        int labelType = getIntent().getExtras().getInt("LABEL_TYPE");
        String namePinyin = getIntent().getExtras().getString("NAME_PINYIN");

        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another would stack two in contentContainer.
        if (savedInstanceState == null) {
            MasterDetailFragment cataLogFragment = MasterDetailFragment.newInstance(labelInfo,labelType,namePinyin);
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer,cataLogFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These orientation fields are static and shared by every player in the process, so they
        // are set again on each resume.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press itself, and the activity then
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
        // Values written here stay in effect for any player until something sets them again.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}

/*
 * Shows one module's content list, plus an optional live video player above it, for a module id
 * and company id passed in through launch. initData asks YunnanConfig for the module's labels,
 * then issues one follow-up query per label. Each "special" label fetches content items, which are
 * appended to the list shown by YunnanSecondAdapter. Each "live" label fetches live streams and,
 * if the first result has any, sets up and starts the player with its first stream. Tapping a row
 * opens its detail page and records its doc id with ScanUtils so the row redraws as read. The
 * lifecycle methods release videos and set the player library's static orientation fields.
 */
package com.evterio.news.page.lianbo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.model.YunnanContentModel;
import com.evterio.news.model.YunnanDataModel;
import com.evterio.news.model.YunnanLiveModel;
import com.evterio.news.utils.JumpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunnanSecondActivity extends BaseActivity {
    private static final String WORD_TYPE = "WORD_TYPE";
    private static final String COMPANY_ID = "COMPANYID";
    private TextView title;
    private PlayerStandardShowBack videoPlayerStandard;
    private RecyclerView recycler;
    private List<YunnanContentModel.DataBean.ResultsBean> data;
    private YunnanSecondAdapter adapter;

    private AppCompatActivity activity;
    private ImageView back_img;
    private RelativeLayout video_title;
    /**
     * Set inside the label loop whenever a label is "live"; it decides whether the player area is
     * shown once the loop ends.
     */
    private boolean isHaveLive = false;
    private boolean isLive = false;

    /**
     * word_type is read back in initData as the moduleId for queryModelsData, and companyId
     * selects that query's URL.
     */
    public static void launch(Context context,
                              String word_type,
                              String companyId) {
        Intent intent = new Intent(context, YunnanSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WORD_TYPE, word_type);
        bundle.putString(COMPANY_ID, companyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_yunnan_second);
        // initView must run first: it creates the list and adapter that initData's callbacks
        // append to and that initListener attaches to.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page, then marks the item read both on the item and in
                // ScanUtils; notifyItemChanged rebinds the row, and the adapter reads ScanUtils
                // again to gray the title.
                JumpUtils.jumpDetailNew(view.getContext(), data.get(position).getDocid());
                Logger.e("=========联播1111", data.get(position).isScan() + "");
                data.get(position).setScan(true);
                ScanUtils.getInstance().addScan(data.get(position).getDocid());
                adapter.notifyItemChanged(position);
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Final so that the label callbacks can reuse this same config for the follow-up queries.
        final YunnanConfig config = new YunnanConfig();
        config.queryModelsData(getIntent().getStringExtra(WORD_TYPE),
                getIntent().getStringExtra(COMPANY_ID),
                new YunnanConfig.TabYunnanListener() {
            @Override
            public void success(List<YunnanDataModel.DataBean.ResultsBean> results) {
                for (int i = 0; i < results.size(); i++) {
                    // Labels of any other type are skipped; each follow-up query uses the label's
                    // own companyId rather than the one passed to launch.
                    if (results.get(i).getLabelType().equals("special")) {
                        Map<String, String> params = new HashMap<>();
                        params.put("ztid", results.get(i).getLabelId());
                        params.put("currentPage", "1");
                        params.put("pageNum", "999");
                        config.queryReleaseContentByZtid(params, results.get(i).getCompanyId(), new YunnanConfig.TabYunnanContentListener() {
                            @Override
                            public void success(List<YunnanContentModel.DataBean.ResultsBean> data) {
                                // Every special label's items go into the same list, so several
                                // labels give one combined list.
                                YunnanSecondActivity.this.data.addAll(data);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void error() {
                                Log.e("TAG", "获取列表模块error");
                            }
                        });
                    } else if (results.get(i).getLabelType().equals("live")) {
                        // Set in the loop itself, not in the callback, so the check after the loop
                        // already sees it.
                        isHaveLive = true;
                        Map<String, String> params = new HashMap<>();
                        params.put("labelId", results.get(i).getLabelId());
                        params.put("currentPage", "1");
                        params.put("pageNum", "999");
                        config.queryLiveData(params, results.get(i).getCompanyId(), new YunnanConfig.TabYunnanLiveListener() {
                            @Override
                            public void success(List<YunnanLiveModel.DataBean.ResultsBean> data) {
                                // YunnanConfig only calls success with a non-empty list, so
                                // data.get(0) exists. Only the first result's first live stream is
                                // used. If it has no lives, nothing is set up and the player area
                                // stays as the check after the loop left it.
                                if (data.get(0).getLives() != null && data.get(0).getLives().size() > 0) {
                                    isLive = true;
                                    videoPlayerStandard.setUp(data.get(0).getLives().get(0).getStream(), 0, data.get(0).getLives().get(0).getName());
                                    videoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(YunnanSecondActivity.this.getApplicationContext())
                                            .load(data.get(0).getLives().get(0).getThumbnail())
                                            .into(videoPlayerStandard.thumbImageView
                                            );
                                    // Simulates a tap on the start button so that playback begins
                                    // without user action.
                                    videoPlayerStandard.startButton.performClick();
                                    title.setText(data.get(0).getLives().get(0).getName());
                                }
                            }

                            @Override
                            public void error() {
                                // A failed live query hides the player and its title even though
                                // the check after the loop made them visible.
                                videoPlayerStandard.setVisibility(View.GONE);
                                video_title.setVisibility(View.GONE);
                                Log.e("TAG", "获取云南子级直播列表为空");
                            }
                        });
                    }
                }

                // Only the labels in this reply decide: at least one live label shows the player
                // and title, and none hides them.
                if (isHaveLive) {
                    videoPlayerStandard.setVisibility(View.VISIBLE);
                    video_title.setVisibility(View.VISIBLE);
                }else{
                    videoPlayerStandard.setVisibility(View.GONE);
                    video_title.setVisibility(View.GONE);
                }
            }
            // A failed module query leaves the list empty and the player area as laid out.
            @Override
            public void error() {
            }
        });
    }

    private void initView() {
        videoPlayerStandard = findViewById(R.id.yunnan_video);
        title = findViewById(R.id.yunnan_video_title);
        recycler = findViewById(R.id.recyclerview);
        video_title = findViewById(R.id.video_title);
        back_img = findViewById(R.id.back_img);
        // The player's own back control closes the screen too, like back_img.
        videoPlayerStandard.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        data = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YunnanSecondAdapter(R.layout.item_yunnan_second, data);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the players whenever the screen is paused, not only when it is destroyed.
        JZVideoPlayerStandard.releaseAllVideos();
        // These fields are static on JZVideoPlayer, so they apply to every player: while paused,
        // fullscreen follows the sensor between the two landscapes, and onResume sets it back to
        // fixed landscape.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

}

/*
 * Runs the screen for one live room: a video player, a horizontal list of channels, tabs built
 * from the room's menu, a comment box, and follow and share buttons. onCreateView reads the room
 * id, builds and wires the views, loads the room detail once as the main-channel load, registers
 * for EventBus events and checks the follow state. Each detail response rebuilds the tabs. The
 * main-channel load also fills the channel list, counts and logs the visit, and runs
 * loopLiveState. loopLiveState picks a status from the current time, sets up the player and
 * schedules refreshes through mHandler. preState records the last status it applied, so later
 * refreshes restart the player only when the status actually changes.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.TabLayoutUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.hotsell.HotSellPv;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveDetailFragment extends Fragment implements View.OnClickListener{

    /**
     * Found in the inflated layout; rlPlayer is then looked up inside it.
     */
    private View rootView;
    /**
     * Starts empty so a share before the detail loads still has a non-null description.
     */
    private String desc = "";

    private RelativeLayout rlPlayer;
    private PlayerStandardShowBack jz_video;
    private TextView tvPingLun;
    private TextView livestate;
    private ImageView backImage;

    private TextView open_room;
    private TextView viewCount;
    private String title;

    public String getTitle() {
        return title;
    }

    private RecyclerView recyclerView;
    private TabLayout tab;
    private ViewPager viewPager;
    private LiveDetailPageAdapter mPageAdapter;

    private ImageView save_pic;
    private ImageView share_pic;
    /**
     * Whether the channel list is shown; open_room toggles it.
     */
    private boolean isOpen = false;
    /**
     * Follow state. checkIsFocused, addFocus and cancelFocus set it, and it decides which request
     * a tap on save_pic sends.
     */
    private boolean isFocus = false;
    private LivesAdapter livesAdapter;
    /**
     * Index of the selected channel in livesAdapter. loopLiveState reads the stream or replay URL
     * at this index, and a channel tap changes it.
     */
    private int position = 0;

    private int height;
    private String liveId;
    private String playPath;
    /**
     * Thumbnail of the first channel, reused as the share image and in the follow request.
     */
    private String thumb;


    /**
     * Marks the first load: it fills the channel list, counts and logs the visit, and shows the
     * error view on failure.
     */
    private int TYPE_MAIN_CHANNEL = 0;
    /**
     * Marks a polling or channel-tap refresh, which only re-runs loopLiveState and fails silently.
     */
    private int TYPE_REFRESH = 1;


    private CommentDialog commentDialog;
    private LiveInfoModel liveInfoModel;
    private StateFrameLayout stateFrameLayout;

    /**
     * Start and end times as strings; getStatus compares them with the current time through
     * UtilsTools.
     */
    private String startTime, endTime, state;

    //轮询请求
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryDetailData(TYPE_REFRESH, liveId);
        }
    };

    /**
     * Last status applied by loopLiveState (1 live, 2 ended, 3 not started); -1 until a status has
     * been applied.
     */
    private int preState = -1;
    /**
     * Only the exact string "yes" adds baseCount to the shown viewer count.
     */
    private String baseCountOpend;
    /**
     * Parsed from pvBase; stays 0 when pvBase is empty.
     */
    private int baseCount;
    private String companyId;

    /**
     * Stores the room id under "liveId", the key onCreateView reads back.
     */
    public static LiveDetailFragment newInstance(String stringExtra) {
        Bundle bundle = new Bundle();
        bundle.putString("liveId",stringExtra);
        LiveDetailFragment fragment = new LiveDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fehome_fragment_livedetail, container, false);
        // Read before initViews, because LiveDetailPageAdapter is built with liveId.
        liveId = getArguments().getString("liveId", "");
        initViews(inflate);
        addListener();

        // Only asked when logged in. Otherwise the box stays enabled, and its click handler sends
        // the user to login.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    if (canSpeak) {
                        tvPingLun.setEnabled(true);
                        tvPingLun.setHint("写评论...");
                    } else {
                        tvPingLun.setEnabled(false);
                        tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        queryDetailData(TYPE_MAIN_CHANNEL, liveId);
        // Registration lets the @Subscribe methods receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        checkIsFocused();
        return inflate;
    }

    /**
     * Posts token, timestamp and room id. With code 0, data.checkFlag sets isFocus and the icon;
     * any other code leaves both unchanged.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", liveId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG",""+response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject == null) return;
                if (jsonObject.getInteger("code") == 0) {
                   isFocus = jsonObject.getJSONObject("data").getBoolean("checkFlag");
                   if (isFocus) {
                       save_pic.setImageResource(R.drawable.news_icon_collection_s);
                   } else {
                       save_pic.setImageResource(R.drawable.base_icon_save);
                   }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG",""+error.getMessage());
            }
        });
    }


    /**
     * Fetches the room by liveId. Every successful answer refreshes title, description, times,
     * company and tabs. The type then decides between the full first-load setup and a status
     * re-check.
     */
    private void queryDetailData(final int type, String menuId) {
        String url = Api.getLiveById();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("id", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // An answer that comes after the page was left neither updates it nor polls again.
                if (getView() == null) {
                    return;
                }
                // Hides the loading view for every parsed answer, including error codes.
                stateFrameLayout.hideStateView();
                LiveDetailResult liveDetailResult = JSON.parseObject(response, LiveDetailResult.class);
                if (null != liveDetailResult) {
                    if (liveDetailResult.getCode() == 0) {
                        title = liveDetailResult.getData().getRoomName();
                        desc = liveDetailResult.getData().getDesc();
                        startTime = liveDetailResult.getData().getStartTime();
                        endTime = liveDetailResult.getData().getEndTime();
                        state = liveDetailResult.getData().getCommentConfig().getState();
                        companyId = liveDetailResult.getData().getCompanyId();
                        // Runs on every answer, so each 10-second poll rebuilds the tab list.
                        initTab(liveDetailResult.getData().getMenu(), liveDetailResult.getData().getCuserId());
                        if (type == TYPE_MAIN_CHANNEL) {//主通道
                            List<LiveInfoModel.LivesBean> lives = liveDetailResult.getData().getLives();
                            if (null != lives && lives.size() > 0) {
                                // Marks the selected channel in the new list before it replaces
                                // the adapter's contents.
                                lives.get(position).setSelected(true);
                                livesAdapter.getLives().clear();
                                livesAdapter.setLives(lives);
                                livesAdapter.notifyDataSetChanged();
                                // Always the first channel's thumbnail, whatever position is.
                                thumb = liveDetailResult.getData().getLives().get(0).getThumbnail();
                                initLiveDetailUI(thumb);
                            }
                            baseCountOpend = liveDetailResult.getData().getViewSet().getPvShow();
                            if (!TextUtils.isEmpty(liveDetailResult.getData().getViewSet().getPvBase())) {
                                baseCount = Integer.valueOf(liveDetailResult.getData().getViewSet().getPvBase());
                            }
                            queryPv();
                            // Assigned before pvUploadLog, because getInfo returns an empty
                            // StatisticsInfo while liveInfoModel is null.
                            liveInfoModel = liveDetailResult.getData();
                            pvUploadLog();
                        }else {
                            // Refreshes only re-evaluate the status; loopLiveState decides whether
                            // to poll again.
                            loopLiveState();
                        }
                    } else {
                        ToastUtils.show(liveDetailResult.getMessage());
                    }
                } else {
                    ToastUtils.show("打开失败！");
                }

            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                stateFrameLayout.hideStateView();
                // A failed refresh shows nothing and schedules no new poll, so polling stops until
                // queryDetailData is called again.
                if (type == TYPE_MAIN_CHANNEL) {
                    stateFrameLayout.showErrorDataView();
                }

            }
        });

    }

    /**
     * Records a page view and shows the returned total. Example: num 120, pvBase "500", pvShow
     * "yes" shows 620; with any other pvShow it shows 120.
     */
    private void queryPv() {
        PvInfo info = new PvInfo();
        info.id = liveId;
        info.name = title;
        info.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(info, new PvCallback() {
            @Override
            public void onSuccess(int num) {
                Log.d("live detail:", "num：" + num);
                int c = 0;
                if ("yes".equals(baseCountOpend)) {
                    c = num + baseCount;
                } else {
                    c = num;
                }
                viewCount.setText(c + "人参与");
            }
            @Override
            public void onError(String error) {
                // On failure only the base count is shown when pvShow is "yes"; otherwise it shows
                // 0.
                int c = 0;
                if ("yes".equals(baseCountOpend)) {
                    c = baseCount + c;
                } else {
                    c = 0 + c;
                }
                viewCount.setText(c + "人参与");
            }
        });
    }

    /**
     * 设置直播状态
     */
    private void loopLiveState() {
        // Status 3 returns before preState is set, so once the room goes live, preState is still
        // -1 or 3 and the player gets set up.
        int status = getStatus();
        if (status == 3) {  // 直播未开始
            livestate.setText("直播未开始，敬请期待");
            livestate.setVisibility(View.VISIBLE);
            jz_video.thumbImageView.setOnClickListener(null);
            jz_video.startButton.setVisibility(View.INVISIBLE);
            jz_video.back.setVisibility(View.INVISIBLE);
            //延迟轮询
            mHandler.sendEmptyMessageDelayed(0, 10000);
            backImage.setVisibility(View.VISIBLE);
            return;
        } else if (status == 2) {  //直播结束
            // After a live-to-ended change, one more refresh is scheduled. On that refresh
            // preState is 2, so no further poll follows, and the flow falls through to play the
            // replay URL.
            if (preState == 1) {//结束的话要恢复轮训
                mHandler.sendEmptyMessageDelayed(0, 10000);
            }
            // Replay URL of the selected channel; if it is empty, the ended label and toast are
            // shown.
            playPath = livesAdapter.getLives().get(position).getBackUrl();
            if (TextUtils.isEmpty(playPath)) {
                livestate.setVisibility(View.VISIBLE);
                livestate.setText("直播已经结束");
                ToastUtils.show("直播已经结束");
            } else {
                livestate.setVisibility(View.GONE);
            }
            backImage.setVisibility(View.VISIBLE);

        } else if (status == 1) { //正在直播
            // Progress bar is disabled while live.
            jz_video.progressBar.setEnabled(false);
            livestate.setVisibility(View.GONE);
            playPath = livesAdapter.getLives().get(position).getStream();
            // Polls every 10 s for as long as the room stays live, so the end is detected.
            mHandler.sendEmptyMessageDelayed(0, 10000);
            backImage.setVisibility(View.GONE);
            // Only the first live pass (from the initial state or from not started) sets up the
            // player; later polls return here so the stream is not restarted.
            if (preState != -1 && preState != 3) {
                return;
            }
        }
        Log.e("TAG", "play path " + playPath + ";;;;" + status);
        // Stops every player before this one is set up or shown as ended.
        JZVideoPlayer.releaseAllVideos();
        // A room that ends while being watched shows the ended state instead of loading the replay
        // right away.
        if (preState == 1 && status == 2) {//播放中直接切换成了结束，ui显示结束
            livestate.setVisibility(View.VISIBLE);
            livestate.setText("直播已经结束");
            ToastUtils.show("直播已经结束");
            jz_video.back.setVisibility(View.VISIBLE);
            jz_video.startButton.setVisibility(View.GONE);
            jz_video.thumbImageView.setOnClickListener(null);
            backImage.setVisibility(View.GONE);
        } else {
            backImage.setVisibility(View.GONE);
            jz_video.thumbImageView.setOnClickListener(this);
            jz_video.setUp(playPath, 0, title);
            // Simulates a start tap so playback begins without user action.
            jz_video.startButton.performClick();
            jz_video.setOnClickListener(this);
            jz_video.setOnStatePlay(new PlayerStandardShowBack.OnStatePlay() {
                @Override
                public void onStatePlay(boolean isPlaying) {
                    if (isPlaying) {
                        // The back image is hidden during setup and shown again once playback
                        // reports playing.
                        backImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Reached for status 2 and for the first live pass; later live polls and status 3 return
        // earlier.
        preState = status;


    }

    /**
     * 初始化tab页
     *
     * @param menu 菜单内容
     */
    private void initTab(List<String> menu,String creatId) {
        // Maps each menu key to a tab label and drops unknown keys. Example:
        // ["comment","x","review"] gives two tabs.
        List<String> mTabss = new ArrayList<>();
        String name = null;
        for (int i = 0; i < menu.size(); i++) {
            name = getTabName(menu.get(i));
            if (!TextUtils.isEmpty(name)) {
                mTabss.add(name);
            }
        }
        // True only when the logged-in user's id equals the room creator's id.
        mPageAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(creatId));
        mPageAdapter.setmTab(mTabss);
        mPageAdapter.notifyDataSetChanged();
        // Called with the new tab count after the adapter is refreshed.
        TabLayoutUtil.reflex(tab,mTabss.size());
    }

    /**
     * Returns "" for unknown keys; initTab filters those out.
     */
    private String getTabName(String name) {
        String tabName = "";
        switch (name) {
            case "comment":
                tabName = "热门评论";
                break;
            case "imgText":
                tabName = "看现场";
                break;
            case "review":
                tabName = "精彩回顾";
                break;
            case "hotSell":
                tabName = "热卖";
                break;
            default:
                break;
        }
        return tabName;
    }

    private void addListener() {
        open_room.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        livesAdapter.setListener(new LivesAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnclick(int pos, LiveInfoModel.LivesBean livesBean) {
                // Deselects all channels and then selects the tapped one.
                position = pos;
                resetRecycler();
                livesBean.setSelected(true);
                livesAdapter.getLives().set(pos, livesBean);
                livesAdapter.notifyItemChanged(pos);
                // The player switch follows the last applied status: replay URL when ended, stream
                // when live, none while not started. An empty replay URL ends in the
                // invalid-address toast.
                if (preState == 2) {
                    if (TextUtils.isEmpty(livesBean.getBackUrl())) {
                        setPlayerUI(livesBean.getThumbnail(), "");
                    } else {
                        setPlayerUI(livesBean.getThumbnail(), livesBean.getBackUrl());
                    }
                } else if (preState == 1) {
                    setPlayerUI(livesBean.getThumbnail(), livesBean.getStream());
                }
                // Refresh re-runs loopLiveState. While live it returns early, so the stream set
                // just above stays in place.
                queryDetailData(TYPE_REFRESH, liveId);
            }
        });
        jz_video.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Retry from the error view repeats the first load and the follow check.
                stateFrameLayout.showLoadingDataView();
                queryDetailData(TYPE_MAIN_CHANNEL, liveId);
                checkIsFocused();
            }
        });
    }

    /**
     * Binds the thumbnail with a placeholder and starts the URL when it is not empty; otherwise
     * shows a toast and starts nothing.
     */
    private void setPlayerUI(String thumb, String url) {
        Logger.e("====live2", url + "");
        ImageBinder.bind(jz_video.thumbImageView, thumb, R.drawable.default_img);
        if (!TextUtils.isEmpty(url)) {
            jz_video.setUp(url, 1, title);
            jz_video.startButton.performClick();
        } else {
            ToastUtils.show("播放地址无效");
        }
    }


    /**
     * 刷新列表播放
     */
    @Subscribe
    public void changePlayPath(VideoPlayEvent event) {
        // Clears pending polls, so a video chosen from an event is not replaced by the next status
        // refresh.
        if (mHandler != null ) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != event) {
            setPlayerUI(event.imgUrl, event.videoPath);
        }
        // Hides the status label and deselects every channel, since the event's video is not one
        // of them.
        livestate.setVisibility(View.GONE);
        resetRecycler();
    }

    private void resetRecycler() {
        // Clears the selected flag on every channel and refreshes the list, even when it is empty.
        List<LiveInfoModel.LivesBean> lives = livesAdapter.getLives();
        if (lives.size() > 0) {
            for (LiveInfoModel.LivesBean liveInfoModel : lives) {
                liveInfoModel.setSelected(false);
            }
        }
        livesAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void pvPotSell(HotSellPv event) {
        // Only events flagged to add a view are logged.
        if (event.isAddPv()) {
            pvHotSellUploadLog(event);
        }
    }

    private  BeComment beComment;
    @Subscribe
    public void replayComment(BeComment comment) {
        // Held only while the dialog is built, so buidlBundle makes a reply. It is reset to null
        // right after, so the next comment from the box goes to the room.
        beComment = comment;
        if (comment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            beComment = null;
        }else if (comment != null) {
            showCommentDialog();
            beComment = null;
        }
    }


    private void initLiveDetailUI(String thumb) {
        // Shows the first channel's thumbnail before the status check sets up the player.
        ImageBinder.bind(jz_video.thumbImageView, thumb, R.drawable.default_img);
        loopLiveState();

    }


    private void initViews(View inflate) {
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        rootView = inflate.findViewById(R.id.rootView);
        rlPlayer = rootView.findViewById(R.id.rl_player);
        jz_video = (PlayerStandardShowBack)inflate.findViewById(R.id.jz_video);
        livestate = inflate.findViewById(R.id.livestate);
        backImage = inflate.findViewById(R.id.backImage);
        open_room = inflate.findViewById(R.id.open_room);
        viewCount = inflate.findViewById(R.id.viewCount);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        tab = inflate.findViewById(R.id.tab);
        viewPager= inflate.findViewById(R.id.viewPager);

        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps up to two pages on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);

        tvPingLun = inflate.findViewById(R.id.editview);
        save_pic = inflate.findViewById(R.id.save_pic);
        share_pic = inflate.findViewById(R.id.share_pic);
        stateFrameLayout = inflate.findViewById(R.id.live_detail_state_layout);
        // Sizes the player box before the channel list is built.
        setBgHeight();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        livesAdapter = new LivesAdapter();
        recyclerView.setAdapter(livesAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 10 dp gap to the left of each channel card.
                outRect.left = DPUtils.dp2px(10);
            }
        });
        tvPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users get the comment dialog; everyone else is sent to login.
                if (IService.getService(IUserData.class).isLogined()) {
                    showCommentDialog();
                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });
    }

    /**
     * The bundle is built at call time, so it reflects beComment as it is right now.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            // After a successful comment, the dialog closes and a type-1 CommentsUpdateEvent is
            // posted for other subscribers.
            commentDialog.dismiss();
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
        }
    };



    /**
     * A comment on the room uses pid = liveId, an empty target and stype "videoLive". A reply uses
     * the replied comment's pid as commentId, its target id and name, and stype "comment".
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", liveId);
        boolean secondComment = false;
        String stype = "";
        if (beComment == null) {
            bundle.putString("pid", liveId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            secondComment = false;
            stype = "videoLive";
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            stype = "comment";
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", title);
        // The comment link is the H5 base URL followed by the room id.
        bundle.putString("commentLink", CommonApi.getH5Url() + liveId);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", companyId);
        bundle.putString("sourceType", "2");//标识评论详情的 type类型
        // Before the room has loaded, or if it failed to, the comment goes without statistics.
        if (liveInfoModel == null) return bundle;
        //statistic
        bundle.putString("docCompanyId",liveInfoModel.getCompanyId());
        bundle.putString("docUserId",liveInfoModel.getCuserId());
        bundle.putString("source","dazzle");
        bundle.putString("pageId","liveDetails");
        bundle.putString("docType",StatisticsInfo.getDocType(-1));
        bundle.putString("userName",liveInfoModel.getCuserName());
        return bundle;
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view identity. Taps on jz_video or its thumbnail also reach this method
        // but match no branch.
        if (view == open_room) {
            isOpen = !isOpen;
            if (isOpen) {
                recyclerView.setVisibility(View.VISIBLE);
                open_room.setText("收起多通道");
            } else {
                recyclerView.setVisibility(View.GONE);
                open_room.setText("展开多通道");
            }
        } else if (view == share_pic) {
            doShare(view);
        } else if (view == save_pic) {
            // Following requires login; the tap toggles follow state through a server call.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(view.getContext());
                return;
            }
            if (isFocus) {
                cancelFocus();
            }else {
                addFocus();
            }
        } else if (view == backImage) {
            getActivity().finish();
        }
    }

    /**
     * Follows the room as a collection, with its thumbnail and type in "others". Only a code-0
     * answer sets isFocus and the filled icon.
     */
    private void addFocus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken",OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp",System.currentTimeMillis()+"");
        jsonObject.put("beFollowedId",liveId);
        jsonObject.put("beFollowedName",title);
        jsonObject.put("beFollowedType","collection");
        JSONObject other = new JSONObject();
        other.put("thumbnail",thumb);
        other.put("url","");
        other.put("type","LIVETYPE");
        jsonObject.put("others",other);
        String url = CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG",""+response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    save_pic.setImageResource(R.drawable.news_icon_collection_s);
                } else {
                    ToastUtils.show("收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("收藏失败");
            }
        });

    }


    /**
     * Unfollows by room id. Only a code-0 answer clears isFocus and restores the icon.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp",System.currentTimeMillis());
        jsonObject.put("beFollowedId",liveId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG",""+response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    save_pic.setImageResource(R.drawable.base_icon_save);
                } else {
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    private void doShare(View view) {


        // Share link is the H5 live URL, the room id and "&downloadTips=true".
        final ShareInfo info = new ShareInfo();
        info.imgUrl = thumb;
        info.title = title;
        info.description = desc;
        info.pathUrl = CommonApi.getH5LiveUrl() + liveId + "&downloadTips=true";

        // Final copy so the copy action can use the link.
        final String currentUrl = info.pathUrl;


        //statistics监听
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {

            @Override
            public void start(IShare.Platform platform) {
                // Logs the share as soon as a platform is picked, before it succeeds.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform patform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
                // A successful share also adds one to the room's share count.
                addShareCount();
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        //复制
        info.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), currentUrl);
                ToastUtils.show("复制成功");
                // A copied link is logged as a share on the COPY platform.
                shareUploadLog(IShare.Platform.COPY);
            }
        });

        IService.getService(IShare.class).share((Activity) view.getContext(), info);
    }

    /**
     * Adds one share to the room's interaction count; no callback is passed.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = liveId;
        info.name = title;
        info.type = "videoLive";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }



    @Override
    public void onDestroy() {
        // Stops events, playback, the share listener and pending polls, so nothing calls into the
        // fragment after this point.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
        IService.getService(IShare.class).addShareListener(null);
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 获取直播当前时间状态
     */
    private int getStatus() {
        // The first comparison, of now against the start time, returning true gives 3. Otherwise
        // the second, of the end time against now, returning true gives 2. Any other case gives 1.
        String currentTime = UtilsTools.getCurrentTime();
        boolean s = UtilsTools.compareTwoTime(currentTime, startTime);
        if (s) {
            return 3;
        } else {
            boolean compareTwoTime = UtilsTools.compareTwoTime(endTime, currentTime);
            if (compareTwoTime) {
                return 2;
            } else {
                return 1;
            }
        }
    }



    private void setBgHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlPlayer.getLayoutParams();
        // Player box is full width at 16:9. Example: width 1080 gives height 1080*9/16 = 607 after
        // integer division.
        params.width = DPUtils.getScreenWidth(getActivity());
        params.height = params.width * 9 / 16;
        rlPlayer.setLayoutParams(params);
    }



    /**
     * Logs a product view from the hot-sell tab, attributed to the room creator from
     * liveInfoModel.
     */
    private void pvHotSellUploadLog(HotSellPv pv) {
        if (pv == null) {
            return;
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = pv.getId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();

        info.docCompanyId = pv.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-5);
        info.title = pv.getName();
        info.type = "commodity";
        info.pageId = "commodityDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();

        IService.getService(ILog.class).addActionLogByPv(info);
    }


    /**
     * Builds the room statistics record; before the room loads it returns an empty record.
     */
    private StatisticsInfo getInfo() {
        if (liveInfoModel == null) return new StatisticsInfo();
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = liveInfoModel.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = liveInfoModel.getRoomName();
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        return info;
    }

    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    /**
     * Adds the share channel for the chosen platform to the room record and logs it as a share.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }
}

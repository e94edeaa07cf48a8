/*
 * Shows a live channel screen with a 16:9 player on top, a four-column grid of regions and a
 * horizontal row of rooms for the selected region. Loading runs as a chain through TvConfig: the
 * region list is requested once the view exists and the fragment is visible, the first region's
 * company id drives the room request, and the first room's first live stream starts playing.
 * Clicking a region repeats the room request, and clicking a room swaps the stream and replays it.
 * The channel name read from the arguments picks one of two presentations. For 电视 the player's own
 * thumbnail is used and the cover layer is hidden; otherwise a cover image and an overlay
 * play/pause button are shown. Playback is released when the fragment becomes invisible and
 * restarted from the stored stream when it becomes visible again.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.frequencyroom.R;
import com.evterio.news.model.LocationModel;
import com.evterio.frequencyroom.model.TvHorListModel;
import com.evterio.frequencyroom.page.livelist.adapter.TvAdapterHor;
import com.evterio.frequencyroom.page.livelist.adapter.TvAdapterVer;
import com.evterio.frequencyroom.page.livelist.adapter.TvConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class TvFragment extends Fragment {

    private static final String TAG = "CommonListFragment";
    /**
     * Bundle key under which newInstance stores the ChannelItem that initData reads back.
     */
    private static final String TAB_MODEL = "tab_model";

    private PlayerStandardShowBack videoPlayerStandard;
    private RelativeLayout rlPlayer;
    private RecyclerView horRecycler, verRecycler;
    private List<LocationModel.DataBean> listVerData;
    private List<TvHorListModel.DataBean.ResultsBean> listHorData;
    private TvAdapterVer adapterVer;
    private TvAdapterHor adapterHor;

    private String channelname;
    private ImageView iv_player, ivPlayStatus;
    private FrameLayout flPlayer, root;      // 封面图层
    private StateFrameLayout stateFrameLayout;
    private TvConfig tvConfig = new TvConfig();

    /**
     * Both are taken from a room's first live entry and read by startPlay; streamUrl is null when
     * the room has no lives, which suppresses playback.
     */
    private String streamUrl, roomName;     // 视频流地址, 房间名。
    /**
     * Tracks the player state only as far as this fragment changes it: it is -1 until startPlay
     * marks it playing, and only the overlay button sets it to pause. The overlay compares it with
     * the player's playing constant to choose its icon.
     */
    private int currentState = -1;
    private boolean isCreate ;        //是否初始化完成

    /**
     * Stores the channel in the arguments bundle, which initData reads back when the view is
     * created.
     */
    public static TvFragment newInstance(ChannelItem channelModel) {
        TvFragment fragment = new TvFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAB_MODEL, channelModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment, container, false);
        this.rlPlayer = (RelativeLayout) view.findViewById(R.id.rl_player);
        this.videoPlayerStandard = (PlayerStandardShowBack) view.findViewById(R.id.tv_video);
        horRecycler = (RecyclerView) view.findViewById(R.id.tv_recycler_hor);
        verRecycler = (RecyclerView) view.findViewById(R.id.tv_recycler_ver);

        iv_player = (ImageView) view.findViewById(R.id.iv_Player);
        flPlayer = (FrameLayout) view.findViewById(R.id.fl_start_layout);
        ivPlayStatus = (ImageView) view.findViewById(R.id.tv_start);
        stateFrameLayout = (StateFrameLayout) view.findViewById(R.id.tv_fragment_state_layout);
        root = (FrameLayout) view.findViewById(R.id.root);

        // initData must run before initListener because it creates the adapters the listeners
        // attach to, and both rely on the views found above.
        setBgHeight();
        initData();
        initListener();

        videoPlayerStandard.back.setVisibility(View.GONE);
        isCreate = true;
        // If the fragment is already visible when its view is built, the request is made here,
        // because an earlier setUserVisibleHint saw isCreate false and skipped it; otherwise
        // setUserVisibleHint makes the request later.
        if (getUserVisibleHint()) {
            isCreate = false;
            requestRegionList();
        }
        return view;
    }

    /**
     * The cast requires rl_player's parent in tv_fragment to be a LinearLayout; any other parent
     * would throw ClassCastException.
     */
    private void setBgHeight() {
        // 根据屏幕的宽度重新设置RelativeLayout的宽高
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlPlayer.getLayoutParams();
        // Keeps the player at full width and 16:9. For example, a 1080 px wide screen gives a
        // height of 1080*9/16 = 607 px after integer division.
        int screenWidth = DPUtils.getScreenWidth(getActivity());
        params.width = screenWidth;
        params.height = (screenWidth * 9) / 16;
        rlPlayer.setLayoutParams(params);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The null check on the player covers hints delivered before onCreateView, and release is
        // skipped when no source was ever set.
        if (!isVisibleToUser && videoPlayerStandard != null && videoPlayerStandard.dataSourceObjects != null) {
            videoPlayerStandard.release();
        }

        if (isVisibleToUser) {
            // isCreate is set only at the end of onCreateView and cleared on the first visible
            // hint, here or in onCreateView, so the region list is requested once per created view.
            if (isCreate) {
                isCreate = false;
                requestRegionList();
            }
        }

        // Returning to the page replays the last selected stream, since leaving it released the
        // player. streamUrl is only non-empty after rooms have loaded, so the views used here
        // exist by then.
        if (isVisibleToUser && !TextUtils.isEmpty(streamUrl)) {
            startPlay();
            if ("电视".equals(channelname)) {
                flPlayer.setVisibility(View.GONE);
                ivPlayStatus.setVisibility(View.VISIBLE);
            } else {
                flPlayer.setVisibility(View.VISIBLE);
                ivPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        // region List 点击事件
        adapterVer.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked region's company id reloads the room row, which replaces listHorData
                // and auto-plays that region's first room.
                String companyId = listVerData.get(position).getCompanyId();
                requestFirstVideoList(companyId);
            }
        });

        // 横向列表的点击事件
        adapterHor.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Uses the same presentation switch as requestFirstVideoList, but applies it to
                // the clicked room i instead of room 0.
                if ("电视".equals(channelname)){
                    flPlayer.setVisibility(View.GONE);
                    ImageView thumbImageView = videoPlayerStandard.thumbImageView;
                    thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(getContext())
                            .load(listHorData.get(i).getListImg())
                            .into(thumbImageView);
                }else {
                    flPlayer.setVisibility(View.VISIBLE);
                    ivPlayStatus.setVisibility(View.GONE);
                    videoPlayerStandard.onStatePlaying();
                    if (listHorData.get(i).getLives() != null && listHorData.get(i).getLives().size() > 0) {
                        String thumbnail = listHorData.get(i).getLives().get(0).getThumbnail();
                        Glide.with(getContext()).load(thumbnail).into(iv_player);
                    }
                    videoPlayerStandard.setTitle("广播");
                }
                // Only a room's first live entry is used. A room without lives clears streamUrl,
                // so startPlay is skipped and a later visible hint does not replay the previous
                // stream.
                if (listHorData.get(i).getLives() != null && listHorData.get(i).getLives().size() > 0) {
                    streamUrl = listHorData.get(i).getLives().get(0).getStream();
                } else {
                    streamUrl = null;
                }
                roomName = listHorData.get(i).getRoomName();
                if (!TextUtils.isEmpty(streamUrl)) {
                    startPlay();
                }
            }
        });

        flPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover toggles the overlay button. A visible button is just hidden;
                // otherwise it is shown with the icon for the action it would perform, which is
                // pause while playing and play otherwise.
                if (ivPlayStatus.getVisibility() == View.VISIBLE) {
                    ivPlayStatus.setVisibility(View.GONE);
                    return;
                } else {
                    ivPlayStatus.setVisibility(View.VISIBLE);
                }
                if (currentState == videoPlayerStandard.CURRENT_STATE_PLAYING)
                    ivPlayStatus.setImageResource(R.drawable.jz_click_pause_selector);
                else
                    ivPlayStatus.setImageResource(R.drawable.jz_click_play_selector);
            }
        });

        ivPlayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing releases the player entirely, so resuming goes through startPlay and
                // sets the stream up again from streamUrl and roomName.
                if (currentState == videoPlayerStandard.CURRENT_STATE_PLAYING) {
                    currentState = videoPlayerStandard.CURRENT_STATE_PAUSE;
                    ivPlayStatus.setImageResource(R.drawable.jz_click_play_selector);
                    videoPlayerStandard.release();
                } else {
                    ivPlayStatus.setImageResource(R.drawable.jz_click_pause_selector);
                    startPlay();
                }
                // Each tap posts its own hide 3000 ms later, and earlier posts are not removed.
                ivPlayStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivPlayStatus.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });

        // The retry action on the state view shows the loading view and repeats the whole chain,
        // starting from the region list.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                requestRegionList();
            }
        });
    }

    /**
     * 播放当前的流地址
     */
    private void startPlay() {
        videoPlayerStandard.setUp(streamUrl, videoPlayerStandard.SCREEN_LAYOUT_NORMAL, roomName);
        // currentState is marked as playing as soon as playback is requested, before startVideo
        // runs; the overlay button relies on this value.
        currentState = videoPlayerStandard.CURRENT_STATE_PLAYING;
        videoPlayerStandard.back.setVisibility(View.GONE);
        videoPlayerStandard.startVideo();

    }

    private void initData() {
        Bundle arguments = getArguments();
        ChannelItem channelModel = arguments.getParcelable(TAB_MODEL);
        // channelname stays null when no ChannelItem was stored; then no 电视 comparison matches and
        // the other presentation is used everywhere.
        if (channelModel != null) channelname = channelModel.getName();

        // channelname must be read first because TvAdapterHor receives it when it is constructed.
        recyclerSetting();
    }


    private void recyclerSetting() {
        listVerData = new ArrayList<>();
        // Both adapters wrap these list instances, so later clear, addAll and notifyDataSetChanged
        // calls update the screen without creating new adapters.
        GridLayoutManager verManager = new GridLayoutManager(getContext(), 4);
        verManager.setOrientation(GridLayoutManager.VERTICAL);
        verRecycler.setLayoutManager(verManager);
        adapterVer = new TvAdapterVer(R.layout.item_tv_ver, listVerData);
        verRecycler.setAdapter(adapterVer);

        listHorData = new ArrayList<>();
        LinearLayoutManager horManager = new LinearLayoutManager(getContext());
        horManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horRecycler.setLayoutManager(horManager);
        adapterHor = new TvAdapterHor(R.layout.item_tv_hor, listHorData,channelname);
        horRecycler.setAdapter(adapterHor);
    }


    private void requestRegionList() {
        // 区域描述加载
        tvConfig.requestTabs(new TvConfig.TabListener() {
            @Override
            public void success(List<LocationModel.DataBean> list) {
                // Replaces the regions in place and immediately loads rooms for the first region,
                // so the room row always follows the grid's first entry after a reload.
                stateFrameLayout.hideStateView();
                listVerData.clear();
                listVerData.addAll(list);
                adapterVer.notifyDataSetChanged();

                requestFirstVideoList(list.get(0).getCompanyId());
            }

            @Override
            public void error() {
                // A failed region request shows the empty view, whose click load retries through
                // the listener set in initListener.
                stateFrameLayout.showEmptyDataView();
            }
        }, channelname);
    }

    private void requestFirstVideoList(String companyId) {
        tvConfig.requestVideo(new TvConfig.VideoListener() {
            @Override
            public void success(List<TvHorListModel.DataBean.ResultsBean> list) {
                // The response can arrive after the fragment is detached; the result is dropped
                // then, because Glide.with below needs a context.
                if (getContext() == null) {
                    return;
                }
                listHorData.clear();
                listHorData.addAll(list);
                // With an empty result only the adapter is refreshed; the previous streamUrl,
                // roomName and player are left as they were.
                if (listHorData.size() > 0) {

                    if ("电视".equals(channelname)){
                        flPlayer.setVisibility(View.GONE);
                        ImageView thumbImageView = videoPlayerStandard.thumbImageView;
                        thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(getContext())
                                .load(listHorData.get(0).getListImg())
                                .into(thumbImageView);
                    }else {
                        flPlayer.setVisibility(View.VISIBLE);
                        if (listHorData.get(0).getLives() != null && listHorData.get(0).getLives().size() > 0) {
                            String thumbnail = listHorData.get(0).getLives().get(0).getThumbnail();
                            Glide.with(getContext()).load(thumbnail).into(iv_player);
                        }
                        videoPlayerStandard.setTitle("广播");
                    }
                    if (listHorData.get(0).getLives() != null && listHorData.get(0).getLives().size() > 0) {
                        streamUrl = listHorData.get(0).getLives().get(0).getStream();
                    } else {
                        streamUrl = null;
                    }
                    roomName = listHorData.get(0).getRoomName();
                    if (!TextUtils.isEmpty(streamUrl)) {
                        startPlay();
                    }
                }
                // The adapter is notified even for an empty list, so the old rooms disappear from
                // the row.
                adapterHor.notifyDataSetChanged();
            }

            // A failed room request changes nothing and leaves the previous rooms and stream in
            // place.
            @Override
            public void error() {
            }
        }, companyId, channelname);
    }

}

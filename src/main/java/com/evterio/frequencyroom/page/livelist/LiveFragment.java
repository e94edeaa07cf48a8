/*
 * Shows a swipeable, tabbed page of channels whose tab list comes from the network. On view
 * creation it registers on the default EventBus, connects the tab strip and pager to an adapter
 * that holds this fragment's own tabs list, and then requests the tabs. Each successful response
 * rebuilds that list as one fixed first entry followed by the returned channels, then refreshes
 * the adapter. A failed request shows the state layout's error view, and its retry click shows
 * loading and requests again. An EventBus string "UgcListFragment" also triggers a new request,
 * and page changes and onDestroy release all video players.
 */
package com.evterio.frequencyroom.page.livelist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.adapter.HideVideoTabConfig;
import com.evterio.frequencyroom.page.livelist.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveFragment extends Fragment {

    private TabLayout tab;
    private ViewPager viewPager;
    private StateFrameLayout stateFrameLayout;

    private ChannelItem channelItem;
    private ArrayList<ChannelItem> tabs;
    private MyFragmentPagerAdapter adapter;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy so that locationChange receives strings posted
        // while this fragment is alive.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.live_fragment, container, false);
        // The order is required: initData and requestTab use the views found here, and
        // requestTab's callback writes to the tabs list and adapter that initData creates.
        initView(view);
        initData();
        requestTab();
        return view;
    }

    private void initData() {
        // The fixed first tab, which is never fetched; MyFragmentPagerAdapter matches its name
        // "直播" to choose the live list page.
        channelItem = new ChannelItem();
        channelItem.setName("直播");
        tabs = new ArrayList<>();
        // The adapter keeps this same list object, so the clear and add calls in requestTab's
        // callback change what the pager shows once notifyDataSetChanged runs.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), tabs, getActivity());
        tab.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Stops any playing video whenever another page is selected, so playback does not
                // continue on a page that has left the screen.
                JZVideoPlayerStandard.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void requestTab() {
        HideVideoTabConfig tabConfig = new HideVideoTabConfig();
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        tabConfig.requestTabs(companyId, productId, new HideVideoTabConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> list) {
                stateFrameLayout.hideStateView();
                // Clearing first makes a retry or an event-driven refetch replace the tabs instead
                // of appending to them; for example, a response with two channels always yields
                // three tabs, the fixed one first.
                tabs.clear();
                tabs.add(channelItem);
                tabs.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error() {
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    private void initView(View view) {
        tab = (TabLayout) view.findViewById(R.id.live_tab);
        viewPager = (ViewPager) view.findViewById(R.id.live_pager);
        stateFrameLayout = (StateFrameLayout) view.findViewById(R.id.live_state_layout);
        // Keeps up to three pages on each side of the current one attached instead of destroying
        // and recreating them during swipes.
        viewPager.setOffscreenPageLimit(3);
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                requestTab();
            }
        });
        showStatusBar(view);
    }

    /**
     * 将状态栏占位视图的高度设为状态栏高度
     */
    private void showStatusBar(View view) {
        // The placeholder's ID comes from the base module's resources; its height is set so the
        // content below it starts under the status bar.
        View viewById = view.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        viewById.setLayoutParams(layoutParams);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
    }

    @Subscribe
    public void locationChange(String msg) {
        // Only this exact string triggers a refetch, and every other string posted on the bus is
        // ignored.
        if ("UgcListFragment".equals(msg)) {
            requestTab();
        }
    }


}

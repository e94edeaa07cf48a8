/*
 * Hosts the home screen's channel tabs. It fetches the tab list through TabConfig, feeds it into a
 * HomePagerAdapter and reports each selected channel to the channel statistics service. requestTab
 * is the single reload path. It is reached from page init, from the error view's retry, from a
 * login-state change seen in onResume, and from the two EventBus events. Each successful load
 * rebuilds every page and keeps the channel JSON that the channel-control button passes on. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.evterio.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.LocationIdsModel;
import com.evterio.news.page.channel.ChannelControlActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseTabFragment {
    /**
     * Set only in getPagerAdapter; requestTab's callbacks use it without a null check.
     */
    private HomePagerAdapter focusAdapter;
    /**
     * The channel list from the last successful load, indexed by pager position in navReport; null
     * until then.
     */
    private ArrayList<ChannelItem> channelItems;
    /**
     * JSON of the current channels, from TabConfig or a ChannelChangeEvent; the channel-control
     * button does nothing while it is null or empty.
     */
    private String jsonStr;

    @Override
    public int getChennelControlVisible() {
        return View.VISIBLE;
    }

    /**
     * Login state seen at the last check; onResume compares against it to decide whether to reload
     * the tabs.
     */
    private boolean isLogined = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        isLogined = IService.getService(IUserData.class).isLogined();
        ScanUtils.getInstance().init();
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are hidden rather than destroyed when left, so any video still playing is
                // released on each tab change.
                JZVideoPlayer.releaseAllVideos();
                RippleApi.getInstance().setTabPosition(position);
                navReport(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        channelControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(jsonStr)) {
                    ChannelControlActivity.launch(HomeFragment.this.getActivity(), jsonStr);
                }
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.hideStateView();
                requestTab();
            }
        });
    }

    private void navReport(int position) {
        // Rejects a position past the list end: a list of 3 accepts positions 0 to 2. The previous
        // report is stopped before a new one starts, even for the 关注 channel, which then gets no
        // report of its own.
        if (channelItems != null && channelItems.size() - 1 >= position) {
            IService.getService(IChannelReport.class).stop();
            ChannelItem channelItem = channelItems.get(position);
            if ("关注".equals(channelItem.getName())) {
                return;
            }
            StatisticsInfo info = new StatisticsInfo();
            // Channels of type wordMark are identified by their page id, all others by _id.
            info.docId = "wordMark".equals(channelItem.getType()) ? channelItem.getPageId() : channelItem.get_id();
            info.source = "dazzle";
            info.userId = IService.getService(IUserData.class).getUserId();
            info.docCompanyId = channelItem.getCompanyId();
            info.docType = StatisticsInfo.getDocType(-6);
            info.title = channelItem.getName();
            info.type = StatisticsInfo.getDocType(-6);
            info.pageId = "NavList";
            info.docUserId = channelItem.getCuserId();
            info.userName = "管理员";
            IService.getService(IChannelReport.class).start(info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the login state differs from the last check, then records the new
        // state.
        if (IService.getService(IUserData.class).isLogined() != isLogined) {
            requestTab();
            isLogined = IService.getService(IUserData.class).isLogined();
        }
        Router.NEW_TIMES_PAGE = false;
    }

    private void requestTab() {
        TabConfig tabConfig = new TabConfig();
        tabConfig.requestTabs(new TabConfig.TabListener() {
            @Override
            public void success(String jsonStr, ArrayList<ChannelItem> channelList) {
                HomeFragment.this.jsonStr = jsonStr;
                // Clearing the adapter's list also empties its fragment cache. Notifying with
                // destroy on removes the old pages for real. setChannelItems then appends the new
                // channels to the emptied list, and with destroy off a second notify builds the
                // new pages.
                focusAdapter.getChannelItems().clear();
                focusAdapter.setDestroy(true);
                focusAdapter.notifyDataSetChanged();
                channelItems = channelList;
                focusAdapter.setChannelItems(channelList);
                focusAdapter.setDestroy(false);
                focusAdapter.notifyDataSetChanged();
                // Position 1 is the first channel after the 关注 entry, which TabConfig puts at
                // index 0 when the server returns channels.
                pager.setCurrentItem(1);
                // A limit equal to the channel count keeps every page alive, so switching tabs
                // hides and shows fragments instead of recreating them.
                pager.setOffscreenPageLimit(channelList.size());
            }

            @Override
            public void fail() {
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    @Subscribe
    public void locationChange(LocationIdsModel event){
        // Any location change reloads the whole tab list.
        requestTab();
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        return focusAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
    }

    @Subscribe
    public void channelChannel(ChannelChangeEvent event) {
        if (event != null) {
            this.jsonStr = event.data;
            // An unchanged list with a real position just switches tabs, and a changed list
            // reloads. Position -1 without a change only updates the stored JSON.
            if (!event.changed && event.position != -1) {
                pager.setCurrentItem(event.position);
            } else if (event.changed) {
                requestTab();
            }
        }
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Reserves 50dp at the right of the tab strip.
        layoutParams.rightMargin = DPUtils.dp2px(50);
        indecatorLayout.setLayoutParams(layoutParams);
        changeTabStyle(Color.parseColor("#666666"), Color.parseColor("#34A4F9"));
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        if (pager != null) {
            // Reports the current tab again whenever this page becomes visible, since
            // onPageSelected fires only when the tab changes.
            navReport(pager.getCurrentItem());
        }
    }
}

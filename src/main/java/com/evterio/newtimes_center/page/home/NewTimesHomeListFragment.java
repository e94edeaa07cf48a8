/*
 * Shows the centre's channels as tabs over a pager. The tab list comes from NewTimesTabConfig and
 * replaces the channels held by a HomePagerAdapter. It is loaded on page init, on a reload tap and
 * on each location-change event from EventBus. Switching pages stops all JZVideoPlayer videos and
 * reports the new position to RippleApi. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, so it receives events for that whole span.
 */
package com.evterio.newtimes_center.page.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.model.LocationIdsModel;
import com.evterio.newtimes_center.NewTimesTabConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewTimesHomeListFragment extends BaseTabFragment {


    private HomePagerAdapter focusAdapter;

    public static NewTimesHomeListFragment newInstance() {
        Bundle args = new Bundle();
        NewTimesHomeListFragment fragment = new NewTimesHomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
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
                // Switching channels stops any playing video, so it does not keep running on a
                // page that is no longer shown.
                JZVideoPlayer.releaseAllVideos();
                //  tab点击等同于此时切换了频道，此时需要通知栏目切换
                RippleApi.getInstance().setTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //点击重新加载
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // The state view is hidden before retrying so the request starts from a plain
                // screen, and a new failure shows the error view again.
                stateFrameLayout.hideStateView();
                requestTab();
            }
        });
    }

    private void requestTab() {
        // A new config object is created for each request, so each call gets its own listener.
        NewTimesTabConfig cpeApiManager = new NewTimesTabConfig();
        cpeApiManager.requestTabs(new NewTimesTabConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> channelItemArrayList) {

                // An empty result shows the empty view and leaves the current tabs in place.
                if (channelItemArrayList.isEmpty()) {
                    stateFrameLayout.showEmptyDataView();
                    return;
                }
                // Old channels are cleared before the new list is set, and notifyDataSetChanged
                // then rebuilds the pages. focusAdapter is assigned only in getPagerAdapter, so
                // that method must have run before any success arrives.
                focusAdapter.getChannelItems().clear();
                focusAdapter.setChannelItems(channelItemArrayList);
                focusAdapter.notifyDataSetChanged();
                //默认选中第一个tab。
                pager.setCurrentItem(0);
            }

            @Override
            public void fail() {
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    /**
     * 地市切换
     */
    @Subscribe
    public void locationChange(LocationIdsModel model) {
        // A location change can change the set of channels, so the tabs are fetched again.
        requestTab();
    }


    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The adapter uses the child fragment manager because its pages are nested in this
        // fragment. The reference is kept so requestTab can swap its channels.
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        return focusAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases videos again in case one is still playing when the fragment goes away.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void handleTabLocation() {
        // Sets a light indicator background, turns off the indicator patch, and passes two fixed
        // colours to changeTabStyle.
        indecatorLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
        tab.setIsIndPatch(false);
        changeTabStyle(Color.parseColor("#666666"), Color.parseColor("#34A4F9"));
    }
}

package com.evterio.frequencyroom;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.ServerTestBase;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.frequencyroom.page.livelist.LiveFragment;
import com.evterio.frequencyroom.page.livelist.tv.TvFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LiveTabTest extends ServerTestBase {
    private static final String LIVE_LIST = "/news/LiveListFragment";

    /** The news tab's LiveListFragment lives in another branch: until it is in, its route opens a plain fragment. */
    @Before
    @SuppressWarnings("unchecked")
    public void routeLiveList() throws Exception {
        Method routes = ARouter.class.getDeclaredMethod("routes");
        routes.setAccessible(true);
        ((Map<String, Class<?>>) routes.invoke(ARouter.getInstance())).putIfAbsent(LIVE_LIST, Fragment.class);
    }

    /** Hosts the live tab as HomeActivity does. */
    static LiveFragment host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveFragment fragment = new LiveFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static Fragment page(LiveFragment live, String name) {
        for (Fragment f : live.getChildFragmentManager().getFragments()) {
            ChannelItem item = f.getArguments() == null ? null : f.getArguments().getParcelable("tab_model");
            if (item != null && name.equals(item.getName())) {
                return f;
            }
        }
        throw new AssertionError("no page " + name);
    }

    /** Lays the list out so its rows exist, and returns row i. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void liveTabShowsChannelsAndPlaysTv() {
        LiveFragment live = host();
        ViewPager pager = live.getView().findViewById(R.id.live_pager);
        TabLayout tabs = live.getView().findViewById(R.id.live_tab);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals("直播", tabs.getTabAt(0).getText());
        assertEquals("电视", tabs.getTabAt(1).getText());
        assertEquals("广播", tabs.getTabAt(2).getText());
        // The live page is what the route gives, with the tab handed on.
        assertEquals(ARouter.getInstance().build(LIVE_LIST).navigation().getClass(), page(live, "直播").getClass());

        pager.setCurrentItem(1);
        TvFragment tv = (TvFragment) page(live, "电视");
        RecyclerView regions = tv.getView().findViewById(R.id.tv_recycler_ver);
        RecyclerView rooms = tv.getView().findViewById(R.id.tv_recycler_hor);
        PlayerStandardShowBack player = tv.getView().findViewById(R.id.tv_video);
        waitFor(() -> rooms.getAdapter().getItemCount() == 2);
        assertEquals(2, regions.getAdapter().getItemCount());
        assertEquals("云南省", ((TextView) row(regions, 0).findViewById(R.id.item_tv_title)).getText());
        assertEquals("大理市", ((TextView) row(regions, 1).findViewById(R.id.item_tv_title)).getText());
        assertTrue(url(player).endsWith("/h5/live/km-tv1.m3u8"));

        row(rooms, 1).performClick();
        assertTrue(url(player).endsWith("/h5/live/km-tv2.m3u8"));

        row(regions, 1).performClick();
        waitFor(() -> url(player).endsWith("/h5/live/dl-tv1.m3u8"));
        assertEquals(1, rooms.getAdapter().getItemCount());
    }

    @Test
    public void radioShowsItsCoverAndAFailedTabRequestCanBeRetried() {
        String address = System.getProperty("evterio.server");
        System.setProperty("evterio.server", "http://127.0.0.1:1/");
        LiveFragment live;
        StateFrameLayout state;
        try {
            live = host();
            state = live.getView().findViewById(R.id.live_state_layout);
            waitFor(() -> errorShown(state));
        } finally {
            System.setProperty("evterio.server", address);
        }
        state.findViewById(com.evterio.base.R.id.state_error_layout).performClick();
        ViewPager pager = live.getView().findViewById(R.id.live_pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertFalse(errorShown(state));

        pager.setCurrentItem(2);
        TvFragment radio = (TvFragment) page(live, "广播");
        PlayerStandardShowBack player = radio.getView().findViewById(R.id.tv_video);
        waitFor(() -> url(player).endsWith("/h5/live/km-fm1.m3u8"));
        assertEquals(View.VISIBLE, radio.getView().findViewById(R.id.fl_start_layout).getVisibility());
    }

    private static String url(PlayerStandardShowBack player) {
        return player.dataSourceObjects == null ? "" : String.valueOf(player.getCurrentUrl());
    }

    private static boolean errorShown(StateFrameLayout state) {
        View error = state.findViewById(com.evterio.base.R.id.state_error_layout);
        return error != null && error.isShown();
    }
}

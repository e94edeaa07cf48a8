/*
 * Five-tab bottom bar that keeps a ViewPager, the tab icons and text colours, and the global
 * JZVideoPlayer orientation settings in step. A click on a tab layout is mapped through tabIndex
 * to a page index. If that index differs from preTab, the pager moves, the icons are redrawn, all
 * videos are released and the callback is told. setViewPager must be called first, because clicks
 * are ignored while viewPager is null. Home is shown selected from construction.
 */
package com.evterio.huapingyun.ui.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.service.IService;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.utils.ViewUtils;
import com.evterio.huapingyun.R;

import java.util.HashMap;

public class TabView extends FrameLayout {
    /**
     * Page indices passed to the pager; tabIndex maps each tab layout id to one of these.
     */
    public static int TAB_HOME = 0;
    public static int TAB_MASTER = 1;
    public static int TAB_LIVE = 2;
    public static int TAB_DISCOVERY = 3;
    public static int TAB_ME = 4;
    private ImageView tabImgHome;
    private ImageView tabImgSecond;
    private ImageView tabImgThird;
    private ImageView tabImgFourth;
    private ImageView tabImgMine;
    private TextView tabTvHome;
    private TextView tabTvSecond;
    private TextView tabTvThird;
    private TextView tabTvFourth;
    private TextView tabTvMine;
    /**
     * Static, so the last clicked tab is shared by every TabView instance.
     */
    private static int currentClickTab;
    private HashMap<Integer,Integer> tabIndex = new HashMap<>();
    private HashMap<Integer,String> tabText = new HashMap<>();
    /**
     * Defaults to 0, equal to TAB_HOME, which matches the initial selection; a first click on Home
     * therefore does nothing.
     */
    private int preTab;
    private View rootView;
    private ViewPager viewPager;


    public TabView(@NonNull Context context) {
        this(context,null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.fecor_tab_view_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        init(context);
    }

    private void init(Context context) {
        initView(rootView);
        initListener(rootView);
        // Runs after initView, whose tabSelect(TAB_HOME) does not read this map, so filling it
        // last is fine.
        initTabResource();
    }
    private void initTabResource() {
        tabIndex.put(R.id.tabHomeLayout, TAB_HOME);
        tabIndex.put(R.id.tabSecondLayout, TAB_MASTER);
        tabIndex.put(R.id.tabThirdLayout, TAB_LIVE);
        tabIndex.put(R.id.tabFourthLayout, TAB_DISCOVERY);
        tabIndex.put(R.id.tabMineLayout, TAB_ME);
    }

    private void initView(View baseView) {
        tabImgHome = (ImageView) baseView.findViewById(R.id.tabImgHome);
        tabImgSecond = (ImageView) baseView.findViewById(R.id.tabImgSecond);
        tabImgThird = (ImageView) baseView.findViewById(R.id.tabImgThird);
        tabImgFourth = (ImageView) baseView.findViewById(R.id.tabImgFourth);
        tabImgMine = (ImageView) baseView.findViewById(R.id.tabImgMine);

        tabTvHome = (TextView) baseView.findViewById(R.id.tabTvHome);
        tabTvSecond = (TextView) baseView.findViewById(R.id.tabTvSecond);
        tabTvThird = (TextView) baseView.findViewById(R.id.tabTvThird);
        tabTvFourth = (TextView) baseView.findViewById(R.id.tabTvFourth);
        tabTvMine = (TextView) baseView.findViewById(R.id.tabTvMine);

        tabImgHome.setSelected(true);    //默认选中
        unSelectedAll();
        tabSelect(TAB_HOME);
    }
    private void initListener(View baseView) {
        ViewUtils.bindClick(baseView, R.id.tabHomeLayout, clickListener);
        ViewUtils.bindClick(baseView, R.id.tabSecondLayout, clickListener);
        ViewUtils.bindClick(baseView, R.id.tabThirdLayout, clickListener);
        ViewUtils.bindClick(baseView, R.id.tabFourthLayout, clickListener);
        ViewUtils.bindClick(baseView, R.id.tabMineLayout, clickListener);

    }
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(null!=viewPager){
                // Example: a tap on tabFourthLayout gives 3. With preTab 0, the pager moves to
                // page 3, tabSelect(3) sets portrait orientations, videos are released, preTab
                // becomes 3 and the callback gets 3. A second tap on the same tab changes nothing.
                currentClickTab = tabIndex.get(v.getId());
                if(currentClickTab != preTab) {
                    viewPager.setCurrentItem(currentClickTab);
                    tabSelect(currentClickTab);
                    JZVideoPlayer.releaseAllVideos();
                    preTab = currentClickTab;
                    if(null!=callBack){
                        callBack.clickTabView(currentClickTab);
                    }
                }
            }
        }
    };
    /**
     * Clicks do nothing until this is set; assigning the pager here does not move it to match the
     * current tab.
     */
    public void setViewPager(ViewPager viewPager){
        this.viewPager = viewPager;
    }
    /**
     * 设置当前Tab选中效果
     *
     */
    private void tabSelect(int index) {
        // Must run first: it resets fullscreen to landscape and every icon, so each branch below
        // sets only what differs for the chosen tab.
        unSelectedAll(); //先将所有的图标和文字置灰
        int selectColor = Color.parseColor("#909191");
        // Every tab but Home stops the channel report service, and nothing in this class starts it
        // again.
        if (index != TAB_HOME){
            IService.getService(IChannelReport.class).stop();
        }

        if (index == TAB_HOME) {
            tabImgHome.setImageResource(R.drawable.tab_home_select);
            tabImgHome.setSelected(true);
            tabTvHome.setTextColor(selectColor);
        } else if (index == TAB_MASTER) {
            // Master and Discovery override the landscape fullscreen set by unSelectedAll, so
            // video on these tabs goes fullscreen in portrait while the other tabs keep landscape.
            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            JZVideoPlayer.NORMAL_ORIENTATION    = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            tabImgSecond.setImageResource(R.drawable.tab_master_select);
            tabImgSecond.setSelected(true);
            tabTvSecond.setTextColor(selectColor);
        } else if (index == TAB_LIVE) {
            tabImgThird.setImageResource(R.drawable.tab_live_select);
            tabImgThird.setSelected(true);
            tabTvThird.setTextColor(selectColor);
        } else if (index == TAB_DISCOVERY) {
            JZVideoPlayer.setVideoImageDisplayType(0);
            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            JZVideoPlayer.NORMAL_ORIENTATION    = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            tabImgFourth.setImageResource(R.drawable.tab_message_select);
            tabImgFourth.setSelected(true);
            tabTvFourth.setTextColor(selectColor);
        } else if (index == TAB_ME) {
            tabImgMine.setImageResource(R.drawable.tab_mine_select);
            tabImgMine.setSelected(true);
            tabTvMine.setTextColor(selectColor);
        }
    }
    /**
     * 全部Unselected
     *
     */
    private void unSelectedAll() {
        // Reset on every selection; tabSelect relies on this to bring back landscape fullscreen
        // after leaving Master or Discovery.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION    = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        tabImgHome.setImageResource(R.drawable.tab_home_unselect);
        tabImgSecond.setImageResource(R.drawable.tab_master_unselect);
        tabImgThird.setImageResource(R.drawable.tab_live_unselect);
        tabImgFourth.setImageResource(R.drawable.tab_message_unselect);
        tabImgMine.setImageResource(R.drawable.tab_mine_unselect);
        tabImgHome.setSelected(false);
        tabImgSecond.setSelected(false);
        tabImgThird.setSelected(false);
        tabImgFourth.setSelected(false);
        tabImgMine.setSelected(false);
        int unSelectColor = Color.parseColor("#909191");
        tabTvHome.setTextColor(unSelectColor);
        tabTvSecond.setTextColor(unSelectColor);
        tabTvThird.setTextColor(unSelectColor);
        tabTvFourth.setTextColor(unSelectColor);
        tabTvMine.setTextColor(unSelectColor);
    }
    /**
     * Optional; it is told only after a click changes the tab, never about the initial Home
     * selection.
     */
    private ClickTabViewCallBack callBack;
    public void setCallBack(ClickTabViewCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ClickTabViewCallBack{
        /**
         * Receives the tabIndex value of the newly selected tab, one of the TAB_ constants.
         */
        void clickTabView(int tabPosition);
    }
}

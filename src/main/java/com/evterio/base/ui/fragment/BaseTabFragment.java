// a page with a tab strip over a ViewPager whose
// adapter the subclass gives in getPagerAdapter(). Around the strip sit an optional channel button
// (getChennelControlVisible), a publish icon and a join button (both hidden until a subclass shows
// them); a StateFrameLayout over the pager shows loading/empty/error. handleTabLocation() and
// setJoinRankigVisible() let subclasses place and style the strip once the views exist.
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.R;
import com.evterio.base.ui.view.StateFrameLayout;

public abstract class BaseTabFragment extends BasePageFragment {
    protected ViewPager pager;
    protected PagerTabLayout tab;
    protected FrameLayout indecatorLayout;
    protected View channelControl;
    protected ImageView publishIcon;
    protected ImageView ivJoinRanking;
    protected StateFrameLayout stateFrameLayout;

    protected abstract BasePagerAdapter getPagerAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_tab_fragment, container, false);
        pager = rootView.findViewById(R.id.tab_pager);
        tab = rootView.findViewById(R.id.tab_strip);
        indecatorLayout = rootView.findViewById(R.id.tab_indicator_layout);
        channelControl = rootView.findViewById(R.id.tab_channel_control);
        publishIcon = rootView.findViewById(R.id.tab_publish_icon);
        ivJoinRanking = rootView.findViewById(R.id.tab_join_ranking);
        stateFrameLayout = rootView.findViewById(R.id.tab_state_layout);
        pager.setAdapter(getPagerAdapter());
        tab.setupWithViewPager(pager);
        channelControl.setVisibility(getChennelControlVisible());
        handleTabLocation();
        setJoinRankigVisible();
        return rootView;
    }

    /** VISIBLE, INVISIBLE or GONE for the channel button at the strip's right end. */
    public int getChennelControlVisible() {
        return View.GONE;
    }

    public void handleTabLocation() {
    }

    protected void setJoinRankigVisible() {
    }

    protected void changeTabStyle(int normalColor, int selectedColor) {
        tab.setTabColors(normalColor, selectedColor);
    }
}

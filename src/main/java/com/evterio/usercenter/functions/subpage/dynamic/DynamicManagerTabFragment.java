/*
 * Builds a two-page tab pager for one circle. newInstance stores the circle id in the fragment
 * arguments, getPagerAdapter reads it back and creates each page as a DynamicManagerListFragment
 * for that tab position, and handleTabLocation centres the tab strip instead of letting it fill
 * the width.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

/**
 * Two tabs of one circle's dynamics: the position is the list's page, 0 waiting for review, 1
 * released.
 */
public class DynamicManagerTabFragment extends BaseTabFragment {
    /**
     * The count of titles sets getCount, so adding a title adds a page whose position is passed on
     * to DynamicManagerListFragment; the spaces widen each tab label.
     */
    private static final String[] TITLES = {"  待审核  ", "  已发布  "};

    public static DynamicManagerTabFragment newInstance(String circleId) {
        DynamicManagerTabFragment fragment = new DynamicManagerTabFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Expects the arguments set by newInstance; the id is read once and shared by both pages.
        String circleId = getArguments().getString("circleId");
        return new BasePagerAdapter(getChildFragmentManager()) {
            @Override
            protected Fragment getPage(int position) {
                return DynamicManagerListFragment.newInstance(position, circleId);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        };
    }

    @Override
    public void handleTabLocation() {
        // The width wraps the tabs and the height fills the parent, so CENTER_HORIZONTAL puts the
        // tab row in the middle.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
    }
}

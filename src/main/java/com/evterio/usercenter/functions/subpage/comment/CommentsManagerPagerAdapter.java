/*
 * Supplies the comment management tabs of one circle, each a list fragment built from its tab
 * position and the circle id.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

/**
 * Two tabs: the position is the list's page, 0 the comments waiting to be published, 1 the
 * published ones.
 */
public class CommentsManagerPagerAdapter extends BasePagerAdapter {
    /**
     * The number of titles sets the tab count, so adding a title adds a tab; the spaces pad the
     * tab text.
     */
    private static final String[] TITLES = {"  未处理  ", "  已发布  "};
    private final String circleId;

    public CommentsManagerPagerAdapter(FragmentManager fm, String circleId) {
        super(fm);
        this.circleId = circleId;
    }

    @Override
    protected Fragment getPage(int position) {
        // The position is passed as the list's page, so tab order must stay in step with the
        // titles.
        return CommentsManagerListFragment.newInstance(position, circleId);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

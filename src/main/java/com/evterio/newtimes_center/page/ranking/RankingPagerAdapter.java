/*
 * Maps each tab position to a title from TITLES and a type from TYPES. The arrays are parallel, so
 * index 1 shows the team title and loads RankingFragment for "team".
 */
package com.evterio.newtimes_center.page.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

/**
 * The ranking tabs: volunteers by activity score, teams by score.
 */
public class RankingPagerAdapter extends BasePagerAdapter {

    private static final String[] TITLES = {"志愿者榜", "团队榜"};
    /**
     * getCount follows this array, so TITLES must be at least as long.
     */
    private static final String[] TYPES = {"volunteer", "team"};

    public RankingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected Fragment getPage(int position) {
        return RankingFragment.newInstance(TYPES[position]);
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

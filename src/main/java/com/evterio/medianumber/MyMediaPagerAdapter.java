/*
 * Serves one list fragment per publication type. The position picks both the fragment's type and
 * the tab title from a single array, so the order of that array is the tab order.
 */
package com.evterio.medianumber;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The publication tabs of one media number: all, dynamics, articles, videos and picture
 * collections, each a MediaNumberListFragment of that type.
 */
public class MyMediaPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Five types. The tab title is the type constant itself, so changing a constant changes both
     * the query and the label.
     */
    private static final String[] TYPES = {TypeConsts.ALL, TypeConsts.DYNAMIC, TypeConsts.NEWS, TypeConsts.VIDEO, TypeConsts.PICSCOLL};

    private String userId;
    private String fansId;
    private int identity;

    public MyMediaPagerAdapter(FragmentManager fm, String userId, String fansId, int identity) {
        super(fm);
        this.userId = userId;
        this.fansId = fansId;
        this.identity = identity;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentStatePagerAdapter saves and restores the
        // state of pages that leave the pager.
        return MediaNumberListFragment.newInstance(userId, fansId, TYPES[position], identity);
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TYPES[position];
    }
}

/*
 * Builds both pages from one array: each entry is the tab's label and also the argument given to
 * MyActionFragment.newInstance.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.support.v4.app.Fragment;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

/**
 * The user's activities in two tabs: signed up for, and started.
 */
public class MyActionMainFragment extends BaseTabFragment {

    /**
     * Changing these strings changes the argument each page gets, and MyActionAdapter compares
     * against the first one.
     */
    private static final String[] TABS = {"已报名", "已开始"};

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        return new BasePagerAdapter(getChildFragmentManager()) {
            @Override
            protected Fragment getPage(int position) {
                return MyActionFragment.newInstance(TABS[position]);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        };
    }
}

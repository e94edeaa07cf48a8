/*
 * Builds the circle tab's pager from a channel list fetched from the server. getPagerAdapter
 * creates the adapter, and onPageInit sets up a retry on the state view and sends the first
 * request. Each answer refills circles, which the adapter reads by position. Page 0 is always the
 * masters' home, so each circle sits one pager position after its index in circles. A new answer
 * rebuilds only the circle pages and keeps the masters' page.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.TabResult;
import com.evterio.seedingmaster.network.Api;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsMainFragment;
import com.evterio.seedingmaster.page.newmaster.NewMasterHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle tab: the masters' home first, then one page per circle channel that the server
 * lists among the hidden pages, each the circle's own dynamics page. A failed channel request
 * shows the error view, whose tap asks again.
 */
public class CircleHomeFragment extends BaseTabFragment {
    /**
     * Only requestCircles writes this list. It is cleared on every answer, so a repeated request
     * never duplicates pages.
     */
    private final List<ChannelItem> circles = new ArrayList<>();
    /**
     * Set in getPagerAdapter. requestCircles dereferences it when an answer arrives, so the
     * adapter must exist by then.
     */
    private CirclePagerAdapter adapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        adapter = new CirclePagerAdapter(getChildFragmentManager());
        return adapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // A tap on the error view shows the loading view before asking again, so the user sees the
        // retry start.
        stateFrameLayout.setClickLoad(() -> {
            stateFrameLayout.showLoadingDataView();
            requestCircles();
        });
        requestCircles();
    }

    private void requestCircles() {
        DefaultHttpManager.getInstance().callForJsonData(1, Api.queryHidePage(), null, new DefaultHttpCallback<TabResult>() {
            @Override
            public void handleResponse(TabResult result) {
                stateFrameLayout.hideStateView();
                // The list is cleared even when the answer is unusable, so a non-zero code leaves
                // only the masters' page.
                circles.clear();
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    for (ChannelItem item : result.getData()) {
                        // Only circle-type channels become pages. For example, three hidden pages
                        // with one circle among them give getCount 2.
                        if (TypeConsts.CIRCLE_TYPE.equals(item.getType())) {
                            circles.add(item);
                        }
                    }
                }
                // getItemPosition returns POSITION_NONE for circle pages, so this call drops and
                // rebuilds them against the new list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable e) {
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    private class CirclePagerAdapter extends BasePagerAdapter {

        CirclePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment getPage(int position) {
            if (position == 0) {
                return NewMasterHomeFragment.newInstance("达人", "daren", "达人动态", "七彩号", "");
            }
            // Position 1 maps to circles.get(0), matching the offset in getPageTitle and getCount.
            return CircleDetailsDynamicsMainFragment.newInstance(circles.get(position - 1).getCircleId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "达人" : circles.get(position - 1).getName();
        }

        @Override
        public int getCount() {
            return 1 + circles.size();
        }

        /** The masters' page stays; the circle pages are built anew for a new channel list. */
        @Override
        public int getItemPosition(Object object) {
            return object instanceof NewMasterHomeFragment ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
        }
    }
}

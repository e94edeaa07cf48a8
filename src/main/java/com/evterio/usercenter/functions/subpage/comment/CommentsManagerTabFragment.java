/*
 * Builds the comment-management tab page for one circle: it passes the circle id from its
 * arguments to CommentsManagerPagerAdapter and centers the tab indicator.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

/**
 * 定制TAB和对应的Fragment
 */
public class CommentsManagerTabFragment extends BaseTabFragment {

    private CommentsManagerPagerAdapter pagerAdapter;

    public static CommentsManagerTabFragment newInstance(String circleId) {
        CommentsManagerTabFragment tabFragment = new CommentsManagerTabFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    /**
     * 获取自定义的PagerAdapter
     */
    @Override
    protected BasePagerAdapter getPagerAdapter() {

        // Missing arguments give an empty circle id; the adapter is kept in pagerAdapter and also
        // returned.
        String circleId = getArguments() != null ? getArguments().getString("circleId") : "";

        pagerAdapter = new CommentsManagerPagerAdapter(getChildFragmentManager(), circleId);
        return pagerAdapter;
    }

    /**
     * 处理TAB指示器的位置
     */
    @Override
    public void handleTabLocation() {
        //设置tab居中显示
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The indicator takes its content width and the full height, centered horizontally.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
    }
}

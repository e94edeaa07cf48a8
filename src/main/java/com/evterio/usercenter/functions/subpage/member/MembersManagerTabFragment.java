/*
 * Creates the member tab pager for one circle: newInstance puts the circle id in the arguments,
 * and getPagerAdapter hands it, with the child fragment manager, to MembersManagerPagerAdapter.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.os.Bundle;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

/**
 * The member tabs of one circle: all members, join requests and invitations.
 */
public class MembersManagerTabFragment extends BaseTabFragment {

    public static MembersManagerTabFragment newInstance(String circleId) {
        MembersManagerTabFragment fragment = new MembersManagerTabFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Falls back to an empty id when the fragment has no arguments, so null never reaches the
        // adapter from here.
        String circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        return new MembersManagerPagerAdapter(getChildFragmentManager(), circleId);
    }
}

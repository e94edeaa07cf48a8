/*
 * Shows a fixed three-row list for one circle: dynamic, comment and member management. Each row
 * opens its own management screen and carries an untreated-count number. requestData builds the
 * rows into mFuncs and asks the presenter for all three counts, and onResume asks again. The
 * presenter answers through the queryUntreated callbacks, which update rows 0, 1 and 2 in place.
 * The row order set in requestData must therefore match those indices and the item types.
 */
package com.evterio.usercenter.functions;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.functions.subpage.comment.CommentsManagerActivity;
import com.evterio.usercenter.functions.subpage.dynamic.DynamicManagerActivity;
import com.evterio.usercenter.functions.subpage.member.MembersManagerActivity;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionsManagerFragment extends BaseFragment <FunctionsManagerPresenterImpl>
        implements FunctionsManagerConstant.FunctionsManagerView{

    /**
     * This class only ever sets the value to 1, so requestData always rebuilds the rows.
     */
    private int currentPage = 1;
    private List<FunctionsModel> mFuncs;
    private FunctionsManagerAdapter mAdapter;
    private String circleId;

    public static FunctionsManagerFragment newInstance(String circleId) {

        FunctionsManagerFragment fragment = new FunctionsManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FunctionsManagerPresenterImpl createPresenter() {
        return new FunctionsManagerPresenterImpl();
    }

    @Override
    protected void initData() {
        // Missing arguments give an empty circle id, which is still sent with every count request.
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        currentPage = 1;
        // requestData uses mFuncs and mAdapter, so initViews must already have created them.
        requestData();
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = (ShimmerRecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mFuncs = new ArrayList<>();
        mAdapter = new FunctionsManagerAdapter(R.layout.uc_functionsmanager_itemview_layout, mFuncs);
        mRecyclerView.setAdapter(mAdapter);
        // Adds a 1dp top gap above every row except the first, which serves as a divider line.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });
        // The row's type picks the screen: 0 opens dynamics, 1 opens comments, and any other value
        // opens members. All three receive this fragment's circleId.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FunctionsModel pos = mFuncs.get(position);
            if (pos != null) {
                int type = pos.getType();
                if (type == 0) {
                    DynamicManagerActivity.launch(view.getContext(),circleId);
                } else if (type == 1) {
                    CommentsManagerActivity.launch(view.getContext(),circleId);
                } else {
                    MembersManagerActivity.launch(view.getContext(),circleId);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void requestData() {
        // The rows are local and built only for page 1. They are cleared first so repeated calls
        // do not append duplicates, and each row's position equals its type.
        if (currentPage == 1) {
            mFuncs.clear();
            FunctionsModel dynamicManager = new FunctionsModel();
            dynamicManager.setName("动态管理");
            dynamicManager.setType(0);
            mFuncs.add(dynamicManager);

            FunctionsModel commentManager = new FunctionsModel();
            commentManager.setName("评论管理");
            commentManager.setType(1);
            mFuncs.add(commentManager);

            FunctionsModel memberManager = new FunctionsModel();
            memberManager.setName("成员管理");
            memberManager.setType(2);
            mFuncs.add(memberManager);
            // The counts start unset here; the later presenter callbacks fill them.
            mAdapter.notifyDataSetChanged();
        }
        // Ends the refresh indicator at once because the rows need no network call. The counts
        // arrive later through the presenter callbacks.
        showFinish(true);
        dynamicManagement();
        commentManagement();
        memberManagement();
    }

    @Override
    public void onResume() {
        super.onResume();
        dynamicManagement();
        commentManagement();
        memberManagement();

    }

    /**
     * 成员管理
     */
    private void memberManagement() {
        // Each request map carries only the circle id.
        Map<String,String> map = new HashMap<>();
        map.put("circleId", circleId);
        mPresenter.memberManagement(map);
    }

    /**
     * 评论管理
     */
    private void commentManagement() {
        Map<String,String> map = new HashMap<>();
        map.put("circleId", circleId);
        mPresenter.commentManagement(map);
    }

    /**
     * 动态管理
     */
    private void dynamicManagement() {
        Map<String,String> map = new HashMap<>();
        map.put("circleId", circleId);
        mPresenter.dynamicManagement(map);
    }

    @Override
    public void showFinish(boolean finished) {
        // Does nothing until initViews has set the refresh layout.
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Uses the inherited pageNo rather than currentPage. Page 1 ends the pull-to-refresh.
        // Later pages end the load-more, and on failure step pageNo back by one so the same page
        // is requested again.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(finished);
        } else {
            if(!finished){
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(finished);
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryUntreatedDynamicCount(int count) {
        // Writes the count into row 0 and redraws only that row. Rows 0 to 2 must already exist,
        // or get throws.
        FunctionsModel dynamic = mFuncs.get(0);
        dynamic.setNum(count);
        mFuncs.set(0,dynamic);
        mAdapter.notifyItemChanged(0);
    }

    @Override
    public void queryUntreatedCommentsCount(int count) {
        // Row 1 is the comment row created in requestData.
        FunctionsModel comment = mFuncs.get(1);
        comment.setNum(count);
        mFuncs.set(1,comment);
        mAdapter.notifyItemChanged(1);
    }

    @Override
    public void queryUntreatedMemberCount(int count) {
        // Row 2 is the member row created in requestData.
        FunctionsModel member = mFuncs.get(2);
        member.setNum(count);
        mFuncs.set(2,member);
        mAdapter.notifyItemChanged(2);
    }
}

/*
 * Lists the current user's fans in a paged, pull-to-refresh list. initViews builds the list and
 * its adapter over one backing list, and initData shows a loading view and asks for page 1.
 * requestData sends a JSON query through the presenter, which answers through
 * queryFollowByFansIdSuccess or showError. Both answers end the refresh or load-more gesture via
 * showFinish. The inherited pageNo decides whether a reply replaces the list (page 1) or appends
 * to it.
 */
package com.evterio.usercenter.myfans;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyFansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFansFragment extends BaseFragment<MyFansPresenterImpl> implements MyFansConstant.MyFansView {

    private MyFansAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initViews; it is cleared and appended in place so the
     * adapter keeps seeing the same instance.
     */
    private List<MyFansInfo > mFansList;
    /**
     * Page size, sent under the key "pageNum"; a reply shorter than this marks the last page.
     */
    private int pageCount = 10;


    @Override
    protected MyFansPresenterImpl createPresenter() {
        return new MyFansPresenterImpl();
    }


    @Override
    protected void initData() {
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mFansList = new ArrayList<>();
        mAdapter = new MyFansAdapter(R.layout.uc_myfans_itemview_layout,mFansList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.show("个人主页");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedType","fans");
        jsonObject.put("beFollowedId",IService.getService(IUserData.class).getUserId());
        jsonObject.put("pageNum", pageCount);
        jsonObject.put("currentPage", pageNo);
        mPresenter.queryFollowByFansId(jsonObject.toString());
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 is a pull-to-refresh and later pages are load-more. A failed load-more rolls
        // pageNo back by one, so a failure while on page 3 leaves pageNo at 2.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void queryFollowByFansIdSuccess(ArrayList<MyFansInfo> followList) {
        if (followList != null && followList.size() > 0) {
            // With pageCount 10, a reply of 7 items sets isNextPage false, and a reply of exactly
            // 10 sets it true even if no eleventh item exists.
            if (followList.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Clearing only on page 1 makes a refresh replace the list while later pages append to
            // it.
            if (pageNo == 1) {
                mFansList.clear();
            }
            mFansList.addAll(followList);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page ends the refresh as failed and swaps in notDataView. An empty
            // later page leaves the rows and isNextPage untouched and ends load-more as a success.
            if (pageNo == 1) {
                showFinish(false);
                mFansList.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        // A first-page failure replaces the list area with errorView; a later-page failure keeps
        // the loaded rows and only shows a toast.
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}

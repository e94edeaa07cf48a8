/*
 * Shows the signed-in user's dispatch orders as a paged list. requestData builds a JSON body and
 * hands it to the presenter as a string. The body holds the page size, the current page and the
 * user id from the IUserData service. The reply comes back through queryOrderListSuccess or
 * showError. Both branch on pageNo to replace the rows, append to them, or show an empty or error
 * view. orderInfoList is the list given to the adapter, and the callbacks fill that same list. No
 * click handling is set on the rows.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseFragment<MyOrderPresenterImpl> implements MyOrderContract.MyOrderView {

    private MyOrderAdapter mAdapter;
    /**
     * This list is passed to the adapter when the adapter is built, so adding to it and then
     * calling notifyDataSetChanged updates the rows on screen.
     */
    private List<DispatchOrderInfo> orderInfoList;

    @Override
    protected MyOrderPresenterImpl createPresenter() {
        return new MyOrderPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();

    }

    @Override
    public void requestData() {
        JSONObject jsonObject = new JSONObject();
        // The page size is put in as the number 10, and queryOrderListSuccess compares reply sizes
        // against it. currentPage is pageNo.
        jsonObject.put("pageNum",10);
        jsonObject.put("currentPage",pageNo);
        JSONObject paramObject = new JSONObject();
        // The user id is nested under conditionParam rather than placed at the top level of the
        // body.
        paramObject.put("cuserId",IService.getService(IUserData.class).getUserId());
        jsonObject.put("conditionParam",paramObject);
        mPresenter.queryMyOrderList(jsonObject.toString());
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        orderInfoList = new ArrayList<>();
        mAdapter = new MyOrderAdapter(R.layout.item_my_order,orderInfoList);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first row gets an 8dp top gap, so the list starts clear of the top
                // edge. Every row gets an 8dp bottom gap, which also spaces it from the next row.
                int position = parent.getLayoutManager().getPosition(view);
                int offset = DPUtils.dp2px(8);
                if(position == 0){
                    outRect.top = offset;
                }else {
                    outRect.top = 0;
                }
                outRect.bottom = offset;
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void queryOrderListSuccess(List<DispatchOrderInfo> list) {
        if (pageNo == 1) {
            mRecyclerView.hideShimmerAdapter();
        }
        if (list != null && list.size() > 0) {
            // For example, 10 orders keep isNextPage true, while 3 orders mark the last page.
            if (list.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // A first-page reply, as after a refresh, replaces the old rows instead of appending.
            if (pageNo == 1) {
                orderInfoList.clear();
            }
            orderInfoList.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty or null first page clears the rows and shows notDataView.
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                //没有下页数据
                showFinish(false);
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // A failed first page has no rows to keep, so the shimmer is removed and errorView is
        // shown. Later pages keep the rows already loaded.
        if(pageNo == 1){
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mRecyclerView.hideShimmerAdapter();
            mAdapter.setEmptyView(errorView);
        }else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void showToast(String msg) {

    }
}

/*
 * Shows a paged list of circles for the current user and lets the user act on one row. Listing
 * works like the fans screen: requestData posts a paged query, queryManagerCirclesSuccess or
 * showError renders the reply, and showFinish ends the gesture. Tapping a row's child view shows a
 * blocking dialog, records the row in currentManagerPosition and posts a bind request.
 * setManagerSuccess then removes that row, while setManagerFailed reloads page 1. Both bind
 * outcomes dismiss the dialog.
 */
package com.evterio.usercenter.mynotices;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyNoticesFragment extends BaseFragment<MyNoticesPresenterImpl> implements MyNoticesConstant.MyNoticesView {

    private MyNoticesAdapter mAdapter;
    private List<CircleModel> mCircles;
    private int pageCount = 10;
    /**
     * Created in initData and shown by the child-click listener set in initViews, so it must exist
     * before the first click.
     */
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Index of the row whose bind request is in flight; -1 means none is recorded.
     */
    private int currentManagerPosition = -1;

    @Override
    protected MyNoticesPresenterImpl createPresenter() {
        return new MyNoticesPresenterImpl();
    }


    @Override
    protected void initData() {
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("正在处理...");
        // Not cancelable, so it stays up until a bind reply dismisses it.
        commonLoadingDialog.setCancelable(false);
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
        mCircles = new ArrayList<>();
        mAdapter = new MyNoticesAdapter(R.layout.uc_mynotice_itemview_layout,mCircles);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                commonLoadingDialog.show();
                // The position is stored before the request so setManagerSuccess knows which row
                // to remove when the reply arrives.
                currentManagerPosition = position;
                CircleModel model = mCircles.get(position);
                bindMember2Circle(model.getCircleId());
            }
        });
    }

    private void bindMember2Circle(String circleId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId",circleId);
        jsonObject.put("memberId", IService.getService(IUserData.class).getUserId());
        mPresenter.bindMember2Circle(jsonObject.toString());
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
        jsonObject.put("currentPage",pageNo);
        jsonObject.put("pageNum",pageCount);
        // Filter fields go inside a nested "conditionParam" object, while the paging fields stay
        // at the top level.
        JSONObject condition = new JSONObject();
        condition.put("memberId", IService.getService(IUserData.class).getUserId());
        condition.put("status","0");
        jsonObject.put("conditionParam",condition);
        mPresenter.getCirclesByFansId(jsonObject.toString());
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Same rule as on the fans screen: a failed load-more while on page 2 sets pageNo back to
        // 1.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadmore(success);
        }
    }

    @Override
    public void queryManagerCirclesSuccess(List<CircleModel> models) {
        if (models != null && models.size() > 0) {
            // With pageCount 10, a reply of 4 circles sets isNextPage false and stops further
            // paging.
            if (models.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                mCircles.clear();
            }
            mCircles.addAll(models);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page also calls showEmptyContent with the no-message string, in
            // addition to swapping in notDataView.
            if (pageNo == 1) {
                showFinish(false);
                mCircles.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
                showEmptyContent(R.string.no_message);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void setManagerSuccess() {
        commonLoadingDialog.dismiss();
        // The guard skips removal when no position is recorded. Resetting the index afterwards
        // means a repeated reply cannot remove a second row.
        if (currentManagerPosition > -1) {
            mCircles.remove(currentManagerPosition);
            currentManagerPosition = -1;
            mAdapter.notifyDataSetChanged();
            // When the last row is removed, notDataView replaces the empty list.
            if (mCircles.size() == 0) {
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }
        }
    }

    @Override
    public void setManagerFailed(BaseBodyDataModel model) {
        commonLoadingDialog.dismiss();
        // A server refusal reloads page 1 and shows the server's message. A null model, from a
        // transport error or an empty body, only dismisses the dialog.
        if (model != null) {
            pageNo = 1;
            requestData();
            ToastUtils.show(""+model.getMessage());
        }
    }
}

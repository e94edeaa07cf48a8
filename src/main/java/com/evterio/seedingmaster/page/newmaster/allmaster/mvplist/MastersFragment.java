/*
 * Shows a paged, ranked list of the members of one circle and lets the user follow them.
 * requestData sends a page request through the presenter, which answers with queryMastersSuccess
 * or showError. pageNo and isNextPage drive paging and are advanced by the adapter's last-row
 * callback. Follow taps go through the presenter to addOrCancelFocusSuccess or
 * addOrCancelFocusFail. A member opened in the detail screen is refreshed on return through the
 * FocusCountApi singleton. initData uses the adapter and list that initViews creates, so initViews
 * must run first.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusCountApi;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MastersFragment extends BaseFragment<MastersPresenterImpl> implements MastersConstant.MastersView {


    private MastersAdapter mAdapter;
    /**
     * Page size used to decide whether another page may exist; requestData sends the same 10.
     */
    private int pageNum = 10;
    private String circleId;
    /**
     * The adapter is built on this same list, so the list is cleared and appended in place, never
     * replaced.
     */
    private List<MemberModel> showModels;
    private MasterFootView masterFootView;

    public static MastersFragment newInstance(String circleId) {
        MastersFragment f = new MastersFragment();
        Bundle b = new Bundle();
        b.putString("CIRCLE_ID", circleId);
        f.setArguments(b);
        return f;
    }
    @Override
    protected MastersPresenterImpl createPresenter() {
        return  new MastersPresenterImpl();
    }

    @Override
    protected void initData() {
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        // Without arguments the request goes out with an empty circleId.
        if (getArguments() != null){
            circleId = getArguments().getString("CIRCLE_ID");
        } else {
            circleId = "";
        }

        masterFootView = (MasterFootView)view.findViewById(R.id.masterfootView);
        mRecyclerView = (ShimmerRecyclerView) view.findViewById(R.id.recyclerview);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout.setEnableLoadMore(false);
        showModels = new ArrayList<>();
        mAdapter = new MastersAdapter(R.layout.sm_new_masterview_layout, showModels);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallBack(new MastersAdapter.CallBack() {
            @Override
            public void clickItem(MemberModel  item, int adapterPosition) {
                if (item != null) {
                    NewMasterDetailActivity.launch(getContext(), item.getMemberId(), circleId);
                    addPv(item);
                    // Remembers the opened row so onResume can copy the detail screen's counts
                    // back into it.
                    FocusCountApi.getInstance().setItemPosition(adapterPosition);
                }
            }

            @Override
            public void clickFollow(MemberModel item, int adapterPosition) {
                if (IService.getService(IUserData.class).isLogined()) {
                    JSONObject object = new JSONObject();
                    object.put("fansId", IService.getService(IUserData.class).getUserId());
                    object.put("companyId", OnAirConsts.COMPANY_ID);
                    object.put("attentionFansId", item.getMemberId());
                    // isAttention 0 means a follow request and any other value an unfollow. The
                    // position travels with the request so the matching row is updated on success.
                    int isAttention = item.getIsAttention();
                    mPresenter.addOrCancelFocus(object.toString(), isAttention == 0, adapterPosition);
                } else {
                    Router.launchLoginActivity(getContext());
                }
            }

            @Override
            public void loadMoreData() {

                // Runs when the adapter binds the last row. When no further page exists it does
                // nothing, so reaching the end again sends no request.
                if (isNextPage){
                    masterFootView.setVisibility(View.VISIBLE);
                    masterFootView.showLoading(true);
                    pageNo++;
                    requestData();
                }
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置topMargin
                outRect.top = DPUtils.dp2px(15);

            }
        });

    }

    private void addPv(MemberModel item) {
        mPresenter.addPv(item.getMemberId(),item.getMemberName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;

       }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /***
     * 获取数据
     */
    @Override
    public void requestData() {

        JSONObject jsonObject = new JSONObject();
        // The list is sorted by fanCount with -1, and the adapter's rank badges depend on that
        // order because they number rows by position.
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", 10);

        JSONObject conditionParam = new JSONObject();
        conditionParam.put("status", "1");
        conditionParam.put("circleId", circleId);
        jsonObject.put("conditionParam", conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("fanCount",-1);
        jsonObject.put("sort",sort);
         mPresenter.listCircleMember(jsonObject.toString());
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> models) {
        // A full page of 10 keeps isNextPage true, while a shorter page such as 7 ends paging.
        // Page 1 clears the old rows first, so a reload does not duplicate them.
        if (models != null && models.size() > 0) {
            masterFootView.setVisibility(View.GONE);
            //判读是不是下一页
            if (models.size() < pageNum) {
                isNextPage = false; //加载完成
            } else {
                isNextPage = true; //继续加载
            }
            if (pageNo == 1) {
                showModels.clear();
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            showModels.addAll(models);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page shows notDataView. An empty later page turns load-more on, and
            // the footer shows its non-loading state only when more than 10 rows are listed.
            if (pageNo == 1){
                showFinish(false);
                showModels.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
                masterFootView.setVisibility(View.GONE);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(true);
                showFinish(true);
                if (showModels.size() > 10){
                    masterFootView.setVisibility(View.VISIBLE);
                    masterFootView.showLoading(false);
                } else {
                    masterFootView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A first-page error replaces the list with errorView. A later-page error shows a toast,
        // hides the footer and steps pageNo back so the same page is requested again.
        if (pageNo == 1){
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
            pageNo--;
            masterFootView.setVisibility(View.GONE);
        }
    }


    /**
     * 关注成功成功  当前行更新
     * @param itemPosition
     */
    @Override
    public void addOrCancelFocusSuccess(boolean isfocus, int itemPosition) {
        // The adapter changes the count and follow state locally, without a reload.
        mAdapter.updateFocusBgAndTextColor(isfocus, itemPosition);
    }

    @Override
    public void addOrCancelFocusFail(boolean isfocus) {
            // isfocus tells which request failed, a follow or an unfollow.
            if (isfocus) {
                ToastUtils.show("关注失败");
            } else {
                ToastUtils.show("取消关注失败");
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 先判断有没有关注及点赞
        if (FocusCountApi.getInstance().isRefreshItem()){

            // Applies the detail screen's counts once. The row saved in clickItem, for example
            // position 3, gets the fan count, view count and follow state. The flag is then
            // cleared and the position reset to -1, so the next resume skips it. The saved
            // position must still be a valid index into the data.
            if (FocusCountApi.getInstance().getItemPosition() > -1){
                FocusCountApi.getInstance().setRefreshItem(false);
                List<MemberModel> data = mAdapter.getData();
                MemberModel item = data.get(FocusCountApi.getInstance().getItemPosition());
                item.setFanCount(FocusCountApi.getInstance().getFocusCount());
                item.setPvCount(FocusCountApi.getInstance().getViewCount());
                item.setIsAttention(FocusCountApi.getInstance().getIsAttention());
                data.set(FocusCountApi.getInstance().getItemPosition() ,item);
                mAdapter.notifyDataSetChanged();
                FocusCountApi.getInstance().setRefreshItem(false);
                FocusCountApi.getInstance().setItemPosition(-1);
            }
        }

    }

}

/*
 * Shows one ranking list whose kind comes from the "type" argument set by newInstance. initViews
 * reads that argument and wires the RecyclerView, adapter and row clicks, and requestData sends
 * the type to the presenter, so it depends on initViews having run. The presenter answers through
 * queryListSuccess or showError, which use the inherited pageNo, isNextPage, shimmer, empty and
 * error views. The list kept here is the same instance the adapter renders, so it is changed in
 * place and followed by notifyDataSetChanged.
 */
package com.evterio.newtimes_center.page.ranking;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.IntegralInfo;
import com.evterio.newtimes_center.page.ranking.contract.RankingContract;
import com.evterio.newtimes_center.page.ranking.presenter.RankingPresenterImpl;
import com.evterio.newtimes_center.page.wishteam.WishTeamDetailsActivity;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment<RankingPresenterImpl> implements RankingContract.RankingView {
    /**
     * This is the backing list handed to RankingAdapter. It is only cleared and appended to, so
     * the adapter keeps seeing the same list.
     */
    private List<IntegralInfo> integralInfoList;
    private RankingAdapter mAdapter;
    private String type;

    /**
     * The type travels in the arguments Bundle, so it is kept when the fragment is recreated, and
     * initViews reads it back.
     */
    public static RankingFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        RankingFragment rankingFragment = new RankingFragment();
        rankingFragment.setArguments(bundle);
        return rankingFragment;
    }

    @Override
    protected RankingPresenterImpl createPresenter() {
        return new RankingPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        mPresenter.queryList(type);
    }

    @Override
    protected void initViews(View rootView) {
        type = getArguments().getString("type");
        mRecyclerView = (ShimmerRecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        integralInfoList = new ArrayList<>();
        mAdapter = new RankingAdapter(R.layout.item_ranking_list, integralInfoList);
        mAdapter.setType(type);
        mRecyclerView.setAdapter(mAdapter);

        // Puts 12dp above only the first row and 12dp below every row. Neighboring rows are
        // therefore 12dp apart, not 24dp.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getLayoutManager().getPosition(view);
                int space = DPUtils.dp2px(12);
                if (itemPosition == 0) {
                    outRect.top = space;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = space;
            }
        });
        mAdapter.setCallback(new RankingAdapter.ClickItemCallback() {
            @Override
            public void clickitem(String teamId) {
                // Rows with an empty or null team id do nothing when tapped.
                if (!TextUtils.isEmpty(teamId)) {
                    WishTeamDetailsActivity.launch(getActivity(), teamId);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void queryListSuccess(List<IntegralInfo> list) {
        // pageNo 1 is a fresh load. The shimmer placeholder is removed and old rows are cleared
        // before the new ones are added, while later pages only append.
        if (pageNo == 1) {
            mRecyclerView.hideShimmerAdapter();
        }
        if (list != null && list.size() > 0) {
            // A page with fewer than 10 items counts as the last one. For example, 7 items sets
            // isNextPage to false and 10 items sets it to true.
            if (list.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                integralInfoList.clear();
            }
            integralInfoList.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // For a null or empty result on the first page, the rows are emptied and notDataView
            // is shown. On later pages only showFinish(false) runs and loaded rows stay.
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(false);
            }
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // A first-page failure swaps the shimmer for errorView. A later-page failure keeps the
        // loaded rows and passes the network-error string to showToast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mRecyclerView.hideShimmerAdapter();
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}

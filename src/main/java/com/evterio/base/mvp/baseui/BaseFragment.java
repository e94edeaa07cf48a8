// for the MVP list fragment base . onCreateView inflates getLayoutId(),
// creates and attaches the presenter, runs initViews(), wires pull-to-refresh (page 1) and
// load-more (next page while isNextPage) to requestData(), shows the skeleton, then runs
// initData(). notDataView and errorView are ready-made empty views; errorView retries page 1.
package com.evterio.base.mvp.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected ShimmerRecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected View notDataView;
    protected View errorView;
    protected int pageNo = 1;
    protected boolean isNextPage = true;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initData();

    public abstract void requestData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        notDataView = hintView("暂无数据");
        errorView = hintView("加载失败，点击重试");
        errorView.setOnClickListener(v -> {
            pageNo = 1;
            requestData();
        });
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initViews(view);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pageNo = 1;
                    requestData();
                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if (isNextPage) {
                        pageNo++;
                        requestData();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            });
        }
        showShimmerAdapter();
        initData();
        return view;
    }

    private TextView hintView(String text) {
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    /**
     * Subclasses put a skeleton list on mRecyclerView here; nothing by default.
     */
    protected void showShimmerAdapter() {
    }

    protected void showEmptyContent(int resId) {
        ((TextView) notDataView).setText(resId);
    }

    /**
     * Ends the refresh (page 1) or the load-more; a failed later page steps pageNo back.
     */
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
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
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Ends a running refresh or load-more; pageNo is left for the subclass to read.
     */
    @Override
    public void showError(String msg) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh(false);
            mSmartRefreshLayout.finishLoadMore(false);
        }
    }
}

/*
 * Shows a two-column grid of the entries returned by YunnanConfig.queryModelsByYunnanConfig and
 * opens a detail screen for the tapped entry. onCreateView finds the views and starts the shimmer
 * placeholder, then creates the list, adapter and config and fires the first query, then wires the
 * listeners. The fragment's data list is the same list the adapter holds, so results are appended
 * to it and the adapter is notified. A StateFrameLayout shows the error or empty state, and
 * tapping it retries the query with the shimmer running again.
 */
package com.evterio.news.page.lianbo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.news.R;
import com.evterio.news.model.YunnanModel;
import com.evterio.news.page.lianbo.detail.RadioHookupDetailActivity;
import com.evterio.news.page.lianbo.detail.RadioHookupDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class YunnanFragment extends BasePageFragment {
    private static final String TAB_MODEL = "tab_model";
    private View rootView;
    private ShimmerRecyclerView recycler;
    private RadioHookupDetailAdapter adapter;
    private StateFrameLayout stateFrameLayout;
    /**
     * Same list object the adapter was built with, so click positions index straight into it.
     */
    private List<YunnanModel.DataBean.ResultsBean> data;
    private YunnanConfig config;

    public static YunnanFragment newInstance(ChannelItem channel) {
        YunnanFragment newFragment = new YunnanFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAB_MODEL, channel);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yunnan_list_fragment, container, false);
        // Order matters: initData uses the recycler found in initViews, and initListener uses the
        // adapter created in initData.
        initViews();
        initData();
        initListener();
        return rootView;
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped entry's _id and companyId to the detail activity.
                RadioHookupDetailActivity.launch(getContext(), data.get(position).get_id(), data.get(position).getCompanyId());
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Retry shows the loading view and shimmer before re-querying; the success or
                // error callback hides the shimmer again.
                stateFrameLayout.showLoadingDataView();
                recycler.showShimmerAdapter();
                getData();
            }
        });
    }

    private void initData() {
        data = new ArrayList<>();
        adapter = new RadioHookupDetailAdapter(R.layout.item_yunnan, data);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) ;
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setAdapter(adapter);
        config = new YunnanConfig();
        getData();
    }

    private void getData() {
        // Always requests page 1.
        config.queryModelsByYunnanConfig(1, new YunnanConfig.TabListener() {
            @Override
            public void success(List<YunnanModel.DataBean.ResultsBean> data) {
                recycler.hideShimmerAdapter();
                if (data == null || data.size() == 0) {
                    stateFrameLayout.showEmptyDataView();
                } else {
                    stateFrameLayout.hideStateView();
                    // Results are appended without clearing, so the list keeps whatever earlier
                    // calls added.
                    YunnanFragment.this.data.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error() {
                // The shimmer is hidden on both outcomes so the placeholder does not stay over the
                // error view.
                recycler.hideShimmerAdapter();
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    private void initViews() {
        stateFrameLayout = rootView.findViewById(R.id.yunnan_state_layout);
        recycler = rootView.findViewById(R.id.recycler);
        recycler.showShimmerAdapter();
    }
}

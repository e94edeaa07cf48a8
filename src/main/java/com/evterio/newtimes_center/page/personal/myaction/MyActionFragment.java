/*
 * Shows one tab of the user's applied activities as a paged list, and opens a tapped activity in
 * ActionWebViewActivity. The tab label goes in through newInstance, and initViews reads it back
 * into typeName. requestData turns typeName into the "type" request parameter and asks the
 * presenter for one page of 10. The reply comes back through queryListSuccess or showError. Both
 * branch on pageNo: page 1 replaces the rows or shows a placeholder view, and later pages append.
 * The adapter, the click handler and the reply callbacks all share dataList.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity;
import com.evterio.seedingmaster.network.Api;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyActionFragment extends BaseFragment<MyActionPresenterImpl> implements MyActionContract.MyActionView {

    private MyActionAdapter mAdapter;
    /**
     * This list is handed to the adapter when the adapter is built. queryListSuccess fills this
     * same list, and the click handler reads it, so an adapter position indexes straight into it.
     */
    private List<ActionInfo> dataList;
    private static final String TYPE = "TYPE";
    /**
     * Tab label read from the arguments. It picks the request type and is also given to the
     * adapter.
     */
    private String typeName;

    /**
     * The label goes into the arguments under TYPE rather than a field, so the framework keeps it
     * when it recreates the fragment.
     */
    public static MyActionFragment newInstance(String typeName){

        Bundle args = new Bundle();
        args.putString(TYPE,typeName);
        MyActionFragment fragment = new MyActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MyActionPresenterImpl createPresenter() {
        return new MyActionPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // currentPage carries pageNo, and pageNum asks for 10 rows. queryListSuccess treats any
        // reply shorter than 10 as the last page, so these two numbers must change together.
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", pageNo + "");
        params.put("pageNum", "10");
        // Any other label, including a null typeName, asks for type "started".
        if("已报名".equals(typeName)){
            params.put("type","wait");
        }else {
            params.put("type","started");
        }
        params.put("activityType","apply");
        mPresenter.queryActivitysList(params);
    }

    @Override
    protected void initViews(View view) {
        typeName = getArguments().getString(TYPE);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        dataList = new ArrayList<>();
        mAdapter = new MyActionAdapter(R.layout.item_my_action_list, dataList);
        mAdapter.setTypeName(typeName);
        mRecyclerView.setAdapter(mAdapter);

        // Each row gets an 8dp gap below it and no gap on the other sides.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int offset = DPUtils.dp2px(8);
                outRect.top = 0;
                outRect.bottom = offset;
                outRect.left = 0;
                outRect.right = 0;
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, whose data is dataList, so these lookups
                // match the tapped row.
                String url = dataList.get(position).getActivityLink();
                String companyId = dataList.get(position).getCompanyId();
                String activityId = dataList.get(position).getActivityId();
                // An activity with no link opens the detail URL built by Api. Otherwise appCode,
                // companyId and id are appended as query parameters, and "?" is added only when
                // the link has no query string yet; "&" is added when it has one not ending in "?".
                if(TextUtils.isEmpty(url)){
                    url = Api.loadActionDetailsUrl(companyId, activityId);
                }else {
                    if(url.endsWith("?")){
                        url = url + "appCode="+ OnAirConsts.APP_CODE+"&companyId="+companyId+"&id="+activityId;
                    }else if(url.contains("?")){
                        url = url + "&appCode="+OnAirConsts.APP_CODE+"&companyId="+companyId+"&id="+activityId;
                    }else {
                        url = url + "?appCode="+OnAirConsts.APP_CODE+"&companyId="+companyId+"&id="+activityId;
                    }

                }
                // The activity's name is passed on with the final URL.
                ActionWebViewActivity.launch(getActivity(), url, dataList.get(position).getName());
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void queryListSuccess(List<ActionInfo> list) {
        // The shimmer placeholder is shown only before the first page arrives, so only that reply
        // removes it.
        if (pageNo == 1) {
            mRecyclerView.hideShimmerAdapter();
        }
        if (list != null && list.size() > 0) {
            // For example, a reply of 10 items leaves isNextPage true, so another page can be
            // requested. A reply of 7 items marks the end.
            if (list.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // A first-page reply, as after a refresh, replaces the old rows instead of appending
            // to them.
            if (pageNo == 1) {
                dataList.clear();
            }
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty or null first page clears the rows and shows notDataView in place of the
            // list.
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
        // shown. A failure on a later page leaves the rows already loaded in place.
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

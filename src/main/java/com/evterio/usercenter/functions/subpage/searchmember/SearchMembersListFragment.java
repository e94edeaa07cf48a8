/*
 * Shows paged member search results for one circle and lets the user invite a listed member. A
 * keyword from the activity resets paging to page 1 and sends a query through the presenter, whose
 * callbacks update the shared mMembers list and the adapter. pageNo, isNextPage and the refresh
 * and empty views are not declared here, and showFinish closes refresh or load-more depending on
 * the page requested. currentPosition remembers which row an invite was sent for, so its reply can
 * update that row.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMembersListFragment extends BaseFragment<SearchMembersPresenterImpl> implements SearchMembersListConstant.SearchMembersListView{
	private List<FansInfo> mMembers;

	private SearchMembersListAdapter mAdapter;

	/**
	 * Page size sent as pageNum; a returned page shorter than this marks the end of the results.
	 */
	private int pageCount = 10;

	private CommonLoadingDialog commonLoadingDialog ;

	/**
	 * -1 means no invite has been sent yet, and inviteComplete ignores replies until a row has
	 * been picked.
	 */
	private int currentPosition = -1;

	private String circleId;
	private String content;
	public static SearchMembersListFragment newInstance(String circleId) {
		SearchMembersListFragment fragment = new SearchMembersListFragment();
		Bundle bun = new Bundle();
		bun.putString("circleId", circleId);
		fragment.setArguments(bun);
		return fragment;
	}

	@Override
	protected SearchMembersPresenterImpl createPresenter() {
		return new SearchMembersPresenterImpl();
	}

	@Override
	protected void initData() {
		commonLoadingDialog = new CommonLoadingDialog(getActivity());
		commonLoadingDialog.setMessage("处理中");
		circleId = getArguments() != null ? getArguments().getString("circleId") : "";
		// requestData returns at once here because content is still null, so nothing loads until
		// the first search.
		pageNo = 1;
		requestData();
	}

	@Override
	protected void initViews(View view) {
		mRecyclerView = (ShimmerRecyclerView) view.findViewById(R.id.recyclerview);
		// 设置布局管理器
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);


		mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
		mSmartRefreshLayout.setEnableRefresh(false);
		mSmartRefreshLayout.setEnableLoadMore(true);
		mMembers = new ArrayList<>();
		// When created through newInstance no "page" argument is stored, so the adapter receives
		// -1.
		mAdapter = new SearchMembersListAdapter(R.layout.uc_membersmanagerlist_itemview_layout,mMembers,getArguments().getInt("page",-1));
		mRecyclerView.setAdapter(mAdapter);

		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Every row except the first gets a 1dp top gap that acts as a divider.
				if(parent.getChildAdapterPosition(view) != 0){
					outRect.top = DPUtils.dp2px(1);
				}
			}
		});

		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				FansInfo memberItem = mMembers.get(position);
				// Only members whose circle status is the string "2" can be invited; taps on other
				// rows do nothing.
				if ( "2".equals(memberItem.getCircleStatus())) {
					commonLoadingDialog.show();
					currentPosition = position;
					inviteMember(memberItem);
				}
			}
		});
	}

	private void inviteMember(FansInfo memberItem) {
		JSONObject params = new JSONObject();
		params.put("circleId",circleId);
		params.put("memberId",memberItem.get_id());
		params.put("memberName",memberItem.getName());
		params.put("identity",memberItem.getIdentity());
		mPresenter.invitCircleMember(params.toString());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.base_recyclerview_layout;
	}

	@Override
	public void showToast(String message) {
		ToastUtils.show(message);
	}

	@Override
	public void requestData() {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		queryDatas();
	}



	@Override
	public void showFinish(boolean isSucceed) {

		if(mSmartRefreshLayout == null) return;

		if(pageNo == 1){
			mSmartRefreshLayout.finishRefresh(isSucceed);
		}else{
			// A failed later page rolls pageNo back by one, so the counter does not stay on a page
			// that never loaded.
			if(!isSucceed) pageNo--;
			mSmartRefreshLayout.finishLoadMore(isSucceed);
		}
	}

	@Override
	public void queryFansSuccess(List<FansInfo> list) {
		KeyboardUtils.hideSoftKeyboard(getActivity());
		if(list!=null && list.size()>0){
			// With pageCount 10, a page of 10 keeps isNextPage true, while a page of 4 ends
			// paging.
			if(list.size() < pageCount){
				isNextPage = false;
			}else {
				isNextPage = true;
			}
			if(pageNo==1){
				mMembers.clear();
				mAdapter.notifyDataSetChanged();
			}
			mMembers.addAll(list);
			mAdapter.notifyDataSetChanged();
			showFinish(true);

		}else {
			// An empty or null first page counts as a failed refresh and shows the no-data view;
			// an empty later page just ends load-more successfully.
			if(pageNo==1) {
				showFinish(false);
				mMembers.clear();
				mAdapter.notifyDataSetChanged();
				mAdapter.setEmptyView(notDataView);
			}else {
                showFinish(true);
            }
		}
	}

	@Override
	public void showError(String error) {
		super.showError(error);
		// First-page errors replace the list with the error view; later-page errors only show a
		// toast.
		if(pageNo == 1){
			mAdapter.setEmptyView(errorView);
		}else{
			showToast(getString(R.string.toast_net_error));
		}
	}

	@Override
	public void inviteComplete(boolean isSuccess) {
		commonLoadingDialog.dismiss();
		// On success the row's status becomes "0" and only that row is redrawn, so it no longer
		// passes the invite check in the click listener.
		if (currentPosition > -1 && isSuccess) {
			FansInfo dd = mMembers.get(currentPosition);
			dd.setCircleStatus("0");
			mMembers.set(currentPosition, dd);
			mAdapter.notifyItemChanged(currentPosition);
		}
	}

	public void doSearch(String txt) {
		// A new keyword always restarts from page 1, so queryFansSuccess clears the old results.
		pageNo = 1;
		content = txt;
		queryDatas();

	}

	private void queryDatas () {
		JSONObject params =new JSONObject();
		params.put("circleId",circleId);
		params.put("currentPage",pageNo);
		params.put("pageNum",pageCount);
		params.put("keyWord","name");
		params.put("keyValue",content);
		params.put("fromCompanyGroup",true);
		JSONObject condition = new JSONObject();
		condition.put("isDel","0");
		params.put("conditionParam",condition);
		mPresenter.queryV2Fans4page(params.toString());
	}
}

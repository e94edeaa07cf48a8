/*
 * Shows one tab of a circle's member list, where the page argument (the pager position) selects
 * the query and the row actions. initData reads the arguments, and requestData then builds a paged
 * JSON body for the presenter, whose callbacks fill mMembers and refresh the adapter or show the
 * empty or error view. A tap on a row's button stores its index in currentPosition: page 0 opens a
 * bottom menu to mute, unmute or remove, and page 1 sends an approval. The result callbacks then
 * patch or drop the row at that stored index. pageNo, isNextPage, the refresh layout, recycler
 * view and empty and error views are inherited fields.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MembersManagerListFragment extends BaseFragment<MembersManagerListPresenterImpl> implements MembersManagerListConstant.MembersManagerListView {


    /**
     * Set in initData, which runs after initViews; the click listener reads it only when a tap
     * happens.
     */
    private int page;
    private List<MemberModel> mMembers;
    private MembersManagerListAdapter mAdapter;
    private String circleId;
    private CommonDialog commonDialog;
    private CommonLoadingDialog commonLoadingDialog;
    private BottomMenuDialog bottomMenu;
    /**
     * Sent as pageNum, and a reply with fewer rows than this ends paging.
     */
    private int pageCount = 10;
    /**
     * Index of the last row whose button was tapped, -1 before any tap; a second tap before a
     * reply arrives moves the target of that reply.
     */
    private int currentPosition = -1;

    public static MembersManagerListFragment newInstance(int page , String circleId){
        MembersManagerListFragment fragment = new MembersManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page" , page);
        bundle.putString("circleId" , circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MembersManagerListPresenterImpl createPresenter() {
        return new MembersManagerListPresenterImpl();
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
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mMembers = new ArrayList<>();
        // The adapter takes page straight from the arguments, defaulting to -1, because the page
        // field is not yet set at this point.
        mAdapter = new MembersManagerListAdapter(R.layout.uc_membersmanagerlist_itemview_layout , mMembers , getArguments().getInt("page" , -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {@Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            if(parent.getChildAdapterPosition(view) != 0)        //这里时 recyclerview 偏移量，0 表示第一个 item 没有偏移量
                outRect.top = DPUtils.dp2px(1);
        }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only pages 0 and 1 register a clickable child, so page 2 never reaches this
                // handler.
                currentPosition = position;
                if(page == 0){
                    showBottomDialog(mMembers.get(position));
                }else if (page == 1){
                    // An approval sends {circleId, memberId} with no loading dialog;
                    // agreeMemberSuccess later removes the row at currentPosition.
                    JSONObject json = new JSONObject();
                    json.put("circleId" , circleId);
                    json.put("memberId" , mMembers.get(position).getMemberId());
                    mPresenter.agreeMember2Circle(json.toString());
                }

            }
        });
    }

    private void initDialog(MemberModel item) {
        commonDialog = new CommonDialog(getActivity());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * The first entry depends on speakStatus: 0 offers "解除禁言", any other value offers "禁言该用户" in
     * red, and "移出圈子" always comes last.
     */
    private void showBottomDialog(MemberModel item){
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity());
        if(item.getSpeakStatus() == 0){
            builder.addMenu("解除禁言", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    cancelForbiddenWords(item.getMemberId());
                }
            });
        }else{
            builder.addMenu("禁言该用户",Color.parseColor("#ff0000"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    forbiddenWords(item.getMemberId());
                }
            });
        }

        // The listeners above read bottomMenu only when clicked, by which time create() has stored
        // the dialog here.
        bottomMenu = builder.addMenu("移出圈子",Color.parseColor("#ff0000"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
                moveOutMember(item.getMemberId());
            }
        }).create();
        bottomMenu.show();
    }

    /**
     * This and the two mute methods share one pattern: show the loading dialog built in initData,
     * then send {circleId, memberId} to the presenter, whose callback dismisses the dialog.
     */
    private void moveOutMember(String memberId) {
        commonLoadingDialog.show();
        JSONObject json = new JSONObject();
        json.put("circleId" , circleId);
        json.put("memberId" , memberId);
        mPresenter.removeMember2Circle(json.toString());
    }

    private void forbiddenWords(String memberId) {
        commonLoadingDialog.show();
        JSONObject json = new JSONObject();
        json.put("circleId" , circleId);
        json.put("memberId" , memberId);
        mPresenter.forbidenSpeak(json.toString());
    }

    private void cancelForbiddenWords(String memberId) {
        commonLoadingDialog.show();
        JSONObject json = new JSONObject();
        json.put("circleId" , circleId);
        json.put("memberId" , memberId);
        mPresenter.relieveForbidenSpeak(json.toString());
    }

    /**
     * The order matters: the loading dialog is built before any action can show it, and circleId
     * and page are read before requestData uses them.
     */
    @Override
    protected void initData() {
        mAdapter.setEmptyView(R.layout.febase_loading_view , (ViewGroup) mRecyclerView.getParent());
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("处理中");
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        // With no arguments the page falls back to 0, the all-members style.
        page = getArguments() != null ? getArguments().getInt("page") : 0;
        pageNo = 1;
        requestData();
    }

    /**
     * Example with pageNo 2 on page 1:
     * {"currentPage":2,"pageNum":10,"sort":{"fanCount":-1},"conditionParam":{"status":"3","circleId":id}};
     * every page other than 1 sends status "1".
     */
    @Override
    public void requestData() {
        JSONObject json = new JSONObject();
        json.put("currentPage" , pageNo);
        json.put("pageNum" , pageCount);
        JSONObject conditionParam = new JSONObject();
        if(page == 1){
            conditionParam.put("status" , "3");
        }else{
            conditionParam.put("status" , "1");
        }
        JSONObject sort = new JSONObject();
        sort.put("fanCount" , -1);
        json.put("sort" , sort);
        conditionParam.put("circleId",circleId);
        json.put("conditionParam",conditionParam);
        mPresenter.listCircleMember(json.toString());
    }


    @Override
    public void showFinish(boolean result) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(result);
        } else {
            if(!result)
                pageNo--;
            mSmartRefreshLayout.finishLoadMore(result);
        }
    }

    @Override
    public void queryManagerMembersSuccess(List<MemberModel> memberModels) {
        // A full page of 10 keeps isNextPage true, while 7 rows set it false; a first page
        // replaces the list and later pages append to it.
        if (memberModels != null && memberModels.size() > 0) {
            if (memberModels.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                mMembers.clear();
            }
            mMembers.addAll(memberModels);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty or null first page finishes the refresh as failed, clears the list and
            // shows notDataView; an empty later page just ends the load-more as successful with
            // nothing added.
            if (pageNo == 1) {
                showFinish(false);
                mMembers.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }

    }

    @Override
    public void showError(String message) {
        super.showError(message);
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void forbindenStatusUpdate(int status) {
        commonLoadingDialog.dismiss();
        if(currentPosition > -1){
            MemberModel model = mMembers.get(currentPosition);
            model.setSpeakStatus(status);
            mMembers.set(currentPosition , model);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeMemberSuccess(boolean success) {
        commonLoadingDialog.dismiss();
        if(currentPosition > -1 && success){
            mMembers.remove(currentPosition);
            mAdapter.notifyDataSetChanged();
            if(mMembers.size() == 0){
                mAdapter.setEmptyView(notDataView);
            }
        }
    }

    @Override
    public void agreeMemberSuccess(int success) {
        if(success == 0){
            if(currentPosition > -1){
                mMembers.remove(currentPosition);
                mAdapter.notifyDataSetChanged();
                if(mMembers.size() == 0){
                    mAdapter.setEmptyView(notDataView);
                }
            }
        }
    }


}

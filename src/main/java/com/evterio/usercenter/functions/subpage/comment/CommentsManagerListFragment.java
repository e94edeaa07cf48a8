/*
 * Shows one tab's worth of a circle's comments in a paged, pull-to-refresh list and lets a
 * moderator delete comments or ban and unban the people who wrote them. initViews builds the list,
 * adapter and click handlers. initData then reads the arguments and asks the presenter for page 1.
 * The presenter answers through queryCommentsSuccess, showFinish and showError. A row action
 * records the tapped index in currentPosition, and the update callbacks later use it to remove
 * that row or to fill the shared CommentForbidenUtils state. A successful ban change posts a
 * NotifyListEvent, which every registered instance receives and answers by redrawing its list.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.evterio.base.business.model.CommentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentsManagerListFragment
        extends BaseFragment<CommentsManagerListPresenterImpl>
        implements CommentsManagerListConstant.CommentsManagerListView {

    private List<CommentInfo> mComments;
    private CommentsManagerListAdapter mAdapter;
    /**
     * Page size sent as pageNum; a reply shorter than this ends paging, e.g. 7 rows against 10
     * sets isNextPage to false.
     */
    private int pageCount = 10;

    private String circleId;
    /**
     * Tab index read from the arguments: on a child click, 0 deletes at once and 1 asks for
     * confirmation first; it also picks the isCache flags sent in requests.
     */
    private int page;

    /**
     * Adapter index of the row last acted on; it is -1 until a child view is clicked, and while it
     * is -1 updateFansSuccess returns and updateCommentsSuccess shows a failure toast.
     */
    private int currentPosition = -1;
    private BottomMenuDialog bottomMenu;

    /**
     * Page and circle id travel in the arguments bundle, so a recreated fragment reads the same
     * values in initData.
     */
    public static CommentsManagerListFragment newInstance(int page, String circleId) {
        CommentsManagerListFragment articleManagerFragment = new CommentsManagerListFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("circleId", circleId);
        articleManagerFragment.setArguments(args);
        return articleManagerFragment;
    }

    @Override
    protected CommentsManagerListPresenterImpl createPresenter() {
        // Registered when the presenter is created and unregistered in onDestroy, so notifyList
        // receives events for that whole span.
        EventBus.getDefault().register(this);
        return new CommentsManagerListPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initData() {
        // Missing arguments fall back to an empty circle id and page 0.
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        page = getArguments() != null ? getArguments().getInt("page", 0) : 0;

        // Uses mAdapter and mRecyclerView, so initViews must already have run; the loading layout
        // serves as the empty view until a reply sets notDataView or errorView.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        // Starting at page 1 makes queryCommentsSuccess clear the list instead of appending.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(View contentView) {
        mRecyclerView = (ShimmerRecyclerView) contentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout)contentView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mComments = new ArrayList<>();
        mAdapter = new CommentsManagerListAdapter(R.layout.uc_commentsmanagerlist_itemview_layout, mComments,
                getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except adapter position 0 gets a 1 dp top offset, which leaves a thin
                // gap between rows.
                int position = parent.getChildAdapterPosition(view);
                if (position != 0)
                    outRect.top = DPUtils.dp2px(1);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before any dialog opens, so the later server callback knows which row the
                // action was for.
                currentPosition = position;
                if (view.getId() == R.id.headThumbnail) {
                    // Tapping the avatar opens the ban menu for the comment's author.
                    showBottomDialog(mComments.get(position));
                } else {
                    // Any other child view deletes: page 0 sends the request at once, page 1 shows
                    // a confirmation dialog first, and any other page does nothing.
                    if (page == 0) {
                        updateComment(mComments.get(position));
                    } else if (page == 1) {
                        initDialog(mComments.get(position));
                    }
                }
            }
        });

        mAdapter.setOnClickListener(new CommentsManagerListAdapter.OnClickListener() {
            @Override
            public void click(int position, CommentInfo model) {
                if (model == null) {
                    showToast("数据异常");
                    return;
                }
                // Types "0", "2" and "3" open nothing here; any other type launches the news
                // screen with the commented item's id as DOC_ID.
                String articleType = model.getArticleType();
                if ("0".equals(articleType) || "2".equals(articleType) || "3".equals(articleType)) {

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", model.getBeCommentedId());
                    Router.launchMediaNumNewsActivity(getActivity(), bundle, false);
                }
            }
        });
    }

    /**
     * Sends the comment's ids and content along with the current user's phone number; the result
     * comes back in updateCommentsSuccess, which removes the row at currentPosition.
     */
    private void updateComment(CommentInfo model) {
        JSONObject param = new JSONObject();
        param.put("commentId", model.getCommentId());
        param.put("sid", model.getSid());
        param.put("pid", model.getPid());
        param.put("ptype", model.getPtype());

        if (page == 0) {
            param.put("isCache", "yes");
        } else {
            param.put("isCache", "no");
        }

        IUserData userData = IService.getService(IUserData.class);
        String phone = userData.getPhoneNum();
        param.put("phone", phone);
        param.put("content", model.getContent());
        mPresenter.updateComment(param.toString());
    }

    private CommonDialog commonDialog;

    /**
     * A new dialog is built on each call; the left button confirms and sends updateComment for the
     * captured model, and the right button only closes the dialog.
     */
    private void initDialog(CommentInfo model) {
        commonDialog = new CommonDialog(getActivity());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();

                updateComment(model);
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

    private void showBottomDialog(CommentInfo model) {

        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity());

        // A status of "0" offers lifting the ban (operateType 0); any other status offers banning
        // the user (operateType 1), shown in red.
        if ("0".equals(model.getPingLunRen().getPingLunRen_status())) {
            // bottomMenu is assigned from create() before any click can occur, so the listener's
            // dismiss call refers to this menu.
            bottomMenu = builder.addMenu("解除禁言", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomMenu.dismiss();
                    updateForbiddenWords(model, 0);
                }
            })
                    .create();
        } else {
            bottomMenu = builder.addMenu("禁言该用户", Color.parseColor("#ff0000"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomMenu.dismiss();
                    updateForbiddenWords(model, 1);
                }
            })
                    .create();
        }
        bottomMenu.show();
    }

    /**
     * operateType 0 sends status 1 and passes newStatus 1, while operateType 1 sends status 0 and
     * newStatus 0; updateFansSuccess receives newStatus back and uses it to pick the flag it
     * stores.
     */
    private void updateForbiddenWords(CommentInfo model, int operateType) {
        JSONObject param = new JSONObject();
        param.put("id", model.getPingLunRen().getPingLunRen_id());
        int newStatus = 0;
        if (operateType == 0) {
            param.put("status", 1);
            param.put("status_zh", "解除禁言");
            newStatus = 1;
        } else {
            param.put("status", 0);
            param.put("status_zh", "禁止发言");
        }

        mPresenter.updateFansById(param.toString(), newStatus);
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {

        // Clears the shared state in CommentForbidenUtils before every page request.
        CommentForbidenUtils.getInstance().reset();

        JSONObject param = new JSONObject();
        // The body is {currentPage, pageNum, conditionParam}; pageNo is moved by the refresh and
        // load-more logic and corrected in showFinish.
        param.put("currentPage", pageNo);
        param.put("pageNum", pageCount);

        JSONObject conditionParam = new JSONObject();
        // Page 0 queries with isCache "no", and every other page with "yes".
        if (page == 0) {
            conditionParam.put("isCache", "no");
        } else {
            conditionParam.put("isCache", "yes");
        }
        conditionParam.put("articleType", 0);
        conditionParam.put("circleId", circleId);

        param.put("conditionParam", conditionParam);
        mPresenter.queryComments4Page(param.toString());
    }

    @Override
    public void showFinish(boolean pullResult) {
        // Returns if the refresh layout was never set.
        if (mSmartRefreshLayout == null)
            return;
        // Page 1 ends a refresh and later pages end a load-more; a failed load-more steps pageNo
        // back, e.g. from 3 to 2, so the counter points at the last page that loaded.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(pullResult);
        } else {
            if (!pullResult) pageNo -= 1;
            mSmartRefreshLayout.finishLoadmore(pullResult);
        }
    }


    @Override
    public void queryCommentsSuccess(List<CommentInfo> list) {
        if (list != null && list.size() > 0) {
            if (list.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }

            // The first page replaces the rows and later pages append to them.
            if (pageNo == 1) {
                mComments.clear();
            }
            mComments.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page ends the refresh as failed and shows notDataView; an empty later
            // page ends the load-more as successful and adds nothing.
            if (pageNo == 1) {
                showFinish(false);
                mComments.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void updateFansSuccess(boolean success, int newStatus) {
        if (currentPosition == -1)
            return;
        // newStatus 0 follows a ban and stores "0", and newStatus 1 follows lifting a ban and
        // stores "1"; both store the author's user id taken from the row at currentPosition.
        if (newStatus == 0) {
            if (success) {
                CommentForbidenUtils.getInstance().setChange(true);
                CommentForbidenUtils.getInstance().setUserId(mComments.get(currentPosition).getUserId());
                CommentForbidenUtils.getInstance().setForbidenStatus("0");

                // The event reaches every registered list, this one included, and each one
                // redraws.
                NotifyListEvent event = new NotifyListEvent();
                event.type = 1;
                EventBus.getDefault().post(event);
            } else
                showToast("操作失败");
        } else {
            if (success) {
                CommentForbidenUtils.getInstance().setChange(true);
                CommentForbidenUtils.getInstance().setUserId(mComments.get(currentPosition).getUserId());
                CommentForbidenUtils.getInstance().setForbidenStatus("1");

                NotifyListEvent event = new NotifyListEvent();
                event.type = 1;
                EventBus.getDefault().post(event);
            } else
                showToast("操作失败");
        }
    }

    /**
     * Redraws the whole list on any NotifyListEvent, whatever its type.
     */
    @Subscribe
    public void notifyList(NotifyListEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCommentsSuccess(boolean success) {
        if (success) {
            if (currentPosition > -1) {
                // Removes only the affected item and notifies that index; the empty view appears
                // once the last row is gone.
                mComments.remove(currentPosition);
                mAdapter.notifyItemRemoved(currentPosition);

                if (mComments.size() == 0) {
                    mAdapter.setEmptyView(notDataView);
                }
            } else {
                showToast("操作失败");
            }
        } else {
            showToast("操作失败");
        }
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // A failure on the first page replaces the list with errorView; on later pages the loaded
        // rows stay and only a toast is shown.
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}

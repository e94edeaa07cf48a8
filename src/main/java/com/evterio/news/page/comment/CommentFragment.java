/*
 * Shows and pages one document's comments in a recycler list, and deletes entries on request.
 * newInstance stores docId, type and self as arguments. getDataFromBundle reads them, builds the
 * CommentTreeApi that loads pages, and registers this fragment as its listener and on EventBus.
 * requestData starts a load, and the API answers through onSuccess or onError. There, type 1 means
 * a refresh from the start and any other type appends the next page. mComments is the list handed
 * to the adapter, so changes to it are followed by notifyDataSetChanged.
 */
package com.evterio.news.page.comment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.comment_layout.CommentTreeApi;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends BaseRecyclerViewFragment implements CommentTreeApi.CommentListener {

    private static final String ID = "ID";
    private static final String TYPE = "TYPE";
    private static final String SELF = "SELF";

    private String docId;
    private String type;
    private boolean self;
    private CommentTreeApi commentTreeApi;
    private String isCache;
    private CommonDialog commonDialog;

    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;

    public static CommentFragment newInstance(String docId, String type, boolean self) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, docId);
        bundle.putString(TYPE, type);
        bundle.putBoolean(SELF, self);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        docId = getArguments().getString(ID);
        type = getArguments().getString(TYPE);
        self = getArguments().getBoolean(SELF);
        // commentTreeApi is created only here, so requestData relies on this having run first.
        commentTreeApi = new CommentTreeApi(docId, true);
        commentTreeApi.setListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void commentsUpdate(CommentsUpdateEvent event) {
        // Any CommentsUpdateEvent reloads the list from the first page.
        requestData(1);
    }

    @Override
    public void requestData(int type) {
        String commentId = "";
        if (type == 1) {
            commentId = "";
        } else {
            if (mComments != null && mComments.size() > 0) {
                CommentInfo comment = mComments.get(mComments.size() - 1);
                commentId = comment.getCommentId();
            }
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(type);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The list is created here and given to the adapter, so onSuccess fills the adapter by
        // changing mComments.
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());
        adapter.setSelf(self);
        adapter.setHasReply(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                CommentInfo commentInfo = mComments.get(position);
                if (id == com.evterio.add_comment.R.id.delete) {
                    // The position is saved on the item so deleteComment can remove that row once
                    // the server confirms.
                    commentInfo.setPosition(position);
                    showDeleteDialog(commentInfo);
                }
            }
        });
        return adapter;
    }


    /**
     * The left button confirms and starts the delete; the right one only closes the dialog.
     */
    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Sends sid and commentId to the comment service. On success the row at the saved position is
     * removed and the list redrawn; a position below zero removes nothing. On failure a toast is
     * shown and the list is unchanged.
     */
    private void deleteComment(final CommentInfo commentInfo) {

        JSONObject object = new JSONObject();
        object.put("sid", commentInfo.getSid());
        object.put("commentId", commentInfo.getCommentId());

        IService.getService(IComment.class).deleteComment(object.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isOK) {
                if (isOK) {
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        int suqNum = commentInfo.getSubordinateQualifiedNum();
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    @Override
    public void onSuccess(int type, List<CommentInfo> mComments, int totalNum) {
        if (mComments != null && mComments.size() > 0) {
            requestComplete();
            if (type == 1) {
                this.mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(mComments.size(), type);
            long ctime = mComments.get(mComments.size() - 1).getCtime_Long();
            String timeStamp = "" + ctime;
            commentTreeApi.setCommentTimeStamp(timeStamp);
            this.mComments.addAll(mComments);
            adapter.notifyDataSetChanged();
        } else {
            if (type == 1) {
                requestEmpty();
                this.mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, type);
            }
        }
    }

    @Override
    public void onError(int type) {
        if (type == 1) {
            requestNetError();
        } else {
            hasMoreData(0, type);
        }
    }
}

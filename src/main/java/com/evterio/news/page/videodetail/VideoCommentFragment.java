/*
 * Shows a paged list of comments for one content item and reports the running total and item taps
 * to a host through CallBack. newInstance stores the content id and self flag as arguments, and
 * getDataFromBundle reads them back, builds a CommentTreeApi with this fragment as its listener
 * and registers with EventBus; onDestroy unregisters. requestData chooses a paging cursor and asks
 * the api for a page, and the result comes back through onSuccess or onError, which fill
 * mComments, the same list the adapter renders. getAdapter creates mComments, so it has to run
 * before any result arrives. Deleting goes through a confirmation dialog and the IComment service,
 * then subtracts the comment and its replies from commentNum.
 */
package com.evterio.news.page.videodetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class VideoCommentFragment extends BaseRecyclerViewFragment implements CommentTreeApi.CommentListener {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and getDataFromBundle, which
     * reads them.
     */
    private static final String ID = "ID";
    private static final String SELF = "SELF";
    private CommentTreeApi commentTreeApi;
    private String contentId;
    private CommentListAdapter adapter;
    /**
     * Backing list handed to the adapter in getAdapter and null until then; requestData checks for
     * null, but onSuccess and the click handlers assume it exists.
     */
    private List<CommentInfo> mComments;
    private CallBack callBack;
    //评论总数
    private int commentNum = 0;
    /**
     * Read from the arguments and forwarded unchanged to the adapter's setSelf.
     */
    private boolean self;
    private CommonDialog commonDialog;


    public VideoCommentFragment() {
    }

    /**
     * The values go into the arguments Bundle rather than fields, so they are still there when the
     * system recreates the fragment.
     */
    public static VideoCommentFragment newInstance(String contentId, boolean self) {
        VideoCommentFragment fragment = new VideoCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, contentId);
        bundle.putBoolean(SELF, self);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        contentId = getArguments().getString(ID);
        self = getArguments().getBoolean(SELF);
        commentTreeApi = new CommentTreeApi(contentId, false);
        commentTreeApi.setListener(this);
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice, so this method must run once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void commentsUpdate(CommentsUpdateEvent event) {
        requestData(1);
    }

    @Override
    public void requestData(int page) {
        String commentId = "";
        if (page == 1) {
            // 第一页
            commentId = "";
        } else {
            if (mComments != null && mComments.size() > 0) {
                commentId = mComments.get(mComments.size() - 1).getCommentId();
            }
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new list is created on each call, so calling getAdapter again leaves this fragment and
        // the earlier adapter on different lists.
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());
        adapter.setSelf(self);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes mComments directly, because it is the list the
                // adapter was built with.
                CommentInfo commentInfo = mComments.get(position);
                if (callBack != null) {
                    callBack.showSecondLayout(commentInfo);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                final CommentInfo commentInfo = mComments.get(position);
                // Only the delete child view is handled. The tapped position is saved on the
                // comment so that deleteComment can later tell the delete came from a list row.
                if (id == com.evterio.add_comment.R.id.delete) {
                    commentInfo.setPosition(position);
                    //点击删除就展示弹框
                    showDeleteDialog(commentInfo);
                }
            }
        });

        return adapter;
    }


    /**
     * The left button confirms and deletes, and the right button only closes. The dialog is kept
     * in a field so both listeners can dismiss it.
     */
    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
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
     * The request body is a JSON string holding the comment's sid and commentId. On failure only a
     * toast is shown.
     */
    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject param = new JSONObject();
        param.put("sid", commentInfo.getSid());
        param.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(param.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    // The stored position only signals that a row was tapped. The real index is
                    // searched again because the list may have been reloaded while the request was
                    // in flight. If the comment is no longer in the list, neither the count nor
                    // the list changes.
                    int position = commentInfo.getPosition() > -1 ? findCommentPosition(commentInfo) : -1;
                    if (position > -1) {
                        // 删除的评论本身加上其下的回复数
                        int deleteTotalCount = 1 + commentInfo.getSubordinateQualifiedNum();
                        commentNum = commentNum - deleteTotalCount;
                        // Only an exact 0 hides the end layout; a count that goes below zero does
                        // not.
                        if (commentNum == 0) {
                            hideEndLayout();
                        }
                        setCommentNum();
                        // The position was found in mComments, the list given to the adapter in
                        // getAdapter.
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * Matches by identity first, then by a non-empty commentId, so a reloaded copy of the same
     * comment is still found. Returns -1 when neither matches.
     */
    private int findCommentPosition(CommentInfo commentInfo) {
        String commentId = commentInfo.getCommentId();
        for (int i = 0; i < mComments.size(); i++) {
            CommentInfo item = mComments.get(i);
            if (item == commentInfo || (!TextUtils.isEmpty(commentId) && commentId.equals(item.getCommentId()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Without a registered callback, count changes stay inside this fragment.
     */
    private void setCommentNum() {
        if (callBack != null) {
            callBack.updateNumStatus(commentNum);
        }
    }

    @Override
    public void onSuccess(int page, List<CommentInfo> comments, int total) {
        if (comments != null && comments.size() > 0) {
            requestComplete();
            if (page == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(comments.size(), page);
            this.commentNum = total;
            setCommentNum();
            String lastCtime = comments.get(comments.size() - 1).getCtime_Long() + "";
            commentTreeApi.setCommentTimeStamp(lastCtime);
            mComments.addAll(comments);
            adapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                this.commentNum = 0;
                setCommentNum();
                requestEmpty();
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, page);
            }
        }
    }

    @Override
    public void onError(int page) {
        if (page == 1) {
            requestNetError();
            setCommentNum();
        } else {
            hasMoreData(0, page);
        }
    }

    /**
     * Takes the total from the caller, then sets the reply count on the first comment whose get_id
     * equals commentId. This match uses get_id, unlike getCommentId elsewhere. If nothing matches,
     * the list is unchanged but the new total has already been reported.
     */
    public void updateCommentList(int total, int subNum, String commentId) {
        this.commentNum = total;
        setCommentNum();
        for (int i = 0; i < mComments.size(); i++) {
            String id = mComments.get(i).get_id();
            if (!TextUtils.isEmpty(id) && id.equals(commentId)) {
                mComments.get(i).setSubordinateQualifiedNum(subNum);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void setCallBack(CallBack vCallBack) {
        this.callBack = vCallBack;
    }

    /**
     * Implemented by the host to show the comment total and to open the reply view for a tapped
     * comment.
     */
    public interface CallBack {
        //刷新评论数
        void updateNumStatus(int num);
        //显示回复页面
        void showSecondLayout(CommentInfo commentInfo);
    }


}

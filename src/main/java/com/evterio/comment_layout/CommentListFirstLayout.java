/*
 * Shows a document's top-level comments in a RecyclerView that pages as it scrolls. setDocData
 * calls startApi, which builds a CommentTreeApi, registers this layout as its listener and asks
 * for page 1. NextPageControl then calls requestNextPageData for later pages. Each answer comes
 * back through onSuccess, which fills the shared list and reports the total. A subclass changes
 * what a tap, a new total and a delete report by overriding onCommentClick, onTotalChanged and
 * onDeleted. startApi must run before startRefresh or requestNextPageData, because api is null
 * until then.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The top level of the comment panel: a document's comments, paged as the list scrolls. A tap on
 * a comment asks to show its replies; deleting one lowers the total by the comment and its replies.
 */
public class CommentListFirstLayout extends FrameLayout implements CommentTreeApi.CommentListener, NextPageControl.Listener {

    /**
     * The adapter holds this same list, so rows change by mutating it and then calling
     * notifyDataSetChanged; the reference must never be replaced.
     */
    protected final List<CommentInfo> comments = new ArrayList<>();
    protected final CommentListAdapter adapter;
    private final NextPageControl nextPageControl = new NextPageControl();
    /**
     * Replaced on every startApi, which drops the paging cursor of the previous query.
     */
    protected CommentTreeApi api;
    /**
     * Overwritten by the server's total on every successful page, and lowered locally after a
     * delete.
     */
    protected int total;
    private CallBack callBack;

    public CommentListFirstLayout(Context context) {
        this(context, null);
    }

    /**
     * The RecyclerView is attached to HFRecyclerControl before NextPageControl links to it, and
     * the page listener is set last.
     */
    public CommentListFirstLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, comments, context);
        HFRecyclerControl hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onCommentClick(comments.get(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child view with the delete id acts; clicks on other child views are
                // ignored.
                if (view.getId() == R.id.delete) {
                    deleteComment(comments.get(position));
                }
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * delete lets the user remove every comment (the document is the user's own).
     */
    public void setDocData(String newsId, String newsUserId, boolean delete) {
        // newsId is passed both as the document and as the parent, so the query asks for the
        // document's top-level comments.
        startApi(newsId, newsId, delete);
    }

    protected void startApi(String docId, String pid, boolean delete) {
        // The adapter's delete flag is set before the first page loads, so the rows are bound with
        // it already in place.
        adapter.setSelf(delete);
        api = new CommentTreeApi(docId, false);
        api.setPid(pid);
        api.setListener(this);
        startRefresh();
    }

    public void startRefresh() {
        // Type 1 sends an empty cursor and makes onSuccess replace the list instead of appending
        // to it.
        api.queryCommentList(1);
    }

    @Override
    public void requestNextPageData(int page) {
        // The cursor is taken from the last loaded comment: for example commentId "c9" and ctime
        // 12345 are sent as "c9" and "12345". On an empty list the previous cursor stays, which is
        // empty on a fresh api.
        if (!comments.isEmpty()) {
            CommentInfo last = comments.get(comments.size() - 1);
            api.setCommentId(last.getCommentId());
            api.setCommentTimeStamp(String.valueOf(last.getCtime_Long()));
        }
        api.queryCommentList(page);
    }

    @Override
    public void onSuccess(int type, List<CommentInfo> page, int totalNum) {
        // Page 1 replaces the rows and later pages append: two pages of 10 give 20 rows.
        if (type == 1) {
            comments.clear();
        }
        comments.addAll(page);
        adapter.notifyDataSetChanged();
        nextPageControl.parsePageData(page.size(), type);
        total = totalNum;
        onTotalChanged();
    }

    @Override
    public void onError(int type) {
        // A failed page 1 is silent and leaves the current rows; only later pages report the error
        // to the pager.
        if (type > 1) {
            nextPageControl.error();
        }
    }

    /**
     * Sets the reply count of the comment with commentId, e.g. after a reply was written in the
     * second level.
     */
    public void updateCommentList(int num, String commentId) {
        // Stops at the first comment whose id matches and skips comments with no id; when nothing
        // matches, nothing is redrawn.
        for (CommentInfo comment : comments) {
            if (comment.getCommentId() != null && comment.getCommentId().equals(commentId)) {
                comment.setSubordinateQualifiedNum(num);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void deleteComment(final CommentInfo comment) {
        JSONObject params = new JSONObject();
        params.put("sid", comment.getSid());
        params.put("commentId", comment.getCommentId());
        IService.getService(IComment.class).deleteComment(params.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    comments.remove(comment);
                    adapter.notifyDataSetChanged();
                    // The comment and all of its replies leave the count: a total of 12 with a
                    // 3-reply comment gives 12-1-3 = 8. The result is clamped at 0 when the local
                    // total is smaller.
                    total = Math.max(0, total - 1 - comment.getSubordinateQualifiedNum());
                    onDeleted();
                } else {
                    // On failure the list and the total stay unchanged.
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    protected void onCommentClick(CommentInfo comment) {
        if (callBack != null) {
            callBack.showSecondLayout(comment);
        }
    }

    protected void onTotalChanged() {
        if (callBack != null) {
            callBack.updateNumStatus(total);
        }
    }

    /**
     * At this level a delete is reported like any other total change.
     */
    protected void onDeleted() {
        onTotalChanged();
    }

    /**
     * updateNumStatus receives the total after each page and each delete; showSecondLayout
     * receives the tapped comment.
     */
    public interface CallBack {
        void updateNumStatus(int num);

        void showSecondLayout(CommentInfo commentInfo);
    }
}

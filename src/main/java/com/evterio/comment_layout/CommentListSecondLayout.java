/*
 * Reuses the first level's list, paging and delete handling, but sets the parent id to one
 * comment's id, so the pages hold that comment's replies. The comment itself is bound into a
 * header row with the same item layout. setCommentInfo must come before setSeconedDocData and
 * before any total is reported, because both read the comment's id.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;

/**
 * The second level of the comment panel: one comment on top and the replies to it below. A tap on
 * a reply asks to answer it; the reply count goes to the SecondCallBack with the comment's id.
 */
public class CommentListSecondLayout extends CommentListFirstLayout {

    /**
     * Read by setSeconedDocData, onTotalChanged and onDeleted; it must be set before they run.
     */
    private CommentInfo commentInfo;
    private BaseViewHolder header;
    private SecondCallBack secondCallBack;

    public CommentListSecondLayout(Context context) {
        this(context, null);
    }

    public CommentListSecondLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSecondCallBack(SecondCallBack secondCallBack) {
        this.secondCallBack = secondCallBack;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        // The header is inflated and added only once; later calls rebind the same holder to the
        // new comment.
        if (header == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.base_comment_item_view, this, false);
            header = new BaseViewHolder(view);
            adapter.addHeaderView(view);
        }
        // The flag is set on the adapter before convert binds the header.
        adapter.setHasReply(false);
        adapter.convert(header, commentInfo);
        // Hidden after binding, because convert may show the delete button.
        header.getView(R.id.delete).setVisibility(GONE);
    }

    public void setSeconedDocData(String newsId, String newsUserId, boolean delete) {
        // Emptied first, so that a failed page 1 (which onError leaves silent) does not keep the
        // previous comment's replies.
        comments.clear();
        startApi(newsId, commentInfo.getCommentId(), delete);
    }

    @Override
    protected void onCommentClick(CommentInfo comment) {
        if (secondCallBack != null) {
            secondCallBack.secondCreateComment(comment);
        }
    }

    @Override
    protected void onTotalChanged() {
        if (secondCallBack != null) {
            secondCallBack.updateNumStatus(total, commentInfo.getCommentId());
        }
    }

    @Override
    protected void onDeleted() {
        if (secondCallBack != null) {
            secondCallBack.deleteCommentNum(total, commentInfo.getCommentId());
        }
    }

    public interface SecondCallBack {
        void updateNumStatus(int num, String commentId);

        void secondCreateComment(CommentInfo commentInfo);

        void deleteCommentNum(int secondNum, String id);
    }
}

/*
 * Hosts a two-level comment panel: a list of top-level comments and a list of replies to one
 * comment, swapped by visibility under a shared header that shows a count and a back or close
 * button. Callers set document data with setFirstDocData before any comment is opened, because
 * opening one reuses the stored document id, owner id and delete flag. Both lists report count
 * changes through callbacks. These update commentsTotal and the header, and each change goes to
 * CommentListCallBack when one is set.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.utils.DPUtils;

public class CommentTreeListLayout extends FrameLayout implements View.OnClickListener{
    private Context context;
    private TextView tvCommentNum;
    private ImageView ivBack, ivClose;
    private CommentListFirstLayout firstLayout;
    private CommentListSecondLayout secondLayout;
    /**
     * Running count of top-level comments shown in the header while the first list is visible;
     * reply events in the second list raise or lower it.
     */
    private int commentsTotal = 0;
    /**
     * Set by startRefesh and cleared by the next reply-count update or by setCommentsTotal, so
     * only the first count after a refresh adds one to commentsTotal.
     */
    private boolean isRefrsh = false;
    private CommentListCallBack commentListCallBack;
    private CloseListener closeListener;
    private ResetBeComment resetBeComment;
    /**
     * Document context stored by setFirstDocData and reused when a comment is opened from the
     * first list.
     */
    private String docId, docUserId;
    private boolean hasDelete;

    public CommentTreeListLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommentTreeListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.base_comments_tree_list_layout, this);
        // Makes the panel consume touches so taps do not fall through to views underneath.
        setClickable(true);
        initViews();
    }

    private void initViews() {
        tvCommentNum = findViewById(R.id.commentsCount);
        ivBack = findViewById(R.id.back);
        ivClose = findViewById(R.id.close);
        firstLayout = findViewById(R.id.first_commentList);
        secondLayout = findViewById(R.id.second_commentList);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        firstLayout.setCallBack(new CommentListFirstLayout.CallBack() {
            @Override
            public void updateNumStatus(int num) {
                // The header and commentsTotal follow the first list only while it is shown. The
                // callback still gets the latest commentsTotal, the reported number and an empty
                // id.
                if (firstLayout.getVisibility() == View.VISIBLE) {
                    tvCommentNum.setText("共" + num + "条评论");
                    commentsTotal = num;
                }
                if (commentListCallBack != null)
                    commentListCallBack.updateCommentList(commentsTotal, num, "");
            }
            @Override
            public void showSecondLayout(CommentInfo commentInfo) {
                if (commentListCallBack != null){
                    commentListCallBack.setLzCommentInfo(commentInfo);
                }
                // Opens the reply list with the back button showing, using the document data saved
                // earlier.
                setSecondCommentInfo(commentInfo, docId, docUserId, hasDelete,true);
            }
        });
        secondLayout.setSecondCallBack(new CommentListSecondLayout.SecondCallBack() {
            @Override
            public void updateNumStatus(int num, String commentId) {
                // The first count after a refresh adds one to the total, so a total of 5 becomes
                // 6. The header shows the reply count num.
                if (isRefrsh){
                    commentsTotal++;
                    tvCommentNum.setText("共" + num + "条回复");
                }
                isRefrsh = false;
                if (commentListCallBack != null)
                    commentListCallBack.updateCommentList(commentsTotal, num, commentId);
                if (firstLayout != null) {
                    // Keeps the matching row in the first list in step with the new reply count
                    // for commentId.
                    firstLayout.updateCommentList(num, commentId);
                }
            }

            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                if (commentListCallBack != null)
                    commentListCallBack.secondCreateComment(commentInfo);
            }

            @Override
            public void deleteCommentNum(int secondNum, String id) {
                // A deleted reply lowers both the reply count shown and the overall total. The
                // same change then goes to the callback and to the first list's row with that id.
                tvCommentNum.setText("共" + secondNum + "条回复");
                commentsTotal--;
                if (commentListCallBack != null)
                    commentListCallBack.updateCommentList(commentsTotal, secondNum, id);
                if (firstLayout != null) {
                    firstLayout.updateCommentList(secondNum, id);
                }
            }
        });
    }

    public void setViewWH(int height) {
        // Width is the full screen width and height is two thirds of the given value, multiplied
        // before the integer division, so 1000 gives 666. getLayoutParams() must already return
        // params, so the view needs to be attached or given params first.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = DPUtils.getScreenWidth(context);
        params.height = 2 * height / 3;
        setLayoutParams(params);
        setBackgroundResource(R.drawable.base_comment_back_bg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Back returns to the top-level list and restores the close button and the
            // total-comments header. It then lets the listener reset the reply target.
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            tvCommentNum.setText("共" + commentsTotal + "条评论");
            if (resetBeComment != null)
                resetBeComment.resetBeComment();
        }
        else if (v.getId() == R.id.close) {
            if (closeListener != null) closeListener.close();
        }
    }

    public void setCommentsTotal(int total) {
        this.commentsTotal = total;
        tvCommentNum.setText("共" + total + "条评论");
        // Clears a pending refresh flag so a later reply-count update does not add to the new
        // total.
        isRefrsh = false;
    }

    public void setFirstDocData(String newsId, String newsUserId, boolean delete){
        this.docId = newsId;
        this.docUserId = newsUserId;
        this.hasDelete = delete;
        // Resets to the first list with only the close button, whatever was shown before.
        ivClose.setVisibility(VISIBLE);
        ivBack.setVisibility(GONE);
        firstLayout.setVisibility(VISIBLE);
        secondLayout.setVisibility(GONE);
        firstLayout.setDocData(newsId, newsUserId, delete);
    }

    public void setSecondCommentInfo(CommentInfo commentInfo, String newsId, String newsUserId, boolean delete, boolean isBack) {
        // isBack true shows the back button and hides close, as when a comment is opened from the
        // first list; false shows close instead.
        if(isBack) {
            ivClose.setVisibility(GONE);
            ivBack.setVisibility(VISIBLE);
        }else {
            ivClose.setVisibility(VISIBLE);
            ivBack.setVisibility(GONE);
        }
        firstLayout.setVisibility(GONE);
        secondLayout.setVisibility(VISIBLE);
        // The header takes the reply count from the comment itself until the second list reports
        // its own count.
        tvCommentNum.setText("共" + commentInfo.getSubordinateQualifiedNum() + "条回复");
        secondLayout.setCommentInfo(commentInfo);
        secondLayout.setSeconedDocData(newsId, newsUserId, delete);
    }

    public void startRefesh(int type){
        // Type 1 refreshes the first list and any other value refreshes the reply list. Both
        // branches set isRefrsh, which only the reply list's count callback reads.
        if (type == 1){
            isRefrsh = true;
            firstLayout.startRefresh();
        }
        else {
            isRefrsh = true;
            secondLayout.startRefresh();
        }
    }

    public void setCommentListCallBack(CommentListCallBack commentListCallBack) {
        this.commentListCallBack = commentListCallBack;
    }

    public interface CommentListCallBack {
        /**
         * Receives the overall total, the count reported by a list and the related comment id,
         * which is empty for first-list updates.
         */
        void updateCommentList(int num, int secondNum, String id);
        void setLzCommentInfo(CommentInfo commentInfo);
        void secondCreateComment(CommentInfo commentInfo);
    }

    public interface CloseListener {
        void close();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    //重置回复框
    public interface ResetBeComment {
        void resetBeComment();
    }

    public void setResetBeComment(ResetBeComment resetBeComment) {
        this.resetBeComment = resetBeComment;
    }
}

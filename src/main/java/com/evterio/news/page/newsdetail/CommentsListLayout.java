/*
 * Shows and manages the comment list for one document inside a touch-aware panel. setDocId clears
 * the list, then asks for the comment count and page 1; NextPageControl asks for later pages
 * through requestNextPageData. Every page reply goes to CommentDetailAdapter, which
 * HFRecyclerControl wraps. Comments added locally through addComment are kept in newComments: they
 * are placed before the server's page 1 and added to the server's count. Deleting goes through a
 * confirm dialog, then the IComment service, then removal from the adapter and from newComments,
 * and ends with a fresh count query. The loading, empty and error views are switched as each
 * request ends.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.CommentResult;
import com.evterio.news.page.comment.CommentDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements NextPageControl.Listener, so the list's paging control calls back into this view
 * to load page numbers above 1.
 */
public class CommentsListLayout extends FrameLayout implements NextPageControl.Listener, View.OnClickListener, View.OnTouchListener {

    private RecyclerView recyclerView;
    private CommentDetailAdapter adapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    /**
     * The empty, error and loading views are overlays over the list; only the request helpers
     * below switch them.
     */
    private LinearLayout empty_view;
    private LinearLayout error_net_view;
    private RelativeLayout rip2_loading_layout;
    private String docId;
    private CloseListener closeListener;
    private TextView tvLoad;

    private TextView commentsCount;
    private ImageView close;
    private RelativeLayout topLayout;
    private CommonDialog commonDialog;
    /**
     * Comments the user has just posted in this session; addComment inserts at index 0, so the
     * newest is first, and the list is cleared only when setDocId gets a different document id.
     */
    private List<CommentInfo> newComments = new ArrayList<>();
    private OnDeleteListener onDeleteListener;


    public CommentsListLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this FrameLayout before initViews runs, because initViews finds
     * every child by id. setClickable(true) keeps taps on blank areas from falling through to
     * views underneath.
     */
    public CommentsListLayout(@NonNull Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.new_comments_list_layout, this);
        setClickable(true);
        initViews();

    }

    /**
     * Wires the RecyclerView in this order: layout manager, header/footer wrapper around the
     * adapter, then the paging control linked to that wrapper. The loading overlay starts visible,
     * so the panel shows a spinner until the first reply hides it.
     */
    private void initViews() {

        empty_view = findViewById(R.id.empty_view);
        error_net_view = findViewById(R.id.net_error_view);
        tvLoad = findViewById(R.id.error_load);
        recyclerView = findViewById(R.id.recyclerView);
        commentsCount = findViewById(R.id.commentsCount);
        close = findViewById(R.id.close);
        topLayout = findViewById(R.id.topLayout);
        rip2_loading_layout = findViewById(com.evterio.base.R.id.rip2_loading_layout);

        adapter = new CommentDetailAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.setListener(this);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        tvLoad.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        rip2_loading_layout.setVisibility(VISIBLE);
        // Item clicks from the adapter carry the item's index as the view tag; a negative tag is
        // ignored, and any other tag opens the delete confirmation for that comment.
        adapter.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                if (tag >= 0) {
                    final CommentInfo commentInfo = adapter.getComments().get(tag);
                    // The index is stored on the comment so the delete callback, which runs later,
                    // knows which row to remove.
                    commentInfo.setPosition(tag);
                    if (commentInfo != null) {
                        showDeleteDialog(commentInfo);
                    }
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call and keeps it in a field so the button listeners can dismiss
     * it. The left button confirms and starts the delete; the right button only closes the dialog.
     */
    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                commonDialog.dismiss();

            }
        });

        commonDialog.show();
    }

    /**
     * Sends the comment's sid and commentId as a JSON string to the comment service. On success
     * the row at the stored position is removed from the adapter with an item-removed animation.
     * The comment is also removed from newComments, in case it was posted locally, so it is
     * neither prepended again nor counted again. Last, the count is queried again for the
     * comment's sid and the delete listener is told. A failed delete only shows a toast.
     */
    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject param = new JSONObject();
        param.put("sid", commentInfo.getSid());
        param.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(param.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        adapter.getComments().remove(position);
                        adapter.notifyItemRemoved(position);
                        newComments.remove(commentInfo);
                        queryCommentsCount(commentInfo.getSid());
                        if (onDeleteListener != null) {
                            onDeleteListener.onDelete();
                        }
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; later moves are measured against
     * it.
     */
    float downY = 0;

    /**
     * Decides who gets a drag. A downward move (y above downY) while item 0 is the first visible
     * row is intercepted, and ancestors may intercept too. Every other move is left to the list,
     * and ancestors are blocked. Example: down at y=300, move to y=340 gives a delta of 40; with
     * row 0 visible the drag is taken from the list, with row 5 first it scrolls the list.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        } else {
            if (ev.getY() - downY > 0) {
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position == 0) {
                    // The intercepted event is marked as a DOWN before this view takes over the
                    // gesture.
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    requestDisallowInterceptTouchEvent(false);
                    return true;
                } else {
                    requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            } else {
                requestDisallowInterceptTouchEvent(true);
                return false;
            }
        }
    }

    /**
     * Returns false, so it never consumes an event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Switches to a new document. The list is cleared and the count and page 1 are reloaded
     * whether or not the spinner is shown. Local comments of another document are dropped.
     */
    public void setDocId(String docId, boolean needShowLoading) {
        // TextUtils.equals treats two nulls as equal, so switching from no id to null keeps the
        // local comments.
        if (!TextUtils.equals(this.docId, docId)) {
            newComments.clear();
        }
        this.docId = docId;
        if (needShowLoading) {
            startLoading();
        }
        // The old document's rows are removed at once, so they never show while the new replies
        // are pending.
        adapter.getComments().clear();
        adapter.notifyDataSetChanged();
        queryCommentsCount(docId);
        queryComments(1);
    }

    /**
     * Asks the interact service for the server's count of the document's comments. It shows that
     * count plus the local comments that are not yet on the server. Example: the server reports 12
     * and two comments were posted locally, so the header reads 14.
     */
    public void queryCommentsCount(final String sid) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = sid;
        supportInfo.countType = "comment";
        IService.getService(IInteract.class).queryCommentsCount(supportInfo, new CommentsCountCallback() {
            @Override
            public void allCommentsCount(int count) {
                int totalCount = count + newComments.size();
                commentsCount.setText("共 " + totalCount + " 条评论");
            }
        });
    }

    /**
     * Requests a page of 10 comments for the current docId; pageNum is 1-based.
     */
    private void queryComments(final int pageNum) {
        QueryCommentsUtils.queryComments(docId, pageNum, 10, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                CommentResult result = JSON.parseObject(data, CommentResult.class);
                Log.d("TAG", "data===" + data);
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                    // Only a non-empty first page hides the overlays and replaces what the list
                    // already shows.
                    if (pageNum == 1) {
                        requestComplete();
                        adapter.getComments().clear();
                        adapter.notifyDataSetChanged();
                    }
                    List<CommentInfo> comments = result.getData();
                    // Local comments are put before server page 1 only; later pages are passed on
                    // as they came.
                    if (pageNum == 1) {
                        if (newComments.size() > 0) {
                            comments.addAll(0, newComments);
                        }
                    }

                    // The size passed to the paging control includes the local comments on page 1.
                    // Example: 10 from the server plus 2 local passes 12.
                    hasMoreData(comments != null ? comments.size() : 0, pageNum);
                    adapter.setComments(comments);
                    adapter.notifyDataSetChanged();


                } else {

                    // An empty reply, a non-zero code or an unparsable body on page 1 clears the
                    // list and shows the empty view. On later pages the paging control instead
                    // gets a size of 0.
                    if (pageNum == 1) {
                        adapter.getComments().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNum);
                    }

                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                if (pageNum == 1) {
                    requestErrorView();
                } else {
                    hasMoreData(0, pageNum);
                }
            }
        });
    }

    /**
     * Hides all three overlays so the list underneath is visible.
     */
    private void requestComplete() {
        rip2_loading_layout.setVisibility(GONE);
        empty_view.setVisibility(GONE);
        error_net_view.setVisibility(GONE);
    }

    /**
     * Hands the size and page number of each reply to NextPageControl, which uses them for its own
     * paging state.
     */
    private void hasMoreData(int dataLength, int pageNum) {
        nextPageControl.parsePageData(dataLength, pageNum);
    }

    /**
     * The error view is not hidden here.
     */
    private void requestEmpty() {
        rip2_loading_layout.setVisibility(GONE);
        empty_view.setVisibility(VISIBLE);
    }

    private void requestErrorView() {
        rip2_loading_layout.setVisibility(GONE);
        error_net_view.setVisibility(VISIBLE);
    }

    /**
     * Called by NextPageControl when the list needs another page; onClick also calls it, with page
     * 1, for retry.
     */
    @Override
    public void requestNextPageData(int pageNum) {
        queryComments(pageNum);
    }

    /**
     * Shows the spinner and hides the empty and error views, so a retry starts from a single
     * visible state.
     */
    private void startLoading() {
        rip2_loading_layout.setVisibility(VISIBLE);
        empty_view.setVisibility(GONE);
        error_net_view.setVisibility(GONE);
    }

    /**
     * The retry link reloads only page 1, not the comment count; tapping the top bar closes the
     * panel through the close listener, if one is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.error_load) {
            startLoading();
            requestNextPageData(1);
        } else if (id == R.id.topLayout) {
            if (closeListener != null) {
                closeListener.close();
            }
        }
    }

    public interface CloseListener {
        void close();
    }

    /**
     * Only stores the comment: it shows up on the next page-1 load, and it raises the count on the
     * next count query.
     */
    public void addComment(CommentInfo commentInfo) {
        this.newComments.add(0, commentInfo);
    }

    /**
     * Forwards the flag unchanged to the adapter.
     */
    public void setSelf(boolean can) {
        adapter.setSelf(can);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Called after each successful delete, once the row is gone and a new count query has been
     * sent.
     */
    interface OnDeleteListener {
        void onDelete();
    }
}

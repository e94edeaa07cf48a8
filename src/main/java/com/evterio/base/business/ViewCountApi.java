/*
 * Holds one process-wide set of mutable values describing an item to refresh in a list: page, item
 * position, document ID, view count, like and comment state and an action type, shared through
 * getInstance(). The code that sets and reads these values meets only through this single
 * instance, and reset() returns most fields to their initial values between uses. Setters store
 * values with no checks or synchronization.
 */
package com.evterio.base.business;

public class ViewCountApi {
    public static final int FOCUS_FRAGMENT = 1;
    public static final int MASTER_SHOW_FRAGMENT = 2;
    public static final int MASTER_DETAIL_FRAGMENT = 3;
    public static final int UGC_FRAGMENT = 100;
    private int page = -1;
    private boolean refreshItem = false;
    private int itemPosition = -1;
    private int viewCount = 0;
    private boolean isLiked = false;
    private int actionType = -1;
    private String docId;
    private int refreshViewCount = -1;

    private boolean isComment = false;
    private int commentNum = -1;

    private ViewCountApi(){}

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        this.isComment = comment;
    }


    public void setRefreshViewCount(int refreshViewCount) {
        this.refreshViewCount = refreshViewCount;
    }

    public int getRefreshViewCount() {
        return refreshViewCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return this.docId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public static ViewCountApi getInstance() {
        return ViewCountApiHolder.ourInstance;
    }

    /**
     * The holder class creates the instance on the first getInstance() call, and class
     * initialization makes that creation happen once.
     */
    private static class ViewCountApiHolder {
        public static final ViewCountApi ourInstance = new ViewCountApi();
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }


    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Restores each field's initial value except refreshViewCount, which keeps its last set value
     * across resets; a reader checking refreshViewCount against -1 still sees a value set before
     * the reset.
     */
    public void reset() {
        this.actionType = -1;
        this.page = -1;
        this.refreshItem = false;
        this.itemPosition = -1;
        this.viewCount = 0;
        this.isLiked = false;
        this.docId = null;
        this.isComment = false;
        this.commentNum = -1;
    }


}

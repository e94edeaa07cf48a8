/*
 * Holds one process-wide set of mutable values, a refresh flag, an item position, view and focus
 * counts and an attention value, shared through getInstance() between the code that sets and reads
 * them. Setters store values with no checks or synchronization, and the initial values are false,
 * -1, 0, 0 and 0.
 */
package com.evterio.base.business;

public class FocusCountApi {

    private boolean refreshItem = false;
    private int itemPosition = -1;
    private int viewCount = 0;
    private int focusCount = 0;
    private int isAttention = 0;

    private FocusCountApi(){}

    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public static FocusCountApi getInstance() {
        return ViewCountApiHolder.ourInstance;
    }

    /**
     * The holder class creates the instance on the first getInstance() call, and class
     * initialization makes that creation happen once.
     */
    private static class ViewCountApiHolder {
        public static final FocusCountApi ourInstance = new FocusCountApi();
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

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}

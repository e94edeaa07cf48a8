// carries a follow change made on a detail screen
// back to the list row (page key and position) that opened it.
package com.evterio.base.business;

public class FocusStateChageUtil {
    private static final FocusStateChageUtil INSTANCE = new FocusStateChageUtil();

    private boolean focusStateChange;
    private boolean currentFocusState;
    private String userId;
    private String page = "";
    private int position = -1;

    public static FocusStateChageUtil getInstance() {
        return INSTANCE;
    }

    public boolean isFocusStateChange() {
        return focusStateChange;
    }

    public void setFocusStateChange(boolean focusStateChange) {
        this.focusStateChange = focusStateChange;
    }

    public boolean isCurrentFocusState() {
        return currentFocusState;
    }

    public void setCurrentFocusState(boolean currentFocusState) {
        this.currentFocusState = currentFocusState;
    }

    /** The media number whose follow state changed. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

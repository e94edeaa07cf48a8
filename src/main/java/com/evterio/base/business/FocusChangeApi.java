// a shared flag, set when the user follows or unfollows
// somewhere, that tells the follow list to reload when it is shown again.
package com.evterio.base.business;

public class FocusChangeApi {
    private static final FocusChangeApi INSTANCE = new FocusChangeApi();

    private boolean refreshItem;

    public static FocusChangeApi getInstance() {
        return INSTANCE;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }
}

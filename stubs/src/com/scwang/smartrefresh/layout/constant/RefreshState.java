// Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState (not served): the states a
// SmartRefreshLayout reports to its header and footer.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, Refreshing, Loading, RefreshFinish, LoadFinish
}

// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (not served): the layout handed to
// listeners, headers and footers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);
}

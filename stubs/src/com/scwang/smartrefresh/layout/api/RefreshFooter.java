// Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter (not served): the view shown below
// the content while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    boolean setNoMoreData(boolean noMoreData);
}

// Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader (not served): the view shown above
// the content while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}

// Stand-in for com.scwang.smartrefresh.layout.api.RefreshKernel (not served): what a header or
// footer gets at initialisation to reach its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}

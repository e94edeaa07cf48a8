// a listener for a BasePageFragment becoming visible to
// the user or hidden from them.
package com.evterio.base.ui.fragment;

public interface PageShowNotify {
    void onPageShow(BasePageFragment fragment);

    void onPageHide(BasePageFragment fragment);
}

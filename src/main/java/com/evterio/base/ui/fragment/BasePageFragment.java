// a fragment that knows whether the user sees it.
// onPageInit() runs once, after the view is made; onPageShow()/onPageHide() run when it becomes
// visible or hidden: resumed, the current page of its pager, not hidden, and its parent page
// (if any) visible too.
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public class BasePageFragment extends Fragment {
    private boolean pageShown;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPageInit();
    }

    protected void onPageInit() {
    }

    protected void onPageShow() {
    }

    protected void onPageHide() {
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePageShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updatePageShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePageShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updatePageShown();
    }

    private void updatePageShown() {
        Fragment parent = getParentFragment();
        boolean shown = isResumed() && getUserVisibleHint() && !isHidden()
                && (!(parent instanceof BasePageFragment) || ((BasePageFragment) parent).pageShown);
        if (shown == pageShown) {
            return;
        }
        pageShown = shown;
        if (shown) {
            onPageShow();
        } else {
            onPageHide();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BasePageFragment) {
                    ((BasePageFragment) child).updatePageShown();
                }
            }
        }
    }
}

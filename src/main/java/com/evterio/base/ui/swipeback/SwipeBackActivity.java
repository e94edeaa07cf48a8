// an AppCompatActivity whose layout sits inside a
// SwipeBackLayout; subclasses switch swipe-back on and off with getSwipeBackLayout().setEnabled().
package com.evterio.base.ui.swipeback;

import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

/**
 * The wrapper is created on first use and kept. Subclasses can call getSwipeBackLayout before or
 * after setContentView and get the same instance.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        SwipeBackLayout layout = getSwipeBackLayout();
        // A second setContentView replaces the earlier layout instead of stacking it under the new
        // one in the same wrapper.
        layout.removeAllViews();
        // Passing the wrapper as root with attachToRoot true makes the inflated layout its child,
        // with the root's layout attributes resolved as FrameLayout params.
        LayoutInflater.from(this).inflate(layoutResID, layout, true);
        super.setContentView(layout);
    }
}

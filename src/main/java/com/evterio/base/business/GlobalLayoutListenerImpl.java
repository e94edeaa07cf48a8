/*
 * Detects the soft keyboard on each global layout pass by comparing the screen height with the
 * bottom of the window's visible frame, and reports the result to subclasses through showSoftInput
 * or hideSoftInput. Calls arrive only while an instance is registered on a view tree.
 */
package com.evterio.base.business;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.evterio.base.utils.DPUtils;

public abstract class GlobalLayoutListenerImpl implements ViewTreeObserver.OnGlobalLayoutListener {

    private Activity activity;

    public GlobalLayoutListenerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        //获取屏幕的可见区域高度*******************************如果=0，则为退出键盘******************************
        int screenHeight = DPUtils.getScreenHeight(activity);
        int screenWidth = DPUtils.getScreenWidth(activity);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // A positive gap means the visible frame ends above the screen bottom; a 2000-pixel screen
        // with visible bottom 1300 gives 700, reported as keyboard height.
        int heightDifference = screenHeight - rect.bottom;
        boolean isKeyboardShowing = heightDifference > 0;

        if (isKeyboardShowing) {
            double diff = screenHeight/(screenWidth*1.0);
            int softInputHeight = heightDifference;
            // On tall screens, e.g. 2160 by 1080 (ratio 2.0), the height is screenHeight minus the
            // frame's own height plus 120; frame top 80, bottom 1300 gives 2160 - 1220 + 120 =
            // 1060.
            if(diff >= 1.8888888888888888) {
                softInputHeight = screenHeight - (rect.bottom-rect.top)+120;
            }

            showSoftInput(softInputHeight);
        } else {
            hideSoftInput();
        }

    }

    protected abstract void showSoftInput(int softInputHeight);

    protected abstract void hideSoftInput();

    //获取状态栏高度
    public int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension by name and returns its pixel size, or
        // 0 when no such resource is found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}

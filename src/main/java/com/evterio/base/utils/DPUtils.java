// dp to pixels, and the screen size in pixels.
package com.evterio.base.utils;

import android.content.Context;

import com.evterio.base.RippleApi;

public class DPUtils {

    public static int dp2px(float dp) {
        // Same conversion using the context from RippleApi's instance.
        return dp2px(RippleApi.getInstance().getContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 1.5dp at density 2.0 gives 3 px, and 0.3dp at
        // density 1.0 gives 0.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        // Both sizes come from the current display metrics, so they swap when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
